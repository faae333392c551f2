// Stand-in for Google Play services' LocationServices: the location API a GoogleApiClient adds,
// and its fused location provider, which here hands on to the platform's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    private static final PlatformFusedLocationApi FUSED = new PlatformFusedLocationApi();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>(FUSED);

    public static final FusedLocationProviderApi FusedLocationApi = FUSED;

    private LocationServices() {
    }
}
