/*
 * Shows SettingsFragment under the settings title, adding it through the framework fragment
 * manager, and logs whether the activity has a parent and a calling activity; finishWithResult
 * closes it with RESULT_OK.
 */
package org.jalbenex.android.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    protected static final String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "Hello from SettingsActivity");

        SettingsFragment fragment;

        // The framework manager is used here, not the support one, because SettingsFragment is
        // looked up and added as an android.app fragment.
        android.app.FragmentManager fragmentManager = getFragmentManager();

        fragment = (SettingsFragment) fragmentManager
                .findFragmentByTag("SettingsFragment");
        // Adding only when no tagged fragment exists keeps a restored fragment from being doubled.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container,
                            new SettingsFragment(), "SettingsFragment")
                    .commit();
        }

        this.setTitle(R.string.menu_settings);

        if (getParent() != null) {
            Log.i(TAG, "1.Parent Activity: "+getParent().getClass().toString());
        } else {
            Log.i(TAG, "1.No parent activity");
        }

        // getCallingActivity is non-null only when this activity was started for a result.
        if (getCallingActivity() != null) {
            Log.i(TAG, "1.Calling Activity: "+getCallingActivity().getClassName());
        } else {
            Log.i(TAG, "1.No calling activity");
        }

    }

    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

}
