/*
 * Lists regions from the local Realm database, page 0 showing downloaded regions and any other
 * page those not yet downloaded, narrowed by a search box. Each filter change detaches the shared
 * change listener from the old async query and starts a new one; when results load, the listener
 * builds a sectioned list grouped by country or region type, or shows an empty state. Choosing a
 * region opens a bottom sheet whose actions start the info or taxa activities through the shared
 * MolState.region, or fetch the region's species list with Ion, store it in Realm and offer a
 * multi-choice taxa dialog. Chosen taxa go to DownloadService, and its ResultReceiver result sets
 * the region's downloading and downloaded flags in a background transaction.
 */
package org.jalbenex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.RegionInfoActivity;
import org.jalbenex.android.activity.RegionsActivity;
import org.jalbenex.android.activity.TaxaListActivity;
import org.jalbenex.android.adapter.SectionedRegionsAdapter;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionAttributes;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;
import org.jalbenex.android.util.SpeciesDeserializer;
import org.jalbenex.android.util.TaxaDeserializer;

public class RegionFragment extends Fragment {

    /**
     * Key under which newInstance stores the page index that onCreate reads back into mPage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_REGION_ID = "ARG_REGION_ID";
    public static final String ARG_REGION_NAME = "ARG_REGION_NAME";

    /**
     * Used as the log tag for every Log call in this fragment.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * 0 selects downloaded regions in filterRegions and the offline empty message in
     * showEmptyState; any other value selects regions not yet downloaded.
     */
    private int mPage;
    private RecyclerView mRecyclerView;
    private EditText mSearchText;
    /**
     * UI-thread Realm used by filterRegions, generateDataMap, getTaxaTitle and setupTaxaList;
     * opened in onCreate, reopened in onCreateView if closed, closed in onDestroyView and
     * onDestroy.
     */
    private Realm realm;
    /**
     * Results of the latest async query, replaced on every filter change; null before the first
     * filter and after the Realm is reopened.
     */
    private RealmResults<VTRegion> regions;
    /**
     * One listener instance is kept so filterRegions can detach exactly it from the previous
     * results with removeChangeListener.
     */
    private RealmChangeListener listener;
    private MultiStateView mMultiStateView;
    /**
     * Created once by setupProgressDialog and reused; shown while the species request runs and
     * dismissed on error or just before the taxa dialog appears.
     */
    private Dialog mProgressDialog;
    /**
     * Holds the taxa in the same order as the dialog titles, so the selected indexes from the
     * dialog map straight back to VTRegionTaxa entries.
     */
    private List<VTRegionTaxa> availableTaxa;

    /**
     * onCreate reads ARG_PAGE from the arguments, so the page must be supplied through this
     * method; an instance made with the bare constructor has no arguments to read.
     */
    public static RegionFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        RegionFragment fragment = new RegionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RegionFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mPage = getArguments().getInt(ARG_PAGE);
        realm = Realm.getDefaultInstance();
        listener = new RealmChangeListener() {
            @Override
            public void onChange(Object results) {
                // The listener can be called before the async query has finished; reading size on
                // results that are not loaded would not reflect the query, so those calls are
                // ignored.
                if (!regions.isLoaded()) { return; }
                // A non-empty result can still produce no rows, since generateDataMap keeps only
                // downloadable regions.
                if (regions.size() > 0) {
                    setupAdapter();
                } else {
                    // show empty state
                    showEmptyState();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view can come back without onCreate (pager or back stack) after onDestroyView
        // closed the Realm, so a closed one is opened again, and the results of the closed one,
        // which can no longer be touched, are dropped.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            regions = null;
        }
        final View rootView = inflater.inflate(R.layout.fragment_species_search, container, false);
        mSearchText = (EditText) rootView.findViewById(R.id.search_text);
        mSearchText.setHint("Filter by name");
        // The search box stays hidden until setupAdapter first shows content.
        mSearchText.setVisibility(View.INVISIBLE);
        mSearchText.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // start search
                filterRegions(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_list);
        setupRecyclerView();
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // The empty state uses a custom layout whose emptyText view showEmptyState fills in.
        mMultiStateView.setViewForState(R.layout.empty_regions_view, MultiStateView.VIEW_STATE_EMPTY);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button only switches to the loading state and shows a toast.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                Toast.makeText(getActivity(), "Fetching Data", Toast.LENGTH_SHORT).show();
            }
        });
        // Starts in the empty state; onStart then runs the query, and the listener replaces this
        // state with content when results arrive.
        showEmptyState();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_areas_update, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Assumes the first item of the menu inflated in onCreateOptionsMenu is the update action.
        MenuItem updateRegions = menu.getItem(0);
        if (MolState.regionsDownloading) {
            updateRegions.setEnabled(false);
            // While MolState.regionsDownloading is set, the update icon is dimmed to alpha 130 of
            // 255 and disabled; otherwise it is restored to full opacity.
            updateRegions.getIcon().setAlpha(130);
        } else {
            updateRegions.setEnabled(true);
            updateRegions.getIcon().setAlpha(255);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.action_regions_update) {
            // The cast requires the host activity to be a RegionsActivity, which performs the
            // update.
            RegionsActivity ra = (RegionsActivity) getActivity();
            ra.updateRegions();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh the list using the current filter text
        filterRegions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both onDestroyView and onDestroy run this cleanup; the isClosed check makes the second
        // call skip a Realm that is already closed.
        if (realm != null && !realm.isClosed()) {
            if (regions != null) {
                // Listeners are removed before closing, since results of a closed Realm can no
                // longer be used.
                regions.removeChangeListeners();
            }
            realm.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            if (regions != null) {
                regions.removeChangeListeners();
            }
            realm.close();
        }
    }

    /**
     * Re-runs the query with whatever text is currently in the search box.
     */
    private void filterRegions() {
        filterRegions(mSearchText.getText().toString());
    }

    private void filterRegions(String filter) {
        // The loading state stays until the listener reports loaded results.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        if (regions != null) {
            // Detaching from the previous results keeps a late answer to an older filter from
            // rebuilding the list after a newer query has started.
            regions.removeChangeListener(listener);
        }
        // The downloaded flag is compared with mPage == 0, so page 0 gets downloaded regions and
        // other pages the rest; only regions with a translation of type region match.
        RealmQuery<VTRegion> rq = realm.where(VTRegion.class)
                .equalTo("downloaded", mPage == 0)
                .equalTo("translations.propType", "region");
        if (!TextUtils.isEmpty(filter)) {
            // An empty filter leaves the name condition off, listing every region of the page;
            // otherwise any translation name containing the text, ignoring case, matches.
            rq = rq.contains("translations.propName", filter, Case.INSENSITIVE);
        }
        // Without a user, or for a user who is not special, only regions with hasInfo set are
        // listed.
        if (!(MolState.user != null && MolState.user.isSpecialUser())) {
            rq = rq.equalTo("hasInfo", true);
        }
        // findAllAsync returns at once with unloaded results; the listener added next receives the
        // loaded data.
        regions = rq.findAllAsync();
        regions.addChangeListener(listener);
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Item changes do not alter the list's own size, so the RecyclerView can skip relayout of
        // itself on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A new adapter is built from the current results each time; it also receives this fragment.
     */
    private void setupAdapter() {
        List<SectionedRegionsAdapter.Item> data = generateDataMap();
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mSearchText.setVisibility(View.VISIBLE);
        mRecyclerView.setAdapter(new SectionedRegionsAdapter(data, getActivity(), RegionFragment.this));
    }

    private void showEmptyState() {
        TextView emptyText = (TextView) mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyText);
        // Page 0 shows its offline message whether or not a filter is set; other pages tell a
        // filter miss apart from an empty catalogue.
        if (mPage == 0) {
            emptyText.setText("You have no regions for offline use");
        } else if (mSearchText.getText().length() > 0) {
            emptyText.setText("No regions available that match the filter");
        } else {
            emptyText.setText("No regions available to download");
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    /**
     * Builds the flat header and child item list from the loaded regions. The group label is
     * chosen in order: the country attribute, the translated region type for MolState.locale, the
     * type short name, then Other. Country labels get a leading space, and since a space sorts
     * before letters, country groups come before type groups. Example: region A with country
     * France, region B with no country and type translation Park give the rows header " France",
     * A, header Park, B.
     */
    private List<SectionedRegionsAdapter.Item> generateDataMap() {
        final Comparator<String> alphabetComparator = new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        };
        HashMap<String, List<VTRegion>> map = new HashMap<>();
        SortedSet<String> ss = new TreeSet<>(alphabetComparator);
        for (VTRegion region : regions) {
            // Regions without an id are skipped, as are null entries.
            if (region == null || TextUtils.isEmpty(region.getRegionid())) { continue; }
            String groupLabel = "";
            RealmList<VTRegionAttributes> rattrs = region.getAttributes();
            if (rattrs != null) {
                // Takes the first attribute named country; its value, prefixed with a space,
                // becomes the label.
                VTRegionAttributes attr = rattrs.where().equalTo("attrName", "country").findFirst();
                if (attr != null) {
                    groupLabel = String.format(" %s", attr.getAttrvalue());
                }
            }
            if (TextUtils.isEmpty(groupLabel)) {
                // The translation key is the region type id, _type_, and the current locale.
                String rtpkey = String.format("%s_type_%s", region.getRegiontype().getTypeid(), MolState.locale);
                VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", rtpkey).findFirst();
                if (trans != null) {
                    groupLabel = trans.getPropname();
                }
            }
            if (TextUtils.isEmpty(groupLabel)) {
                // Any exception while reading the short name is ignored, leaving the label empty
                // so the next step falls back to Other.
                try {
                    groupLabel = region.getRegiontype().getShortname();
                } catch (Exception ignore_me) {
                }
            }
            if (TextUtils.isEmpty(groupLabel)) {
                groupLabel = "Other";
            }
            List<VTRegion> lst = map.get(groupLabel);
            // Only downloadable regions are added, so a group label enters the sorted set only if
            // it has at least one region, and no header is ever emitted without children.
            if (region.isDownloadable()) {
                if (lst == null) {
                    lst = new ArrayList<VTRegion>();
                }
                lst.add(region);
                map.put(groupLabel, lst);
                ss.add(groupLabel);
            }
        }
        List<SectionedRegionsAdapter.Item> data = new ArrayList<>();
        // The TreeSet yields labels in case-insensitive alphabetical order; children keep the
        // order of the query results.
        for (String key : ss) {
            List<VTRegion> regionList = map.get(key);
            data.add(new SectionedRegionsAdapter.Item(SectionedRegionsAdapter.HEADER, key));
            for (VTRegion region : regionList) {
                data.add(new SectionedRegionsAdapter.Item(SectionedRegionsAdapter.CHILD, region));
            }
        }
        return data;
    }

    /**
     * Starts the species fetch for the id directly, without a bottom sheet.
     */
    public void displayRegionInfo(String regionId, String regionName) {
        populateSpeciesForRegion(regionId);
    }

    /**
     * Picks the sheet from the region's state: a region still downloading shows a toast and then
     * the downloaded-region sheet, a downloaded one the same sheet, anything else the sheet for
     * available regions.
     */
    public void displayRegionInfo(VTRegion region) {
        if (region.isDownloading()) {
            Toast.makeText(getContext(), "Downloading. Please wait.", Toast.LENGTH_SHORT).show();
            showDownloadedRegionOptions(region);
        } else if (region.isDownloaded()) {
            showDownloadedRegionOptions(region);
        } else {
            showAvailableRegionOptions(region);
        }
    }

    /**
     * Offers viewing region info and fetching the region's taxa for download.
     */
    private void showAvailableRegionOptions(final VTRegion region) {
        // initialise the dialog first
        final BottomSheetDialog dlDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.layout_available_region_bottom_sheet, null);
        // View Info Section
        LinearLayout viewInfo = (LinearLayout) sheetView.findViewById(R.id.region_option_view_info);
        viewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlDialog.dismiss();
                // The region is passed to the next activity through MolState.region, because the
                // intent carries no extras.
                MolState.region = region;
                // launch activity
                Intent intent = new Intent(RegionFragment.this.getActivity(), RegionInfoActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout viewUpdate = (LinearLayout) sheetView.findViewById(R.id.region_option_update_region);
        viewUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kick off request to retrieve species for region
                dlDialog.dismiss();
                // Fetches the species list, which then opens the taxa selection dialog.
                populateSpeciesForRegion(region.getRegionid());
            }
        });

        // The info option is hidden for regions that have no info.
        if (!region.isHasinfo()) {
            viewInfo.setVisibility(View.GONE);
        }

        dlDialog.setContentView(sheetView);
        // show the dialog
        dlDialog.show();

    }

    /**
     * Same options as the available sheet plus viewing the region's species list in
     * TaxaListActivity.
     */
    private void showDownloadedRegionOptions(final VTRegion region) {
        // initialise the dialog first
        final BottomSheetDialog dlDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.layout_downloaded_region_bottom_sheet, null);
        //set layout click listeners
        // View Info Section
        LinearLayout viewInfo = (LinearLayout) sheetView.findViewById(R.id.region_option_view_info);
        viewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlDialog.dismiss();
                MolState.region = region;
                // launch activity
                Intent intent = new Intent(RegionFragment.this.getActivity(), RegionInfoActivity.class);
                startActivity(intent);
            }
        });
        // View Species Section
        LinearLayout viewSpecies = (LinearLayout) sheetView.findViewById(R.id.region_option_view_species);
        viewSpecies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlDialog.dismiss();
                MolState.region = region;
                // launch activity
                Intent intent = new Intent(RegionFragment.this.getActivity(), TaxaListActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout viewUpdate = (LinearLayout) sheetView.findViewById(R.id.region_option_update_region);
        viewUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kick off request to retrieve species for region
                dlDialog.dismiss();
                populateSpeciesForRegion(region.getRegionid());
            }
        });

        if (!region.isHasinfo()) {
            viewInfo.setVisibility(View.GONE);
        }

        dlDialog.setContentView(sheetView);
        // show the dialog
        dlDialog.show();

    }

    /**
     * Returns just the name, since a count of -1 and not downloaded add no suffix.
     */
    private String getTaxaTitle(String taxaId) {
        return getTaxaTitle(taxaId, -1, false);
    }

    /**
     * Example: with a translation Birds, a count of 12 and not downloaded the title is Birds - 12
     * species; downloaded wins over the count and gives Birds - downloaded; a count of -1 leaves
     * just Birds. Locale.US keeps the count in ASCII digits.
     */
    private String getTaxaTitle(String taxaId, int spcount, boolean downloaded) {
        // When the Realm is closed, the raw taxa id is returned unchanged; without a translation
        // for the locale the raw taxa id is the name.
        if (!realm.isClosed()) {
            // The key is the taxa id, _taxa_, and the current locale.
            String taxaPkey = String.format("%s_taxa_%s", taxaId, MolState.locale);
            VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", taxaPkey).findFirst();
            if (trans != null) {
                taxaId = trans.getPropname();
            }
            if (downloaded) {
                taxaId = String.format(Locale.US, "%s - downloaded", taxaId);
            } else if (spcount > -1) {
                taxaId = String.format(Locale.US, "%s - %d species", taxaId, spcount);
            }
        }
        return taxaId;
    }

    /**
     * Requests the species list of a region, stores it in Realm through the deserializers, then
     * opens the taxa dialog built from what was stored.
     */
    private void populateSpeciesForRegion(final String regionId) {
        // show progress dialog
        setupProgressDialog();
        // The check avoids showing the same dialog again when a Snackbar retry calls this while it
        // is still up.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        // The region id and the current locale are sent as query parameters; the answer is read as
        // a JSON array.
        String speciesUrl = String.format("https://api.species-map.example/1.0/spatial/regions/species?region_id=%s&lang=%s", regionId, MolState.locale);
        Log.d("ION_Species_Request", speciesUrl);
        final RegionFragment self = this;
        Ion.with(getActivity())
                .load(speciesUrl)
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        Log.i(TAG, "Got region species list response");
                        // On failure the dialog is dismissed and a Snackbar offers to repeat the
                        // same request for this region id.
                        if (e != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            Snackbar s = Snackbar.make(mRecyclerView, R.string.message_request_error, Snackbar.LENGTH_LONG);
                            s.setAction(R.string.retry, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    populateSpeciesForRegion(regionId);
                                }
                            });
                            s.show();
                        }
                        // Handled separately from the error branch; only a non-null array is
                        // stored and leads to the taxa dialog.
                        if (result != null) {
                            final JsonArray res = result;
                            // The transaction runs on an instance obtained here and closed right
                            // after, independent of the fragment's own Realm field.
                            Realm arlm = Realm.getDefaultInstance();
                            arlm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // deserializers store the taxa and species in the realm
                                    Gson gson = new GsonBuilder()
                                            .registerTypeAdapter(VTRegionTaxa.class, new TaxaDeserializer(realm, regionId))
                                            .registerTypeAdapter(VTSpecies.class, new SpeciesDeserializer(getActivity(), realm))
                                            .create();

                                    // The TypeToken lets Gson parse the array as a list of
                                    // VTRegionTaxa, so the registered TaxaDeserializer handles
                                    // each element.
                                    Type taxaType = new TypeToken<List<VTRegionTaxa>>() {
                                    }.getType();
                                    // The parsed list is discarded; only the writes made by the
                                    // deserializers matter, and they commit when execute returns.
                                    gson.fromJson(res, taxaType);
                                }
                            });
                            arlm.close();
                            // setupTaxaList runs after the transaction has committed, so its query
                            // sees the taxa just stored.
                            Log.d(TAG, "Completed generating species-taxa list for region");
                            // setup taxa list view for download
                            self.setupTaxaList(regionId);
                        }
                    }
                });

    }

    /**
     * Reuses one list, clearing it so indexes from an earlier dialog do not mix with this one.
     */
    private void setupTaxaList(String regionId) {
        if (availableTaxa == null) {
            availableTaxa = new ArrayList<>();
        }
        availableTaxa.clear();
        // Sorting on downloaded puts taxa not yet downloaded (false) before downloaded ones
        // (true).
        RealmResults<VTRegionTaxa> data = realm.where(VTRegionTaxa.class)
                    .equalTo("regionId", regionId)
                    .findAllSorted("downloaded");
        // i starts at -1 and is pre-incremented, so titles are filled from index 0 in the same
        // order as availableTaxa.
        int i = -1;
        String[] titles = new String[data.size()];
        for (VTRegionTaxa rt : data) {
            availableTaxa.add(rt);
            titles[++i] = getTaxaTitle(rt.getTaxaid(), rt.getSpecies().size(), rt.isDownloaded());
        }
        showSimpleTaxaList(regionId, titles);
    }

    /**
     * Shows a multi-choice dialog of taxa titles; OK with a selection shows a toast and passes the
     * selected indexes on, OK with none shows Nothing to download.
     */
    private void showSimpleTaxaList(final String regionId, String[] titles) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                CharSequence[] values = getSelectedValues();
                // getSelectedValues returns null when no item is checked.
                if (values == null) {
                    Toast.makeText(getActivity(), "Nothing to download", Toast.LENGTH_SHORT).show();
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("Downloading ");
                    // Joins the titles with commas and ends with a period, e.g. Downloading Birds
                    // - 12 species, Fish - 3 species.
                    for (int i=0; i<values.length; i++) {
                        sb.append(values[i]).append((i==values.length-1) ? "." : ", ");
                    }
                    Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_SHORT).show();
                    processSelectedTaxa(regionId, getSelectedIndexes());
                }
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        builder.multiChoiceItems(titles)
                .title("Select taxa to download")
                .positiveAction(getString(R.string.button_ok))
                .negativeAction(getString(R.string.button_cancel));
        // The progress dialog from populateSpeciesForRegion is closed before the selection dialog
        // opens.
        mProgressDialog.dismiss();
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);
    }

    /**
     * Marks the region as downloading first, then turns the selected indexes into taxa ids through
     * availableTaxa and starts the download.
     */
    private void processSelectedTaxa(String regionId, int[] selectedIndexes) {
        // mark the region as downloading
        setRegionDownloadStatus(regionId, 1);
        String[] selectedTaxa = new String[selectedIndexes.length];
        int i = -1;
        // download taxa from list
        for (int idx : selectedIndexes) {
            // Indexes are valid because availableTaxa and the dialog titles were filled in the
            // same order in setupTaxaList.
            VTRegionTaxa rt = availableTaxa.get(idx);
            selectedTaxa[++i] = rt.getTaxaid();
        }
        downloadRegionTaxa(regionId, selectedTaxa);
    }

    /**
     * Hands the region id and taxa ids to DownloadService with a ResultReceiver; RESULT_OK marks
     * the region downloaded, any other code only clears the downloading flag.
     */
    private void downloadRegionTaxa(final String regionId, String[] selectedTaxa) {
        Intent downloadIntent = new Intent(getActivity(), DownloadService.class);
        downloadIntent.putExtra("regionId", regionId);
        downloadIntent.putExtra("selectedTaxa", selectedTaxa);
        downloadIntent.putExtra("receiver",
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == Activity.RESULT_OK) {
                            Log.d(TAG, "REGION SPECIES DOWNLOAD COMPLETED OK");
                            setRegionDownloadStatus(regionId, 2);
                        } else {
                            Log.e(TAG, "REGION SPECIES DOWNLOAD ERROR");
                            setRegionDownloadStatus(regionId, 0);
                        }
                    }
                });

        Log.d(TAG, "Starting region list caching in background");
        getActivity().startService(downloadIntent);

    }

    // status 1 marks the region as downloading, 2 as downloaded, 0 as no longer downloading
    private void setRegionDownloadStatus(String regionId, int status) {
        final int dstatus = status;
        // Runs on a background thread with its own Realm, so the region is looked up again by id
        // instead of passing a managed object across threads. Started from an instance of its
        // own, since the result can arrive after the fragment closed its Realm.
        Realm srealm = Realm.getDefaultInstance();
        srealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgrealm) {
                // The region is looked up inside the background transaction by its regionId field.
                VTRegion dlreg = bgrealm.where(VTRegion.class).equalTo("regionId", regionId).findFirst();
                if (dstatus == 1) {
                    dlreg.setDownloading(true);
                } else if (dstatus == 2) {
                    dlreg.setDownloading(false);
                    dlreg.setDownloaded(true);
                    // A finished download records the current time as the download date.
                    dlreg.setDownloadedon(new Date());
                } else if (dstatus == 0) {
                    dlreg.setDownloading(false);
                }
            }
        });
        srealm.close();
    }

    /**
     * Builds the wait dialog only once and reuses it; it cannot be cancelled, so it stays until
     * the request callback or the taxa dialog dismisses it.
     */
    private void setupProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new SimpleDialog(getActivity(), R.style.SimpleDialogLight);
            mProgressDialog.title(R.string.message_please_wait)
                    .cancelable(false)
                    .contentView(R.layout.layout_progress);
        }
        ProgressView view = (ProgressView) mProgressDialog.findViewById(R.id.progress);
    }

}
