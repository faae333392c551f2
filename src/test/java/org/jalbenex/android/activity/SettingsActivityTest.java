/*
 * Robolectric tests of SettingsActivity: how the account entries change between logged in and
 * logged out, with log out passing through RegisterActivity, and how choosing a language retitles
 * settings and finishes it with RESULT_OK. Once the map receives that result, it retitles its own
 * menu and the screens opened from it. Besides resetting state, tearDown sets the app language
 * back to English, since the language test changes the default locale for the whole process.
 */
package org.jalbenex.android.activity;

import static org.jalbenex.android.Screens.preference;
import static org.jalbenex.android.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import java.util.Locale;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        Screens.resetState();
    }

    @After
    public void tearDown() {
        Screens.resetState();
        // Undoes the Spanish choice, which would otherwise change the strings later tests expect.
        Helper.setAppLanguage(Screens.app(), "en");
    }

    @Test
    public void loggedInShowsTheEmailAndLogOutClearsTheUser() {
        String eva = "eva@species-app.example";
        // Logged in here means a stored account in preferences plus a User in MolState.
        Screens.prefs().edit().putString("pref_auth_user_id", eva).putString("user_email", eva).putString("user_token", "t").commit();
        MolState.user = new org.jalbenex.android.model.User();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = c.get();
        assertEquals(eva, preference(settings, "pref_auth_user_id").getSummary());
        assertEquals(settings.getString(R.string.pref_logout), preference(settings, "pref_auth_mode").getTitle());
        // The version entry shows the name and code joined by " - ".
        assertEquals("1.0 - 1", preference(settings, "pref_app_version").getSummary());

        tap(settings, "pref_auth_user_id");
        // When logged in, the account entry opens nothing.
        assertNull("logged in: the login entry opens nothing", shadowOf(settings).getNextStartedActivity());

        tap(settings, "pref_auth_mode");
        // The mode entry is log out here, and it starts RegisterActivity.
        Intent logout = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), logout.getComponent().getClassName());
        // Settings is paused while register runs and resumed afterwards, so it refreshes its
        // entries.
        c.pause();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, logout).setup().get();
        // Built from the log-out intent, register logs out at once: it sets RESULT_OK and clears
        // the stored account, the user and the token.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(register).getString("pref_auth_user_id", null));
        assertNull(MolState.user);
        assertEquals("", MolState.userToken);

        // After resuming, the entries show the logged-out titles and summaries.
        c.resume();
        assertEquals(settings.getString(R.string.pref_login_summary), preference(settings, "pref_auth_user_id").getSummary());
        assertEquals(settings.getString(R.string.pref_register), preference(settings, "pref_auth_mode").getTitle());
        tap(settings, "pref_auth_user_id");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, "pref_auth_mode");
        // Logged out, the mode entry opens registration without the logout flag; the default of
        // true makes a missing extra fail the check.
        assertFalse(shadowOf(settings).getNextStartedActivity()
                .getBooleanExtra("org.jalbenex.android.user.DO_LOGOUT", true));
    }

    @Test
    public void choosingALanguageRetitlesSettingsAndThenTheMap() {
        MolActivity map = Robolectric.buildActivity(MolActivity.class).setup().get();
        Screens.choose(map, R.id.nav_settings);
        NavigationView nav = (NavigationView) map.findViewById(R.id.nav_view);
        // The map starts settings for a result, which it later receives to retitle itself.
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();

        tap(settings, "pref_language");
        // Picks the second language entry, which the checks below show to be Spanish.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.idle();

        assertEquals("es", MolState.locale);
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("Idioma", preference(settings, "pref_language").getTitle());
        assertEquals("Español", preference(settings, "pref_language").getSummary());
        // The entry at index 2 of the preference screen is retitled too.
        assertEquals("Acerca de", ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("SettingsFragment")).getPreferenceScreen().getPreference(2).getTitle());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Until the map receives the result, its menu keeps the English title.
        assertEquals("Settings", nav.getMenu().findItem(R.id.nav_settings).getTitle());
        shadowOf(map).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Ajustes", nav.getMenu().findItem(R.id.nav_settings).getTitle());
        assertEquals("Área de búsqueda", ((TextView) map.findViewById(R.id.searchTitle)).getText().toString());

        // A screen opened from the map after the change comes up in Spanish as well.
        Screens.choose(map, R.id.nav_search_species);
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals("Buscar especies", Robolectric.buildActivity(SpeciesSearchActivity.class, search).setup().get().getTitle());
    }
}
