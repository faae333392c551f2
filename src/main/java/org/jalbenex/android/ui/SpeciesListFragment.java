/*
 * Fetches a JSON array of species over Volley, groups the entries into an expandable two-level
 * list, and lets the user filter it by typed text, regroup it from the options menu and open a
 * species' detail screen. startSearch queues the request, and its listener passes the array to
 * renderSorted. renderSorted builds the full group and child rows in the static MolSpeciesState
 * lists, and render points the filtered lists at them and binds an adapter. The search watcher
 * rebuilds only the filtered lists, and the child-click handler reads those same lists, so both
 * must keep group i of the group list paired with entry i of the child list. Request errors
 * replace the progress bar with an error text and a retry button.
 */
package org.jalbenex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.jalbenex.android.R;
import org.jalbenex.android.adapters.SpeciesListAdapter;
import org.jalbenex.android.model.ChildAttributes;
import org.jalbenex.android.model.GroupAttributes;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.SpeciesKeyMapper;
import org.jalbenex.android.state.Mapper;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.MolSpeciesState;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;
import org.jalbenex.android.util.Utils;

public class SpeciesListFragment extends Fragment {

    private EditText inputSearch;
    private ExpandableListView mlistView;
    /**
     * Raw response kept after a successful load; menu regrouping works from it, and while it is
     * still null onPause marks the request for resending.
     */
    private JSONArray speciesData;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private Button btnRetry;
    private SpeciesListAdapter mAdapter;
    /**
     * Grouping chosen from the menu: 0 by sequence id and family, 1 by the last word of the common
     * name, 2 by the first character of the display title; -1 briefly marks a menu item that is
     * not a sort action.
     */
    private int mSortOption = 0;
    /**
     * Maps each group key, such as "12__Felidae", to the species in that group; rebuilt on every
     * sort and used by the child-click handler to find the clicked species through its group key.
     */
    private HashMap<String, List<Species>> map;
    /**
     * Trimmed, lower-cased query from the most recent text change.
     */
    private String searchString;
    Picasso mPicasso;
    private SpeciesKeyMapper mkeyMapper;
    ArrayAdapter<CharSequence> mSortAdapter;
    // Set when onPause cancels the list request before its data arrived.
    private boolean mListCancelled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Shared image loader handed to every adapter this fragment builds.
        mPicasso = Picasso.with(getActivity().getApplicationContext());
        // Sent with isRetry false because the views do not exist yet during onCreate, and the
        // retry branch writes to view fields.
        startSearch(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_species_list, container, false);
        mlistView = (ExpandableListView) view.findViewById(R.id.species_list);
        inputSearch = (EditText) view.findViewById(R.id.species_search);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mTextView = (TextView) view.findViewById(R.id.emptyText);
        btnRetry = (Button) view.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(true);
            }
        });
        // Until an adapter with groups is set, the list shows the progress bar in its place; the
        // error listener later swaps in the error text.
        mlistView.setEmptyView(mProgressBar);

        mlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Hides the keyboard so it does not stay over the detail screen after a result is
                // tapped during a search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
                // Positions refer to the filtered lists, which are what the adapter currently
                // shows, so the lookup stays correct while a search is active.
                Map<String, String> groupMap = MolSpeciesState.filtered_groupData.get(groupPosition);
                String key = groupMap.get(GroupAttributes.NAME);
                Map<String, String> childMap = MolSpeciesState.filtered_childData.get(groupPosition).get(childPosition);
                String scientificName = childMap.get(ChildAttributes.SUBTITLE);
                // The group name is the same key used in map, so this fetches the species grouped
                // under it; the child is then found by a case-insensitive scientific-name match.
                // If nothing matches, for example a child shown as "?" because its scientific name
                // was blank, false is returned and the click is not consumed.
                List<Species> speciesList = map.get(key);
                if (null != speciesList) {
                    for (Species species : speciesList) {
                        if (species.getScientificname().equalsIgnoreCase(scientificName)) {
                            // The chosen species reaches SpeciesDetailFragment through shared
                            // state rather than fragment arguments.
                            MolState.species = species;
                            System.out.println("Loading species info: " + species);
                            Utils.loadFragment(getActivity().getSupportFragmentManager(), new SpeciesDetailFragment(), "details");
                            //send event
                            Utils.sendSpeciesEvent(getActivity(), "Browse", scientificName);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default expand and collapse behaviour on group taps.
                return false;
            }
        });


        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                searchString = cs.toString().trim().toLowerCase();
                Set<Integer> groupMatches = new HashSet<Integer>();

                // An empty query makes the filtered lists point at the full lists again.
                if (null == searchString || searchString.length() == 0) {
                    MolSpeciesState.filtered_groupData = MolSpeciesState.groupData;
                    MolSpeciesState.filtered_childData = MolSpeciesState.childData;
                } else {

                    MolSpeciesState.filtered_groupData = new ArrayList<SortedMap<String, String>>();
                    MolSpeciesState.filtered_childData = new ArrayList<List<SortedMap<String, String>>>();

                    int groupIndex = 0;
                    for (SortedMap<String, String> group : MolSpeciesState.groupData) {
                        boolean addedGrp = false;
                        boolean grpMatch = false;
                        // A group whose name contains the query is recorded under the index it is
                        // about to take in the filtered list; matching ignores case because the
                        // query is lower-cased and so is each name.
                        if (group.get(ChildAttributes.NAME).toLowerCase().contains(searchString)) {
                            groupMatches.add(MolSpeciesState.filtered_groupData.size());
                            MolSpeciesState.filtered_groupData.add(group);
                            addedGrp = true;
                            grpMatch = true;
                        }
                        List<SortedMap<String, String>> children = MolSpeciesState.childData.get(groupIndex);
                        List<SortedMap<String, String>> result = new ArrayList<SortedMap<String, String>>();
                        for (SortedMap<String, String> child : children) {
                            // Once the group name has matched, grpMatch lets every child through;
                            // otherwise a child needs its scientific name or display name to
                            // contain the query, and the group is added just before its first
                            // passing child.
                            if (child.get(ChildAttributes.SUBTITLE).toLowerCase().contains(searchString) ||
                                    child.get(ChildAttributes.NAME).toLowerCase().contains(searchString) || grpMatch) {
                                if (!addedGrp) {
                                    MolSpeciesState.filtered_groupData.add(group);
                                    addedGrp = true;
                                }

                                result.add(child);
                            }

                        }
                        // A child list is added only when non-empty, which happens exactly when
                        // its group was added, since every built group holds at least one species;
                        // this keeps both filtered lists the same length and aligned.
                        if (result.size() > 0) {
                            MolSpeciesState.filtered_childData.add(result);
                        }
                        groupIndex++;
                    }

                }
                // A new adapter over the filtered lists is built on every text change.
                mAdapter = new SpeciesListAdapter(
                        getActivity().getApplicationContext(),
                        MolSpeciesState.filtered_groupData,
                        R.layout.speciesgroup,
                        new String[]{GroupAttributes.NAME, GroupAttributes.COUNT},
                        new int[]{R.id.grp_title, R.id.grp_count},
                        MolSpeciesState.filtered_childData,
                        R.layout.specieschild,
                        new String[]{ChildAttributes.NAME, ChildAttributes.SUBTITLE, ChildAttributes.ICON, ChildAttributes.THREAT},
                        new int[]{R.id.spgrp_title, R.id.spgrp_subtitle, R.id.spgrp_icon, R.id.spgrp_threat_list},
                        mPicasso);

                if (MolSpeciesState.filtered_groupData != null) {
                    mlistView.setAdapter(mAdapter);
                    // Groups matched by name stay collapsed and show only their header and count,
                    // while groups kept for matching children are expanded. Example: the query
                    // "felid" collapses the "Felidae" group, whereas "wolf" expands the group
                    // holding "Gray Wolf".
                    for (int i = 0; i < MolSpeciesState.filtered_groupData.size(); i++) {
                        if (groupMatches.contains(i)) {
                            mlistView.collapseGroup(i);
                        } else {
                            mlistView.expandGroup(i);
                        }
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because the instance is retained, onCreate, and with it the list request, does not run
        // again on configuration changes; onResume sends it again if onPause cancelled it.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_results, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        boolean handled = true;
        int id = item.getItemId();
        // Starts at -1 so an item that is none of the three sort actions falls through to the
        // superclass.
        mSortOption = -1;
        if (id == R.id.action_sort_alpha) {
            System.out.println("Sorting by Alpha");
            mSortOption = 0;
        } else if (id == R.id.action_sort_first) {
            System.out.println("Sorting by First");
            mSortOption = 1;
        } else if (id == R.id.action_sort_last) {
            System.out.println("Sorting by Last");
            mSortOption = 2;
        }

        if (mSortOption > -1) {
            // Before the first response there is nothing to regroup; the choice is stored, but the
            // first load still groups with option 0.
            if (null != speciesData) {
                renderSorted(mSortOption);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels queued requests tagged "VOLLEY_List_Request" so no list callback runs against
        // the views while the fragment is paused.
        VolleySingleton.getInstance(getActivity().getApplicationContext()).cancelRequest("VOLLEY_List_Request");
        // Only a request cancelled before any data arrived needs resending; once speciesData is
        // set, the list is already built.
        mListCancelled = speciesData == null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resends with isRetry true, which resets the loading UI first; the views exist by the
        // time onResume runs.
        if (mListCancelled) {
            mListCancelled = false;
            startSearch(true);
        }
    }

    private void startSearch(boolean isRetry) {
        if (isRetry) {
            // Shows the progress bar again in place of the error text, and hides search and retry
            // until a response arrives.
            mlistView.setEmptyView(mProgressBar);
            mTextView.setText("");
            inputSearch.setVisibility(View.INVISIBLE);
            btnRetry.setVisibility(View.INVISIBLE);

        }
        // Success goes to the listener from getListResultCallback, and failure goes to
        // errListener.
        VolleySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(
                MolRequestDirectory.listResultRequest(getListResultCallback(), errListener)
        );
    }

    private void renderSorted(JSONArray response) {
        try {
            System.out.println("in render sorted.response");
            // Stored before grouping so menu sorts can reuse it; each new response is grouped with
            // option 0 whatever mSortOption holds.
            speciesData = response;
            renderSorted(0);
        } catch (Exception e) {
            // Any exception during mapping or binding is reported through the same path as a
            // failed request, wrapped in a ParseError.
            errListener.onErrorResponse(new ParseError(e));
        }
    }

    private void renderSorted(int sortOrder) {
        System.out.println("in render sorted.index");

        // Text that stands in for a missing name; the comparators map it to "zzzzzz" so such
        // groups sort after named ones.
        final String defaultNoName = getString(R.string.message_not_available_name);

        Comparator<String> taxonomyFamilyComparator = new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Keys have the form "sequence__name", with a numeric or "-1" prefix, as every key
                // built below has. "-1" becomes 9999999 so it sorts last, and equal sequences fall
                // back to a case-insensitive name comparison. Example: "3__Canidae" precedes
                // "-1__Felidae" because 3 < 9999999, and "5__Felidae" precedes "5__Ursidae".
                String[] fKey = s1.split("__");
                String[] sKey = s2.split("__");
                int fSeq = (fKey[0].equals("-1")) ? 9999999 : Integer.parseInt(fKey[0]);
                int sSeq = (sKey[0].equals("-1")) ? 9999999 : Integer.parseInt(sKey[0]);
                String fFamily = fKey[1];
                if (fFamily.equalsIgnoreCase(defaultNoName)) {
                    fFamily = "zzzzzz";
                }
                String sFamily = sKey[1];
                if (sFamily.equalsIgnoreCase(defaultNoName)) {
                    sFamily = "zzzzzz";
                }
                return (fSeq > sSeq) ? 1 :
                        (fSeq < sSeq) ? -1 :
                                fFamily.compareToIgnoreCase(sFamily);
            }
        };

        Comparator<Species> taxonomySpeciesComparator = new Comparator<Species>() {
            @Override
            public int compare(Species s1, Species s2) {
                // Orders species within a group by the first word of the scientific name, then by
                // the common name up to its first comma; "zzzzzz" is the default text passed for
                // missing names. Example: "Canis lupus" and "Canis latrans" tie on "Canis", so
                // "Coyote" precedes "Gray wolf".
                String fSciname = Utils.getDefaultText(getActivity(), s1.getScientificname(), "zzzzzz");
                String sSciname = Utils.getDefaultText(getActivity(), s2.getScientificname(), "zzzzzz");
                if (fSciname.indexOf(" ") > 0) fSciname = fSciname.split(" ")[0];
                if (sSciname.indexOf(" ") > 0) sSciname = sSciname.split(" ")[0];

                int rSciname = fSciname.compareToIgnoreCase(sSciname);
                if (rSciname == 0) {
                    String fEnglish = Utils.getDefaultText(getActivity(), s1.getCommon(), "zzzzzz");
                    String sEnglish = Utils.getDefaultText(getActivity(), s2.getCommon(), "zzzzzz");
                    if (fEnglish.indexOf(",") > 0) fEnglish = fEnglish.split(",")[0];
                    if (sEnglish.indexOf(",") > 0) sEnglish = sEnglish.split(",")[0];
                    rSciname = fEnglish.compareToIgnoreCase(sEnglish);
                }
                return rSciname;
            }
        };

        /**
         * Compares group keys by the name part after "__",
         * placing the not-available name last.
         */
        Comparator<String> alphabetComparator = new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // The numeric prefix is ignored; option 1 keys all carry "0" there anyway.
                String[] fKey = s1.split("__");
                String[] sKey = s2.split("__");
                String fEnglish = fKey[1];
                if (fEnglish.equalsIgnoreCase(defaultNoName)) {
                    fEnglish = "zzzzzz";
                }
                String sEnglish = sKey[1];
                if (sEnglish.equalsIgnoreCase(defaultNoName)) {
                    sEnglish = "zzzzzz";
                }
                return fEnglish.compareToIgnoreCase(sEnglish);
            }
        };

        // Rebuilt on each call so groups from an earlier sort do not linger.
        map = new HashMap<String, List<Species>>(); //group key to list of species
        SortedSet<String> ss;
        // Option 1 orders keys by name only; options 0 and 2 use the sequence-then-name
        // comparator, which for option 2 keys, all prefixed "0", reduces to ordering by name.
        if (sortOrder == 1) {
            ss = new TreeSet<String>(alphabetComparator);
        } else {
            ss = new TreeSet<String>(taxonomyFamilyComparator);
        }

        try {
            // The full lists are replaced rather than cleared, so filtered lists still pointing at
            // the old ones keep their contents until render reassigns them.
            MolSpeciesState.groupData = new ArrayList<SortedMap<String, String>>();
            MolSpeciesState.childData = new ArrayList<List<SortedMap<String, String>>>();
            for (int index = 0; index < speciesData.length(); index++) {
                Species species = Mapper.mapSpecies(speciesData.getJSONObject(index));
                int seqid = species.getSequenceid();

                // The family is the base key; option 0 prefixes it with the sequence id, and the
                // other options replace it.
                String key = Utils.capitalizeFully(species.getFamily());

                switch (sortOrder) {
                    case 0:
                        // Option 0 example: sequence id 12 and family "Felidae" give
                        // "12__Felidae"; a missing family puts the not-available text after the
                        // prefix.
                        key = seqid + "__" + Utils.getDefaultText(getActivity(), key, defaultNoName);
                        break;
                    case 1:
                        // Option 1 takes the common name before any comma, keeps its last
                        // space-separated word and, if that word has a hyphen, the part after the
                        // last hyphen. Example: "Grey wolf, Timber wolf" becomes "Grey wolf", then
                        // "wolf", then the key "0__" plus "wolf" after Utils.capitalizeFully;
                        // "Blue wood-pigeon" ends as "pigeon". A one-word name is kept whole.
                        String englishCommon = Utils.getDefaultText(getActivity(), species.getCommon(), defaultNoName);
                        if (englishCommon.indexOf(",") > 0) englishCommon = englishCommon.split(",")[0];
                        if (englishCommon.indexOf(" ") > 0 && !englishCommon.equals(defaultNoName)) {
                            // The substring keeps the leading space, which trim removes when the
                            // key is built.
                            englishCommon = englishCommon.substring(englishCommon.lastIndexOf(" "));
                            if (englishCommon.indexOf("-") > 0) {
                                englishCommon = englishCommon.substring(englishCommon.lastIndexOf("-") + 1);
                            }
                        }
                        key = "0" + "__" + Utils.capitalizeFully(englishCommon.trim());
                        break;
                    default:
                        String englishName = species.getDisplayTitle(getString(R.string.message_not_available_name));
                        // Option 2 groups by the first character of the display title after
                        // Utils.capitalizeFully; a title equal to the not-available text keeps
                        // that whole text as its group name.
                        key = "0" + "__" + ((englishName.equals(defaultNoName)) ? defaultNoName : Utils.capitalizeFully(englishName).charAt(0));
                        break;
                }

                // A group's list is created the first time its key appears and gains one species
                // per matching entry.
                List<Species> lst = map.get(key);
                if (lst == null) {
                    lst = new ArrayList<Species>();
                }
                lst.add(species);
                map.put(key, lst);

                // The TreeSet ignores a key already present, so each group appears once, in
                // comparator order.
                ss.add(key);
            }

            int groupIndex = 0;
            for (String key : ss) {
                SortedMap<String, String> curGroupMap = new TreeMap<String, String>();
                List<Species> specieses = map.get(key);
                // Option 2 uses Species' own natural ordering; the other options use the
                // genus-then-common-name comparator.
                if (sortOrder == 2) {
                    Collections.sort(specieses);
                } else {
                    Collections.sort(specieses, taxonomySpeciesComparator);
                }

                // The full key, prefix included, is stored as the group name; the click handler's
                // map lookup depends on this exact string.
                curGroupMap.put(GroupAttributes.NAME, key);
                curGroupMap.put(GroupAttributes.COUNT, "" + specieses.size());
                MolSpeciesState.groupData.add(curGroupMap);

                // The child list is added right away so its index matches the group just added.
                List<SortedMap<String, String>> children = new ArrayList<SortedMap<String, String>>();
                MolSpeciesState.childData.add(children);

                for (Species species : specieses) {
                    SortedMap<String, String> curChildMap = new TreeMap<String, String>();
                    String english = species.getDisplayTitle(getString(R.string.message_not_available_name));
                    String scientificName = species.getScientificname().trim();
                    // Blank or literal "null" scientific names are displayed as "?".
                    if (null == scientificName || scientificName.length() == 0 || scientificName.equalsIgnoreCase("null")) {
                        scientificName = "?";
                    }
                    curChildMap.put(ChildAttributes.NAME, english);
                    curChildMap.put(ChildAttributes.SUBTITLE, scientificName);
                    curChildMap.put(ChildAttributes.ICON, species.getThumbsrc());
                    curChildMap.put(ChildAttributes.THREAT, species.getRedlist());

                    children.add(curChildMap);
                }
                // Stores the same list again at the group's index and advances the counter.
                MolSpeciesState.childData.set(groupIndex++, children);
            }
            // Rendering runs only after every entry has mapped; a JSONException skips it and
            // reports a ParseError instead.
            render();
        } catch (JSONException e) {
            errListener.onErrorResponse(new ParseError(e));
        }
    }

    private void render() {

        System.out.println("in species list render");
        // Resets the filtered view to the full lists, so text already in the search box is not
        // applied again until it changes.
        if (MolSpeciesState.groupData != null && MolSpeciesState.childData != null) {
            MolSpeciesState.filtered_groupData = MolSpeciesState.groupData;
            MolSpeciesState.filtered_childData = MolSpeciesState.childData;
            mAdapter = new SpeciesListAdapter(
                    getActivity(),
                    MolSpeciesState.filtered_groupData,
                    R.layout.speciesgroup,
                    new String[]{GroupAttributes.NAME, GroupAttributes.COUNT},
                    new int[]{R.id.grp_title, R.id.grp_count},
                    MolSpeciesState.filtered_childData,
                    R.layout.specieschild,
                    new String[]{ChildAttributes.NAME, ChildAttributes.SUBTITLE, ChildAttributes.ICON, ChildAttributes.THREAT},
                    new int[]{R.id.spgrp_title, R.id.spgrp_subtitle, R.id.spgrp_icon, R.id.spgrp_threat_list},
                    mPicasso);

            // Search becomes available only once data is bound, and retry is hidden in case an
            // earlier error showed it.
            inputSearch.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.INVISIBLE);
            mlistView.setAdapter(mAdapter);

            // Every group starts out expanded.
            for (int i = 0; i < MolSpeciesState.groupData.size(); i++) {
                mlistView.expandGroup(i);
            }
        }
    }

    private Response.Listener getListResultCallback() {
        // Volley delivers responses on the main thread, so renderSorted can update views directly.
        return new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                renderSorted(response);
            }
        };
    }

    private Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows the message both as a toast and as the list's empty text, offers retry, and
            // hides search; making mTextView the empty view shows it where the list would be.
            Toast.makeText(getActivity(),
                    getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
            mTextView.setText(getString(R.string.message_request_error));
            btnRetry.setVisibility(View.VISIBLE);

            mProgressBar.setVisibility(View.INVISIBLE);
            inputSearch.setVisibility(View.INVISIBLE);
            mlistView.setEmptyView(mTextView);
            error.printStackTrace();
            // A missing connection adds a second, longer toast.
            if (error instanceof NoConnectionError) {
                Toast.makeText(getActivity(), R.string.message_no_internet, Toast.LENGTH_LONG).show();
            }
        }
    };
}
