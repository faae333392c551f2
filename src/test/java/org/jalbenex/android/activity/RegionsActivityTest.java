/*
 * Robolectric tests of the offline areas screen: RegionsActivity with its Downloaded (0) and
 * Available (1) tabs, its region sheet and download dialog, the DownloadService they start, and
 * offline browsing of a downloaded checklist through taxa, species list and species page. Most
 * tests open the screen with Sightings.offlineAreas, pick a tab, tap a region and use download to
 * tick groups and press OK. The recorded service intent is then run with runService, or its
 * receiver is sent RESULT_CANCELED to report a failure as the service does. Shared state sits in
 * Screens, Sightings, MolState, the default Realm and BackendServer's request log, and is reset
 * around each test. The last two tests drive DownloadService directly through start, whose
 * receiver records each outcome.
 */
package org.jalbenex.android.activity;

import static org.jalbenex.android.Screens.click;
import static org.jalbenex.android.Screens.idle;
import static org.jalbenex.android.Screens.shown;
import static org.jalbenex.android.activity.Sightings.offlineAreas;
import static org.jalbenex.android.activity.Sightings.runService;
import static org.jalbenex.android.activity.Sightings.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.fragment.RegionFragment;
import org.jalbenex.android.model.User;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline areas: the region catalogue, its two tabs, a checklist download and browsing it offline. */
@RunWith(RobolectricTestRunner.class)
public class RegionsActivityTest {

    @Before
    public void setUp() {
        // State is cleared first and then set as a map start leaves it, so every test begins from
        // the same state.
        Screens.resetState();
        Sightings.asTheMapLeavesIt();
    }

    @After
    public void tearDown() {
        Screens.resetState();
    }

    @Test
    public void mapFirstStartFillsTheCatalogueThatTheDrawerOpens() throws Exception {
        MolActivity map = Robolectric.buildActivity(MolActivity.class).setup().get();
        // A first start with no catalogue raises regionsDownloading and starts a service, which
        // the test runs itself.
        assertTrue(MolState.regionsDownloading);
        runService(shadowOf(map).getNextStartedService());
        // The flag drops once the service's result has been handled.
        Screens.idleUntil(() -> !MolState.regionsDownloading);
        // A second start finds the catalogue and starts no service.
        assertNull(shadowOf(Robolectric.buildActivity(MolActivity.class).setup().get()).getNextStartedService());

        // Choosing the drawer entry only records the start of RegionsActivity; the screen is built
        // from that intent.
        Screens.choose(map, R.id.nav_offline_areas);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(RegionsActivity.class.getName(), next.getComponent().getClassName());
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class, next).setup().get();
        idle();
        // With nothing downloaded, the Downloaded tab shows its empty message after the title and
        // the two tab labels.
        assertEquals(Arrays.asList("Offline areas", "Downloaded", "Available", "You have no regions for offline use"), shown(regions));
        tab(regions, 1);
        // Sections by country, else by region type; Kenya has no information, so only testers see it.
        assertEquals(Arrays.asList("Costa Rica", "Costa Rica", "Tap to download",
                "Protected areas", "Yellowstone National Park", "Tap to download"), shown(regions).subList(3, 9));
    }

    @Test
    public void updateAreasWaitsForTheServiceThenListsTheRegions() throws Exception {
        // Built directly rather than through offlineAreas, the screen finds no regions in the
        // Available tab.
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        tab(regions, 1);
        assertTrue(shown(regions).contains("No regions available to download"));

        shadowOf(regions).clickMenuItem(R.id.action_regions_update);
        // Right after the menu tap, the latest dialog is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent sent = shadowOf(regions).getNextStartedService();
        // One refresh at a time: a second tap starts nothing.
        shadowOf(regions).clickMenuItem(R.id.action_regions_update);
        assertNull(shadowOf(regions).getNextStartedService());

        // Running the service closes the progress dialog, clears the flag and fills the list.
        runService(sent);
        Screens.idleUntil(() -> !progress.isShowing());
        assertFalse(MolState.regionsDownloading);
        assertTrue(shown(regions).containsAll(Arrays.asList("Costa Rica", "Yellowstone National Park")));
    }

    @Test
    public void filterAndEmptyTabs() throws Exception {
        RegionsActivity regions = offlineAreas();
        assertTrue(shown(regions).contains("You have no regions for offline use"));
        tab(regions, 1);
        // Screens.visible finds the one visible EditText, which is the Available tab's filter.
        EditText filter = (EditText) Screens.visible(regions.getWindow().getDecorView(), EditText.class);
        // Upper-case YELLOW still finds Yellowstone, so matching ignores case; the filter's own
        // text appears at index 3 ahead of the rows.
        filter.setText("YELLOW");
        idle();
        assertEquals(Arrays.asList("YELLOW", "Protected areas", "Yellowstone National Park", "Tap to download"),
                shown(regions).subList(3, 7));
        // A filter that matches nothing shows its own message rather than the plain empty one.
        filter.setText("Atlantis");
        idle();
        assertTrue(shown(regions).contains("No regions available that match the filter"));
    }

    @Test
    public void aTesterAlsoSeesKenyaWhereThereIsNothingToDownload() throws Exception {
        // A User flagged as special is set in MolState before the screen opens; that is what
        // brings Kenya into the list.
        User tester = new User();
        tester.setSpecialUser(true);
        MolState.user = tester;
        RegionsActivity regions = offlineAreas();
        tab(regions, 1);
        // The sublist starts at 4, past the first header, so Kenya follows the Costa Rica row with
        // its own header and hint.
        assertEquals(Arrays.asList("Costa Rica", "Tap to download", "Kenya", "Kenya", "Tap to download"),
                shown(regions).subList(4, 9));
        click(regions.getWindow(), "Kenya");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Kenya's sheet offers only the download option.
        assertEquals(Arrays.asList("Download or update"), shown(sheet.getWindow()));

        sheet.findViewById(R.id.region_option_update_region).performClick();
        Screens.idleUntil(() -> Screens.fragmentDialog(regions) != null);
        // Pressing OK on Kenya's dialog ends in a toast and starts no service.
        Screens.fragmentDialog(regions).findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        assertEquals("Nothing to download", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(regions).getNextStartedService());
    }

    @Test
    public void downloadFromTheSheetMovesTheRegionToDownloaded() throws Exception {
        RegionsActivity regions = offlineAreas();
        // Groups are ticked in the order given, which is the order the toast and the intent report
        // them in.
        download(regions, "Costa Rica", "Mammals - 2 species", "Birds - 1 species");
        assertEquals("Downloading Mammals - 2 species, Birds - 1 species.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(regions).contains("Downloading..."));
        // A region still downloading answers a tap with a wait toast, yet its sheet opens with
        // View species.
        click(regions.getWindow(), "Costa Rica");
        assertEquals("Downloading. Please wait.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow()).contains("View species"));
        Intent sent = shadowOf(regions).getNextStartedService();
        assertEquals("costa-rica", sent.getStringExtra("regionId"));
        // The intent carries the region id and the group codes, here m and b, in the order ticked.
        assertEquals(Arrays.asList("m", "b"), Arrays.asList(sent.getStringArrayExtra("selectedTaxa")));

        runService(sent);
        tab(regions, 0);
        // The size check guards get(5): the Downloaded tab needs a row at index 5, after the
        // header and the region at 3 and 4, that starts with "Last updated ".
        Screens.idleUntil(() -> shown(regions).size() > 5 && shown(regions).get(5).startsWith("Last updated "));
        assertEquals(Arrays.asList("Costa Rica", "Costa Rica"), shown(regions).subList(3, 5));
        tab(regions, 1);
        // Once downloaded, the region leaves the Available tab.
        assertFalse(shown(regions).contains("Costa Rica"));
    }

    @Test
    public void downloadedRegionBrowsesOffline() throws Exception {
        RegionsActivity regions = offlineAreas();
        // Only mammals is downloaded; the other groups stay listed but closed.
        download(regions, "Costa Rica", "Mammals - 2 species");
        runService(shadowOf(regions).getNextStartedService());
        tab(regions, 0);
        Screens.idleUntil(() -> shown(regions).contains("Costa Rica"));
        click(regions.getWindow(), "Costa Rica");
        ShadowDialog.getLatestDialog().findViewById(R.id.region_option_view_species).performClick();

        TaxaListActivity taxa = Robolectric.buildActivity(TaxaListActivity.class,
                shadowOf(regions).getNextStartedActivity()).setup().get();
        idle();
        // The taxa screen lists every group with its count, downloaded or not.
        assertEquals(Arrays.asList("Expected species", "Mammals", "2", "Birds", "1", "Amphibians", "3", "Reptiles", "1"),
                shown(taxa));
        // Birds was not downloaded, so a tap shows a toast and opens nothing.
        click(taxa.getWindow(), "Birds");
        assertEquals(taxa.getString(R.string.taxa_not_downloaded), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(taxa).getNextStartedActivity());

        click(taxa.getWindow(), "Mammals");
        SpeciesListActivity list = Robolectric.buildActivity(SpeciesListActivity.class,
                shadowOf(taxa).getNextStartedActivity()).setup().get();
        idle();
        List<String> rows = shown(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Mammals", "Jaguar", "Puma")));
        click(list.getWindow(), "Puma");
        // Requests are counted before the page is built, so the check below sees only the page's
        // own requests.
        int before = BackendServer.requests().size();
        SpeciesDetailActivity page = Robolectric.buildActivity(SpeciesDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(Arrays.asList("Puma", "Puma", "Puma concolor", "Cats"), shown(page).subList(0, 4));
        String text = ((TextView) page.findViewById(R.id.detail_wiki_body)).getText().toString();
        assertTrue(text, text.startsWith("The puma is a large, slender cat"));
        // Its names, text, range map and photos all come from the download: nothing is asked for it.
        Screens.draw(page);
        Screens.idleUntil(() -> Screens.answered(page));
        // New requests are joined into one string and lowercased, so a request naming the species
        // in any case is caught.
        String asked = BackendServer.requests().subList(before, BackendServer.requests().size()).toString();
        assertFalse(asked, asked.toLowerCase().contains("puma"));
    }

    /** Taps the region in the Available tab, then "Download or update", ticks the groups and OK. */
    private static void download(RegionsActivity regions, String region, String... groups) throws Exception {
        tab(regions, 1);
        click(regions.getWindow(), region);
        ShadowDialog.getLatestDialog().findViewById(R.id.region_option_update_region).performClick();
        Screens.idleUntil(() -> Screens.fragmentDialog(regions) != null);
        Dialog dialog = Screens.fragmentDialog(regions);
        // The title is checked first, so a wrong dialog fails here rather than at a click.
        assertEquals("Select taxa to download", shown(dialog.getWindow()).get(0));
        for (String group : groups) {
            click(dialog.getWindow(), group);
        }
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
    }

    /** A group of Costa Rica stored from an earlier checklist, with no name in the current language. */
    static void storeGroupWithoutName() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The key joins region id and group code with an underscore; only the two ids are set, so
        // the group has no name.
        VTRegionTaxa fishes = realm.createObject(VTRegionTaxa.class, "costa-rica_f");
        fishes.setTaxaid("f");
        fishes.setRegionid("costa-rica");
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void aGroupWithNoNameInTheLanguageIsOfferedByItsCode() throws Exception {
        // The nameless group is stored before the screen opens, so its dialog lists it.
        storeGroupWithoutName();
        RegionsActivity regions = offlineAreas();
        download(regions, "Costa Rica", "f - 0 species");
        // The toast names the group by its code and a count of 0.
        assertEquals("Downloading f - 0 species.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadLeavesTheRegionToDownloadAgain() throws Exception {
        RegionsActivity regions = offlineAreas();
        download(regions, "Costa Rica", "Mammals - 2 species");
        assertTrue(shown(regions).contains("Downloading..."));
        Intent sent = shadowOf(regions).getNextStartedService();
        // What the service reports when the checklist can't be had.
        ((ResultReceiver) sent.getParcelableExtra("receiver")).send(Activity.RESULT_CANCELED, null);
        Screens.idleUntil(() -> !shown(regions).contains("Downloading..."));
        // After the failure the region is back in the Available tab with its hint, at indexes 3 to
        // 5.
        assertEquals(Arrays.asList("Costa Rica", "Costa Rica", "Tap to download"), shown(regions).subList(3, 6));
    }

    @Test
    public void aDownloadThatEndsAfterTheScreenClosedStillMarksTheRegion() throws Exception {
        // offlineAreas only prepares the state; a second screen is built through a controller so
        // it can be destroyed.
        offlineAreas();
        ActivityController<RegionsActivity> screen = Robolectric.buildActivity(RegionsActivity.class).setup();
        download(screen.get(), "Costa Rica", "Mammals - 2 species");
        Intent sent = shadowOf(screen.get()).getNextStartedService();
        // The screen is gone before the service runs, so marking the region cannot rely on it.
        screen.pause().stop().destroy();
        runService(sent);
        Realm realm = Realm.getDefaultInstance();
        // A Realm query result is a live object, so the wait sees the flags change after the
        // service ends.
        VTRegion costaRica = realm.where(VTRegion.class).equalTo("regionId", "costa-rica").findFirst();
        Screens.idleUntil(costaRica::isDownloaded);
        assertFalse(costaRica.isDownloading());
        realm.close();
    }

    @Test
    public void aPageWhoseViewIsRebuiltListsItsRegionsAgain() throws Exception {
        RegionsActivity regions = offlineAreas();
        tab(regions, 1);
        // What the pager does with a page that leaves and comes back: its view goes, the page stays.
        FragmentManager fm = regions.getSupportFragmentManager();
        Fragment available = null;
        for (Fragment f : fm.getFragments()) {
            // Picks the Available page by its ARG_PAGE argument of 1; if several match, the last
            // one is kept.
            if (f instanceof RegionFragment && f.getArguments().getInt(RegionFragment.ARG_PAGE) == 1) {
                available = f;
            }
        }
        // Each transaction is executed at once, so the detach, which drops the view, completes
        // before the attach rebuilds it.
        fm.beginTransaction().detach(available).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(available).commit();
        fm.executePendingTransactions();
        idle();
        // The rebuilt view must list the regions again, not come back empty.
        assertTrue(shown(regions).containsAll(Arrays.asList("Costa Rica", "Yellowstone National Park")));
    }

    /** Starts a download on the service with a receiver that notes, on the service's thread, how it ended. */
    private static void start(DownloadService service, int startId, String caller, List<String> heard, Intent sent) {
        // The receiver has a null Handler, so onReceiveResult runs on whichever thread calls send,
        // and heard must take writes from that thread.
        service.onStartCommand(sent.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Each entry is the caller plus done or failed, with " after a stop" added if the
                // service had already stopped itself, e.g. "first done after a stop".
                heard.add(caller + (resultCode == Activity.RESULT_OK ? " done" : " failed")
                        + (shadowOf(service).isStoppedBySelf() ? " after a stop" : ""));
            }
        }), 0, startId);
    }

    @Test
    public void twoRefreshesAtOnceEachReachTheirOwnCallerAndTheServiceStopsAfterBoth() throws Exception {
        // Synchronized because the receivers add to it from the service's threads.
        List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        start(service, 1, "first", heard, new Intent(Screens.app(), DownloadService.class));
        start(service, 2, "second", heard, new Intent(Screens.app(), DownloadService.class));
        Screens.idleUntil(() -> heard.size() == 2);
        // Completion order is not fixed, so the entries are sorted before they are compared.
        List<String> sorted = new ArrayList<>(heard);
        Collections.sort(sorted);
        // Neither entry says "after a stop", so the service stopped itself only after both callers
        // had their results.
        assertEquals(Arrays.asList("first done", "second done"), sorted);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aChecklistTheBackEndLacksIsReportedAsFailed() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The backend has no checklist for Kenya's mammals, so the receiver gets a failure.
        start(service, 1, "kenya", heard, new Intent(Screens.app(), DownloadService.class)
                .putExtra("regionId", "kenya").putExtra("selectedTaxa", new String[] {"m"}));
        Screens.idleUntil(() -> heard.size() == 1);
        assertEquals(Arrays.asList("kenya failed"), heard);
    }
}
