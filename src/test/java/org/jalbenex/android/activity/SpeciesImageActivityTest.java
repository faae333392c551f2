/*
 * Tests the full-screen photo gallery reached from the puma's species page. The setup opens the
 * page, moves its photo pager to index 1, taps that page's image and builds SpeciesImageActivity
 * from the intent the page recorded, so each test starts on the second of two photos. The vote
 * test checks the values BackendServer keeps for photo "puma-concolor-2". The rotation test
 * rebuilds a gallery from the same intent.
 */
package org.jalbenex.android.activity;

import static org.jalbenex.android.Screens.text;
import static org.jalbenex.android.activity.Sightings.species;
import static org.jalbenex.android.activity.Sightings.speciesPage;
import static org.jalbenex.android.activity.Sightings.vote;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowToast;

import backend.Shipped;

@RunWith(RobolectricTestRunner.class)
public class SpeciesImageActivityTest {

    /**
     * A new gallery for each test, opened by the setup below.
     */
    private SpeciesImageActivity gallery;

    /** The puma's page (two photos): swipe to the second photo and tap it. */
    @Before
    public void tapTheSecondPhoto() throws Exception {
        Screens.resetState();
        MolState.locale = "en";
        SpeciesDetailActivity page = speciesPage(species(Shipped.PUMA));
        ViewPager photos = (ViewPager) page.findViewById(R.id.viewpager_default);
        photos.setCurrentItem(1);
        // The pager may settle on the new item only after queued work runs, so the tap waits for
        // index 1.
        Screens.idleUntil(() -> photos.getCurrentItem() == 1);
        ((Fragment) photos.getAdapter().instantiateItem(photos, 1)).getView().findViewById(R.id.image).performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        gallery = Robolectric.buildActivity(SpeciesImageActivity.class, full).setup().get();
    }

    @After
    public void tearDown() {
        Screens.resetState();
    }

    @Test
    public void opensAtTheTappedPhotoWithItsNumberAndRights() throws Exception {
        ViewPager photos = (ViewPager) gallery.findViewById(R.id.pager);
        assertEquals(1, photos.getCurrentItem());
        assertEquals("Puma", gallery.getTitle());
        // The label is the 1-based position over the photo count.
        assertEquals("2 of 2", text(gallery, R.id.imglabel));
        assertEquals("\u00A9 L. Whitfield / CC BY 4.0", text(gallery, R.id.imgdesc));
        // The like button is visible even logged out; pressing it then gives the login toast.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.image_full_like).getVisibility());

        photos.setCurrentItem(0);
        Screens.idleUntil(() -> "1 of 2".equals(text(gallery, R.id.imglabel)));
        assertEquals("\u00A9 R. Moreno / CC BY-NC 3.0", text(gallery, R.id.imgdesc));
    }

    @Test
    public void votesNeedLoginAndFollowThePress() throws Exception {
        gallery.findViewById(R.id.image_full_like).performClick();
        assertEquals("Log in to vote on images", ShadowToast.getTextOfLatestToast());

        Sightings.signUp();
        int accent = gallery.getResources().getColor(R.color.accent_default);
        // Dislike, then dislike again, which clears it: the value kept, then the dislike colour.
        int[][] presses = {{-1, accent}, {0, -1}};
        for (int[] p : presses) {
            ShadowToast.reset();
            gallery.findViewById(R.id.image_full_dislike).performClick();
            Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Thanks for your vote", ShadowToast.getTextOfLatestToast());
            assertEquals(Integer.valueOf(p[0]), vote("puma-concolor-2", MolState.user));
            assertEquals(new PorterDuffColorFilter(p[1], PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) gallery.findViewById(R.id.image_full_dislike)).getDrawable().getColorFilter());
        }
    }

    @Test
    public void aTurnedScreenKeepsThePhotosWithTheGallery() throws Exception {
        // A second gallery from the same intent is recreated as a turned screen would be.
        ActivityController<SpeciesImageActivity> screen = Robolectric.buildActivity(SpeciesImageActivity.class,
                gallery.getIntent()).setup();
        screen.recreate();
        Screens.idle();
        // The pages are the gallery's own: the screen holds the gallery alone.
        List<Fragment> held = new ArrayList<>(screen.get().getSupportFragmentManager().getFragments());
        // Empty slots that the fragment list can hold are removed before counting.
        held.removeAll(Collections.singleton(null));
        assertEquals(1, held.size());
        // After the rebuild the gallery still shows the second photo, and swiping back still
        // works.
        assertEquals("2 of 2", text(screen.get(), R.id.imglabel));
        ((ViewPager) screen.get().findViewById(R.id.pager)).setCurrentItem(0);
        Screens.idleUntil(() -> "1 of 2".equals(text(screen.get(), R.id.imglabel)));
    }
}
