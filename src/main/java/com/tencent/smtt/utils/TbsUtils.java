package com.tencent.smtt.utils;

import android.content.Context;

import com.tencent.smtt.sdk.CommandDispatcher;

/**
 * Registers the switch callbacks with the command dispatcher, each under the number its log line
 * names.
 */
public class TbsUtils {

    /**
     * Each number is used once; registering a number again would replace the earlier callback.
     * TbsTest relies on these numbers.
     */
    public static void registerCommandCallbacks(Context context) {
        CommandDispatcher dispatcher = CommandDispatcher.getInstance();
        // Paired switches share one key (1003 and 1009, 1007 and 1008, 1013 and 1014, 1019 and
        // 1020, 1021 and 1022), so the last command dispatched decides it.
        dispatcher.register(1003, new ScfhTrueCallback(context));
        dispatcher.register(1005, new UcupFalseCallback(context));
        dispatcher.register(1006, new RrffTrueCallback(context));
        dispatcher.register(1007, new FwdnTrueCallback(context));
        dispatcher.register(1008, new FwdnFalseCallback(context));
        dispatcher.register(1009, new ScfhFalseCallback(context));
        dispatcher.register(1013, new CbauTrueCallback(context));
        dispatcher.register(1014, new CbauFalseCallback(context));
        dispatcher.register(1015, new UcstTrueCallback(context));
        dispatcher.register(1019, new UtcuTrueCallback(context));
        dispatcher.register(1020, new UtcuFalseCallback(context));
        dispatcher.register(1021, new ItgeTrueCallback(context));
        dispatcher.register(1022, new ItgeFalseCallback(context));
        dispatcher.register(1023, new DscinCallback(context));
        // These four name no number in their log lines; they take the next unused ones.
        dispatcher.register(1024, new EasmcvCallback(context));
        dispatcher.register(1025, new EitrCallback(context));
        dispatcher.register(1026, new Ex5iCallback(context));
        dispatcher.register(1027, new RmPrivacyStateCallback(context));
    }
}
