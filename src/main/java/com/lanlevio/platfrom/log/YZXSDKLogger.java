/*
 * Writes debug lines to the Android log under the tag "YZXSDK".
 */
package com.lanlevio.platfrom.log;

import android.util.Log;

public class YZXSDKLogger {

    private static final String TAG = "YZXSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
