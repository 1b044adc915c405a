package com.tencent.ysdk.shell.framework.plugin;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The YSDK shell's entry for plugin updates: it hands in its server's plugin config (JSON).
 */
public class PluginUpdater {

    public static void onPluginConfig(Context context, String configJson) {
        // Malformed JSON makes Gson throw here. Keys that are absent keep the field defaults.
        PluginDownloader.getInstance().fetchPlugin(context, new Gson().fromJson(configJson, PluginConfig.class));
    }
}
