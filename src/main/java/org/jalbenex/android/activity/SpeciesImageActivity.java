/*
 * Hosts the species image screen by placing a SpeciesImageFragment in the fragment container, then
 * titles the screen from the species shared through MolState or, when none is set, from the
 * intent's species extra.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.SpeciesImageFragment;
import org.jalbenex.android.state.MolState;

public class SpeciesImageActivity extends BaseActivity {

	protected static final String TAG = "SpeciesImageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Hello from SpeciesImageActivity");
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final SpeciesImageFragment speciesImageFragment = (SpeciesImageFragment) fragmentManager
				.findFragmentByTag("SpeciesImageFragment");

		// A fragment restored under this tag after recreation is reused, so only a missed lookup
		// adds a new one.
		if (speciesImageFragment == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, new SpeciesImageFragment(), "SpeciesImageFragment")
					.commit();
		}
		// Empty unless MolState has a species or the intent carries a species extra.
		String title = "";
		if (MolState.species == null) {
			if (getIntent().hasExtra("species")) {
				title = getIntent().getStringExtra("species");
			}
		} else {
			// An empty common name falls back to the scientific name.
			if (TextUtils.isEmpty(MolState.species.getCommon())) {
				title = MolState.species.getScientificname();
			} else {
				title = MolState.species.getCommon();
			}
		}
		setTitle(title);
	}

}
