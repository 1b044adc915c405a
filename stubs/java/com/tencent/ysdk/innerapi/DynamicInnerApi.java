/* Stand-in for part of the YSDK framework, which is not part of this build. */
package com.tencent.ysdk.innerapi;

import android.os.Build;
import android.util.Log;

import java.util.Map;

/** Reports an event, with the device, as one log line. */
public class DynamicInnerApi {

    public static void reportApiEventWithDeviceInfo(String name, int code, String event, Map<String, String> params) {
        Log.i("YSDK_REPORT", name + " " + code + " " + event + " " + params + " device=" + Build.MODEL + "/" + Build.VERSION.SDK_INT);
    }
}
