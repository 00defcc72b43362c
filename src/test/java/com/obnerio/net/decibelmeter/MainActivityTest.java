/*
 * Launches MainActivity under Robolectric with a Geocoder shadow that returns a settable address
 * list. The tests check that the bottom navigation and the ViewPager2 select each other's page,
 * and that back must be pressed twice within a timed window to finish. They also check that the
 * street reaches the meter page and a broadcast only once fine location is granted. The current
 * street and the shadow's addresses are static, so both are reset before each test.
 */
package com.obnerio.net.decibelmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.TextView;

import app.ui.fragment.HistoryFragment;
import app.ui.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** MainActivity: its pages, the double back press and the street from the location stand-in. */
@RunWith(AppTestRunner.class)
@Config(shadows = MainActivityTest.StreetGeocoder.class)
public class MainActivityTest {
    /** The platform Geocoder that the location stand-in asks. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself; tests fill it before
         * launching.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and the limit and returns the shared list, so an empty list
            // gives a place with no street.
            return addresses;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        MainActivity.currentStreet = "未知";
        StreetGeocoder.addresses = new ArrayList<>();
    }

    private MainActivity launch() {
        // setup runs create through resume; idling then runs work posted to the main looper, such
        // as page creation.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void pressBack(MainActivity activity) {
        // Both the down and up events are sent, as a real key press would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void navigationAndPagesFollowEachOther() {
        MainActivity activity = launch();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.fragments.get(0).isResumed());

        activity.bottomNavigation.findViewById(R.id.navigation_history).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.fragments.get(1) instanceof HistoryFragment && activity.fragments.get(1).isResumed());

        // a swipe selects the page as setCurrentItem does
        activity.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.fragments.get(2) instanceof SettingsFragment && activity.fragments.get(2).isResumed());
        // Selecting a page from code also moves the navigation selection, so the link goes both
        // ways.
        assertEquals(R.id.navigation_settings, activity.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void secondBackPressInsideTwoSecondsFinishes() throws Exception {
        MainActivity activity = launch();
        pressBack(activity);
        // The first press only warns with a toast.
        assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());

        MainActivity late = launch();
        pressBack(late);
        // Clearing toasts makes the last assertion prove a new toast, not the first one.
        ShadowToast.reset();
        // the window closes on a Timer thread after 2000 ms of real time
        long deadline = System.nanoTime() + 5_000_000_000L;
        // Polls up to 5 s, in 50 ms steps, for the 2000 ms window to close.
        while (late.exitPending && System.nanoTime() < deadline) {
            Thread.sleep(50);
        }
        pressBack(late);
        // After the window closes a press counts as a first one again: a toast, no finish.
        assertFalse(late.isFinishing());
        assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streetIsBroadcastToTheMeterPageOnlyWithLocationPermission() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(1000);
        // Served as the last known GPS fix; the shadow geocoder turns it into the street 中山路.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setThoroughfare("中山路");
        StreetGeocoder.addresses.add(address);

        // Without the permission no location client is made.
        assertNull(launch().locationClient);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = launch();
        assertNotNull(activity.locationClient);
        TextView position = activity.findViewById(R.id.tvPosition);
        assertEquals("中山路", position.getText().toString());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        // The action is the package name with "street" appended, and the extra carries the street
        // text.
        assertEquals(app.getPackageName() + "street", last.getAction());
        assertEquals("中山路", last.getStringExtra("street"));

        // no street found: the fallback text
        StreetGeocoder.addresses.clear();
        // Re-runs the permission result with code 120 and grant 0,
        // PackageManager.PERMISSION_GRANTED; with no addresses both the text and the static street
        // fall back to 未知.
        activity.onRequestPermissionsResult(120, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        ShadowLooper.idleMainLooper();
        assertEquals("未知", position.getText().toString());
        assertEquals("未知", MainActivity.Companion.getCurrentStreet());

        // A new request stops the client before it, and the page's end stops the last one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        int before = shadowOf(app).getBroadcastIntents().size();
        controller.get().requestLocation();
        controller.get().requestLocation();
        ShadowLooper.idleMainLooper();
        // Two back-to-back requests produce a single broadcast.
        assertEquals(before + 1, shadowOf(app).getBroadcastIntents().size());
        controller.get().requestLocation();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // Destroying right after a third request sends nothing more.
        assertEquals(before + 1, shadowOf(app).getBroadcastIntents().size());
    }
}
