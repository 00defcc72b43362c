/*
 * Loads and shows three kinds of ads from the ad SDK: a splash ad placed in a given container, a
 * feed (native express) ad that keeps reloading itself into its container, and a reward video
 * shown as soon as it loads. Results go out through the nested callback interfaces. Callers get
 * the one shared manager through Companion.get. For the feed, loadNativeExpressAd loads an ad and
 * setupExpressCallbacks attaches its listeners, which post retryRunnable on the container so that
 * loadNativeExpressAd runs again after retryDelay. retryCount, shared by load and render failures,
 * caps those retries until a render succeeds, and destroyExpressAd cancels a pending reload and
 * frees the bound ad.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obnerio.net.decibelmeter.R;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CsjAdManager {
    /**
     * Shared entry point; get(activity) returns the single manager, built on the first call.
     */
    @NotNull
    public static final AdManagerSingleton Companion = new AdManagerSingleton(null);
    @NotNull
    public Activity activity;
    @NotNull
    public TTAdNative ttAdNative;
    @Nullable
    public TTNativeExpressAd expressAd;
    /**
     * Log tag used by every Log.e call in the feed ad listeners.
     */
    @NotNull
    public String tag = "======";
    /**
     * Count of feed failures, raised by load errors and by render failures and reset to 0 only in
     * onRenderSuccess; reloads are scheduled only while it is below maxRetries.
     */
    public int retryCount;
    @NotNull
    public final Runnable retryRunnable;
    /**
     * Milliseconds between a trigger (ad shown, failure, dislike) and the reload that
     * retryRunnable performs; 10000 ms is 10 s.
     */
    public final long retryDelay;
    /**
     * With 5, a run of load errors starting at count 0 posts reloads at counts 0 through 4, so the
     * first load plus five reloads run; the sixth error finds 5, schedules nothing and leaves the
     * count at 6.
     */
    public final int maxRetries;
    /**
     * Set only by loadNativeExpressAd; the feed listeners and retryRunnable read it and throw if
     * it was never set.
     */
    public FrameLayout nativeExpressContainer;
    /**
     * Milliseconds passed to loadSplashAd as the load timeout; when it runs out, the listener's
     * onTimeout reports it.
     */
    public final int splashTimeout;

    // Lazily creates a single instance from the first argument passed in (double-checked locking).
    public static class SingletonHolder<T, A> {
        @NotNull
        public final Function1<A, T> creator;
        @Nullable
        public T value;

        public SingletonHolder(@NotNull Function1<? super A, ? extends T> creator) {
            Intrinsics.checkNotNullParameter(creator, "creator");
            this.creator = (Function1<A, T>) creator;
        }

        @NotNull
        public T get(A arg) {
            Object result = this.value;
            // The first read, done without the lock, lets calls after creation skip
            // synchronization; the second read inside the lock keeps two racing first callers from
            // both invoking creator.
            if (result == null) {
                synchronized (this) {
                    result = this.value;
                    if (result == null) {
                        // The arg of any later call is ignored here; the subclass override deals
                        // with a different Activity.
                        result = this.value = this.creator.invoke(arg);
                    }
                }
            }
            return (T) result;
        }
    }

    public static final class AdManagerSingleton
            extends SingletonHolder<CsjAdManager, Activity> {

        public AdManagerSingleton() {
            super(ManagerConstructor.INSTANCE);
        }

        public /* synthetic */ AdManagerSingleton(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The one manager, moved to the asking Activity, so ads never show on one that is finished.
         */
        @Override
        @NotNull
        public CsjAdManager get(Activity activity) {
            CsjAdManager manager = super.get(activity);
            // Comparison is by reference, so only a different Activity object triggers the rebind
            // and a fresh TTAdNative.
            if (manager.activity != activity) {
                manager.activity = activity;
                manager.ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            }
            return manager;
        }

        /**
         * The creator handed to SingletonHolder; it runs once, on the first get, building the
         * manager with that call's Activity.
         */
        private static final class ManagerConstructor extends Lambda<CsjAdManager> implements Function1<Activity, CsjAdManager> {
            public static final ManagerConstructor INSTANCE = new ManagerConstructor();

            ManagerConstructor() {
                super(1);
            }

            @Override
            @NotNull
            public final CsjAdManager invoke(@NotNull Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "p0");
                return new CsjAdManager(activity, null);
            }
        }

    }

    /**
     * Only attaches the listeners; the load callback renders afterward, so the listeners are in
     * place before any render result arrives.
     */
    private void bindExpressAd(TTNativeExpressAd nativeExpressAd) {
        this.setupExpressCallbacks(nativeExpressAd);
    }

    /**
     * Fixes the timing limits, builds retryRunnable and binds an ad loader to the Activity;
     * reached through ManagerConstructor on the first Companion.get.
     */
    public CsjAdManager(Activity activity) {
        this.splashTimeout = 5000;
        this.maxRetries = 5;
        this.retryDelay = 10000;
        // Reloads the feed ad into the last used container.
        this.retryRunnable = () -> {
            FrameLayout nativeExpressContainer = this.nativeExpressContainer;
            if (nativeExpressContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                throw null;
            }
            this.loadNativeExpressAd(nativeExpressContainer);
        };
        this.activity = activity;
        // Bound to the Activity given at creation, and to each later one that Companion.get is
        // given. The feed and reward loads below recreate it from this.activity.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        Intrinsics.checkNotNullExpressionValue(adNative, "getAdManager().createAdNative(activity)");
        this.ttAdNative = adNative;
    }

    /**
     * The interaction listener drives the reload cycle and puts each rendered view into the
     * container; the dislike callback empties the container and schedules a fresh load.
     */
    public final void setupExpressCallbacks(TTNativeExpressAd nativeExpressAd) {
        nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener(){

            public void onAdShow(@Nullable View view, int type) {
                Log.e(CsjAdManager.this.tag, "onAdShow");
                FrameLayout nativeExpressContainer = CsjAdManager.this.nativeExpressContainer;
                if (nativeExpressContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                    throw null;
                }
                // Each shown ad schedules the next load retryDelay later, so a visible feed ad is
                // replaced about every 10 s.
                nativeExpressContainer.postDelayed(CsjAdManager.this.retryRunnable, CsjAdManager.this.retryDelay);
            }

            public void onAdClicked(@Nullable View view, int type) {
            }

            public void onRenderFail(@Nullable View view, @Nullable String message, int code) {
                Log.e(CsjAdManager.this.tag, "onRenderFail");
                FrameLayout nativeExpressContainer = null;
                // Render failures share retryCount with load errors; at maxRetries or above
                // nothing is scheduled and the count stays as it is.
                if ((CsjAdManager.this.retryCount < CsjAdManager.this.maxRetries)) {
                    FrameLayout frameLayout = CsjAdManager.this.nativeExpressContainer;
                    if (frameLayout != null) {
                        nativeExpressContainer = frameLayout;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                        throw null;
                    }
                    // Any pending reload, such as one queued by onAdShow, is dropped first, so
                    // exactly one reload is pending after the post.
                    nativeExpressContainer.removeCallbacks(CsjAdManager.this.retryRunnable);
                    nativeExpressContainer = CsjAdManager.this.nativeExpressContainer;
                    if (nativeExpressContainer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                        throw null;
                    }
                    nativeExpressContainer.postDelayed(CsjAdManager.this.retryRunnable, CsjAdManager.this.retryDelay);
                    ++CsjAdManager.this.retryCount;
                }
            }

            public void onRenderSuccess(@Nullable View view, float width, float height) {
                Log.e(CsjAdManager.this.tag, "onRenderSuccess");
                // Success ends a failure run, so the next failure starts retrying from 0 again.
                CsjAdManager.this.retryCount = 0;
                FrameLayout nativeExpressContainer = CsjAdManager.this.nativeExpressContainer;
                if (nativeExpressContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                    throw null;
                }
                // The old ad view is removed before the new one is added, so the container holds
                // one ad view.
                nativeExpressContainer.removeAllViews();
                nativeExpressContainer = CsjAdManager.this.nativeExpressContainer;
                if (nativeExpressContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                    throw null;
                }
                nativeExpressContainer.addView(view);
            }
        });
        nativeExpressAd.setDislikeCallback(this.activity, new TTAdDislike.DislikeInteractionCallback(){

            public void onCancel() {
            }

            public void onShow() {
            }

            // After the user dislikes the ad, the container is emptied and any pending reload is
            // replaced by one retryDelay later, when a new load runs.
            public void onSelected(int position, @Nullable String value, boolean enforce) {
                FrameLayout nativeExpressContainer = CsjAdManager.this.nativeExpressContainer;
                if (nativeExpressContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                    throw null;
                }
                nativeExpressContainer.removeAllViews();
                nativeExpressContainer = CsjAdManager.this.nativeExpressContainer;
                if (nativeExpressContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                    throw null;
                }
                nativeExpressContainer.removeCallbacks(CsjAdManager.this.retryRunnable);
                FrameLayout frameLayout = CsjAdManager.this.nativeExpressContainer;
                if (frameLayout != null) {
                    nativeExpressContainer = frameLayout;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                    throw null;
                }
                nativeExpressContainer.postDelayed(CsjAdManager.this.retryRunnable, CsjAdManager.this.retryDelay);
            }
        });
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Uses the current ttAdNative without recreating it. splashCallback gets onAdFailed on a load
     * error, a null ad or a finishing Activity, onTimeout when splashTimeout passes, and onAdSkip
     * or onAdTimeOver from the shown ad.
     */
    public final void loadSplashAd(@NotNull FrameLayout frameLayout, @NotNull final SplashCallback splashCallback) {
        Intrinsics.checkNotNullParameter(frameLayout, "splashContainer");
        Intrinsics.checkNotNullParameter(splashCallback, "csjSplashCallback");

        // The splash_id resource string is the code id, with 1080x1920 images requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.activity.getResources().getString(R.string.splash_id)).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build();

        this.ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener(){

            public void onError(int code, @Nullable String message) {
                splashCallback.onAdFailed();
            }

            public void onTimeout() {
                splashCallback.onTimeout();
            }

            public void onSplashAdLoad(@Nullable TTSplashAd splashAd) {
                if (splashAd == null) {
                    splashCallback.onAdFailed();
                    return;
                }
                View view = splashAd != null ? splashAd.getSplashView() : null;
                // A finishing Activity gets no view added and the failure is reported, yet the
                // interaction listener below is still attached.
                if (!CsjAdManager.this.getActivity().isFinishing()) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                } else {
                    splashCallback.onAdFailed();
                }
                Intrinsics.checkNotNull(splashAd);
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener(){

                    public void onAdClicked(@Nullable View view, int type) {
                    }

                    public void onAdShow(@Nullable View view, int type) {
                    }

                    public void onAdSkip() {
                        splashCallback.onAdSkip();
                    }

                    public void onAdTimeOver() {
                        splashCallback.onAdTimeOver();
                    }
                });
            }
        }, this.splashTimeout);
    }

    /**
     * Called by outside code and by retryRunnable with the saved container; the container is
     * stored before the load so that the listeners and later reloads find it.
     */
    public final void loadNativeExpressAd(@NotNull FrameLayout nativeExpressContainer) {
        Intrinsics.checkNotNullParameter(nativeExpressContainer, "nativeExpressContainer");
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        Intrinsics.checkNotNullExpressionValue(adNative, "getAdManager().createAdNative(activity)");
        this.ttAdNative = adNative;
        this.nativeExpressContainer = nativeExpressContainer;
        // One ad per load, with an express size 280 wide and height 0; the stream_id resource
        // string is the code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.activity.getResources().getString(R.string.stream_id)).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(280.0f, 0.0f).setNativeAdType(1).setImageAcceptedSize(640, 320).build();

        this.ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){

            public void onError(int code, @Nullable String message) {
                Log.e(CsjAdManager.this.tag, "onError");
                // A failed load leaves the container empty.
                nativeExpressContainer.removeAllViews();
                if ((CsjAdManager.this.retryCount < CsjAdManager.this.maxRetries)) {
                    nativeExpressContainer.postDelayed(CsjAdManager.this.retryRunnable, CsjAdManager.this.retryDelay);
                }
                // The count rises even past maxRetries, so once the cap is reached only a later
                // onRenderSuccess lets retries resume.
                ++CsjAdManager.this.retryCount;
            }

            public void onNativeExpressAdLoad(@Nullable List<TTNativeExpressAd> list) {
                // A null or empty result neither reports anything nor schedules a reload from this
                // branch.
                if (list == null || list.size() == 0) {
                    return;
                }
                // The ad bound before, if any, is destroyed before the new one replaces it.
                if (CsjAdManager.this.expressAd != null) {
                    CsjAdManager.this.expressAd.destroy();
                }
                // Only the first ad is used; the slot asks for one.
                CsjAdManager.this.expressAd = list.get(0);
                TTNativeExpressAd nativeExpressAd = CsjAdManager.this.expressAd;
                Intrinsics.checkNotNull(nativeExpressAd);
                CsjAdManager.this.bindExpressAd(nativeExpressAd);
                nativeExpressAd = CsjAdManager.this.expressAd;
                Intrinsics.checkNotNull(nativeExpressAd);
                nativeExpressAd.render();
            }
        });
    }

    /**
     * Loads one reward video and shows it on this.activity right after it loads, with no separate
     * show step. Load errors go to onAdFailed, and the listener forwards show, completion and
     * close.
     */
    public final void loadRewardVideoAd(@NotNull final RewardCallback rewardCallback) {
        Intrinsics.checkNotNullParameter(rewardCallback, "csjRewardCallback");
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        Intrinsics.checkNotNullExpressionValue(adNative, "getAdManager().createAdNative(activity)");
        this.ttAdNative = adNative;
        // Ad count 2 and reward amount 3 go with the request; only the ad passed to
        // onRewardVideoAdLoad is shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.activity.getResources().getString(R.string.reward_id)).setSupportDeepLink(true).setAdCount(2)
                .setExpressViewAcceptedSize(500.0f, 500.0f).setImageAcceptedSize(1080, 1920).setRewardName("\u91d1\u5e01")
                .setRewardAmount(3).setUserID("123").setOrientation(1).setMediaExtra("media_extra").build();

        this.ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener(){

            public void onError(int code, @Nullable String message) {
                rewardCallback.onAdFailed();
            }

            public void onRewardVideoAdLoad(@Nullable TTRewardVideoAd rewardVideoAd) {
                // A null ad here throws instead of reaching onAdFailed.
                Intrinsics.checkNotNull(rewardVideoAd);
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener(){
                    // A new listener, and so a new flag, is made per loaded video, so a
                    // verification for an earlier video never carries into this one's close.
                    private boolean rewardVerified;

                    public void onAdShow() {
                        rewardCallback.onAdShow();
                    }

                    public void onAdVideoBarClick() {
                    }

                    public void onAdClose() {
                        // A reward the SDK verified, or else the caller's isRewarded answer at
                        // close time, picks which close callback fires.
                        if (rewardVerified || rewardCallback.isRewarded()) {
                            rewardCallback.onAdClose();
                        } else {
                            rewardCallback.onAdCloseWithoutReward();
                        }
                    }

                    public void onVideoComplete() {
                        rewardCallback.onVideoComplete();
                    }

                    public void onVideoError() {
                    }

                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, @Nullable String rewardName, int errorCode, @Nullable String errorMessage) {
                        // A false report leaves the flag as it was, so one true report during the
                        // video is enough.
                        if (rewardVerify) {
                            rewardVerified = true;
                        }
                    }

                    public void onSkippedVideo() {
                    }
                });
                // Shown on the manager's current Activity, which Companion.get may have changed
                // since the load began.
                rewardVideoAd.showRewardVideoAd(CsjAdManager.this.activity);
            }

            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Cancels a queued reload whenever a container exists, also one queued after failed loads;
     * the rest does nothing unless an ad exists too. Nulling expressAd at the end makes a repeated
     * call a no-op.
     */
    public final void destroyExpressAd() {
        if (this.nativeExpressContainer != null) {
            this.nativeExpressContainer.removeCallbacks(this.retryRunnable);
        }
        if (this.expressAd != null && this.nativeExpressContainer != null) {
            FrameLayout frameLayout = this.nativeExpressContainer;
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                frameLayout = this.nativeExpressContainer;
                if (frameLayout != null) {
                    frameLayout.removeCallbacks(this.retryRunnable);
                    TTNativeExpressAd expressAd = this.expressAd;
                    Intrinsics.checkNotNull(expressAd);
                    expressAd.destroy();
                    this.expressAd = null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("nativeExpressContainer");
                throw null;
            }
        }
    }

    /**
     * Used by ManagerConstructor; the marker argument is ignored.
     */
    public /* synthetic */ CsjAdManager(Activity activity, DefaultConstructorMarker defaultConstructorMarker) {
        this(activity);
    }

    /**
     * Failure hook shared by both flows: the splash load calls it on an error, a null ad or a
     * finishing Activity, and the reward load calls it on an error.
     */
    public static interface BaseCallback {
        public void onAdFailed();
    }

    /**
     * onTimeout reports the splash load timing out; onAdSkip and onAdTimeOver come from the ad
     * once it is shown.
     */
    public static interface SplashCallback
            extends CsjAdManager.BaseCallback {
        public void onAdSkip();

        public void onAdTimeOver();

        public void onTimeout();
    }

    /**
     * Each closed reward video fires one of onAdClose and onAdCloseWithoutReward, never both.
     */
    public static interface RewardCallback
            extends CsjAdManager.BaseCallback {
        public void onAdClose();

        public void onAdShow();

        public void onVideoComplete();

        /**
         * Queried only when the reward video closes with no reward verified by the SDK, to choose
         * between onAdClose and onAdCloseWithoutReward.
         */
        public boolean isRewarded();

        public void onAdCloseWithoutReward();
    }

}
