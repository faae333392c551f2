/*
 * Builds the About screen's text as three styled bullet sentences in one TextView. onCreateView
 * inflates the layout and hands the root to setupAboutText. That method creates one
 * SpannableStringBuilder per sentence and marks its leading term bold in the primary colour. It
 * adds the sentences in order, with setText for the first and append for the other two. The third
 * sentence also gets a tappable link in the accent colour, which responds only because the
 * TextView's movement method is set at the end.
 */
package org.jalbenex.android.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jalbenex.android.R;

public class AboutFragment extends Fragment {
    protected static final String TAG = AboutFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set view layout
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // Must run after inflation, since it looks up aboutText inside rootView.
        setupAboutText(rootView);
        // Return the root view
        return rootView;
    }

    private void setupAboutText(View rootView){
        TextView txtAbout = (TextView) rootView.findViewById(R.id.aboutText);

        String aboutDiscover = getString(R.string.about_discover);
        String aboutRecord = getString(R.string.about_record);
        String aboutEngage = getString(R.string.about_engage);

        String aboutDiscoverTerm = getString(R.string.about_discover_term);
        String aboutRecordTerm = getString(R.string.about_record_term);
        String aboutEngageTerm = getString(R.string.about_engage_term);


        StyleSpan boldSpanDiscover = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colourSpanDiscover = new ForegroundColorSpan(getResources().getColor(R.color.primary));

        SpannableStringBuilder ssbDiscover = new SpannableStringBuilder();
        ssbDiscover.append("✢ ").append(aboutDiscover);
        // Bold and colour run from index 0 through the "✢ " prefix and the term, so an 8-character
        // term gives 0 to 10; this picks out the term only when about_discover begins with it.
        int end = 2 + aboutDiscoverTerm.length();
        ssbDiscover.setSpan(boldSpanDiscover, 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbDiscover.setSpan(colourSpanDiscover, 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText comes first so any text from the layout is replaced; the two later sentences are
        // appended after it.
        txtAbout.setText(ssbDiscover);

        StyleSpan boldSpanRecord = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colourSpanRecord = new ForegroundColorSpan(getResources().getColor(R.color.primary));

        SpannableStringBuilder ssbRecord = new SpannableStringBuilder();
        // The leading space separates this bullet from the previous sentence and makes the prefix
        // three characters long, hence the 3 below.
        ssbRecord.append(" ✢ ").append(aboutRecord);
        end = 3 + aboutRecordTerm.length();
        ssbRecord.setSpan(boldSpanRecord, 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbRecord.setSpan(colourSpanRecord, 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtAbout.append(ssbRecord);

        StyleSpan boldSpanEngage = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colourSpanEngage = new ForegroundColorSpan(getResources().getColor(R.color.primary));

        URLSpan urlSpan = new URLSpan("https://jalbenex.org");
        ForegroundColorSpan colourSpanUrl = new ForegroundColorSpan(getResources().getColor(R.color.accent_default));

        SpannableStringBuilder ssbEngage = new SpannableStringBuilder();
        ssbEngage.append(" ✢ ").append(aboutEngage);

        end = 3 + aboutEngageTerm.length();
        ssbEngage.setSpan(boldSpanEngage, 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbEngage.setSpan(colourSpanEngage, 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Adds 3 to map an index in aboutEngage onto the builder past the " ✢ " prefix; "jalbenex.org"
        // at index 20 spans 23 to 30.
        int start = aboutEngage.indexOf("jalbenex.org") + 3;
        // The engage string must contain "jalbenex.org"; if it does not, indexOf gives -1 and
        // start becomes 2, so the link lands over the prefix and the first characters instead.
        end = start + "jalbenex.org".length();
        ssbEngage.setSpan(urlSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbEngage.setSpan(colourSpanUrl, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtAbout.append(ssbEngage);

        // Without LinkMovementMethod the URLSpan is drawn but taps on it do nothing.
        txtAbout.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
