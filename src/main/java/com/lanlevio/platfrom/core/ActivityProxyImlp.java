package com.lanlevio.platfrom.core;

import android.content.Intent;

/**
 * Receives the game screen's lifecycle from YZXSDK; override what is needed.
 */
public class ActivityProxyImlp {

    /**
     * Every callback is empty here, so a subclass overrides only what it needs. YZXSDK calls
     * proxies in registration order.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
