/*
 * Checks the helper on shadowed Build values: the device name is the capitalized maker plus the
 * model, or the capitalized model alone when it already starts with the maker.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.obnerio.net.decibelmeter.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBuild;

/** FeedbackHelper's device name and capitalize; its two intents are in SettingsFragmentTest. */
@RunWith(AppTestRunner.class)
public class FeedbackHelperTest {
    private final FeedbackHelper.FeedbackIntentBuilder helper = FeedbackHelper.companion;

    @Test
    public void deviceNameDropsARepeatedMakerPrefix() {
        ShadowBuild.setManufacturer("xiaomi");
        ShadowBuild.setModel("xiaomi 13");
        assertEquals("Xiaomi 13", helper.getDeviceName());
        // The prefix test is case-sensitive: "Xiaomi 13" does not start with "xiaomi", so the
        // maker is repeated.
        ShadowBuild.setModel("Xiaomi 13");
        assertEquals("Xiaomi Xiaomi 13", helper.getDeviceName());
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("sM-G991B");
        // When the maker is prefixed, the model stays as given.
        assertEquals("Samsung sM-G991B", helper.getDeviceName());
    }

    @Test
    public void capitalizeRaisesOnlyTheFirstLetter() {
        assertEquals("", helper.capitalize(null));
        assertEquals("", helper.capitalize(""));
        assertEquals("Abc def", helper.capitalize("abc def"));
        assertEquals("ABC", helper.capitalize("ABC"));
    }
}
