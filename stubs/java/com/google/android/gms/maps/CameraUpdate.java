// Stand-in for Google Play services' CameraUpdate: a camera move, worked out against the camera
// and the size of the map it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, MapView mapView);
    }

    private final Move mMove;

    CameraUpdate(Move move) {
        mMove = move;
    }

    CameraPosition apply(CameraPosition current, MapView mapView) {
        return mMove.apply(current, mapView);
    }
}
