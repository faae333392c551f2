package org.jalbenex.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.View;

import org.jalbenex.android.R;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Utils;

/**
 * This fragment shows the preferences for the the app.
 */
public class SettingsFragment extends PreferenceFragment
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // style preferences screen
    View view = getView();
    if (view != null) {
      view.setBackgroundResource(R.color.white);
    }

    // get reference to login preference UI
    Preference pref = findPreference("pref_auth_user_id");

    // prevent default OnPreferenceClickListener action when user is already logged-in
    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click handled and skips the preference's default action while a
        // user id is stored. An empty id returns false and lets the default run.
        return !TextUtils.isEmpty(getPreferenceScreen().getSharedPreferences()
            .getString("pref_auth_user_id", ""));
      }
    });
  }

  // required method to register for preference changes
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (key.equals("pref_language")) {

      // Grab the language code. 2 letters
      String selectedLanguageCode = sharedPreferences.getString(key, "en");

      // The Default language name (en) "Default: English" for the speakers of
      // other languages
      Preference langPref = findPreference(key);
      Resources res = getResources();

      // Declare the lists
      // Languages list will show up in the list box
      String[] langlist = res.getStringArray(R.array.languages_list);
      // This list will compare against the preference value just selected
      String[] langcodes = res.getStringArray(R.array.languages_codes);
      // This is the just-selected value which we compare against the languages
      // codes
      String selectedLanguage = "Default: English";
      String setLang = sharedPreferences.getString(key, "Default: English");

      // languages_codes and languages_list must have the same length and order, because the
      // matching index picks the name. With no match the summary stays "Default: English".
      int counter = 0;
      for (String lang : langcodes) {
        // Iterate through all the lang codes to see which one matches the
        // preference just selected
        if (lang.equals(setLang)) {
          selectedLanguage = langlist[counter];
          break;
        }
        counter++;
      }

      langPref.setSummary(selectedLanguage);

      // Set the locale
      Utils.setAppLanguage(getActivity(), selectedLanguageCode);
      ((MolActivity)getActivity()).updateNavigationMenu();
      getActivity().invalidateOptionsMenu();
      System.out.println("Preferences:");
      // reload prefs for language
      for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
        // Every top-level preference must be a PreferenceCategory, or this cast throws.
        PreferenceCategory preferenceCategory = (PreferenceCategory) getPreferenceScreen()
            .getPreference(i);
        System.out.println(" >> " + preferenceCategory.getTitle());
        preferenceCategory.setTitle(preferenceCategory.getTitleRes());
        for (int j = 0; j < preferenceCategory.getPreferenceCount(); j++) {
          Preference pref = preferenceCategory.getPreference(j);
          System.out.println("  >> " + pref.getTitle());
          pref.setTitle(pref.getTitleRes());
          // set login summary for new language
          if (pref.getTitleRes() == R.string.pref_login) {
            setLoginSummary(pref, sharedPreferences);
          }
        }
      }

      Utils.sendUserEvent((MolActivity)getActivity(), "Language", selectedLanguageCode);
    }

    // update login summary
    if (key.equals("pref_auth_user_id")) {
      Preference userPref = findPreference(key);
      setLoginSummary(userPref, sharedPreferences);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // register for preference changes when displayed
    SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
    // This listener is only active while the fragment is resumed. Changes made while paused are
    // not seen, so the summaries below are recomputed on every resume.
    sp.registerOnSharedPreferenceChangeListener(this);

    // set correct summary and action for current user status
    if (!TextUtils.isEmpty(sp.getString("pref_auth_user_id", ""))) {
      // update login item to display logged-in user
      Preference userPref = findPreference("pref_auth_user_id");
      userPref.setSummary(sp.getString("user_email", ""));
      // set auth mode item
      Preference authModePref = findPreference("pref_auth_mode");
      authModePref.setTitle(R.string.pref_logout);
      // set correct action
      authModePref.getIntent().putExtra("org.jalbenex.android.user.DO_LOGOUT", true);
    } else {
      // set login item to display default info
      findPreference("pref_auth_user_id").setSummary(R.string.pref_login_summary);
      // set auth mode item
      Preference authModePref = findPreference("pref_auth_mode");
      authModePref.setTitle(R.string.pref_register);
      // set correct action
      authModePref.getIntent().putExtra("org.jalbenex.android.user.DO_LOGOUT", false);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // unregister for preference changes when not displayed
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

  /* auxiliary methods */

  // set user account summary in UI
  private void setLoginSummary(Preference userPref, SharedPreferences sharedPreferences) {
    // Shows the stored value for this key, falling back to the login prompt. onResume shows
    // user_email instead.
    userPref.setSummary(sharedPreferences.getString(userPref.getKey(),
        getString(R.string.pref_login_summary)));
    // set auth mode item
    Preference authModePref = findPreference("pref_auth_mode");
    // The label follows MolState.user, not the stored id, so the two can disagree.
    if (MolState.user !=null){
      // user logged in. set correct label
      authModePref.setTitle(R.string.pref_logout);
    } else {
      // user logged out
      authModePref.setTitle(R.string.pref_register);
    }
  }
}
