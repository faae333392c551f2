/*
 * Robolectric tests of the region information screen, reached by opening the Available tab of
 * offline areas, tapping a region and choosing its "view info" option. Each test checks what that
 * screen loads from the BackendServer stub, what its download button sends to the download
 * service, and how the stored VTRegion flags follow that download. Shared state lives in Screens
 * and Sightings statics, MolState and the default Realm, so setUp and tearDown reset it around
 * every test. costaRicaInfo and download bundle the opening and download steps, and download needs
 * a screen whose dialog lists the named group.
 */
package org.jalbenex.android.activity;

import static org.jalbenex.android.Screens.click;
import static org.jalbenex.android.Screens.fragmentDialog;
import static org.jalbenex.android.Screens.idle;
import static org.jalbenex.android.Screens.shown;
import static org.jalbenex.android.activity.Sightings.offlineAreas;
import static org.jalbenex.android.activity.Sightings.runService;
import static org.jalbenex.android.activity.Sightings.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.ResultReceiver;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.model.VTRegion;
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

@RunWith(RobolectricTestRunner.class)
public class RegionInfoActivityTest {

    @Before
    public void setUp() {
        // State is cleared first and then set as a map start leaves it, so every test begins from
        // the same state.
        Screens.resetState();
        Sightings.asTheMapLeavesIt();
    }

    @After
    public void tearDown() {
        // Cleared again so regions, users or requests from this test do not reach the next one.
        Screens.resetState();
    }

    @Test
    public void viewInformationShowsTitleTextAndImageAndDownloadsFromThere() throws Exception {
        RegionsActivity regions = offlineAreas();
        tab(regions, 1);
        click(regions.getWindow(), "Costa Rica");
        // Counts the requests made so far, so the wait and the request check below look only at
        // those sent after the info option is tapped.
        int asked = BackendServer.requests().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.region_option_view_info).performClick();
        // Robolectric records the start rather than launching it, so the info screen is built here
        // from the intent the regions screen recorded.
        RegionInfoActivity info = Robolectric.buildActivity(RegionInfoActivity.class,
                shadowOf(regions).getNextStartedActivity()).setup().get();
        // Waits for both the new request and the backdrop image; the loop could end early if it
        // waited for only one of them.
        Screens.idleUntil(() -> BackendServer.requests().size() > asked
                && ((ImageView) info.findViewById(R.id.backdrop)).getDrawable() != null);
        // The sublist keeps only the new requests: with 5 before and 7 now, it checks the entries
        // at indexes 5 and 6.
        assertTrue(BackendServer.requests().subList(asked, BackendServer.requests().size())
                .contains("GET api.jalbenex.org /1.0/spatial/regions/info?region_id=costa-rica&lang=en"));
        assertEquals("Costa Rica", ((CollapsingToolbarLayout) info.findViewById(R.id.collapsing_toolbar)).getTitle());
        String text = ((TextView) info.findViewById(R.id.info_text)).getText().toString();
        assertTrue(text, text.startsWith("Costa Rica holds cloud forests"));

        info.findViewById(R.id.fab_download).performClick();
        Screens.idleUntil(() -> fragmentDialog(info) != null);
        Dialog dialog = fragmentDialog(info);
        // Expected order is the dialog title, the two buttons, then one row per group with its
        // species count.
        List<String> choices = shown(dialog.getWindow());
        assertEquals(Arrays.asList("Select taxa to download", "[OK]", "[Cancel]", "[Mammals - 2 species]",
                "[Birds - 1 species]", "[Amphibians - 3 species]", "[Reptiles - 1 species]"), choices);
        // Only amphibians is ticked, so the intent should carry just its code.
        click(dialog.getWindow(), "Amphibians - 3 species");
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
        // The OK click starts the service without running it; its recorded intent is read here.
        Intent sent = shadowOf(info).getNextStartedService();
        assertEquals(Arrays.asList("a"), Arrays.asList(sent.getStringArrayExtra("selectedTaxa")));
        // Runs the download so the region counts as downloaded.
        runService(sent);

        // The Downloaded tab, index 0, lists the region once the service's result has been
        // handled.
        tab(regions, 0);
        Screens.idleUntil(() -> shown(regions).contains("Costa Rica"));
    }

    /** The information screen of Costa Rica, opened from the Available tab. */
    private static ActivityController<RegionInfoActivity> costaRicaInfo() throws Exception {
        RegionsActivity regions = offlineAreas();
        tab(regions, 1);
        click(regions.getWindow(), "Costa Rica");
        ShadowDialog.getLatestDialog().findViewById(R.id.region_option_view_info).performClick();
        ActivityController<RegionInfoActivity> info = Robolectric.buildActivity(RegionInfoActivity.class,
                shadowOf(regions).getNextStartedActivity()).setup();
        // Waits until Screens.answered holds for the screen, so callers start from a loaded page.
        Screens.idleUntil(() -> Screens.answered(info.get()));
        return info;
    }

    /** Taps download, ticks the group and OK; the intent the screen sent to the service. */
    private static Intent download(RegionInfoActivity info, String group) throws Exception {
        info.findViewById(R.id.fab_download).performClick();
        Screens.idleUntil(() -> fragmentDialog(info) != null);
        Dialog dialog = fragmentDialog(info);
        click(dialog.getWindow(), group);
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        // Lets the work queued by the OK click run before the started service is read.
        idle();
        return shadowOf(info).getNextStartedService();
    }

    @Test
    public void aRegionWhoseImagesAreNotStoredYetOpensWithItsText() throws Exception {
        // A write needs an open transaction, so the region is created between begin and commit.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The region has only an id and the info flag, with no stored images.
        VTRegion yellowstone = realm.createObject(VTRegion.class, "yellowstone");
        yellowstone.setHasinfo(true);
        realm.commitTransaction();
        // The screen is built without an intent, so the region it shows is the one set in
        // MolState.
        MolState.region = yellowstone;
        RegionInfoActivity info = Robolectric.buildActivity(RegionInfoActivity.class).setup().get();
        // The text must appear even though the region has no image.
        Screens.idleUntil(() -> ((TextView) info.findViewById(R.id.info_text)).getText().toString()
                .startsWith("Yellowstone is a high volcanic plateau"));
        realm.close();
    }

    @Test
    public void aGroupWithNoNameInTheLanguageIsOfferedByItsCode() throws Exception {
        // The group without a name is stored before the screen opens, so its dialog offers it by
        // code with a count of 0.
        RegionsActivityTest.storeGroupWithoutName();
        RegionInfoActivity info = costaRicaInfo().get();
        Intent sent = download(info, "f - 0 species");
        assertEquals(Arrays.asList("f"), Arrays.asList(sent.getStringArrayExtra("selectedTaxa")));
    }

    @Test
    public void theRegionStopsDownloadingOnAFailureAndIsMarkedOnASuccessAfterTheScreenClosed() throws Exception {
        ActivityController<RegionInfoActivity> screen = costaRicaInfo();
        Realm realm = Realm.getDefaultInstance();
        // A Realm query result is a live object, so isDownloading and isDownloaded read the stored
        // state as the app changes it.
        VTRegion costaRica = realm.where(VTRegion.class).equalTo("regionId", "costa-rica").findFirst();
        Intent failing = download(screen.get(), "Mammals - 2 species");
        // Waits until the flag is set, so the failure below clears a flag that was actually
        // raised.
        Screens.idleUntil(costaRica::isDownloading);
        // What the service reports when the checklist can't be had.
        ((ResultReceiver) failing.getParcelableExtra("receiver")).send(Activity.RESULT_CANCELED, null);
        // After the failure the flag clears and the region is not marked downloaded.
        Screens.idleUntil(() -> !costaRica.isDownloading());
        assertFalse(costaRica.isDownloaded());

        Intent sent = download(screen.get(), "Mammals - 2 species");
        // The screen is destroyed before the service runs, so marking the region cannot rely on
        // the activity being alive.
        screen.pause().stop().destroy();
        runService(sent);
        Screens.idleUntil(costaRica::isDownloaded);
        // On success the downloading flag is cleared as well as the region being marked.
        assertFalse(costaRica.isDownloading());
        realm.close();
    }
}
