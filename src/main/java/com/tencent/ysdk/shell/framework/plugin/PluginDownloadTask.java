/*
 * Downloads one plugin through the shared DownloadManager. It registers a new
 * PluginDownloadListener that holds this task, the start time in milliseconds and the manager,
 * then asks the manager to fetch url into filePath, checked against md5.
 */
package com.tencent.ysdk.shell.framework.plugin;

import android.content.Context;

import sdk.shell.base.core.common.download.DownloadManager;

/**
 * Downloads one plugin file; its listener takes the outcome.
 */
class PluginDownloadTask implements Runnable {

    final PluginDownloader downloader;
    final PluginConfig config;
    final String md5;
    final Context context;
    final String url;
    final String filePath;

    PluginDownloadTask(PluginDownloader downloader, PluginConfig config, String md5, Context context, String url,
                       String filePath) {
        this.downloader = downloader;
        this.config = config;
        this.md5 = md5;
        this.context = context;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        DownloadManager manager = DownloadManager.getInstance();
        // The listener is added before download is called, so it is already registered when the
        // manager reports an outcome.
        manager.addListener(new PluginDownloadListener(this, System.currentTimeMillis(), manager));
        manager.download(url, filePath, md5);
    }
}
