/*
 * Tracks one plugin download on a `DownloadManager` that other downloads also use, and acts only
 * on events whose MD5 matches its own task. On failure it reports the elapsed time and plugin
 * version, then unregisters. On success it reports the same way, then asks the task's downloader
 * to record the new file, preload it and unregister. Last, it prunes the directories of other
 * plugin versions.
 */
package com.tencent.ysdk.shell.framework.plugin;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Map;

import sdk.shell.base.core.common.download.DownloadManager;

// 插件下载任务监听器 - 监听下载成功或失败事件
class PluginDownloadListener implements DownloadManager.DownloadListener {
    // 插件下载任务
    final PluginDownloadTask task;
    // 下载开始时间
    final long startTime;
    // 下载管理器
    final DownloadManager manager;

    /**
     * 构造函数
     *
     * @param task      插件下载任务
     * @param startTime 下载开始时间
     * @param manager   下载管理器
     */
    PluginDownloadListener(PluginDownloadTask task, long startTime, DownloadManager manager) {
        // `startTime` must be a `System.currentTimeMillis()` value, since both callbacks subtract
        // it from the current time to get the cost.
        this.task = task;
        this.startTime = startTime;
        this.manager = manager;
    }

    /**
     * 插件下载失败回调
     *
     * @param event 下载错误事件
     */
    @Override
    public void onError(DownloadManager.DownloadEvent event) {
        // 忽略其他任务的回调
        if (!event.md5.equals(task.md5)) {
            // Returning here leaves the listener registered, so it can still receive its own
            // task's event later.
            return;
        }
        Logger.d("YSDK_PLUGIN", "onErr: " + event.md5);
        // For example, a start of 1000 and a callback at 4500 give a `costTime` of "3500".
        long costTime = System.currentTimeMillis() - startTime;
        // 上报失败统计信息
        Map<String, String> params = new HashMap<>();
        params.put("costTime", String.valueOf(costTime));
        params.put("plugin_ver", String.valueOf(task.config.getPluginVersion()));
        StatReporter.report(false, "DownloadFailed", params);
        // 移除监听器
        manager.removeListener(this);
    }

    /**
     * 插件下载成功回调
     *
     * @param event 下载成功事件
     */
    @Override
    public void onSuccess(DownloadManager.DownloadEvent event) {
        // 忽略其他任务的回调
        if (!event.md5.equals(task.md5)) {
            return;
        }
        Logger.d("YSDK_PLUGIN", "onSuccess: " + event.md5);
        long costTime = System.currentTimeMillis() - startTime;
        // 上报成功统计信息
        Map<String, String> params = new HashMap<>();
        params.put("costTime", String.valueOf(costTime));
        params.put("plugin_ver", String.valueOf(task.config.getPluginVersion()));
        // The steps below must keep this order: `createPluginInfo` writes the new record first, so
        // `clearOtherVersionPlugins` sees the new version as the recorded one and keeps its
        // directory.
        StatReporter.report(true, "DownloadSuccess", params);
        // 创建插件信息
        PluginFileInfo pluginInfo = task.downloader.createPluginInfo(task.context, task.config, event.filePath);
        // 预加载插件
        task.downloader.preloadPlugin(task.context, pluginInfo);
        // 移除监听器
        manager.removeListener(this);
        // 清理其他版本插件
        task.downloader.clearOtherVersionPlugins(task.context);
    }
}
