/*
 * Tests place search opened from the map. A typed name is looked up after a pause, the results are
 * listed, and choosing one returns it to the map as a titled pin. openSearchFromTheMap builds the
 * map, starts the search for a result, and keeps both in fields so a test can later hand the
 * search's result back. type sets the text and lets the pause pass. A two-letter query is not
 * sent, and leaving during the pause starts no search.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.kennyc.view.MultiStateView;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.Shipped;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchActivityTest {

    /**
     * Set by openSearchFromTheMap; the tests use these fields to deliver the chosen place back to
     * the map.
     */
    private MolActivity mol;
    private IntentForResult request;

    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    private PlaceSearchActivity openSearchFromTheMap() {
        // A fix at 0, 0 is set before the map is built.
        Sightings.fix(0, 0);
        mol = Robolectric.buildActivity(MolActivity.class).setup().get();
        Screens.idle();
        mol.findViewById(R.id.search_area).performClick();
        request = shadowOf(mol).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PlaceSearchActivity.class, request.intent).setup().get();
    }

    /** Types the text, waits out the pause, and then the answer when one is due. */
    private static RecyclerView type(final PlaceSearchActivity search, String text, boolean answered) throws Exception {
        ((EditText) search.findViewById(R.id.search_text)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        // When no answer is expected, the list is returned right after the pause, possibly with no
        // adapter yet.
        if (answered) {
            Screens.idleUntil(() -> list.getAdapter() != null
                    && ((MultiStateView) search.findViewById(R.id.multiStateView)).getViewState()
                    == MultiStateView.VIEW_STATE_CONTENT);
            // One more idle so rows bound after the state change are laid out before they are
            // read.
            Screens.idle();
        }
        return list;
    }

    @Test
    public void aPlaceFoundByNameIsPinnedOnTheMap() throws Exception {
        PlaceSearchActivity search = openSearchFromTheMap();
        assertEquals(PlaceSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        RecyclerView list = type(search, "Monteverde", true);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> shown = Screens.visibleTexts(list);
        // A row shows the place name and then its full description.
        assertEquals(shown.toString(), "Monteverde", shown.get(0));
        assertEquals("Monteverde, Puntarenas, Costa Rica", shown.get(1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());
        // Delivers the search's own result code and intent to the map, as the platform would once
        // the search finishes.
        shadowOf(mol).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Marker pin = Screens.map(mol).getMarkers().get(0);
        assertEquals("Monteverde", pin.getTitle());
        // The pin sits at the backend's coordinates for Monteverde.
        assertEquals(new LatLng(Shipped.MONTEVERDE_LAT, Shipped.MONTEVERDE_LNG), pin.getPosition());
    }

    @Test
    public void aShortQueryIsNotSentAndAQueryThatFindsNothingListsNothing() throws Exception {
        PlaceSearchActivity search = openSearchFromTheMap();
        int before = BackendServer.requests().size();
        RecyclerView list = type(search, "Mo", false);
        // No adapter means no search ran for the two-letter text.
        assertEquals(null, list.getAdapter());

        list = type(search, "Atlantis", true);
        assertEquals(0, list.getAdapter().getItemCount());
        List<String> requests = BackendServer.requests();
        // Queries are sent in lowercase, so query=mo would reveal a sent short query. The whole
        // request log is checked here, while the atlantis check looks only at requests made since
        // this test began.
        assertFalse(requests.toString(), requests.stream().anyMatch(r -> r.endsWith("query=mo")));
        assertTrue(requests.subList(before, requests.size()).stream().anyMatch(r -> r.endsWith("query=atlantis")));
    }

    @Test
    public void leavingWithinTheTypingPauseSearchesNothing() throws Exception {
        ActivityController<PlaceSearchActivity> screen = Robolectric.buildActivity(PlaceSearchActivity.class).setup();
        MultiStateView state = (MultiStateView) screen.get().findViewById(R.id.multiStateView);
        ((EditText) screen.get().findViewById(R.id.search_text)).setText("Monteverde");
        // The screen is torn down right after typing, before the one-second pause below passes.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The state is still content after the pause, as it is when no search starts.
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state.getViewState());
    }
}
