/*
 * Lets the user type a species query and shows the matching species from a remote search endpoint
 * as a grouped list. Each keystroke updates searchString and reschedules a one-second delayed
 * performSearch, so a request is sent only once typing pauses; the error view's retry button
 * reuses the same searchString. performSearch fetches a JSON list of Species through Ion, stores
 * it in speciesData and calls renderSorted. renderSorted buckets the species under group keys,
 * orders the keys with a TreeSet and flattens them into header and child rows for the adapter,
 * while the MultiStateView moves between loading, content, empty and error.
 */
package org.jalbenex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jalbenex.android.R;
import org.jalbenex.android.adapter.SpeciesListAdapter;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;

public class SpeciesSearchFragment extends Fragment {
    protected static final String TAG = "SpeciesSearchFragment";
    private static final String BUNDLE_RECYCLER_LAYOUT = "SpeciesSearchFragment.recycler.layout";
    private Context mContext;
    private MultiStateView mMultiStateView;
    private EditText mSearchText;
    /**
     * Latest trimmed, lower-cased query text, read both by the delayed search runnable and by the
     * retry button, so a retry repeats the last typed query.
     */
    private String searchString;
    /**
     * Last non-empty search result; renderSorted reads only this field, so it has to be set before
     * that call.
     */
    private List<Species> speciesData;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;


    /**
     * Maps each group key to the species in that group and is rebuilt from scratch on every
     * renderSorted call.
     */
    private HashMap<String, List<Species>> map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Seeds the shared location from the user's position and falls back to 0,0, so later
        // readers of MolState.latLng get a value after this fragment is created.
        MolState.latLng = MolState.userLatLng;
        if (MolState.latLng == null) {
            MolState.latLng = new LatLng(0, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_species_search, container, false);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // Starts in the content state, so no spinner or error shows before the user types.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        Toast.makeText(getActivity(), "Fetching Data", Toast.LENGTH_SHORT).show();
                        performSearch(searchString);
                    }
                });

        mSearchText = (EditText) rootView.findViewById(R.id.search_text);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_list);
        setupRecyclerView();

        mSearchText.addTextChangedListener(new TextWatcher() {
            // delay the search until typing pauses
            Handler handler = new Handler();
            // At most one search is pending: each change cancels the previous runnable before
            // posting a new one, so typing "frog" quickly sends one request, one second after the
            // final "g".
            Runnable delayedAction = null;

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                searchString = cs.toString().trim().toLowerCase();
                if (delayedAction != null)
                    handler.removeCallbacks(delayedAction);
                delayedAction = new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when it runs, which holds the latest text because any
                        // newer change would have cancelled this runnable.
                        performSearch(searchString);
                    }
                };
                handler.postDelayed(delayedAction, 1000);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restore state
        if (savedInstanceState != null) {
            Log.d(TAG, "onViewStateRestored triggered");
            // Restores the scroll position saved in onSaveInstanceState under the same key; the
            // layout manager is already set because onCreateView runs before this callback.
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_LAYOUT);
            mRecyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
        }else{
            Log.d(TAG, "onViewStateRestored not triggered");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState triggered");
        super.onSaveInstanceState(outState);

        // Save state
        outState.putParcelable(BUNDLE_RECYCLER_LAYOUT, mRecyclerView.getLayoutManager().onSaveInstanceState());
    }


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupAdapter(List<SpeciesListAdapter.Item> data) {
        Log.i(TAG, "Setting adapter");
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mRecyclerView.setAdapter(new SpeciesListAdapter(getActivity(), data));
    }

    private void performSearch(String searchString) {
        try {
            // The query must be longer than minChars: at least two characters normally, but a
            // single character is enough when the locale starts with "zh".
            int minChars = 1;
            if (MolState.locale.startsWith("zh")) {
                minChars = 0;
            }
            if (searchString.length() > minChars) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                // URL-encoding as UTF-8 declares a checked exception, which the catch below
                // handles along with any other failure here.
                String search_url = String.format(Locale.ENGLISH, "https://api.species-atlas.example/1.0/species/search?query=%s&lang=%s", URLEncoder.encode(searchString, "UTF-8"), MolState.locale);
                Log.d("ION_Search_Request", search_url);
                // Ion ties the request to this fragment, Gson parses the body into List<Species>
                // through the TypeToken, and the callback receives either the list or an
                // exception.
                Ion.with(this)
                        .load(search_url)
                        .as(new TypeToken<List<Species>>() {
                        })
                        .setCallback(new FutureCallback<List<Species>>() {
                            @Override
                            public void onCompleted(Exception e, List<Species> result) {
                                Log.i(TAG, "Got species list response");
                                // The error and the result are checked separately; on failure the
                                // error view appears, and its retry button repeats the search.
                                if (e != null) {
                                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                                    Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                                }
                                if (result != null) {
                                    Log.i(TAG, result.toString());
                                    // Only a non-empty result replaces speciesData and is grouped
                                    // in sort order 0; an empty one shows the no-species message
                                    // instead.
                                    if (result.size() > 0) {
                                        speciesData = result;
                                        renderSorted(0);
                                    } else {
                                        ((TextView) mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyText)).setText(R.string.no_species_available);
                                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                                    }
                                }
                            }
                        });
            } else {
                // A query that is too short, including an empty box after clearing, switches to
                // the empty view without sending a request.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        } catch (Exception e) {
            // Failures while building or sending the request show a generic toast; the null check
            // skips the toast when no activity was attached in onCreate.
            if (mContext != null) {
                Toast.makeText(mContext, mContext.getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Groups speciesData into adapter rows. Sort order 0 groups by sequence id and family, 1 by
     * the last word of the first common name, and any other value by the first letter of the
     * display title. Every key has the form "prefix__label", which the comparators split on "__".
     * Sort order 2 orders the species inside a group by their natural ordering; the other orders
     * use taxonomySpeciesComparator.
     */
    private void renderSorted(int sortOrder) {
        final String defaultNoName = getString(R.string.message_not_available_name);

        Comparator<String> taxonomyFamilyComparator = new Comparator<String>() {
            public int compare(String o1, String o2) {
                String[] fKey = o1.split("__");
                String[] sKey = o2.split("__");
                // A "-1" prefix marks a missing sequence id and becomes 9999999, so those groups
                // sort last; equal ids fall back to a case-insensitive family name with the
                // not-available name pushed last. For example, "12__Ranidae" sorts before
                // "-1__Bufonidae".
                int fSeq = fKey[0].equals("-1") ? 9999999 : Integer.parseInt(fKey[0]);
                int sSeq = sKey[0].equals("-1") ? 9999999 : Integer.parseInt(sKey[0]);
                String fFamily = fKey[1].equalsIgnoreCase(defaultNoName) ? "zzzzzz" : fKey[1];
                String sFamily = sKey[1].equalsIgnoreCase(defaultNoName) ? "zzzzzz" : sKey[1];
                return fSeq > sSeq ? 1 : (fSeq < sSeq ? -1 : fFamily.compareToIgnoreCase(sFamily));
            }
        };

        Comparator<Species> taxonomySpeciesComparator = new Comparator<Species>() {
            public int compare(Species f, Species s) {
                String fSciname = Helper.getDefaultText(getActivity(), f.getScientificname(), "zzzzzz");
                String sSciname = Helper.getDefaultText(getActivity(), s.getScientificname(), "zzzzzz");
                // Compares only the genus, the text before the first space, so "Rana temporaria"
                // compares as "Rana"; ties are broken by the common name up to its first comma.
                fSciname = (fSciname.indexOf(" ") > 0) ? fSciname.split(" ")[0] : fSciname;
                sSciname = (sSciname.indexOf(" ") > 0) ? sSciname.split(" ")[0] : sSciname;
                int rSciname = fSciname.compareToIgnoreCase(sSciname);
                if (rSciname == 0) {
                    String fEnglish = Helper.getDefaultText(getActivity(), f.getCommon(), "zzzzzz");
                    String sEnglish = Helper.getDefaultText(getActivity(), s.getCommon(), "zzzzzz");
                    fEnglish = (fEnglish.indexOf(",") > 0) ? fEnglish.split(",")[0] : fEnglish;
                    sEnglish = (sEnglish.indexOf(",") > 0) ? sEnglish.split(",")[0] : sEnglish;
                    rSciname = fEnglish.compareToIgnoreCase(sEnglish);
                }
                return rSciname;
            }
        };

        Comparator<String> alphabetComparator = new Comparator<String>() {
            public int compare(String o1, String o2) {
                String[] fKey = o1.split("__");
                String[] sKey = o2.split("__");
                String fEnglish = fKey[1].equalsIgnoreCase(defaultNoName) ? "zzzzzz" : fKey[1]; //put the default name at the end of the list.
                String sEnglish = sKey[1].equalsIgnoreCase(defaultNoName) ? "zzzzzz" : sKey[1];
                return fEnglish.compareToIgnoreCase(sEnglish);
            }
        };

        map = new HashMap<>();
        // The TreeSet keeps each key once, in the order of the chosen comparator:
        // alphabetComparator for sort order 1 and the family comparator for every other value.
        SortedSet<String> ss = sortOrder == 1 ? new TreeSet<>(alphabetComparator) : new TreeSet<>(taxonomyFamilyComparator);
        try {
            for (int i = 0; i < speciesData.size(); i++) {
                Species species = speciesData.get(i);
                int seqid = species.getSequenceid() == null ? -1 : species.getSequenceid();
                String key = Helper.capitalizeFully(species.getFamily());
                switch (sortOrder) {
                    case 0:
                        key = seqid + "__" + Helper.getDefaultText(getActivity(), key, defaultNoName);
                        break;
                    case 1:
                        String englishGenus = Helper.getDefaultText(getActivity(), species.getCommon(), defaultNoName);
                        // Takes the first comma-separated common name, then its last word, then
                        // the part after its last hyphen: "Common Tree-frog, Hyla" becomes "Common
                        // Tree-frog", then " Tree-frog" with a leading space that the trim below
                        // removes, then "frog".
                        englishGenus = (englishGenus.indexOf(",") > 0) ? englishGenus.split(",")[0] : englishGenus;
                        if ((englishGenus.indexOf(" ") > 0) && !englishGenus.equals(defaultNoName)) {
                            englishGenus = englishGenus.substring(englishGenus.lastIndexOf(" "));
                            englishGenus = (englishGenus.indexOf("-") > 0) ? englishGenus.substring(englishGenus.lastIndexOf("-") + 1) : englishGenus;
                        }
                        key = "0__" + Helper.capitalizeFully(englishGenus.trim());
                        break;
                    default:
                        String englishName = species.getDisplayTitle(getString(R.string.message_not_available_name));
                        // Groups by the first character of the capitalized display title, or under
                        // the whole not-available name when the species has no title.
                        key = "0__" + (englishName.equals(defaultNoName) ? defaultNoName : Helper.capitalizeFully(englishName).charAt(0));
                        break;
                }
                // Appends to the existing group list, or starts a new one for the first species
                // with this key.
                List<Species> lst = map.get(key);
                if (lst == null) {
                    lst = new ArrayList<>();
                }
                lst.add(species);
                map.put(key, lst);
                ss.add(key);
            }
            List<SpeciesListAdapter.Item> data = new ArrayList<>();
            for (String key : ss) {
                List<Species> spl = map.get(key);
                if (sortOrder == 2) {
                    Collections.sort(spl);
                } else {
                    Collections.sort(spl, taxonomySpeciesComparator);
                }
                // item type 0: group header, 1: species row
                data.add(new SpeciesListAdapter.Item(SpeciesListAdapter.HEADER, key));
                for (Species sp : spl) {
                    // A missing common name is replaced on the model object itself, and that
                    // object is shared with speciesData, so later renders see the replaced text.
                    if (TextUtils.isEmpty(sp.getCommon())) {
                        sp.setCommon(defaultNoName);
                    }
                    data.add(new SpeciesListAdapter.Item(SpeciesListAdapter.CHILD, sp));
                }
            }
            setupAdapter(data);
        } catch (Exception e) {
            // Any exception during grouping is only printed, so the adapter and view state from
            // before the call remain.
            e.printStackTrace();
        }
    }

}
