/*
 * Tests the species list that a group row opens. A taxa screen is built at a point, the chosen
 * group row is tapped, and the list screen is started from the recorded intent. After each input
 * the main looper is advanced 600 ms of clock time, so delayed filter and menu updates land before
 * the rows are read. Rows are compared as the flat list of visible texts: a family header, then
 * the common and scientific name of each species in it.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Shipped;

@RunWith(RobolectricTestRunner.class)
public class SpeciesListActivityTest {

    /** Old Faithful: a puma (Cats, taxonomically first) and a brown bear (Bears) within 50 km. */
    private static final LatLng OLD_FAITHFUL = new LatLng(44.4605, -110.8281);
    /**
     * Default order: each family header followed by the common and scientific name of each
     * species, cats before bears.
     */
    private static final List<String> BY_FAMILY = Arrays.asList("Cats", "Puma", "Puma concolor",
            "Bears", "Brown bear", "Ursus arctos");

    /**
     * Resetting both before and after each test keeps each test's MolState out of the others.
     */
    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    /** The groups around a point, then a tap on one (0 mammals .. 3 reptiles). */
    private static SpeciesListActivity openGroup(LatLng point, int row) throws Exception {
        return openGroupScreen(point, row).get();
    }

    /** As openGroup, with the screen's controller. */
    private static ActivityController<SpeciesListActivity> openGroupScreen(LatLng point, int row) throws Exception {
        // The locale and point are set first because the taxa screen is built right after and
        // lists the groups at that point.
        MolState.locale = "en";
        MolState.latLng = point;
        TaxaListActivity taxa = Robolectric.buildActivity(TaxaListActivity.class).setup().get();
        RecyclerView groups = (RecyclerView) taxa.findViewById(R.id.recycler_view);
        // Four groups, mammals at 0 through reptiles at 3, so a row index picks a group.
        Screens.idleUntil(() -> groups.getChildCount() == 4);
        groups.getChildAt(row).performClick();
        Intent open = shadowOf(taxa).getNextStartedActivity();
        ActivityController<SpeciesListActivity> species = Robolectric.buildActivity(SpeciesListActivity.class, open).setup();
        settle();
        return species;
    }

    private static void settle() {
        // idleFor also runs tasks posted with a delay of up to 600 ms, which an immediate idle
        // would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void menu(SpeciesListActivity a, int item) {
        shadowOf(a).clickMenuItem(item);
        settle();
    }

    private static List<String> rows(SpeciesListActivity a) {
        return Screens.visibleTexts(a.findViewById(R.id.recycler_view));
    }

    private static List<String> dialogTexts() {
        return Screens.shown(ShadowDialog.getLatestDialog().getWindow());
    }

    @Test
    public void aGroupsSpeciesByFamilyWithThumbnailsCitationsAndExpandCollapse() throws Exception {
        SpeciesListActivity species = openGroup(OLD_FAITHFUL, 0);
        assertEquals("Mammals", species.getTitle().toString());
        assertEquals(BY_FAMILY, rows(species));

        // thumbnails load from the back end as the rows are drawn
        RecyclerView list = (RecyclerView) species.findViewById(R.id.recycler_view);
        Screens.draw(species);
        // Child 3 is the brown bear row: the Cats header at 0, the puma at 1, the Bears header at
        // 2.
        ImageView thumb = (ImageView) list.getChildAt(3).findViewById(R.id.spgrp_icon);
        // A width of 160 marks the thumbnail from the back end, as opposed to what the row shows
        // before it arrives.
        Screens.idleUntil(() -> thumb.getDrawable().getIntrinsicWidth() == 160);
        assertTrue(BackendServer.requests().contains("GET api.species-atlas.example /imgstore/thumb?name=Ursus+arctos"));

        // Collapsing leaves only the headers. Tapping child 1, the Bears header, opens that family
        // alone, and toggling again restores every row.
        menu(species, R.id.action_toggle_expand);
        assertEquals(Arrays.asList("Cats", "Bears"), rows(species));
        list.getChildAt(1).performClick();
        settle();
        assertEquals(Arrays.asList("Cats", "Bears", "Brown bear", "Ursus arctos"), rows(species));
        menu(species, R.id.action_toggle_expand);
        assertEquals(BY_FAMILY, rows(species));

        menu(species, R.id.action_citations);
        // The dialog reads as title, the bracketed button, then the message.
        assertEquals(Arrays.asList("Citations", "[OK]",
                "Mammal ranges compiled from field surveys and museum records (2015).\n"
                        + "Mammal names follow a standard world checklist (2014)."), dialogTexts());
    }

    @Test
    public void theFilterAndEachSortOrderRegroupTheSpecies() throws Exception {
        SpeciesListActivity species = openGroup(OLD_FAITHFUL, 0);
        EditText filter = (EditText) species.findViewById(R.id.search_text);
        // common, family (common and latin) and scientific names, in any case
        String[][] cases = {{"BEAR", "Bears"}, {"cats", "Cats"}, {"ursidae", "Bears"}, {"concolor", "Cats"}};
        for (String[] c : cases) {
            filter.setText(c[0]);
            settle();
            assertEquals(c[0], c[1], rows(species).get(0));
            // One family remains: its header plus the puma's or the bear's two names, 3 rows.
            assertEquals(c[0], 3, rows(species).size());
        }
        filter.setText("");
        settle();
        assertEquals(BY_FAMILY, rows(species));

        menu(species, R.id.action_sort_first);
        // With sort_first the headers read "Bear" and "Puma", and with sort_last the single
        // letters "B" and "P". In both, bears come before the puma.
        assertEquals(Arrays.asList("Bear", "Brown bear", "Ursus arctos", "Puma", "Puma", "Puma concolor"), rows(species));
        menu(species, R.id.action_sort_last);
        assertEquals(Arrays.asList("B", "Brown bear", "Ursus arctos", "P", "Puma", "Puma concolor"), rows(species));
        // the filter keeps the chosen order
        filter.setText("puma");
        settle();
        // Filtered under sort_last, the letter header stays.
        assertEquals(Arrays.asList("P", "Puma", "Puma concolor"), rows(species));
        filter.setText("");
        menu(species, R.id.action_sort_alpha);
        assertEquals(BY_FAMILY, rows(species));
    }

    @Test
    public void aFamilysSpeciesShareOneGroupAndAGroupWithoutCitationsSaysSo() throws Exception {
        // Monteverde: a puma and a jaguar, both cats, ordered by genus
        SpeciesListActivity cats = openGroup(new LatLng(Shipped.MONTEVERDE_LAT, Shipped.MONTEVERDE_LNG), 0);
        // One Cats header holds both species, the jaguar (Panthera) before the puma.
        assertEquals(Arrays.asList("Cats", "Jaguar", "Panthera onca", "Puma", "Puma concolor"), rows(cats));

        // Tortuguero's reptiles: an iguana, and no citations
        SpeciesListActivity reptiles = openGroup(new LatLng(10.5425, -83.5024), 3);
        assertEquals(Arrays.asList("Iguanas", "Green iguana", "Iguana iguana"), rows(reptiles));
        menu(reptiles, R.id.action_citations);
        assertEquals(Arrays.asList("No citations available", "[OK]"), dialogTexts());
    }

    @Test
    public void aTurnedScreenListsTheSameSpecies() throws Exception {
        ActivityController<SpeciesListActivity> species = openGroupScreen(OLD_FAITHFUL, 0);
        // Recreating stands in for turning the screen; the rows must come back unchanged.
        species.recreate();
        settle();
        assertEquals(BY_FAMILY, rows(species.get()));
    }

    @Test
    public void leavingRightAfterTypingInTheFilterIsQuiet() throws Exception {
        ActivityController<SpeciesListActivity> species = openGroupScreen(OLD_FAITHFUL, 0);
        ((EditText) species.get().findViewById(R.id.search_text)).setText("bear");
        species.pause().stop().destroy();
        // Delayed filter work from the typing runs after the screen is destroyed; the test passes
        // as long as that raises nothing.
        settle();
    }
}
