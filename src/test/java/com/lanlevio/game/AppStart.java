package com.lanlevio.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start in its host: launches the launcher activity with the platform server stand-in up
 * and prints what is on screen. Left out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be up before launch, because the splash shows links from it.
        TestSupport.startServer();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.spl);
        System.out.println("Splash image: "
                + splash.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
        // Two seconds of looper time let the fade-in end; the first dialog follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The dialog can wait on a server reply from another thread, so poll instead of idling
        // once.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        System.out.println(shadowOf(dialog).getMessage());
        System.out.println("On top: " + splash.getClass().getName());
    }
}
