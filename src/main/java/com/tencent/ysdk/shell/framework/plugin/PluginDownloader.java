/*
 * Decides whether a plugin must be downloaded, schedules the download, and manages the plugin
 * files left on the device. The local state is a `PluginFileInfo` record in the
 * "sp_download_plugin" preferences. If that record fits the host version and is at least the
 * configured version, the plugin is only preloaded if needed; otherwise a `PluginDownloadTask` is
 * posted after a random delay. After a download, `createPluginInfo` rewrites the record and
 * `preloadPlugin` loads the plugin through `PluginManager` and marks it preloaded.
 * `clearOtherVersionPlugins` then deletes every version directory except the loaded and recorded
 * ones.
 */
package com.tencent.ysdk.shell.framework.plugin;

import sdk.shell.base.core.common.thread.TaskExecutor;
import sdk.shell.base.core.common.util.RandomUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfoBuilder;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.ShellCore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// YSDK 插件下载器 - 负责插件的下载、预加载和管理
class PluginDownloader {

    /**
     * `readLocalPluginInfo` reads this file, which holds the latest download record; the preload
     * file gets a copy only after a preload succeeds.
     */
    private static final String PLUGIN_PROCESS_DOWNLOAD_FILE_NAME = "sp_download_plugin";
    private static final String PLUGIN_PROCESS_PRELOAD_FILE_NAME = "sp_preload_plugin";

    private static PluginDownloader instance;

    private PluginDownloader() {}

    // 获取单例实例
    public static PluginDownloader getInstance() {
        if (instance == null) {
            synchronized (PluginDownloader.class) {
                instance = new PluginDownloader();
            }
        }
        return instance;
    }

    /**
     * 拉取插件
     *
     * @param context 上下文
     * @param config  插件配置
     */
    public void fetchPlugin(Context context, PluginConfig config) {
        PluginFileInfo localDownloadInfo = readLocalPluginInfo(context);
        // Cleanup runs whenever a record exists, even when a new download follows, and keeps the
        // loaded and recorded version directories.
        if (localDownloadInfo != null) {
            Logger.d("YSDK_PLUGIN", "localDownloadInfo not null");
            // 清理其他版本插件
            clearOtherVersionPlugins(context);
            // 检查插件是否已下载
            if (isPluginDownloaded(context, config, localDownloadInfo)) {
                Logger.d("YSDK_PLUGIN", "plugin had downloaded " + localDownloadInfo.isHasPreload());
                // 如果尚未预加载，则进行预加载
                if (!localDownloadInfo.isHasPreload()) {
                    preloadPlugin(context, localDownloadInfo);
                }
                // Example: host in range, local version 5, configured version 5 or 4, so no
                // download is scheduled.
                return;
            }
        }
        // 开始下载新插件
        String downloadUrl = config.getDownloadUrl();
        String pluginMd5 = config.getMd5();
        Logger.d("YSDK_PLUGIN", "startDownload: downloadUrl" + downloadUrl);
        Logger.d("YSDK_PLUGIN", "startDownload: md5" + pluginMd5);
        // The delay is drawn from 0 to `getMaxRandomTime()` and passed unchanged to `postDelayed`.
        int maxRandom = config.getMaxRandomTime();
        // 获取插件apk存储路径
        String filePath = getPluginApkPath(config.getPluginVersion());
        // 随机延迟下载时间
        int randomTime = RandomUtils.randomInt(0, maxRandom);
        Logger.d("YSDK_PLUGIN", "startDownload: randomTime=" + randomTime);

        // 检查插件功能开关
        if (config.isEnabled()) {
            // 创建下载任务并提交到下载线程
            PluginDownloadTask task = new PluginDownloadTask(this, config, pluginMd5, context, downloadUrl, filePath);
            // The enable switch is checked only here, so a switched-off config still lets a
            // compatible local plugin be preloaded above.
            TaskExecutor.getInstance().postDelayed(task, randomTime);
        }
    }

    /**
     * 创建插件文件信息对象
     *
     * @param context  上下文
     * @param config   插件配置
     * @param filePath 插件文件路径
     * @return 插件文件信息对象
     */
    PluginFileInfo createPluginInfo(Context context, PluginConfig config, String filePath) {
        // Only the file path comes from the download; every other field is copied from the config.
        // Writing to the download preferences replaces the record that `readLocalPluginInfo`
        // returns next time.
        PluginFileInfo info = new PluginFileInfoBuilder()
                .setMaxHostVersion(config.getMaxHostVersion())
                .setMinHostVersion(config.getMinHostVersion())
                .setPluginMd5(config.getMd5())
                .setFilePath(filePath)
                .setPluginVersion(config.getPluginVersion())
                .setDownloadUrl(config.getDownloadUrl())
                .build();
        // 将插件信息写入 SharedPreferences
        info.writeToSp(context.getSharedPreferences(PLUGIN_PROCESS_DOWNLOAD_FILE_NAME, Context.MODE_PRIVATE));
        return info;
    }

    /**
     * 预加载插件
     *
     * @param context      上下文
     * @param downloadInfo 插件文件信息
     */
    public void preloadPlugin(Context context, PluginFileInfo downloadInfo) {
        Logger.d("YSDK_PLUGIN", "load odex false");
        // Only version codes are compared, so a reloaded file with the same version code as the
        // loaded plugin is skipped.
        LoadedPluginInfo loadedInfo = PluginManager.getInstance().getLoadedPluginInfo();
        // 判断是否与已加载版本相同
        if (loadedInfo != null && downloadInfo.getVersionCode() == loadedInfo.getPluginFileInfo().getVersionCode()) {
            Logger.d("YSDK_PLUGIN", "版本相同,不做预加载");
            return;
        }
        // The timing covers only the `loadPlugin` call that is reported.
        long start = System.currentTimeMillis();
        // 加载插件
        boolean success = PluginManager.getInstance().loadPlugin(context, downloadInfo, true);
        // A failed load writes no flag and sends no report, so `isHasPreload` stays false and the
        // next `fetchPlugin` tries to preload again.
        if (success) {
            Logger.d("YSDK_PLUGIN", "preLoadPlugin: success:" + downloadInfo.getVersionCode());
            // The flag is set before both writes so that both copies store it. Rewriting the
            // download record then makes `fetchPlugin` skip further preloads.
            downloadInfo.setPreload(true);
            // 写入预加载信息到 SharedPreferences
            downloadInfo.writeToSp(context.getSharedPreferences(PLUGIN_PROCESS_PRELOAD_FILE_NAME, Context.MODE_PRIVATE));
            // 更新下载信息
            downloadInfo.writeToSp(context.getSharedPreferences(PLUGIN_PROCESS_DOWNLOAD_FILE_NAME, Context.MODE_PRIVATE));
            // 上报加载成功
            reportLoadSuccess(System.currentTimeMillis() - start);
        }
    }

    /**
     * 上报插件加载成功
     *
     * @param cost 耗时（毫秒）
     */
    private void reportLoadSuccess(long cost) {
        Map<String, String> params = new HashMap<>();
        // The values are fixed: this path reports only successes, with result 0, error code 0 and
        // `isPreload` true.
        params.put("loadResult", String.valueOf(0));
        params.put("loadTime", String.valueOf(cost));
        params.put("isPreload", String.valueOf(true));
        params.put("errorCode", String.valueOf(0));
        DynamicInnerApi.reportApiEventWithDeviceInfo("YSDK_PLUGIN_LOAD", 0, "loadSuccess", params);
    }

    /**
     * 清理其他版本的插件（只保留当前已加载和本地记录的版本）
     */
    void clearOtherVersionPlugins(Context context) {
        PluginFileInfo downloadInfo = readLocalPluginInfo(context);
        LoadedPluginInfo loadedInfo = PluginManager.getInstance().getLoadedPluginInfo();
        // A missing loaded plugin or record becomes 0. For example, loaded 3 and recorded 5 keep
        // the "3" and "5" directories and delete "4" and any other directory.
        int loadedVersion = loadedInfo != null ? loadedInfo.getPluginFileInfo().getVersionCode() : 0;
        int downloadVersion = downloadInfo != null ? downloadInfo.getVersionCode() : 0;
        clearPlugins(loadedVersion, downloadVersion);
    }

    /**
     * 清理指定版本之外的所有插件
     *
     * @param loadedVersion   已加载的插件版本号
     * @param downloadVersion 本地记录的插件版本号
     */
    private void clearPlugins(int loadedVersion, int downloadVersion) {
        Logger.d("YSDK_PLUGIN", "clearPlugins start");
        // 获取插件基础目录
        String baseDir = PluginManager.getPluginBaseDir(ShellCore.getInstance().getContext());
        Logger.d("YSDK_PLUGIN", "clearPlugins: path=" + baseDir);
        File baseFile = new File(baseDir);
        if (!baseFile.exists()) return;

        File[] subDirs = baseFile.listFiles();
        // `listFiles` returns null when the path is not a directory or cannot be read; nothing is
        // deleted then.
        if (subDirs == null) return;

        for (File dir : subDirs) {
            String dirName = dir.getName();
            // Directory names are compared as plain decimal strings, so only a name such as "5"
            // matches, never "05".
            Logger.d("YSDK_PLUGIN", "clearPlugins: dirName=" + dirName);
            // 跳过当前使用的版本
            if (dirName.equals(String.valueOf(loadedVersion)) || dirName.equals(String.valueOf(downloadVersion))) {
                continue;
            }
            Logger.d("YSDK_PLUGIN", "delete plugins: " + dirName);
            deleteRecursively(dir);
        }
    }

    /**
     * 递归删除文件或目录
     *
     * @param fileOrDirectory 待删除的文件或目录
     */
    private void deleteRecursively(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) return;
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else {
            File[] children = fileOrDirectory.listFiles();
            if (children == null) {
                // When the children cannot be listed, the directory itself is left in place, since
                // deleting it would fail anyway if it is not empty.
                return;
            }
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are removed first because `File.delete` does not remove a directory that is not
        // empty; failed deletions are ignored.
        fileOrDirectory.delete();
    }

    /**
     * 插件是否已下载
     *
     * @param context  上下文
     * @param config   插件配置
     * @param localDownloadInfo 本地插件信息
     * @return 如果插件已下载返回true，否则返回false
     */
    private boolean isPluginDownloaded(Context context,
            PluginConfig config,
            PluginFileInfo localDownloadInfo) {
        // 本地插件信息不存在
        if (localDownloadInfo == null) return false;
        // 版本不在兼容范围内
        if (!isHostVersionCompatible(localDownloadInfo)) {
            // Returning false here makes `fetchPlugin` download the configured version again.
            return false;
        }
        // 已下载版本高于或等于服务端版本
        return localDownloadInfo.getVersionCode() >= config.getPluginVersion();
    }

    /**
     * 检查当前宿主版本是否在插件支持的范围内
     *
     * @param info 插件文件信息
     * @return 如果在插件支持的版本范围内返回true，否则返回false
     */
    private boolean isHostVersionCompatible(PluginFileInfo info) {
        // 按插件支持的最大和最小宿主版本判断
        return HostVersionChecker.isInRange(info.getMaxHostVersion(), info.getMinHostVersion());
    }

    /**
     * 从本地 SharedPreferences 读取插件下载信息
     *
     * @param context 上下文
     * @return 本地存储的插件文件信息
     */
    public static PluginFileInfo readLocalPluginInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PLUGIN_PROCESS_DOWNLOAD_FILE_NAME, Context.MODE_PRIVATE);
        // The record is filled from the download preferences, which `createPluginInfo` and
        // `preloadPlugin` write.
        return new PluginFileInfo().readFromSp(sp);
    }

    /**
     * 获取插件apk路径
     *
     * @param versionCode 插件版本号
     * @return 插件apk的完整路径
     */
    private String getPluginApkPath(int versionCode) {
        // For version 5, this is the directory that `PluginManager.makePluginDir(5, "apk")`
        // returns, followed by the separator and "base.apk".
        return PluginManager.makePluginDir(versionCode, "apk") + File.separator + "base.apk";
    }
}
