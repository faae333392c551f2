// Stand-in for Google Play services' MapView: the view that shows a GoogleMap. Its owner forwards
// the lifecycle calls; onCreate makes the map (with the camera saved by onSaveInstanceState),
// getMapAsync hands it over on the main looper (the map fragments call onCreate right after
// making the view, before anyone can ask), and the map counts as loaded once the view has been
// laid out. An open info window is a child view.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GoogleMap mMap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMap == null) {
            CameraPosition camera = savedInstanceState != null
                    ? (CameraPosition) savedInstanceState.getParcelable(STATE_CAMERA) : null;
            mMap = new GoogleMap(this, camera);
        }
    }

    // The stand-in map has no renderer thread, location layer or tile cache to start, stop or
    // trim, so these lifecycle calls have nothing to do.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    /**
     * Map-ready callbacks that have not run yet are dropped.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null) {
            outState.putParcelable(STATE_CAMERA, mMap.getCameraPosition());
        }
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /**
     * The old synchronous form: the map, or null before onCreate.
     */
    public GoogleMap getMap() {
        return mMap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMap != null && hasSize()) {
            mMap.onMapLoaded();
        }
    }

    boolean hasSize() {
        return getWidth() > 0 && getHeight() > 0;
    }

    void addInfoWindow(View view) {
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
