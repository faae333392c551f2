/*
 * Checks that the licences entry in settings opens the web page screen with the licences title,
 * loading a page shipped in the app's assets whose HTML has the Licences heading.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void licencesFromSettingsShowTheShippedFile() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Taps the preference with key pref_licenses; the activity it starts is then built from
        // that intent.
        Screens.tap(settings, "pref_licenses");
        Intent open = shadowOf(settings).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();

        assertEquals(page.getString(R.string.pref_licenses), page.getTitle().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        try (InputStream in = page.getAssets().open(url.substring(prefix.length()))) {
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("<h1>Licences</h1>"));
        }
    }
}
