package com.tencent.ysdk.shell.framework.plugin;

/**
 * The plugin config from the YSDK server: which plugin version to fetch, from where, and for which
 * host versions.
 */
class PluginConfig {

    /**
     * Gson fills these by field name from the server JSON. A renamed field or a missing key stays
     * 0, null or false.
     */
    private int pluginVersion;
    private String downloadUrl;
    private String md5;
    /** The longest random delay before the download starts, in ms. */
    private int maxRandomTime;
    private boolean enabled;
    private int minHostVersion;
    private int maxHostVersion;

    int getPluginVersion() {
        return pluginVersion;
    }

    String getDownloadUrl() {
        return downloadUrl;
    }

    String getMd5() {
        return md5;
    }

    int getMaxRandomTime() {
        return maxRandomTime;
    }

    boolean isEnabled() {
        return enabled;
    }

    int getMinHostVersion() {
        return minHostVersion;
    }

    int getMaxHostVersion() {
        return maxHostVersion;
    }
}
