/*
 * Shows a Google map on which the user picks a point to search around, tracks the device position
 * through the fused location provider, and hands off to a result list. onCreate reads the
 * arguments and builds the API client, onActivityCreated initialises maps and restores any saved
 * camera, onStart connects the client, and onConnected starts location updates and takes the last
 * known fix. Each fix passes through locationAvailable, which writes the static MolState fields,
 * redraws the user marker and centres the camera once. Taps pin a point and draw its 50 km circle,
 * while long presses, marker clicks and place searches call goToLocation, which sets bSearching
 * and loads ResultListFragment after a delay; onResume clears bSearching again.
 */
package org.jalbenex.android.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.jalbenex.android.R;
import org.jalbenex.android.adapters.LocationInfoWindowAdapter;
import org.jalbenex.android.callbacks.MapInteractionCallbacks;
import org.jalbenex.android.callbacks.MapSnapshotReadyCallback;
import org.jalbenex.android.model.Place;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.ui.widget.PlaceSearchDialog;
import com.google.maps.android.SphericalUtil;
import org.jalbenex.android.util.Utils;

public class MolMapFragment extends
        Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener {
    protected static final String TAG = "MolMapFragment";
    /**
     * Turns false once MapsInitializer throws; initializeMap then never fetches or sets up a map.
     */
    private boolean bMapsSupported = true;
    /**
     * Taken from the arguments; it decides whether the first fix and setUpMap zoom to the user at
     * zoom 8, and it seeds bDisplayEnableDialog.
     */
    private boolean bZoomToUserLocation = true;
    /**
     * Set after the first fix has centred the camera, and not reset anywhere here, so the fragment
     * centres on a fix only once.
     */
    private boolean bCenteredOnFix = false;
    /**
     * While true, every fix in locationAvailable calls goToLocation on the user position; onPause
     * clears it.
     */
    private boolean bStartSearch = false;
    /**
     * True from goToLocation until the next onResume; while set, taps add no pin and fixes no
     * longer overwrite MolState.latLng.
     */
    private boolean bSearching = false;
    /**
     * Limits the location-services prompt in onConnected to one showing.
     */
    private boolean bDisplayEnableDialog = true;

    private MapInteractionCallbacks mListener;

    private MapView mMapView;
    private GoogleMap mMap;
    /**
     * Filled in onDestroyView or from the saved bundle; setUpMap prefers it over any zoom to the
     * user.
     */
    private CameraPosition mSavedCameraPosition;
    protected GoogleApiClient mGoogleApiClient;
    protected Location mLastLocation;

    /**
     * The search pin and radius circle are removed by clearMap before a new point is drawn, and
     * the user marker is replaced by drawUserLocation.
     */
    private Marker mSearchLocationMarker;
    private Marker mUserLocationMarker;
    private Circle mSearchRadiusCircle;

    private LinearLayout mSearchArea;
    /**
     * A single touch delivers several events, such as down and up, so this flag keeps one dialog
     * open until it is dismissed.
     */
    private boolean bPlaceSearchOpen = false;
    private PlaceSearchDialog mPlaceSearchDialog;

    public MolMapFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are read back in onCreate; for example newInstance(false, true) gives no auto
     * zoom, no location prompt, and a search on the first fix.
     */
    public static MolMapFragment newInstance(boolean zoom, boolean startSearch) {
        MolMapFragment fragment = new MolMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("zoomToUserLocation", zoom);
        bundle.putBoolean("startSearch", startSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("MF.onCreate");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Without arguments the field defaults stay: zoom true, start search false.
        if (bundle != null) {
            bZoomToUserLocation = bundle.getBoolean("zoomToUserLocation", true);
            bStartSearch = bundle.getBoolean("startSearch", false);
        }

        // The location-services prompt is offered only when the fragment wants to zoom to the
        // user.
        bDisplayEnableDialog = bZoomToUserLocation;

        // The client is built once here, connected in onStart and disconnected in onStop.
        buildGoogleApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout parent = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_mol_map, container, false);
        mMapView = (MapView) parent.findViewById(R.id.map);

        mSearchArea = (LinearLayout) parent.findViewById(R.id.search_area);
        // Returning true consumes every touch on the search area, so touches open the dialog and
        // never reach the map beneath.
        mSearchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!bPlaceSearchOpen) {
                    displayPlaceSearch();
                    bPlaceSearchOpen = true;
                }

                return true;
            }
        });

        return parent;
    }

    /**
     * Registers this fragment for both connection callbacks; it must run before onStart calls
     * connect.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance and its fields survive configuration changes, so onCreate and the client
        // build are not repeated then.
        setRetainInstance(true);

        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // Any non-zero code means Play services are unavailable; the search area is then hidden so
        // no place search can start.
        if (errorCode > 0) {
            GooglePlayServicesUtil.showErrorNotification(errorCode, getActivity());
            mSearchArea.setVisibility(View.GONE);
        }

        // Reads the key written by onSaveInstanceState.
        if (savedInstanceState != null) {
            Parcelable cameraPosition = savedInstanceState.getParcelable("cameraposition");
            if (cameraPosition != null) {
                mSavedCameraPosition = CameraPosition.builder((CameraPosition) cameraPosition).build();
            }
        }

        // On failure bMapsSupported stays false, so initializeMap skips the map for this instance.
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            bMapsSupported = false;
            System.out.println("Error with MapsInitializer");
            e.printStackTrace(System.out);
        }

        if (mMapView != null) {
            // The MapView needs its lifecycle forwarded; this fragment passes onCreate, onResume,
            // onPause, onDestroy, onLowMemory and onSaveInstanceState to it.
            mMapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous; onConnected or onConnectionFailed follows.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets taps place pins again after returning from the result list.
        bSearching = false;
        mMapView.onResume();
        initializeMap();

        // When the client is already connected, updates restart here; otherwise onConnected starts
        // them.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
        // Clearing this makes the automatic search happen only during the first resumed period.
        bStartSearch = false;
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // The camera is kept so setUpMap can restore it when the view is recreated; without a
            // map (maps unsupported or none obtained) there is none to keep. If the view was never
            // created this throws, and the process is restarted instead.
            if (mMap != null) {
                mSavedCameraPosition = mMap.getCameraPosition();
            }
            mMap = null;
            mMapView.onDestroy();
        } catch (NullPointerException e) {
            System.out.println("Got the NPE. Restarting app.");
            restart(getActivity());
        }
    }

    private void restart(Context context) {
        // Schedules a relaunch of MolActivity 100 ms ahead through AlarmManager and then ends the
        // process; FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same id.
        Intent mStartActivity = new Intent(context, MolActivity.class);
        int mPendingIntentId = 987654;
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The view state and camera are saved only when a map was obtained; onActivityCreated
        // reads the camera back.
        if (mMap != null && mMapView != null) {
            mMapView.onSaveInstanceState(outState);
            outState.putParcelable("cameraposition", mMap.getCameraPosition());
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested before the last location is read, so a fix can still arrive when
        // none is cached.
        startLocationUpdates();

        // Returns null when no fix is cached, which leads to the prompt branch.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            Log.i(TAG, "Current location: " + mLastLocation.toString());
            locationAvailable();
        } else {
            Log.i(TAG, "Last location not found. Setting up a listener...");

            // The callback can arrive after the fragment is detached, so a dialog is built only
            // while an activity exists.
            if (bDisplayEnableDialog && getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.prompt_location_services_title)
                        .setMessage(R.string.prompt_location_services_message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.menu_settings,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, 1);
                                    }
                                }
                        )
                        .setNegativeButton(R.string.button_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

                // Keeps the prompt from appearing again on later reconnects.
                bDisplayEnableDialog = false;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // Reconnects straight away; onConnected then requests updates again.
        mGoogleApiClient.connect();
    }

    public void onDisconnected() {
        Log.i(TAG, "Disconnected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "Location changed!");
        Log.i(TAG, location.toString());

        if (location != null) {
            mLastLocation = location;
            locationAvailable();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap only pins the point and draws its circle, without opening the result list.
        addMarkerToLocation(latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press pins the point and also opens the result list after 500 ms.
        addMarkerToLocation(latLng);
        goToLocation(latLng);

        Utils.sendLocationEvent(getActivity(), "Browse - Map", String.format("%f, %f", latLng.latitude, latLng.longitude));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        goToLocation(marker.getPosition());

        Utils.sendLocationEvent(getActivity(), "Browse - Map", String.format("%f, %f", marker.getPosition().latitude, marker.getPosition().longitude));

        // Returning false keeps the map's default marker handling, its info window and camera
        // move, after goToLocation.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        goToLocation(marker.getPosition());
        Utils.sendLocationEvent(getActivity(), "Browse - Map", String.format("%f, %f", marker.getPosition().latitude, marker.getPosition().longitude));
    }

    private void initializeMap() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null && bMapsSupported) {
            // The view is looked up again through the activity; getMap can give null, and then
            // setUpMap is skipped until a later resume.
            mMapView = (MapView) getActivity().findViewById(R.id.map);
            mMap = mMapView.getMap();
        }

        // Runs on every resume, registering the listeners again and redrawing the user marker.
        if (mMap != null && mMapView != null && bMapsSupported) {
            setUpMap();
        }
    }

    private void setUpMap() {
        mMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(getActivity()));
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);

        // The camera is chosen in order: saved position, then the user at zoom 8, then the user at
        // zoom 3 over 900 ms; with none of these the camera is left as it is.
        if (mSavedCameraPosition != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(mSavedCameraPosition));
        } else if (MolState.userLatLng != null) {
            if (bZoomToUserLocation) {
                centerCurrentLocation();
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        MolState.userLatLng, 3f), 900, null);
            }
        }

        drawUserLocation();
    }
    
    public void doSnapshot(MapSnapshotReadyCallback callback, Bitmap bitmap) {
        System.out.println("In map snapshot");
        // A null callback does nothing; otherwise mMap must already be set.
        if (callback != null) {
            mMap.snapshot(callback, bitmap);
            System.out.println("Snapshot callback done!");
        }
    }
        
    private void startLocationUpdates() {
        // High accuracy, an update every 10 s and none faster than every 5 s, all delivered to
        // onLocationChanged.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        PendingResult<Status> result = LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, locationRequest, this);

        // The registration result is only logged; a failure does not stop the fragment.
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    Log.i(TAG, "Waiting for location...");
                } else if (status.hasResolution()) {
                    Log.i(TAG, "Waiting for location... has resolution");
                } else {
                    Log.e(TAG, "Registering failed: " + status.getStatusMessage());
                }
            }
        });
    }

    private void stopLocationUpdates() {
        // Removing updates needs a connected client, and onPause can run after onStop has
        // disconnected it.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    private void locationAvailable() {
        // Without a map the fix stays in mLastLocation and the shared state is not updated until a
        // later fix arrives. The user position is set to the fix, and so is the search point
        // unless a chosen point is waiting for its results (bSearching).
        if (mLastLocation != null && mMap != null) {
            MolState.userLatLng = new LatLng(mLastLocation.getLatitude(),
                                             mLastLocation.getLongitude());
            if (!bSearching) {
                MolState.latLng = MolState.userLatLng;
            }
            drawUserLocation();

            // Only the first fix centres the camera, so later fixes keep the user's panning.
            if (bZoomToUserLocation && !bCenteredOnFix) {
                centerCurrentLocation();
                bCenteredOnFix = true;
            }
            
            // With bStartSearch, each fix until onPause calls goToLocation, and each of those
            // calls schedules another result-list load.
            if (bStartSearch) {
                goToLocation(MolState.userLatLng);

                Utils.sendLocationEvent(getActivity(), "Browse - User", String.format("%f, %f", MolState.userLatLng.latitude, MolState.userLatLng.longitude));
            }
        }
    }

    private void drawUserLocation() {
        try {
            // Removing the old marker first keeps a single user marker on the map.
            if (mUserLocationMarker != null) {
                mUserLocationMarker.remove();
            }

            // If mMap is null, the NullPointerException below is swallowed and no marker is drawn.
            if (MolState.userLatLng != null) {
                mUserLocationMarker = mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_user_location_two))
                        .anchor(0.5f, 0.5f)
                        .flat(false)
                        .position(MolState.userLatLng));
            }
        } catch (NullPointerException e) {
            // Map not ready yet
        }
    }

    private void clearMap() {
        if (mSearchLocationMarker != null) {
            mSearchLocationMarker.remove();
        }

        if (mSearchRadiusCircle != null) {
            mSearchRadiusCircle.remove();
        }
    }

    private void onSelectLocationChange() {
        // Hands over to ResultListFragment under the tag "taxa" through Utils.loadFragment.
        Utils.loadFragment(getActivity().getSupportFragmentManager(), new ResultListFragment(), "taxa");
    }

    private void displayPlaceSearch() {
        PlaceSearchDialog dialog = new PlaceSearchDialog(getActivity(), new PlaceSearchDialog.OnPlacerSelectedListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // A chosen place uses the lat/lng overload and so the longer 2000 ms delay.
                goToLocation(place.getLat(), place.getLng());

                Utils.sendLocationEvent(getActivity(), "Search", place.getAddress());
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bPlaceSearchOpen = false;
            }
        });
        dialog.show();
    }

    public void centerCurrentLocation() {
        LatLng latLng = MolState.userLatLng;

        if (latLng == null) {
            // Without a user position the camera goes to 0,0; either way it animates to zoom 8
            // over 900 ms.
            latLng = new LatLng(0d, 0d);
        }

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                latLng, 8f), 900, null);
    }

    public void drawSampleRegion() {
        if (MolState.latLng != null) {
            // The circle is 50000 m around MolState.latLng, with alpha 100 and 75 out of 255 for
            // stroke and fill; it is stored so clearMap can remove it.
            CircleOptions opt = new CircleOptions()
                    .center(MolState.latLng)
                    .radius(50000d)
                    .strokeWidth(3.0f)
                    .strokeColor(Color.argb(100, 66, 134, 5))
                    .fillColor(Color.argb(75, 211, 223, 180));

            mSearchRadiusCircle = mMap.addCircle(opt);

            // Zoom is raised to at least 5 and never lowered: a current zoom of 3 becomes 5, and
            // 10 stays 10.
            float currentZoom = mMap.getCameraPosition().zoom;
            if (currentZoom < 5) {
                currentZoom = 5f;
            }
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    MolState.latLng, currentZoom), 1000, null);
        }
    }

    public void addMarkerToLocation(LatLng latLng) {
        // Ignored while a search is pending, so the chosen point and MolState.latLng stay fixed
        // until onResume.
        if (!bSearching) {
            clearMap();
            MolState.latLng = latLng;
            drawSampleRegion();
            // The info window is opened at once so the pin's title shows without a tap.
            mSearchLocationMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(getString(R.string.map_search_area_search_pin)));
            mSearchLocationMarker.showInfoWindow();
        }
    }

    /**
     * This overload uses the 2000 ms delay; the LatLng-only overload uses 500 ms.
     */
    public void goToLocation(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        goToLocation(latLng, true);
    }

    public void goToLocation(LatLng latLng) {
        goToLocation(latLng, false);
    }

    public void goToLocation(LatLng latLng, boolean delay) {
        if(MolState.userLatLng != null) {
            // The user counts as in the location within 50 km, the same radius as the drawn
            // circle; for example 30 km gives true and 60 km false. Without a user position the
            // flag is left unchanged.
            MolState.userInLocation = SphericalUtil.computeDistanceBetween(MolState.userLatLng, latLng) <= 50000;
        }
        
        MolState.latLng = latLng;
        // Set before the delay, so taps made while the list is pending cannot move the point.
        bSearching = true;

        // The delay in milliseconds: 2000 when delay is true, 500 otherwise.
        int i = 2000;
        if (!delay) {
            i = 500;
        }
        
        // The handler uses the looper of the calling thread, which is the UI thread for every
        // caller here. The list opens only if the map is still resumed when the delay ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
                public void run(){
                    if (isResumed()) {
                        MolMapFragment.this.onSelectLocationChange();
                    }
                }
            }, i);
    }
}
