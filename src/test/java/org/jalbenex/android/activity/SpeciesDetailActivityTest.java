/*
 * Robolectric tests that drive the species page the way a user reaches it: from a species row,
 * from the search, or by setting MolState.species directly. They check what the page shows against
 * the back end's answers. Each test starts and ends with Screens.resetState, and the setup also
 * sets English, because the MolState fields are static and values set in one test would otherwise
 * meet the next. Pages are opened through Sightings.speciesPage, which returns once the photo
 * loader is hidden. After that the tests poll with Screens.idleUntil for text, images and votes
 * that arrive later. Requests and votes are read back from BackendServer's record.
 */
package org.jalbenex.android.activity;

import static org.jalbenex.android.Screens.text;
import static org.jalbenex.android.activity.Sightings.species;
import static org.jalbenex.android.activity.Sightings.speciesPage;
import static org.jalbenex.android.activity.Sightings.vote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.rey.material.widget.FloatingActionButton;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.state.MolState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Shipped;

@RunWith(RobolectricTestRunner.class)
public class SpeciesDetailActivityTest {

    /**
     * The expected texts below are English, such as "Read more" and "Near threatened". Only the
     * language test switches to Spanish, through pref_language.
     */
    @Before
    public void loggedOutInEnglish() {
        Screens.resetState();
        MolState.locale = "en";
    }

    @After
    public void tearDown() {
        Screens.resetState();
    }

    /** The range map shows a picture, not the placeholder (which is also the error image). */
    private static boolean rangeMapLoaded(Activity page) {
        // The placeholder and the map are told apart by intrinsic width alone. A loaded map
        // exactly as wide as noimage_lg would count as not loaded, and the wait below would time
        // out.
        return ((ImageView) page.findViewById(R.id.range_map)).getDrawable().getIntrinsicWidth()
                != page.getResources().getDrawable(R.drawable.noimage_lg).getIntrinsicWidth();
    }

    @Test
    public void speciesRowOpensNamesStatusDescriptionRangeMapAndPhotos() throws Exception {
        // Fetches the species within 50000 m of Monteverde the way the group screen gets them. The
        // first group of the answer becomes the current taxa, so the list can open with taxa
        // "Mammals" without the map and group screens.
        Future<JsonArray> around = Ion.with(Screens.app()).load("https://api.species-atlas.example/1.0/spatial/species/list?lang=en&lat="
                + Shipped.MONTEVERDE_LAT + "&lng=" + Shipped.MONTEVERDE_LNG + "&radius=50000").asJsonArray();
        Screens.idleUntil(around::isDone);
        MolState.currentTaxaSpeciesList = around.get().get(0).getAsJsonObject();
        SpeciesListActivity list = Robolectric.buildActivity(SpeciesListActivity.class,
                new Intent(Screens.app(), SpeciesListActivity.class).putExtra("taxa", "Mammals")).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Only the children the RecyclerView has laid out are searched, so the jaguar row must be
        // among the visible rows to be clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.visibleTexts(rows.getChildAt(i)).contains(Shipped.JAGUAR)) {
                rows.getChildAt(i).performClick();
            }
        }
        // Robolectric only records the intent the row started; speciesPage runs a real lifecycle
        // on it.
        SpeciesDetailActivity page = speciesPage(shadowOf(list).getNextStartedActivity());
        // The description loads apart from the photo list that speciesPage waits for, so the
        // assertions wait for its first words.
        Screens.idleUntil(() -> text(page, R.id.detail_wiki_body).startsWith("The jaguar"));

        assertEquals("Jaguar", page.getTitle());
        assertEquals("Jaguar", text(page, R.id.detail_sp_title));
        assertEquals(Shipped.JAGUAR, text(page, R.id.detail_sp_subtitle));
        assertEquals("Cats", text(page, R.id.detail_sp_family));
        assertEquals("Near threatened", text(page, R.id.info_threat_status));
        // With the locale English, the box holding the English text stays hidden; the next test
        // shows it for Spanish.
        assertEquals(View.GONE, page.findViewById(R.id.englishWrapper).getVisibility());
        // Four paragraphs: collapsed to wiki_height until "Read more".
        TextView body = (TextView) page.findViewById(R.id.detail_wiki_body);
        // Collapsed, the body is exactly the wiki_height dimension in pixels. "Read more" switches
        // it to WRAP_CONTENT and the button to "Read less".
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.wiki_height), body.getLayoutParams().height);
        assertEquals("Read more", text(page, R.id.btnMore));
        page.findViewById(R.id.btnMore).performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, body.getLayoutParams().height);
        assertEquals("Read less", text(page, R.id.btnMore));

        // The jaguar has a single photo, so the photo pager has one page.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_default)).getAdapter().getCount());
        // Images are only requested once views are drawn. Forcing a draw lets the wait see both
        // the range map and the 640-sized photo request.
        Screens.draw(page);
        Screens.idleUntil(() -> rangeMapLoaded(page) && BackendServer.requests().contains("GET api.jalbenex.org /images/panthera-onca-1=s640"));
        // The range map request carries the scientific name with "+" for the space, a 640,640 size
        // and the API key.
        assertTrue(BackendServer.requests().contains("GET api.jalbenex.org /map?name=Panthera+onca&size=640,640&api_key=API_KEY"));
    }

    @Test
    public void otherLanguageAddsTheEnglishBox() throws Exception {
        // The language preference has to be stored before the page opens for the page to pick
        // Spanish.
        Screens.prefs().edit().putString("pref_language", "es").commit();
        SpeciesDetailActivity page = speciesPage(species(Shipped.JAGUAR));
        Screens.idleUntil(() -> page.findViewById(R.id.englishWrapper).getVisibility() == View.VISIBLE
                && text(page, R.id.detail_wiki_body).startsWith("El jaguar"));
        TextView english = (TextView) page.findViewById(R.id.wikiEnglish);
        assertTrue(english.getText().toString().startsWith("The jaguar"));
        // A max of 0 lines keeps the English text shut until the wrapper is tapped. That opens 6
        // lines, and the Spanish "Leer más (inglés)" button then lifts the limit to
        // Integer.MAX_VALUE.
        assertEquals(0, english.getMaxLines());

        page.findViewById(R.id.englishWrapper).performClick();
        assertEquals(6, english.getMaxLines());
        assertEquals("Leer más (inglés)", text(page, R.id.btnMoreEn));
        page.findViewById(R.id.btnMoreEn).performClick();
        assertEquals(Integer.MAX_VALUE, english.getMaxLines());
        assertEquals("Leer menos (inglés)", text(page, R.id.btnMoreEn));
    }

    @Test
    public void statusPanelShowsTheIucnCategoryOrNothing() throws Exception {
        // Each pair is a redlist code and the expected label, or null where the status panel must
        // be hidden. The cases expect case to be ignored and only the part before a comma to
        // count: "vu,d2" reads as Vulnerable, while ",VU" hides the panel like "" and "DD".
        String[][] cases = {{"EX", "Extinct"}, {"EW", "Extinct in the wild"}, {"CR", "Critically endangered"},
            {"EN", "Endangered"}, {"vu,d2", "Vulnerable"}, {"NT", "Near threatened"}, {"LC", "Least concern"},
            {"DD", null}, {"", null}, {",VU", null}};
        SpeciesDetailActivity page = null;
        for (String[] c : cases) {
            Species unknown = new Species();
            unknown.setScientificname("Ignotus status");
            unknown.setRedlist(c[0]);
            // Each case opens a fresh page for the same made-up species. The last page is kept for
            // the photo check after the loop.
            page = speciesPage(unknown);
            // The code c[0] is the failure message, so a failing case names its code.
            assertEquals(c[0], c[1] == null ? View.GONE : View.VISIBLE, page.findViewById(R.id.detail_threat_parent).getVisibility());
            if (c[1] != null) {
                assertEquals(c[1], text(page, R.id.info_threat_status));
            }
        }
        // The back end has no photos of it.
        assertEquals(View.GONE, page.findViewById(R.id.species_image_holder).getVisibility());
    }

    @Test
    public void sourceOpensWikipedia() throws Exception {
        SpeciesDetailActivity page = speciesPage(species(Shipped.PUMA));
        page.findViewById(R.id.lnkSource).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link keeps the space of the scientific name as it is.
        assertEquals("https://en.wikipedia.org/wiki/Puma concolor", browser.getDataString());
    }

    @Test
    public void photoVotesAreOneZeroAndMinusOne() throws Exception {
        // The first press happens logged out, so it only shows the login toast.
        SpeciesDetailActivity page = speciesPage(species(Shipped.PUMA));
        page.findViewById(R.id.image_like).performClick();
        assertEquals("Log in to vote on images", ShadowToast.getTextOfLatestToast());

        Sightings.signUp();
        int accent = page.getResources().getColor(R.color.accent_default);
        // Like, like again (clears it), dislike: the value sent, then the like and dislike colours.
        int[][] presses = {{R.id.image_like, 1, accent, Color.GRAY}, {R.id.image_like, 0, Color.GRAY, Color.GRAY},
            {R.id.image_dislike, -1, Color.GRAY, accent}};
        for (int[] p : presses) {
            // Clearing the toast first lets the wait see the toast of this press and not the
            // previous one.
            ShadowToast.reset();
            page.findViewById(p[0]).performClick();
            Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Thanks for your vote", ShadowToast.getTextOfLatestToast());
            // The back end's vote for photo puma-concolor-1 and the signed-up user goes 1, then 0
            // when like is pressed again, then -1.
            assertEquals(Integer.valueOf(p[1]), vote("puma-concolor-1", MolState.user));
            assertEquals(p[2], ((FloatingActionButton) page.findViewById(R.id.image_like)).getBackgroundColor().getDefaultColor());
            assertEquals(p[3], ((FloatingActionButton) page.findViewById(R.id.image_dislike)).getBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void reportNeedsLoginAndAPoint() throws Exception {
        SpeciesDetailActivity page = speciesPage(species(Shipped.PUMA));
        shadowOf(page).clickMenuItem(R.id.action_feedback);
        assertEquals("Log in to report sightings", ShadowToast.getTextOfLatestToast());
        // Setting only the email passes the login check. No location fix was given, so the
        // location toast follows and no screen is started.
        MolState.userEmail = Shipped.USER_EMAIL;
        shadowOf(page).clickMenuItem(R.id.action_feedback);
        assertEquals("Your location is not available yet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theStatusPanelComesBackWhenThePageShowsASpeciesWithAStatus() throws Exception {
        Species unknown = new Species();
        unknown.setScientificname("Ignotus status");
        // An empty redlist code hides the status panel.
        unknown.setRedlist("");
        MolState.species = unknown;
        // Built without an intent, the page has only MolState.species to show.
        ActivityController<SpeciesDetailActivity> page = Robolectric.buildActivity(SpeciesDetailActivity.class)
                .create().start().postCreate(null).visible().resume();
        Screens.idleUntil(() -> Screens.answered(page.get()));
        assertEquals(View.GONE, page.get().findViewById(R.id.detail_threat_parent).getVisibility());
        // Back on the page after another species was picked: the page shows that one.
        MolState.species = species(Shipped.PUMA);
        // Pause and resume stand in for coming back to the page. The panel reappearing with "Least
        // concern" shows that the page reads MolState.species again on resume.
        page.pause().resume();
        Screens.idleUntil(() -> Screens.answered(page.get()));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.detail_threat_parent).getVisibility());
        assertEquals("Least concern", text(page.get(), R.id.info_threat_status));
    }
}
