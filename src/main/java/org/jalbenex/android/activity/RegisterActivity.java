/*
 * Either signs the user out or shows the registration form, chosen by the DO_LOGOUT boolean extra
 * of the starting intent. Logout clears the stored user id and the user fields in MolState, sends
 * a Logout user event through Helper and finishes with RESULT_OK; otherwise RegisterFragment is
 * added to the fragment container unless one is already there.
 */
package org.jalbenex.android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.RegisterFragment;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;

public class RegisterActivity extends BaseActivity {

    protected static final String TAG = "RegisterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "Hello from RegisterActivity");

        // A missing extra counts as false, so the form is the default.
        boolean doLogout = getIntent().getBooleanExtra("org.jalbenex.android.user.DO_LOGOUT", false);

        if (doLogout) {
            setContentView(R.layout.activity_logout);
            doLogout();
        } else {
            RegisterFragment fragment;
            setContentView(R.layout.activity_base);
            fragment = (RegisterFragment) getSupportFragmentManager()
                    .findFragmentByTag("RegisterFragment");
            // After a configuration change the tagged fragment is restored by the manager, so
            // adding only when none is found keeps a second form from stacking.
            if (fragment == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, new RegisterFragment(), "RegisterFragment")
                        .commit();
            }
        }

        setTitle(R.string.pref_register);
        setToolbarCloseNavigationIcon();
    }


    private void doLogout() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes in the background, while the MolState fields below are cleared in memory at
        // once.
        sp.edit().putString("pref_auth_user_id", "").apply();
        MolState.userEmail = "";
        MolState.userToken = "";
        MolState.user = null;
        Helper.sendUserEvent(this, "Authentication", "Logout");

        finishWithResult();
    }

    /**
     * Reports RESULT_OK to a caller that started this activity for a result, then closes it.
     */
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

}
