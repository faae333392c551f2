/*
 * Exercises the My records screen against the test backend. Unsynced local records are sent before
 * the list is fetched. The list groups records under day headers with the latest day first, and a
 * swipe deletes a record. The toolbar mail action asks for confirmation and then requests an
 * email. Work that is already running must survive leaving or rotating the screen. Records are
 * created on the server or locally through Sightings. Each test waits with Screens.idleUntil for a
 * visible result rather than for a fixed time.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.kennyc.view.MultiStateView;
import com.rey.material.app.Dialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.model.VTObservation;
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
public class MyRecordsActivityTest {

    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    /**
     * Visible texts in screen order, with headers and row texts interleaved as the list draws
     * them, so assertions on this list check order as well as content.
     */
    private static List<String> shown(MyRecordsActivity records) {
        return Screens.visibleTexts(records.findViewById(R.id.multiStateView));
    }

    @Test
    public void sendsUnsyncedRecordsThenListsThemByDay() throws Exception {
        String email = Sightings.signUp();
        Sightings.fix(10.31, -84.81);
        Sightings.recordOnServer("2016-03-04%2010:00", "Panthera+onca");
        String local = Sightings.recordUnsynced("2016-03-05%2008:30", "Puma concolor");

        // Reaches the list through the map's drawer so the screen gets the intent the app itself
        // sends.
        MolActivity map = Robolectric.buildActivity(MolActivity.class).setup().get();
        Screens.choose(map, R.id.nav_my_records);
        final MyRecordsActivity records = Robolectric.buildActivity(MyRecordsActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> shown(records).contains("Jaguar"));

        // The newest day comes first: the 5 March puma, recorded locally, appears above the 4
        // March jaguar, and each row shows the common name and then the scientific name.
        assertEquals(Arrays.asList("05 Mar 2016", "Puma", "Puma concolor", "04 Mar 2016", "Jaguar", "Panthera onca"),
                shown(records));
        String calls = BackendServer.requests().toString(); // the unsynced one is sent before the list is fetched
        int sent = calls.indexOf("&obs_id=" + local);
        // sent > 0 ties the send to this record's id. Comparing with the last list fetch rather
        // than the first puts the send before the fetch that fed the list on screen.
        assertTrue(calls, sent > 0 && sent < calls.lastIndexOf("list?email=" + email));
    }

    @Test
    public void emptyWhenLoggedOutOrNothingRecorded() throws Exception {
        // With nobody signed in, the screen is empty at once, without waiting for any request.
        MyRecordsActivity records = Robolectric.buildActivity(MyRecordsActivity.class).setup().get();
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, ((MultiStateView) records.findViewById(R.id.multiStateView)).getViewState());

        String email = Sightings.signUp();
        MyRecordsActivity fresh = Robolectric.buildActivity(MyRecordsActivity.class).setup().get();
        MultiStateView state = (MultiStateView) fresh.findViewById(R.id.multiStateView);
        Screens.idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        assertTrue(BackendServer.requests().toString().contains("/observations/list?email=" + email));
        // The empty view shows only the about_record text.
        assertEquals(Arrays.asList(fresh.getString(R.string.about_record)), shown(fresh));
        // Mail is disabled when there is nothing to send.
        assertFalse(fresh.getToolbar().getMenu().findItem(R.id.action_mail).isEnabled());
    }

    @Test
    public void swipingLeftDeletesARecord() throws Exception {
        String email = Sightings.signUp();
        String jaguar = Sightings.recordOnServer("2016-03-04%2010:00", "Panthera+onca");
        Sightings.recordOnServer("2016-03-04%2011:00", "Iguana+iguana");
        MyRecordsActivity records = Sightings.myRecords("Jaguar");
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        String listed = "/observations/list?email=" + email;
        // The count is taken now so the wait below can tell a later list fetch from the first one.
        long fetched = Sightings.requestsTo(listed);

        swipeLeft(list, list.getChildAt(0)); // a day's header stays
        swipeLeft(list, list.getChildAt(2)); // the jaguar, after the iguana seen later that day
        // The delete is sent, then the list fetched again and shown.
        Screens.idleUntil(() -> Sightings.requestsTo(listed) > fetched && Screens.answered(records));
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("04 Mar 2016", "Green iguana", "Iguana iguana"), shown(records));
        assertTrue(BackendServer.requests().toString().contains("/observations/delete?obs_id=" + jaguar + "&email=" + email));
        // The server's store no longer holds the jaguar's id.
        assertEquals(-1, BackendServer.observations().toString().indexOf(jaguar));
    }

    /**
     * Drags a row leftward by its full width, starting 10 px inside its right edge, in ten moves
     * 10 ms apart, then lifts it at 110 ms. Afterwards it gives the main looper a second to run
     * whatever the swipe started. For a 1080 px row, the pointer starts at 1070, steps left by 108
     * each move to reach -10, and is lifted there.
     */
    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - row.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void emailsMyRecords() throws Exception {
        String email = Sightings.signUp();
        Sightings.recordOnServer("2016-03-04%2010:00", "Panthera+onca");
        MyRecordsActivity records = Sightings.myRecords("Jaguar");
        // With one record, the mail action is enabled.
        assertTrue(records.getToolbar().getMenu().findItem(R.id.action_mail).isEnabled());
        shadowOf(records).clickMenuItem(R.id.action_mail);
        Screens.idle();
        // The confirmation is the material library's Dialog, whose positive button is clicked
        // below.
        Dialog confirm = (Dialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shown(confirm.getWindow()).contains("Email your 1 records to " + email + "?"));
        confirm.findViewById(Dialog.ACTION_POSITIVE).performClick();
        Screens.idleUntil(() -> records.getString(R.string.message_request_submitted).equals(ShadowToast.getTextOfLatestToast()));
        // The backend recorded one mail request for this user with a count of one.
        assertTrue(BackendServer.recordEmails().toString().contains("email=" + email + ", count=1,"));
    }

    @Test
    public void aListShownAgainAfterItsViewWasTornDownListsTheRecords() throws Exception {
        Sightings.signUp();
        Sightings.recordOnServer("2016-03-04%2010:00", "Panthera+onca");
        MyRecordsActivity records = Sightings.myRecords("Jaguar");
        FragmentManager fm = records.getSupportFragmentManager();
        Fragment list = fm.findFragmentByTag("MyRecordsFragment");
        // Detaching destroys the fragment's view but keeps the fragment; attaching builds a new
        // view, which must list the records again.
        fm.beginTransaction().detach(list).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(list).commit();
        fm.executePendingTransactions();
        Screens.idleUntil(() -> shown(records).contains("Jaguar"));
    }

    @Test
    public void leavingWhileUnsyncedRecordsAreSentStillSendsThem() throws Exception {
        Sightings.signUp();
        String local = Sightings.recordUnsynced("2016-03-05%2008:30", "Puma concolor");
        // The screen is only created and started, never resumed, and is then finished and
        // destroyed straight away while the local record is still being sent.
        ActivityController<MyRecordsActivity> screen = Robolectric.buildActivity(MyRecordsActivity.class).create().start();
        screen.get().finish();
        screen.stop().destroy();
        // The local record must still end up marked synced after the screen is gone.
        Screens.idleUntil(() -> Realm.getDefaultInstance().where(VTObservation.class).equalTo("obs_id", local)
                .findFirst().isSynced());
    }

    @Test
    public void turningTheScreenWhileEmailingStillEmails() throws Exception {
        String email = Sightings.signUp();
        Sightings.recordOnServer("2016-03-04%2010:00", "Panthera+onca");
        ActivityController<MyRecordsActivity> screen = Robolectric.buildActivity(MyRecordsActivity.class).setup();
        Screens.idleUntil(() -> shown(screen.get()).contains("Jaguar"));
        shadowOf(screen.get()).clickMenuItem(R.id.action_mail);
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(Dialog.ACTION_POSITIVE).performClick();
        // Rotates right after confirming; the email request and its toast must still come through
        // on the new instance.
        screen.recreate();
        Screens.idleUntil(() -> screen.get().getString(R.string.message_request_submitted).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BackendServer.recordEmails().toString().contains("email=" + email + ", count=1,"));
    }
}
