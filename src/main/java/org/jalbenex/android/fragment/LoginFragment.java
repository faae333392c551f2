/*
 * Signs a user in with two chained requests: a credential login that returns a token, then a
 * profile fetch that uses that token. doLogin validates the fields and disables the form while a
 * request is pending, authenticateDetails posts the credentials and stores the token in
 * MolState.userToken, and getUserDetails builds a User, stores it in MolState and the default
 * shared preferences, then asks LoginActivity to finish with a result. The form's enabled flag
 * serves as the pending marker, and the failure paths re-enable it and hide the progress
 * indicator.
 */
package org.jalbenex.android.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rey.material.widget.ProgressView;

import java.util.Locale;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.LoginActivity;
import org.jalbenex.android.model.User;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;
import org.jalbenex.android.util.ValueHelper;

public class LoginFragment extends Fragment {

    protected static final String TAG = "LoginFragment";

    EditText            txtEmail;
    TextInputLayout     txtEmailWrapper;
    EditText            txtPassword;
    TextInputLayout     txtPasswordWrapper;
    ProgressView        mProgressBar;
    /**
     * Its enabled state doubles as the pending-request flag that doLogin checks.
     */
    LinearLayout        mLayout;
    SharedPreferences   mSPrefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Kept across a configuration change, so a login answered after the screen turns reaches
        // the new activity.
        setRetainInstance(true);

        mProgressBar = (ProgressView) rootView.findViewById(R.id.login_progress);
        mLayout = (LinearLayout) rootView.findViewById(R.id.email_login_form);

        txtEmail = (EditText) rootView.findViewById(R.id.email);
        txtEmailWrapper = (TextInputLayout) rootView.findViewById(R.id.email_wrapper);
        txtEmailWrapper.setErrorEnabled(true);

        txtPassword = (EditText) rootView.findViewById(R.id.password);
        txtPasswordWrapper = (TextInputLayout) rootView.findViewById(R.id.password_wrapper);
        txtPasswordWrapper.setErrorEnabled(true);
        // The keyboard's send action runs the same doLogin as the button; returning false leaves
        // the editor's default handling in place.
        txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEND) {
                    doLogin();
                }
                return false;
            }
        });

        Button btnLogin = (Button) rootView.findViewById(R.id.email_sign_in_button);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });

        return rootView;
    }

    private void doLogin() {
        // A disabled form means a login is still pending; its children stay enabled, so the
        // button and the keyboard's send action end here.
        if (!mLayout.isEnabled()) {
            return;
        }
        // Shown and disabled before validation, so invalid input must undo both further down.
        mProgressBar.setVisibility(View.VISIBLE);
        mLayout.setEnabled(false);

        // Each field shows its own message, and an empty string clears an error left from an
        // earlier attempt.
        if (!isValidEmail()) {
            txtEmailWrapper.setError(getString(R.string.message_error_email));
        } else {
            txtEmailWrapper.setError("");
        }

        if (!isValidPassword()) {
            txtPasswordWrapper.setError(getString(R.string.message_error_password));
        } else {
            txtPasswordWrapper.setError("");
        }

        // Validation runs again on unchanged text, so it gives the same result as the checks
        // above.
        if (isValidEmail() && isValidPassword()) {
            authenticateDetails();
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            mLayout.setEnabled(true);
        }
    }

    private boolean isValidEmail() {
        String email = txtEmail.getText().toString();
        // The text is matched untrimmed, so an address with surrounding spaces is rejected.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidPassword() {
        String password = txtPassword.getText().toString().trim();
        // After trimming, the password must have at least six characters; "  abc12  " trims to
        // five and fails, though the untrimmed text is what gets sent.
        return (!TextUtils.isEmpty(password) && password.length() > 5);
    }

    private void authenticateDetails() {
        // The JSON body carries the email and password exactly as typed plus an API key field.
        JsonObject params = new JsonObject();
        params.addProperty("email", txtEmail.getText().toString());
        params.addProperty("password", txtPassword.getText().toString());
        params.addProperty("API_KEY", "YOUR_API_KEY");

        // Tied to this retained fragment, not to the activity: Ion drops the answer once the
        // activity it was given is gone, as the old one is after the screen turns.
        Ion.with(this)
            .load("https://auth.species-app.example/api/login")
            .setJsonObjectBody(params)
            .asJsonObject()
            .setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    Log.i(TAG, "Got login response");

                    // The exception and the result are handled separately, so each branch restores
                    // the form on its own.
                    if (e != null) {
                        Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        Helper.sendUserEvent(getActivity(), "Authentication", "Login - Failure");
                        Toast.makeText(getActivity(), R.string.message_login_error, Toast.LENGTH_SHORT).show();
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mLayout.setEnabled(true);
                    }

                    if (result != null) {
                        // On success the form stays disabled until the profile request completes;
                        // otherwise the server's "message" text is shown and the form comes back.
                        if (result.get("success").getAsBoolean()) {
                            MolState.userToken = result.get("authtoken").getAsString();
                            getUserDetails();
                        } else {
                            Toast.makeText(getActivity(), result.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            mProgressBar.setVisibility(View.INVISIBLE);
                            mLayout.setEnabled(true);
                            Helper.sendUserEvent(getActivity(), "Authentication", "Login - Failure");
                        }
                    }
                }
            });
    }

    private void getUserDetails() {
        // The token goes into the query string; the profile's has_role value later becomes the
        // user's special flag.
        String url = String.format(Locale.ENGLISH,
                "https://auth.species-app.example/api/me?role_check=MOL_MOBILE_TESTER&auth_token=%s", MolState.userToken);
        Ion.with(this)
                .load(url)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.i(TAG, "Got profile response");

                        if (e != null) {
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            Helper.sendUserEvent(getActivity(), "Authentication", "Login - Failure");
                            Toast.makeText(getActivity(), R.string.message_login_error, Toast.LENGTH_SHORT).show();
                        }

                        if (result != null) {
                            // Email and id are read directly, so the response must contain them;
                            // the name fields and has_role go through ValueHelper instead.
                            MolState.userEmail = result.get("email").getAsString();

                            User user = new User();
                            user.setUserId(result.get("id").getAsInt());
                            user.setEmail(result.get("email").getAsString());
                            user.setFirstname(ValueHelper.getCleanString(result.get("firstname")));
                            user.setLastname(ValueHelper.getCleanString(result.get("lastname")));
                            user.setFullname(ValueHelper.getCleanString(result.get("fullname")));
                            user.setSpecialUser(ValueHelper.getCleanBoolean(result.get("has_role")));
                            user.setToken(MolState.userToken);
                            MolState.user = user;

                            // Each key is written with its own editor and apply();
                            // pref_auth_user_id holds the email, while user_id holds the numeric
                            // id.
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            sp.edit().putString("pref_auth_user_id", MolState.userEmail).apply();
                            sp.edit().putString("user_email", MolState.userEmail).apply();
                            sp.edit().putString("user_firstname", user.getFirstname()).apply();
                            sp.edit().putString("user_lastname", user.getLastname()).apply();
                            sp.edit().putString("user_fullname", user.getFullname()).apply();
                            sp.edit().putBoolean("user_special", user.isSpecialUser()).apply();
                            sp.edit().putString("user_token", MolState.userToken).apply();
                            sp.edit().putInt("user_id", result.get("id").getAsInt()).apply();

                            Helper.sendUserEvent(getActivity(), "Authentication", "Login - Success");

                            ((LoginActivity)getActivity()).finishWithResult();
                        }

                        // Runs after success and failure alike, so the form is always re-enabled
                        // once the profile request answers.
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mLayout.setEnabled(true);
                    }
                });
    }
}
