/*
 * Shows the about screen. onCreate inflates the layout, installs the toolbar as the action bar
 * with an up arrow, then setupAboutText fills one TextView with three styled paragraphs.
 * attachBaseContext wraps the context with Calligraphy before the activity starts, and every
 * options item closes the screen through onBackPressed.
 */
package org.jalbenex.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.jalbenex.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressWarnings("CanBeFinal")
public class AboutActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_about);

        // The toolbar is optional in the layout; when it is absent, no action bar setup happens.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // show the up affordance
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupAboutText();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here lets Calligraphy apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No item id is checked, so any selection, the up arrow included, finishes the screen as
        // the back key would.
        this.onBackPressed();

        return super.onOptionsItemSelected(item);
    }


    /**
     * The first paragraph replaces the view's text with setText and the other two are appended, so
     * calling this again starts over rather than duplicating.
     */
    private void setupAboutText() {
        TextView txtAbout = (TextView) findViewById(R.id.aboutText);

        final String aboutDiscover = getString(R.string.about_discover);
        final String aboutRecord =  getString(R.string.about_record);
        final String aboutEngage = getString(R.string.about_engage);

        final String aboutDiscoverTerm = getString(R.string.about_discover_term);
        final String aboutRecordTerm = getString(R.string.about_record_term);
        final String aboutEngageTerm = getString(R.string.about_engage_term);

        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colourGreen = new ForegroundColorSpan(getResources().getColor(R.color.mol_green));
        URLSpan urlSpan;
        ForegroundColorSpan colourBlack;

        SpannableStringBuilder ssb;

        ssb = new SpannableStringBuilder();
        ssb.append("\u2722 ").append(aboutDiscover);
        // The bold green range covers the two-character prefix plus the term, so the term must
        // open the paragraph string; an 8-character term gives the range 0 to 10.
        ssb.setSpan(bold, 0, aboutDiscoverTerm.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colourGreen, 0, aboutDiscoverTerm.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtAbout.setText(ssb);


        // New span objects are made for each paragraph because a Spannable keeps a given span
        // object at only one range, and all three paragraphs end up in one view text.
        bold = new StyleSpan(Typeface.BOLD);
        colourGreen = new ForegroundColorSpan(getResources().getColor(R.color.mol_green));
        ssb = new SpannableStringBuilder();
        ssb.append(" \u2722 ").append(aboutRecord);
        // This prefix has a leading space, so the offset is 3; an 8-character term gives 0 to 11.
        ssb.setSpan(bold, 0, aboutRecordTerm.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colourGreen, 0, aboutRecordTerm.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtAbout.append(ssb);


        bold = new StyleSpan(Typeface.BOLD);
        colourGreen = new ForegroundColorSpan(getResources().getColor(R.color.mol_green));
        urlSpan = new URLSpan("https://maps.example");
        colourBlack = new ForegroundColorSpan(getResources().getColor(R.color.accent_default));
        ssb = new SpannableStringBuilder();
        ssb.append(" \u2722 ").append(aboutEngage);
        ssb.setSpan(bold, 0, aboutEngageTerm.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colourGreen, 0, aboutEngageTerm.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf searches the raw string, and adding 3 shifts the position past the prefix into
        // builder positions; if the text is absent, -1 becomes 2 and the link lands on the prefix.
        int start = aboutEngage.indexOf("jalbenex.org") + 3;
        int end = start + 7;
        ssb.setSpan(urlSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colourBlack, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtAbout.append(ssb);

        // Without LinkMovementMethod the URLSpan is drawn, but taps on it do nothing.
        txtAbout.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
