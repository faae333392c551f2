/*
 * Runs the main map screen. It builds a Google API client for fused location and receives the map
 * asynchronously. Map taps, marker taps, drawer choices and the two floating buttons become a
 * chosen point in the shared MolState, and that point opens TaxaListActivity. Lifecycle callbacks
 * drive the client: onStart connects, onConnected reads the last location and starts updates,
 * onPause stops them and onStop disconnects, while a resolving-error flag blocks reconnects and
 * hides controls until the Play services resolution returns. The bSearching flag ties the
 * selection steps together: goToLocation sets it, addMarkerToLocation ignores taps while it is
 * set, and onResume clears it. On creation the activity also loads preferences into MolState and
 * starts a region download when none is stored, and each resume schedules a ping to the server at
 * most once a day.
 */
package org.jalbenex.android.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.maps.android.SphericalUtil;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import io.realm.Realm;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.jalbenex.android.R;
import org.jalbenex.android.adapter.LocationInfoWindowAdapter;
import org.jalbenex.android.callback.MapSnapshotReadyCallback;
import org.jalbenex.android.model.User;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;
import org.jalbenex.android.util.Helper;
import org.jalbenex.android.util.StorageHelper;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main activity class for the MOL android application
 */
public class MolActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener,
        MapSnapshotReadyCallback {

    private static final int REQUEST_LOCATION_PERM = 2001;
    /**
     * Constant defining the interval between location updates in milliseconds
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 20000;
    /**
     * Constant defining the fastest interval between location updates in milliseconds
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request codes that onActivityResult uses to tell results apart, so each value must stay
     * distinct; REQUEST_RESOLVE_ERROR is also handed to the Play services error dialog in
     * showErrorDialog.
     */
    protected static final int REQUEST_RESOLVE_ERROR = 1001;
    protected static final int REQUEST_PLACE_RESULT = 1002;
    protected static final int REQUEST_LOCATION_RESULT = 1003;
    protected static final int REQUEST_SETTINGS_RESULT = 1004;
    protected static final String DIALOG_ERROR = "dialog_error";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Preference key holding the epoch milliseconds of the last ping that returned a result;
     * pingHost reads it with a default of 0.
     */
    private static final String PREF_LAST_PING_ON = "last_ping_on";
    protected static final String TAG = "MolActivity";
    /**
     * Keys used for persisting information through application restarts
     */
    protected static final String STATE_RESOLVING_ERROR = "resolving_error";
    /**
     * Bundle keys written in onSaveInstanceState and read back in updateValuesFromBundle; renaming
     * one side without the other loses that value when the activity is recreated.
     */
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected static final String LOCATION_KEY = "location-key";
    /**
     * {@link Circle} object holding the selected user area on the map
     */
    private Circle mSearchRadiusCircle;
    /**
     * {@link Marker} object holding the custom search marker on the map
     */
    private Marker mSearchLocationMarker;
    /**
     * {@link Marker} object holding the user's actual location marker on the map
     */
    private Marker mUserLocationMarker;
    /**
     * {@link GoogleMap} object corresponding to the map contained within our activity
     */
    protected GoogleMap mMap;
    /**
     * GoogleApiClient {@link GoogleApiClient} required for location and all used google services
     * for the lifetime of the app
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Object {@link LocationRequest} used to create a location request animated by the GoogleApi Client
     */
    protected LocationRequest mLocationRequest;
    /**
     * Current user's {@link Location} object
     */
    protected Location mCurrentLocation;
    /**
     * Flag for when there has been a Google API client error
     */
    protected boolean mResolvingError;
    /**
     * Flag indicating whether the user is requesting location updates
     */
    protected boolean mRequestingLocationUpdates;
    /**
     * Flag indicating whether this the initial app load
     */
    protected boolean mInitialLoad;
    /**
     * Flag indicating whether the user has learned how to navigate with the drawers on the main menu
     */
    private boolean mUserLearnedDrawer;
    /**
     * Bar indicating the selected search area
     */
    private LinearLayout mSearchArea;
    /**
     * Floating action button to request the user's current location
     */
    private FloatingActionButton mUserLocation;

    /**
     * Drawer container, opened by the home button and on first launch, and closed after a
     * navigation item is picked.
     */
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;

    /**
     * Set by goToLocation once a point is being sent to the species list, and cleared only in
     * onResume. While it is true, map taps add no marker and location fixes leave MolState.latLng
     * alone, so the pending point survives the launch delay.
     */
    private boolean bSearching = false;

    /**
     * Floating action button to search from the user's current location
     */
    private FloatingActionButton mSearchUserLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so MolState and the app language are set from preferences
        // before the layout and its click handlers exist.
        setupState();
        setContentView(R.layout.activity_mol);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mToolbar = toolbar;
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }
        mUserLocation = (FloatingActionButton) findViewById(R.id.fab_location);
        mUserLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerCurrentLocation();
            }
        });

        mSearchUserLocation = (FloatingActionButton) findViewById(R.id.fab_search);
        // SRC_ATOP keeps the icon's shape and paints its pixels opaque white.
        mSearchUserLocation.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        mSearchUserLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerAndStartSearchInCurrentLocation();
            }
        });

        mSearchArea = (LinearLayout) findViewById(R.id.search_area);
        mSearchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea();
            }
        });

        // These defaults must come before updateValuesFromBundle, which overwrites them from a
        // saved bundle on recreation.
        mResolvingError = false;
        mRequestingLocationUpdates = true;
        mInitialLoad = true;
        updateValuesFromBundle(savedInstanceState);
        // Builds the client and its location request without connecting; onStart connects, and
        // mGoogleApiClient is non-null by then for onStart, onResume and onPause.
        buildGoogleApiClient();

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mMap stays null until then; several methods
        // below check it before use.
        mapFragment.getMapAsync(this);

        // mUserLearnedDrawer was read in setupState before that preference was set to true, so the
        // drawer opens by itself only on the first launch.
        if (!mUserLearnedDrawer) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
        downloadRegionsList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mol, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home opens the drawer. The issue item requests an asynchronous map snapshot that arrives
        // in onSnapshotReady. Other items go to the superclass.
        switch (id) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
            case R.id.menu_issue:
                if (mMap != null) {
                    mMap.snapshot(this);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Retaining state
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The location is saved because onConnected only queries the last known location when
        // mCurrentLocation is null. A recreated activity can therefore center on the restored
        // value without waiting for a new fix.
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
        outState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
        outState.putParcelable(LOCATION_KEY, mCurrentLocation);
    }

    /**
     * Connect our API client
     */
    @Override
    protected void onStart() {
        super.onStart();
        // No connection attempt is made while a resolution is in progress; onActivityResult
        // reconnects once the user resolves the problem.
        if (!mResolvingError) {
            if (!mGoogleApiClient.isConnected() || !mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the pending-search flag set by goToLocation, so after returning from the species
        // list, map taps and location fixes update the chosen point again.
        bSearching = false;
        // Restores the updates that onPause removed, but only when the client is already
        // connected; on a fresh start onConnected starts them instead.
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        Intent intent = getIntent();
        // A launching intent can pick a drawer option through these extras, with nav_around_me as
        // the default. The two options that move the map or search from the current location run
        // after 500 ms, and the others open their screen at once. Because hasmap is false here,
        // location updates are not switched off for those other screens.
        if (intent.getBooleanExtra("frombase", false)) {
            final int menuId =
                    intent.getIntExtra("loadactivity", R.id.nav_around_me);
            if (menuId != R.id.nav_around_me &&
                    menuId != R.id.nav_search_map) {
                loadMainMenu(menuId, false);
            } else {
                int timeDelay = 500;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadMainMenu(menuId, false);
                    }
                }, timeDelay);
            }
            // getIntent keeps returning this intent on later resumes, so removing the extras stops
            // the same option from firing again.
            intent.removeExtra("frombase");
            intent.removeExtra("loadactivity");
        }

        // A ping is scheduled 2 seconds after every resume. pingHost skips it unless a token is
        // stored and at least a day has passed since the last stored ping.
        Handler pingHandler = new Handler();
        pingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pingHost();
            }
        }, 2000);
    }

    /**
     * Defines what will happen when the app gets paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed while paused, and onResume restarts them if
        // mRequestingLocationUpdates is still true.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Disconnect the API client
     */
    @Override
    protected void onStop() {
        // Disconnects after onPause has already removed the location listener; onStart connects
        // again.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Handles the results of the activities started for a result
     *
     * @param requestCode the requested resource
     * @param resultCode  the result code from the resource requested
     * @param data        the {@link Intent} containing the data returned
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("toggleDisplay.onActivityResult: " + requestCode + " - " + resultCode + " = " + RESULT_OK);
        // A successful resolution clears the error flag, shows the hidden controls again through
        // toggleDisplay, and reconnects if the client is idle. A cancelled resolution leaves
        // mResolvingError true, so onStart will not reconnect.
        if (requestCode == REQUEST_RESOLVE_ERROR && resultCode == RESULT_OK) {
            mResolvingError = false;
            toggleDisplay();
            if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        }
        // The place search returns a locality name and a position; the marker and circle are drawn
        // there unless a search is pending.
        if (requestCode == REQUEST_PLACE_RESULT && resultCode == RESULT_OK && data != null) {
            String locality = data.getStringExtra("locality");
            LatLng latLng = data.getParcelableExtra("location");
            addMarkerToLocation(latLng, locality);
        }
        // Settings returning OK triggers updateState, which reloads the drawer and search-bar
        // texts from resources.
        if (requestCode == REQUEST_SETTINGS_RESULT && resultCode == RESULT_OK) {
            updateState();
        }
    }

    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void locationTask() {
        String[] perms = {
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // With both permissions granted, the map's my-location layer is enabled. Otherwise the
        // prompt is shown, and after a grant EasyPermissions calls this method again and takes the
        // first branch. mMap must be non-null, which holds because onMapReady assigns it before
        // calling this method.
        if (EasyPermissions.hasPermissions(this, perms)) {
            mMap.setMyLocationEnabled(true);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.prompt_location_services_message),
                    REQUEST_LOCATION_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions invoke the @AfterPermissionGranted method for
        // REQUEST_LOCATION_PERM.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Called when the google maps fragment is ready
     *
     * @param googleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "Google Maps is ready");
        mMap = googleMap;
        // Runtime permissions exist only from API 23, so older devices skip this call. Since
        // setMyLocationEnabled is only called from locationTask, the my-location layer stays off
        // on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationTask();
        }

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // The built-in my-location button is hidden; the floating button calls
        // centerCurrentLocation instead.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Registering this activity sends taps, long taps, marker taps and info-window taps to the
        // handlers below.
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(this));
    }

    /**
     * Method called once the GoogleApi Client is connected
     *
     * @param connectionHint
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Google Api Client connected");
        // The last known fused location is fetched only if none was restored from a bundle and
        // both permissions are held. It can still come back null when the device has no fix.
        if (mCurrentLocation == null) {
            String[] perms = {
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (EasyPermissions.hasPermissions(this, perms)) {
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        }
        if (mRequestingLocationUpdates) {
            Log.i(TAG, "Requesting location");
            startLocationUpdates();
        } else {
            Log.i(TAG, "Not requesting location");
        }
        // Only the first connection after creation centers the map or shows the settings prompt;
        // reconnects after onStop and onStart skip this block.
        if (mInitialLoad) {
            mInitialLoad = false;
            if (mCurrentLocation == null) {
                // Below API 23, a missing location opens a dialog whose positive action leads to
                // the system location settings. From API 23 nothing is shown here, because the
                // permission prompt comes from onMapReady.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            super.onPositiveActionClicked(fragment);
                            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(settingsIntent, REQUEST_LOCATION_RESULT);
                        }
                    };

                    builder.message(getString(R.string.prompt_location_services_message))
                            .title(getString(R.string.prompt_location_services_title))
                            .negativeAction(getString(R.string.button_cancel))
                            .positiveAction(getString(R.string.menu_settings));
                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    fragment.show(getSupportFragmentManager(), null);
                }
            } else {
                centerCurrentLocation();
            }
        }
    }

    /**
     * Method called if the connection drops on the GoogleApi Client
     *
     * @param cause
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Google Api Client connection suspended");
        // Reconnects at once after a suspension, with no delay or retry limit.
        mGoogleApiClient.connect();
    }

    /**
     * Method called if the connection to the google API client fails
     *
     * @param connectionResult
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("toggleDisplay.onConnectionFailed");
        Log.i(TAG, "Google Api Client Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
        // The flag stops a second failure from starting another resolution while one is already
        // shown. A resolvable failure launches the Play services resolution, whose result returns
        // to onActivityResult with REQUEST_RESOLVE_ERROR; if the intent cannot be sent, the client
        // simply reconnects.
        if (mResolvingError) {
            // Already attempting to resolve an error.
            System.out.println("1.toggleDisplay.onConnectionFailed");
        } else if (connectionResult.hasResolution()) {
            System.out.println("2.toggleDisplay.onConnectionFailed");
            try {
                mResolvingError = true;
                connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                mGoogleApiClient.connect();
            }
        } else {
            // An unresolvable failure shows the standard error dialog and hides the search bar and
            // both buttons until a later successful resolution.
            System.out.println("3.toggleDisplay.onConnectionFailed");
            // Show the Google Play services error dialog
            showErrorDialog(connectionResult.getErrorCode());
            mResolvingError = true;
            toggleDisplay();
        }
    }

    /**
     * Method called when the GoogleApi Client reports an update in the user's location
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "Location updated");
        // Every fix overwrites MolState.latLng as well as the user position, except while a search
        // is pending. The next search therefore centers on the user, replacing any point picked on
        // the map before it.
        mCurrentLocation = location;
        MolState.userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (!bSearching) {
            MolState.latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A plain tap only draws the search marker and circle; nothing opens until the marker or
        // its info window is tapped.
        addMarkerToLocation(latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        Log.i(TAG, "Map long clicked at: " + latLng.toString());
        // A long tap opens the species list at once without a latLng extra, unlike
        // onSelectLocationChange. The tapped point is carried only in MolState.latLng, which
        // addMarkerToLocation updates only when no search is pending. MolState.region is cleared
        // before each species-list launch in this class.
        addMarkerToLocation(latLng);
        Intent intent = new Intent(this, TaxaListActivity.class);
        MolState.region = null;
        startActivity(intent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map skips its default marker behaviour of
        // centering and opening the info window; goToLocation handles the selection instead.
        goToLocation(marker.getPosition());
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        goToLocation(marker.getPosition());
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        Log.d(TAG, "onSnapshotReady");
        try {
            // The window's drawing cache gives a full-screen image, and the map snapshot is drawn
            // onto a same-sized copy of it.
            View rootView = findViewById(android.R.id.content).getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap screen = rootView.getDrawingCache(true);

            Bitmap bmOverlay = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), screen.getConfig());

            // The snapshot is shifted down by the measured toolbar height plus a fixed 85 pixels;
            // for example, a 168 px toolbar puts the snapshot's top edge at y = 253.
            int dimen = mToolbar.getMeasuredHeight();
            dimen += 85;

            Paint paint = new Paint();
            // Inside the snapshot's bounds, DST_ATOP keeps the screen pixels where the screen copy
            // is opaque and shows the snapshot only where the copy is transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(screen, 0, 0, null);
            Matrix matrix = new Matrix();

            matrix.setTranslate(0f, dimen);

            canvas.drawBitmap(bitmap, matrix, paint);

            rootView.setDrawingCacheEnabled(false);
            rootView.destroyDrawingCache();
            Helper.saveBitmap(this, bmOverlay);
        } catch (Exception e) {
            Log.e(TAG, "Error saving bitmap with map");
            // Any exception, including a null drawing cache, falls back to a plain capture of the
            // root view through Helper, without the map composite.
            takeScreenshot();
        }
    }

    private void takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        Helper.takeScreenshot(this, rootView);
    }

    /**
     * Values to be updated/recovered upon the application starting
     *
     * @param savedInstanceState {@link Bundle} containing the state information to recover
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the onCreate defaults stay.
        // mRequestingLocationUpdates falls back to true if its key is absent. mCurrentLocation is
        // overwritten whenever its key exists, even if the saved value was null.
        if (savedInstanceState != null) {
            // Update the value of mResolvingError from the saved state.
            mResolvingError = savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);

            mRequestingLocationUpdates = savedInstanceState.getBoolean(
                    REQUESTING_LOCATION_UPDATES_KEY, true);

            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                mCurrentLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            }
        }
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Drawer choices pass hasmap = true through loadMainMenu, so opening
                        // another screen from the drawer turns location updates off.
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        loadMainMenu(menuItem.getItemId());
                        return true;
                    }
                });
    }

    /**
     * Uses a {@link com.google.android.gms.common.api.GoogleApiClient.Builder} to build
     * the GoogleApiClient used for the location services
     */
    protected synchronized void buildGoogleApiClient() {
        // The client carries only the fused location API and reports to this activity's connection
        // and failure callbacks; it is created unconnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Create the LocationRequest object
        createLocationRequest();
    }

    /**
     * Create the location request with params defined in the class properties
     */
    protected void createLocationRequest() {
        Log.i(TAG, "createLocationRequest");
        // Asks for high-accuracy fixes every 20 s and accepts them as often as every 10 s, half
        // that interval.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Request location updates
     */
    protected void startLocationUpdates() {
        Log.i(TAG, "startLocationUpdates");
        String[] perms = {
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Does nothing without both permissions or before the client connects; onConnected calls
        // it again once connected.
        if (EasyPermissions.hasPermissions(this, perms) && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Stop location updates
     */
    protected void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates");
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    private void toggleLocationUpdates(boolean status) {
        // Only a change of state reaches the API. For example, two map-based drawer picks in a row
        // call startLocationUpdates at most once.
        if (mRequestingLocationUpdates != status) {
            mRequestingLocationUpdates = status;
            if (status) {
                startLocationUpdates();
            } else {
                stopLocationUpdates();
            }
        }
    }

    private void toggleDisplay() {
        // Hides the search bar and both floating buttons while an error is being resolved, and
        // shows them otherwise.
        if (mResolvingError) {
            mSearchArea.setVisibility(View.INVISIBLE);
            mUserLocation.setVisibility(View.INVISIBLE);
            mSearchUserLocation.setVisibility(View.INVISIBLE);
        } else {
            mSearchArea.setVisibility(View.VISIBLE);
            mUserLocation.setVisibility(View.VISIBLE);
            mSearchUserLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the previous search marker and circle from the map; the fields keep pointing at the
     * removed objects until new ones replace them.
     */
    private void clearMap() {
        if (mSearchLocationMarker != null) {
            mSearchLocationMarker.remove();
        }
        if (mSearchRadiusCircle != null) {
            mSearchRadiusCircle.remove();
        }
    }

    /**
     * Method to add a circle object to the map
     */
    private void drawSampleRegion() {
        // The circle has a 50,000 m radius, the same 50 km that goToLocation uses for
        // MolState.userInLocation. The camera keeps the current zoom but never goes below 5: at
        // zoom 3 it animates to 5, and at zoom 10 it stays at 10.
        if (MolState.latLng != null) {
            CircleOptions opt = new CircleOptions()
                    .center(MolState.latLng)
                    .radius(50000)
                    .strokeWidth(3)
                    .strokeColor(Color.argb(100, 66, 134, 5))
                    .fillColor(Color.argb(75, 211, 223, 180));
            MapsInitializer.initialize(this);
            if (mMap != null) {
                mSearchRadiusCircle = mMap.addCircle(opt);
                float currentZoom = mMap.getCameraPosition().zoom;
                if (currentZoom < 5) {
                    currentZoom = 5;
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MolState.latLng, currentZoom), 1000, null);
            }
        }
    }

    /**
     * Replaces the user marker with an icon centered on MolState.userLatLng. A
     * NullPointerException, for example from a null map, is caught and leaves no marker drawn.
     */
    private void drawUserLocation() {
        try {
            if (mUserLocationMarker != null) {
                // Remove current marker
                mUserLocationMarker.remove();
            }
            if (MolState.userLatLng != null) {
                // Draw marker
                mUserLocationMarker = mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_user_location_two))
                        .anchor(0.5f, 0.5f)
                        .flat(false)
                        .position(MolState.userLatLng));
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * These overloads default the title to the search-pin string or resolve a string resource id,
     * and all of them end in the String version.
     */
    private void addMarkerToLocation(LatLng latLng) {
        addMarkerToLocation(latLng, getString(R.string.map_search_area_search_pin));
    }

    private void addMarkerToLocation(LatLng latLng, int title) {
        addMarkerToLocation(latLng, getString(title));
    }

    private void addMarkerToLocation(LatLng latLng, String title) {
        // Nothing changes while a search is pending. Otherwise the old marker and circle are
        // removed, the point becomes MolState.latLng, the 50 km circle is drawn, and a titled
        // marker opens its info window. mMap is used without a null check, so this must not run
        // before onMapReady.
        if (!bSearching) {
            clearMap();
            MolState.latLng = latLng;
            drawSampleRegion();
            mSearchLocationMarker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(title)
            );
            mSearchLocationMarker.showInfoWindow();
        }
    }

    /**
     * The coordinate overload uses the longer 2000 ms delay, and the LatLng-only overload uses 500
     * ms.
     */
    private void goToLocation(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        goToLocation(latLng, true);
    }

    private void goToLocation(LatLng latLng) {
        goToLocation(latLng, false);
    }

    /**
     * Records whether the user is within 50 km of the chosen point, using spherical distance in
     * metres; a point 30 km away gives true and one 60 km away gives false. With no known user
     * position, the previous value of MolState.userInLocation stays.
     */
    private void goToLocation(LatLng latLng, boolean delay) {
        if (MolState.userLatLng != null) {
            MolState.userInLocation = SphericalUtil.computeDistanceBetween(MolState.userLatLng, latLng) <= 50000;
        }
        MolState.latLng = latLng;
        // Setting bSearching before the delayed launch blocks marker changes and fix-driven
        // overwrites of MolState.latLng until onResume runs again.
        bSearching = true;
        int delayMillis = delay ? 2000 : 500;
        Handler handler = new Handler();
        // The species list opens after the delay on the main thread, with the chosen point both in
        // MolState and as an intent extra.
        handler.postDelayed(new Runnable() {
            public void run() {
                onSelectLocationChange();
            }
        }, delayMillis);
    }

    private void onSelectLocationChange() {
        // Refreshes the shared user position from the latest fix just before launching, then
        // passes the chosen point as the latLng extra.
        if (mCurrentLocation != null) {
            MolState.userLatLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
        Intent intent = new Intent(this, TaxaListActivity.class);
        intent.putExtra("latLng", MolState.latLng);
        MolState.region = null;
        startActivity(intent);
    }

    /**
     * Method called when the user clicks on the floating action button
     * to show an indicator of the user's current location
     */
    public void centerCurrentLocation() {
        // With a location, the camera animates to it at zoom 8 over 900 ms. Without one, a toast
        // is shown and the camera zooms out to level 1 over latitude 0, longitude 0.
        float zoom = 8.0f;
        LatLng latLng;
        if (mCurrentLocation != null) {
            latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        } else {
            zoom = 1.0f;
            latLng = new LatLng(0,0);
            Toast.makeText(this, "Current location not available", Toast.LENGTH_SHORT).show();
        }
        MapsInitializer.initialize(this);
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 900, null);
        }
    }

    public void zoomToFullExtent() {
        // Shows a wide view at zoom 3, centered on the user when a location is known and on 0,0
        // otherwise.
        LatLng latLng = new LatLng(0, 0);
        float zoom = 3.0f;
        if (mCurrentLocation != null) {
            latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
        MapsInitializer.initialize(this);
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 900, null);
        }
    }

    /**
     * Method called when the user clicks on the floating action button
     * to start a search from the current user's location (if available)
     */
    public void centerAndStartSearchInCurrentLocation() {
        // Both MolState.latLng and MolState.userLatLng become the current position, so the search
        // area and the user coincide. Unlike goToLocation, this sets neither bSearching nor
        // MolState.userInLocation.
        if (mCurrentLocation != null) {
            centerCurrentLocation();
            LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            MolState.latLng = latLng;
            MolState.userLatLng = latLng;
            Intent intent = new Intent(this, TaxaListActivity.class);
            intent.putExtra("latLng", latLng);
            MolState.region = null;
            startActivity(intent);
        } else {
            Toast.makeText(this, "Current location not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void selectArea() {
        // The result returns to onActivityResult under REQUEST_PLACE_RESULT with locality and
        // location extras.
        Intent intent = new Intent(this, PlaceSearchActivity.class);
        startActivityForResult(intent, REQUEST_PLACE_RESULT);
    }

    private void loadMainMenu(int menuId) {
        loadMainMenu(menuId, true);
    }

    /**
     * menuType only feeds the log line, and an unknown id leaves it as Nothing and does nothing
     * else. The two map options switch location updates on. The other four switch them off only
     * when hasmap is true, then open their screen; settings is opened for a result so updateState
     * can refresh texts afterwards.
     */
    private void loadMainMenu(int menuId, boolean hasmap) {
        String menuType = "Nothing";
        switch (menuId) {
            case R.id.nav_around_me:
                menuType = "Around me";
                toggleLocationUpdates(true);
                centerAndStartSearchInCurrentLocation();
                break;
            case R.id.nav_search_map:
                menuType = "Around the map";
                toggleLocationUpdates(true);
                zoomToFullExtent();
                break;
            case R.id.nav_offline_areas:
                menuType = "Offline areas";
                if (hasmap) {
                    toggleLocationUpdates(false);
                }
                Intent intent = new Intent(MolActivity.this, RegionsActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_search_species:
                menuType = "Search species";
                if (hasmap) {
                    toggleLocationUpdates(false);
                }
                Intent speciesIntent = new Intent(MolActivity.this, SpeciesSearchActivity.class);
                startActivity(speciesIntent);
                break;
            case R.id.nav_my_records:
                menuType = "My Records";
                if (hasmap) {
                    toggleLocationUpdates(false);
                }
                Intent recordsIntent = new Intent(MolActivity.this, MyRecordsActivity.class);
                startActivity(recordsIntent);
                break;
            case R.id.nav_settings:
                menuType = "Settings";
                if (hasmap) {
                    toggleLocationUpdates(false);
                }
                Intent settingsIntent = new Intent(MolActivity.this, SettingsActivity.class);
                startActivityForResult(settingsIntent, REQUEST_SETTINGS_RESULT);
                // Load settings activity
                break;
        }
        Log.i(TAG, "Loading menu option: "+menuType);
    }

    private void setupState() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The device ANDROID_ID, the language (default en), and the stored email and token go into
        // MolState. A User is rebuilt from preferences only when an email is stored; otherwise
        // MolState.user is left as it was.
        MolState.android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        MolState.locale = sp.getString("pref_language", "en");
        MolState.userEmail = sp.getString("pref_auth_user_id", "");
        MolState.userToken = sp.getString("user_token", "");
        Helper.setAppLanguage(this, MolState.locale);
        if (!TextUtils.isEmpty(MolState.userEmail)) {
            User user = new User();
            user.setUserId(sp.getInt("user_id", -1));
            user.setFirstname(sp.getString("user_firstname", ""));
            user.setLastname(sp.getString("user_lastname", ""));
            user.setFullname(sp.getString("user_fullname", ""));
            user.setToken(sp.getString("user_token", ""));
            user.setEmail(sp.getString("user_email", ""));
            user.setSpecialUser(sp.getBoolean("user_special", false));
            MolState.user = user;
        }
        // Read in the flag indicating whether the user has seen the
        // navigation drawer before.
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
        sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
    }

    private void updateState() {
        Log.d(TAG, "Updating state");
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            Menu menuItems = navigationView.getMenu();
            String[] menuTitles = getResources().getStringArray(R.array.main_menu_titles);
            // Titles are matched to drawer items by position, so main_menu_titles needs at least
            // as many entries as the menu has items, in the same order.
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem mi = menuItems.getItem(i);
                mi.setTitle(menuTitles[i]);
            }
        }
        LinearLayout search_area = (LinearLayout) findViewById(R.id.search_area);
        if (search_area != null) {
            ((TextView) findViewById(R.id.searchTitle)).setText(R.string.map_search_area_title);
            ((TextView)findViewById(R.id.searchText)).setText(R.string.map_search_area_location);
        }
        // Makes the system call onCreateOptionsMenu again, so the toolbar menu is inflated anew.
        invalidateOptionsMenu();
    }

    private void downloadRegionsList() {
        StorageHelper.createStorageDirectories(this);
        // Any stored VTRegion counts as having the list, so only an empty store starts
        // DownloadService. The Realm instance is closed on both paths once the check is done.
        Realm realm = Realm.getDefaultInstance();
        VTRegion region = realm.where(VTRegion.class).findFirst();
        if (region == null) {
            final Intent downloadIntent = new Intent(this, DownloadService.class);
            // The receiver's Handler is created here on the main thread, so its callback runs
            // there. It clears MolState.regionsDownloading on success and failure alike, and the
            // flag is set to true just before the service starts.
            downloadIntent.putExtra("receiver", new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == RESULT_OK) {
                        MolState.regionsDownloading = false;
                        Log.d(TAG, "DOWNLOAD COMPLETED OK");
                    } else {
                        MolState.regionsDownloading = false;
                        Log.e(TAG, "DOWNLOAD ERROR");
                    }
                }
            });
            Log.d(TAG, "Starting region list caching in background");
            MolState.regionsDownloading = true;
            startService(downloadIntent);
        } else {
            Log.d(TAG, "Regions already available. Skipping for now.");
        }
        realm.close();
    }

    private void pingHost() {
        if (!TextUtils.isEmpty(MolState.userToken)) {
            final DateTime currentDate = new DateTime();

            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // With no stored ping, the default 0 is the epoch, so the day count is large and the
            // ping goes ahead. A ping stored 30 hours ago gives one whole day and pings again,
            // while one stored 20 hours ago gives zero days and is skipped.
            long lastPing = sp.getLong(PREF_LAST_PING_ON, 0);

            DateTime lastPingDate = new DateTime(lastPing);
            Days days = Days.daysBetween(lastPingDate, currentDate);

            if (days.isLessThan(Days.ONE)) {
                Log.d(TAG, "Pinged less than a day. Ignoring");
            } else {
                Log.d(TAG, "Going to ping server");
                String url = String.format(Locale.ENGLISH,
                        "https://auth.example/api/me/ping?auth_token=%s",
                        MolState.userToken);
                // Ion sends the request asynchronously and calls back when it completes. An error
                // is logged, sent as a user event and shown as a login-error toast. The timestamp
                // is saved only when a JSON result arrives, so a failed ping is tried again on the
                // next resume.
                Ion.with(this)
                        .load(url)
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                Log.i(TAG, "Got ping response");
                                if (e != null) {
                                    Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                                    Helper.sendUserEvent(MolActivity.this,
                                            "Authentication",
                                            "Ping - Failure");
                                    Toast.makeText(MolActivity.this,
                                            R.string.message_login_error,
                                            Toast.LENGTH_SHORT).show();
                                }
                                if (result != null) {
                                    // Store ping date
                                    sp.edit().putLong(PREF_LAST_PING_ON, currentDate.getMillis()).apply();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Creates a dialog for an error message
     *
     * @param errorCode the code of the error that happened
     */
    private void showErrorDialog(int errorCode) {
        // Shows the Play services error dialog with REQUEST_RESOLVE_ERROR, so any resolution
        // started from it also returns through onActivityResult.
        GoogleApiAvailability.getInstance().showErrorDialogFragment(this, errorCode, REQUEST_RESOLVE_ERROR);
    }
}
