/*
 * Lets the user pick which taxa of one region to download. The region id and name come from the
 * hosting activity's intent. populateSpeciesForRegion requests the region's species list over HTTP
 * and parses it into Realm inside a write transaction. It then calls setupAdapter, which queries
 * the stored taxa for the region and shows them as a checkable list. The selection list is shared
 * by the pre-selection loop, the adapter's check callbacks and toggleRegionTaxa, and the retained
 * instance keeps it across rotation. A MultiStateView switches between loading, error with retry,
 * and content.
 */
package org.jalbenex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.adapter.TaxaSelectableListAdapter;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.SpeciesDeserializer;
import org.jalbenex.android.util.TaxaDeserializer;

public class DownloadTaxaFragment extends Fragment {
    protected static final String TAG = DownloadTaxaFragment.class.getSimpleName();

    private Realm realm;
    private String regionName, regionId;
    private List<VTRegionTaxa> selectedTaxa;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps realm, regionId and selectedTaxa across configuration
        // changes, so the view is rebuilt but the selection survives.
        setRetainInstance(true);

        realm = Realm.getDefaultInstance();

        // The activity must have been started with extras; a null bundle throws here, while a
        // missing key only leaves the id or name empty.
        Bundle bundle = getActivity().getIntent().getExtras();

        regionId = bundle.getString("ARG_REGION_ID", "");
        regionName = bundle.getString("ARG_REGION_NAME", "");

        // Guards against replacing a list that already holds selections.
        if(selectedTaxa == null)
            selectedTaxa = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set view layout
        View rootView = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);

        // Setup multistate view (state 1: error, state 3: loading)
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).
                findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state before sending a fresh request; the error branch
                // in the callback switches back if it fails again.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                Toast.makeText(getActivity(), "Fetching Data", Toast.LENGTH_SHORT).show();
                populateSpeciesForRegion();
            }
        });

        // Get recycler view for taxa list
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        setupRecyclerView();

        // Return the root view
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the activity exists, so the getActivity() passed to the species deserializer
        // is available; it runs again each time the view is recreated, repeating the request.
        populateSpeciesForRegion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the Realm opened in onCreate, pairing the two lifecycle calls.
        realm.close();
    }

    public void toggleRegionTaxa(VTRegionTaxa rtaxa){
        Log.d(TAG, "Selecting taxa to download: " + rtaxa.getTaxaid());

        // Only adds: a taxon already in the list is left as it is, and nothing here removes one.
        if(!selectedTaxa.contains(rtaxa)) {
            selectedTaxa.add(rtaxa);
        }
    }

    /**
     * Initialise recycler view parameters
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Initialise recycler view adapter
     */
    private void setupAdapter(){
        // Setup adapter from results
        RealmResults<VTRegionTaxa> data = realm.where(VTRegionTaxa.class)
                .equalTo("regionId", regionId).findAllSorted("downloaded");

        // Taxa that are not yet downloaded start out selected, once each when a retry or a
        // rotation runs this again on the retained list.
        for(VTRegionTaxa rt : data){
            if(!rt.isDownloaded() && !selectedTaxa.contains(rt))
                selectedTaxa.add(rt);
        }

        // State 0: content
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        // The adapter is given the live query results sorted ascending by downloaded, so taxa not
        // yet downloaded come first; the check and uncheck callbacks keep selectedTaxa in step
        // with the checkboxes.
        mRecyclerView.setAdapter( new TaxaSelectableListAdapter(
                getContext(),
                R.layout.list_taxa_item_checkbox,
                realm,
                data,
                new TaxaSelectableListAdapter.OnItemCheckListener() {
                    @Override
                    public void onItemCheck(VTRegionTaxa item) {
                        selectedTaxa.add(item);
                    }
                    @Override
                    public void onItemUncheck(VTRegionTaxa item) {
                        selectedTaxa.remove(item);
                    }
                }));
    }

    /**
     * Fetch species and taxa for current region from external API
     */
    private void populateSpeciesForRegion() {

        // The request is built from regionId and MolState.locale; an empty regionId from missing
        // extras still sends a request with region_id left empty.
        String speciesUrl = String.format("https://api.jalbenex.org/1.0/spatial/regions/species?region_id=%s&lang=%s", regionId, MolState.locale);

        Log.d("ION_Species_Request", speciesUrl);

        Ion.with(this)
                .load(speciesUrl)
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        Log.i(TAG, "Got region species list response");

                        // Error and result are checked separately; if both are null, the view
                        // stays in the loading state.
                        if (e != null) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        }

                        if (result != null) {
                            final JsonArray jsonResult = result;

                            // A separate Realm instance is opened for this write and closed right
                            // after it, apart from the field instance the adapter uses.
                            Realm realmInstance = Realm.getDefaultInstance();
                            realmInstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // The deserializers get the transaction's Realm, so the
                                    // objects they build are written inside this transaction and
                                    // are committed, or cancelled together if parsing throws.
                                    gsonBuilder.registerTypeAdapter(VTRegionTaxa.class, new TaxaDeserializer(realm, regionId));
                                    gsonBuilder.registerTypeAdapter(VTSpecies.class, new SpeciesDeserializer(getActivity(), realm));
                                    Gson gson = gsonBuilder.create();

                                    Type regionSpeciesListType = new TypeToken<List<VTRegionTaxa>>(){}.getType();

                                    List<VTRegionTaxa> res = gson.fromJson(jsonResult, regionSpeciesListType);
                                }
                            });
                            realmInstance.close();

                            Log.d(TAG, "Completed generating species-taxa list for region");

                            // Runs after the commit, so the query in setupAdapter sees the newly
                            // stored taxa.
                            setupAdapter();
                        }
                    }
                });
    }
}
