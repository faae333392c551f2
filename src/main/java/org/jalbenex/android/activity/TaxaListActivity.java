/*
 * Hosts the expected-species list by placing a TaxaListFragment in the fragment container under a
 * fixed title from string resources.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.TaxaListFragment;

public class TaxaListActivity extends BaseActivity {

	protected static final String TAG = "TaxaListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Hello from TaxaListActivity");
		final FragmentManager fragmentManager = getSupportFragmentManager();
		TaxaListFragment taxaListFragment = (TaxaListFragment) fragmentManager
				.findFragmentByTag("TaxaListFragment");

		// A restored fragment with this tag is kept, so a fresh one is added only when the lookup
		// returns null.
		if (taxaListFragment == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, new TaxaListFragment(), "TaxaListFragment")
					.commit();
		}

		// Set title
		setTitle(R.string.expected_species);
	}

}
