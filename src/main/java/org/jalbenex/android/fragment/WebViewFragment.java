package org.jalbenex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.jalbenex.android.R;

/**
 * The licences page: a WebView showing the notices of the libraries the app uses, from the
 * licenses.html file shipped in the app's assets.
 */
public class WebViewFragment extends Fragment {
    private static final String LICENSES_URL = "file:///android_asset/licenses.html";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        WebView webView = (WebView) rootView.findViewById(R.id.webview);
        webView.loadUrl(LICENSES_URL);

        return rootView;
    }
}
