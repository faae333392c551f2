// Stand-in for Google Play services' GoogleMap: the map shown by a MapView. It keeps its markers,
// circles, camera, UI settings, my-location layer and listeners. An open info window is a view
// in the MapView, made by the InfoWindowAdapter (or from the marker title), as the real map
// renders it. The stand-in takes no touch input: a run calls performMapClick,
// performMapLongClick, performMarkerClick and performInfoWindowClick to do what a user's tap on
// the map, a long press, a tap on a marker or on its open info window would.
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

    /**
     * Kept for animateCamera's signature; the stand-in never calls it.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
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
        setCamera(update);
    }

    /**
     * Nothing is animated: the camera takes its final position at once.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(update);
    }

    /**
     * As animateCamera(update); the app passes no callback (null), so none is called.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        setCamera(update);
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
     * Draws the map view into a new bitmap and hands it to the callback on the main looper. The
     * app passes no bitmap to reuse (null).
     */
    public void snapshot(final SnapshotReadyCallback callback, Bitmap bitmap) {
        int width = mMapView.getWidth();
        int height = mMapView.getHeight();
        if (width == 0 || height == 0) {
            width = SNAPSHOT_SIZE_WITHOUT_LAYOUT;
            height = SNAPSHOT_SIZE_WITHOUT_LAYOUT;
        }
        final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mMapView.draw(new Canvas(image));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(image);
            }
        });
    }

    /**
     * A copy of the markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /**
     * A copy of the circles on the map, in the order they were added.
     */
    public List<Circle> getCircles() {
        return new ArrayList<>(mCircles);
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
