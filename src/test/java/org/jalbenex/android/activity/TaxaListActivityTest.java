/*
 * Tests the screen that lists animal groups around a map point. The first test long-presses the
 * map, follows the intent to the list, checks the backend request and each group's name, count and
 * icon, then taps an empty group and a full one. The second starts with no point, shows the error
 * view, makes a retry fail through a refused proxy, then retries with the network back.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.kennyc.view.MultiStateView;
import com.koushikdutta.async.http.AsyncSocketMiddleware;
import com.koushikdutta.ion.Ion;

import java.net.ServerSocket;
import java.util.Arrays;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.state.MolState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaxaListActivityTest {

    /** Tortuguero, Costa Rica: a jaguar, two frogs and an iguana live within 50 km; no birds. */
    private static final LatLng TORTUGUERO = new LatLng(10.5425, -83.5024);

    /**
     * Runs before and after every test, so each test starts from and leaves the same reset state.
     */
    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void longPressOnTheMapListsTheGroupsAroundThePoint() throws Exception {
        MolActivity mol = Robolectric.buildActivity(MolActivity.class).setup().get();
        Screens.map(mol).performMapLongClick(TORTUGUERO);
        Intent open = shadowOf(mol).getNextStartedActivity();
        assertEquals(TaxaListActivity.class.getName(), open.getComponent().getClassName());

        TaxaListActivity taxa = Robolectric.buildActivity(TaxaListActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) taxa.findViewById(R.id.recycler_view);
        // Loading is asynchronous; the test idles until all four group rows exist.
        Screens.idleUntil(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("Mammals", "1", "Birds", "0", "Amphibians", "2", "Reptiles", "1"),
                Screens.visibleTexts(list));
        // The point goes out with two decimals, 10.55 and -83.50, and the radius in metres, 50000
        // for the 50 km in the point's description.
        assertTrue(BackendServer.requests().contains("GET api.species-atlas.example "
                + "/1.0/spatial/species/list?lang=en&lat=10.55&lng=-83.50&radius=50000"));
        // Icons are in row order and are compared by the resource id each drawable was created
        // from.
        int[] icons = {R.drawable.taxa_m, R.drawable.taxa_b, R.drawable.taxa_a, R.drawable.taxa_r};
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.grp_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // no birds here: the row is greyed and a tap only says so
        shadowOf(taxa).clearNextStartedActivities();
        View birds = list.getChildAt(1);
        // Row 1 is Birds with count 0; its background is grey at alpha 0x33, 51 of 255, about a
        // fifth opaque.
        assertEquals(0x33bbbbbb, ((ColorDrawable) birds.getBackground()).getColor());
        birds.performClick();
        assertEquals(taxa.getString(R.string.no_species_expected), ShadowToast.getTextOfLatestToast());
        // The queue of started activities was cleared before the tap, so null here shows that the
        // tap itself started nothing.
        assertNull(shadowOf(taxa).getNextStartedActivity());

        // Row 2 is Amphibians. The intent carries its name and its count of 2, and the tap also
        // writes the group into MolState.currentTaxaSpeciesList.
        list.getChildAt(2).performClick();
        Intent species = shadowOf(taxa).getNextStartedActivity();
        assertEquals(SpeciesListActivity.class.getName(), species.getComponent().getClassName());
        assertEquals("Amphibians", species.getStringExtra("taxa"));
        assertEquals(2, species.getIntExtra("taxaCount", 0));
        assertEquals("a", MolState.currentTaxaSpeciesList.get("taxa").getAsString());
    }

    @Test
    public void noPointOrAFailedRequestShowsTheErrorViewWhoseRetryAsksAgain() throws Exception {
        MolState.locale = "en";
        TaxaListActivity taxa = Robolectric.buildActivity(TaxaListActivity.class).setup().get();
        MultiStateView state = (MultiStateView) taxa.findViewById(R.id.multiStateView);
        // MolState.latLng is not set yet, so the screen goes straight to the error view, whose
        // retry button both retries below reuse.
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
        View retry = state.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry);

        // a point now, but the network is down: a refusing proxy, no pooled connection
        MolState.latLng = TORTUGUERO;
        AsyncSocketMiddleware https = Ion.getDefault(taxa).getHttpClient().getSSLSocketMiddleware();
        int closed;
        // Port 0 lets the system pick a free port; closing the socket at once leaves a port with
        // nothing listening for the proxy connection.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        https.setIdleTimeoutMs(0);
        https.enableProxy("127.0.0.1", closed);
        try {
            retry.performClick();
            // Waiting for any state other than loading lets a wrong outcome, such as content, fail
            // the assertion instead of timing out.
            Screens.idleUntil(() -> state.getViewState() != MultiStateView.VIEW_STATE_LOADING);
            assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
        } finally {
            // The proxy is removed and the idle timeout set to 300000 ms (five minutes) in
            // finally, so the next retry reaches the backend even if the assertion fails.
            https.disableProxy();
            https.setIdleTimeoutMs(300000);
        }

        retry.performClick();
        RecyclerView list = (RecyclerView) taxa.findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> list.getChildCount() == 4);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state.getViewState());
    }
}
