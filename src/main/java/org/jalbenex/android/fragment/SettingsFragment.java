/*
 * Shows the app's preference screen from R.xml.preferences and keeps the language, login and
 * version entries in step with shared preferences. The change listener is registered in onResume
 * and removed in onPause, so onSharedPreferenceChanged runs only while the screen is in the
 * foreground. onResume sets the login summary, the auth-mode title and its DO_LOGOUT intent extra
 * from whether pref_auth_user_id holds a value. The register flow stores the user's email in that
 * key. A language change looks up the language's display name, applies the language, reloads every
 * title from its resource, and finishes the hosting SettingsActivity.
 */
package org.jalbenex.android.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.SettingsActivity;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
  protected static final String TAG = "SettingsFragment";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    View rootView = getView();
    if (rootView != null) {
      rootView.setBackgroundResource(R.color.white);
    }

    // Returning true marks the click as handled and skips the preference's default action. That
    // happens while a user id is stored; with no id stored, the default action runs.
    Preference pref = findPreference("pref_auth_user_id");
    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        return !TextUtils.isEmpty(getPreferenceScreen().getSharedPreferences().getString("pref_auth_user_id", ""));
      }
    });

    try {
      String pkgname = getActivity().getPackageName();
      // The summary reads "versionName - versionCode", for example "1.2 - 12"; if the package
      // lookup throws, the summary is left unchanged.
      PackageInfo pkginfo = getActivity().getPackageManager().getPackageInfo(pkgname, 0);
      Preference vpref = findPreference("pref_app_version");
      vpref.setSummary(pkginfo.versionName + " - " + pkginfo.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (key.equals("pref_language")) {
      // The same key is read twice with different defaults: "en" as the code handed to
      // Helper.setAppLanguage, and "Default: English" as the value matched below.
      String selectedLanguageCode = sharedPreferences.getString(key, "en");

      Preference langPref = findPreference(key);

      Resources res = getResources();
      String langcodes[] = res.getStringArray(R.array.languages_codes);
      String langlist[] = res.getStringArray(R.array.languages_list);

      String selectedLanguage = "Default: English";
      String setLang = sharedPreferences.getString(key, "Default: English");
      int counter = 0;
      // Codes and display names are parallel arrays matched by index. With codes ["en","es"] and
      // names ["English","Español"], "es" stops at counter 1 and gives "Español"; with no match
      // the label stays "Default: English".
      for (String lang : langcodes) {
        if (lang.equals(setLang)) {
          selectedLanguage = langlist[counter];
          break;
        }
        counter++;
      }
      langPref.setSummary(selectedLanguage);

      Helper.setAppLanguage(getActivity(), selectedLanguageCode);

      getActivity().invalidateOptionsMenu();

      Log.d(TAG, "Preferences:");

      // Every top-level entry is cast to PreferenceCategory, so the screen must hold only
      // categories. After the language is applied, each category and preference title is reset
      // from its resource id.
      for (int i = 0; i < this.getPreferenceScreen().getPreferenceCount(); i++) {
        PreferenceCategory pc = (PreferenceCategory) this.getPreferenceScreen().getPreference(i);
        Log.d(TAG, " >> " + pc.getTitle());
        pc.setTitle(pc.getTitleRes());
        for (int j = 0; j < pc.getPreferenceCount(); j++) {
          Preference pref = pc.getPreference(j);
          Log.d(TAG, "  >> " + pref.getTitle());
          pref.setTitle(pref.getTitleRes());

          // The login entry is found by its title resource rather than its key, and its summary is
          // refreshed along with the title.
          if (pref.getTitleRes() == R.string.pref_login) {
            setLoginSummary(pref, sharedPreferences);
          }
        }
      }

      Helper.sendUserEvent((SettingsActivity) getActivity(), "Language", selectedLanguageCode);

      ((SettingsActivity) getActivity()).finishWithResult();
    }

    // A change to the stored user id, such as the register flow writing the email, refreshes the
    // login summary and auth-mode title while the screen is showing.
    if (key.equals("pref_auth_user_id")) {
      Preference userPref = findPreference(key);
      setLoginSummary(userPref, sharedPreferences);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
    sp.registerOnSharedPreferenceChangeListener(this);

    // A non-empty stored id counts as signed in. The auth-mode preference must carry an intent
    // from the XML, because the extra is written onto that intent.
    if (!TextUtils.isEmpty(sp.getString("pref_auth_user_id", ""))) {
      Preference userPref = findPreference("pref_auth_user_id");
      userPref.setSummary(sp.getString("user_email", ""));

      Preference authModePref = findPreference("pref_auth_mode");
      authModePref.setTitle(R.string.pref_logout);
      authModePref.getIntent().putExtra("org.jalbenex.android.user.DO_LOGOUT", true);
    } else {
      findPreference("pref_auth_user_id").setSummary(R.string.pref_login_summary);

      Preference authModePref = findPreference("pref_auth_mode");
      authModePref.setTitle(R.string.pref_register);
      authModePref.getIntent().putExtra("org.jalbenex.android.user.DO_LOGOUT", false);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistering here pairs with the registration in onResume.
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
  }

  private void setLoginSummary(Preference userPref, SharedPreferences sharedPreferences) {
    // The summary falls back to the login prompt string when no id is stored. Unlike onResume, the
    // title here follows MolState.user rather than the stored id.
    userPref.setSummary(sharedPreferences.getString(userPref.getKey(), getString(R.string.pref_login_summary)));
    Preference authModePref = findPreference("pref_auth_mode");
    if (MolState.user != null) {
      authModePref.setTitle(R.string.pref_logout);
    } else {
      authModePref.setTitle(R.string.pref_register);
    }
  }

}
