package com.lanlevio.platfrom.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanlevio.platfrom.core.plugin.game.YZXQualificationCallback;
import com.lanlevio.platfrom.core.plugin.game.YZXQualificationParams;
import com.lanlevio.platfrom.net.http.callback.JosnCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The YZX platform: its settings, its server and what it tells the game.
 */
public class YZXSDK {

    private static YZXSDK instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    private Context context;
    private Activity activity;

    public static synchronized YZXSDK getInstance() {
        if (instance == null) {
            instance = new YZXSDK();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The game screen is created: the platform works on it from now on.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    /**
     * Asks the platform server for the privacy and user service links; with no answer, both are
     * null.
     */
    public void getQualificationParams(Activity activity, final YZXQualificationCallback callback) {
        context = activity.getApplicationContext();
        post("/qualification", null, YZXQualificationParams.class, new JosnCallback<YZXQualificationParams>() {
            @Override
            public void onSuccess(YZXQualificationParams params) {
                callback.qualification(params);
            }

            @Override
            public void onFailure(Exception e) {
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
        Object value = metaData(context).get(key);
        return value == null ? null : value.toString();
    }

    /** The application's meta-data; empty when it has none. */
    public static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * Posts the params form-encoded to the platform server off the main thread, and hands the
     * answer, read as type, to the callback on the main thread.
     */
    private <T> void post(final String path, final Map<String, ?> params, final Class<T> type,
                          final JosnCallback<T> callback) {
        final String server = getMetaData("yzx_server_url");
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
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
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            answer.write(buf, 0, n);
                        }
                    }
                    final T result = gson.fromJson(answer.toString("UTF-8"), type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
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
