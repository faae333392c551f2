package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.rey.material.widget.FloatingActionButton;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.User;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.SpeciesDeserializer;
import org.jalbenex.android.util.StorageHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Shipped;

@RunWith(RobolectricTestRunner.class)
public class SpeciesDetailActivityTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void loggedOutInEnglish() {
        MolState.user = null;
        MolState.userEmail = null;
        MolState.latLng = null;
        MolState.locale = "en";
    }

    /** A species as the search hands it on. */
    static Species species(String name) throws Exception {
        return Ion.with(app()).load("https://api.species-atlas.example/1.0/species/search?lang=" + MolState.locale
                + "&query=" + name.replace(' ', '+')).as(new TypeToken<List<Species>>() { }).get().get(0);
    }

    /** Opens the page as a species row does. */
    static SpeciesDetailActivity open(Species species) throws Exception {
        MolState.species = species;
        return open(new Intent(app(), SpeciesDetailActivity.class).putExtra("species", species.getScientificname()));
    }

    /** A device lays the page out long before the back end answers; then waits for the photo list. */
    static SpeciesDetailActivity open(Intent intent) throws Exception {
        SpeciesDetailActivity page = Robolectric.buildActivity(SpeciesDetailActivity.class, intent)
                .create().start().postCreate(null).visible().resume().get();
        Screens.idleUntil(() -> page.findViewById(R.id.loader_images).getVisibility() != View.VISIBLE);
        return page;
    }

    /** Ion loads an image when its drawable is first drawn: draw the screen once, as a frame would. */
    static void draw(Activity a) {
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The range map shows a picture, not the placeholder (which is also the error image). */
    static boolean rangeMapLoaded(Activity page) {
        return ((ImageView) page.findViewById(R.id.range_map)).getDrawable().getIntrinsicWidth()
                != page.getResources().getDrawable(R.drawable.noimage_lg).getIntrinsicWidth();
    }

    static User freshUser() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", "voter-" + UUID.randomUUID() + "@species-app.example");
        body.addProperty("password", "voter-secret");
        body.addProperty("fullname", "Photo Voter");
        User user = new User();
        user.setUserId(Ion.with(app()).load("POST", "https://auth.species-maps.example/api/register")
                .setJsonObjectBody(body).asJsonObject().get().get("id").getAsInt());
        return user;
    }

    /** The vote the back end keeps for this photo and user. */
    static Integer vote(String assetId, User user) {
        for (Map<String, Object> v : BackendServer.votes()) {
            if (v.get("asset_id").equals(assetId) && ((Number) v.get("user_id")).intValue() == user.getUserId()) {
                return ((Number) v.get("vote")).intValue();
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void speciesRowOpensNamesStatusDescriptionRangeMapAndPhotos() throws Exception {
        MolState.currentTaxaSpeciesList = Ion.with(app()).load("https://api.species-atlas.example/1.0/spatial/species/list?lang=en&lat="
                + Shipped.MONTEVERDE_LAT + "&lng=" + Shipped.MONTEVERDE_LNG + "&radius=50000").asJsonArray().get().get(0).getAsJsonObject();
        SpeciesListActivity list = Robolectric.buildActivity(SpeciesListActivity.class,
                new Intent(app(), SpeciesListActivity.class).putExtra("taxa", "Mammals")).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.visibleTexts(rows.getChildAt(i)).contains(Shipped.JAGUAR)) {
                rows.getChildAt(i).performClick();
            }
        }
        SpeciesDetailActivity page = open(shadowOf(list).getNextStartedActivity());
        Screens.idleUntil(() -> text(page, R.id.detail_wiki_body).startsWith("The jaguar"));

        assertEquals("Jaguar", page.getTitle());
        assertEquals("Jaguar", text(page, R.id.detail_sp_title));
        assertEquals(Shipped.JAGUAR, text(page, R.id.detail_sp_subtitle));
        assertEquals("Cats", text(page, R.id.detail_sp_family));
        assertEquals("Near threatened", text(page, R.id.info_threat_status));
        assertEquals(View.GONE, page.findViewById(R.id.englishWrapper).getVisibility());
        // Four paragraphs: collapsed to wiki_height until "Read more".
        TextView body = (TextView) page.findViewById(R.id.detail_wiki_body);
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.wiki_height), body.getLayoutParams().height);
        assertEquals("Read more", text(page, R.id.btnMore));
        page.findViewById(R.id.btnMore).performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, body.getLayoutParams().height);
        assertEquals("Read less", text(page, R.id.btnMore));

        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_default)).getAdapter().getCount());
        draw(page);
        Screens.idleUntil(() -> rangeMapLoaded(page) && BackendServer.requests().contains("GET api.jalbenex.org /images/panthera-onca-1=s640"));
        assertTrue(BackendServer.requests().contains("GET api.jalbenex.org /map?name=Panthera+onca&size=640,640&api_key=API_KEY"));
    }

    @Test
    public void otherLanguageAddsTheEnglishBox() throws Exception {
        MolState.locale = "es";
        SpeciesDetailActivity page = open(species(Shipped.JAGUAR));
        Screens.idleUntil(() -> page.findViewById(R.id.englishWrapper).getVisibility() == View.VISIBLE
                && text(page, R.id.detail_wiki_body).startsWith("El jaguar"));
        TextView english = (TextView) page.findViewById(R.id.wikiEnglish);
        assertTrue(english.getText().toString().startsWith("The jaguar"));
        assertEquals(0, english.getMaxLines());

        page.findViewById(R.id.englishWrapper).performClick();
        assertEquals(6, english.getMaxLines());
        assertEquals("Read more (English)", text(page, R.id.btnMoreEn));
        page.findViewById(R.id.btnMoreEn).performClick();
        assertEquals(Integer.MAX_VALUE, english.getMaxLines());
        assertEquals("Read less (English)", text(page, R.id.btnMoreEn));
    }

    @Test
    public void statusPanelShowsTheIucnCategoryOrNothing() throws Exception {
        String[][] cases = {{"EX", "Extinct"}, {"EW", "Extinct in the wild"}, {"CR", "Critically endangered"},
            {"EN", "Endangered"}, {"vu,d2", "Vulnerable"}, {"NT", "Near threatened"}, {"LC", "Least concern"},
            {"DD", null}, {"", null}, {",VU", null}};
        for (String[] c : cases) {
            Species unknown = new Species();
            unknown.setScientificname("Ignotus status");
            unknown.setRedlist(c[0]);
            SpeciesDetailActivity page = open(unknown);
            assertEquals(c[0], c[1] == null ? View.GONE : View.VISIBLE, page.findViewById(R.id.detail_threat_parent).getVisibility());
            if (c[1] != null) {
                assertEquals(c[1], text(page, R.id.info_threat_status));
            }
            // The back end has no photos of it.
            assertEquals(View.GONE, page.findViewById(R.id.species_image_holder).getVisibility());
        }
    }

    @Test
    public void sourceOpensWikipedia() throws Exception {
        SpeciesDetailActivity page = open(species(Shipped.PUMA));
        page.findViewById(R.id.lnkSource).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Puma concolor", browser.getDataString());
    }

    @Test
    public void photoVotesAreOneZeroAndMinusOne() throws Exception {
        SpeciesDetailActivity page = open(species(Shipped.PUMA));
        page.findViewById(R.id.image_like).performClick();
        assertEquals("Log in to vote on images", ShadowToast.getTextOfLatestToast());

        MolState.user = freshUser();
        int accent = page.getResources().getColor(R.color.accent_default);
        // Like, like again (clears it), dislike: the value sent, then the like and dislike colours.
        int[][] presses = {{R.id.image_like, 1, accent, Color.GRAY}, {R.id.image_like, 0, Color.GRAY, Color.GRAY},
            {R.id.image_dislike, -1, Color.GRAY, accent}};
        for (int[] p : presses) {
            ShadowToast.reset();
            page.findViewById(p[0]).performClick();
            Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Thanks for your vote", ShadowToast.getTextOfLatestToast());
            assertEquals(Integer.valueOf(p[1]), vote("puma-concolor-1", MolState.user));
            assertEquals(p[2], ((FloatingActionButton) page.findViewById(R.id.image_like)).getBackgroundColor().getDefaultColor());
            assertEquals(p[3], ((FloatingActionButton) page.findViewById(R.id.image_dislike)).getBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void reportNeedsLoginAndAPointThenOpensTheSightingForm() throws Exception {
        SpeciesDetailActivity page = open(species(Shipped.PUMA));
        shadowOf(page).clickMenuItem(R.id.action_feedback);
        assertEquals("Log in to report sightings", ShadowToast.getTextOfLatestToast());
        MolState.userEmail = Shipped.USER_EMAIL;
        shadowOf(page).clickMenuItem(R.id.action_feedback);
        assertEquals("Your location is not available yet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        MolState.latLng = new LatLng(Shipped.MONTEVERDE_LAT, Shipped.MONTEVERDE_LNG);
        shadowOf(page).clickMenuItem(R.id.action_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadedSpeciesRendersFromTheDatabaseAndLocalFiles() throws Exception {
        // What a checklist download stores: the zipped list through SpeciesDeserializer.
        StorageHelper.createStorageDirectories(app());
        File zip = Ion.with(app()).load("https://data.jalbenex.org/downloads/regions/lists/" + Shipped.COSTA_RICA + "_"
                + Shipped.AMPHIBIANS + ".zip").write(new File(app().getCacheDir(), "list.zip")).get();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            in.getNextEntry();
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            new GsonBuilder().registerTypeAdapter(VTSpecies.class, new SpeciesDeserializer(app(), realm, 4)).create()
                    .fromJson(new InputStreamReader(in, "UTF-8"), new TypeToken<List<VTSpecies>>() { }.getType());
            realm.commitTransaction();
            realm.close();
        }
        int before = BackendServer.requests().size();
        Species frog = new Species();
        frog.setScientificname(Shipped.HARLEQUIN_FROG);
        SpeciesDetailActivity page = open(frog);
        draw(page);
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager_default);
        Screens.idleUntil(() -> rangeMapLoaded(page) && pager.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);

        assertEquals("Variable harlequin frog", text(page, R.id.detail_sp_title));
        assertEquals("True toads", text(page, R.id.detail_sp_family));
        assertEquals("Critically endangered", text(page, R.id.info_threat_status));
        assertTrue(text(page, R.id.detail_wiki_body).startsWith("The variable harlequin frog"));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.image_like).getVisibility());
        String asked = BackendServer.requests().subList(before, BackendServer.requests().size()).toString();
        assertFalse(asked, asked.contains("Atelopus") || asked.contains("atelopus"));
    }
}
