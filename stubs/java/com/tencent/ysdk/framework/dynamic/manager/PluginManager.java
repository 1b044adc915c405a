/*
 * Stand-in for the YSDK plugin manager, which is not part of this build. Loading a plugin's dex is
 * the device's work and is not rebuilt: a plugin loads when its file exists with the expected MD5.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

import com.tencent.ysdk.shell.framework.ShellCore;

import java.io.File;
import java.io.IOException;

import sdk.shell.base.core.common.download.DownloadManager;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();
    private LoadedPluginInfo loaded;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** The plugin in use; null until one is loaded other than as a preload. */
    public LoadedPluginInfo getLoadedPluginInfo() {
        return loaded;
    }

    public boolean loadPlugin(Context context, PluginFileInfo info, boolean isPreload) {
        try {
            File file = new File(info.filePath);
            if (!file.isFile() || !DownloadManager.md5(file).equalsIgnoreCase(info.pluginMd5)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        if (!isPreload) {
            loaded = new LoadedPluginInfo(info);
        }
        return true;
    }

    /** The folder that holds one folder per plugin version. */
    public static String getPluginBaseDir(Context context) {
        return new File(context.getFilesDir(), "ysdk_plugins").getPath();
    }

    public static String makePluginDir(int versionCode, String name) {
        File dir = new File(getPluginBaseDir(ShellCore.getInstance().getContext()), versionCode + File.separator + name);
        dir.mkdirs();
        return dir.getPath();
    }
}
