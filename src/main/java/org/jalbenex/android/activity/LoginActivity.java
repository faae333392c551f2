/*
 * Shows the LoginFragment under a close-icon toolbar and lets it end the screen with a success
 * result.
 */
package org.jalbenex.android.activity;

import android.os.Bundle;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.LoginFragment;

public class LoginActivity extends BaseActivity {

    protected static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "Hello from " + TAG);

        // The tag lookup finds a fragment restored after recreation, so only a first launch adds a
        // new one.
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment");
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new LoginFragment(), "LoginFragment").commit();
        }

        setTitle(R.string.pref_login_summary);
        setToolbarCloseNavigationIcon();
    }

    /**
     * Returns RESULT_OK with no data intent; leaving any other way keeps Android's default
     * RESULT_CANCELED.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

}
