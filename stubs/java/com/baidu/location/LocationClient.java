package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (device location is not rebuilt).
 * From start() on it hands each registered listener a BDLocation for every fix that Android's
 * LocationManager reports on this device (network provider, and GPS when the option opens it,
 * at most one per scan span). requestLocation() hands over nothing by itself: it only subscribes
 * again when start() was refused (no location permission yet), so a listener that asks again
 * waits for the next fix.
 */
public class LocationClient {
    private static final String TAG = "LocationClient";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean subscribed;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        subscribe();
    }

    public void requestLocation() {
        if (started && !subscribed) {
            subscribe();
        }
    }

    private void subscribe() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(false)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                    || (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                continue;
            }
            try {
                // One listener per provider: registering the same listener again replaces it.
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
                        new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                deliver(location);
                            }
                        }, Looper.getMainLooper());
                subscribed = true;
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission for " + provider);
            }
        }
    }

    private void deliver(Location fix) {
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
                option.isNeedAddress ? cityOf(fix) : null);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private String cityOf(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (Exception e) {
            return null;
        }
    }
}
