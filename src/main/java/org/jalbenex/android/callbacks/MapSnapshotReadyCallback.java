/*
 * Extends the Google Maps snapshot callback and redeclares onSnapshotReady, so implementers
 * receive the captured map as a Bitmap.
 */
package org.jalbenex.android.callbacks;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

public interface MapSnapshotReadyCallback extends GoogleMap.SnapshotReadyCallback {
    public void onSnapshotReady(Bitmap snapshot);
}
