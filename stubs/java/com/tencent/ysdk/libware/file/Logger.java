/* Stand-in for part of the YSDK framework, which is not part of this build. */
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
