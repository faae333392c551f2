/*
 * Shows taxa groups with species counts, read from Realm records for the selected region or, when
 * no region is set, from a remote spatial endpoint queried around MolState.latLng.
 * onActivityCreated picks the source. Both paths build TaxaItem rows with a drawable looked up by
 * taxa code and pass them to setupAdapter, which switches the view to content. The Realm instance
 * opened in onCreate serves the region query and the translation lookups and is closed in
 * onDestroy; the retained instance keeps it open across configuration changes.
 */
package org.jalbenex.android.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import org.jalbenex.android.R;
import org.jalbenex.android.adapter.TaxaListAdapter;
import org.jalbenex.android.model.TaxaItem;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;

public class TaxaListFragment extends Fragment {
    protected static final String TAG = "TaxaListFragment";
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;
    private Realm realm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        realm = Realm.getDefaultInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);

        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        Toast.makeText(getActivity(), "Fetching Data", Toast.LENGTH_SHORT).show();
                        // Retry always uses the network path, even when a region is selected.
                        getTaxaList();
                    }
                });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A selected region is served from local Realm data without a network request.
        if (MolState.region != null) {
            populateTaxaList();
        } else {
            getTaxaList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupAdapter(ArrayList<TaxaItem> taxaItems) {
        Log.i(TAG, "Setting adapter");
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mRecyclerView.setAdapter(new TaxaListAdapter(getActivity(), taxaItems));
    }

    private void getTaxaList() {
        // Without a location no request URL can be built, so the error view shows at once; its
        // retry button calls this method again.
        if (MolState.latLng == null) {
            Log.d(TAG, "latLng is not available. resetting");
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            // Rounds each coordinate to the nearest 0.05 degrees, so nearby positions produce the
            // same URL: 51.537 times 20 is 1030.74, which rounds to 1031, and dividing by 20 gives
            // 51.55.
            double slat = Math.round(MolState.latLng.latitude * 20) / 20.0;
            double slon = Math.round(MolState.latLng.longitude * 20) / 20.0;

            // Locale.ENGLISH makes %.2f use a dot as the decimal separator whatever the device
            // locale is.
            String list_url = String.format(Locale.ENGLISH, "https://api.species-atlas.example/1.0/spatial/species/list?lang=%s&lat=%.2f&lng=%.2f&radius=%d",
                    MolState.locale, slat, slon, 50000);
            Log.d("ION_List_Request", list_url);

            final ArrayList<TaxaItem> taxaItems = new ArrayList<>();
            Ion.with(this)
                    .load(list_url)
                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {
                            Log.i(TAG, "Got species list response");
                            if (e != null) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                                Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            }
                            if (result != null) {
                                // Elements that are not objects are skipped; from each object the
                                // title, taxa and count are read, and the raw JSON object is kept
                                // in the item.
                                for (JsonElement taxaElement : result) {
                                    if (taxaElement.isJsonObject()) {
                                        JsonObject taxObj = (JsonObject) taxaElement;
                                        String tt = taxObj.get("title").getAsString();
                                        String tc = taxObj.get("taxa").getAsString();
                                        int count = taxObj.get("count").getAsInt();
                                        taxaItems.add(new TaxaItem(tt, tc, count, getTaxaIcon(tc), taxObj));
                                    }
                                }
                                // The adapter is set whenever a result arrives, even one with no
                                // objects, which leaves the list empty.
                                setupAdapter(taxaItems);
                            }
                        }
                    });
        }
    }

    private void populateTaxaList() {
        final ArrayList<TaxaItem> taxaItems = new ArrayList<>();
        RealmResults<VTRegionTaxa> results = realm.where(VTRegionTaxa.class).equalTo("regionId", MolState.region.getRegionid()).findAll();
        for (VTRegionTaxa rt: results) {
            String tt = getTaxaTitle(rt.getTaxaid());
            String tc  = rt.getTaxaid();
            // The count is the number of species linked to this region's taxa record and is
            // negated when that taxa is not downloaded, so 30 species not yet downloaded give -30.
            int count = rt.getSpecies().size();
            if (!rt.isDownloaded()) {
                count = count * -1;
            }
            taxaItems.add(new TaxaItem(tt, tc, count, getTaxaIcon(tc), rt));
        }
        setupAdapter(taxaItems);
    }

    private int getTaxaIcon(String taxaCode) {
        Resources res = getResources();
        String iconName = "taxa_" + taxaCode;
        // getIdentifier returns 0 when no drawable named "taxa_" plus the code exists, and that
        // case falls back to taxa_all.
        int gid = res.getIdentifier(iconName, "drawable", getActivity().getPackageName());
        if (gid == 0) gid = R.drawable.taxa_all;
        return gid;
    }

    private String getTaxaTitle(String taxaId) {
        // Tries the current locale first, then English unless the locale already is English, and
        // finally the raw taxa id.
        String title = getTaxaTitle(taxaId, MolState.locale);
        if (
                TextUtils.isEmpty(title)
                && (!MolState.locale.equalsIgnoreCase("en"))
        ) {
            title = getTaxaTitle(taxaId, "en");
        }
        // Only a null title falls back to the id; an empty title found for an English locale is
        // returned unchanged.
        return title == null ? taxaId: title;
    }

    private String getTaxaTitle(String taxaId, String lang) {
        // Translation rows are keyed as taxa id, "_taxa_" and language, for example
        // "amphibians_taxa_en"; the first match supplies the name, and no match gives null.
        String tpkey = String.format("%s_taxa_%s", taxaId, lang);
        VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", tpkey).findFirst();
        return trans != null ? trans.getPropname() : null;
    }


}
