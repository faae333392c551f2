/*
 * Hosts the species list by placing a SpeciesListFragment in the fragment container, and titles
 * the screen with the taxa name passed in the starting intent.
 */
package org.jalbenex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.SpeciesListFragment;

public class SpeciesListActivity extends BaseActivity {

	protected static final String TAG = "SpeciesListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Hello from SpeciesListActivity");
		final FragmentManager fragmentManager = getSupportFragmentManager();
		SpeciesListFragment speciesListFragment = (SpeciesListFragment) fragmentManager
				.findFragmentByTag("SpeciesListFragment");

		// The tagged fragment survives recreation, so a new one is added only when none is found.
		if (speciesListFragment == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, new SpeciesListFragment(), "SpeciesListFragment")
					.commit();
		}

		Intent intent = getIntent();
		// Both values come from the caller's intent extras; taxaCount defaults to 0 when absent.
		String taxa = intent.getStringExtra("taxa");
		int taxaCount = intent.getIntExtra("taxaCount", 0);

		// Set title
		setTitle(taxa);
	}

}
