/*
 * Hosts the species detail screen by placing a SpeciesDetailFragment in the fragment container,
 * then titles the screen from the species shared through MolState or, when none is set, from the
 * intent's species extra.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.SpeciesDetailFragment;
import org.jalbenex.android.state.MolState;

public class SpeciesDetailActivity extends BaseActivity {

	protected static final String TAG = "SpeciesDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Hello from SpeciesListActivity");
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final SpeciesDetailFragment speciesDetailFragment = (SpeciesDetailFragment) fragmentManager
				.findFragmentByTag("SpeciesDetailFragment");

		// The fragment manager restores tagged fragments when the activity is recreated, so adding
		// only when the tag lookup misses keeps a single copy.
		if (speciesDetailFragment == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, new SpeciesDetailFragment(), "SpeciesDetailFragment")
					.commit();
		}
		// The title stays empty when MolState holds no species and the intent lacks a species
		// extra.
		String title = "";
		if (MolState.species == null) {
			if (getIntent().hasExtra("species")) {
				title = getIntent().getStringExtra("species");
			}
		} else {
			// The common name is preferred, and the scientific name is the fallback when the
			// common name is empty.
			if (TextUtils.isEmpty(MolState.species.getCommon())) {
				title = MolState.species.getScientificname();
			} else {
				title = MolState.species.getCommon();
			}
		}
		setTitle(title);
	}

}
