/* Stand-in for the Quick channel SDK (a sign-in and billing service, not part of this build). */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();
    private static boolean paid;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** Whether the next orders are paid; only a test's own call sets it. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** No billing here: an order stays unpaid unless setPaid(true) was called. */
    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i("QuickSDK", "pay " + orderInfo + " role=" + roleInfo);
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    QuickSDK.getInstance().payNotifier.onSuccess(orderInfo.toString(), "", "");
                } else {
                    QuickSDK.getInstance().payNotifier.onFailed(orderInfo.toString(), "unpaid", "");
                }
            }
        });
    }
}
