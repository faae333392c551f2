package org.jalbenex.android.activity;

import static org.jalbenex.android.Screens.click;
import static org.jalbenex.android.Screens.fragmentDialog;
import static org.jalbenex.android.Screens.idle;
import static org.jalbenex.android.Screens.shown;
import static org.jalbenex.android.activity.Sightings.offlineAreas;
import static org.jalbenex.android.activity.Sightings.runService;
import static org.jalbenex.android.activity.Sightings.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegionInfoActivityTest {

    @Before
    public void setUp() {
        Screens.resetState();
        Sightings.asTheMapLeavesIt();
    }

    @After
    public void tearDown() {
        Screens.resetState();
    }

    @Test
    public void viewInformationShowsTitleTextAndImageAndDownloadsFromThere() throws Exception {
        RegionsActivity regions = offlineAreas();
        tab(regions, 1);
        click(regions.getWindow(), "Costa Rica");
        int asked = BackendServer.requests().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.region_option_view_info).performClick();
        RegionInfoActivity info = Robolectric.buildActivity(RegionInfoActivity.class,
                shadowOf(regions).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> BackendServer.requests().size() > asked
                && ((ImageView) info.findViewById(R.id.backdrop)).getDrawable() != null);
        assertTrue(BackendServer.requests().subList(asked, BackendServer.requests().size())
                .contains("GET api.jalbenex.org /1.0/spatial/regions/info?region_id=costa-rica&lang=en"));
        assertEquals("Costa Rica", ((CollapsingToolbarLayout) info.findViewById(R.id.collapsing_toolbar)).getTitle());
        String text = ((TextView) info.findViewById(R.id.info_text)).getText().toString();
        assertTrue(text, text.startsWith("Costa Rica holds cloud forests"));

        info.findViewById(R.id.fab_download).performClick();
        Screens.idleUntil(() -> fragmentDialog(info) != null);
        Dialog dialog = fragmentDialog(info);
        List<String> choices = shown(dialog.getWindow());
        assertEquals(Arrays.asList("Select taxa to download", "[OK]", "[Cancel]", "[Mammals - 2 species]",
                "[Birds - 1 species]", "[Amphibians - 3 species]", "[Reptiles - 1 species]"), choices);
        click(dialog.getWindow(), "Amphibians - 3 species");
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
        Intent sent = shadowOf(info).getNextStartedService();
        assertEquals(Arrays.asList("a"), Arrays.asList(sent.getStringArrayExtra("selectedTaxa")));
        runService(sent);

        tab(regions, 0);
        Screens.idleUntil(() -> shown(regions).contains("Costa Rica"));
    }
}
