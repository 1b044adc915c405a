/* Stand-in for the Quick channel SDK (a sign-in and billing service, not part of this build). */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class User {

    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    /** The channel's sign-in screen: the stand-in's account, or cancel or failure when a run sets that. */
    public void login(Activity activity) {
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.cancelLogin) {
                    QuickSDK.getInstance().loginNotifier.onCancel();
                } else if (QuickSDK.failLogin) {
                    QuickSDK.getInstance().loginNotifier.onFailed("login failed", "");
                } else {
                    QuickSDK.getInstance().loginNotifier.onSuccess(QuickSDK.account());
                }
            }
        });
    }

    public void logout(Activity activity) {
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().logoutNotifier.onSuccess();
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        Log.i("QuickSDK", "setGameRoleInfo create=" + isCreateRole + " " + info);
    }
}
