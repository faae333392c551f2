/*
 * Collects a name, email and password for a new account, checks them locally, and posts them as
 * JSON to a registration endpoint. onCreateView binds the views and sends both the send action on
 * the password field and the button click into doRegister. doRegister shows the progress view,
 * disables the form, marks each invalid field, and calls authenticateDetails only when all three
 * checks pass. On a successful response, the returned token, email and user details go into the
 * shared MolState fields and default shared preferences, and the hosting RegisterActivity is
 * finished; on failure a toast is shown and the form is re-enabled.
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

import org.jalbenex.android.R;
import org.jalbenex.android.activity.RegisterActivity;
import org.jalbenex.android.model.User;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;
import org.jalbenex.android.util.ValueHelper;

/**
 * View fields are null until onCreateView runs, so doRegister and the network callback rely on it
 * having bound them.
 */
public class RegisterFragment extends Fragment {
  protected static final String TAG = "RegisterFragment";
  EditText txtName;
  TextInputLayout txtNameWrapper;
  ProgressView mProgressBar;
  LinearLayout mLayout;
  EditText txtEmail;
  TextInputLayout txtEmailWrapper;
  EditText txtPassword;
  TextInputLayout txtPasswordWrapper;
  SharedPreferences mSPrefs;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_register, container, false);

    mProgressBar = rootView.findViewById(R.id.login_progress);
    mLayout = rootView.findViewById(R.id.email_login_form);

    txtName = rootView.findViewById(R.id.name);
    txtNameWrapper = rootView.findViewById(R.id.name_wrapper);
    // Error display is enabled on each wrapper up front so the later setError calls in doRegister
    // can show their messages under the fields.
    txtNameWrapper.setErrorEnabled(true);

    txtEmail = rootView.findViewById(R.id.email);
    txtEmailWrapper = rootView.findViewById(R.id.email_wrapper);
    txtEmailWrapper.setErrorEnabled(true);

    txtPassword = rootView.findViewById(R.id.password);
    txtPasswordWrapper = rootView.findViewById(R.id.password_wrapper);
    txtPasswordWrapper.setErrorEnabled(true);

    txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action starts registration; returning false leaves the editor's
        // default handling of the action in place.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          doRegister();
        }
        return false;
      }
    });

    Button btnLogin = rootView.findViewById(R.id.email_sign_in_button);
    btnLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doRegister();
      }
    });
    return rootView;
  }

  private void doRegister() {
    // The progress view is shown before validation, so the else branch below has to hide it again
    // when a check fails; on the request path it stays until the callback hides it or the activity
    // finishes.
    mProgressBar.setVisibility(View.VISIBLE);
    mLayout.setEnabled(false);

    // Each field is checked on its own so every invalid field shows its error at once, and a valid
    // field has any earlier message replaced with an empty one.
    if (!isValidName()) {
      txtNameWrapper.setError(getString(R.string.message_error_name));
    } else {
      txtNameWrapper.setError("");
    }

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

    // The three checks are run again here, and the request is sent only if all of them pass.
    if (isValidName() && isValidEmail() && isValidPassword()) {
      // do registration
      authenticateDetails();
    } else {
      mProgressBar.setVisibility(View.INVISIBLE);
      mLayout.setEnabled(true);
    }
  }

  private boolean isValidName() {
    String name = txtName.getText().toString();
    // The name is not trimmed, so a name of only spaces such as "  " passes.
    return !TextUtils.isEmpty(name) && name.length() > 0;
  }

  private boolean isValidEmail() {
    String email = txtEmail.getText().toString();
    // The whole untrimmed string must match Patterns.EMAIL_ADDRESS, so a trailing space makes an
    // otherwise valid address fail.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  private boolean isValidPassword() {
    String password = txtPassword.getText().toString().trim();
    // The trimmed length must be more than 5: "  abc12 " trims to "abc12" (5 characters) and
    // fails, while "abc123" passes. The untrimmed text is what gets sent.
    return !TextUtils.isEmpty(password) && password.length() > 5;
  }

  private void authenticateDetails() {
    JsonObject params = new JsonObject();
    params.addProperty("email", txtEmail.getText().toString());
    params.addProperty("password", txtPassword.getText().toString());
    params.addProperty("fullname", txtName.getText().toString());
    params.addProperty("API_KEY", "YOUR_API_KEY");

    // Ion sends the request asynchronously, and the callback receives either an exception or the
    // parsed JSON object.
    Ion.with(getActivity())
        .load("https://auth.species-maps.example/api/register")
        .setJsonObjectBody(params)
        .asJsonObject()
        .setCallback(new FutureCallback<JsonObject>() {
          @Override
          public void onCompleted(Exception e, JsonObject result) {
            Log.i(TAG, "Got register response");
            // The error branch re-enables the form, and the result is still checked separately
            // below.
            if (e != null) {
              Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
              Helper.sendUserEvent(getActivity(), "Authentication", "Register - Failure");
              Toast.makeText(getActivity(), R.string.message_login_error, Toast.LENGTH_SHORT).show();
              mProgressBar.setVisibility(View.INVISIBLE);
              mLayout.setEnabled(true);
            }

            if (result != null) {
              // The "success" flag picks the branch, and the fields read after it are expected to
              // be present in a successful response.
              if (result.get("success").getAsBoolean()) {
                MolState.userToken = result.get("authtoken").getAsString();
                MolState.userEmail = result.get("email").getAsString();

                User user = new User();
                user.setUserId(result.get("id").getAsInt());
                user.setEmail(result.get("email").getAsString());
                user.setFirstname(ValueHelper.getCleanString(result.get("firstname")));
                user.setLastname(ValueHelper.getCleanString(result.get("lastname")));
                user.setFullname(ValueHelper.getCleanString(result.get("fullname")));
                user.setSpecialUser(ValueHelper.getCleanBoolean(result.get("has_role")));
                user.setToken(MolState.userToken);

                // The user is kept both in memory and in preferences. pref_auth_user_id holds the
                // email, and SettingsFragment treats any non-empty value there as signed in.
                MolState.user = user;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Each value is written in its own editor and committed asynchronously with apply.
                sp.edit().putString("pref_auth_user_id", MolState.userEmail).apply();
                sp.edit().putString("user_email", MolState.userEmail).apply();
                sp.edit().putString("user_firstname", user.getFirstname()).apply();
                sp.edit().putString("user_lastname", user.getLastname()).apply();
                sp.edit().putString("user_fullname", user.getFullname()).apply();
                sp.edit().putString("user_token", MolState.userToken).apply();
                sp.edit().putInt("user_id", result.get("id").getAsInt()).apply();

                Helper.sendUserEvent(getActivity(), "Authentication", "Register - Success");
                ((RegisterActivity) getActivity()).finishWithResult();
              } else {
                // The server's "message" text is shown as-is before the form is re-enabled.
                Toast.makeText(getActivity(), result.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.INVISIBLE);
                mLayout.setEnabled(true);
                Helper.sendUserEvent(getActivity(), "Authentication", "Register - Failure");
              }
            }
          }
        });
  }


}
