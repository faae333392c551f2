package org.jalbenex.android.callback;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

/**
 * Redeclares the map snapshot callback so implementations can be referenced by this app's own
 * type.
 */
public interface MapSnapshotReadyCallback extends GoogleMap.SnapshotReadyCallback {

    /**
     * Callback invoked when snapshot ready to be saved
     */
    @Override
    void onSnapshotReady(Bitmap snapshot);
}
