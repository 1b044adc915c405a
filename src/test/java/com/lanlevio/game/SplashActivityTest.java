/*
 * Robolectric tests of SplashActivity's launch flow: the splash image for the orientation, a
 * privacy dialog linking to the server's URLs, a permission explanation dialog, the permission
 * request and its answer, and then the start of MainActivity. Consent and the time of a denial are
 * kept through SharePreUtil. setUp starts the local PlatformServer and points its privacy and
 * agreement links at localhost, so the dialog text can be checked. Each launch idles the main
 * looper for two seconds so the fade-in ends, then waits for the latest AlertDialog.
 */
package com.lanlevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.lanlevio.platfrom.crash.crashutils.SharePreUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import yzxserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The privacy dialog's message must contain both of these URLs; setting privacyUrl to null
        // skips the dialog.
        PlatformServer.privacyUrl = "http://localhost:18080/privacy";
        PlatformServer.userServiceUrl = "http://localhost:18080/agreement";
    }

    /** Launches the splash and lets its fade-in end; returns the first dialog that follows. */
    private AlertDialog launch(SplashActivity[] out) throws InterruptedException {
        out[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Whether the splash has started the game screen since the last look. */
    private static boolean startedGame(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static int splashImage(SplashActivity splash) {
        ImageView view = splash.findViewById(R.id.spl);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Requests the permissions through the explanation dialog; the system then answers. */
    private void answerPermissions(SplashActivity splash, boolean grant, boolean rationale) {
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        click(explanation, AlertDialog.BUTTON_POSITIVE);
        // Answers exactly the permissions the activity last requested, so the results array
        // matches their count.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // The rationale flag decides how a denial is treated: true means the denial time is
            // stored, and false (don't ask again) stores no time.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[i], rationale);
        }
        if (grant) {
            // A grant also goes into the shadow application, so later permission checks agree with
            // the results.
            shadowOf(app).grantPermissions(asked);
        }
        // Delivers the results directly, under request code 2.
        splash.onRequestPermissionsResult(2, asked, results);
    }

    @Test
    public void splashAsksConsentAndPermissionsThenOpensTheGame() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        AlertDialog privacy = launch(splash);
        // The default portrait configuration shows splash_p; the landscape test expects splash_l.
        assertEquals(R.drawable.splash_p, splashImage(splash[0]));
        assertTrue(message(privacy).contains("http://localhost:18080/privacy"));
        assertTrue(message(privacy).contains("http://localhost:18080/agreement"));

        click(privacy, AlertDialog.BUTTON_POSITIVE);
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请说明", shadowOf(explanation).getTitle().toString());
        assertTrue(message(explanation).contains("设备权限"));
        assertTrue(message(explanation).contains("存储权限"));

        answerPermissions(splash[0], true, false);
        assertTrue(startedGame(splash[0]));
        // Accepting the privacy dialog stores consent under PRIVACY_CONSENT_SP_KEY.
        assertTrue(SharePreUtil.getBoolean(app, "PRIVACY_CONSENT_SP_KEY", false));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheLandscapeImage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(R.drawable.splash_l, splashImage(splash));
    }

    @Test
    public void privacyRefusalClosesAndMissingLinksSkipTheDialog() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        click(launch(splash), AlertDialog.BUTTON_NEGATIVE);
        // Refusing privacy finishes the splash without starting the game.
        assertTrue(splash[0].isFinishing());
        assertTrue(!startedGame(splash[0]));

        // Resets the dialog record so that the next launch's first dialog can be told apart.
        ShadowAlertDialog.reset();
        PlatformServer.privacyUrl = null;
        AlertDialog first = launch(splash);
        // With no privacy URL, the first dialog is the permission explanation.
        assertEquals("权限申请说明", shadowOf(first).getTitle().toString());
    }

    @Test
    public void denialIsRememberedFor48Hours() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        click(launch(splash), AlertDialog.BUTTON_POSITIVE);
        long before = System.currentTimeMillis();
        answerPermissions(splash[0], false, true);
        // A denial with rationale stores a time no earlier than the moment before the answer, and
        // the game still starts.
        assertTrue(SharePreUtil.getLong(app, "PermissionDeniedTime", 0) >= before);
        assertTrue(startedGame(splash[0]));

        // The next launch within 48 h asks for nothing after consent.
        relaunchAsksNothingAfterConsent(splash);
    }

    private void relaunchAsksNothingAfterConsent(SplashActivity[] splash) throws InterruptedException {
        ShadowAlertDialog.reset();
        AlertDialog privacy = launch(splash);
        click(privacy, AlertDialog.BUTTON_POSITIVE);
        // After consent, the latest dialog is still the privacy one, so no explanation was shown
        // and no permission was requested.
        assertEquals(privacy, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(startedGame(splash[0]));
        assertNull(shadowOf(splash[0]).getLastRequestedPermission());
    }

    @Test
    public void dontAskAgainIsExplainedOnce() throws Exception {
        SplashActivity[] splash = new SplashActivity[1];
        click(launch(splash), AlertDialog.BUTTON_POSITIVE);
        answerPermissions(splash[0], false, false);
        assertTrue(startedGame(splash[0]));
        // A don't-ask-again denial stores no time (0), yet the next launch still asks nothing
        // after consent.
        assertEquals(0, SharePreUtil.getLong(app, "PermissionDeniedTime", 0));

        relaunchAsksNothingAfterConsent(splash);
    }

    @Test
    public void skipSplashChannelOpensTheGameAtOnce() {
        // The mf_skip_splash meta-data flag makes the splash start MainActivity at once, with no
        // dialog at all.
        TestSupport.metaData().putBoolean("mf_skip_splash", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(startedGame(splash));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
