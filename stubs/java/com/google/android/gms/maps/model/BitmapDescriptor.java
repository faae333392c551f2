// Stand-in for Google Play services' BitmapDescriptor: the image a marker is drawn with. The
// stand-in map draws no markers, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
