/*
 * Hosts the IssueFragment inside the shared fragment container, titles the screen with the species
 * issue link text and shows a close icon in the toolbar. The shared menu is inflated, but its
 * issue entry is hidden on this screen.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.IssueFragment;

public class IssueActivity extends BaseActivity {

	protected static final String TAG = "IssueActivity";
	/**
	 * Aliases the fragment's extra key, so code that starts this activity can use the same key
	 * name.
	 */
	public static final String EXTRA_IMAGE_FILENAME = IssueFragment.EXTRA_IMAGE_FILENAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "Hello from " + TAG);

		// The tag lookup finds a fragment restored after recreation, such as rotation, so a new
		// one is added only when none exists.
		IssueFragment fragment = (IssueFragment) getSupportFragmentManager().findFragmentByTag("IssueFragment");
		if (fragment == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new IssueFragment(), "IssueFragment").commit();
		}

		setTitle(R.string.species_issue_link);
		setToolbarCloseNavigationIcon();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mol, menu);

		menu.findItem(R.id.menu_issue).setVisible(false);

		return true;
	}

}
