/*
 * Lets the user report a species, taken from MolState.species, as found or not found at their own
 * position or at a map pin, within a chosen radius and time span. Radio choices set small integer
 * fields, and updateMapUI turns those fields into a circle and a camera move. Date picks pass
 * through a date dialog, a time dialog and setUserDateTime, which also sets the send flag. Between
 * onStart and onStop a Google API client feeds fused locations into mCurrentLocation and
 * MolState.userLatLng. Sending stores a VTObservation in Realm and issues a GET with Ion; a reply
 * carrying obs_id marks the record synced, and then the activity finishes.
 */
package org.jalbenex.android.fragment;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.maps.android.SphericalUtil;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Button;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.jalbenex.android.R;
import org.jalbenex.android.activity.FeedbackActivity;
import org.jalbenex.android.model.VTObservation;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;

/**
 * Acts as its own map, client-connection, location and radio-group listener, so every segmented
 * group shares the single onCheckedChanged switch, which tells them apart by button id.
 */
public class FeedbackFragment extends Fragment
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        RadioGroup.OnCheckedChangeListener {

    protected static final String TAG = "FeedbackFragment";

    private GoogleMap mMap;
    private SegmentedGroup segLocation;
    private SegmentedGroup segWithin;
    private SegmentedGroup segWhen;
    private SegmentedGroup segPresence;
    private LinearLayout layFeedbackWhen;
    private Marker mSearchLocationMarker;
    private TextView txtPresence;
    private RadioButton radPresence;

    /**
     * Becomes false once the user picks not found, which makes the observation type sent absence.
     */
    private boolean mPresence = true;
    /**
     * 0 shows the user's position and 1 the pin at MolState.latLng; the same value picks which
     * point is reported as the observation.
     */
    private int mViewLocation = 0;
    /**
     * Index into the radius choices: 0 is 100 m, 1 is 1000 m and 2 is 10000 m. The same mapping is
     * used for drawing and for sending.
     */
    private int mRange = 0;
    /**
     * Which date the pickers are editing, 0 for the start and 1 for the end; onTimeSet reads it
     * once the time dialog closes.
     */
    private int mDateMode = 0;
    /**
     * Every setUserDateTime call recomputes this flag; while it is false, the send action shows an
     * error dialog instead of sending.
     */
    private boolean mIsValidDate = true;

    private Button btnStartDate;
    private Button btnEndDate;
    private Calendar mCurrentDateTime;
    private DateTime mStartDateTime;
    private DateTime mEndDateTime;
    /**
     * Holds the date chosen in the date dialog until the time dialog completes it. The previous
     * hour and minute are kept as the time dialog's starting values.
     */
    private DateTime mTimeLord;

    /**
     * Kept so the previous radius circle can be removed before a new one is drawn.
     */
    private Circle mSearchRadiusCircle;

    /**
     * Becomes true when the user taps a radius or time choice. After that, updateToggles stops
     * replacing that choice with the defaults for the current view.
     */
    private boolean mRangeUpdated = false;
    private boolean mTimeUpdated = false;

    // Constants
    private static int DEFAULT_RANGE = 100;

    /*
     * Location Updates Definitions and Helper Methods
     */

    // Bundle Keys for Retaining Application State
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected static final String LOCATION_KEY = "location-key";

    // Location update intervals
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 20000;
    /**
     * 10000 ms, the shortest gap accepted between delivered fixes.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    // Whether location updates are requested
    protected boolean mRequestingLocationUpdates;

    // Entry points to Google Play Services
    protected GoogleApiClient mGoogleApiClient; // Wraps services offered by Google Play like FuseLocationProviderApi
    protected LocationRequest mLocationRequest; // Stores parameters for requests to FusedLocationProviderApi

    // data received
    protected Location mCurrentLocation;

    /*
     * Google Dialog Error Handling Definition and Methods
     */

    // Request const
    protected static final int REQUEST_RESOLVE_ERROR = 1001;

    // Track dialog state
    protected boolean mResolvingError;

    // Bundle state key
    protected static final String STATE_RESOLVING_ERROR = "resolving_error";

    // Dialog id
    protected static final String DIALOG_ERROR = "dialog_error";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This fragment contributes items to the options menu
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with the host activity's inflater. The title falls back to the scientific name
        // when the common name counts as empty in isEmptyString.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_feedback, container, false);

        TextView textview = (TextView) rootView.findViewById(R.id.detail_sp_title);
        textview.setText(getDefaultText(MolState.species.getCommon(), MolState.species.getScientificname()));

        segLocation = (SegmentedGroup) rootView.findViewById(R.id.feedback_location);
        segLocation.setOnCheckedChangeListener(this);
        segWithin = (SegmentedGroup) rootView.findViewById(R.id.feedback_within);
        segWithin.setOnCheckedChangeListener(this);
        segWhen = (SegmentedGroup) rootView.findViewById(R.id.feedback_when);
        segWhen.setOnCheckedChangeListener(this);

        layFeedbackWhen = (LinearLayout) rootView.findViewById(R.id.feedback_when_wrapper);

        btnStartDate = (Button) rootView.findViewById(R.id.btnStartDate);
        btnEndDate = (Button) rootView.findViewById(R.id.btnEndDate);

        // Start and end both begin at the current time, which passes both validity checks, so a
        // fresh form can be sent unchanged.
        mCurrentDateTime = Calendar.getInstance();
        mTimeLord = new DateTime(mCurrentDateTime);
        setUserDateTime(2, mTimeLord);

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start as the date being edited before the dialog opens, because
                // onTimeSet reads this later.
                mDateMode = 0;
                DatePickerDialog.Builder builder = new DatePickerDialog.Builder() {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        onDateSet("StartDateDialog", dialog.getYear(), dialog.getMonth(), dialog.getDay());
                        super.onPositiveActionClicked(fragment);
                    }
                };

                // Start dates may range from the epoch up to the moment the form was created.
                builder.dateRange(0L, mCurrentDateTime.getTimeInMillis())
                .positiveAction(getString(R.string.button_ok))
                .negativeAction(getString(R.string.button_cancel));

                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getFragmentManager(), null);
            }
        });

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the end as the date being edited, so onTimeSet leaves the start alone.
                mDateMode = 1;
                DatePickerDialog.Builder builder = new DatePickerDialog.Builder() {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        onDateSet("EndDateDialog", dialog.getYear(), dialog.getMonth(), dialog.getDay());
                        super.onPositiveActionClicked(fragment);
                    }
                };

                // End dates are limited to the span between the current start and the moment the
                // form was created. The dialog opens on the current end.
                builder.dateRange(mStartDateTime.getMillis(), mCurrentDateTime.getTimeInMillis())
                        .date(mEndDateTime.getMillis())
                        .positiveAction(getString(R.string.button_ok))
                        .negativeAction(getString(R.string.button_cancel));

                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getFragmentManager(), null);
            }
        });

        segPresence = (SegmentedGroup) rootView.findViewById(R.id.feedback_presence);
        segPresence.setOnCheckedChangeListener(this);
        radPresence = (RadioButton) rootView.findViewById(R.id.feedback_presence_not_found);
        txtPresence = (TextView) rootView.findViewById(R.id.absenceText);
        // The absence explanation is HTML text from resources, rendered with its markup.
        txtPresence.setText(Html.fromHtml(getString(R.string.feedback_presence_text_html)));

        // Dialog initialization
        mResolvingError = false;

        // Set location requesting to true in order to receive location updates
        mRequestingLocationUpdates = true;

        // Update values
        updateValuesFromBundle(savedInstanceState);

        // Saved state is restored first so that mResolvingError is in place before onStart decides
        // whether to connect the client built here.
        buildGoogleApiClient();
        // The map is looked up in the fragment manager this fragment is attached to, so it must be
        // registered there under R.id.map. onMapReady arrives later.
        SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return rootView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send_observation, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        // Only the send action is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_send) {
            // Sending is refused while either date button shows an invalid value. This branch
            // returns without touching Realm or the network.
            if (!mIsValidDate) {
                SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight);

                builder.message(getString(R.string.message_invalid_dates))
                        .positiveAction(getString(R.string.button_ok));

                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getFragmentManager(), null);

                return true;
            }

            Toast.makeText(getActivity(), R.string.message_loading, Toast.LENGTH_SHORT).show();

            // Stopping updates here keeps further fixes from changing MolState.userLatLng while
            // the report is being built.
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }

            // Without a fix the user's position counts as (0, 0) and the accuracy as 0, as the map
            // draws it.
            LatLng userLatLng = MolState.userLatLng;
            if (userLatLng == null) userLatLng = new LatLng(0, 0);
            float accuracy = (mCurrentLocation != null) ? mCurrentLocation.getAccuracy() : 0;

            String locationType = "user";
            LatLng obsLatLng = userLatLng;
            // In the pin view the observation point is the pin while the observer point stays the
            // user's. In the user view both are the user's position.
            if (mViewLocation == 1){
                obsLatLng = MolState.latLng;
                locationType = "pin";
            }

            // Same mapping as updateMapUI: index 1 gives 1000 m, 2 gives 10000 m, and anything
            // else gives the 100 m default.
            int displayRadius = DEFAULT_RANGE;
            switch (mRange) {
                case 1:
                    displayRadius = 1000;
                    break;
                case 2:
                    displayRadius = 10000;
                    break;
            }

            String obsType = "presence";
            if (!mPresence){
                obsType = "absence";
            }

            // The random UUID is both the Realm primary key and the obs_id query parameter, which
            // is how the reply finds this record again.
            UUID uuid = UUID.randomUUID();
            Log.d(TAG, "onOptionsItemSelected: About to create obs: " + uuid.toString());

            // This instance is closed in the finally block before the request completes. The
            // callback therefore opens its own default instance and closes it again.
            Realm realm = Realm.getDefaultInstance();
            try {
                // All fields are written in one transaction and committed before the request
                // starts, so the local copy exists even if the request fails.
                realm.beginTransaction();
                VTObservation obs = realm.createObject(VTObservation.class, uuid.toString());
                obs.setObs_Id(uuid.toString());
                obs.setUserId(MolState.user.getUserId());
                obs.setEmail(MolState.userEmail);
                obs.setLang(MolState.locale);
                obs.setDevice(MolState.android_id);
                obs.setStatus("active");
                obs.setScientificname(MolState.species.getScientificname());
                obs.setCommonname(MolState.species.getCommon());
                obs.setFamily(MolState.species.getFamily());
                obs.setLocationtype(locationType);
                // Joda copies non-letter characters literally, so the pattern keeps %20 as text. A
                // start at 09:05 therefore renders as the date followed by %2009:05, a URL-encoded
                // space.
                obs.setStartdatetime(mStartDateTime.toString("yyyy-MM-dd%20HH:mm"));
                obs.setEnddatetime(mEndDateTime.toString("yyyy-MM-dd%20HH:mm"));
                obs.setObservationtype(obsType);
                obs.setCreated_At(DateTime.now().toString());
                obs.setCartodb_Id(0);
                obs.setObservationlat(obsLatLng.latitude);
                obs.setObservationlng(obsLatLng.longitude);
                obs.setLat(obsLatLng.latitude);
                obs.setLon(obsLatLng.longitude);
                obs.setObserverlat(userLatLng.latitude);
                obs.setObserverlng(userLatLng.longitude);
                obs.setGpsaccuracy(accuracy);
                obs.setUncertaintyinmeters(displayRadius);
                realm.commitTransaction();

                // Locale.ENGLISH keeps a dot as the decimal separator in the %f fields, which
                // print six decimals. The email is encoded except for @, spaces in the scientific
                // name become +, and radius is always 50000 whatever range was chosen.
                final String url = String.format(Locale.ENGLISH,
                        "https://api.sightings.example/1.0/observations/add?user_id=%d&email=%s&lang=%s&scientificname=%s&observationtype=%s&locationtype=%s&observationlat=%f&observationlng=%f&observerlat=%f&observerlng=%f&gpsaccuracy=%f&coordinateuncertaintyinmeters=%d&startdatetime=%s&enddatetime=%s&device_id=%s&radius=%d&obs_id=%s",
                        MolState.user.getUserId(),
                        Uri.encode(MolState.userEmail, "@"),
                        MolState.locale,
                        MolState.species.getScientificname().replace(" ", "+"),
                        obsType,
                        locationType,
                        obsLatLng.latitude,
                        obsLatLng.longitude,
                        userLatLng.latitude,
                        userLatLng.longitude,
                        accuracy,
                        displayRadius,
                        mStartDateTime.toString("yyyy-MM-dd%20HH:mm"),
                        mEndDateTime.toString("yyyy-MM-dd%20HH:mm"),
                        MolState.android_id,
                        50000,
                        uuid
                );

                Log.d("ION_OBS_Add", url);

                // The answer may come after the screen turned; it thanks and closes the activity
                // that sent.
                final FragmentActivity activity = getActivity();
                // Ion runs the GET and delivers the callback later; the callback runs whether or
                // not the request failed.
                Ion.with(activity)
                        .load(url)
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                Log.i(TAG, "Got species obs response");
                                if (e != null) {
                                    Log.e(TAG, "Unable to complete sp.obs: \n" + e.getMessage());
                                }
                                // A reply with obs_id marks the matching local record synced in an
                                // async Realm transaction. Any other non-null reply is read for an
                                // error field, which is logged.
                                if (result != null) {
                                    Log.i(TAG, result.toString());
                                    if (result.has("obs_id")) {
                                        final String obs_id = result.get("obs_id").getAsString();

                                        Realm arlm = Realm.getDefaultInstance();
                                        arlm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                VTObservation obs = realm.where(VTObservation.class)
                                                        .equalTo("obs_id", obs_id).findFirst();
                                                obs.setSynced(true);
                                            }
                                        });
                                        arlm.close();

                                        Toast.makeText(activity, R.string.message_thank_you, Toast.LENGTH_SHORT).show();
                                        Helper.sendSpeciesEvent(activity, "Sighting", MolState.species.getScientificname());

                                    } else {
                                        String error = result.get("error").getAsString();
                                        Log.e(TAG, "Error with app feedback: \n" + error);
                                    }
                                }

                                // The activity finishes after every outcome, whether a success, an
                                // error, a null result or an exception. The form therefore closes
                                // as soon as the request ends.
                                activity.finish();
                            }
                        });
            }
            finally{
                realm.close();
            }

        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the dialog state
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);

        // Toggle on / off
        outState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);

        // The location may be null here. In that case updateValuesFromBundle restores null, and
        // onConnected falls back to the last known fix.
        outState.putParcelable(LOCATION_KEY, mCurrentLocation);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "Google Maps is ready");
        mMap = googleMap;
        // Shows the platform's own location dot while the matching button is hidden below. This
        // call needs location permission to have been granted beforehand.
        googleMap.setMyLocationEnabled(true);

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // The pin marker is placed once at MolState.latLng, and this class never moves it.
        mSearchLocationMarker = mMap.addMarker(new MarkerOptions()
                .position(MolState.latLng));

        // Default view to Pin location if not within 50km of user's location
        LatLng userLoc = MolState.userLatLng;
        if (userLoc == null) userLoc = new LatLng(0, 0);
        LatLng searchLoc = MolState.latLng;
        if (searchLoc == null) searchLoc = new LatLng(0, 0);
        // Distance is measured in metres over the sphere, with an unknown point taken as (0, 0). A
        // pin 60 km from the user gives 60000 > 50000 and so selects the pin view.
        boolean viewPin = SphericalUtil.computeDistanceBetween(userLoc, searchLoc) > 50000;
        mViewLocation = (viewPin) ? 1 : 0;
        if (mViewLocation == 1) {
            // Checking the pin button also fires onCheckedChanged, which sets the same view and
            // redraws. The calls below repeat that work for the case where the button was already
            // checked and no event fires.
            RadioButton rb = (RadioButton) getView().findViewById(R.id.feedback_location_pin);
            rb.setChecked(true);
            updateToggles();
        }

        updateMapUI();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // One switch serves all four segmented groups because their button ids are distinct; an id
        // not listed is ignored.
        switch (checkedId) {
            // Changing the view reapplies the default radius and time for that view, unless the
            // user has already chosen them.
            case R.id.feedback_location_user:
                mViewLocation = 0;
                updateToggles();
                updateMapUI();
                break;
            case R.id.feedback_location_pin:
                mViewLocation = 1;
                updateToggles();
                updateMapUI();
                break;
            // Range choices mark the radius as user-chosen, so later view changes keep it.
            case R.id.feedback_within_100:
                mRange = 0;
                mRangeUpdated = true;
                updateMapUI();
                break;
            case R.id.feedback_within_1000:
                mRange = 1;
                mRangeUpdated = true;
                updateMapUI();
                break;
            case R.id.feedback_within_10000:
                mRange = 2;
                mRangeUpdated = true;
                updateMapUI();
                break;
            case R.id.feedback_when_now:
                // Now hides the start and end pickers. The stored dates stay as they are and are
                // still sent.
                layFeedbackWhen.setVisibility(View.GONE);
                mTimeUpdated = true;
                break;
            case R.id.feedback_when_earlier:
                layFeedbackWhen.setVisibility(View.VISIBLE);
                mTimeUpdated = true;
                break;
            case R.id.feedback_presence_found:
                updatePresenceState(true);
                break;
            case R.id.feedback_presence_not_found:
                updatePresenceState(false);
                break;
        }
    }

    /**
     * Works only after onMapReady has stored the map; the snapshot is delivered to the given
     * callback.
     */
    public void getMapScreenshot(GoogleMap.SnapshotReadyCallback callback) {
        mMap.snapshot(callback);
   }

    /**
     * Sets the radius and time choices to the defaults for the current view: 100 m and now for the
     * user view, 10000 m and earlier for the pin view.
     */
    private void updateToggles(){

        if (!mRangeUpdated) {
            RadioButton rb = (RadioButton) getView().findViewById(R.id.feedback_within_100);
            if (mViewLocation == 1) {
                // Set before checking, so the value is right even when the 10000 m button is
                // already checked and no change event fires.
                mRange = 2;
                rb = (RadioButton) getView().findViewById(R.id.feedback_within_10000);
            }
            // setChecked fires onCheckedChanged, which sets mRange, marks the range as chosen and
            // redraws. Resetting the flag afterwards means only the user's own taps count as a
            // choice.
            rb.setChecked(true);
            mRangeUpdated = false;
        }

        if (!mTimeUpdated) {
            RadioButton rb = (RadioButton) getView().findViewById(R.id.feedback_when_now);
            if (mViewLocation == 1) {
                rb = (RadioButton) getView().findViewById(R.id.feedback_when_earlier);
            }
            // The change event marks the time as chosen, as with the range above; the reset undoes
            // that so only user taps persist.
            rb.setChecked(true);
            mTimeUpdated = false;
        }

    }

    /**
     * Derives the centre and radius from mViewLocation and mRange, then draws the circle and
     * frames it. For example, the pin view with index 1 gives MolState.latLng and 1000 m.
     */
    private void updateMapUI(){

        LatLng userLatLng = MolState.userLatLng;
        LatLng searchLoc = null;
        int displayRadius = DEFAULT_RANGE;

        switch (mViewLocation){
            case 1:
                searchLoc = MolState.latLng;
                break;
            default:
                searchLoc = MolState.userLatLng;
                break;
        }

        switch (mRange){
            case 1:
                displayRadius = 1000;
                break;
            case 2: displayRadius = 10000;
                break;
            default:
                break;
        }

        // An unknown position falls back to (0, 0) so that a circle is still drawn.
        if (searchLoc == null) {
            searchLoc = new LatLng(0, 0);
        }

        drawSampleRegion(searchLoc, displayRadius);
        panToLocation(searchLoc, displayRadius);
    }

    /**
     * Replaces the previous circle with a new one whose radius is in metres, then recentres the
     * camera on it.
     */
    public void drawSampleRegion(LatLng latLng, int range){

        if (latLng != null) {
            if (mSearchRadiusCircle != null) {
                mSearchRadiusCircle.remove();
            }

            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)
                    .radius(range)
                    .strokeWidth(3)
                    .strokeColor(Color.argb(100, 66, 134, 5))
                    .fillColor(Color.argb(75, 211, 223, 180));
            mSearchRadiusCircle = mMap.addCircle(circleOptions);

            // Keeps the current zoom but never goes below 5, so a world view at zoom 2 jumps to 5.
            // panToLocation may refine the framing once the map has loaded.
            float currentZoom = mMap.getCameraPosition().zoom;
            currentZoom = (currentZoom < 5) ? 5 : currentZoom;

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoom), 1000, null);
        }
    }

    /**
     * Frames a box through the four points radius metres north, east, south and west of the
     * centre, with 10 px padding. For 1000 m the box is about 2 km across.
     */
    private void panToLocation(LatLng center, int radius){
        final LatLngBounds bounds = new LatLngBounds.Builder()
                .include(SphericalUtil.computeOffset(center, radius, 0))
                .include(SphericalUtil.computeOffset(center, radius, 90))
                .include(SphericalUtil.computeOffset(center, radius, 180))
                .include(SphericalUtil.computeOffset(center, radius, 270))
                .build();
        // Registered as the map's loaded callback, replacing any earlier one, so only the latest
        // bounds are applied when loading completes.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            }
        });

    }

    /**
     * Picker months are treated as zero-based, hence the + 1. The hour and minute of the previous
     * pick carry over and seed the time dialog that follows.
     */
    private void onDateSet(final String dateTag, int year, int monthOfYear, int dayOfMonth) {
        mTimeLord = new DateTime (year, monthOfYear + 1, dayOfMonth, mTimeLord.getHourOfDay(), mTimeLord.getMinuteOfHour());

        // Only the positive action reaches onTimeSet, so cancelling the time dialog leaves the
        // start and end unchanged.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(mTimeLord.getHourOfDay(), mTimeLord.getMinuteOfHour()) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();

                onTimeSet(dateTag, dialog.getHour(), dialog.getMinute());
                super.onPositiveActionClicked(fragment);
            }
        };

        builder.positiveAction(getString(R.string.button_ok))
                .negativeAction(getString(R.string.button_cancel));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);

    }

    private void onTimeSet(final String timeTag, int hourOfDay, int minute) {

        // Setting the start also moves the end to 15 minutes later, so a start at 14:50 gives an
        // end at 15:05. If that end lies after now, the end button takes the error colour and
        // sending is blocked until the end is picked again.
        if (mDateMode == 0) {
            // The month is turned back to zero-based because the overload below adds 1 again.
            setUserDateTime(0, mTimeLord.getDayOfMonth(), mTimeLord.getMonthOfYear() - 1, mTimeLord.getYear(), hourOfDay, minute);
            DateTime endDateTime = mStartDateTime.plusMinutes(15);
            setUserDateTime(1, endDateTime);
        }
        else if (mDateMode == 1){
            setUserDateTime(1, mTimeLord.getDayOfMonth(), mTimeLord.getMonthOfYear() - 1, mTimeLord.getYear(), hourOfDay, minute);
        }
    }

    /**
     * Takes a zero-based month, like the pickers, and builds the DateTime in the default time
     * zone.
     */
    private void setUserDateTime(int which, int day, int month, int year, int hour, int minute){

        DateTime dt = new DateTime(year, month + 1, day, hour, minute);
        setUserDateTime(which, dt);
    }

    /**
     * which is 0 for the start, 1 for the end and 2 for both at once. Afterwards both buttons are
     * recoloured and mIsValidDate is recomputed.
     */
    private void setUserDateTime(int which, DateTime dateTime){

        Button button = null;

        switch (which){
            case 0:
                button = btnStartDate;
                mStartDateTime = dateTime;
                break;
            case 1:
                button = btnEndDate;
                mEndDateTime = dateTime;
                break;
            // Sets both dates to the same instant and labels both buttons; the end button is
            // labelled through the shared step below.
            case 2:
                button = btnStartDate;
                mStartDateTime = dateTime;
                button.setText(mStartDateTime.toString("yyyy-MM-dd HH:mm"));
                button = btnEndDate;
                mEndDateTime = dateTime;
                break;
        }
        if (button != null) {
            button.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
        }

        if (mStartDateTime.isAfterNow()){
            btnStartDate.setBackgroundResource(R.color.error);
            mIsValidDate = false;
        }
        else {
            btnStartDate.setBackgroundResource(R.color.primary);
            mIsValidDate = true;
        }

        // The end check decides the final flag: an end no later than now and not before the start
        // is valid. A start after now also fails this check, since any end not before such a start
        // is after now. The flag is therefore true only when both dates are valid.
        if (!mEndDateTime.isAfterNow() && !mEndDateTime.isBefore(mStartDateTime.getMillis())){
            btnEndDate.setBackgroundResource(R.color.primary);
            mIsValidDate = true;
        }
        else {
            btnEndDate.setBackgroundResource(R.color.error);
            mIsValidDate = false;
        }
    }

    /**
     * Not found greys the tint of the groups, the date buttons and the toolbar, and shows the
     * absence text. Found restores the primary colour and hides the text while keeping its space.
     */
    private void updatePresenceState(boolean isPresent){

        int color = getResources().getColor(R.color.primary);
        if (!isPresent){
            color = getResources().getColor(R.color.secondary_text);
            txtPresence.setVisibility(View.VISIBLE);
        }
        else{
            txtPresence.setVisibility(View.INVISIBLE);
        }

        segLocation.setTintColor(color);
        segWithin.setTintColor(color);
        segWhen.setTintColor(color);

        // setUserDateTime also sets these backgrounds, so a later date pick recolours the buttons
        // to primary or error regardless of presence.
        btnStartDate.setBackgroundColor(color); btnStartDate.requestLayout();
        btnEndDate.setBackgroundColor(color); btnEndDate.requestLayout();

        segPresence.setTintColor(color);

        // mPresence is read only when sending. The host must be a FeedbackActivity for the cast
        // below to succeed.
        mPresence = isPresent;
        ((FeedbackActivity)getActivity()).setToolbarColor(color);
    }

    /*
     * Text handler
     */
    public String getDefaultText(String inText, String inDefault){

        // Returns inDefault when inText counts as empty, and the trimmed text otherwise; for
        // example " null " gives the default.
        return (isEmptyString(inText)) ? inDefault : inText.trim();
    }

    private boolean isEmptyString(String inText){
        // Empty means null, zero length, or, after trimming and ignoring case, the literal text
        // null or zzzzzz.
        return TextUtils.isEmpty(inText) || (inText.trim().equalsIgnoreCase("null")) || (inText.trim().equalsIgnoreCase("zzzzzz")) ;
    }

    /*
     * Location Updates Implementation
     */

    @Override
    public void onStart() {
        // While a resolution is pending, or none was available, the client is not connected here.
        // onActivityResult connects it after a successful resolution.
        super.onStart();
        // Connect the client
        if (!mResolvingError){
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Within {@code onPause()} we pause location updates
        // but leave the connection to GoogleApiClient intact.
        // Here we resume receiving location updates if the user
        // has requested them.

        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop location updates to save battery, but don't
        // disconnect the GoogleApiCLient object

        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }

    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the resolution started in onConnectionFailed is handled here.
        // Clearing the flag lets onStart connect again later.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == getActivity().RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() &&
                        !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    /*
     * Google API Client Implementation
     */

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "Google Api Client connected");

        // A location restored from saved state is kept; otherwise the last known fix is used,
        // which may be null when none is known.
        if (mCurrentLocation == null) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
        }

        if (mRequestingLocationUpdates) {
            Log.i(TAG, "Requesting location");
            startLocationUpdates();
        }
        else{
            Log.i(TAG, "Not requesting location");
        }

        // The camera moves to the fix right away, before any update arrives.
        centerCurrentLocation();
    }

    public void centerCurrentLocation() {
        LatLng latLng;
        // Zoom 8 with a fix. Without one, the camera goes to (0, 0) at zoom 1, a world view, and a
        // toast says so.
        float zoom = 8;

        if (mCurrentLocation != null) {

            latLng = new LatLng(mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude());
        } else {
            latLng = new LatLng(0,0);
            zoom = 1;

            Toast.makeText(getActivity(), "Current location not available", Toast.LENGTH_SHORT).show();
        }


        // The client may connect before the map is ready; onMapReady then places the camera.
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 900, null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A successful reconnect calls onConnected again, which restarts updates if they are
        // requested.
        Log.i(TAG, "Google Api Client connection suspended");

        // Try to reconnect.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Google Api Client Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        // Attempt to resolve the error if a resolution is available.
        if (!mResolvingError) {
            // The flag is set before the resolution starts, so onStart does not connect again
            // while the resolution is showing.
            if (connectionResult.hasResolution()) {
                try {
                    mResolvingError = true;
                    connectionResult.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.
                    mGoogleApiClient.connect();
                }
            } else {
                // Without a resolution the flag stays set, and it is saved in the bundle. From
                // then on onStart skips connecting, across recreation too, until onActivityResult
                // clears it.
                mResolvingError = true;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // MolState.userLatLng is the shared position that sending, updateMapUI and onMapReady
        // read, so each fix updates it for them; the map is not redrawn here.
        mCurrentLocation = location;
        MolState.userLatLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

        Log.i(TAG, "Location updated");
    }

    /**
     * Keys absent from the bundle leave the defaults set in onCreateView: false for error
     * resolution and true for updates.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Update the value of mResolvingError from stored bundle state
            mResolvingError = savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);

            // Update the value of mRequestingLocationUpdates from the Bundle
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)){
                mRequestingLocationUpdates = savedInstanceState.getBoolean(REQUESTING_LOCATION_UPDATES_KEY, true);
            }

            // Update the value of mCurrentLocation from the Bundle
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                mCurrentLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            }

        }

    }

    /**
     * Must run before onStart, which connects this client. It also builds the location request
     * that startLocationUpdates uses.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        createLocationRequest();
    }

    protected void createLocationRequest() {
        Log.i(TAG, "createLocationRequest");
        mLocationRequest = new LocationRequest();
        // Asks for high-accuracy fixes about every 20 seconds.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {
        Log.i(TAG, "startLocationUpdates");
        // onResume and onConnected call this only with a connected client. Fixes arrive in
        // onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates");
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Changes the flag, and starts or stops updates, only when the requested state differs from
     * the current one. onResume and onConnected consult this flag.
     */
    private void toggleLocationUpdates(boolean enableUpdates) {
        if (mRequestingLocationUpdates != enableUpdates){
            mRequestingLocationUpdates = enableUpdates;

            if (enableUpdates) {
                startLocationUpdates();
            } else {
                stopLocationUpdates();
            }
        }
    }
}
