/*
 * Runs once at process start: installs multidex, stores itself in a static field, and initializes
 * MMKV and CrashGuard every time. The crash reporting, analytics, push and ad SDKs start here only
 * after the first-run flag has been cleared; on the first launch SplashActivity starts them once
 * the user has consented. The setup block matches the one in SplashActivity, so a change to one
 * likely belongs in both.
 */
package com.obnerio.net.decibelmeter.base;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.util.CrashGuard;
import app.util.SettingUtils;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obnerio.net.decibelmeter.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs; holder.getInstance returns it as is, so callers before then get
     * null.
     */
    public static MyApplication instance;

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();

    @Override
    public void attachBaseContext(@Nullable Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static reference is ready before any later setup step runs.
        holder.setInstance(this);
        MMKV.initialize(this);
        CrashGuard.companion.install();
        // The flag is read after MMKV is initialized, and the SDKs stay off until a launch after
        // consent.
        if (!SettingUtils.Companion.getInstance(this).isFirst()) {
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
        }
    }

    /**
     * Gives access to the static instance field through an object; it holds no state of its own.
     */
    public static final class InstanceHolder {
        public final void setInstance(@NotNull final MyApplication app) {
            instance = app;
        }

        @NotNull
        public final MyApplication getInstance() {
            return instance;
        }
    }
}
