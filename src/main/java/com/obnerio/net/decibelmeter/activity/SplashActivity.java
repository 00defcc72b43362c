/*
 * Gates app start on a first-run flag: on first launch a privacy dialog must be accepted, then a
 * permission explanation screen must return OK, and only then are the crash reporting, analytics,
 * push and ad SDKs started and runtime permissions requested. Once that request answers, the
 * first-run flag is cleared, so later launches skip straight to loading remote config. The config
 * decides whether a splash ad fills splashContainer before MainActivity opens. Every ad outcome
 * and the no-ad case end in goToMain, which also finishes this screen. BaseActivity runs initViews
 * before initData, so the container is found before any ad can load.
 */
package com.obnerio.net.decibelmeter.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.privacy.PrivacyDialog;
import app.settings.DecibelMeterSettings;
import app.util.CsjAdManager;
import app.util.RemoteConfig;
import app.util.SettingUtils;
import app.common.AppPermission;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jf.applypermission.ApplyPermissionActivity;
import com.obnerio.net.decibelmeter.MainActivity;
import com.obnerio.net.decibelmeter.R;
import com.obnerio.net.decibelmeter.base.BaseActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashActivity extends BaseActivity {
    public LinearLayout topLayout;

    /**
     * Handed to ApplyPermissionActivity to describe the permissions; the runtime request itself
     * uses permissionNames.
     */
    @NotNull
    public final AppPermission[] permissions = {
            AppPermission.PHONE_STATE, AppPermission.RECORD_AUDIO, AppPermission.FIND_LOCATION,
            AppPermission.WRITE_STORAGE};

    @NotNull
    public final String[] permissionNames = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    public FrameLayout splashContainer;

    /**
     * One listener serves both dialog buttons; handleClick tells them apart by view tag.
     */
    @NotNull
    public final View.OnClickListener clickListener = view -> handleClick(SplashActivity.this, view);

    public PrivacyDialog privacyPopupDialog;

    /**
     * The granted value is not read, so settings load and the first-run flag is cleared whether or
     * not permissions were granted; the next launch then takes the non-first-run path here and in
     * MyApplication.
     */
    public static final void onPermissionResult(SplashActivity activity, Boolean granted) {
        activity.loadSettings();
        SettingUtils.Companion.getInstance(activity).setFirst(false);
    }

    /**
     * Each clicked view must carry the tag "disagree" or "agree"; any other tag does nothing.
     * Declining finishes without touching the first-run flag, so the dialog shows again on the
     * next launch.
     */
    public static final void handleClick(SplashActivity activity, View view) {
        Object tag = view.getTag();
        if (tag.equals("disagree")) {
            activity.privacyPopupDialog.dismiss();
            activity.finish();
        } else if (tag.equals("agree")) {
            activity.privacyPopupDialog.dismiss();
            // Agreeing only leads on while still on first run; the result of the launched screen
            // arrives in onActivityResult.
            if (SettingUtils.Companion.getInstance(activity).isFirst()) {
                ApplyPermissionActivity.start(activity, activity.permissions);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        // First run waits for user consent; later runs go straight to remote config.
        boolean isFirst = SettingUtils.Companion.getInstance(this).isFirst();
        if (isFirst) {
            privacyPopupDialog = new PrivacyDialog(this, clickListener);
            privacyPopupDialog.show();
        } else {
            loadSettings();
        }
    }

    @Override
    public void initViews() {
        QMUIStatusBarHelper.translucent(this);
        splashContainer = findViewById(R.id.splash_container);
        topLayout = findViewById(R.id.llTop);
    }

    public final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void loadSettings() {
        // Control goes on only from onConfigReady.
        RemoteConfig.Companion.loadConfig(this,
                new RemoteConfig.ConfigReadyListener() {
                    private void showAdOnUi(SplashActivity activity) {
                        activity.showSplashAd();
                    }

                    @Override
                    public void onConfigReady(@NotNull DecibelMeterSettings appSetting) {
                        final boolean isSplash = appSetting.isSplash();
                        // The ad path is posted to the UI thread because it adds views to
                        // splashContainer; goToMain is called directly on whichever thread
                        // delivers the config.
                        if (isSplash) {
                            final SplashActivity activity = SplashActivity.this;
                            activity.runOnUiThread(() -> showAdOnUi(activity));
                        } else {
                            goToMain();
                        }
                    }
                });
    }

    /**
     * Each of the four outcomes (ad time up, failure, timeout, skip) opens MainActivity, so any
     * result leaves this screen.
     */
    public final void showSplashAd() {
        final CsjAdManager adManager = CsjAdManager.Companion.get(this);
        adManager.loadSplashAd(splashContainer, new CsjAdManager.SplashCallback() {
            @Override
            public void onAdTimeOver() {
                goToMain();
            }

            @Override
            public void onAdFailed() {
                goToMain();
            }

            @Override
            public void onTimeout() {
                goToMain();
            }

            @Override
            public void onAdSkip() {
                goToMain();
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the permission screen without its OK closes this screen, as declining consent
        // does, with the first-run flag still set.
        if (requestCode == ApplyPermissionActivity.requestCode && resultCode == RESULT_OK) {
            // Same SDK setup as MyApplication.onCreate, which skips it while the first-run flag is
            // set; doing it here covers the first launch once the permission screen returns OK.
            // Both channel arguments carry the same label, "vivo".
            CrashReport.initCrashReport(getApplicationContext(),
                    getResources().getString(R.string.bugly_id),
                    false);
            CrashReport.setAppChannel(this, "vivo");
            UMConfigure.init(this, getResources().getString(R.string.umeng_id), "vivo",
                    UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            TTAdSdk.init(getApplicationContext(),
                    new TTAdConfig.Builder()
                            .appId(getResources().getString(R.string.app_id))
                            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(getResources().getString(R.string.app_name))
                            .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                            .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK) //落地页主题
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .directDownloadNetworkType() //允许直接下载的网络状态集合
                            .supportMultiProcess(false) //是否支持多进程
                            .build());
            final RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions emits one Boolean for the whole array, true only if every permission
            // is granted.
            rxPermissions.request(permissionNames).subscribe(granted -> onPermissionResult(this, granted));
        } else if (requestCode == ApplyPermissionActivity.requestCode) {
            finish();
        }
    }


    // The back and home keys are swallowed while the splash screen is shown.
    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
