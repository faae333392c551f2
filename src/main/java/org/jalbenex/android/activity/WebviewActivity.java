/*
 * Shows a WebViewFragment in the fragment container, titled with the licenses string resource.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.WebViewFragment;

public class WebviewActivity extends BaseActivity {

	protected static final String TAG = "WebviewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Hello from WebviewActivity");
		final FragmentManager fragmentManager = getSupportFragmentManager();
		WebViewFragment webViewFragment = (WebViewFragment) fragmentManager
				.findFragmentByTag("WebViewFragment");

		// The tag lookup finds the fragment restored after recreation, so a new one is added only
		// when it misses.
		if (webViewFragment == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, new WebViewFragment(), "WebViewFragment")
					.commit();
		}

		// Set title
		setTitle(R.string.pref_licenses);
	}

}
