/*
 * Keeps one location client per key in a static map until that client is released. Callers set a
 * listener with initLocation, optionally choose high accuracy, then call locationRequest for each
 * fix. The system calls onLocationChanged on the main looper, which looks up the address if asked
 * and passes an AHLocation to the listener. The map is guarded by the class lock, which both
 * getLocationInstance and locationRelease take.
 */
package com.calbedor.mainlib.common.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location clients on android.location: one per key, until it is released.
 */
public class AHMapLocationFactory {
    private static final Map<String, LocationClient> sClients = new HashMap<String, LocationClient>();

    /**
     * needAddress: look up the fix's city and address with Geocoder.
     */
    public static synchronized IAHMapLocation getLocationInstance(String key, boolean needAddress, Context context) {
        // A key already in use returns its existing client. The needAddress and context of later
        // calls are ignored.
        LocationClient client = sClients.get(key);
        if (client == null) {
            client = new LocationClient(key, needAddress, context);
            sClients.put(key, client);
        }
        return client;
    }

    private static final class LocationClient implements IAHMapLocation, LocationListener {
        private final String mKey;
        private final boolean mNeedAddress;
        private final Geocoder mGeocoder;
        private final LocationManager mLocationManager;
        private ILocationOKListener mListener;
        /**
         * False until set, so requests use the network provider by default.
         */
        private boolean mHighAccuracy;

        LocationClient(String key, boolean needAddress, Context context) {
            mKey = key;
            mNeedAddress = needAddress;
            mGeocoder = new Geocoder(context);
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public void initLocation(ILocationOKListener listener) {
            mListener = listener;
        }

        @Override
        public void setHightAccuracyMode(boolean highAccuracy) {
            mHighAccuracy = highAccuracy;
        }

        /**
         * High accuracy locates by GPS, else by network.
         */
        @Override
        public void locationRequest() {
            String provider = mHighAccuracy ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            try {
                if (mLocationManager.isProviderEnabled(provider)) {
                    // Asks for exactly one fix, delivered on the main thread to onLocationChanged.
                    // Later fixes need another request.
                    mLocationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                    return;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or no such provider: no fix possible.
            }
            if (mListener != null) {
                // Reached when the provider is off or the request threw. Errors carry no location,
                // and with no listener they are dropped.
                mListener.onError(null);
            }
        }

        @Override
        public void locationStop() {
            // Also cancels a pending single request, so no result arrives afterwards.
            mLocationManager.removeUpdates(this);
        }

        @Override
        public void locationRelease() {
            locationStop();
            synchronized (AHMapLocationFactory.class) {
                // Uses the same lock as getLocationInstance, so the next call with this key builds
                // a new client. A reference still held to this one keeps working, but it is no
                // longer shared.
                sClients.remove(mKey);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            String city = null;
            String address = null;
            // Without a Geocoder on the device, or when no address was asked for, city and address
            // stay null.
            if (mNeedAddress && Geocoder.isPresent()) {
                try {
                    List<Address> found = mGeocoder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        // Only the first match is used, and its locality or address line may
                        // itself be null.
                        city = found.get(0).getLocality();
                        address = found.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    // The fix stands without city and address.
                }
            }
            if (mListener != null) {
                // A fix that arrives before initLocation is dropped.
                mListener.onComplete(new AHLocation(location.getLatitude(), location.getLongitude(), city, address));
            }
        }
    }
}
