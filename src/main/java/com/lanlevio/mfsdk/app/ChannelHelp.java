package com.lanlevio.mfsdk.app;

import android.content.Context;

import com.lanlevio.platfrom.core.YZXSDK;

/**
 * Channel flags from the application meta-data; each is false when absent.
 */
public class ChannelHelp {

    /** The channel shows no splash: the splash ends at once. */
    public static boolean isSkipSplash(Context context) {
        return flag(context, "mf_skip_splash");
    }

    /** The channel runs its own start screen in place of the splash image. */
    public static boolean isChannelStart(Context context) {
        return flag(context, "mf_channel_start");
    }

    /**
     * A missing key gives false. So does an app with no meta-data, or a value that is not a
     * boolean.
     */
    private static boolean flag(Context context, String key) {
        return YZXSDK.metaData(context).getBoolean(key, false);
    }
}
