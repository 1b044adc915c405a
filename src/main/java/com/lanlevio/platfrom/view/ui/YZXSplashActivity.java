/*
 * Runs a splash screen that leads the user through privacy consent and runtime permissions before
 * handing off to onMfSplashStop, which is empty here. onCreate builds the PERMISSIONS array from
 * an asset file, empties it while a recorded denial is under 48 hours old, then shows a fading
 * image. When the fade ends, showPrivacy runs a continuation that either checks permissions or
 * ends the flow. checkPermissions, requestPermissionAlert and onRequestPermissionsResult all read
 * the same PERMISSIONS array, and most exit paths store PRIVACY_CONSENT_SP_KEY as true before or
 * after calling onMfSplashStop.
 */
package com.lanlevio.platfrom.view.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanlevio.mfsdk.app.ChannelHelp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;
import com.lanlevio.platfrom.core.plugin.game.YZXQualificationCallback;
import com.lanlevio.platfrom.core.plugin.game.YZXQualificationParams;
import com.lanlevio.platfrom.crash.crashutils.GsonUtil;
import com.lanlevio.platfrom.crash.crashutils.SharePreUtil;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.utils.PermissionUtils;
import com.lanlevio.platfrom.utils.PhoneUtil;
import com.lanlevio.platfrom.utils.ResourceUtil;
import com.lanlevio.platfrom.utils.YZXSDKAltDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YZXSplashActivity extends Activity {
    /**
     * Shared-preferences key holding the millisecond time of the last denial; 0 (the read default)
     * means none was recorded. Only the plain-denial branch of onRequestPermissionsResult writes
     * it.
     */
    private static final String SP_KEY = "PermissionDeniedTime";
    //权限被拒绝后的静默时间为2天
    private static final long TIME_LIMIT = 48 * 3600 * 1000;
    /**
     * Boolean preference set to true on most paths that finish the flow; this class only writes it
     * and never reads it.
     */
    private static final String PRIVACY_CONSENT_SP_KEY = "PRIVACY_CONSENT_SP_KEY";
    private static final int GRANTED = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // 处理刘海屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }

        // The layout is looked up by name at runtime through ResourceUtil rather than through a
        // generated R constant.
        setContentView(ResourceUtil.getLayoutId(this, "activity_splash_yzx"));

        // If the asset is missing or its JSON is invalid, the exception is logged and the two
        // storage permissions from the field initializer stay in use. A file without
        // "permissionList" also keeps that default.
        try {
            JSONObject jsonObject = new JSONObject(getJson("yzx_permission.json"));
            if (jsonObject.has("permissionList")) {
                String text = jsonObject.get("permissionList").toString();
                List<String> list = GsonUtil.GsonToList(text, String.class);
                PERMISSIONS = list.toArray(new String[0]);
            }
        } catch (IOException | JSONException e) {
            // 没有权限配置文件可以读取,默认只获取存储权限
            Log.e("yzx_permission", "没有权限配置文件可以读取，默认只获取存储权限");
            e.printStackTrace();
        }

        //2天，2天后重新请求
        //权限被拒绝的时间，默认0
        long deniedTime = SharePreUtil.getLong(getApplicationContext(), SP_KEY, 0);
        // Elapsed time since the stored denial; it is negative if the clock now reads earlier than
        // the stored time.
        long disLong = System.currentTimeMillis() - deniedTime;

        // Example: a denial one day ago gives disLong = 86,400,000, which is below TIME_LIMIT
        // (172,800,000), so the array is emptied and checkPermissions ends the flow without
        // prompting. A negative gap does not count as recent.
        if (deniedTime != 0 && disLong > 0 && disLong < TIME_LIMIT) {
            //上次拒绝时间和当前时间在两天内则不进行权限相关操作
            PERMISSIONS = new String[0];
        }

        //---------无SplashView的渠道------------
        if (ChannelHelp.isSkipSplash(this)) {
            // Skip-splash channels end the flow at once and store consent without showing privacy
            // or permission prompts.
            onMfSplashStop();
            SharePreUtil.putBoolean(YZXSplashActivity.this, PRIVACY_CONSENT_SP_KEY, true);
        }
        else if (!ChannelHelp.isChannelStart(this)) {
            // Without a view named "spl" there is nothing to animate, so the flow ends
            // immediately. The return stops the code below from using a null view.
            if (getResources().getIdentifier("spl", "id", getPackageName()) == 0) {
                SharePreUtil.putBoolean(YZXSplashActivity.this, PRIVACY_CONSENT_SP_KEY, true);
                onMfSplashStop();
                return;
            }

            ImageView view = findViewById(getResources().getIdentifier("spl", "id", getPackageName()));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                // In either orientation "crash_screen" wins whenever it resolves to something
                // other than 0 or -1. Otherwise splash_l (landscape) or splash_p (portrait) is
                // used, and an undefined orientation leaves the image unset.
                if (ResourceUtil.getDrawableId(this, "crash_screen") == 0 || ResourceUtil.getDrawableId(this, "crash_screen") == -1) {
                    view.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "splash_l")));
                } else {
                    view.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "crash_screen")));
                }
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                if (ResourceUtil.getDrawableId(this, "crash_screen") == 0 || ResourceUtil.getDrawableId(this, "crash_screen") == -1) {
                    view.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "splash_p")));
                } else {
                    view.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "crash_screen")));
                }
            }

            // Fades in from transparent to opaque once over 2000 ms. With a repeat count of 0,
            // REVERSE never takes effect.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(0);
            animation.setDuration(2000);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // From API 23 on, permissions are granted at runtime, so the continuation
                    // checks them. Below that, the continuation only stores consent and ends the
                    // flow.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showPrivacy(new Runnable() {
                            @Override
                            public void run() {
                                checkPermissions();
                            }
                        });
                    } else {
                        showPrivacy(new Runnable() {
                            @Override
                            public void run() {
                                SharePreUtil.putBoolean(YZXSplashActivity.this, PRIVACY_CONSENT_SP_KEY, true);
                                onMfSplashStop();
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Asks the SDK for qualification params through a callback, then runs the continuation
     * directly when privacy is not in use or either URL is null. Otherwise the continuation runs
     * only from the dialog's initSuc, so the flow waits until that fires.
     */
    private void showPrivacy(final Runnable runnable) {
        YZXSDK.getInstance().getQualificationParams(this, new YZXQualificationCallback() {
            @Override
            public void qualification(YZXQualificationParams params) {
                YZXSDKLogger.d("qualification:" + params.toString());
                if (YZXSDK.getInstance().usePrivacy(YZXSplashActivity.this)) {
                    String serviceUrl = params.getUserServiceUrl();
                    String privacyUrl = params.getPrivacyUrl();
                    if (serviceUrl == null || privacyUrl == null) {
                        runnable.run();
                        return;
                    }
                    MfShowDialog.getInstance().showPrivacyDialog(YZXSplashActivity.this, privacyUrl, serviceUrl, new YZXSDKInitCallback() {
                        @Override
                        public void initSuc() {
                            runnable.run();
                        }
                    });
                } else {
                    runnable.run();
                }
            }
        });
    }

    public void onMfSplashStop() {
    }

    /**
     * An empty array, from the 48-hour suppression or an empty config list, ends the flow without
     * calling PermissionUtils.
     */
    private void checkPermissions() {
        if (PERMISSIONS.length == 0) {
            onMfSplashStop();
            return;
        }
        PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                onMfSplashStop();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // An empty list of turned-down permissions is treated as nothing to ask for.
                if (permission.length == 0) {
                    onMfSplashStop();
                    return;
                }
                requestPermissionAlert();
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // "requestYzxPermission" defaults to true, so after "don't ask again" the
                // explanation is shown once. After that the flag is false and later launches end
                // the flow directly.
                if (SharePreUtil.getBoolean(YZXSplashActivity.this, "requestYzxPermission", true)){
                    requestPermissionAlert();
                    SharePreUtil.putBoolean(YZXSplashActivity.this, "requestYzxPermission", false);
                }else {
                    onMfSplashStop();
                }
            }
        });
    }

    /**
     * Adds explanation lines only for READ_PHONE_STATE and READ_EXTERNAL_STORAGE. Any other
     * permission in the list adds nothing, so the message can be just the header. Confirm starts
     * the request and the second runnable does nothing.
     */
    private void requestPermissionAlert(){
        StringBuilder sb = new StringBuilder();
        for (String permission : PERMISSIONS) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                sb.append("设备权限：用于识别设备，进行安全保障等相关功能\n");
            }
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                sb.append("存储权限：用于下载并保存内容，或者通过缓存来实现相应服务等功能\n");
            }
        }
        YZXSDKAltDialog.showDialog(this, false, "权限申请说明", "为了提供完善的服务，我们需要申请以下权限:\n" + sb, "确认", new Runnable() {
            @Override
            public void run() {
                // onHasPermission here covers the case where everything is already granted.
                // Otherwise the user's answer arrives in onRequestPermissionsResult under
                // REQUEST_CODE_PERMISSIONS.
                PermissionUtils.checkAndRequestMorePermissions(YZXSplashActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS, new PermissionUtils.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        SharePreUtil.putBoolean(YZXSplashActivity.this, PRIVACY_CONSENT_SP_KEY, true);
                        onMfSplashStop();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Must match the code compared in onRequestPermissionsResult, or the result would be ignored.
     */
    private final int REQUEST_CODE_PERMISSIONS = 2;
    /**
     * Default list, used only when onCreate neither replaces nor empties it.
     */
    String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every branch stores consent and ends the flow. Only a plain denial records the timestamp
        // that starts the 48-hour silence, while "don't ask again" does not.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    SharePreUtil.putBoolean(YZXSplashActivity.this, PRIVACY_CONSENT_SP_KEY, true);
                    // The IMEI is read only after all requested permissions are granted.
                    new PhoneUtil(YZXSplashActivity.this).getIMEI(getApplication());
                    //获取权限成功
                    onMfSplashStop();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    SharePreUtil.putBoolean(YZXSplashActivity.this, PRIVACY_CONSENT_SP_KEY, true);
                    //拒绝权限，把拒绝时间写入sp
                    SharePreUtil.putLong(getApplicationContext(), SP_KEY, System.currentTimeMillis());
                    //拒绝权限
                    onMfSplashStop();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    SharePreUtil.putBoolean(YZXSplashActivity.this, PRIVACY_CONSENT_SP_KEY, true);
                    //拒绝权限
                    onMfSplashStop();
                }
            });
        }
    }


    /**
     * 读取assets中的json文件
     */
    public String getJson(String fileName) throws IOException {
        // Lines are joined with no separator, which suits JSON because newlines there are only
        // whitespace. A missing asset throws IOException, which the caller in onCreate catches,
        // and try-with-resources closes the reader.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        return stringBuilder.toString();
    }
}
