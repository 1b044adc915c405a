/* Stand-in for the Quick channel SDK (a sign-in and billing service, not part of this build). */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
