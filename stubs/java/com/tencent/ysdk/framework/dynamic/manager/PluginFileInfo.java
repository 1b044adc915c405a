/* Stand-in for part of the YSDK framework, which is not part of this build. */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;

/**
 * A downloaded plugin file and what it was downloaded for, kept in a preferences file.
 */
public class PluginFileInfo {

    String pluginMd5;
    String filePath;
    int pluginVersion;
    String downloadUrl;
    int maxHostVersion;
    int minHostVersion;
    boolean hasPreload;

    /** Fills this from sp; null when sp holds no plugin. */
    public PluginFileInfo readFromSp(SharedPreferences sp) {
        if (!sp.contains("pluginVersion")) {
            return null;
        }
        pluginMd5 = sp.getString("pluginMd5", null);
        filePath = sp.getString("filePath", null);
        pluginVersion = sp.getInt("pluginVersion", 0);
        downloadUrl = sp.getString("downloadUrl", null);
        maxHostVersion = sp.getInt("maxHostVersion", 0);
        minHostVersion = sp.getInt("minHostVersion", 0);
        hasPreload = sp.getBoolean("hasPreload", false);
        return this;
    }

    public void writeToSp(SharedPreferences sp) {
        sp.edit().putString("pluginMd5", pluginMd5).putString("filePath", filePath).putInt("pluginVersion", pluginVersion)
                .putString("downloadUrl", downloadUrl).putInt("maxHostVersion", maxHostVersion)
                .putInt("minHostVersion", minHostVersion).putBoolean("hasPreload", hasPreload).commit();
    }

    public int getVersionCode() {
        return pluginVersion;
    }

    public boolean isHasPreload() {
        return hasPreload;
    }

    public void setPreload(boolean preload) {
        hasPreload = preload;
    }

    public int getMaxHostVersion() {
        return maxHostVersion;
    }

    public int getMinHostVersion() {
        return minHostVersion;
    }
}
