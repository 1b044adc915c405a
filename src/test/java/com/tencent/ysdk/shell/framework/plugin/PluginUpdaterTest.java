/*
 * Runs PluginUpdater.onPluginConfig end to end. A local file, served through its file URI, acts as
 * the plugin, and its md5 is computed in setUp after ShellCore is initialised. Each config names
 * version 3 with host versions 1 to 4. Results are read from the YSDK_REPORT and YSDK_PLUGIN log
 * tags and from the sp_download_plugin and sp_preload_plugin preferences. Downloads finish on
 * other threads, so await polls up to 500 times at 10 ms, about five seconds, before asserting.
 */
package com.tencent.ysdk.shell.framework.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfoBuilder;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.ShellCore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdk.shell.base.core.common.download.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private File plugin;
    private String md5;
    private SharedPreferences download;

    @Before
    public void setUp() throws Exception {
        ShellCore.getInstance().init(app);
        plugin = new File(app.getCacheDir(), "served-plugin.apk");
        // The content only needs to give a known md5 that the downloaded copy can be compared
        // with.
        Files.write(plugin.toPath(), "plugin dex".getBytes(StandardCharsets.UTF_8));
        md5 = DownloadManager.md5(plugin);
        download = app.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
    }

    private void fetch(String md5, boolean enabled) {
        PluginUpdater.onPluginConfig(app, "{\"pluginVersion\":3,\"downloadUrl\":\"" + plugin.toURI() + "\",\"md5\":\""
                + md5 + "\",\"maxRandomTime\":5,\"enabled\":" + enabled + ",\"minHostVersion\":1,\"maxHostVersion\":4}");
    }

    private static boolean reported(String event) {
        // Surrounding the event name with spaces keeps it from matching inside a longer log word.
        return ShadowLog.getLogsForTag("YSDK_REPORT").stream().anyMatch(l -> l.msg.contains(" " + event + " "));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fetchDownloadsRecordsPreloadsAndClearsOtherVersions() throws Exception {
        File base = new File(PluginManager.getPluginBaseDir(app));
        File old = new File(base, "2");
        // A directory for the older version 2 must be gone once version 3 has loaded.
        assertTrue(old.mkdirs());

        fetch(md5, true);
        await(() -> reported("loadSuccess") && !old.exists());
        assertTrue(reported("DownloadSuccess"));
        assertEquals(3, download.getInt("pluginVersion", 0));
        assertTrue(download.getBoolean("hasPreload", false));
        assertTrue(app.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE).getBoolean("hasPreload", false));
        // The download is stored under base/3/apk/base.apk with the same md5 as the served file.
        assertEquals(md5, DownloadManager.md5(new File(base, "3/apk/base.apk")));

        // The same version again: nothing to download.
        ShadowLog.clear();
        fetch(md5, true);
        // Fetching the recorded version again logs "plugin had downloaded true" instead of
        // downloading.
        assertTrue(ShadowLog.getLogsForTag("YSDK_PLUGIN").stream().anyMatch(l -> l.msg.equals("plugin had downloaded true")));
    }

    @Test
    public void mismatchOrDisabledRecordsNothing() throws Exception {
        // An md5 that does not match the file reports DownloadFailed and records no pluginVersion.
        fetch("0123456789abcdef0123456789abcdef", true);
        await(() -> reported("DownloadFailed"));
        assertFalse(download.contains("pluginVersion"));

        ShadowLog.clear();
        // With enabled false, no download event appears within 200 ms and nothing is recorded.
        fetch(md5, false);
        Thread.sleep(200);
        assertFalse(reported("DownloadSuccess") || reported("DownloadFailed"));
        assertFalse(download.contains("pluginVersion"));
    }

    @Test
    public void recordOutsideTheHostVersionRangeIsFetchedAgain() throws Exception {
        // Stores a record for the same version and md5 but with host range 5 to 9. The fetch
        // downloads again, and the new record takes the config's maxHostVersion of 4.
        new PluginFileInfoBuilder().setPluginVersion(3).setMinHostVersion(5).setMaxHostVersion(9).setPluginMd5(md5)
                .setFilePath(plugin.getPath()).setDownloadUrl(plugin.toURI().toString()).build().writeToSp(download);
        fetch(md5, true);
        await(() -> reported("DownloadSuccess"));
        assertEquals(4, download.getInt("maxHostVersion", 0));
    }
}
