/*
 * Singleton that shows a consent dialog with the service and privacy links in its text. The dialog
 * cannot be cancelled, so its two buttons are the only way out. Agreeing runs the init callback.
 * Refusing finishes every activity in the task through finishAffinity.
 */
package com.lanlevio.platfrom.view.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;

/**
 * The privacy consent dialog: agree goes on, refuse closes the app.
 */
public class MfShowDialog {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MfShowDialog INSTANCE = new MfShowDialog();

    public static MfShowDialog getInstance() {
        return INSTANCE;
    }

    public void showPrivacyDialog(final Activity activity, String privacyUrl, String serviceUrl,
                                  final YZXSDKInitCallback callback) {
        // A null link, such as one from a failed qualification request, appears in the text as
        // "null".
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始游戏。\n用户协议：" + serviceUrl
                        + "\n隐私政策：" + privacyUrl)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.initSuc();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback never runs on refusal.
                        activity.finishAffinity();
                    }
                })
                .show();
    }
}
