/* Stand-in for the Quick channel SDK (a sign-in and billing service, not part of this build). */
package com.quicksdk;

import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

/**
 * Holds the game's notifiers, and the stand-in's settings: the channel account and what its screens
 * answer. A run may change them.
 */
public class QuickSDK {

    public static String uid = "quick_10001";
    public static int age = 30;
    public static boolean realName = true;
    public static boolean showExitDialog = false;
    public static boolean failInit;
    public static boolean cancelLogin;
    public static boolean failLogin;

    private static final QuickSDK INSTANCE = new QuickSDK();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    /** Channel answers come on the main thread, after the call that asked has returned. */
    static void answer(Runnable runnable) {
        MAIN.post(runnable);
    }

    static UserInfo account() {
        return new UserInfo(uid, UUID.randomUUID().toString());
    }

    /** The channel's own account switch, as its floating menu would start it. */
    public static void switchAccount() {
        INSTANCE.switchAccountNotifier.onSuccess(account());
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }
}
