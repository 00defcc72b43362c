/*
 * Drives the meter page of MainActivity under Robolectric. Each test launches the activity with or
 * without the record-audio grant, takes its first fragment, and presses the play/pause image to
 * start or stop a session. Readings come from the Mic shadow: the test sets its static amplitude,
 * then advances the main looper in 50 ms steps, one reading per step, so 20 steps make one second
 * of session. Saved sessions are read back from the "history-data" MMKV store as Gson-decoded
 * HistoryModel objects. Statics in RemoteConfig, CsjAdManager and MainActivity outlive a test, so
 * they are cleared before each one.
 */
package com.obnerio.net.decibelmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.settings.DecibelMeterSettings;
import app.settings.HistoryModel;
import app.ui.fragment.MeterFragment;
import app.util.CrashGuard;
import app.util.CsjAdManager;
import app.util.RemoteConfig;
import app.util.SettingUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/**
 * The meter page inside MainActivity: measuring, saving, its ads, the crash guard and the show
 * position setting. The fragment package is instrumented so its clock follows the looper's.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = MeterFragmentTest.Mic.class, instrumentedPackages = "app.ui.fragment")
public class MeterFragmentTest {
    /** Robolectric's MediaRecorder with the peak amplitude the test sets. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        /**
         * Peak amplitude that every recorder in the test reports. It is static so the helpers can
         * set it without reaching the shadow, and it is reset to 0 before each test.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    /** The ad SDK with no network: every reward video load fails. */
    @Implements(TTAdNative.class)
    public static class OfflineAds {
        @Implementation
        protected void loadRewardVideoAd(AdSlot adSlot, TTAdNative.RewardVideoAdListener listener) {
            // The error callback runs before the load call returns, so the code under test takes
            // its failure path within the same click.
            listener.onError(-2, "network unavailable");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch; a second launch in one test replaces all three.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MeterFragment meter;

    @Before
    public void reset() {
        // Each test starts with no remote config, no ad manager and the default street.
        RemoteConfig.Companion.setConfig(null);
        CsjAdManager.Companion.value = null;
        MainActivity.currentStreet = "未知";
        Mic.amplitude = 0;
    }

    /**
     * With false the microphone is never granted, so the explain-and-ask path runs. Idling after
     * setup lets posted startup work finish before the fragment is read.
     */
    private MeterFragment launch(boolean microphone) {
        if (microphone) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        // The meter is the first entry of the activity's fragment list.
        return meter = (MeterFragment) activity.fragments.get(0);
    }

    private void clickStart() {
        // The same image starts and stops a session. Idling afterward runs the first reading,
        // which is why a start counts as one tick.
        meter.ivPlayPause.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The amplitude is set first, then the clock moves 50 ms per count, so ticks(20, a) is one
     * second of readings at amplitude a.
     */
    private void ticks(int count, int amplitude) {
        Mic.amplitude = amplitude;
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private int buttonImage() {
        // Tells the start state from the stop state by the resource the drawable was created from.
        return shadowOf(meter.ivPlayPause.getDrawable()).getCreatedFromResId();
    }

    private int chartEntries() {
        // Counts the entries of the chart's first data set; after a stop or reset the tests expect
        // 1.
        return meter.lineChart.getData().getDataSetByIndex(0).getEntryCount();
    }

    private static MMKV store() {
        // Opens the store the fragment saves sessions to; keys are session start times as strings.
        return MMKV.mmkvWithID("history-data");
    }

    @Test
    public void measuringShowsAverageThenMinAndMax() {
        launch(true);
        // The source is chosen before the recorder is made, so the extracted shadow can confirm
        // it.
        SettingUtils.Companion.getInstance(app).setUseAbleMic(MediaRecorder.AudioSource.MIC);
        clickStart(); // tick 1, amplitude 0: -Infinity dB, left out of the average
        assertEquals(MediaRecorder.AudioSource.MIC, ((Mic) Shadow.extract(meter.recorder)).getAudioSource());
        assertEquals(R.mipmap.ic_stop, buttonImage());
        ticks(4, 2); // 20·log10(2/4.6) < 0: also left out
        ticks(9, 5000); // 60.72 dB
        // Nine readings above zero are not yet enough for an average, so the field stays blank.
        assertEquals("", meter.tvAvg.getText().toString());
        ticks(1, 5000); // the 10th reading above zero
        // Ten readings of 60.72 dB are shown cut to whole decibels.
        assertEquals("60", meter.tvAvg.getText().toString());
        // The dial maps 0–120 dB onto 0–180 degrees, so 60 dB gives 90 degrees.
        assertEquals(60 / 120f * 180, meter.speedMeter.targetAngle, 0.01f);
        ticks(5, 32767); // 77 dB, still within the first 20 ticks
        assertEquals("", meter.tvMax.getText().toString());
        // Twenty ticks so far (1+4+9+1+5) plus the chart's first entry. Entry 20 comes from a 77
        // dB tick yet holds 60.
        assertEquals(1 + 20, chartEntries());
        assertEquals(60f, meter.lineChart.getData().getDataSetByIndex(0).getEntryForIndex(20).getY(), 0f);

        ticks(5, 5000);
        // Max shows 60 although ticks 16 to 20 read 77, so readings from the first 20 ticks do not
        // feed max.
        assertEquals("60", meter.tvMax.getText().toString());
        ticks(1, 1000); // 46.75 dB, lower than the seed 60
        // The 46.75 dB reading pushes min below 60 and is shown cut to 46.
        assertEquals("46", meter.tvMin.getText().toString());
    }

    @Test
    public void withoutMicrophoneItExplainsAndAsks() {
        launch(false);
        clickStart();
        // Without the grant, a dialog and a toast explain, the permission is requested with code
        // 110, and no session starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("分贝仪缺少麦克风必要权限,请到应用设置中打开", ShadowToast.getTextOfLatestToast());
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(meter.isRecording);
    }

    @Test
    public void stopSavesTheSessionAndResets() {
        launch(true);
        // The saved record takes this street as its position name.
        MainActivity.Companion.setCurrentStreet("中山路");
        meter.etTitle.setText("卧室");
        Mic.amplitude = 5000; // 60.72 dB
        clickStart();
        // The session's start time is the key its record is stored under.
        long start = meter.startTime;
        ticks(30, 5000); // 31 ticks, 1.5 s
        clickStart();
        HistoryModel saved = new Gson().fromJson(store().getString(String.valueOf(start), null), HistoryModel.class);
        assertEquals("卧室", saved.title);
        assertEquals("中山路", saved.positionName);
        // 1.5 s of ticks is stored as a whole second.
        assertEquals(1, saved.duration);
        assertEquals(31, saved.data.size());
        // The first nine of the 31 samples are stored as 0.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 60), saved.data.subList(0, 10));
        // With integer math, the 22 stored 60s over all 31 samples give 1320/31 = 42.
        assertEquals(22 * 60 / 31, saved.avg); // the nine zeros count
        assertEquals(60, saved.max);
        assertEquals(60, saved.min); // zeros do not
        // Stopping puts back the start image, zero average and max text, a zero dial angle and the
        // single starting chart entry.
        assertEquals(R.mipmap.ic_start, buttonImage());
        assertEquals("0", meter.tvAvg.getText().toString());
        assertEquals("0 DB", meter.tvMax.getText().toString());
        assertEquals(0f, meter.speedMeter.targetAngle, 0f);
        assertEquals(1, chartEntries());

        // the next session starts from zero and has no title
        meter.etTitle.setText("");
        // A different amplitude shows that the stored samples come from this session only.
        Mic.amplitude = 6000; // 62.3 dB
        clickStart();
        long second = meter.startTime;
        ticks(29, 6000);
        clickStart();
        saved = new Gson().fromJson(store().getString(String.valueOf(second), null), HistoryModel.class);
        // An empty title field is saved under the default title.
        assertEquals("无标题", saved.title);
        // One start tick plus 29 gives 30 samples, with nothing carried over from the first
        // session's 31.
        assertEquals(30, saved.data.size());
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 62), saved.data.subList(0, 10));
    }

    @Test
    public void recorderErrorEndsAndReleasesTheSession() {
        launch(true);
        clickStart();
        ticks(30, 5000);
        // The recorder is kept before the error, since the fragment drops its reference.
        MediaRecorder recorder = meter.recorder;
        Mic mic = Shadow.extract(recorder);
        // Fires the recorder's registered error callback as the platform would.
        mic.getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        assertFalse(meter.isRecording);
        assertNull(meter.recorder);
        assertEquals(Mic.STATE_RELEASED, mic.getState());
        assertEquals(R.mipmap.ic_start, buttonImage());
        // The 31-tick session, longer than a second, is saved on the error path as on a normal
        // stop.
        assertEquals(1, store().allKeys().length);
        // Further clock steps add nothing to the chart once the session has ended.
        ticks(5, 5000);
        assertEquals(1, chartEntries());
    }

    @Test
    public void shortSessionsAndAFullStoreAreNotSaved() {
        launch(true);
        clickStart();
        // That is 18 steps of 50 ms after the start, under the one-second minimum.
        ticks(18, 5000); // 0.9 s
        clickStart();
        assertEquals("测量时间小于一秒,不予保存", ShadowToast.getTextOfLatestToast());
        // MMKV gives null rather than an empty array when the store holds no keys.
        assertNull(store().allKeys());
        assertEquals("0", meter.tvAvg.getText().toString());
        // Even an unsaved session clears its samples.
        assertTrue(meter.dbSamples.isEmpty());
        assertEquals(1, chartEntries());

        // 100 records is enough for the page to treat the store as full.
        for (int i = 0; i < 100; i++) {
            store().putString(String.valueOf(i), "{}");
        }
        // A fresh launch checks the store and warns at once.
        launch(true);
        assertEquals("记录数据已达上限,测量不会自动保存", ShadowToast.getTextOfLatestToast());
        clickStart();
        ticks(30, 5000);
        clickStart();
        assertEquals("以达到最大保存数量!", ShadowToast.getTextOfLatestToast());
        // The stop still ends the session but adds no record.
        assertEquals(100, store().allKeys().length);
        assertFalse(meter.isRecording);
    }

    @Test
    public void rewardVideoBeforeMeasuringAndExpressAdWhileResumed() {
        // Remote config turns on both the reward video and the native ad.
        DecibelMeterSettings settings = new DecibelMeterSettings();
        settings.setVideo(true);
        settings.setNativeAd(true);
        RemoteConfig.Companion.setConfig(settings);
        // The splash made the ad manager on an activity that has finished since.
        ActivityController<Activity> splash = Robolectric.buildActivity(Activity.class).setup();
        CsjAdManager.Companion.get(splash.get());
        splash.pause().stop().destroy();
        launch(true);
        // The express ad is added while the page is resumed.
        assertEquals(1, meter.adContainer.getChildCount());
        // Launching rebinds the shared ad manager to MainActivity in place of the destroyed splash
        // activity.
        assertSame(activity, CsjAdManager.Companion.value.activity);

        clickStart(); // use count 1: no video yet
        assertTrue(meter.isRecording);
        // No toast at all shows that the first use starts measuring with no video step.
        assertNull(ShadowToast.getTextOfLatestToast());
        ticks(30, 5000);
        // Stops the first session so the next click is a fresh start.
        clickStart();
        clickStart(); // use count 2: the video plays, closes rewarded and measuring starts
        assertEquals("测量即将开始!", ShadowToast.getTextOfLatestToast());
        assertTrue(meter.isRecording);

        // Pausing removes the express ad.
        controller.pause();
        assertEquals(0, meter.adContainer.getChildCount());

        // A reward the SDK verified counts, whatever the caller's own answer.
        List<String> closes = new ArrayList<>();
        CsjAdManager.Companion.get(activity).loadRewardVideoAd(new CsjAdManager.RewardCallback() {
            public void onAdClose() { closes.add("rewarded"); }
            public void onAdCloseWithoutReward() { closes.add("unrewarded"); }
            public boolean isRewarded() { return false; }
            public void onAdShow() { }
            public void onVideoComplete() { }
            public void onAdFailed() { }
        });
        assertEquals(Arrays.asList("rewarded"), closes);
    }

    @Test
    @Config(shadows = OfflineAds.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
    public void failedRewardVideoStillStartsMeasuring() {
        DecibelMeterSettings settings = new DecibelMeterSettings();
        settings.setVideo(true);
        RemoteConfig.Companion.setConfig(settings);
        SettingUtils.Companion.getInstance(app).addUseCount(); // not a first use: the video plays first
        launch(true);
        // The failed load still leads to the start toast and a running session.
        clickStart();
        assertEquals("测量即将开始!", ShadowToast.getTextOfLatestToast());
        assertTrue(meter.isRecording);
    }

    @Test
    public void micSourcesFollowInOrder() {
        launch(true);
        clickStart();
        List<Integer> sources = new ArrayList<>();
        // Each call moves the saved source one step and the loop records it; five calls end at
        // DEFAULT.
        for (int i = 0; i < 5; i++) {
            meter.switchMicSource();
            sources.add(SettingUtils.Companion.getInstance(app).getUseAbleMic());
        }
        assertEquals(Arrays.asList(MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.CAMCORDER,
                MediaRecorder.AudioSource.REMOTE_SUBMIX, MediaRecorder.AudioSource.UNPROCESSED,
                MediaRecorder.AudioSource.DEFAULT), sources);
    }

    @Test
    public void crashGuardDetectsMediaRecorderInTheBottomTwentyFrames() {
        // fromBottom 0 leaves no recorder frame. Values 1 to 21 put it at index 25 - fromBottom,
        // so 1 is the last frame and 21 is index 4, just past the bottom 20.
        for (int fromBottom = 0; fromBottom <= 21; fromBottom++) {
            StackTraceElement[] stack = new StackTraceElement[25];
            Arrays.fill(stack, new StackTraceElement("app.Other", "run", "Other.java", 1));
            if (fromBottom > 0) {
                stack[25 - fromBottom] = new StackTraceElement("android.media.MediaRecorder", "start", null, 1);
            }
            RuntimeException crash = new RuntimeException();
            crash.setStackTrace(stack);
            // Only frames within the last 20 count: 1 to 20 give true, while 0 and 21 give false.
            assertEquals(fromBottom > 0 && fromBottom <= 20, CrashGuard.companion.isMediaRecorderCrash(crash));
        }
    }

    private static RuntimeException recorderCrash() {
        RuntimeException crash = new RuntimeException("start failed");
        // Keeps the real frames and appends a MediaRecorder.start frame as the very last one,
        // inside the bottom twenty.
        List<StackTraceElement> stack = new ArrayList<>(Arrays.asList(crash.getStackTrace()));
        stack.add(new StackTraceElement("android.media.MediaRecorder", "start", null, 1));
        crash.setStackTrace(stack.toArray(new StackTraceElement[0]));
        return crash;
    }

    // Robolectric's main Looper.loop() waits for the test thread after a crash, so the guard
    // loops on a looper thread of its own; crashes are reported for the main thread.
    @Test(timeout = 20000)
    public void crashGuardKeepsLoopingAfterMediaRecorderCrashes() throws Exception {
        launch(true);
        // installed is the guard now set as the process handler. before is the handler the guard
        // passes crashes on to, and finally puts it back.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler before = CrashGuard.defaultHandler;
        List<Throwable> passedOn = new ArrayList<>();
        // Records each passed-on crash and throws, as a process end would stop the caller.
        CrashGuard.companion.setDefaultHandler((thread, error) -> {
            passedOn.add(error);
            throw new Error("app ended", error);
        });
        try {
            Thread main = Looper.getMainLooper().getThread();
            RuntimeException other = new IllegalStateException("other");
            try {
                installed.uncaughtException(main, other);
            } catch (Error ended) { // handed to the handler that was there before
            }
            RuntimeException background = new IllegalStateException("background");
            try {
                installed.uncaughtException(new Thread(() -> { }), background);
            } catch (Error ended) { // a crash on any other thread is passed on too
            }
            assertEquals(Arrays.asList(other, background), passedOn);

            clickStart(); // sets the recovery callback
            // The looper thread posts a recorder crash and then a later crash. It then enters the
            // guard's loop by reporting a recorder crash for the main thread.
            Thread looper = new Thread(() -> {
                Looper.prepare();
                Handler handler = new Handler(Looper.myLooper());
                handler.post(() -> {
                    throw recorderCrash();
                });
                handler.post(() -> {
                    throw new IllegalStateException("later");
                });
                try {
                    // This call does not return while the guard loops: the first posted crash is
                    // swallowed, and the second is passed on, where its Error ends the loop.
                    installed.uncaughtException(main, recorderCrash());
                } catch (Error ended) { // the later crash ends the loop
                }
            });
            looper.start();
            looper.join(10000);
            assertFalse(looper.isAlive());
            // Three passed-on crashes: other, background and later. Neither recorder crash reached
            // the handler.
            assertEquals(3, passedOn.size());
            assertEquals("later", passedOn.get(2).getMessage());
            // Recovering from a recorder crash leaves the mic source set to MIC.
            assertEquals(MediaRecorder.AudioSource.MIC, SettingUtils.Companion.getInstance(app).getUseAbleMic());
        } finally {
            // Sets the process-wide handler to the captured one so later tests do not run under
            // this test's guard.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void positionLabelHiddenWhenTheSettingIsOff() {
        // With the setting off, the label stays hidden even after the dial goes invisible and
        // visible again.
        SettingUtils.Companion.getInstance(app).setPosition(false);
        launch(true);
        assertEquals(View.GONE, meter.tvPosition.getVisibility());
        meter.speedMeter.setVisibility(View.INVISIBLE);
        meter.speedMeter.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, meter.tvPosition.getVisibility());

        // The setting is read again on the dial's next visibility change, so turning it on shows
        // the label once the dial changes.
        SettingUtils.Companion.getInstance(app).setPosition(true);
        meter.speedMeter.setVisibility(View.INVISIBLE);
        assertEquals(View.VISIBLE, meter.tvPosition.getVisibility());
    }
}
