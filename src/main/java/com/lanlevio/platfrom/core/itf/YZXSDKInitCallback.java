/*
 * Runs when the platform init completes, and when the privacy dialog is agreed to.
 */
package com.lanlevio.platfrom.core.itf;

public interface YZXSDKInitCallback {
    void initSuc();
}
