package com.lanlevio.platfrom.view.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading indicator over the game while the platform waits for its server.
 */
public class YZXLoader {

    private static ProgressDialog dialog;

    public static void showLoading(Activity activity) {
        // Dismisses any earlier dialog first, so only one is shown and none is left without a
        // reference.
        stopLoading();
        // The last argument makes it not cancelable, so it stays until stopLoading is called.
        dialog = ProgressDialog.show(activity, null, "加载中…", true, false);
    }

    public static void stopLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
