/*
 * Stand-in for the Baidu location SDK's client (a location device service no registry serves).
 * After start(), and then every scanSpan ms (when it is 1000 or more) until stop(), it hands its
 * listeners the newest fix that Android's LocationManager has, so the host's location drives it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            BDLocation location = lastFix();
            // With no fix, this stub calls no listener; the Baidu SDK instead delivers a
            // BDLocation whose location type code marks the failure.
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                if (!option.isOpenGps() && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException noPermission) {
            return null;
        }
        if (best == null) {
            return null;
        }
        // Coordinates go out as Android reports them, and the option's coorType is never applied,
        // unlike the Baidu SDK, which returns them in the set coordinate type.
        BDLocation location = new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy());
        if ("all".equals(option.getAddrType()) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    location.city = address.getLocality();
                    location.district = address.getSubLocality();
                    location.addrStr = address.getAddressLine(0);
                }
            } catch (java.io.IOException noGeocoder) {
                // the fix goes out without an address
            }
        }
        return location;
    }
}
