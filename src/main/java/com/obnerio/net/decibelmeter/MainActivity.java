/*
 * Main screen that hosts meter, history and settings fragments in a ViewPager2 kept in step with a
 * bottom navigation bar, and looks up the current street through the Baidu location client.
 * initViews assigns viewPager and bottomNavigation. initData, setupListeners and
 * onNavigationItemSelected read these fields and throw UninitializedPropertyAccessException if
 * either is still null. onCreate wires the listeners and starts location if permission is already
 * held, and a permission result for fine location starts it again. Each location fix stores the
 * street in the static currentStreet and broadcasts it to this app's own package. Leaving by Back
 * takes two presses within two seconds.
 */
package com.obnerio.net.decibelmeter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import app.main.adapter.FragmentPageAdapter;
import app.ui.fragment.HistoryFragment;
import app.ui.fragment.MeterFragment;
import app.ui.fragment.SettingsFragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obnerio.net.decibelmeter.base.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainActivity extends BaseActivity {
    /**
     * List order sets the page indices used by navigation: meter 0, history 1, settings 2.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public static final Companion Companion = new Companion(null);

    public static final MainActivity instance = new MainActivity();

    /**
     * Shared static value that keeps its fallback text until a location result with a non-empty
     * street arrives.
     */
    public static String currentStreet = "未知";
    public BottomNavigationView bottomNavigation;
    /**
     * Set on the main thread by handleBackPress and cleared by the Timer's thread.
     */
    public boolean exitPending;
    public LocationClient locationClient;
    public ViewPager2 viewPager;

    /**
     * Forwards to the static handler with this activity, so selection reads this instance's
     * viewPager.
     */
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> onNavigationItemSelected(this, item);

    public final StreetLocationListener locationListener = new StreetLocationListener();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // Adding the fragments before setAdapter means the adapter sees all three pages.
        fragments.add(new MeterFragment());
        fragments.add(new HistoryFragment());
        fragments.add(new SettingsFragment());
        ViewPager2 viewPager2 = viewPager;
        // The throw ends the method here, so the adapter is never set without a pager.
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPagerMain");
            viewPager2 = null;
        }
        ArrayList<Fragment> fragmentList = fragments;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // The adapter is given the fragment manager and lifecycle it hosts the pages with.
        viewPager2.setAdapter(new FragmentPageAdapter(fragmentList, supportFragmentManager, lifecycle));
    }

    @Override
    public void initViews() {
        View pagerView = findViewById(R.id.viewPagerMain);
        Intrinsics.checkNotNullExpressionValue(pagerView, "findViewById(R.id.viewPagerMain)");
        viewPager = (ViewPager2) pagerView;
        View navigationView = findViewById(R.id.bottomNavigationViewMain);
        Intrinsics.checkNotNullExpressionValue(navigationView, "findViewById(R.id.bottomNavigationViewMain)");
        bottomNavigation = (BottomNavigationView) navigationView;
    }

    public static final boolean onNavigationItemSelected(MainActivity mainActivity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Example: navigation_settings moves to page 2 with no smooth scroll; ids outside the
        // three cases change nothing but still return true.
        switch (menuItem.getItemId()) {
            case R.id.navigation_history:
                ViewPager2 historyPager = mainActivity.viewPager;
                if (historyPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPagerMain");
                    historyPager = null;
                }
                historyPager.setCurrentItem(1, false);
                break;
            case R.id.navigation_meter:
                ViewPager2 meterPager = mainActivity.viewPager;
                if (meterPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPagerMain");
                    meterPager = null;
                }
                meterPager.setCurrentItem(0, false);
                break;
            case R.id.navigation_settings:
                ViewPager2 settingsPager = mainActivity.viewPager;
                if (settingsPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPagerMain");
                    settingsPager = null;
                }
                settingsPager.setCurrentItem(2, false);
                break;
        }
        return true;
    }

    public final void setupListeners() {
        BottomNavigationView bottomNavigationView = bottomNavigation;
        ViewPager2 viewPager2 = null;
        if (bottomNavigationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomNavigationViewMain");
            bottomNavigationView = null;
        }
        // Taps drive the pager here, and the page callback below drives the menu the other way.
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
        ViewPager2 currentPager = viewPager;
        if (currentPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPagerMain");
        } else {
            viewPager2 = currentPager;
        }
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // keeps the bottom navigation selection in sync with the swiped page
            @Override
            public void onPageSelected(int position) {
                ViewPager2 pager = viewPager;
                if (pager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPagerMain");
                }
                pager.setCurrentItem(position);
                BottomNavigationView navigationView = bottomNavigation;
                if (navigationView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomNavigationViewMain");
                }
                // Position indexes the menu directly, so the menu items must be in the same order
                // as the pages.
                navigationView.getMenu().getItem(position).setChecked(true);
            }
        });
    }

    public final void handleBackPress() {
        // The first press arms a two-second window and shows a short toast. A second press inside
        // the window finishes the activity. The Timer thread clears the flag after 2000 ms.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            return;
        }
        finish();
    }

    public final class StreetLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(@Nullable BDLocation location) {
            // A null location or an empty street both fall back to the default text, so the stored
            // value is never null.
            String street = !TextUtils.isEmpty(location == null ? null : location.getStreet()) ? location == null ? null : location.getStreet() : "未知";
            Companion companion = MainActivity.Companion;
            Intrinsics.checkNotNullExpressionValue(street, "value");
            companion.setCurrentStreet(street);

            MainActivity mainActivity = MainActivity.this;
            // The action is the package name with "street" appended, so a package a.b gives
            // a.bstreet; setPackage limits delivery to this app.
            mainActivity.sendBroadcast(new Intent(Intrinsics.stringPlus(mainActivity.getPackageName(), "street")).setPackage(mainActivity.getPackageName()).putExtra("street", Companion.getCurrentStreet()));
        }
    }

    public final void requestLocation() {
        // Either fine or coarse location is enough. Without either permission, nothing starts.
        // Each call stops the previous client, then creates, registers and starts a new one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Stopping the old client first keeps an earlier client from still reporting after it
            // is replaced.
            if (locationClient != null) {
                locationClient.stop();
            }
            LocationClient client = new LocationClient(getApplicationContext());
            locationClient = client;
            LocationClient startingClient = null;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLocationClient");
                client = null;
            }
            // The listener and options are set before start(), so the first fix already arrives
            // with them.
            client.registerLocationListener(locationListener);
            LocationClientOption locationClientOption = new LocationClientOption();
            // Address data is requested so that getStreet in the listener can return a value.
            locationClientOption.setIsNeedAddress(true);
            locationClientOption.setNeedNewVersionRgc(true);
            LocationClient optionClient = locationClient;
            if (optionClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLocationClient");
                optionClient = null;
            }
            optionClient.setLocOption(locationClientOption);
            LocationClient currentClient = locationClient;
            if (currentClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLocationClient");
            } else {
                startingClient = currentClient;
            }
            startingClient.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Only request code 120 is handled; a fine-location entry calls requestLocation whether
        // granted or not, and that method checks the permission again.
        if (requestCode == 120) {
            int length = permissions.length;
            int index = 0;
            while (index < length) {
                String permission = permissions[index];
                index++;
                if (Intrinsics.areEqual(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestLocation();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped so it stops delivering fixes once the activity is gone.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setupListeners();
        // Starts location at once when permission was granted earlier; otherwise it waits for a
        // permission result.
        requestLocation();
    }

    /**
     * Static access to instance and currentStreet; the setter rejects null, so currentStreet stays
     * non-null.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final MainActivity getInstance() {
            return MainActivity.instance;
        }

        public final String getCurrentStreet() {
            return MainActivity.currentStreet;
        }

        public final void setCurrentStreet(String street) {
            Intrinsics.checkNotNullParameter(street, "<set-?>");
            MainActivity.currentStreet = street;
        }
    }
}
