/* Stand-in for the Quick channel SDK (a sign-in and billing service, not part of this build). */
package com.quicksdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {

    /** The channel's real-name query. */
    private static final int REAL_NAME = 105;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return 0;
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == REAL_NAME;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, final BaseCallBack callBack) {
        if (functionType != REAL_NAME) {
            callBack.onFailed("unsupported");
            return;
        }
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onSuccess(new JSONObject().put("uid", QuickSDK.uid).put("age", QuickSDK.age)
                            .put("realName", QuickSDK.realName).put("resumeGame", true).put("other", ""));
                } catch (JSONException e) {
                    callBack.onFailed(e.getMessage());
                }
            }
        });
    }
}
