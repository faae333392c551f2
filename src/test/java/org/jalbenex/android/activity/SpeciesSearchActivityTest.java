/*
 * Tests the species search screen under Robolectric, against a backend whose received requests
 * BackendServer.requests() lists. The first test opens search from the drawer of MolActivity,
 * types a query, checks the request and the grouped rows, then taps a species and checks the
 * detail intent. The second builds the screen directly and walks the empty, content and empty
 * states as the query changes.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.kennyc.view.MultiStateView;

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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SpeciesSearchActivityTest {

    /**
     * Runs both before and after every test, so each test starts from the same reset state and
     * leaves it behind.
     */
    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void drawerSearchListsTheMatchesGroupedAndOpensASpecies() throws Exception {
        MolActivity mol = Robolectric.buildActivity(MolActivity.class).setup().get();
        Screens.choose(mol, R.id.nav_search_species);
        Intent open = shadowOf(mol).getNextStartedActivity();
        assertEquals(SpeciesSearchActivity.class.getName(), open.getComponent().getClassName());

        SpeciesSearchActivity search = Robolectric.buildActivity(SpeciesSearchActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_text)).setText("Frog");
        // Results arrive asynchronously, so the test idles until the list has rows; the request
        // shows the typed Frog lowercased to frog.
        Screens.idleUntil(() -> list.getChildCount() > 0);
        assertTrue(BackendServer.requests().contains("GET api.species-atlas.example /1.0/species/search?query=frog&lang=en"));
        // Rows are grouped: a group name, then each species' common and scientific name, so eight
        // texts span two full groups and the start of a third.
        assertEquals(Arrays.asList("Leaf Frogs", "Red-eyed tree frog", "Agalychnis callidryas", "Poison Dart Frogs",
                "Green and black poison dart frog", "Dendrobates auratus", "True Toads", "Variable harlequin frog"),
                Screens.visibleTexts(list).subList(0, 8));

        // Child 0 is the Leaf Frogs heading, so child 1 is the first species row, and its intent
        // carries the scientific name rather than the common name shown first.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(SpeciesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Agalychnis callidryas", detail.getStringExtra("species"));
    }

    @Test
    public void noMatchShowsNoSpeciesAndOneCharacterDoesNotAsk() throws Exception {
        MolState.locale = "en";
        SpeciesSearchActivity search = Robolectric.buildActivity(SpeciesSearchActivity.class).setup().get();
        MultiStateView state = (MultiStateView) search.findViewById(R.id.multiStateView);
        EditText text = (EditText) search.findViewById(R.id.search_text);

        text.setText("okapi");
        Screens.idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        TextView empty = (TextView) state.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyText);
        assertEquals(search.getString(R.string.no_species_available), empty.getText().toString());

        text.setText("jag");
        Screens.idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        // Index 0 is the group heading, so the first species name is at index 1.
        assertEquals("Jaguar", Screens.visibleTexts(search.findViewById(R.id.search_list)).get(1));

        // A single letter empties the screen without a request: the check looks for query=q
        // followed by &, which matches only a query of exactly q.
        text.setText("q");
        Screens.idleUntil(() -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        for (String r : BackendServer.requests()) {
            assertFalse(r, r.contains("/1.0/species/search?query=q&"));
        }
    }
}
