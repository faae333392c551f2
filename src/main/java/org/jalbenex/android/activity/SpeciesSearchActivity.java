/*
 * Hosts species search by placing a SpeciesSearchFragment in the fragment container and giving the
 * screen a fixed title from string resources.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.SpeciesSearchFragment;

public class SpeciesSearchActivity extends BaseActivity {

	protected static final String TAG = "SpeciesSearchActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Hello from SpeciesSearchActivity");
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final SpeciesSearchFragment speciesSearchFragment = (SpeciesSearchFragment) fragmentManager
				.findFragmentByTag("SpeciesSearchFragment");

		// After recreation the fragment manager already holds the tagged fragment, so it is added
		// only on a missed lookup to avoid duplicates.
		if (speciesSearchFragment == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, new SpeciesSearchFragment(), "SpeciesSearchFragment")
					.commit();
		}

		// Set title
		setTitle(R.string.main_menu_species_search);
	}

}
