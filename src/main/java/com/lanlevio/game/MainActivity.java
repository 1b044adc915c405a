package com.lanlevio.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanlevio.platfrom.core.YZXSDK;

/**
 * The game screen: the game's page in a WebView.
 */
public class MainActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YZXSDK.getInstance().onCreate(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(YZXSDK.getInstance().getMetaData("game_url"));
    }
}
