// Stand-in for Google Play services' Marker: a pin on the map. Its info window (at most one is
// open on a map) and its removal go through the map that holds it.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * The map side of a marker.
     */
    public interface Owner {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Owner mOwner;
    private final LatLng mPosition;
    private final String mTitle;

    public Marker(Owner owner, MarkerOptions options) {
        if (options.mPosition == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        mOwner = owner;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showInfoWindow() {
        mOwner.showInfoWindow(this);
    }

    public void remove() {
        mOwner.removeMarker(this);
    }
}
