// Stand-in for the Baidu location SDK's LocationClient: one fix from the platform's last known location, with its street from the platform Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private final Runnable fix = () -> {
        BDLocation location = new BDLocation(findStreet());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    };

    /** Hands one BDLocation to each listener, posted to the main thread, unless stopped first. */
    public void start() {
        mainHandler.post(fix);
    }

    /** A fix not yet handed on is dropped. */
    public void stop() {
        mainHandler.removeCallbacks(fix);
    }

    /** Null when there is no last known location, no address was asked for, or none was found. */
    @SuppressWarnings("deprecation")
    private String findStreet() {
        Location location = lastKnownLocation();
        if (location == null || !option.needAddress || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getThoroughfare();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The newest fix over all enabled providers; null without one or without permission. */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
