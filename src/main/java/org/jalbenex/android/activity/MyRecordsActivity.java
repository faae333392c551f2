/*
 * Shows the MyRecordsFragment in the shared container and titles the screen with the my-records
 * menu text.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.MyRecordsFragment;

public class MyRecordsActivity extends BaseActivity {

    protected static final String TAG = "MyRecordsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "Hello from " + TAG);

        // The tag lookup finds the fragment kept across recreation, so a new one is added only
        // when none exists and no duplicate is stacked.
        MyRecordsFragment fragment = (MyRecordsFragment) getSupportFragmentManager().findFragmentByTag("MyRecordsFragment");
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MyRecordsFragment(), "MyRecordsFragment").commit();
        }

        setTitle(R.string.main_menu_my_records);
    }

}
