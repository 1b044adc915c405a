/* Stand-in for part of the YSDK framework, which is not part of this build. */
package com.tencent.ysdk.framework.dynamic.manager;

/** The plugin that the running YSDK uses. */
public class LoadedPluginInfo {

    private final PluginFileInfo info;

    LoadedPluginInfo(PluginFileInfo info) {
        this.info = info;
    }

    public PluginFileInfo getPluginFileInfo() {
        return info;
    }
}
