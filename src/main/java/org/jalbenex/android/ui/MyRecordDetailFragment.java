/*
 * Shows one stored record, read from MolState.myRecord, as a read-only form plus a map. Every
 * input is disabled and preset from the record's fields, and its start and end times are shown as
 * button labels. onCreateView fills the controls, and onActivityCreated initializes Maps and
 * forwards onCreate to the MapView. Each onResume calls initializeMap, which adds a marker and a
 * radius circle once per view and calls panToLocation to fit the camera after the map loads.
 * MolState.myRecord must be set before this fragment creates its view, and the MapView gets the
 * fragment's lifecycle calls forwarded to it.
 */
package org.jalbenex.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.jalbenex.android.R;
import org.jalbenex.android.state.MolState;
import com.google.maps.android.SphericalUtil;

public class MyRecordDetailFragment extends Fragment {

    // UI vars
    private RadioButton radLocationUser;
    private RadioButton radLocationPin;
    private RadioButton radWithin100;
    private RadioButton radWithin1000;
    private RadioButton radWithin10000;
    private RadioButton radPresenceFound;
    private RadioButton radPresenceNotFound;
    private SegmentedGroup segLocation;
    private SegmentedGroup segWithin;
    private SegmentedGroup segPresence;
    private SegmentedGroup segWhen;
    private Button btnStartDate;
    private Button btnEndDate;
    private TextView txtFeedbackWhenTitle;
    private LinearLayout layFeedbackWhen;
    private TextView txtPresence;

    // Map specific variables
    private GoogleMap mMap;
    private MapView mMapView;
    /**
     * Starts true and is set false when MapsInitializer throws; initializeMap then leaves the map
     * untouched.
     */
    private boolean bMapsSupported = true;

    public MyRecordDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_feedback, container, false);

        TextView spTitle = (TextView) rootView.findViewById(R.id.detail_sp_title);
        // The title is the trimmed common name, or the scientific name when getDefaultText treats
        // the common name as missing.
        spTitle.setText(getDefaultText(MolState.myRecord.getCommonname(), MolState.myRecord.getScientificname()));

        // initializes the location UI elements
        segLocation = (SegmentedGroup) rootView.findViewById(R.id.feedback_location);
        segLocation.setEnabled(false);
        radLocationUser = (RadioButton) rootView.findViewById(R.id.feedback_location_user);
        radLocationUser.setEnabled(false);
        radLocationPin = (RadioButton) rootView.findViewById(R.id.feedback_location_pin);
        radLocationPin.setEnabled(false);
        // A missing location type falls back to "user", so only a value equal to "pin", ignoring
        // case and surrounding spaces, checks the pin button; any other value leaves the layout's
        // initial checked state.
        if (getDefaultText(MolState.myRecord.getLocationtype(), "user").equalsIgnoreCase("pin")) {
            radLocationPin.setChecked(true);
        }

        // initializes the feedback "within" UI elements
        segWithin = (SegmentedGroup) rootView.findViewById(R.id.feedback_within);
        segWithin.setEnabled(false);
        radWithin100 = (RadioButton) rootView.findViewById(R.id.feedback_within_100);
        radWithin100.setEnabled(false);
        radWithin1000 = (RadioButton) rootView.findViewById(R.id.feedback_within_1000);
        radWithin1000.setEnabled(false);
        radWithin10000 = (RadioButton) rootView.findViewById(R.id.feedback_within_10000);
        radWithin10000.setEnabled(false);
        // Only the three radii 100, 1000 and 10000 have buttons; any other value, say 500, checks
        // the 100 button, while the map circle drawn in initializeMap still uses 500.
        switch (MolState.myRecord.getRadius()) {
            case 100:
                radWithin100.setChecked(true);
                break;
            case 1000:
                radWithin1000.setChecked(true);
                break;
            case 10000:
                radWithin10000.setChecked(true);
                break;
            default:
                radWithin100.setChecked(true);
                break;
        }

        // initializes the "when" UI elements
        segWhen = (SegmentedGroup) rootView.findViewById(R.id.feedback_when);
        segWhen.setEnabled(false);
        // The segmented "when" choice and its title are hidden; the wrapper with the two date
        // buttons is shown instead.
        segWhen.setVisibility(View.GONE);  // hide elements
        txtFeedbackWhenTitle = (TextView) rootView.findViewById(R.id.feedback_when_title);
        txtFeedbackWhenTitle.setVisibility(View.GONE);
        layFeedbackWhen = (LinearLayout) rootView.findViewById(R.id.feedback_when_wrapper);
        layFeedbackWhen.setVisibility(View.VISIBLE);
        btnStartDate = (Button) rootView.findViewById(R.id.btnStartDate);
        btnStartDate.setEnabled(false);
        // Both times are shown as year-month-day hour:minute; a null start or end time throws
        // here.
        btnStartDate.setText(MolState.myRecord.getStartdatetime().toString("yyyy-MM-dd HH:mm"));
        btnEndDate = (Button) rootView.findViewById(R.id.btnEndDate);
        btnEndDate.setEnabled(false);
        btnEndDate.setText(MolState.myRecord.getEnddatetime().toString("yyyy-MM-dd HH:mm"));

        // initializes the presence UI elements
        segPresence = (SegmentedGroup) rootView.findViewById(R.id.feedback_presence);
        segPresence.setEnabled(false);
        radPresenceFound = (RadioButton) rootView.findViewById(R.id.feedback_presence_found);
        radPresenceFound.setEnabled(false);
        radPresenceNotFound = (RadioButton) rootView.findViewById(R.id.feedback_presence_not_found);
        radPresenceNotFound.setEnabled(false);
        txtPresence = (TextView) rootView.findViewById(R.id.absenceText);
        // A missing observation type counts as "presence", so only "absence" checks not-found and
        // grays the screen. This block comes last because updatePresenceState uses segLocation,
        // segWithin, segWhen, the date buttons and segPresence, all of which must already be
        // assigned.
        if (getDefaultText(MolState.myRecord.getObservationtype(), "presence").equalsIgnoreCase("absence")) {
            radPresenceNotFound.setChecked(true);
            updatePresenceState(false);
        }

        // initialze maps
        mMapView = (MapView) rootView.findViewById(R.id.map);

        return rootView;
    }

    /**
     * After the rootview is inflated, handle view intialization
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained instance keeps its fields across configuration changes while its views are
        // rebuilt, which is why onDestroyView clears mMap.
        setRetainInstance(true);
        ((MolActivity) getActivity()).updateToolbarState();

        // Gracefully handle unavailable Maps support
        try {
            // Initialize maps
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            // Failure only disables the map part; the rest of the form still shows.
            bMapsSupported = false;
            System.out.println("Error with MapsInitializer");
            e.printStackTrace(System.out);
        }

        // onCreate must reach the MapView before its onResume and before getMap is used.
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A MapView needs each of these lifecycle calls forwarded from its host.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView resumes before initializeMap so the map it returns is active.
        mMapView.onResume();

        // Sets up the map objects if they are not there yet
        initializeMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mMap makes the next onResume add the marker and circle again on the new view.
        // The retained fragment outlives its views, so each view's MapView is destroyed with it.
        mMap = null;
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onStop() {
        // updatePresenceState may have tinted the toolbar gray, so the color is reset when the
        // screen stops.
        super.onStop();
        ((MolActivity) getActivity()).resetToolbarColor();
    }

    /**
     * Initialize Map
     */
    private void initializeMap() {

        // The mMap null check means repeated resumes on the same view add the marker and circle
        // just once.
        if (mMap == null && bMapsSupported) {
            mMapView = (MapView) getActivity().findViewById(R.id.map);
            mMap = mMapView.getMap();

            LatLng myRecordLocation = new LatLng(MolState.myRecord.getLat(), MolState.myRecord.getLon());

            Marker sightingCircle = mMap.addMarker(new MarkerOptions()
                    .position(myRecordLocation)
                    .title(MolState.myRecord.getCommonname()));
            // Opening the info window shows the common name without a tap.
            sightingCircle.showInfoWindow();

            CircleOptions circOpt = new CircleOptions()
                    .center(myRecordLocation)
                    .radius(MolState.myRecord.getRadius())
                    .strokeWidth(3.0f)
                    .strokeColor(Color.argb(100, 66, 134, 5))
                    .fillColor(Color.argb(75, 211, 223, 180));
            mMap.addCircle(circOpt);

            // The record's radius is both the circle size and the half-width of the area the
            // camera fits.
            panToLocation(myRecordLocation, MolState.myRecord.getRadius());
        }
    }

    /**
     * Pans the map to the correct location
     */
    private void panToLocation(LatLng location, int distance) {
        // Four points one radius away to the north, east, south and west make a box around the
        // record; with radius 1000 the box is about 2000 m across, plus 10 pixels of padding when
        // applied.
        final LatLngBounds bounds = new LatLngBounds.Builder()
                .include(SphericalUtil.computeOffset(location, distance, 0.0)) // top
                .include(SphericalUtil.computeOffset(location, distance, 90.0)) // right
                .include(SphericalUtil.computeOffset(location, distance, 180.0)) // bottom
                .include(SphericalUtil.computeOffset(location, distance, 270.0)) // left
                .build();
        // newLatLngBounds needs a map that has been laid out, so the camera move waits for the
        // map-loaded callback.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            }
        });
    }

    /**
     * Picks mol_green when sighted or asbestos_gray when not, shows the absence text only when not
     * sighted, and applies the color to every control and the toolbar.
     */
    private void updatePresenceState(boolean isSighted) {
        int c;
        if (isSighted) {
            c = getResources().getColor(R.color.mol_green);
            txtPresence.setVisibility(View.INVISIBLE);
        } else {
            c = getResources().getColor(R.color.asbestos_gray);
            txtPresence.setVisibility(View.VISIBLE);
        }
        segLocation.setTintColor(c);
        segWithin.setTintColor(c);
        segWhen.setTintColor(c);
        btnStartDate.setBackgroundColor(c);
        btnEndDate.setBackgroundColor(c);
        segPresence.setTintColor(c);
        ((MolActivity) getActivity()).updateToolbarColor(c);
    }

    /**
     * Returns the default string value if the string is null, empty, "null" or "zzzzzz"
     *
     * @param value        the value being checked
     * @param defaultValue the default value to be returned if needed
     * @return the correct value
     */
    public String getDefaultText(String value, String defaultValue) {
        // The value is checked trimmed and ignoring case, so " NULL " gives the default and "
        // Robin " gives "Robin"; a value of only spaces passes the checks and returns an empty
        // string.
        if (!TextUtils.isEmpty(value) &&
                !value.trim().equalsIgnoreCase("null") &&
                !value.trim().equalsIgnoreCase("zzzzzz")) {
            return value.trim();
        } else {
            return defaultValue;
        }
    }

    /**
     * Checks whether the given string is null, empty, "null" or "zzzzzz"
     *
     * @param value the value being checked
     * @return true if the value counts as empty
     */
    private boolean isEmptyString(String value) {
        return TextUtils.isEmpty(value) ||
                value.trim().equalsIgnoreCase("null") ||
                value.trim().equalsIgnoreCase("zzzzzz");
    }
}
