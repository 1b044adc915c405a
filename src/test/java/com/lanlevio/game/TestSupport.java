package com.lanlevio.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import yzxserver.PlatformServer;

final class TestSupport {

    static void startServer() throws IOException {
        PlatformServer.start(PlatformServer.PORT);
    }

    /** The application meta-data that the app reads, to change a setting for one test. */
    static Bundle metaData() {
        // Writes into the package info the app reads, so a put here changes what the app sees.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lanlevio.game").applicationInfo.metaData;
    }

    /** Runs the main looper until done holds; server answers arrive from another thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second limit; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        // Idles once first, so work already posted can satisfy done without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep lets server threads post their answers before the next idle.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
