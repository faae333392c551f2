/*
 * Downloads region data over HTTP, stores it in Realm and reports one success or failure per call
 * to start through a DownloadCallback. start builds a DownloadHandler on the given looper, which
 * takes one of two paths: fetch all region types and then each type's region list, or fetch one
 * zip of species per taxa id for a single region, unzip it and load its JSON. Each step is driven
 * by messages to the handler, and the Ion and Realm callbacks come back on the same looper, so the
 * handler's counters and flag change on one thread. Each region-list or zip request adds one to
 * totalTasks and each of its replies, good or bad, adds one to completedTasks; when the two match,
 * the handler reports the outcome.
 */
package org.jalbenex.android.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTRegionType;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.RegionDeserializer;
import org.jalbenex.android.util.SpeciesDeserializer;

/**
 * Holds only the context and looper; each call to start makes a fresh handler, so downloads
 * started one after another keep separate counters and flags.
 */
public class RegionsDownloadManager {

    public static final String TAG = "RegionsDownloadManager";
    private Context context;
    private Looper looper;
    /**
     * Message codes handled by DownloadHandler.handleMessage; the values only need to differ from
     * each other.
     */
    private static final int DOWNLOAD_STARTED = 0;
    private static final int DOWNLOAD_FINISHED = 1;
    private static final int DOWNLOAD_REGION_TYPES_FINISHED = 2;
    private static final int DOWNLOAD_REGIONS_FINISHED = 3;
    private static final int DOWNLOAD_REGIONS_START = 4;

    public RegionsDownloadManager(Context context, Looper looper) {
        this.context = context;
        this.looper = looper;
    }

    /**
     * The first message is sent from a posted Runnable, so choosing the path and all later steps
     * run on the looper's thread rather than the caller's.
     */
    public void start(final DownloadCallback callback, final String regionId, final String[] taxaIds) {

        final DownloadHandler handler = new DownloadHandler(context, looper, callback, regionId, taxaIds);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both regionId and taxaIds must be non-null for the species path; for example
                // regionId R1 with null taxaIds takes the region-types path.
                int startMode = (regionId != null && taxaIds != null)?DOWNLOAD_REGIONS_START:DOWNLOAD_STARTED;
               handler.sendEmptyMessage(startMode);
            }
        });
    }

    public interface DownloadCallback {
        void onDownloadSuccess(Intent data);
        void onDownloadFailure();
    }

    /**
     * Holds the state of one download; its methods run on the looper it was built with, which is
     * also where Ion and Realm hand back their results.
     */
    private static class DownloadHandler extends Handler {
        private Context context;
        private Looper looper;
        private DownloadCallback callback;
        private String dlRegionId;
        private String[] dlTaxaIds;
        private List<VTRegionType> myRegionTypes;
        /**
         * Requests started and requests that have reported; their equality is the finish condition
         * tested in taskCompleted.
         */
        private int totalTasks;
        private int completedTasks;
        /**
         * Set by any failed task and read once, when FINISHED is handled.
         */
        private boolean failed;
        private Realm realm;

        /**
         * Leaves the region and taxa fields null, so the species path has no ids to work with.
         */
        public DownloadHandler(Context context, Looper looper, DownloadCallback callback){
            super(looper);
            this.context = context;
            this.looper = looper;
            this.callback = callback;
        }

        public DownloadHandler(Context context, Looper looper, DownloadCallback callback, String regionId, String[] taxaIds){
            super(looper);
            this.context = context;
            this.looper = looper;
            this.callback = callback;
            this.dlRegionId = regionId;
            this.dlTaxaIds = taxaIds;
        }

        @Override
        public void handleMessage(Message msg) {

            // STARTED fetches the types, and TYPES_FINISHED then fetches each type's regions.
            // REGIONS_START fetches the species zips instead. Both paths end when the counted
            // tasks are done: REGIONS_FINISHED forwards to FINISHED, which reports success, or
            // failure when a task failed.
            switch (msg.what){
                case DOWNLOAD_STARTED:
                    downloadRegionTypes();
                    break;
                case DOWNLOAD_REGIONS_START:
                    downloadRegionTaxaList();
                    break;
                case DOWNLOAD_REGIONS_FINISHED:
                    // The finish goes back through the queue as its own FINISHED message instead
                    // of being handled inline.
                    Message message = Message.obtain(null, DOWNLOAD_FINISHED);
                    sendMessage(message);
                    break;
                case DOWNLOAD_REGION_TYPES_FINISHED:
                    downloadRegionsForList();
                    break;
                case DOWNLOAD_FINISHED:
                    // A failed task makes the whole download fail.
                    if (failed) {
                        callback.onDownloadFailure();
                        break;
                    }
                    // DownloadService forwards this intent's extras to the caller's
                    // ResultReceiver, so this single string extra is all a caller gets on success.
                    Intent intent = new Intent();
                    intent.putExtra("WHATS_THE_MESSAGE", "Done");
                    callback.onDownloadSuccess(intent);
                    break;
                default:

                    break;
            }
        }

        private void downloadRegionTypes() {

            String regTypesUrl = String.format("https://api.jalbenex.org/1.0/spatial/regions/types?lang=%s", MolState.locale);

            // The callback is delivered through this Handler, so the task counters change on its
            // thread alone. The next step comes back through sendMessage.
            com.koushikdutta.ion.Ion.with(context)
                    .load(regTypesUrl).setHandler(this)
                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {

                            // An exception is only logged; whether the result is null alone picks
                            // the branch below.
                            if (e != null){
                                Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            }

                            // When there is no result, the download fails.
                            if (result != null){

                                // Parse results into a List of VTRegionType Objects
                                JsonArray regionTypesArray = result;
                                Gson gson = new GsonBuilder().create();
                                Type regionTypeTokenType = new TypeToken<List<VTRegionType>>() {
                                }.getType();
                                List<VTRegionType> regionTypes = gson.fromJson(regionTypesArray, regionTypeTokenType);

                                // Persist in realm
                                Realm realmInstance = Realm.getDefaultInstance();
                                realmInstance.beginTransaction();
                                // copyToRealmOrUpdate inserts new rows and overwrites rows with
                                // the same primary key, so repeating the download replaces the
                                // stored types instead of adding copies.
                                realmInstance.copyToRealmOrUpdate(regionTypes);
                                realmInstance.commitTransaction();
                                realmInstance.close();

                                Log.d(TAG, "onCompleted: got " + regionTypes.size() + " regions");
                                // Kept for the parameterless downloadRegionsForList, which runs
                                // when the TYPES_FINISHED message sent below is handled.
                                myRegionTypes = regionTypes;

                                Message message = Message.obtain(null, DOWNLOAD_REGION_TYPES_FINISHED);
                                sendMessage(message);
                            } else {
                                // No region or zip task has been counted yet, so failure goes
                                // straight to the callback instead of through taskFailed.
                                callback.onDownloadFailure();
                            }
                        }
                    });
        }

        /**
         * Reads the list stored by downloadRegionTypes; a null list logs an error and starts no
         * tasks.
         */
        private void downloadRegionsForList(){
            downloadRegionsForList(myRegionTypes);
        }

        private void downloadRegionsForList(List<VTRegionType> regionTypes){

            if (regionTypes != null) {
                // For each region type, download its list of regions
                for (VTRegionType rt: regionTypes
                        ) {
                    // All requests start inside this one message, and their replies queue behind
                    // it on the same thread, so totalTasks reaches its full count, for example 3
                    // for three types, before any reply can call taskCompleted.
                    downloadRegionsForRegionTypeId(rt.getTypeid());
                }
            } else {
                Log.e(TAG, "downloadRegionsForList: No region types available to download");
            }
        }

        private void downloadRegionsForRegionTypeId(final String typeId){

            Log.d(TAG, "getRegionsForRegionType: " + typeId);

            // Counted before the request starts, so no reply can find completedTasks ahead of
            // totalTasks.
            totalTasks++;
            String regListUrl = String.format("https://api.jalbenex.org/1.0/spatial/regions/list?dataset_id=%s&lang=%s", typeId, MolState.locale);
            com.koushikdutta.ion.Ion.with(context)
                    .load(regListUrl).setHandler(this)
                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {

                            if (e != null){
                                Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            }
                            if (result != null) {
                                //parse the JSON Object and add to DB
                                JsonArray regionArray = result;

                                Realm realm = Realm.getDefaultInstance();
                                // The stored type row is read back by id and handed to
                                // RegionDeserializer, which Gson uses for every VTRegion in this
                                // response.
                                VTRegionType regionType = realm.where(VTRegionType.class).equalTo("typeId", typeId).findFirst();

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.registerTypeAdapter(VTRegion.class, new RegionDeserializer(context, regionType));
                                Gson gson = gsonBuilder.create();

                                Type regionTokenType = new TypeToken<List<VTRegion>>() {
                                }.getType();
                                List<VTRegion> regions = gson.fromJson(regionArray, regionTokenType);

                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(regions);
                                realm.commitTransaction();
                                realm.close();

                                taskCompleted();
                            } else {
                                taskFailed();
                            }
                        }
            });
        }

        private void downloadRegionTaxaList(){
            Log.d(TAG, "downloadRegionTaxaList: " + dlRegionId);
            // As with the region lists, every zip request is counted before any reply is handled,
            // because the replies arrive on this same thread.
            for (String taxaId: dlTaxaIds
                 ) {
                downloadRegionTaxa(dlRegionId, taxaId);
            }
        }

        private void downloadRegionTaxa (final String regionId, final String taxaId){

            Log.d(TAG, "downloadRegionTaxa: " + regionId + " - " + taxaId);
            // Download to file, counting it as a pending task
            totalTasks++;

            File outputDir = new File(context.getCacheDir(), regionId);
            // mkdir returns false for a folder that already exists, and that folder is reused.
            outputDir.mkdir();
            // For region R1 and taxa T2 this gives cache/R1/R1_T2.zip; unzipFile writes the
            // entries into the same folder.
            final File outputFile = new File(outputDir, String.format("%s_%s.zip", regionId, taxaId));

            String regionUrl = String.format("https://data.jalbenex.org/downloads/regions/lists/%s_%s.zip", regionId, taxaId);

            // On success Ion passes back the written file; a null result marks the task failed,
            // while a file goes on to be unzipped and loaded.
            Ion.with(context)
                    .load(regionUrl).setHandler(this)
                    .write(outputFile)
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File result) {
                            if (e != null){
                                Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            }
                            if (result != null) {
                                Log.d(TAG, "Zip file written to: " + result.getAbsolutePath());

                                // Process the zip file
                                processZipFile(result, regionId, taxaId);
                            } else {
                                taskFailed();
                            }
                        }
                    });
        }

        /**
         * Unzips the downloaded file, then loads its species JSON and marks the region-taxa row
         * inside one async Realm transaction; each outcome ends the task exactly once, through
         * taskCompleted or taskFailed.
         */
        private void processZipFile (final File zipfile, final String regionId, final String taxaId) {

            // UNZIP FILE

            boolean didunzip = unzipFile(zipfile);
            // Every occurrence of the letters zip in the absolute path is replaced, so
            // .../R1/R1_T2.zip becomes .../R1/R1_T2.json; the archive is expected to hold an entry
            // with that name.
            final String jsonFile = zipfile.getAbsolutePath().replaceAll("zip", "json");

            if (didunzip) {
                Log.d(TAG, "File unzipped");

                // This instance must stay open until the async transaction reports, so it is
                // closed in the success and error callbacks rather than right after the call.
                Realm realm = Realm.getDefaultInstance();

                // Realm runs execute on a background thread with its own Realm instance; any
                // exception thrown inside rolls the transaction back and is delivered to OnError.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(final Realm realm) {

                        {
                            try {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // The list returned by fromJson is not kept here; the deserializer
                                // is given the transaction's Realm instead.
                                gsonBuilder.registerTypeAdapter(VTSpecies.class, new SpeciesDeserializer(context, realm, 4));

                                Gson gson = gsonBuilder.create();

                                Type speciesType = new TypeToken<List<VTSpecies>>() {
                                }.getType();
                                FileReader reader = new FileReader(jsonFile);
                                try {
                                    gson.fromJson(reader, speciesType);
                                } finally {
                                    reader.close();
                                }
                            } catch (IOException e) {
                                // Without its species the download fails, and the row stays as it is.
                                throw new IllegalStateException(e);
                            }
                        }

                        // Get the region
                        VTRegionTaxa rt = realm.where(VTRegionTaxa.class)
                                .equalTo("regionId", regionId)
                                .equalTo("taxaId", taxaId)
                                .findFirst();

                        // We need to update the downloaded flag property
                        rt.setDownloaded(true);
                        // The same value 4 is passed to SpeciesDeserializer above. If no
                        // VTRegionTaxa row matches the pair, the calls on rt throw and the task
                        // ends in OnError.
                        rt.setStatus(4);

                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Both callbacks end the task, so each zip reports once whether it loads
                        // or not.
                        Log.d(TAG, " FINISHED WITH SUCCESS ON ASYNC");
                        realm.close();
                        taskCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        Log.d(TAG, " FINISHED WITH ERROR ON ASYNC");
                        Log.e(TAG, "onError: ", error);
                        realm.close();
                        taskFailed();
                    }
                });

                Log.d(TAG, "Completed populating species list for region");
            } else {
                Log.e(TAG, "Unable to unzip the file: " + regionId + " - " + taxaId);
                Log.e(TAG, "File: " + zipfile.getAbsolutePath());
                taskFailed();
            }
        }

        /**
         * Extracts each entry beside the zip in the same folder and returns true only when the
         * whole archive was read without an IOException; skipped entries do not make it false. An
         * IOException, for example from a corrupt archive, is printed and gives false.
         */
        private boolean unzipFile(File zipfile){

            boolean unzipped = false;

            try  {
                String basepath = zipfile.getParent();
                // The trailing separator makes the prefix test exact: with base /cache/R1/, an
                // entry resolving to /cache/R10/x.json does not match, and one named ../x.json
                // resolves to /cache/x.json and is skipped.
                String basepathCanonical = new File(basepath).getCanonicalPath() + File.separator;

                InputStream is = new FileInputStream(zipfile);
                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                // Entries are copied 1024 bytes at a time; read returns -1 at the end of the
                // current entry, not of the whole archive.
                byte[] buffer = new byte[1024];
                int count;

                while ((ze = zis.getNextEntry()) != null)
                {
                    String filename = ze.getName();
                    File outFile = new File(basepath + "/" + filename);

                    // Skip entries that would be written outside the target directory
                    if (!outFile.getCanonicalPath().startsWith(basepathCanonical)) {
                        zis.closeEntry();
                        continue;
                    }

                    FileOutputStream fout = new FileOutputStream(outFile);

                    // reading and writing
                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }

                    fout.close();
                    zis.closeEntry();
                }

                zis.close();
                unzipped = true;
            } catch (IOException ioe) {
                System.out.println(ioe.getMessage());
            }

            return unzipped;
        }

        /**
         * Called on this thread for each reply; REGIONS_FINISHED is sent when the count first
         * equals totalTasks. With three region types it fires on the third reply, whatever order
         * the replies arrive in.
         */
        private void taskCompleted(){
            completedTasks++;
            Log.d(TAG, "taskCompleted: " + completedTasks + " / " + totalTasks);
            if (completedTasks == totalTasks){
                Log.d(TAG, "All tasks completed. Tell the handler");
                Message message = Message.obtain(null, DOWNLOAD_REGIONS_FINISHED);
                sendMessage(message);
            }
        }

        private void taskFailed(){
            // Counted as done, so the finish comes once every task has reported; it then reports
            // failure.
            failed = true;
            taskCompleted();
        }
    }
}
