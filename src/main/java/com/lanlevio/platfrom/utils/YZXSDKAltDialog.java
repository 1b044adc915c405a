/*
 * Shows a one-button alert on the given activity and reports the outcome through two Runnables.
 */
package com.lanlevio.platfrom.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class YZXSDKAltDialog {

    /**
     * A message with one button: the button runs ok, cancelling (when allowed) runs cancel.
     */
    public static void showDialog(Activity activity, boolean cancelable, String title, String message,
                                  String okText, final Runnable ok, final Runnable cancel) {
        // With cancelable false, neither the back key nor an outside touch closes the dialog, so
        // only ok can run.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button press dismisses the dialog without cancelling it, so at most
                        // one of ok and cancel runs per dialog.
                        ok.run();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs on a back press or an outside touch, and only when cancelable is
                        // true.
                        cancel.run();
                    }
                })
                .show();
    }
}
