/*
 * Drives the feedback screen through Robolectric from a signed-up user to the report the back end
 * stores. Each test prepares a user, a species page and, in most, a location fix through the
 * Sightings helpers, then builds FeedbackActivity and waits for its map with Screens.map. It then
 * taps the form's controls and the send menu item and polls the looper until the screen finishes.
 * The sent observation is found among BackendServer.observations() by the user's email, and the
 * local Realm copy is checked for its synced flag. App state is reset before and after each test,
 * and the Joda clock is set back to system time after each.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.TimePickerDialog;

import java.util.Map;

import backend.BackendServer;
import io.realm.Realm;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.fragment.FeedbackFragment;
import org.jalbenex.android.model.VTObservation;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        Screens.resetState();
    }

    @After
    public void tearDown() {
        Screens.resetState();
        // earlierDatesMustBePastAndInOrder freezes Joda's clock at noon; without this, every later
        // test in the same JVM would still read that frozen "now".
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** What the back end keeps of this user's observation, or null. */
    private static Map<String, Object> sent(String email) {
        // Scans every stored observation and returns the first whose "email" field matches the
        // argument, so with several reports from one user the earliest listed wins; null means
        // none of this user's reports has reached the server yet.
        for (Map<String, Object> o : BackendServer.observations()) {
            if (email.equals(o.get("email"))) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void reportsAnAbsenceFromTheSpeciesPage() throws Exception {
        String email = Sightings.signUp();
        Sightings.atPumaPage(10.30, -84.82);
        Sightings.fix(10.31, -84.81);
        // The species page is opened with the species name as an extra; its feedback menu item
        // then starts the feedback screen, which is built from that very intent so it receives
        // whatever extras the page put in.
        SpeciesDetailActivity page = Robolectric.buildActivity(SpeciesDetailActivity.class,
                new Intent().putExtra("species", "Puma concolor")).setup().get();
        shadowOf(page).clickMenuItem(R.id.action_feedback);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        GoogleMap map = Screens.map(feedback);
        // The marker sits on the pin given to atPumaPage (10.30, -84.82), while the circle is
        // centred on the user's fix (10.31, -84.81), so a nearby fix puts the report at the user's
        // own position with a 100 m radius.
        assertEquals(new LatLng(10.30, -84.82), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(10.31, -84.81), map.getCircles().get(0).getCenter());
        assertEquals(100, map.getCircles().get(0).getRadius(), 0);

        feedback.findViewById(R.id.feedback_within_1000).performClick();
        feedback.findViewById(R.id.feedback_presence_not_found).performClick();
        // Choosing the 1000 m option must resize the existing circle rather than draw a second
        // one, so the count stays at one while the radius becomes 1000.
        assertEquals(1, map.getCircles().size());
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.absenceText).getVisibility());
        // idleUntil polls for up to 20 seconds, so the test fails with a timeout, not a hang, if
        // the send never completes.
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        Screens.idleUntil(feedback::isFinishing);

        assertEquals(feedback.getString(R.string.message_thank_you), ShadowToast.getTextOfLatestToast());
        Map<String, Object> o = sent(email);
        // The sent record carries the absence choice, the "user" location type and the 1000 m
        // uncertainty; its latitude is 10.31 from the fix, not 10.30 from the pin.
        assertEquals("absence", o.get("observationtype"));
        assertEquals("user", o.get("locationtype"));
        assertEquals(1000L, o.get("coordinateuncertaintyinmeters"));
        assertEquals(10.31, (Double) o.get("observationlat"), 1e-6);
        // The Realm observation with the same obs_id as the one the server received must be
        // flagged as synced, which ties the local record to the successful upload.
        assertTrue(Realm.getDefaultInstance().where(VTObservation.class).equalTo("obs_id", (String) o.get("obs_id"))
                .findFirst().isSynced());
    }

    /**
     * Sets a date and time by tapping the button, confirming the date dialog, then confirming the
     * time dialog that opens after it; the idle after each tap lets the next dialog appear, so the
     * order cannot change.
     */
    private static void pick(FeedbackActivity feedback, int button, DateTime when) {
        feedback.findViewById(button).performClick();
        Screens.idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.date(when.getMillis()).findViewById(Dialog.ACTION_POSITIVE).performClick();
        Screens.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.hour(when.getHourOfDay()).minute(when.getMinuteOfHour()).findViewById(Dialog.ACTION_POSITIVE).performClick();
        Screens.idle();
    }

    /**
     * A refused send shows the invalid-dates dialog, leaves the screen open, sends no request that
     * mentions the email and stores no Realm observation for it; the dialog is dismissed so the
     * next pick starts clean.
     */
    private static void sendIsRefused(FeedbackActivity feedback, String email) {
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        Screens.idle();
        assertTrue(Screens.shown(ShadowDialog.getLatestDialog().getWindow()).contains(feedback.getString(R.string.message_invalid_dates)));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(feedback.isFinishing());
        assertFalse(BackendServer.requests().toString().contains(email));
        assertEquals(0, Realm.getDefaultInstance().where(VTObservation.class).equalTo("email", email).findAll().size());
    }

    @Test
    public void earlierDatesMustBePastAndInOrder() throws Exception {
        // The form's checks take "now" from Joda's clock: noon today, so that later today is the future.
        DateTime today = DateTime.now().withTime(12, 0, 0, 0);
        DateTimeUtils.setCurrentMillisFixed(today.getMillis());
        String email = Sightings.signUp();
        // The pin at (-1.29, 36.82) lies far from the fix at (10.31, -84.81), so the form chooses
        // the pin, a 10 km radius and the "earlier" mode, which shows the date buttons.
        Sightings.atPumaPage(-1.29, 36.82);
        Sightings.fix(10.31, -84.81);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GoogleMap map = Screens.map(feedback);
        // a pin far from the user: pin, 10 km and "earlier" are chosen for the user
        assertEquals(new LatLng(-1.29, 36.82), map.getCircles().get(0).getCenter());
        assertEquals(10000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.btnStartDate).getVisibility());

        // With "now" fixed at noon, 23:59 today is in the future, while 10:00 yesterday is in the
        // past.
        DateTime later = today.withTime(23, 59, 0, 0);
        DateTime yesterday = today.minusDays(1).withTime(10, 0, 0, 0);
        pick(feedback, R.id.btnStartDate, later); // start in the future
        sendIsRefused(feedback, email);
        pick(feedback, R.id.btnStartDate, yesterday); // the end follows at 10:15
        // An end of 09:00 against a start of 10:00 on the same day breaks the order rule.
        pick(feedback, R.id.btnEndDate, yesterday.withHourOfDay(9)); // end before start
        sendIsRefused(feedback, email);
        pick(feedback, R.id.btnEndDate, later); // end in the future
        sendIsRefused(feedback, email);

        // Yesterday from 10:00 to 11:00 is past and in order, so this send is accepted, and both
        // times reach the server formatted as "yyyy-MM-dd HH:mm".
        pick(feedback, R.id.btnEndDate, yesterday.withHourOfDay(11));
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        Screens.idleUntil(feedback::isFinishing);
        Map<String, Object> o = sent(email);
        assertEquals(yesterday.toString("yyyy-MM-dd HH:mm"), o.get("startdatetime"));
        assertEquals(yesterday.withHourOfDay(11).toString("yyyy-MM-dd HH:mm"), o.get("enddatetime"));
        assertEquals("pin", o.get("locationtype"));
        assertEquals(10000L, o.get("coordinateuncertaintyinmeters"));
    }

    @Test
    public void sendsAPinBeforeAnyLocationFix() throws Exception {
        String email = Sightings.signUp();
        Sightings.atPumaPage(10.30, -84.82);
        // No fix is set here; the location permissions are granted, yet the report must still go
        // out with the pin's type and latitude 10.30.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Screens.map(feedback);
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        Screens.idleUntil(feedback::isFinishing);
        Map<String, Object> o = sent(email);
        assertEquals("pin", o.get("locationtype"));
        assertEquals(10.30, (Double) o.get("observationlat"), 1e-6);
    }

    @Test
    public void theClientMayConnectBeforeTheMapIsReady() throws Exception {
        Sightings.signUp();
        Sightings.atPumaPage(10.30, -84.82);
        Sightings.fix(10.31, -84.81);
        // Only create and start run, so the map has not yet been requested when the form centres
        // on the user's location; the circle must still end up at the fix once the map arrives.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).create().start().get();
        FeedbackFragment form = (FeedbackFragment) feedback.getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
        form.centerCurrentLocation(); // what onConnected ends with, here before onMapReady
        assertEquals(new LatLng(10.31, -84.81), Screens.map(feedback).getCircles().get(0).getCenter());
    }

    @Test
    public void turningTheScreenWhileSendingStillMarksItSent() throws Exception {
        String email = Sightings.signUp();
        Sightings.atPumaPage(10.30, -84.82);
        Sightings.fix(10.31, -84.81);
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        Screens.map(screen.get());
        shadowOf(screen.get()).clickMenuItem(R.id.action_send);
        // The activity is recreated after send is tapped but before the answer arrives; the wait
        // ends only when the Realm record is synced, so the upload's result must still reach the
        // database.
        screen.recreate();
        Screens.idleUntil(() -> Realm.getDefaultInstance().where(VTObservation.class).equalTo("email", email)
                .findFirst().isSynced());
    }
}
