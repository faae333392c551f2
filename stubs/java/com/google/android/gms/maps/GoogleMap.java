// Stand-in for Google Play services' GoogleMap: the map drawn by a MapView. It keeps its markers,
// circles, camera, UI settings, my-location layer and listeners. An open info window is a view
// in the MapView, made by the InfoWindowAdapter (or from the marker title), as the real map
// renders it. Taps come from the renderer's touch input: performMapClick, performMapLongClick,
// performMarkerClick and performInfoWindowClick run what a user's tap on the map, a long press,
// a tap on a marker or on its open info window would.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /**
         * @return true when the click is handled; otherwise the map centres the camera on the
         * marker and opens its info window
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /**
         * The whole window, or null to use the default frame around getInfoContents.
         */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 300;
    private static final int SNAPSHOT_SIZE_WITHOUT_LAYOUT = 256;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Marker.Owner mMarkerOwner = new Marker.Owner() {
        @Override
        public void removeMarker(Marker marker) {
            if (marker == mInfoWindowMarker) {
                hideInfoWindow();
            }
            mMarkers.remove(marker);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            GoogleMap.this.showInfoWindow(marker);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == mInfoWindowMarker;
        }
    };

    private CameraPosition mCamera;
    private boolean mMyLocationEnabled;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnMapClickListener mOnMapClickListener;
    private OnMapLongClickListener mOnMapLongClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMapLoadedCallback mOnMapLoadedCallback;
    private Marker mInfoWindowMarker;
    private View mInfoWindowView;
    private CancelableCallback mAnimationCallback;
    private Runnable mAnimationEnd;

    GoogleMap(MapView mapView, CameraPosition camera) {
        mMapView = mapView;
        mCamera = camera != null ? camera : new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkerOwner, options);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(mCircles, options);
        mCircles.add(circle);
        return circle;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /**
     * The camera takes its final position at once; the callback hears onFinish when the
     * animation's time is up, or onCancel if another camera move comes first.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        setCamera(update);
        if (callback != null) {
            mAnimationCallback = callback;
            mAnimationEnd = new Runnable() {
                @Override
                public void run() {
                    CancelableCallback finished = mAnimationCallback;
                    mAnimationCallback = null;
                    mAnimationEnd = null;
                    finished.onFinish();
                }
            };
            mHandler.postDelayed(mAnimationEnd, durationMs);
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Turns the my-location layer on or off; turning it on needs a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or"
                    + " ACCESS_COARSE_LOCATION");
        }
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    /**
     * The callback runs once, when the map has been laid out (at once, on the main looper, if it
     * already is). A later call replaces a callback that has not run yet.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mOnMapLoadedCallback = callback;
        if (callback != null && mMapView.hasSize()) {
            onMapLoaded();
        }
    }

    public void snapshot(SnapshotReadyCallback callback) {
        snapshot(callback, null);
    }

    /**
     * Draws the map view into the given bitmap, or into a new one when that is null or not of the
     * view's size, and hands it to the callback on the main looper.
     */
    public void snapshot(final SnapshotReadyCallback callback, Bitmap bitmap) {
        int width = mMapView.getWidth();
        int height = mMapView.getHeight();
        if (width == 0 || height == 0) {
            width = SNAPSHOT_SIZE_WITHOUT_LAYOUT;
            height = SNAPSHOT_SIZE_WITHOUT_LAYOUT;
        }
        final Bitmap image = bitmap != null && bitmap.isMutable() && bitmap.getWidth() == width
                && bitmap.getHeight() == height
                ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mMapView.draw(new Canvas(image));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(image);
            }
        });
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /**
     * The circles on the map, in the order they were added.
     */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(mCircles));
    }

    /**
     * A tap on the map away from markers: closes an open info window, then tells the listener.
     */
    public void performMapClick(LatLng point) {
        hideInfoWindow();
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }

    public void performMapLongClick(LatLng point) {
        if (mOnMapLongClickListener != null) {
            mOnMapLongClickListener.onMapLongClick(point);
        }
    }

    /**
     * A tap on a marker: the listener first; unless it handles the click, the camera centres on
     * the marker and its info window opens.
     *
     * @return whether the listener handled the click
     */
    public boolean performMarkerClick(final Marker marker) {
        boolean handled = mOnMarkerClickListener != null
                && mOnMarkerClickListener.onMarkerClick(marker);
        if (!handled) {
            animateCamera(new CameraUpdate(new CameraUpdate.Move() {
                @Override
                public CameraPosition apply(CameraPosition current, MapView mapView) {
                    return new CameraPosition(marker.getPosition(), current.zoom, current.tilt,
                            current.bearing);
                }
            }));
            showInfoWindow(marker);
        }
        return handled;
    }

    /**
     * A tap on the open info window of the marker; nothing happens when its window is not open.
     */
    public void performInfoWindowClick(Marker marker) {
        if (marker == mInfoWindowMarker && mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void onMapLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback callback = mOnMapLoadedCallback;
                mOnMapLoadedCallback = null;
                if (callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    private void setCamera(CameraUpdate update) {
        CameraPosition camera = update.apply(mCamera, mMapView);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, camera.zoom));
        mCamera = new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
    }

    private void cancelAnimation() {
        if (mAnimationEnd != null) {
            mHandler.removeCallbacks(mAnimationEnd);
            CancelableCallback cancelled = mAnimationCallback;
            mAnimationCallback = null;
            mAnimationEnd = null;
            cancelled.onCancel();
        }
    }

    /**
     * Opens the marker's window in place of any open one. The adapter's whole window comes first,
     * then its contents; without either, a marker with a title shows the title and one without
     * shows no window.
     */
    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View view = null;
        if (mInfoWindowAdapter != null) {
            view = mInfoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            if (TextUtils.isEmpty(marker.getTitle())) {
                return;
            }
            TextView title = new TextView(mMapView.getContext());
            title.setText(marker.getTitle());
            view = title;
        }
        mInfoWindowMarker = marker;
        mInfoWindowView = view;
        mMapView.addInfoWindow(view);
    }

    private void hideInfoWindow() {
        if (mInfoWindowView != null) {
            mMapView.removeView(mInfoWindowView);
        }
        mInfoWindowMarker = null;
        mInfoWindowView = null;
    }

    private boolean hasPermission(String permission) {
        return mMapView.getContext().checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
