/*
 * Opens MainActivity on pager page 2 and clicks the settings page's two switches and four rows,
 * checking what each saves in SettingUtils, what it does to the window or a freshly launched meter
 * page, and which intent, clipboard text or toast it produces. Before each test the static street
 * and AppHolder's lazy application are reset, since both outlive one activity and each test gets a
 * new application.
 */
package app.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.MailTo;
import android.view.View;
import android.view.WindowManager;

import app.main.app.AppGetter;
import app.main.app.AppHolder;
import app.util.SettingUtils;

import com.obnerio.net.decibelmeter.AppTestRunner;
import com.obnerio.net.decibelmeter.MainActivity;
import com.obnerio.net.decibelmeter.R;
import com.obnerio.net.decibelmeter.activity.WebActivity;

import java.lang.reflect.Field;

import kotlin.UNINITIALIZED_VALUE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings page as page 2 of MainActivity's pager: its switches and its four rows. */
@RunWith(AppTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Set by openSettings or directly by a test; toSettings and keepsScreenOn read it, so one of
     * those must run first.
     */
    private MainActivity main;

    @Before
    public void resetStatics() throws Exception {
        // The street is static and would otherwise carry over from an earlier test.
        MainActivity.currentStreet = "未知";
        // AppHolder keeps the first test's application; each test has a new one.
        Field value = AppHolder.appLazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        // Putting Kotlin's not-yet-computed marker back and restoring the initializer, which a
        // computed lazy drops, makes the next read of appLazy ask AppGetter.instance for the
        // current application.
        value.set(AppHolder.appLazy, UNINITIALIZED_VALUE.INSTANCE);
        Field initializer = AppHolder.appLazy.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(AppHolder.appLazy, AppGetter.instance);
    }

    private SettingsFragment openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return toSettings();
    }

    private SettingsFragment toSettings() {
        // Page index 2 is the settings page; false skips the smooth scroll.
        main.viewPager.setCurrentItem(2, false);
        // The bindings attach the row listeners on the next frame.
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) main.fragments.get(2);
    }

    private SettingUtils settings() {
        // Reaches SettingUtils through the current test's application.
        return SettingUtils.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    private boolean keepsScreenOn() {
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so the mask tests it alone.
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void keepScreenOnSwitchShowsSavesAndAppliesTheSetting() {
        SettingsFragment page = openSettings();
        // On a fresh install the switch starts checked.
        assertTrue(page.binding.keepScreenOn.isChecked());
        // Each click both saves the setting and sets or clears the window flag at once.
        page.binding.keepScreenOn.performClick();
        assertFalse(settings().isScreenOn());
        assertFalse(keepsScreenOn());
        page.binding.keepScreenOn.performClick();
        assertTrue(settings().isScreenOn());
        assertTrue(keepsScreenOn());

        // A value saved elsewhere is what a newly opened page shows, so the switch reads the store
        // when the page opens.
        settings().setScreenOn(false);
        assertFalse(openSettings().binding.keepScreenOn.isChecked());
    }

    @Test
    public void showPositionSwitchSavesTheSettingTheMeterPageReads() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvPosition).getVisibility());
        SettingsFragment page = toSettings();
        assertTrue(page.binding.showPosition.isChecked());
        page.binding.showPosition.performClick();
        assertFalse(settings().isPosition());

        // A second MainActivity, launched after the click, hides the position text with GONE and
        // shows the switch off.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.tvPosition).getVisibility());
        assertFalse(toSettings().binding.showPosition.isChecked());
    }

    @Test
    public void legalRowsOpenWebActivityWithTitleAndUrl() {
        SettingsFragment page = openSettings();
        // The second row opens the privacy policy and the first the user agreement, each as
        // WebActivity with title and url extras.
        page.binding.rowSecond.performClick();
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("https://www.example.com/privacy?app=分贝仪&company=示例科技有限公司", privacy.getStringExtra("url"));

        page.binding.rowFirst.performClick();
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("用户协议", terms.getStringExtra("title"));
        assertEquals("https://www.example.com/terms?app=分贝仪&company=示例科技有限公司", terms.getStringExtra("url"));
    }

    @Test
    public void joinGroupRowOpensTheFeedbackMailOrAChooser() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed maker and model feed the device block that the feedback text must contain.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        String device = "手机名称 :Google Pixel 7\nAPI Level: 35\n版本: 15\nAPP版本: 1.0\n";
        SettingsFragment page = openSettings();

        // No app takes mailto: a plain-text SEND in a chooser.
        page.binding.rowThird.performClick();
        // The chooser wraps the SEND intent in EXTRA_INTENT, with one recipient, the app name as
        // subject and the device block in the text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertArrayEquals(new String[] {"developer@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("分贝仪", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(device));

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        // Registering an activity with a SENDTO filter for the mailto scheme gives the second
        // click a handler, so it starts SENDTO directly instead of a chooser.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        page.binding.rowThird.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // Read as a mail app reads it.
        MailTo mailto = MailTo.parse(intent.getDataString());
        assertEquals("developer@mail.example", mailto.getTo());
        assertEquals("分贝仪", mailto.getSubject());
        // Subject and body travel in the mailto URI's query, which MailTo decodes.
        assertTrue(mailto.getBody().contains(device));
    }

    @Test
    public void copyRowCopiesTheGroupNumber() {
        // The fourth row puts the group number on the clipboard as plain text and confirms with a
        // toast.
        openSettings().binding.rowFourth.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("qq群号已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
