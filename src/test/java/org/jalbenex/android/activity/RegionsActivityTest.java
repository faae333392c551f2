package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rey.material.app.DialogFragment;

import java.util.Arrays;
import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.model.User;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;
import org.jalbenex.android.util.StorageHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline areas: the region catalogue, its two tabs, a checklist download and browsing it offline. */
@RunWith(RobolectricTestRunner.class)
public class RegionsActivityTest {

    @Before
    public void setUp() {
        asTheMapLeavesIt();
    }

    /** What the map screen sets up on its start (MolActivity.setupState, downloadRegionsList). */
    static void asTheMapLeavesIt() {
        MolState.locale = "en";
        MolState.user = null;
        MolState.region = null;
        MolState.regionsDownloading = false;
        MolState.currentTaxaSpeciesList = null;
        MolState.regionTaxaSpeciesList = null;
        StorageHelper.createStorageDirectories(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mapFirstStartFillsTheCatalogueThatTheDrawerOpens() throws Exception {
        MolActivity map = Robolectric.buildActivity(MolActivity.class).setup().get();
        assertTrue(MolState.regionsDownloading);
        runStartedService(map);
        Screens.idleUntil(() -> !MolState.regionsDownloading);

        ((NavigationView) map.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_offline_areas, 0);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(RegionsActivity.class.getName(), next.getComponent().getClassName());
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class, next).setup().get();
        idle();
        assertEquals(Arrays.asList("Offline areas", "Downloaded", "Available", "You have no regions for offline use"), shown(regions));
        tab(regions, 1);
        // Sections by country, else by region type; Kenya has no information, so only testers see it.
        assertEquals(Arrays.asList("Costa Rica", "Costa Rica", "Tap to download",
                "Protected areas", "Yellowstone National Park", "Tap to download"), shown(regions).subList(3, 9));
    }

    @Test
    public void updateAreasWaitsForTheServiceThenListsTheRegions() throws Exception {
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        tab(regions, 1);
        assertTrue(shown(regions).contains("No regions available to download"));

        shadowOf(regions).clickMenuItem(R.id.action_regions_update);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent sent = shadowOf(regions).getNextStartedService();
        // One refresh at a time: a second tap starts nothing.
        shadowOf(regions).clickMenuItem(R.id.action_regions_update);
        assertNull(shadowOf(regions).getNextStartedService());

        runService(sent);
        Screens.idleUntil(() -> !progress.isShowing());
        assertFalse(MolState.regionsDownloading);
        assertTrue(shown(regions).containsAll(Arrays.asList("Costa Rica", "Yellowstone National Park")));
    }

    @Test
    public void filterEmptyTabsTesterRegionsAndNothingToDownload() throws Exception {
        RegionsActivity regions = withCatalogue();
        assertTrue(shown(regions).contains("You have no regions for offline use"));
        tab(regions, 1);
        EditText filter = (EditText) visible(regions.getWindow().getDecorView(), EditText.class);
        filter.setText("YELLOW");
        idle();
        assertEquals(Arrays.asList("YELLOW", "Protected areas", "Yellowstone National Park", "Tap to download"),
                shown(regions).subList(3, 7));
        filter.setText("Atlantis");
        idle();
        assertTrue(shown(regions).contains("No regions available that match the filter"));

        // A tester also sees Kenya, whose sheet offers no information.
        User tester = new User();
        tester.setSpecialUser(true);
        MolState.user = tester;
        filter.setText("");
        idle();
        assertEquals(Arrays.asList("Costa Rica", "Tap to download", "Kenya", "Kenya", "Tap to download"),
                shown(regions).subList(4, 9));
        click(regions.getWindow(), "Kenya");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Download or update"), shown(sheet.getWindow()));

        sheet.findViewById(R.id.region_option_update_region).performClick();
        Screens.idleUntil(() -> taxaDialog(regions) != null);
        taxaDialog(regions).findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        assertEquals("Nothing to download", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(regions).getNextStartedService());
    }

    @Test
    public void downloadFromTheSheetMovesTheRegionToDownloaded() throws Exception {
        RegionsActivity regions = withCatalogue();
        download(regions, "Costa Rica", "Mammals - 2 species", "Birds - 1 species");
        assertEquals("Downloading Mammals - 2 species, Birds - 1 species.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(regions).contains("Downloading..."));
        click(regions.getWindow(), "Costa Rica");
        assertEquals("Downloading. Please wait.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow()).contains("View species"));
        Intent sent = shadowOf(regions).getNextStartedService();
        assertEquals("costa-rica", sent.getStringExtra("regionId"));
        assertEquals(Arrays.asList("m", "b"), Arrays.asList(sent.getStringArrayExtra("selectedTaxa")));

        runService(sent);
        tab(regions, 0);
        Screens.idleUntil(() -> shown(regions).size() > 5 && shown(regions).get(5).startsWith("Last updated "));
        assertEquals(Arrays.asList("Costa Rica", "Costa Rica"), shown(regions).subList(3, 5));
        tab(regions, 1);
        assertFalse(shown(regions).contains("Costa Rica"));
    }

    @Test
    public void downloadedRegionBrowsesOffline() throws Exception {
        RegionsActivity regions = withCatalogue();
        download(regions, "Costa Rica", "Mammals - 2 species");
        runService(shadowOf(regions).getNextStartedService());
        tab(regions, 0);
        Screens.idleUntil(() -> shown(regions).contains("Costa Rica"));
        click(regions.getWindow(), "Costa Rica");
        ShadowDialog.getLatestDialog().findViewById(R.id.region_option_view_species).performClick();

        TaxaListActivity taxa = Robolectric.buildActivity(TaxaListActivity.class,
                shadowOf(regions).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(Arrays.asList("Expected species", "Mammals", "2", "Birds", "1", "Amphibians", "3", "Reptiles", "1"),
                shown(taxa));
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
        SpeciesDetailActivity page = Robolectric.buildActivity(SpeciesDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(Arrays.asList("Puma", "Puma", "Puma concolor", "Cats"), shown(page).subList(0, 4));
        String text = ((TextView) page.findViewById(R.id.detail_wiki_body)).getText().toString();
        assertTrue(text, text.startsWith("The puma is a large, slender cat"));
    }

    // ---- the app's own paths, as a user drives them

    /** The offline areas screen after "Update areas" and the service it starts have run. */
    static RegionsActivity withCatalogue() throws Exception {
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        shadowOf(regions).clickMenuItem(R.id.action_regions_update);
        runStartedService(regions);
        Screens.idleUntil(() -> !MolState.regionsDownloading);
        idle();
        return regions;
    }

    /** Taps the region in the Available tab, then "Download or update", ticks the groups and OK. */
    static void download(RegionsActivity regions, String region, String... groups) throws Exception {
        tab(regions, 1);
        click(regions.getWindow(), region);
        ShadowDialog.getLatestDialog().findViewById(R.id.region_option_update_region).performClick();
        Screens.idleUntil(() -> taxaDialog(regions) != null);
        Dialog dialog = taxaDialog(regions);
        assertEquals("Select taxa to download", shown(dialog.getWindow()).get(0));
        for (String group : groups) {
            click(dialog.getWindow(), group);
        }
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
    }

    /** Runs the service the app started as the platform would; it reports to the app's receiver. */
    static void runStartedService(Activity from) {
        runService(shadowOf(from).getNextStartedService());
    }

    static void runService(Intent sent) {
        assertEquals(DownloadService.class.getName(), sent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, sent).create().get().onStartCommand(sent, 0, 1);
    }

    static Dialog taxaDialog(FragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments == null ? Arrays.<Fragment>asList() : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    static void tab(RegionsActivity regions, int page) {
        ((ViewPager) regions.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> shown(Activity a) {
        return shown(a.getWindow());
    }

    static List<String> shown(Window w) {
        return Screens.visibleTexts(w.getDecorView());
    }

    /** Taps the row or button that shows the text. */
    static void click(Window w, String text) {
        View v = visible(w.getDecorView(), text);
        assertTrue(text + " not in " + shown(w), v != null);
        while (!(v instanceof Button) && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The first view on screen that shows the text, or is of the class. */
    static View visible(View v, Object what) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = visible(((ViewGroup) v).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
