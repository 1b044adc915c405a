/*
 * Gets the qualification answer from YZXSDK.getQualificationParams on the main thread.
 */
package com.lanlevio.platfrom.core.plugin.game;

public interface YZXQualificationCallback {
    void qualification(YZXQualificationParams params);
}
