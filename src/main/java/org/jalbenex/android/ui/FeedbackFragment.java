/*
 * Lets the user report whether the species held in MolState was found or not, choosing a place
 * (their own fix or the pinned point), a radius and a time window, and then sends that report over
 * Volley. The Google API client is built in onCreate and connected in onStart. From onConnected,
 * location fixes flow through locationAvailable into the shared MolState.userLatLng and redraw the
 * map. Each radio choice goes through onCheckedChanged, which updates the fields and the map. The
 * date pickers chain date, then time, into setUserDateTime, which also checks the window. Send
 * reads those fields and MolState to build the request.
 */
package org.jalbenex.android.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gc.materialdesign.widgets.Dialog;
import com.google.android.gms.common.ConnectionResult;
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
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.jalbenex.android.R;
import org.jalbenex.android.adapters.LocationInfoWindowAdapter;
import org.jalbenex.android.callbacks.MapSnapshotReadyCallback;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;
import com.google.maps.android.SphericalUtil;
import org.jalbenex.android.util.Utils;

/**
 * Acts as the listener for its own API client, location updates, all four segmented groups and
 * both picker dialogs, so every callback lands on this one instance and shares its fields.
 */
public class FeedbackFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, RadioGroup.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Cleared when MapsInitializer throws. After that initializeMap never fetches a map.
     */
    private boolean bMapsSupported = true;
    private GoogleMap mMap;
    private MapView mMapView;
    /**
     * True reports a presence and false an absence. Only updatePresenceState sets it.
     */
    private boolean mPresence = true;
    /**
     * 0 centres on the user's fix (MolState.userLatLng) and 1 on the pinned MolState.latLng. Only
     * the location group sets it.
     */
    private int mViewLocation = 0;
    /**
     * Radius choice as an index: 0 is DEFAULT_RANGE metres, 1 is 1000 and 2 is 10000. Both
     * updateMapUI and the send path map it the same way.
     */
    private int mRange = 0;
    /**
     * Metres used for index 0 and for any index the switches do not match.
     */
    private static int DEFAULT_RANGE = 100;
    private SegmentedGroup segLocation, segWithin, segWhen, segPresence;
    private Circle mSearchRadiusCircle;
    private Marker mSearchLocationMarker, mUserLocationMarker;
    protected GoogleApiClient mGoogleApiClient;
    protected Location mLastLocation;
    private LinearLayout layFeedbackWhen;
    private Button btnStartDate;
    private Button btnEndDate;
    /**
     * Captured once in onCreateView. It gives the pickers their starting date and their latest
     * allowed date.
     */
    private Calendar mCurrentDateTime;
    /**
     * Scratch value between the two dialogs. onDateSet stores the picked date here and keeps the
     * previous hour and minute, then onTimeSet reads its date back.
     */
    private DateTime mTimeLord;
    /**
     * Start and end of the reported window. Both are set before any click or send can read them,
     * because onCreateView calls setUserDateTime(2, ...).
     */
    private DateTime mStartDateTime;
    private DateTime mEndDateTime;
    private RadioButton radPresence;
    private TextView txtPresence;
    /**
     * 0 when the start button opened the picker and 1 for the end button. onTimeSet picks which
     * bound to set by this value, not by the dialog tag.
     */
    private int mDateMode = 0;
    /**
     * Written only by setUserDateTime. While it is false, send shows a dialog instead of making a
     * request.
     */
    private boolean mIsValidDate = true;
    /**
     * Set once the user picks a Within or When option. After that, updateToggles stops forcing
     * defaults for that group.
     */
    private boolean mRangeUpdated=false;
    private boolean mTimeUpdated=false;


    /**
     * Shared failure path for the send request. It shows a short toast and prints the stack trace.
     */
    private Response.ErrorListener errListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the send action appears.
        setHasOptionsMenu(true);
        // Built here so that onStart has a client to connect. The builder takes getActivity(), so
        // the fragment must already be attached.
        buildGoogleApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_feedback, container, false);

        TextView textView = (TextView)rootView.findViewById(R.id.detail_sp_title);
        // MolState.species must be set before this screen opens. The string passed in is used when
        // the species has no display name.
        textView.setText(MolState.species.getDisplayTitle(getString(R.string.message_not_available_name)));


        segLocation = (SegmentedGroup)rootView.findViewById(R.id.feedback_location);
        segLocation.setOnCheckedChangeListener(this);
        segWithin = (SegmentedGroup)rootView.findViewById(R.id.feedback_within);
        segWithin.setOnCheckedChangeListener(this);
        segWhen = (SegmentedGroup)rootView.findViewById(R.id.feedback_when);
        segWhen.setOnCheckedChangeListener(this);
        layFeedbackWhen = (LinearLayout)rootView.findViewById(R.id.feedback_when_wrapper);
        btnStartDate = (Button)rootView.findViewById(R.id.btnStartDate);
        btnEndDate = (Button)rootView.findViewById(R.id.btnEndDate);
        mCurrentDateTime = Calendar.getInstance();
        mTimeLord = new DateTime(mCurrentDateTime);
        // Index 2 sets both start and end to the same moment, just captured, so both buttons show
        // it and both checks in setUserDateTime pass.
        setUserDateTime(2, mTimeLord);

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open Start Date first
                mDateMode = 0;
                // Calendar months are 0-based, matching what this picker expects.
                DatePickerDialog dpd = DatePickerDialog.newInstance(FeedbackFragment.this, mCurrentDateTime.get(Calendar.YEAR),
                        mCurrentDateTime.get(Calendar.MONTH), mCurrentDateTime.get(Calendar.DAY_OF_MONTH));
                // Stops the user from picking a day after the moment the screen opened.
                dpd.setMaxDate(mCurrentDateTime);
                dpd.show(getActivity().getFragmentManager(), "StartDateDialog");
            }
        });

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open End Date; it cannot be earlier than the start
                mDateMode = 1;
                DatePickerDialog dpd = DatePickerDialog.newInstance(FeedbackFragment.this, mCurrentDateTime.get(Calendar.YEAR),
                        mCurrentDateTime.get(Calendar.MONTH), mCurrentDateTime.get(Calendar.DAY_OF_MONTH));

                // The end day cannot come before the start day. mStartDateTime is never null here
                // because onCreateView has already set it.
                dpd.setMinDate(mStartDateTime.toCalendar(Locale.ENGLISH));
                dpd.setMaxDate(mCurrentDateTime);
                dpd.show(getActivity().getFragmentManager(), "EndDateDialog");
            }
        });


        segPresence = (SegmentedGroup)rootView.findViewById(R.id.feedback_presence);
        segPresence.setOnCheckedChangeListener(this);
        radPresence = (RadioButton)rootView.findViewById(R.id.feedback_presence_not_found);
        txtPresence = (TextView)rootView.findViewById(R.id.absenceText);
        txtPresence.setText(Html.fromHtml(getString(R.string.feedback_presence_text_html)));
        mMapView = (MapView) rootView.findViewById(R.id.map);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so choices and dates survive while the
        // views are rebuilt.
        this.setRetainInstance(true);
        try {
            // A failure is caught below and disables every map step, rather than crashing the
            // screen.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            // maps cannot be used on this device
            bMapsSupported = false;
            System.out.println("Error with MapsInitializer");
            e.printStackTrace(System.out);
        }
        // MapView needs its lifecycle forwarded by hand: onCreate here, and onResume, onPause,
        // onSaveInstanceState, onLowMemory and onDestroy in the matching methods below.
        if (mMapView != null)
            mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send_observation, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int id = item.getItemId();

        if (id == R.id.action_send) {
            // An invalid window stops the send: the user sees a dialog and no request is queued.
            if (!mIsValidDate) {
                Dialog dialog = new Dialog(getActivity(), getString(R.string.app_name), getString(R.string.message_invalid_dates));
                dialog.show();
                dialog.getButtonAccept().setText(getString(R.string.button_ok));
                return true;
            }
            Toast.makeText(getActivity(), R.string.message_loading, Toast.LENGTH_SHORT).show();
            if (mGoogleApiClient.isConnected()) {
                // After send starts, further fixes no longer move MolState.userLatLng or redraw
                // the map.
                stopLocationUpdates();
            }

            // For example, with mViewLocation 1 the request carries MolState.latLng and the type
            // "pin". Otherwise it carries the user's fix and "user".
            String locationType = "user";
            LatLng obsLatLng = MolState.userLatLng;
            if (mViewLocation == 1) {
                obsLatLng = MolState.latLng;
                locationType = "pin";
            }
            // Same index-to-metres mapping as updateMapUI. For example, mRange 1 sends 1000. The
            // raw index mRange is also passed further down.
            int displayRadius = DEFAULT_RANGE;
            switch (mRange) {
                case 1: {
                    displayRadius = 1000;
                    break;
                }
                case 2: {
                    displayRadius = 10000;
                    break;
                }
            }
            String obsType = "presence";
            if (!mPresence)
                obsType = "absence";

            // On success, getFeedbackCallback thanks the user and leaves the screen. On failure,
            // errListener shows a toast.
            VolleySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(
                    MolRequestDirectory.feedbackResultRequest(
                            MolState.species.getScientificname().replace(" ", "%20"),
                            obsLatLng,
                            // Before this screen has a fix of its own (e.g. a pin sent at once), 0: no accuracy.
                            mLastLocation != null ? mLastLocation.getAccuracy() : 0f,
                            displayRadius,
                            locationType,
                            obsType,
                            mStartDateTime.toString("yyyy-MM-dd%20HH:mm"),
                            mEndDateTime.toString("yyyy-MM-dd%20HH:mm"),
                            50000, // set precision to 50km,
                            mRange,
                            getFeedbackCallback(),
                            errListener));

        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the Bundle on so the MapView can save its own state.
        mMapView.onSaveInstanceState(outState);
    }
    @Override
    public void onStart() {
        super.onStart();
        // A successful connection leads to onConnected, which starts the location updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            // Disconnecting also ends location updates. resetToolbarColor undoes the tint from
            // updatePresenceState, and the cast requires the host to be MolActivity.
            mGoogleApiClient.disconnect();
        }
        ((MolActivity)getActivity()).resetToolbarColor();
    }
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Runs after the MapView has resumed. It does anything only while mMap is null, that is,
        // on the first resume or after onDestroyView.
        initializeMap();
    }
    @Override
    public void onPause() {
        super.onPause();
        // stop watching location change if we have connection established
        stopLocationUpdates();
        mMapView.onPause();
        // cancel any pending feedback request
        VolleySingleton.getInstance(getActivity().getApplicationContext()).cancelRequest("VOLLEY_Feedback_Request");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map lets initializeMap fetch it again from the next view. The retained
        // fragment outlives its views, so each view's MapView is destroyed with that view.
        mMap = null;
        mMapView.onDestroy();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
    @Override
    public void onConnected(Bundle bundle) {
        // when first connected attempt to get last known position and if successful locationAvailable
        // then start checking for changes in user location
        startLocationUpdates();
        // This can be null when the device has no fix yet. The map then waits for
        // onLocationChanged.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            locationAvailable();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
        // Tries to connect again right away. onConnected then registers for updates once more.
        mGoogleApiClient.connect();
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("Google API Client connection failed!");
    }
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Replaces the last fix, then publishes it to MolState and redraws through
            // locationAvailable.
            mLastLocation = location;
            locationAvailable();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves all four segmented groups. The checked button's id alone tells which
        // group changed and what was picked.
        switch (checkedId) {
            case R.id.feedback_location_user: {
                mViewLocation = 0;
                // updateToggles runs first so that any default range it sets is already used when
                // the circle is drawn. For example, picking the pin before any Within choice sets
                // mRange to 2, giving a 10000 m circle around the pin.
                updateToggles();
                updateMapUI();
                break;
            }
            case R.id.feedback_location_pin: {
                mViewLocation = 1;
                updateToggles();
                updateMapUI();
                break;
            }
            case R.id.feedback_within_100: {
                mRange = 0;
                // Marks the radius as the user's choice, so later location switches keep it.
                mRangeUpdated = true;
                updateMapUI();
                break;
            }
            case R.id.feedback_within_1000: {
                mRange = 1;
                mRangeUpdated = true;
                updateMapUI();
                break;
            }
            case R.id.feedback_within_10000: {
                mRange = 2;
                mRangeUpdated = true;
                updateMapUI();
                break;
            }
            case R.id.feedback_when_now: {
                layFeedbackWhen.setVisibility(View.GONE);
                // Now drops dates picked under earlier, so they are not sent.
                setUserDateTime(2, new DateTime());
                // Counts as a user choice, so updateToggles stops switching When.
                mTimeUpdated = true;
                break;
            }
            case R.id.feedback_when_earlier: {
                // Shows the two date buttons. They keep whatever window was set last.
                layFeedbackWhen.setVisibility(View.VISIBLE);
                mTimeUpdated = true;
                break;
            }
            case R.id.feedback_presence_found: {
                updatePresenceState(true);
                break;
            }
            case R.id.feedback_presence_not_found: {
                updatePresenceState(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Picker months are 0-based and Joda months are 1-based, hence the +1. For example, index
        // 2 becomes month 3. Hour and minute carry over from the previous value.
        mTimeLord = new DateTime(year, (monthOfYear + 1), dayOfMonth, mTimeLord.getHourOfDay(), mTimeLord.getMinuteOfHour());
        // The date dialog's tag decides which time dialog follows. Both time dialogs report to
        // onTimeSet, which relies on mDateMode.
        if (datePickerDialog.getTag().equalsIgnoreCase("StartDateDialog")) {
            //Now call Time Dialog: Start Time
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    FeedbackFragment.this,
                    mTimeLord.getHourOfDay(),
                    mTimeLord.getMinuteOfHour(),
                    true);
            tpd.show(getActivity().getFragmentManager(), "StartTimeDialog");
        } else if (datePickerDialog.getTag().equalsIgnoreCase("EndDateDialog")) {
            //now call Time Dialog: End Time
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    FeedbackFragment.this,
                    mTimeLord.getHourOfDay(),
                    mTimeLord.getMinuteOfHour(),
                    true);
            tpd.show(getActivity().getFragmentManager(), "EndTimeDialog");
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        if (mDateMode == 0) {
            // Month is turned back to 0-based because this overload of setUserDateTime adds 1
            // again. For example, 3 becomes 2 and then 3 again.
            setUserDateTime(0,
                    mTimeLord.getDayOfMonth(),
                    mTimeLord.getMonthOfYear() - 1,
                    mTimeLord.getYear(),
                    hourOfDay,
                    minute);
        } else if (mDateMode == 1) {
            setUserDateTime(1,
                    mTimeLord.getDayOfMonth(),
                    mTimeLord.getMonthOfYear() - 1,
                    mTimeLord.getYear(),
                    hourOfDay,
                    minute);


        }
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Only the location API is added. Both connection outcomes are reported back to this
        // fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }
    /**
     * A null callback does nothing. Otherwise mMap must already be set by initializeMap, since
     * snapshot is called on it directly.
     */
    public void doSnapshot(MapSnapshotReadyCallback callback, Bitmap bitmap) {
        System.out.println("In map snapshot");
        if (callback != null) {
            mMap.snapshot(callback, bitmap);
            System.out.println("Snapshot callback done!");
        }
    }
    /**
     * Requests location updates from the FusedLocationApi.
     */
    private void startLocationUpdates() {
        // Asks for high-accuracy fixes about every 10 s, and never faster than every 5 s.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        // Needs a connected client. In this class it is called only from onConnected.
        PendingResult<Status> result = LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, locationRequest, this);
        //use this to handle results
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // The outcome is only logged. No branch retries or starts a resolution.
                if (status.isSuccess()) {
                    // successful registration
                    System.out.println("Waiting for location...");
                } else if (status.hasResolution()) {
                    // yes try to resolve
                    System.out.println("Waiting for location... has resolution");
                } else {
                    // disaster scenario
                    System.out.println("Registering failed: " + status.getStatusMessage());
                }
            }
        });
    }
    private void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        if (mGoogleApiClient.isConnected()) {
            // Unregisters this listener, so onLocationChanged stops firing until onConnected
            // registers it again.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }
    private void locationAvailable() {
        if (mLastLocation != null) {
            // Writes the shared position that drawUserLocation, updateMapUI and the send path all
            // read.
            MolState.userLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            drawUserLocation();
            updateMapUI();
        }
    }

    private void drawUserLocation() {
        try {
            // Removes the old marker first, so at most one user marker is on the map.
            if (mUserLocationMarker != null) {
                mUserLocationMarker.remove();
            }
            if (MolState.userLatLng != null) {
                mUserLocationMarker = mMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_user_location_two))
                                .anchor(0.5f, 0.5f)
                                .flat(false)
                                .position(MolState.userLatLng));
            }
        }catch (NullPointerException NPE){
            // catch ignore NPE
        }
    }

    /**
     * Draws the sample region on map
     */
    public void drawSampleRegion(LatLng latLng, int range) {
        // A null centre, such as the user's position before any fix, draws no circle and moves no
        // camera.
        if (latLng != null) {
            if (mSearchRadiusCircle != null) {
                mSearchRadiusCircle.remove();
            }

            // instantiates a new CircleOptions object and defines the center and radius
            CircleOptions opt = new CircleOptions()
                    .center(latLng)
                    .radius(range) // In meters
                    .strokeWidth(3f)
                    .strokeColor(Color.argb(100, 66, 134, 5))
                    .fillColor(Color.argb(75, 211, 223, 180));

            // get back the mutable Circle
            mSearchRadiusCircle = mMap.addCircle(opt);
            // center the camera on the region, zoomed in to at least level 5
            float currentZoom = mMap.getCameraPosition().zoom;
            // Zooms in only when needed: zoom 3 becomes 5, while zoom 12 stays 12.
            if (currentZoom < 5.0f) {
                currentZoom = 5.0f;
            }
            // The move lasts 1000 ms and passes no completion callback.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoom), 1000, null);
        }
    }

    private void initializeMap() {
        if (mMap == null && bMapsSupported) {
            // The MapView is looked up again in the activity's view tree, replacing the reference
            // kept from onCreateView.
            mMapView = ((MapView)getActivity().findViewById(R.id.map));
            // getMap can return null while the map is not ready. Setup is then left for a later
            // resume.
            mMap = mMapView.getMap();
            if ((mMap != null) && (mMapView != null) && bMapsSupported) {
                setupMap();
            }
        }
    }
    private void setupMap() {
        mMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(getActivity()));
        drawUserLocation();
        // The pin marker is added once per map setup, at MolState.latLng. updateMapUI never moves
        // it.
        mSearchLocationMarker = mMap.addMarker(new MarkerOptions()
                        .position(MolState.latLng)
        );
        updateMapUI();
    }

    /**
     * Applies defaults for groups the user has not touched yet. Pin selects 10000 m and "earlier".
     * User selects 100 m and "now". For user, mRange itself is left as it was.
     */
    private void updateToggles() {

        // As people start playing with the feedback form, we do not want to reset their Within selections
        if (!mRangeUpdated) {
            RadioButton rb = (RadioButton) this.getView().findViewById(R.id.feedback_within_100);
            if (mViewLocation == 1) {
                rb = (RadioButton) this.getView().findViewById(R.id.feedback_within_10000);
                mRange = 2;
            }
            rb.setChecked(true);
            mRangeUpdated = false;
        }
        if (!mTimeUpdated) {
            RadioButton rb = (RadioButton)this.getView().findViewById(R.id.feedback_when_now);
            if (mViewLocation == 1) {
                rb = (RadioButton)this.getView().findViewById(R.id.feedback_when_earlier);
            }
            rb.setChecked(true);
            mTimeUpdated = false;
        }
    }

    private void updateMapUI() {
        // Picks the centre from mViewLocation and the radius from mRange, then draws and frames
        // that region.
        LatLng centerPt = MolState.userLatLng;
        int range = DEFAULT_RANGE;
        switch (mViewLocation) {
            case 1: {
                centerPt = MolState.latLng;
                break;
            }
            default: {
                centerPt = MolState.userLatLng;
                break;
            }
        }
        switch (mRange) {
            case 1: {
                range = 1000;
                break;
            }
            case 2: {
                range = 10000;
                break;
            }
            default: {
                range = DEFAULT_RANGE;
                break;
            }
        }
        drawSampleRegion(centerPt, range);
        // Runs after drawSampleRegion. The bounds-based move below is deferred until the map has
        // loaded.
        panToLocation(centerPt, range);
    }

    private void panToLocation(LatLng ll, int range) {
        // As in drawSampleRegion, a null centre (the user's position not known yet) moves nothing.
        if (ll == null) {
            return;
        }
        // Takes points range metres away to the north, east, south and west (headings 0, 90, 180
        // and 270), so the box encloses the circle. For example, range 1000 gives a box about 2 km
        // on each side.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(SphericalUtil.computeOffset(ll, range, 0d))
                .include(SphericalUtil.computeOffset(ll, range, 90d))
                .include(SphericalUtil.computeOffset(ll, range, 180d))
                .include(SphericalUtil.computeOffset(ll, range, 270d)).build();

        // Each call replaces the previous loaded callback. The move keeps 10 px of padding around
        // the bounds.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            }
        });
    }

    private void setUserDateTime(int which, int dayOfMonth, int monthOfYear, int year, int hourOfDay, int minute) {
        // monthOfYear comes in 0-based, as in Calendar, and is turned 1-based for Joda.
        DateTime dt = new DateTime(year, (monthOfYear + 1), dayOfMonth, hourOfDay, minute);
        setUserDateTime(which, dt);
    }
    private void setUserDateTime(int which, DateTime dateTime) {
        // Which value: 0 sets the start, 1 the end and 2 both. Any other value changes nothing but
        // still runs the checks below.
        switch (which) {
            case 0: {
                btnStartDate.setText((dateTime.toString("yyyy-MM-dd HH:mm")));
                mStartDateTime = dateTime;
                break;
            }
            case 1: {
                btnEndDate.setText((dateTime.toString("yyyy-MM-dd HH:mm")));
                mEndDateTime = dateTime;
                break;
            }
            case 2: {
                btnStartDate.setText((dateTime.toString("yyyy-MM-dd HH:mm")));
                mStartDateTime = dateTime;
                btnEndDate.setText((dateTime.toString("yyyy-MM-dd HH:mm")));
                mEndDateTime = dateTime;
                break;
            }
        }

        // Verify Dates
        if (mStartDateTime.isAfterNow()) {
            btnStartDate.setBackgroundResource(R.color.error);
            mIsValidDate = false;
        } else {
            btnStartDate.setBackgroundResource(R.color.mol_green);
            mIsValidDate = true;
        }

        // The end must be neither in the future nor before the start. For example, an end an hour
        // before the start turns its button red. The resulting mIsValidDate decides whether send
        // proceeds.
        if (mEndDateTime.isAfterNow() || mEndDateTime.isBefore(mStartDateTime.getMillis())) {
            btnEndDate.setBackgroundResource(R.color.error);
            mIsValidDate = false;
        } else {
            btnEndDate.setBackgroundResource(R.color.mol_green);
            mIsValidDate = true;
        }

    }

    private void updatePresenceState(boolean isPresent) {
        // Green marks a presence report and grey an absence. The absence text is shown only for an
        // absence.
        int c = getResources().getColor(R.color.mol_green);
        if(!isPresent) {
            c = getResources().getColor(R.color.asbestos_gray);
            txtPresence.setVisibility(View.VISIBLE);
        } else {
            txtPresence.setVisibility(View.INVISIBLE);
        }
        // Applies the same tint to every group and both date buttons, replacing the green or red
        // background that setUserDateTime gave the date buttons.
        segLocation.setTintColor(c);
        segWithin.setTintColor(c);
        segWhen.setTintColor(c);
        btnStartDate.setBackgroundColor(c);
        btnEndDate.setBackgroundColor(c);
        segPresence.setTintColor(c);
        ((MolActivity)getActivity()).updateToolbarColor(c);
        mPresence = isPresent;
    }

    private Response.Listener getFeedbackCallback() {
        // On success: a toast, then a "Sighting" event for the species, then a back press that
        // closes this screen.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getActivity(), R.string.message_thank_you, Toast.LENGTH_SHORT).show();
                Utils.sendSpeciesEvent(getActivity(), "Sighting", MolState.species.getScientificname());
                getActivity().onBackPressed();
            }
        };
    }

    /**
     * Returns defaultText when text is empty or null, or when its trimmed form equals either
     * literal below, ignoring case. Otherwise it returns text trimmed.
     */
    public String getDefaultText(String text, String defaultText) {
        String returnText = defaultText;
        if (!TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase("null") && !text.trim().equalsIgnoreCase("zzzzzz")) {
            returnText = text.trim();
        }
        return  returnText ;
    }

}
