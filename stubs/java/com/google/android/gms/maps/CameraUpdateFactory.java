// Stand-in for Google Play services' CameraUpdateFactory: makes camera moves. Fitting bounds uses
// the Web Mercator projection of the real map (a 256 dp world tile at zoom 0, doubling with each
// zoom level) and the map view's laid-out size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final double TILE_SIZE_DP = 256.0;
    private static final double MAX_MERCATOR_LATITUDE = 85.05112878;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition camera) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, MapView mapView) {
                return camera;
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, MapView mapView) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        });
    }

    /**
     * The widest zoom, centred on the bounds, that shows all of them inside the map less padding
     * pixels on each side. Needs a laid-out map, as the real one does.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, MapView mapView) {
                if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds,"
                            + " int): Map size can't be 0. Most likely, layout has not yet occured"
                            + " for the map view.");
                }
                float density = mapView.getResources().getDisplayMetrics().density;
                double widthDp = Math.max(1, mapView.getWidth() - 2 * padding) / density;
                double heightDp = Math.max(1, mapView.getHeight() - 2 * padding) / density;

                double west = x(bounds.southwest.longitude);
                double spanX = x(bounds.northeast.longitude) - west;
                if (spanX < 0) {
                    // The bounds cross the 180th meridian.
                    spanX += 1.0;
                }
                double north = y(bounds.northeast.latitude);
                double spanY = y(bounds.southwest.latitude) - north;

                double zoom = Math.min(log2(widthDp / (TILE_SIZE_DP * spanX)),
                        log2(heightDp / (TILE_SIZE_DP * spanY)));
                double centerX = (west + spanX / 2) % 1.0;
                double centerY = north + spanY / 2;
                LatLng center = new LatLng(latitude(centerY), centerX * 360.0 - 180.0);
                return new CameraPosition(center, (float) zoom, current.tilt, current.bearing);
            }
        });
    }

    /**
     * Longitude to a world fraction, 0 at 180 W and 1 at 180 E.
     */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /**
     * Latitude to a world fraction, 0 at the top of the Mercator map and 1 at the bottom.
     */
    private static double y(double latitude) {
        double lat = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double y) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
