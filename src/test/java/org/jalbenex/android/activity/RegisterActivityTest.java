/*
 * Robolectric tests of RegisterActivity: a sign-up started for result from the intro screen that
 * ends at the map, per-field validation that keeps a bad form from sending anything, and an email
 * the BackendServer stub already holds being refused. A successful sign-up is checked in three
 * places: the backend's user list, the default shared preferences and MolState.user.
 */
package org.jalbenex.android.activity;

import static org.jalbenex.android.Screens.error;
import static org.jalbenex.android.Screens.submit;
import static org.jalbenex.android.activity.Sightings.requestsTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

import backend.BackendServer;
import backend.Shipped;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.state.MolState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * One method carries both annotations, so shared state is cleared before and after every test.
     */
    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void signUpFromTheIntroOpensTheMap() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.start_signup).performClick();
        // The intro starts registration for a result; the screen is built from the recorded
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(intro).getNextStartedActivityForResult();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        assertEquals(intro.getString(R.string.pref_register), register.getTitle().toString());

        // nanoTime makes the email unique, so the backend never holds it already.
        String email = "new." + System.nanoTime() + "@species-app.example";
        submit(register, "Lena Ortiz", email, "lena-secret");
        // Registration completes asynchronously; the screen finishes only on success.
        Screens.idleUntil(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Finds the stored user by email; get throws when none matches, which fails the test.
        Map<String, Object> user = BackendServer.users().stream()
                .filter(u -> email.equals(u.get("email"))).findFirst().get();
        assertEquals("lena-secret", user.get("password"));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(register);
        assertEquals(email, sp.getString("pref_auth_user_id", ""));
        assertEquals("Lena Ortiz", sp.getString("user_fullname", ""));
        // The stored id may be any Number type, so it is compared as an int.
        assertEquals(((Number) user.get("id")).intValue(), sp.getInt("user_id", -1));
        assertTrue(user.get("tokens").toString().contains(sp.getString("user_token", "")));
        assertEquals("Lena Ortiz", MolState.user.getFullname());

        // Hands RESULT_OK back to the intro as the system would; the intro then starts the map and
        // finishes.
        shadowOf(intro).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(MolActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void eachFieldShowsItsOwnErrorAndABadFormSendsNothing() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Requests to the register endpoint are counted first, so the end check shows that no case
        // sent one.
        long before = requestsTo("/api/register");
        String noName = a.getString(R.string.message_error_name);
        String badEmail = a.getString(R.string.message_error_email);
        String shortPassword = a.getString(R.string.message_error_password);
        // {name, email, password, name error, email error, password error}
        String[][] cases = {
                {"", "", "", noName, badEmail, shortPassword},
                {"Ana", " ana@species-app.example", "abcdef", "", badEmail, ""},
                {"Ana", "ana@species-app.example", "  abcde  ", "", "", shortPassword},
        };
        for (String[] c : cases) {
            submit(a, c[0], c[1], c[2]);
            String seen = error(a, R.id.name_wrapper) + "|" + error(a, R.id.email_wrapper) + "|"
                    + error(a, R.id.password_wrapper);
            // The message names the inputs; expected and seen join the three errors with bars,
            // empty where a field is fine.
            assertEquals(String.join(",", c[0], c[1], c[2]), c[3] + "|" + c[4] + "|" + c[5], seen);
            // The progress view stays invisible, showing that no request was started.
            assertEquals(android.view.View.INVISIBLE, a.findViewById(R.id.login_progress).getVisibility());
        }
        assertEquals(before, requestsTo("/api/register"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void anEmailTheServerHasShowsItsMessage() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Toasts are cleared so the wait below sees only this test's toast.
        ShadowToast.reset();
        // Shipped.USER_EMAIL is an address the backend already holds.
        submit(a, "Ana Ramirez", Shipped.USER_EMAIL, "another-secret");
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("An account with this email address already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A refused sign-up stores no account.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("pref_auth_user_id", ""));
    }
}
