/*
 * Walks first and later launches through SplashActivity. On a first launch the consent dialog
 * decides: disagree closes the splash, while agree starts ApplyPermissionActivity for a result.
 * That screen's OK makes the splash request four runtime permissions, load remote config from a
 * local ConfigServer and finish into MainActivity. The first-launch flag in SettingUtils stays set
 * until that config has loaded, and once it is clear no dialog appears. State that a new process
 * would not have is reset before each test, and any server is stopped after.
 */
package com.obnerio.net.decibelmeter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPermission;
import app.util.CsjAdManager;
import app.util.RemoteConfig;
import app.util.SettingUtils;

import com.jf.applypermission.ApplyPermissionActivity;
import com.obnerio.net.decibelmeter.AppTestRunner;
import com.obnerio.net.decibelmeter.MainActivity;
import com.obnerio.net.decibelmeter.R;

import configserver.ConfigServer;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The launch path from SplashActivity: consent, permission screen, SDK start, config, splash ad. */
@RunWith(AppTestRunner.class)
public class SplashFlowTest {
    /**
     * Started only by the tests that reach config loading, and stopped after each test.
     */
    private ConfigServer server;

    /** Forgets what a new process would not have: config, kept answer, ad manager, permission list. */
    @Before
    public void newProcess() throws Exception {
        RemoteConfig.Companion.setConfig(null);
        // The kept answer lives in a private static, so reflection clears it.
        Field fetched = RemoteConfig.class.getDeclaredField("fetched");
        fetched.setAccessible(true);
        fetched.setBoolean(null, false);
        CsjAdManager.Companion.value = null;
        // The permission list reaches the screen through this static, so it is cleared too.
        ApplyPermissionActivity.permissions = null;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static SettingUtils settings() {
        return SettingUtils.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Agrees in the consent dialog and opens the permission screen the splash asked for. */
    private static ApplyPermissionActivity agree(SplashActivity splash) {
        // Agree starts the screen for a result; the recorded intent builds the screen as Android
        // would.
        splash.privacyPopupDialog.dialog.findViewById(R.id.privacy_popup_dialog_agree).performClick();
        Intent intent = shadowOf(splash).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ApplyPermissionActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the splash finishes (config comes on the fetch thread), 10 s at most. */
    private static void awaitMain(SplashActivity splash) throws InterruptedException {
        // Config arrives on another thread, so the loop idles the main looper and sleeps 20 ms
        // until the splash finishes or the deadline passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Fails if the deadline passed first, then checks that MainActivity was the next start.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentLinksOpenTheirPagesDisagreeClosesAgreeAsksPermissions() {
        SplashActivity splash = launch();
        TextView content = splash.privacyPopupDialog.dialog.findViewById(R.id.privacy_popup_dialog_content);
        Spanned text = (Spanned) content.getText();
        // The content holds exactly two clickable spans, one per linked document.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"隐私政策", "用户协议"};
        String[] urls = {"https://www.example.com/privacy?app=分贝仪&company=示例科技有限公司",
                "https://www.example.com/terms?app=分贝仪&company=示例科技有限公司"};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Each click starts a WebActivity; building it from the recorded intent lets the test
            // check its title and the URL its web view loaded.
            links[i].onClick(content);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(titles[i], page.activityWebBinding.tvTitle.getText().toString());
            assertEquals(urls[i], shadowOf(page.activityWebBinding.webView).getLastLoadedUrl());
        }

        // Disagree dismisses the dialog and finishes the splash, leaving the first-launch flag
        // set.
        splash.privacyPopupDialog.dialog.findViewById(R.id.privacy_popup_dialog_disagree).performClick();
        assertFalse(splash.privacyPopupDialog.dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertTrue(settings().isFirst());

        // The next launch asks again; agree opens the permission screen for the four permissions.
        SplashActivity next = launch();
        assertTrue(next.privacyPopupDialog.dialog.isShowing());
        next.privacyPopupDialog.dialog.findViewById(R.id.privacy_popup_dialog_agree).performClick();
        assertFalse(next.privacyPopupDialog.dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(next).getNextStartedActivityForResult();
        assertEquals(ApplyPermissionActivity.class.getName(), started.intent.getComponent().getClassName());
        // The splash hands the screen its own permission list as the same object.
        assertSame(next.permissions, ApplyPermissionActivity.permissions);
    }

    @Test
    public void permissionScreenListsIgnoresBackAndConfirmsWithOk() {
        SplashActivity splash = launch();
        ApplyPermissionActivity screen = agree(splash);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rows follow this order, each showing the permission's icon, name and description.
        AppPermission[] shown = {AppPermission.PHONE_STATE, AppPermission.RECORD_AUDIO,
                AppPermission.FIND_LOCATION, AppPermission.WRITE_STORAGE};
        assertEquals(shown.length, list.getAdapter().getItemCount());
        for (int i = 0; i < shown.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ImageView icon = row.findViewById(R.id.icon);
            assertEquals(shown[i].getIcon(), shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(shown[i].getDisplayName(), ((TextView) row.findViewById(R.id.titleText)).getText().toString());
            assertEquals(shown[i].getDescription(), ((TextView) row.findViewById(R.id.descText)).getText().toString());
        }
        assertEquals(screen.getColor(R.color.permission_status_bar), screen.getWindow().getStatusBarColor());

        // A full back press, down and up, leaves the screen open.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        // OK finishes the screen with RESULT_OK; the splash started it with request code 1000.
        screen.findViewById(R.id.confirmButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1000, shadowOf(splash).getNextStartedActivityForResult().requestCode);

        // Left without its OK, the permission screen closes the splash too, and asks again next time.
        SplashActivity left = launch();
        agree(left);
        // A canceled result, as from leaving the screen, finishes the splash and keeps the flag.
        shadowOf(left).receiveResult(shadowOf(left).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(left.isFinishing());
        assertTrue(settings().isFirst());
    }

    @Test
    public void afterConfirmPermissionsAreAskedThenConfigLoadsAndTheFlagClears() throws Exception {
        server = new ConfigServer(18080, "0");
        SplashActivity splash = launch();
        ApplyPermissionActivity screen = agree(splash);
        screen.findViewById(R.id.confirmButton).performClick();
        // Android hands the finished screen's result back to the splash, which starts the SDKs.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The splash then requests all four runtime permissions in one request.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Set.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Set.of(asked.requestedPermissions));
        // The flag stays set until config has loaded.
        assertTrue(settings().isFirst());

        // Denied, the launch still moves on.
        int denied = PackageManager.PERMISSION_DENIED;
        // With all four denied, the splash still fetches config and starts MainActivity.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {denied, denied, denied, denied});
        awaitMain(splash);
        assertNotNull(RemoteConfig.Companion.getConfig());
        assertFalse(settings().isFirst());
    }

    @Test
    public void splashAdFillsTheContainerAndItsTimeOverLeadsToMain() throws Exception {
        server = new ConfigServer(18080, "1");
        // Clearing the flag skips consent, so the launch goes straight to config.
        settings().setFirst(false);
        SplashActivity splash = launch();
        awaitMain(splash);
        // The splash ad view is in the container when the splash has moved on to MainActivity.
        assertEquals(1, splash.splashContainer.getChildCount());
    }

    @Test
    public void laterLaunchStartsSdksInTheAppAndGoesStraightToConfigThenMain() throws Exception {
        server = new ConfigServer(18080, "0");
        settings().setFirst(false);
        // The next process: MyApplication finds the flag cleared and starts the SDKs itself.
        RuntimeEnvironment.getApplication().onCreate();
        SplashActivity splash = launch();
        // A later launch makes no consent dialog.
        assertNull(splash.privacyPopupDialog);
        awaitMain(splash);
        // The container stays empty on this launch, unlike in the splash ad test.
        assertEquals(0, splash.splashContainer.getChildCount());
    }
}
