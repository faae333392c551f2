/*
 * Shows a saved record read-only: the species title, location type, radius, date range and
 * presence or absence all come from MolState.myRecord, and each input control is disabled so the
 * form only displays them. onCreateView fills the views and asks for the map asynchronously.
 * onMapReady then marks the record's point, draws a circle of its radius and frames the camera
 * once the map has loaded. mMap is set only in onMapReady, so getMapScreenshot needs that callback
 * to have run first.
 */
package org.jalbenex.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.rey.material.widget.Button;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.MyRecordDetailActivity;
import org.jalbenex.android.state.MolState;

public class MyRecordDetailFragment extends Fragment implements OnMapReadyCallback {

	protected static final String TAG = "MyRecordDetailFragment";

	private boolean bMapsSupported = true;
	private MapView mMapView;
	private SegmentedGroup segLocation, segWithin, segPresence, segWhen;
	private RadioButton radLocationPin, radLocationUser, radWithin100, radWithin1000, radWithin10000, radPresenceFound,
			radPresenceNotFound;
	private TextView txtPresence, txtFeedbackWhenTitle;
	private Button btnStartDate, btnEndDate;
	private LinearLayout layFeedbackWhen;
	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_feedback, container, false);

		// set data
		TextView textView = (TextView) rootView.findViewById(R.id.detail_sp_title);
		textView.setText(getDefaultText(MolState.myRecord.getCommonname(), MolState.myRecord.getScientificname()));

		segLocation = (SegmentedGroup) rootView.findViewById(R.id.feedback_location);
		segLocation.setEnabled(false);
		radLocationUser = (RadioButton) rootView.findViewById(R.id.feedback_location_user);
		radLocationUser.setEnabled(false);
		radLocationPin = (RadioButton) rootView.findViewById(R.id.feedback_location_pin);
		radLocationPin.setEnabled(false);
		// A blank location type (null, empty, or "null" or "zzzzzz" after trimming) becomes
		// "user". Only an explicit "pin", in any case, checks the pin button; otherwise the
		// layout's own checked state stands.
		if (getDefaultText(MolState.myRecord.getLocationtype(), "user").equalsIgnoreCase("pin"))
			radLocationPin.setChecked(true);

		segWithin = (SegmentedGroup) rootView.findViewById(R.id.feedback_within);
		segWithin.setEnabled(false);
		radWithin100 = (RadioButton) rootView.findViewById(R.id.feedback_within_100);
		radWithin100.setEnabled(false);
		radWithin1000 = (RadioButton) rootView.findViewById(R.id.feedback_within_1000);
		radWithin1000.setEnabled(false);
		radWithin10000 = (RadioButton) rootView.findViewById(R.id.feedback_within_10000);
		radWithin10000.setEnabled(false);
		// A radius of exactly 1000 or 10000 selects that button. Any other value, such as 500 or
		// 0, falls back to the 100 button.
		switch (MolState.myRecord.getRadius()) {
		case 1000:
			radWithin1000.setChecked(true);
			break;
		case 10000:
			radWithin10000.setChecked(true);
			break;
		default:
			radWithin100.setChecked(true);
		}

		segWhen = (SegmentedGroup) rootView.findViewById(R.id.feedback_when);
		segWhen.setEnabled(false);
		// The segmented "when" choice and its title are hidden; the date range is shown in the
		// wrapper below instead.
		segWhen.setVisibility(View.GONE);

		// set date range
		txtFeedbackWhenTitle = (TextView) rootView.findViewById(R.id.feedback_when_title);
		txtFeedbackWhenTitle.setVisibility(View.GONE);
		layFeedbackWhen = (LinearLayout) rootView.findViewById(R.id.feedback_when_wrapper);
		layFeedbackWhen.setVisibility(View.VISIBLE);
		btnStartDate = (Button) rootView.findViewById(R.id.btnStartDate);
		btnStartDate.setEnabled(false);
		btnStartDate.setText(MolState.myRecord.getStartdatetime().toString("yyyy-MM-dd HH:mm"));
		btnEndDate = (Button) rootView.findViewById(R.id.btnEndDate);
		btnEndDate.setEnabled(false);
		btnEndDate.setText(MolState.myRecord.getEnddatetime().toString("yyyy-MM-dd HH:mm"));

		segPresence = (SegmentedGroup) rootView.findViewById(R.id.feedback_presence);
		segPresence.setEnabled(false);
		radPresenceFound = (RadioButton) rootView.findViewById(R.id.feedback_presence_found);
		radPresenceFound.setEnabled(false);
		radPresenceNotFound = (RadioButton) rootView.findViewById(R.id.feedback_presence_not_found);
		radPresenceNotFound.setEnabled(false);
		txtPresence = (TextView) rootView.findViewById(R.id.absenceText);
		// A missing observation type counts as presence. Only "absence", in any case, checks "not
		// found" and recolours the form; presence leaves the layout defaults.
		String observationType = getDefaultText(MolState.myRecord.getObservationtype(), "presence");
		if (observationType.equalsIgnoreCase("absence")) {
			radPresenceNotFound.setChecked(true);
			updatePresenceState(false);
		}

		// The map fragment is looked up through the host activity's fragment manager, not this
		// fragment's children, so R.id.map must be registered there.
		SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		return rootView;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		Log.i(TAG, "Google Maps is ready");
		mMap = googleMap;

		// Mark the record location and draw its radius
		LatLng latLng = new LatLng(MolState.myRecord.getLat(), MolState.myRecord.getLon());
		Marker marker = mMap.addMarker(new MarkerOptions().position(latLng)
				.title(MolState.myRecord.getCommonname()));
		marker.showInfoWindow();

		// The circle uses the same radius in metres as panToLocation, so the framed bounds just
		// enclose it.
		CircleOptions opt = new CircleOptions().center(latLng).radius(MolState.myRecord.getRadius())
				.strokeWidth(3.0f).strokeColor(Color.argb(100, 66, 134, 5))
				.fillColor(Color.argb(75, 211, 223, 180));
		mMap.addCircle(opt);

		panToLocation(latLng, MolState.myRecord.getRadius());
	}

	public void getMapScreenshot(GoogleMap.SnapshotReadyCallback callback) {
		mMap.snapshot(callback);
	}

	private void panToLocation(LatLng ll, int radius) {
		LatLng a, b, c, d;
		final LatLngBounds bounds;

		// points at the radius to the north, east, south and west of the center
		a = SphericalUtil.computeOffset(ll, radius, 0.0);
		b = SphericalUtil.computeOffset(ll, radius, 90.0);
		c = SphericalUtil.computeOffset(ll, radius, 180.0);
		d = SphericalUtil.computeOffset(ll, radius, 270.0);
		final LatLngBounds.Builder builder = new LatLngBounds.Builder();
		bounds = builder.include(a).include(b).include(c).include(d).build();

		// The camera move waits for the map to load because newLatLngBounds needs the map's
		// laid-out size. The 10 px padding keeps the circle's edge off the view border.
		mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
			}
		});
	}

	private void updatePresenceState(boolean isPresent) {
		int colorPrimary = getResources().getColor(R.color.primary);
		// colorSecondary starts as the primary colour, so a present record tints everything with
		// the primary colour.
		int colorSecondary = colorPrimary;
		if (!isPresent) {
			colorSecondary = getResources().getColor(R.color.secondary_text);
			txtPresence.setVisibility(View.VISIBLE);
		} else {
			txtPresence.setVisibility(View.INVISIBLE);
		}
		segLocation.setTintColor(colorSecondary);
		segWithin.setTintColor(colorSecondary);
		segWhen.setTintColor(colorSecondary);
		btnStartDate.setBackgroundColor(colorSecondary);
		btnEndDate.setBackgroundColor(colorSecondary);
		segPresence.setTintColor(colorSecondary);
		((MyRecordDetailActivity) getActivity()).setToolbarColor(colorSecondary);
	}

	/**
	 * For example, "  Oak  " gives "Oak", while null, "" or "NULL" give def.
	 */
	public String getDefaultText(String text, String def) {
		return (isEmptyString(text) ? def : text.trim());
	}

	/**
	 * A whitespace-only string such as "   " passes TextUtils.isEmpty and trims to "", which
	 * matches neither marker. It is therefore not treated as empty, and getDefaultText returns ""
	 * for it.
	 */
	private boolean isEmptyString(String str) {
		return ((str == null) || (TextUtils.isEmpty(str)) || (str.trim().equalsIgnoreCase("null")) || (str.trim()
				.equalsIgnoreCase("zzzzzz")));
	}
}
