package com.tencent.ysdk.shell.framework.plugin;

import com.tencent.ysdk.innerapi.DynamicInnerApi;

import java.util.Map;

class StatReporter {

    /** Reports a plugin download event; code 0 is success. */
    static void report(boolean success, String event, Map<String, String> params) {
        // All events go under one name, and every failure reports code 1.
        DynamicInnerApi.reportApiEventWithDeviceInfo("YSDK_PLUGIN_DOWNLOAD", success ? 0 : 1, event, params);
    }
}
