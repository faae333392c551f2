// Stand-in for the fused location provider of Google Play services: fuses the platform's own
// providers. The last location is the newest of the GPS, network and fused providers' last known
// fixes; updates come from the platform's providers (GPS and network for high accuracy, network
// otherwise) through a platform listener that hands each fix to the caller's listener.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlatformFusedLocationApi implements FusedLocationProviderApi, Api.DisconnectListener {

    private static final int STATUS_SUCCESS = 0;

    /**
     * Per client: the caller's listeners and the platform listeners that feed them.
     */
    private final Map<GoogleApiClient, Map<LocationListener, android.location.LocationListener>>
            mRegistrations = new HashMap<>();

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        LocationManager manager = locationManager(client);
        List<String> providers = manager.getAllProviders();
        Location newest = null;
        for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER)) {
            if (!providers.contains(provider)) {
                continue;
            }
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                                                        LocationRequest request,
                                                        final LocationListener listener) {
        checkConnected(client);
        // A second request with the same listener replaces the first.
        removeLocationUpdates(client, listener);
        LocationManager manager = locationManager(client);
        List<String> providers = manager.getAllProviders();
        List<String> wanted = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                : Arrays.asList(LocationManager.NETWORK_PROVIDER);
        // The platform listener's other methods have default bodies that do nothing.
        android.location.LocationListener platformListener =
                location -> listener.onLocationChanged(location);
        for (String provider : wanted) {
            if (providers.contains(provider)) {
                // The fastest interval is the most often the caller accepts a fix.
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
                        platformListener, Looper.myLooper());
            }
        }
        Map<LocationListener, android.location.LocationListener> listeners =
                mRegistrations.get(client);
        if (listeners == null) {
            listeners = new HashMap<>();
            mRegistrations.put(client, listeners);
        }
        listeners.put(listener, platformListener);
        return PendingResults.immediatePendingResult(new Status(STATUS_SUCCESS));
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
                                                       LocationListener listener) {
        checkConnected(client);
        Map<LocationListener, android.location.LocationListener> listeners =
                mRegistrations.get(client);
        if (listeners != null) {
            android.location.LocationListener platformListener = listeners.remove(listener);
            if (platformListener != null) {
                locationManager(client).removeUpdates(platformListener);
            }
        }
        return PendingResults.immediatePendingResult(new Status(STATUS_SUCCESS));
    }

    @Override
    public void onDisconnect(GoogleApiClient client) {
        Map<LocationListener, android.location.LocationListener> listeners =
                mRegistrations.remove(client);
        if (listeners != null) {
            LocationManager manager = locationManager(client);
            for (android.location.LocationListener platformListener : listeners.values()) {
                manager.removeUpdates(platformListener);
            }
        }
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
