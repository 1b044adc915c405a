/*
 * Singleton that connects the game screen to the platform. The activity passed to onCreate is used
 * for dialogs, toasts and exit, and each lifecycle call is forwarded, in registration order, to
 * every registered ActivityProxyImlp. Every server request (verify, login, order, role,
 * qualification) goes through post. post runs requests one at a time on a single background
 * thread, against the base URL in the "yzx_server_url" meta-data, and hands each answer or failure
 * back on the main thread. Outcomes reach the game through the GameListener as an event name plus
 * Gson JSON, and are dropped when no listener is set. onCreate or getQualificationParams must run
 * before any request, because post reads the server URL through the stored context.
 */
package com.lanlevio.platfrom.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlevio.platfrom.core.itf.YZXSDKExitGameCallback;
import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.game.YZXQualificationCallback;
import com.lanlevio.platfrom.core.plugin.game.YZXQualificationParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.imlp.user.LoginStatus;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.model.AuModul;
import com.lanlevio.platfrom.net.http.callback.JosnCallback;
import com.lanlevio.platfrom.verify.NTToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The YZX platform: its settings, its server and what it tells the game.
 */
public class YZXSDK {

    /**
     * The single instance, created on the first getInstance call.
     */
    private static YZXSDK instance;

    /**
     * One Gson is shared for event JSON, for turning params objects into field maps, and for
     * parsing server answers.
     */
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so post can hand every callback to the main thread, where dialogs
     * and toasts may be shown.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread: requests run strictly in the order they were queued, and network I/O
     * never blocks the main thread.
     */
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    /**
     * Application context, set by onCreate or getQualificationParams; getMetaData reads it.
     */
    private Context context;
    /**
     * The game screen from onCreate; showToast, toExit and toExitWithUI all use it.
     */
    private Activity activity;
    /**
     * Static, so it can be set through setinitCallback before the singleton exists.
     */
    private static YZXSDKInitCallback initCallback;
    /**
     * Kept in registration order and never removed, so a proxy registered twice gets every call
     * twice.
     */
    private final List<ActivityProxyImlp> proxies = new ArrayList<>();
    private GameListener gameListener;
    /**
     * Only stored and returned by its getter and setter; submitInfo sends the params it is given,
     * not this field.
     */
    private YZXAnalyticsParams analyticsParams;

    /**
     * How the platform tells the game: an event name ("result", "login", "logout") and its JSON.
     */
    public interface GameListener {
        /**
         * json is Gson output, e.g. {"code":5} for a result.
         */
        void onEvent(String event, String json);
    }

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized YZXSDK getInstance() {
        if (instance == null) {
            instance = new YZXSDK();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setGameListener(GameListener listener) {
        gameListener = listener;
    }

    /**
     * For example, onResult(1) sends event "result" with json {"code":1}. With no listener set,
     * the event is dropped.
     */
    private void tellGame(String event, Object data) {
        if (gameListener != null) {
            gameListener.onEvent(event, gson.toJson(data));
        }
    }

    /**
     * No duplicate check; proxies get calls in the order they were added.
     */
    public void registerActivity(ActivityProxyImlp proxy) {
        proxies.add(proxy);
    }

    /**
     * The game screen is created: the platform works on it from now on.
     */
    public void onCreate(Activity activity) {
        // Stored before the proxies run, so their onCreate can already use getActivity.
        this.activity = activity;
        // The application context outlives the activity and is all that meta-data lookups need.
        context = activity.getApplicationContext();
        for (ActivityProxyImlp proxy : proxies) proxy.onCreate();
    }

    public void onStart() {
        for (ActivityProxyImlp proxy : proxies) proxy.onStart();
    }

    public void onRestart() {
        for (ActivityProxyImlp proxy : proxies) proxy.onRestart();
    }

    public void onResume() {
        for (ActivityProxyImlp proxy : proxies) proxy.onResume();
    }

    public void onPause() {
        for (ActivityProxyImlp proxy : proxies) proxy.onPause();
    }

    public void onStop() {
        for (ActivityProxyImlp proxy : proxies) proxy.onStop();
    }

    public void onDestroy() {
        for (ActivityProxyImlp proxy : proxies) proxy.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (ActivityProxyImlp proxy : proxies) proxy.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityProxyImlp proxy : proxies) proxy.onActivityResult(requestCode, resultCode, data);
    }

    public static void setinitCallback(YZXSDKInitCallback callback) {
        initCallback = callback;
    }

    /** The platform's init, asked for by the game: the channel's init follows through the callback. */
    public void init() {
        // With no callback set, init does nothing.
        if (initCallback != null) {
            initCallback.initSuc();
        }
    }

    /** A result code for the game: 1 init done, 5 login failed or cancelled. */
    public void onResult(int code) {
        // A singleton map serialises as a single field, e.g. onResult(5) gives {"code":5}.
        tellGame("result", Collections.singletonMap("code", code));
    }

    public void onLogout() {
        // The empty map serialises as {}.
        tellGame("logout", Collections.emptyMap());
    }

    public void showToast(String msg) {
        // Needs the activity from onCreate.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /** Asks the platform server to check a channel token (ctoken, cuid, cid). */
    public void getChannelUserInfo(Map<String, Object> params, JosnCallback<AuModul> callback) {
        // The answer is parsed into an AuModul. Both the answer and any failure reach the callback
        // unchanged, on the main thread.
        post("/verify", params, AuModul.class, callback);
    }

    /**
     * Logs the channel user into the platform; the platform's token goes to the game and to status.
     */
    public void onLoginResult(final NTToken token, String extra, final LoginStatus status) {
        // Only the channel user id is sent, under the key "uid"; the answer is parsed as an
        // NTToken.
        post("/login", Collections.singletonMap("uid", token.getSdkUserID()), NTToken.class, new JosnCallback<NTToken>() {
            @Override
            public void onSuccess(NTToken login) {
                // Copies the channel user id from the incoming token, so the game and status see
                // it whatever the answer held for that field.
                login.setSdkUserID(token.getSdkUserID());
                // The game is told before status.
                tellGame("login", login);
                status.onSuccess(login);
            }

            @Override
            public void onFailure(Exception e) {
                // On any failure the game gets result code 5, and status is never called.
                onResult(5);
            }
        });
    }

    /** Asks the platform server for an order; its order id goes into params before order(). */
    public void onPayOrder(final YZXPayParams params, HashMap<String, Object> extra, final YZXPayOrderCallback callback) {
        // Field names become the keys, and null fields are left out. Numbers pass through Gson's
        // Map parsing as Double, so a price of 600 is sent as "600.0".
        Map<String, Object> order = fields(params);
        // An extra entry with the same name as a field replaces that field's value.
        order.putAll(extra);
        post("/order", order, Map.class, new JosnCallback<Map>() {
            @Override
            public void onSuccess(Map answer) {
                // The platform order id is the answer's "orderId" value; when that key is absent,
                // it is null.
                params.setPayOrderID((String) answer.get("orderId"));
                // The callback gets the same params object the game passed in, now carrying the
                // platform order id.
                callback.order(params);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only a toast is shown; the callback is not called.
                showToast("下单失败，请稍后再试");
            }
        });
    }

    public YZXAnalyticsParams getYZXAnalyticsParams() {
        return analyticsParams;
    }

    public void setYZXAnalyticsParams(YZXAnalyticsParams params) {
        analyticsParams = params;
    }

    /** Sends the role data to the platform server. */
    public void submitInfo(YZXAnalyticsParams params) {
        // The server's answer is ignored.
        post("/role", fields(params), Map.class, new JosnCallback<Map>() {
            @Override
            public void onSuccess(Map answer) {
            }

            @Override
            public void onFailure(Exception e) {
                // Failure is only logged.
                YZXSDKLogger.d("submitInfo failed: " + e);
            }
        });
    }

    /** Leaves the game. */
    public void toExit() {
        // Only finishes the game screen; the process is not stopped.
        activity.finish();
    }

    /** Asks the player to confirm leaving the game. */
    public void toExitWithUI(final YZXSDKExitGameCallback callback) {
        // The dialog is shown on the game screen from onCreate.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs before the screen finishes.
                        callback.exitSuc();
                        toExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the dialog closes; the game keeps running.
                        callback.exitCancel();
                    }
                })
                .show();
    }

    /**
     * A round trip through JSON: field names become keys, null fields are dropped, and numbers
     * come back as Double.
     */
    private Map<String, Object> fields(Object params) {
        return gson.fromJson(gson.toJson(params), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * Asks the platform server for the privacy and user service links; with no answer, both are
     * null.
     */
    public void getQualificationParams(Activity activity, final YZXQualificationCallback callback) {
        // Sets the context here because this can run before onCreate, and post needs it to read
        // the server URL.
        context = activity.getApplicationContext();
        // null params give an empty request body.
        post("/qualification", null, YZXQualificationParams.class, new JosnCallback<YZXQualificationParams>() {
            @Override
            public void onSuccess(YZXQualificationParams params) {
                callback.qualification(params);
            }

            @Override
            public void onFailure(Exception e) {
                // A new params object has both links null, so the callback runs exactly once
                // whether the request succeeds or fails.
                callback.qualification(new YZXQualificationParams());
            }
        });
    }

    public boolean usePrivacy(Context context) {
        return metaData(context).getBoolean("yzx_use_privacy", false);
    }

    /**
     * An application meta-data value as text, or null when absent.
     */
    public String getMetaData(String key) {
        // Any meta-data type is turned into text, e.g. an integer 5 gives "5".
        Object value = metaData(context).get(key);
        return value == null ? null : value.toString();
    }

    /** The application's meta-data; empty when it has none. */
    public static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // ApplicationInfo.metaData is null when the manifest declares none; an empty Bundle
            // lets callers read defaults.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, callers get defaults from an empty Bundle as well.
            return new Bundle();
        }
    }

    /**
     * Posts the params form-encoded to the platform server off the main thread, and hands the
     * answer, read as type, to the callback on the main thread.
     */
    private <T> void post(final String path, final Map<String, ?> params, final Class<T> type,
                          final JosnCallback<T> callback) {
        // Read on the calling thread before queueing. A missing URL gives "null/verify", which new
        // URL rejects, so the failure reaches onFailure.
        final String server = getMetaData("yzx_server_url");
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds key=value pairs joined by '&', each part URL-encoded as UTF-8, e.g.
                    // uid "a b" gives "uid=a+b"; a null value is sent as "null".
                    StringBuilder body = new StringBuilder();
                    if (params != null) {
                        for (Map.Entry<String, ?> e : params.entrySet()) {
                            if (body.length() > 0) {
                                body.append('&');
                            }
                            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                        }
                    }
                    // The path is appended directly to the base URL.
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Timeouts of 10 s for connecting and for reading; a timeout ends in
                    // onFailure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // try-with-resources closes the stream, which completes the request body.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    // For an HTTP error status, getInputStream throws, so the request ends in
                    // onFailure.
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        // read returns -1 at the end of the stream, which stops the loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            answer.write(buf, 0, n);
                        }
                    }
                    // An empty body makes Gson return null, which is then passed to onSuccess.
                    final T result = gson.fromJson(answer.toString("UTF-8"), type);
                    // Posted to the main thread, so callbacks may touch views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Every exception on the worker thread, whether from the network, the HTTP
                    // status or JSON parsing, reaches onFailure on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }
}
