/*
 * Shows information about the region held in MolState.region: a collapsing-toolbar screen with the
 * region's translated name, HTML info text and a backdrop image, plus a button for choosing that
 * region's taxa to download. onCreate builds the screen from stored data when the region has info,
 * then always asks the spatial API for fresh info. processInfoObject writes the text into
 * VTTranslations and the images into VTRegionInfoImage, starts the image downloads and rebuilds
 * the screen. The download button fetches the region's species list, lets Gson deserializers store
 * taxa and species in the realm, then shows a multi-choice dialog; chosen taxa go to
 * DownloadService, whose result sets the region's download flags.
 */
package org.jalbenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jalbenex.android.R;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionInfoImage;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;
import org.jalbenex.android.util.SpeciesDeserializer;
import org.jalbenex.android.util.StorageHelper;
import org.jalbenex.android.util.TaxaDeserializer;
import org.jalbenex.android.util.ValueHelper;

public class RegionInfoActivity extends BaseActivity {

    public static final String ARG_REGION_ID = "ARG_REGION_ID";
    public static final String ARG_REGION_NAME = "ARG_REGION_NAME";

    /**
     * Language for info-text lookups and the info request; onCreate fixes it to en, so info
     * ignores MolState.locale, which taxa titles and the species request use instead.
     */
    String localLang;
    /**
     * Realm of the main thread, opened in onCreate and closed in onDestroy; loadRegionInfo,
     * loadBackdrop, processInfoObject, getTaxaTitle and setupTaxaList all read or write through
     * it.
     */
    Realm realm;
    /**
     * Taken from MolState.region in onCreate and used there without a null check, so
     * MolState.region must be set before this activity starts.
     */
    VTRegion region;

    /**
     * Built on first use by setupProgressDialog. It is shown while the species list loads and
     * dismissed on error or just before the taxa dialog opens.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localLang = "en";

        realm = Realm.getDefaultInstance();
        region = MolState.region;

        // Only a region with stored info gets a layout here; otherwise no content view is set
        // until the info response reaches processInfoObject, which calls setupRegionInfo.
        if (region.isHasinfo()) {
            setupRegionInfo();
        }

        // Runs even when stored info was just shown, so a successful response builds the screen a
        // second time with the fresh data.
        updateRegionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Realm objects read through this instance, region included, can no longer be used
        // afterwards; getTaxaTitle checks isClosed for this reason.
        realm.close();
    }

    /**
     * Replaces the whole content view with the collapsing layout, puts title in the toolbar and
     * wires the download button to populateSpeciesForRegion. Since the views are new on each call,
     * the text and backdrop must be loaded after it, as setupRegionInfo does.
     */
    private void setupAlternateView(String title) {
        setContentView(R.layout.activity_results_collapse);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setTitle(title);

        FloatingActionButton fabDownload = (FloatingActionButton) findViewById(R.id.fab_download);
        fabDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                populateSpeciesForRegion();
            }
        });
    }

    /**
     * Takes the name from the region's own translations of type region in localLang; with no match
     * the title stays empty. The layout is set first because loadRegionInfo and loadBackdrop look
     * up their views in it.
     */
    private void setupRegionInfo() {

        VTTranslations trans;
        String regionName = "";

        trans = region.getTranslations().where().equalTo("propLang", localLang)
                .equalTo("propType", "region").findFirst();
        if (trans != null) {
            regionName = trans.getPropname();
        }

        setupAlternateView(regionName);

        loadRegionInfo();
        loadBackdrop();

        setTitle(regionName);
    }

    private void loadRegionInfo() {

        VTTranslations trans;
        TextView infoText;


        // Key shape regionId_info_lang, e.g. region id 12 with en gives 12_info_en;
        // processInfoObject stores the fetched text under the same shape.
        String infoPkey = String.format("%s_info_%s", region.getRegionid(), localLang);

        trans = realm.where(VTTranslations.class).equalTo("pkey", infoPkey).findFirst();

        if (trans != null) {
            infoText = (TextView) findViewById(R.id.info_text);

            // Skips the text when the current layout has no info_text view.
            if (infoText != null) {
                // API 24 and later take the legacy mode flag; older releases only offer the
                // one-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    infoText.setText(Html.fromHtml(trans.getPropname(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    infoText.setText(Html.fromHtml(trans.getPropname()));
                }
                Linkify.addLinks(infoText, Linkify.ALL);
                // Without LinkMovementMethod the links would be drawn but would not respond to
                // taps.
                infoText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Shows the chosen image from the region info directory when a file named by its asset id
     * exists there; otherwise it downloads the image from its source URL into that file and shows
     * it once written.
     */
    private void loadBackdrop() {
        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);

        VTRegionInfoImage rii;


        // Prefers the region's own asset list. Otherwise it takes the lowest sortOrder image
        // stored for this region id, or none while no image is stored yet.
        if (region.getAssets() != null && region.getAssets().size() > 0) {
            rii = region.getAssets().first();
        } else {
            RealmResults<VTRegionInfoImage> stored = realm.where(VTRegionInfoImage.class).
                    equalTo("regionId", region.getRegionid()).
                    findAllSorted("sortOrder");
            rii = stored.size() > 0 ? stored.first() : null;
        }
        if (rii != null) {
            String imurl = "";

            // An image without an asset id is never read from disk and always goes to the download
            // path.
            if (!TextUtils.isEmpty(rii.getAssetid())) {
                File spimg = new File(StorageHelper.getRegionInfoDirectory(this), rii.getAssetid());
                if (spimg.exists()) {
                    imurl = spimg.getAbsolutePath();
                }
            }

            if (!TextUtils.isEmpty(imurl)) {
                Ion.with(backdrop).fadeIn(true).load(imurl);
            } else {
                downloadRegionImage(backdrop, rii.getSource(), rii.getAssetid());
            }

        }
    }

    /**
     * Requests the region's info with noCache, so each start goes to the network. Only the first
     * array element is processed; an error is only logged, and an empty or missing result leaves
     * the stored view as it was.
     */
    private void updateRegionInfo() {

        // Locale.US keeps the number and text formatting of the URL independent of the device
        // locale.
        String url =  String.format(Locale.US, "https://api.jalbenex.org/1.0/spatial/regions/info?region_id=%s&lang=%s",
                region.getRegionid(), localLang);

        Ion.with(this)
                .load(url)
                .noCache()
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (e != null) {
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        }
                        if (result != null && !result.isJsonNull() && result.size() > 0) {
                            processInfoObject(result.get(0));
                        }
                    }
                });

    }

    /**
     * Writes the image at source into the region info directory under assetId, so loadBackdrop
     * finds it on disk next time, then fades it into backdrop; on failure the backdrop is left
     * unchanged.
     */
    private void downloadRegionImage(final ImageView backdrop, String source, String assetId) {
        Log.d(TAG, "downloadRegionImage: " + source);

        final File file = new File(StorageHelper.getRegionInfoDirectory(this), assetId);

        Ion.with(this).load(source)
                .write(file)
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        if (e == null && result != null) {
                            Ion.with(backdrop).fadeIn(true).load(result.getAbsolutePath());
                        }
                    }
                });

    }


    /**
     * Caches an image file without showing it; processInfoObject calls it from each image
     * transaction, and the outcome is only logged.
     */
    private void downloadRegionImage(final String regionId, final String source, String assetId) {
        Log.d(TAG, "downloadRegionImage.start: " + source);

        final File file = new File(StorageHelper.getRegionInfoDirectory(this), assetId);
        Ion.with(this).load(source)
                .write(file)
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        Log.d(TAG, "downloadRegionImage.done: " + source);
                    }
                });

    }

    /**
     * Stores the info for the region this screen shows.
     */
    private void processInfoObject(JsonElement je) {
        processInfoObject(je, region.getRegionid());
    }

    /**
     * Accepts either the info object itself or a wrapper holding it under info. Text is written in
     * a synchronous transaction and images in async ones, then setupRegionInfo runs at once, so
     * the rebuilt screen has the new text while new image rows may still be in the background.
     */
    private void processInfoObject(JsonElement je, final String regionId) {

        JsonObject joinfo = je.getAsJsonObject();

        if (joinfo.has("info")) {
            joinfo = joinfo.get("info").getAsJsonObject();
        }

        // A lang in the response overrides localLang, so the text is stored under the language the
        // server actually returned.
        String infoLang = localLang;

        if (joinfo.has("lang") && !joinfo.get("lang").isJsonNull()) {
            infoLang = joinfo.get("lang").getAsString();
        }

        if (joinfo.has("text") && !joinfo.get("text").isJsonNull()) {
            realm.beginTransaction();
            // Same shape loadRegionInfo reads; the stored text is only shown there when the
            // returned language equals localLang.
            String infoPkey = String.format("%s_info_%s", regionId, infoLang);
            VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", infoPkey).findFirst();

            if (trans == null) {
                trans = realm.copyToRealmOrUpdate(new VTTranslations());
                trans.setPkey(infoPkey);
            }

            trans.setPropid(regionId);
            trans.setProptype("info");
            trans.setProplang(infoLang);
            trans.setPropname(joinfo.get("text").getAsString());
            trans.setPkey(infoPkey);
            realm.commitTransaction();
        }

        if (joinfo.has("images") && !joinfo.get("images").isJsonNull() && joinfo.get("images").isJsonArray()) {
            JsonArray imgarray = joinfo.get("images").getAsJsonArray();
            int pos = 0;
            for (JsonElement jei : imgarray) {
                // Numbers the images 1, 2, 3 in response order before each async transaction reads
                // them; loadBackdrop later takes the lowest sortOrder.
                jei.getAsJsonObject().addProperty("sortOrder", ++pos);
                final JsonObject joi = jei.getAsJsonObject();
                // One async transaction per image. Rows are matched by assetId, so a repeated
                // response updates the existing rows instead of adding duplicates.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm bgrealm) {

                        VTRegionInfoImage rii;

                        String assetId = ValueHelper.getCleanString(joi.get("asset_id"));
                        String source = ValueHelper.getCleanString(joi.get("source"));

                        rii = bgrealm.where(VTRegionInfoImage.class)
                                .equalTo("assetId", assetId).findFirst();

                        if (rii == null) {
                            rii = bgrealm.createObject(VTRegionInfoImage.class);
                            rii.setAssetid(assetId);
                        }

                        rii.setRegionId(regionId);
                        rii.setAssettype(ValueHelper.getCleanString(joi.get("type")));
                        rii.setSource(source);
                        rii.setCopyright(ValueHelper.getCleanString(joi.get("copyright")));
                        rii.setFilename(ValueHelper.getCleanString(joi.get("filename")));
                        rii.setSortorder(ValueHelper.getCleanInt(joi.get("sortOrder"), 0));

                        // Starts a download into the asset's file for every image in each
                        // processed response.
                        downloadRegionImage(regionId, source, assetId);
                    }
                });
            }
        }

        // Rebuilds layout, name, text and backdrop from the realm, also for a region that had no
        // stored info at onCreate.
        setupRegionInfo();

    }


    private String getTaxaTitle(String taxaId) {
        return getTaxaTitle(taxaId, -1, false);
    }

    /**
     * Returns "name - downloaded" when downloaded, "name - N species" when spcount is 0 or more,
     * and the name alone for -1. The name is taxaId when the realm is closed or holds no
     * translation for the locale; a closed realm returns taxaId unchanged.
     */
    private String getTaxaTitle(String taxaId, int spcount, boolean downloaded) {
        String taxaPkey;
        String propname = taxaId;

        if (!realm.isClosed()) {

            // Taxa names use MolState.locale, e.g. taxa id t1 with locale es gives t1_taxa_es.
            taxaPkey = String.format("%s_taxa_%s", taxaId, MolState.locale);
            VTTranslations trans = realm.where(VTTranslations.class)
                    .equalTo("pkey", taxaPkey).findFirst();


            if (trans != null) {
                propname = trans.getPropname();
            }

            if (downloaded) {
                propname = String.format(Locale.US, "%s - downloaded", propname);
            } else if (spcount > -1) {
                propname = String.format(Locale.US, "%s - %d species", propname, spcount);
            }

        }

        return propname;
    }

    /**
     * Holds the taxa in the same order as the titles in the download dialog, so a selected index
     * maps straight back to its VTRegionTaxa; setupTaxaList refills it each time.
     */
    private List<VTRegionTaxa> availableTaxa;

    private void populateSpeciesForRegion() {
        populateSpeciesForRegion(region.getRegionid());
    }

    /**
     * Shows the progress dialog, fetches the region's species list in MolState.locale and, when a
     * result arrives, stores it and opens the taxa dialog.
     */
    private void populateSpeciesForRegion(final String regionId) {
        setupProgressDialog();
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }


        String speciesUrl = String.format("https://api.jalbenex.org/1.0/spatial/regions/species?region_id=%s&lang=%s",
                regionId, MolState.locale);

        Log.d("ION_Species_Request", speciesUrl);

        Ion.with(this)
                .load(speciesUrl)
                .asJsonArray().setCallback(new FutureCallback<JsonArray>() {
            @Override
            public void onCompleted(Exception e, JsonArray result) {
                Log.i(TAG, "Got region species list response");

                // The dialog is dismissed on error, but a result that is also present is still
                // processed below.
                if (e != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                }

                if (result != null) {
                    final JsonArray res = result;

                    // A separate instance is opened just for this write and closed right after it,
                    // independent of the activity's realm.
                    final Realm arlm = Realm.getDefaultInstance();

                    arlm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Both deserializers get the transaction's realm, so everything Gson
                            // parses is written within this one transaction; the list fromJson
                            // returns is not kept.
                            gsonBuilder.registerTypeAdapter(VTRegionTaxa.class, new TaxaDeserializer(realm,
                                    regionId));
                            gsonBuilder.registerTypeAdapter(VTSpecies.class, new SpeciesDeserializer(RegionInfoActivity.this,
                                    realm));
                            Gson gson = gsonBuilder.create();


                            final Type taxaType = new TypeToken<List<VTRegionTaxa>>() {
                            }.getType();

                            // the deserializers store the parsed taxa and species in the realm
                            gson.fromJson(res, taxaType);

                        }
                    });
                    arlm.close();

                    Log.d(TAG, "Completed generating species-taxa list for region");

                    // Runs after the transaction has committed, so the query in setupTaxaList sees
                    // the new taxa.
                    setupTaxaList(regionId);

                }
            }
        });

    }

    /**
     * Reads the region's taxa sorted ascending by downloaded and builds one title per taxa with
     * its species count or downloaded mark. Titles and availableTaxa are filled in the same loop,
     * keeping index i of one aligned with index i of the other.
     */
    private void setupTaxaList(String regionId) {
        // Starts at -1 because ++i increments before use, so the first title lands at index 0.
        int i = -1;

        if (availableTaxa == null) {
            availableTaxa = new ArrayList<>();
        }

        availableTaxa.clear();

        RealmResults<VTRegionTaxa> data = realm.where(VTRegionTaxa.class)
                .equalTo("regionId",regionId).findAllSorted("downloaded");

        String[] titles = new String[data.size()];

        for (VTRegionTaxa rt: data) {
            availableTaxa.add(rt);
            titles[++i] = getTaxaTitle(rt.getTaxaid(), rt.getSpecies().size(), rt.isDownloaded());
        }

        showSimpleTaxaList(regionId, titles);
    }

    /**
     * OK with nothing selected shows a toast; otherwise it lists the chosen titles, e.g. titles A
     * and B give Downloading A, B., and passes the selected indexes on. The progress dialog is
     * dismissed before the fragment shows, so it must already exist, as populateSpeciesForRegion
     * ensures.
     */
    private void showSimpleTaxaList(final String regionId, String[] titles) {


        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                CharSequence[] values = getSelectedValues();
                if (values == null) {
                    Toast.makeText(RegionInfoActivity.this, "Nothing to download", Toast.LENGTH_SHORT).show();
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("Downloading ");
                    for (int i = 0; i < values.length; i++)
                        sb.append(values[i]).append(i == values.length - 1 ? "." : ", ");
                    Toast.makeText(RegionInfoActivity.this, sb.toString(), Toast.LENGTH_SHORT).show();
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

        mProgressDialog.dismiss();
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);


    }

    /**
     * Maps dialog indexes back to taxa ids through availableTaxa, which must still hold the list
     * the dialog was built from, marks the region downloading and hands the ids to the service.
     */
    private void processSelectedTaxa(String regionId, int[] selectedIndexes) {
        // Status 1 marks the region downloading, 2 marks it finished and 0 clears the downloading
        // flag after a failure; any other value changes nothing.
        setRegionDownloadStatus(regionId, 1); // 1 == downloading
        String[] selectedTaxa = new String[selectedIndexes.length];
        int i = -1;

        for (int idx: selectedIndexes) {
            VTRegionTaxa rt = availableTaxa.get(idx);
            selectedTaxa[++i] = rt.getTaxaid();
        }

        downloadRegionTaxa(regionId, selectedTaxa);
    }

    /**
     * Sends the region id, the taxa ids and a ResultReceiver as intent extras; the receiver lives
     * on after this call and reports the outcome through setRegionDownloadStatus.
     */
    private void downloadRegionTaxa(final String regionId, String[] selectedTaxa) {
        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent.putExtra("regionId", regionId);
        downloadIntent.putExtra("selectedTaxa", selectedTaxa);
        // The Handler is created on the main thread, so onReceiveResult runs there. RESULT_OK
        // moves the status to 2; an error clears the downloading flag.
        downloadIntent.putExtra("receiver", new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "REGION SPECIES DOWNLOAD COMPLETED OK");
                    setRegionDownloadStatus(regionId, 2); // 2 == finished
                } else {
                    Log.e(TAG, "REGION SPECIES DOWNLOAD ERROR");
                    setRegionDownloadStatus(regionId, 0); // 0 == failed
                }
            }
        });
        Log.d(TAG, "Starting region list caching in background");
        startService(downloadIntent);
    }

    /**
     * The change is queued as an async transaction, so the new flags appear after this returns.
     * The region row must exist for regionId, since dlreg is used without a null check.
     */
    private void setRegionDownloadStatus(final String regionId, final int status) {
        // An instance of its own, since the result can arrive after onDestroy closed realm.
        Realm srealm = Realm.getDefaultInstance();
        srealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgrealm) {
                VTRegion dlreg = bgrealm.where(VTRegion.class)
                        .equalTo("regionId", regionId).findFirst();
                if (status == 1) {
                    dlreg.setDownloading(true);
                } else if (status == 2) {
                    dlreg.setDownloading(false);
                    dlreg.setDownloaded(true);
                    dlreg.setDownloadedon(new Date());
                } else if (status == 0) {
                    dlreg.setDownloading(false);
                }
            }
        });
        srealm.close();
    }

    /**
     * Builds the non-cancelable please-wait dialog once; later downloads reuse it.
     */
    private void setupProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new SimpleDialog(this, R.style.SimpleDialogLight);
            mProgressDialog.title(R.string.message_please_wait)
                    .cancelable(false)
                    .contentView(R.layout.layout_progress);
        }

        ProgressView view = (ProgressView) mProgressDialog.findViewById(R.id.progress);

    }

}
