/*
 * Robolectric tests of MainActivity's bridge calls, made through game.call(method, json), against
 * the QuickSDK classes and a local PlatformServer. Each test starts the server, clears
 * SDKUtils.instance, gives QuickSDK a fresh uid with age 30 and no failure flags, then builds and
 * sets up the activity. The tests read results from the page's last evaluated JavaScript, from
 * events caught by a game listener that replaces the page, and from toasts, dialogs and log tags.
 * Channel and server answers arrive later, so TestSupport.await idles the main looper until a
 * condition holds.
 */
package com.lanlevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.lanlevio.platfrom.core.YZXSDK;
import com.quicksdk.QuickSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import yzxserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity game;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Clears the static SDKUtils.instance so that no value from an earlier test stays in it.
        SDKUtils.instance = null;
        // A nanoTime suffix gives each test a channel account the server has not seen before,
        // which is why a first login reports "register":true.
        QuickSDK.uid = "quick_" + System.nanoTime();
        QuickSDK.age = 30;
        QuickSDK.failInit = QuickSDK.cancelLogin = QuickSDK.failLogin = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    /** What the page has been told last. */
    private String lastScript() {
        // Takes the WebView as the first child of the content view, so this only works while
        // MainActivity puts it there.
        WebView web = (WebView) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
    }

    /** Replaces the page with a recorder of every event. */
    private void recordEvents() {
        // Each event is stored as "event json", for example "result {\"code\":1}", which is the
        // form the assertions compare against.
        YZXSDK.getInstance().setGameListener((event, json) -> events.add(event + " " + json));
    }

    private void init() throws Exception {
        game.call("InitDSBridge", "{}");
        // Init counts as finished once the page has been sent the result event with code 1.
        TestSupport.await(() -> lastScript().contains("'result', {\"code\":1}"));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        controller.pause().stop().destroy();
        // setup() drives create, start and resume, and the line above drives pause, stop and
        // destroy, so each of the six steps must appear under the yzx_quick tag.
        for (String step : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertTrue(step, logged("yzx_quick", step));
        }
    }

    @Test
    public void initThenLoginGivesThePageThePlatformLogin() throws Exception {
        init();
        game.call("Login", "{}");
        TestSupport.await(() -> lastScript().contains("'login'"));
        // Captures the openid value from the login script; if there is no match, replaceAll
        // returns the whole script and the ChannelTrack checks below fail.
        String openid = lastScript().replaceAll(".*\"openid\":\"([^\"]+)\".*", "$1");
        assertTrue(lastScript().contains("\"register\":true"));
        assertTrue(logged("ChannelTrack", "register " + openid));
        assertTrue(logged("ChannelTrack", "login " + openid));
    }

    @Test
    public void loginBranches() throws Exception {
        // While the channel's init has not succeeded: a toast, and init again.
        recordEvents();
        QuickSDK.failInit = true;
        // With failInit set, the channel init fails; idling delivers that failure before the flag
        // is cleared.
        game.call("InitDSBridge", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        QuickSDK.failInit = false;
        events.clear();
        // Login before a successful init shows the "wait for init" toast and starts init again;
        // that init now succeeds and gives exactly one result event with code 1.
        game.call("Login", "{}");
        assertEquals("初始化未完成，请等待！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("result {\"code\":1}"), events);

        QuickSDK.cancelLogin = true;
        game.call("Login", "{}");
        // A cancelled channel login reaches the page as result code 5.
        TestSupport.await(() -> events.contains("result {\"code\":5}"));

        // The server refuses an empty channel user id: the channel user is logged out.
        QuickSDK.cancelLogin = false;
        QuickSDK.uid = "";
        events.clear();
        game.call("Login", "{}");
        // The server refuses an empty uid, and the page receives a logout event.
        TestSupport.await(() -> events.contains("logout {}"));

        // A second Login while one is in flight does nothing.
        QuickSDK.uid = "quick_" + System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        events.clear();
        game.call("Login", "{}");
        game.call("Login", "{}");
        TestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("login")));
        // The sleep and idle give a second login time to arrive, so that the count of exactly one
        // login event shows the second Login call was ignored.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.stream().filter(e -> e.startsWith("login")).count());
    }

    @Test
    public void initFailureRetriesOnlyWhenConfigured() throws Exception {
        recordEvents();
        QuickSDK.failInit = true;
        game.call("InitDSBridge", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // A failed init still gives the page result code 1, and a toast whose text starts with the
        // init-failure message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化失败"));
        assertEquals(List.of("result {\"code\":1}"), events);

        events.clear();
        TestSupport.metaData().putString("quick_init_failure_continues", "true");
        game.call("InitDSBridge", "{}");
        // With quick_init_failure_continues set, running only the first posted task delivers the
        // failure with no event. After failInit is cleared, idling lets a retried init succeed and
        // give a single result.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(events.isEmpty());
        QuickSDK.failInit = false;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("result {\"code\":1}"), events);
    }

    @Test
    public void underageRealNameCanOnlyExit() throws Exception {
        // Age 16 is underage: the title-checked dialog cannot be cancelled, and its positive
        // button finishes the activity.
        QuickSDK.age = 16;
        init();
        game.call("Login", "{}");
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "温馨提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void logoutAndSwitchAccountReachThePage() throws Exception {
        init();
        recordEvents();
        game.call("Logout", "{}");
        TestSupport.await(() -> events.contains("logout {}"));
        events.clear();
        // An account switch started from the channel side reaches the page as just a logout event.
        QuickSDK.switchAccount();
        assertEquals(List.of("logout {}"), events);
    }

    @Test
    public void payBillsThePlatformOrderWithTheLastVip() throws Exception {
        init();
        // SaveData of type 3 stores vip 7, which the next Pay must carry as vipLevel.
        game.call("SaveData", "{\"type\":\"3\",\"vip\":\"7\",\"roleid\":\"r1\"}");
        game.call("Pay", "{\"orderID\":\"g1\",\"price\":650,\"productName\":\"gems\",\"roleId\":\"r1\",\"roleLevel\":12}");
        TestSupport.await(() -> logged("QuickSDK", "pay "));
        String pay = ShadowLog.getLogsForTag("QuickSDK").stream().filter(l -> l.msg.startsWith("pay ")).findFirst().get().msg;
        // The channel order id is the platform's id, YZX followed by digits, and it must also
        // appear as extrasParams and goodsID.
        String orderId = pay.replaceAll(".*cpOrderID=(YZX\\d+).*", "$1");
        assertTrue(pay, pay.contains("amount=6.0"));
        assertTrue(pay.contains("extrasParams=" + orderId) && pay.contains("goodsID=" + orderId));
        assertTrue(pay.contains("vipLevel=7") && pay.contains("gameUserLevel=12"));
    }

    @Test
    public void saveDataReachesServerAndChannelByType() throws Exception {
        int before = PlatformServer.roles.size();
        // All four types reach the server, so roles grows by four, but only types 2, 3 and 4 reach
        // the channel log.
        for (String type : new String[] {"2", "3", "4", "9"}) {
            game.call("SaveData", "{\"type\":\"" + type + "\",\"roleid\":\"r" + type + "\"}");
        }
        TestSupport.await(() -> PlatformServer.roles.size() == before + 4);
        List<String> flags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            // Reduces each setGameRoleInfo log line to "roleID createFlag", so type 2 reads as a
            // creation and types 3 and 4 do not.
            flags.add(item.msg.replaceAll("setGameRoleInfo create=(\\w+) .*gameRoleID=(\\w+).*", "$2 $1"));
        }
        assertEquals(List.of("r2 true", "r3 false", "r4 false"), flags);
    }

    @Test
    public void backKeyConfirmsThenExits() {
        // Back shows the exit confirmation ("退出游戏"), and its positive button finishes the
        // activity.
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void toastAndUnsupportedMethods() {
        game.call("toast", "{\"msg\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        game.call("OpenShop", "{}");
        // The toast count stays at 1 after OpenShop, so the unsupported method adds no toast of
        // its own.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
