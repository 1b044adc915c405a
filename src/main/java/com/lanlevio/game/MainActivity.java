package com.lanlevio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.tencent.smtt.utils.TbsUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game screen: the game's page in a WebView. The page calls YZXBridge.call(method, json); the
 * platform's events reach it as onYZXEvent(event, json).
 */
public class MainActivity extends Activity {

    private final Gson gson = new Gson();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // YZXSDK.onCreate passes onCreate only to the proxies registered before it runs. It also
        // sets the activity that showToast and the dialogs use.
        SDKUtils.getInstance().initActivityProxy();
        SDKUtils.getInstance().init();
        YZXSDK.getInstance().onCreate(this);
        TbsUtils.registerCommandCallbacks(getApplicationContext());
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches call() under the name YZXBridge. Only methods marked
        // @JavascriptInterface are exposed to it.
        webView.addJavascriptInterface(this, "YZXBridge");
        setContentView(webView);
        // The event json is inserted as a JavaScript expression. Nothing happens when the page
        // defines no onYZXEvent.
        YZXSDK.getInstance().setGameListener(new YZXSDK.GameListener() {
            @Override
            public void onEvent(String event, String json) {
                webView.evaluateJavascript("window.onYZXEvent && onYZXEvent('" + event + "', " + json + ")", null);
            }
        });
        // getMetaData reads through the context that YZXSDK.onCreate sets above, so this line must
        // stay after it.
        webView.loadUrl(YZXSDK.getInstance().getMetaData("game_url"));
    }

    /** The page's call; the channel's methods run on the main thread, others do nothing. */
    @JavascriptInterface
    public void call(final String method, final String json) {
        // The WebView calls this on its own thread, not the main thread. Unsupported names return
        // before any work is done.
        if (!SupportMethod.isSupportMethod(method)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKUtils sdk = SDKUtils.getInstance();
                // Names match in any case, so "Pay" and "pay" reach the same branch. Locale.ROOT
                // keeps the lowering the same under every device locale. A supported name with no
                // case here does nothing.
                switch (method.toLowerCase(Locale.ROOT)) {
                    case "initdsbridge":
                        YZXSDK.getInstance().init();
                        break;
                    case "login":
                        sdk.login();
                        break;
                    case "logout":
                        sdk.logout();
                        break;
                    case "switchaccount":
                        sdk.switchAccount();
                        break;
                    case "pay":
                        sdk.pay(gson.fromJson(json, YZXPayParams.class));
                        break;
                    case "savedata":
                        sdk.submit(gson.fromJson(json, YZXAnalyticsParams.class));
                        break;
                    case "toast":
                        try {
                            // A JSON object shows its msg field, which is empty text when absent.
                            // Any other text is shown as it is.
                            YZXSDK.getInstance().showToast(new JSONObject(json).optString("msg"));
                        } catch (JSONException e) {
                            YZXSDK.getInstance().showToast(json);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        YZXSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YZXSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YZXSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YZXSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YZXSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YZXSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YZXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YZXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back leaves the screen open unless the SDKUtils exit flow ends
        // it.
        SDKUtils.getInstance().exit();
    }
}
