package com.lanlevio.game;

import android.app.Application;
import android.util.Log;

/**
 * The channel's tracking service, which is not part of this build: each event is one log line.
 * Events before init() or after exitSDK() are dropped.
 */
public class ChannelTrack {

    private static final String TAG = "ChannelTrack";
    /**
     * Set by init() and cleared by exitSDK(); track() drops every event while it is false.
     */
    private static boolean running;

    public static void init(Application application) {
        running = true;
        track("init " + application.getPackageName());
    }

    public static void submitRegisterEvent(String openid) {
        track("register " + openid);
    }

    public static void submitLoginEvent(String openid) {
        track("login " + openid);
    }

    public static void submitOrderEvent(String orderId, int amount) {
        track("order " + orderId + " " + amount);
    }

    public static void exitSDK() {
        // Logged before running is cleared, so the exit event itself still reaches the log.
        track("exit");
        running = false;
    }

    private static void track(String event) {
        if (running) {
            Log.i(TAG, event);
        }
    }
}
