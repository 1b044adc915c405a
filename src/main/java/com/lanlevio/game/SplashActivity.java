package com.lanlevio.game;

import android.content.Intent;

import com.lanlevio.platfrom.view.ui.YZXSplashActivity;

/**
 * The launcher: the platform's splash, then the game screen.
 */
public class SplashActivity extends YZXSplashActivity {

    /**
     * Runs when the platform's splash ends. finish() keeps the splash off the back stack.
     */
    @Override
    public void onMfSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
