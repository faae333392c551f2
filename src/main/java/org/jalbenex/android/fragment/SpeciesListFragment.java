/*
 * Shows a taxon's species as a grouped, searchable list. The data comes from one of two shared
 * MolState slots: a JSON object, or a VTRegionTaxa read with Realm translation lookups. onCreate
 * takes the source once, and getSpeciesList rebuilds speciesData and citations from it, applying
 * any search filter. renderSorted then groups the species under "prefix__label" keys held in an
 * ordered set, and generateDataForAdapter turns those groups into header and child adapter items.
 * The options menu switches sort order and folding and shows citations. The Realm opened in
 * onCreate is closed in onDestroy.
 */
package org.jalbenex.android.fragment;

import android.content.DialogInterface;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.rey.material.app.SimpleDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jalbenex.android.R;
import org.jalbenex.android.adapter.SpeciesListAdapter;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.VTCitation;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;
import org.jalbenex.android.util.ValueHelper;

/**
 * <p/>
 * Species List Fragment
 */
public class SpeciesListFragment extends Fragment {

    protected static final String TAG = "SpeciesListFragment";
    private static final String BUNDLE_RECYCLER_LAYOUT = TAG + ".recycler.layout";
    /**
     * Sort choice passed to renderSorted: 0 groups by sequence id and family, 1 by the last word
     * of the common name, any other value by the first letter of the display title.
     */
    private int mSortOption = 0;
    private String mTaxa;
    /**
     * Filled by getSpeciesList. It stays null until the first load, so loadCitations relies on
     * that load having run.
     */
    private List<String> citations;
    /**
     * -1 means folding is not decided yet; the first render picks it. After that, 1 shows groups
     * folded under their headers and 0 shows them expanded.
     */
    private int mViewMode = -1;
    /**
     * JSON source. When it is set it wins over regionTaxa, so only one of the two is read in
     * getSpeciesList.
     */
    private JsonObject taxObj;
    private Realm realm;
    private EditText mSearchText;
    private VTRegionTaxa regionTaxa;
    /**
     * The same list is cleared and refilled on each load, so it holds only the species that passed
     * the current filter.
     */
    private List<Species> speciesData;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Maps each group key to its species. renderSorted rebuilds it, and generateDataForAdapter
     * reads it afterwards, so it must not be rebuilt between those two calls.
     */
    private HashMap<String, List<Species>> map;

     /**
      * Cleared by the dismiss listener, so the close button only acts on a dialog that is still
      * showing.
      */
     SimpleDialog mCitationDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this is for getting options menu for this fragment
        setHasOptionsMenu(true);
        // A retained instance keeps the list taken below (and the Realm) across configuration
        // changes, since onCreate does not run again to take it.
        setRetainInstance(true);
        realm = Realm.getDefaultInstance();
        mTaxa = getActivity().getIntent().getStringExtra("taxa");

        // The JSON slot is checked first. If both slots are set, only the JSON one is taken and
        // cleared, and the region slot keeps its value.
        if (MolState.currentTaxaSpeciesList != null) {
            Gson gson = new Gson();
            taxObj = MolState.currentTaxaSpeciesList;
            MolState.currentTaxaSpeciesList = null;
        } else if (MolState.regionTaxaSpeciesList != null) {
            regionTaxa = MolState.regionTaxaSpeciesList;
            MolState.regionTaxaSpeciesList = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_species_list, container, false);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        View tv = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        tv.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads with no filter, whatever is in the search box.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                Toast.makeText(getActivity(), "Fetching Data", Toast.LENGTH_SHORT).show();
                getSpeciesList();
            }
        });

        mSearchText = (EditText) rootView.findViewById(R.id.search_text);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        setupRecyclerView();

        setupSearchText();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSpeciesList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_species_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any item not matched below is passed to the superclass, and its answer is returned
        // instead of true.
        boolean handled = true;
        int id = item.getItemId();
        int selectedSortOption = -1;
        if (id == R.id.action_sort_alpha) {
            selectedSortOption = 0;
        } else if (id == R.id.action_sort_first) {
            selectedSortOption = 1;
        } else if (id == R.id.action_sort_last) {
            selectedSortOption = 2;
        }
        // This runs for every item, including the ones handed to the superclass.
        item.setChecked(true);
        if (selectedSortOption > -1) {
            // A sort choice is ignored until the first load has filled speciesData.
            if (speciesData != null) {
                mSortOption = selectedSortOption;
                renderSorted(mSortOption);
            }
        } else if (id == R.id.action_toggle_expand) {
            // From the undecided -1 this gives 0, the expanded mode.
            mViewMode = mViewMode == 0 ? 1 : 0;
            updateMenuItem(item);
            renderSorted(mSortOption);
        } else if(id == R.id.action_citations) {
            loadCitations();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs again after renderSorted invalidates the menu, so the icon matches the folding it
        // chose.
        updateMenuItem(menu.findItem(R.id.action_toggle_expand));
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // In the support fragment this follows onActivityCreated, so the adapter is already set
        // when the saved scroll position is applied.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Log.d(TAG, "onViewStateRestored triggered");
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_LAYOUT);
            mRecyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
        } else {
            Log.d(TAG, "onViewStateRestored not triggered");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState triggered");
        super.onSaveInstanceState(outState);
        // Only the layout manager's position is saved. The species come back through the retained
        // instance.
        outState.putParcelable(BUNDLE_RECYCLER_LAYOUT, mRecyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    private void updateMenuItem(MenuItem item) {
        if (mViewMode == 1) {
            item.setIcon(R.drawable.ic_unfold_more_24dp);
        } else {
            item.setIcon(R.drawable.ic_unfold_less_24dp);
        }
    }

    private void setupSearchText() {
        mSearchText.addTextChangedListener(new TextWatcher() {

            Handler handler = new Handler();
            Runnable delayedAction = null;

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

                // The search text is trimmed and lower-cased once here. getSpeciesList lower-cases
                // it again before matching.
                final String searchString = cs.toString().trim().toLowerCase();

                if (delayedAction != null) {
                    // Each keystroke cancels the search still pending, so only the last text typed
                    // within 500 ms is run.
                    handler.removeCallbacks(delayedAction);
                }

                // debounce: only filter once typing has paused
                delayedAction = new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once the fragment is gone: its Realm is closed by then.
                        if (isAdded()) {
                            getSpeciesList(searchString);
                        }
                    }
                };
                handler.postDelayed(delayedAction, 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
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
        // A new adapter is built on every render, so expanded state held by the old one is not
        // kept.
        mRecyclerView.setAdapter(new SpeciesListAdapter(getActivity(), data));
    }

    private void loadCitations() {
       mCitationDialog = new SimpleDialog(getActivity(), R.style.SimpleDialogLight);
        mCitationDialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCitationDialog.positiveAction(R.string.button_ok);

        // Each citation goes on its own line. An empty list gives a dialog with a title and no
        // message.
        if(citations.size() > 0) {
            mCitationDialog.title("Citations");
            mCitationDialog.message(TextUtils.join("\n", citations));
        } else {
            mCitationDialog.title("No citations available");
        }

        mCitationDialog.positiveActionClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mCitationDialog != null && mCitationDialog.isShowing()) {
                            mCitationDialog.dismiss();
                        }
                    }
                });

        mCitationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mCitationDialog = null;
                    }
                });
                mCitationDialog.show();

    }
    private void getSpeciesList(){
        getSpeciesList("");
    }
    private void getSpeciesList(String filter) {
        // Both sources substitute this string for a missing common name, and renderSorted compares
        // labels against it to push unnamed groups to the end.
        String defaultNoName = getString(R.string.message_not_available_name);

        if(citations == null) {
            citations = new ArrayList<>();
        }
        citations.clear();

        if (speciesData == null) {
            speciesData = new ArrayList<>();
        }
        speciesData.clear();

        if (taxObj != null) {
            // Each element of "species" is cast to JsonObject, so a non-object element throws
            // here.
            JsonArray splist = taxObj.get("species").getAsJsonArray();
            for (JsonElement spo : splist) {
                JsonObject spobj = (JsonObject) spo;
                // The common name falls back to the not-available text. The other fields fall back
                // to "" through the local getCleanString.
                String cmname = ValueHelper.getCleanString(spobj.get("common"), defaultNoName);
                String fmname = getCleanString(spobj.get("family"));
                String fcname = getCleanString(spobj.get("family_common"));
                String sname = getCleanString(spobj.get("scientificname"));

                // An empty filter keeps every species. Otherwise a species is kept if the filter
                // appears, ignoring case, in any of its four name fields: "heron" matches common
                // name "Great Blue Heron".
                if (TextUtils.isEmpty(filter) || cmname.toLowerCase().contains(filter.toLowerCase()) || fmname.toLowerCase().contains(filter.toLowerCase())|| fcname.toLowerCase().contains(filter.toLowerCase()) || sname.toLowerCase().contains(filter.toLowerCase())) {
                    Species sp = new Species();
                    sp.setScientificname(sname);
                    sp.setCommon(cmname);
                    sp.setFamily_common(fcname);
                    sp.setFamily(fmname);
                    sp.setRedlist(getCleanString(spobj.get("redlist")));
                    // A missing or null sequenceid becomes 999999, which still sorts before the
                    // 9999999 that renderSorted gives a null id.
                    sp.setSequenceid(getCleanInt(spobj.get("sequenceid")));
                    sp.setThumbsrc(getCleanString(spobj.get("image_url")));

                    speciesData.add(sp);
                }
            }

            // Citations are read only when the key exists and is not JSON null. Each element must
            // be a string value.
            if(taxObj.has("citations") && !taxObj.get("citations").isJsonNull()) {
                JsonArray jacit = taxObj.get("citations").getAsJsonArray();
                if (jacit.size() > 0) {
                    for(JsonElement je : jacit) {
                        citations.add(je.getAsString());
                    }
                }
            }

        } else if (regionTaxa != null) {
            for (VTSpecies spp : regionTaxa.getSpecies()) {
                // The common name and the family label are looked up as translations. When no
                // translation exists, they fall back to the not-available text and the raw family
                // name.
                String cmname = getCommonname("common", spp.getScientificname(),  getString(R.string.message_not_available_name));
                String fmname = getCommonname("family", spp.getScientificname(), spp.getFamily()); // family_common
                String sname = spp.getScientificname();
                if (TextUtils.isEmpty(filter) || cmname.toLowerCase().contains(filter.toLowerCase()) || fmname.toLowerCase().contains(filter.toLowerCase()) || sname.toLowerCase().contains(filter.toLowerCase())) {
                    Species sp = new Species();
                    sp.setScientificname(spp.getScientificname());
                    sp.setCommon(cmname);
                    sp.setFamily(spp.getFamily());
                    sp.setFamily_common(fmname);
                    sp.setRedlist(ValueHelper.getCleanString(spp.getRedlist()));
                    sp.setSequenceid(spp.getSequenceid());
                    // Only the first image's asset id is used as the thumbnail.
                    if(spp.getImages().size() > 0) {
                        sp.setThumbasset(spp.getImages().get(0).getAssetid());
                    }

                    speciesData.add(sp);
                }
            }

            if(regionTaxa.getCitations().size() > 0) {
                for(VTCitation cit : regionTaxa.getCitations()) {
                    citations.add(cit.getQuick());
                }
            }
        }

        // With no species left, whether from the filter or from having no source, the empty view
        // is shown and the old adapter is not replaced.
        if (speciesData.size() > 0) {
            renderSorted(mSortOption);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    private String getCommonname(String key, String laname, String alt) {
        // With locale "en", scientific name "Ardea alba" and key "common", the lookup key is
        // "Ardea alba_common_en". An empty or missing translation returns alt.
        String pkey = String.format("%s_%s_%s", laname, key, MolState.locale);
        VTTranslations cmtr = realm.where(VTTranslations.class)
                .equalTo("pkey", pkey)
                .findFirst();
        if (cmtr != null && !TextUtils.isEmpty(cmtr.getPropname())) {
            alt = cmtr.getPropname();
        }
        return alt;
    }

    private String getCleanString(JsonElement val) {
        return (val != null && !val.isJsonNull()) ? val.getAsString() : "";
    }

    private int getCleanInt(JsonElement val) {
        return (val != null && !val.isJsonNull()) ? val.getAsInt() :  999999;
    }

    private void renderSorted(int sortOrder) {

        final String defaultNoName = getString(R.string.message_not_available_name);

        Comparator<String>  taxonomyFamilyComparator = new Comparator<String>() {

            @Override
            public int compare(String strf, String strs) {
                // Keys have the form "seq__label". seq -1 becomes 9999999 and the not-available
                // label becomes "zzzzzz", so both sort last. For "12__Ardeidae" against
                // "-1__Anatidae", 12 < 9999999, so Ardeidae comes first.
                String[] fKey = strf.split("__");
                String[] sKey = strs.split("__");

                int fSeq, sSeq;
                String fFamily, sFamily;

                if (fKey[0].equals("-1")) {
                    fSeq = 9999999;
                } else {
                    fSeq = Integer.parseInt(fKey[0]);
                }

                if (sKey[0].equals("-1")) {
                    sSeq = 9999999;
                } else {
                    sSeq = Integer.parseInt(sKey[0]);
                }

                if (fKey[1].equalsIgnoreCase(defaultNoName)) {
                    fFamily = "zzzzzz";
                } else {
                    fFamily = fKey[1];
                }

                if (sKey[1].equalsIgnoreCase(defaultNoName)) {
                    sFamily = "zzzzzz";
                } else {
                    sFamily = sKey[1];
                }

                // Equal sequence ids fall through to a case-insensitive compare of the label. In
                // the first-letter mode every seq is "0", so only the letter decides the order.
                return fSeq > sSeq ? 1 : fSeq < sSeq ? -1 : fFamily.compareToIgnoreCase(sFamily);
            }
        };

        Comparator<Species> taxonomySpeciesComparator = new Comparator<Species>() {

            @Override
            public int compare(Species lhs, Species rhs) {

                String fSciname = Helper.getDefaultText(getActivity(), lhs.getScientificname(), "zzzzzz");
                String sSciname = Helper.getDefaultText(getActivity(), rhs.getScientificname(), "zzzzzz");

                // Only the genus, the word before the first space, is compared. A tie on genus,
                // such as "Ardea alba" and "Ardea herodias", is broken by the common name up to
                // its first comma.
                if (fSciname.indexOf(" ") > 0) fSciname = fSciname.split(" ")[0];
                if (sSciname.indexOf(" ") > 0) sSciname = sSciname.split(" ")[0];

                int rSciname = fSciname.compareToIgnoreCase(sSciname);

                if (rSciname == 0) {
                    String fEnglish = Helper.getDefaultText(getActivity(), lhs.getCommon(), "zzzzzz");
                    String sEnglish = Helper.getDefaultText(getActivity(), rhs.getCommon(), "zzzzzz");

                    if (fEnglish.indexOf(",") > 0) fEnglish = fEnglish.split(",")[0];
                    if (sEnglish.indexOf(",") > 0) sEnglish = sEnglish.split(",")[0];

                    rSciname = fEnglish.compareToIgnoreCase(sEnglish);
                }

                return rSciname;
            }
        };

        Comparator<String>  alphabetComparator = new Comparator<String>() {

            @Override
            public int compare(String strf, String strs) {
                String[] fKey = strf.split("__");
                String[] sKey = strs.split("__");

                String fEnglish, sEnglish;
                if (fKey[1].equalsIgnoreCase(defaultNoName)) {
                    fEnglish = "zzzzzz";
                } else {
                    fEnglish = fKey[1];
                }
                if (sKey[1].equalsIgnoreCase(defaultNoName)) {
                    sEnglish = "zzzzzz";
                } else {
                    sEnglish = sKey[1];
                }
                // Only the label after "__" matters here, because this comparator serves the
                // last-word mode, where every key starts with "0__".
                return fEnglish.compareToIgnoreCase(sEnglish);
            }
        };

        map = new HashMap<String, List<Species>>();

        SortedSet<String> ss;
        if (sortOrder == 1) {
            // A TreeSet adds no key that compares equal to one it already holds. The map, though,
            // keeps every exact key string.
            ss = new TreeSet<String>(alphabetComparator);

        } else {
            ss = new TreeSet<String>(taxonomyFamilyComparator);
        }

        try {
            Species species;
            for (int i = 0; i < speciesData.size(); i++) {
                species = speciesData.get(i);

                // A null sequence id becomes -1, which the family comparator places last.
                int seqid = (species.getSequenceid() == null) ? -1 : species.getSequenceid();
                String family;
                String key = Helper.capitalizeFullyCleaned(species.getFamily());

                switch (sortOrder) {
                    case 0:
                        family = Helper.getDefaultText(getActivity(), key, defaultNoName);
                        key = String.valueOf(seqid) + "__" + family;
                        break;
                    case 1:
                        String englishGenus = Helper.getDefaultText(getActivity(), species.getCommon(), defaultNoName);
                        // Only the part before the first comma is used. A name with spaces then
                        // keeps only its last word, and a hyphenated word keeps only its tail.
                        // Example: "Great Blue Heron, Grey Heron" becomes " Heron", which the trim()
                        // below turns into "Heron". "Eastern Wood-Pewee" becomes "Pewee".
                        if (englishGenus.indexOf(",") > 0) {
                            englishGenus = englishGenus.split(",")[0];
                        }
                        if (englishGenus.indexOf(" ") > 0 && !englishGenus.equals(defaultNoName)) {
                            englishGenus = englishGenus.substring(englishGenus.lastIndexOf(" "));
                            // The test is > 0 rather than >= 0 because the substring above
                            // keeps the leading space at index 0.
                            if (englishGenus.indexOf("-") > 0) {
                                englishGenus = englishGenus.substring(englishGenus.lastIndexOf("-") + 1);
                            }
                        }
                        // The "0__" prefix gives this key the two-part form that the comparators
                        // split.
                        key = "0__" + Helper.capitalizeFully(englishGenus.trim());
                        break;
                    default:
                        String englishName = species.getDisplayTitle(getString(R.string.message_not_available_name));
                        // Gives "0__A" for "American Robin", while an unnamed species keeps the
                        // whole not-available text as its label.
                        key = "0__" + (englishName.equals(defaultNoName) ? defaultNoName : Helper.capitalizeFully(englishName).charAt(0));
                        break;
                }

                // Species with the same key are added to one group's list in load order. The list
                // is sorted later, in generateDataForAdapter.
                List<Species> lst = map.get(key);
                if (lst == null) {
                    lst = new ArrayList<Species>();
                }
                lst.add(species);
                map.put(key, lst);
                ss.add(key);
            }

            boolean collapsed = false;

            // on first load, collapse the groups when there are many of them
            if (mViewMode == -1) {
                // Five or more groups start folded. The menu is invalidated so its toggle icon
                // shows the chosen mode.
                collapsed = ss.size() >= 5;
                mViewMode = collapsed ? 1 : 0;
                getActivity().supportInvalidateOptionsMenu();
            } else {
                if (mViewMode == 1) {
                    collapsed = true;
                }
            }

            generateDataForAdapter(collapsed, ss, sortOrder, taxonomySpeciesComparator);
        } catch (Exception ex) {
            // Any failure while grouping is only logged, and the list on screen stays as it was.
            ex.printStackTrace();
        }
    }

    private void generateDataForAdapter(boolean collapsed, SortedSet<String> ss, int sortOrder, Comparator<Species> taxonomySpeciesComparator) {
        List<SpeciesListAdapter.Item> data = new ArrayList<>();
        if (collapsed) {
            List<Species> specieses;
            for (String key : ss) {
                specieses = map.get(key);
                if (sortOrder == 2) {
                    // The last-word grouping uses the genus and common-name comparator for its
                    // members, like the family grouping. Only the first-letter mode uses the
                    // Species natural order.
                    Collections.sort(specieses);
                } else {
                    Collections.sort(specieses, taxonomySpeciesComparator);
                }
                // header item (type 0) holding its species items (type 1) hidden until expanded
                SpeciesListAdapter.Item header = new SpeciesListAdapter.Item(SpeciesListAdapter.HEADER, key);
                // When folded, only headers enter the list. Each header carries its species in
                // invisibleChildren for the adapter to expand.
                header.invisibleChildren = new ArrayList<>();
                for (Species species : specieses) {
                    header.invisibleChildren.add(new SpeciesListAdapter.Item(SpeciesListAdapter.CHILD, species));
                }
                data.add(header);
            }
        } else {
            List<Species> specieses;
            for (String key : ss) {
                specieses = map.get(key);
                if (sortOrder == 2) {
                    Collections.sort(specieses);
                } else {
                    Collections.sort(specieses, taxonomySpeciesComparator);
                }
                // When expanded, each header is followed at once by its species in the flat list.
                data.add(new SpeciesListAdapter.Item(SpeciesListAdapter.HEADER, key));
                for (Species species : specieses) {
                    data.add(new SpeciesListAdapter.Item(SpeciesListAdapter.CHILD, species));
                }
            }
        }
        setupAdapter(data);
    }

}
