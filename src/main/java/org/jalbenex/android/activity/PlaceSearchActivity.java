/*
 * Hosts PlaceSearchFragment under a close-icon toolbar and returns the chosen place to the calling
 * activity.
 */
package org.jalbenex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.PlaceSearchFragment;
import org.jalbenex.android.model.Place;

public class PlaceSearchActivity extends BaseActivity {

	protected static final String TAG = "PlaceSearchActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "Hello from TaxaListActivity");
		
		FragmentManager fragmentManager = getSupportFragmentManager();

		// The fragment is added only when none was restored with this tag.
		PlaceSearchFragment fragment = (PlaceSearchFragment) fragmentManager.findFragmentByTag("PlaceSearchFragment");
		if (fragment == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, new PlaceSearchFragment(), "PlaceSearchFragment").commit();
		}

		setToolbarCloseNavigationIcon();
	}

	/**
	 * Packs the place as a LatLng under "location" and its name under "locality", then finishes
	 * with RESULT_OK. Callers read these keys from the result intent. place must not be null,
	 * since its getters are called directly.
	 */
	public void finishWithResult(Place place) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("location", new LatLng(place.getLat(), place.getLng()));
		bundle.putString("locality", place.getName());

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
