/*
 * Tests the issue-report screen from its two entry points. From the map menu, with preferences
 * marking a logged-in user, the screenshot file passed as an extra is shown as a thumbnail, two
 * topics are ticked and a description is typed. The report the back end receives is then checked
 * field by field, down to the screenshot's bytes. From a species page with no user, the species
 * name is prefilled and a login prompt appears; cancelling the login closes it, and sending an
 * empty report leaves the screen open after the server's error toast. State is reset before and
 * after each test.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.rey.material.app.Dialog;

import org.apmem.tools.layouts.FlowLayout;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.fragment.IssueFragment;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.state.MolState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import backend.BackendServer;
import backend.Shipped;

@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void mapMenuIssueSendsTheReportWithItsScreenshotAndTopics() throws Exception {
        // These preferences give the report its sender: the stored email and user id 2 come back
        // below as the report's "email" and "uid" ("2" as a string).
        Screens.prefs().edit().putBoolean("navigation_drawer_learned", true)
                .putString("pref_auth_user_id", Shipped.USER_EMAIL).putInt("user_id", 2).commit();
        MolActivity map = Robolectric.buildActivity(MolActivity.class).setup().get();
        Screens.idle();

        shadowOf(map).clickMenuItem(R.id.menu_issue);
        Screens.idle();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), next.getComponent().getClassName());
        File shot = new File(next.getStringExtra(IssueFragment.EXTRA_IMAGE_FILENAME));
        // The map screen saves its screenshot as mol_feedback.jpg in the cache directory and
        // passes that path to the issue screen.
        assertEquals(new File(map.getCacheDir(), "mol_feedback.jpg"), shot);

        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, next).setup().get();
        Screens.idle();
        // With a user already logged in no prompt is shown, unlike in the logged-out test, and the
        // species topic stays hidden because the report started from the map.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, issue.findViewById(R.id.issue_topic_species_wrapper).getVisibility());
        // The screenshot's thumbnail, which a tap shows larger.
        ImageView thumb = (ImageView) issue.findViewById(R.id.issue_image);
        assertNotNull(thumb.getDrawable());
        thumb.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Ticking the toggles at positions 2 and 4 yields the tags "range, other", so the asserted
        // string depends on the order of the topic buttons.
        FlowLayout topics = (FlowLayout) issue.findViewById(R.id.issue_topic_layout);
        ((ToggleButton) topics.getChildAt(2)).performClick();
        ((ToggleButton) topics.getChildAt(4)).performClick();
        // nanoTime makes the description unique, so the search below picks this run's report out
        // of every report the back end has kept.
        String text = "Map shows no species " + System.nanoTime();
        ((EditText) issue.findViewById(R.id.issue_description)).setText(text);

        shadowOf(issue).clickMenuItem(R.id.action_send);
        Screens.idleUntil(issue::isFinishing);
        assertEquals(issue.getString(R.string.message_thank_you), ShadowToast.getTextOfLatestToast());
        Map<String, Object> report = null;
        // Keeps the last report whose content matches; if none matches, report stays null.
        for (Map<String, Object> r : BackendServer.issueReports()) {
            if (text.equals(r.get("content"))) report = r;
        }
        assertEquals("range, other", report.get("speciesTags"));
        assertEquals(Shipped.USER_EMAIL, report.get("email"));
        assertEquals("2", report.get("uid"));
        assertEquals("org.jalbenex.android", report.get("appName"));
        // The uploaded screenshot must match the cached file byte for byte.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), (byte[]) report.get("screenshot"));
    }

    @Test
    public void loggedOutPromptsToLogInFirstAndAServerRefusalShowsItsError() throws Exception {
        // The species page reads the species from MolState, and the issue screen prefills the
        // species topic with its scientific name.
        MolState.species = new Species();
        MolState.species.setScientificname(Shipped.PUMA);
        SpeciesDetailActivity species = Robolectric.buildActivity(SpeciesDetailActivity.class).setup().get();
        shadowOf(species).clickMenuItem(R.id.menu_issue);
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, shadowOf(species).getNextStartedActivity()).setup().get();
        Screens.idle();
        assertEquals(Shipped.PUMA, ((EditText) issue.findViewById(R.id.issue_topic_species)).getText().toString());

        Dialog prompt = (Dialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shown(prompt.getWindow()).contains(issue.getString(R.string.login_register_prompt)));
        // Accepting the prompt starts LoginActivity for a result; a cancelled result is enough to
        // close the prompt.
        prompt.findViewById(Dialog.ACTION_POSITIVE).performClick();
        ShadowActivity.IntentForResult login = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(issue).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        Screens.idle();
        assertFalse(prompt.isShowing());

        // Nothing ticked, nothing written: the server refuses the report.
        shadowOf(issue).clickMenuItem(R.id.action_send);
        Screens.idleUntil(() -> "Describe the issue or pick a topic".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(issue.isFinishing());
    }
}
