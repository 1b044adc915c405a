/*
 * The two outcomes of the exit dialog in YZXSDK.toExitWithUI.
 */
package com.lanlevio.platfrom.core.itf;

public interface YZXSDKExitGameCallback {
    void exitSuc();

    void exitCancel();
}
