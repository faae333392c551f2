/*
 * Drives the login screen under Robolectric against the test backend. The tests cover a login
 * opened from the intro, input checks that stop the form from being sent, a rejected password, and
 * a screen rotation while the request is out. Each test builds its own activities and submits the
 * form through Screens.submit. It then waits on the main looper with Screens.idleUntil before
 * reading the result code, shared preferences, MolState and the request counts from
 * Sightings.requestsTo.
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

import backend.Shipped;
import com.koushikdutta.ion.Ion;
import java.util.concurrent.CountDownLatch;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.state.MolState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Screens.resetState runs both before and after each test, so no test starts from another's
     * leftovers.
     */
    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void logInFromTheIntroStoresTheProfileAndOpensTheMap() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.start_login).performClick();
        // The intro starts login for a result, and this captured intent is used twice: first to
        // build the login screen, then at the end to deliver the login's result back to the intro.
        ShadowActivity.IntentForResult started = shadowOf(intro).getNextStartedActivityForResult();
        Activity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        assertEquals(intro.getString(R.string.pref_login_summary), login.getTitle().toString());

        submit(login, null, Shipped.TESTER_EMAIL, Shipped.TESTER_PASSWORD);
        // Login finishes itself only after the server has answered, so waiting on isFinishing also
        // waits out the network round trip.
        Screens.idleUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals(Shipped.TESTER_EMAIL, sp.getString("pref_auth_user_id", ""));
        assertTrue(sp.getBoolean("user_special", false));
        assertTrue(MolState.user.isSpecialUser());
        String token = sp.getString("user_token", "");
        // At least one role-check request must carry the token that was just stored.
        assertTrue(requestsTo("/api/me?role_check=MOL_MOBILE_TESTER&auth_token=" + token) > 0);

        // Hands RESULT_OK back to the intro as the platform would, after which the intro is
        // expected to start the map screen.
        shadowOf(intro).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(MolActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailAndPasswordRulesShowTheirErrorsAndSendNothing() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        long before = requestsTo("/api/login");
        String badEmail = a.getString(R.string.message_error_email);
        String shortPassword = a.getString(R.string.message_error_password);
        // {email, password, email error, password error}
        String[][] cases = {
                {"", "", badEmail, shortPassword},
                {"ana@species-app.example ", "abcdef", badEmail, ""},
                {"ana@species-app.example", " abcde ", "", shortPassword},
        };
        // All cases submit on the same screen, so each case's errors must replace the previous
        // ones, and an expected empty string means no error. The trailing space alone makes the
        // second email fail. The third password has seven characters but is still rejected as too
        // short, so spaces around it do not count toward its length.
        for (String[] c : cases) {
            submit(a, null, c[0], c[1]);
            assertEquals(c[0] + "," + c[1], c[2] + "|" + c[3],
                    error(a, R.id.email_wrapper) + "|" + error(a, R.id.password_wrapper));
        }
        // No case may reach the server: the login request count is the same as before the loop.
        assertEquals(before, requestsTo("/api/login"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cleared first so the wait below can only end on a toast raised by this login.
        ShadowToast.reset();
        submit(a, null, Shipped.USER_EMAIL, "not-her-secret");
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Incorrect email address or password", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A failed login stores no user id.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("pref_auth_user_id", ""));
    }

    @Test
    public void turningTheScreenWhileLoggingInStillLogsIn() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // The answer comes only after the screen turned and the turned-away screen is gone.
        CountDownLatch answer = new CountDownLatch(1);
        // Parks a blocking task on Ion's server thread, so the login answer cannot be handled
        // until the latch is released after the rotation.
        Ion.getDefault(screen.get()).getServer().post(() -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        submit(screen.get(), null, Shipped.TESTER_EMAIL, Shipped.TESTER_PASSWORD);
        // recreate destroys the screen and builds a new one, and the pending login must still
        // finish on this new instance.
        Activity turned = screen.recreate().get();
        // Asks for a garbage collection so the turned-away screen is likely reclaimed before the
        // answer arrives.
        System.gc();
        answer.countDown();
        Screens.idleUntil(turned::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
        assertEquals(Shipped.TESTER_EMAIL, Screens.prefs().getString("pref_auth_user_id", ""));
    }
}
