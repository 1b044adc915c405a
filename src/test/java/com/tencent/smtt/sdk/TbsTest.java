/*
 * Robolectric tests of CommandDispatcher, which turns command numbers and their text into entries
 * of the "sai" SharedPreferences, and of UserStateListener. setUp brings up MainActivity first,
 * since commands are expected to be stored only once the game screen is up.
 */
package com.tencent.smtt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlevio.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TbsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final CommandDispatcher dispatcher = CommandDispatcher.getInstance();
    private SharedPreferences sai;

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        sai = app.getSharedPreferences("sai", Context.MODE_PRIVATE);
    }

    @Test
    public void commandSwitchIsStoredOnceTheGameScreenIsUp() {
        dispatcher.dispatch(1013, "on");
        assertTrue(sai.getBoolean("cbau", false));
    }

    @Test
    public void eachNumberStoresItsSwitchAndTheLastOneWins() {
        // Each row holds a number, the key it writes and the value expected. Pairs such as 1003
        // and 1009 write the same key true and then false, so each read sees the most recent
        // write.
        Object[][] steps = {
                {1003, "scfh", true}, {1009, "scfh", false}, {1005, "ucup", false}, {1006, "rrff", true},
                {1008, "fwdn", false}, {1007, "fwdn", true}, {1013, "cbau", true}, {1014, "cbau", false},
                {1015, "ucst", true}, {1020, "utcu", false}, {1019, "utcu", true}, {1022, "itge", false},
                {1021, "itge", true}};
        for (Object[] step : steps) {
            // The text "x" plays no part in these boolean commands; the number alone decides the
            // stored value.
            dispatcher.dispatch((Integer) step[0], "x");
            assertEquals("command " + step[0], step[2], sai.getAll().get(step[1]));
        }
    }

    @Test
    public void textCommandsStoreWhatTheirTextSays() {
        dispatcher.dispatch(1023, "aclb");
        // An empty text for 1023 leaves the earlier "aclb" in place.
        dispatcher.dispatch(1023, "");
        assertEquals("aclb", sai.getString("dscin", null));

        String[] keys = {"easmcv", "eitr", "ex5i"};
        for (int i = 0; i < keys.length; i++) {
            // For 1024 to 1026, "1" stores true and "true" stores false, so only "1" counts as on.
            dispatcher.dispatch(1024 + i, "1");
            assertTrue(keys[i], sai.getBoolean(keys[i], false));
            dispatcher.dispatch(1024 + i, "true");
            assertFalse(keys[i], sai.getBoolean(keys[i], true));
        }
        dispatcher.dispatch(1027, "state-2");
        assertEquals("state-2", sai.getString("grpis", null));

        dispatcher.dispatch(999, "1");
        // The unknown number 999 writes nothing, leaving five keys: dscin, the three booleans and
        // grpis.
        assertEquals(5, sai.getAll().size());
    }

    @Test
    public void userStateChangeReachesThePlayersVideoView() {
        s player = s.a(app);
        boolean[] called = {false};
        // Replaces field a of the object from s.a(app) with a u whose c() records that it was
        // called.
        player.a = new u(app) {
            @Override
            public void c() {
                called[0] = true;
            }
        };
        new UserStateListener(player).onUserStateChanged();
        assertTrue(called[0]);
    }
}
