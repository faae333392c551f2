// Stand-in for Google Play services' BitmapDescriptor: the image a marker is drawn with, here the
// drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=" + mResourceId + "}";
    }
}
