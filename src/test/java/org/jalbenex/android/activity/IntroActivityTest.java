/*
 * Checks where IntroActivity leads at start-up. A first run shows a three-page pager with Sign up,
 * Log in and Skip buttons, and Skip opens MolActivity and finishes the intro. A VIEW intent
 * carrying a deep link hides all three buttons and starts nothing. With the
 * "navigation_drawer_learned" preference set, the intro goes straight to MolActivity, never
 * inflates its pager and logs no "Welcome" analytics event. Shared state is reset before and after
 * each test.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void freshStartShowsThreePagesAndSkipOpensTheMap() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        // The ViewPager keeps only the current page and its neighbours as children, so each of the
        // three positions is selected in turn and every header seen is collected once.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++) {
                String t = ((TextView) pager.getChildAt(c).findViewById(R.id.page_header)).getText().toString();
                if (!titles.contains(t)) {
                    titles.add(t);
                }
            }
        }
        assertTrue(titles.containsAll(Arrays.asList(intro.getString(R.string.banner_title_one),
                intro.getString(R.string.banner_title_two), intro.getString(R.string.banner_title_three))));
        // Exactly three distinct headers, matching the three banner titles, means no page repeats
        // and none is missing.
        assertEquals(3, titles.size());
        List<String> shown = Screens.shown(intro);
        // Screens.shown writes buttons as "[text]", so this checks that the three buttons
        // themselves are on screen, not just those words appearing somewhere.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("[Sign up]", "[Log in]", "[Skip]")));

        intro.findViewById(R.id.start_skip).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MolActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void deepLinkShowsNoButtons() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jalbenex.org/species"));
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, link).setup().get();
        for (int id : new int[] {R.id.start_signup, R.id.start_login, R.id.start_skip}) {
            assertEquals(View.GONE, intro.findViewById(id).getVisibility());
        }
        // With a deep link the intro neither shows its buttons nor starts another screen.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void returningUserGoesStraightToTheMap() {
        // commit() writes the flag synchronously, so the preference is already set when the
        // activity reads it during setup.
        Screens.prefs().edit().putBoolean("navigation_drawer_learned", true).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MolActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void returningUserGetsNoIntroNorWelcomeEvent() {
        Screens.prefs().edit().putBoolean("navigation_drawer_learned", true).commit();
        ShadowLog.clear();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The pager is never inflated, so the returning user does not see the intro even briefly.
        assertNull(intro.findViewById(R.id.view_pager));
        // Analytics output is read from the "GAv4" log tag; ShadowLog was cleared first, so only
        // this start's entries are checked.
        assertFalse(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> l.msg.contains("Welcome")));
    }
}
