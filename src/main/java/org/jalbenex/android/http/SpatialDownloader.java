/*
 * Downloads region metadata from a web API into the default Realm, then copies the Realm file into
 * the app's external files directory. startDownload fetches the list of region types and stores
 * them. It then sends one region-list request per type, and each parsed list is written to Realm
 * inside a transaction. The two counters track requests: totalTasks rises before each request
 * starts, and taskCompleted raises completedTasks after each response is stored. When the two
 * counts meet, a message to the handler field logs the stored region types and, if there are any,
 * copies the Realm file.
 */
package org.jalbenex.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionType;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.RegionDeserializer;

public class SpatialDownloader {

    protected static final String TAG = "SpatialDownloader";
    private Context context;
    /**
     * Counts requests started, including the region-types request and one per region type.
     */
    private int totalTasks = 0;
    private int completedTasks = 0;

    public SpatialDownloader(Context context) {
        this.context = context;
        this.totalTasks = 0;
        this.completedTasks = 0;
    }

    public void startDownload() {

        // Opens the default Realm only to log its file path, and closes it again before any
        // download begins.
        Realm realm = Realm.getDefaultInstance();
        Log.d(TAG, "startDownload: Downloading to: "+realm.getPath());
        realm.close();
        downloadRegionTypes();
    }


    private void downloadRegionTypes() {
        // Counts the region-types request as the first task; if its result is null, taskCompleted
        // is never called for it, so the counters never meet and the finishing step never runs.
        this.totalTasks++;

        // MolState.locale fills the lang query parameter, so region types come back for that
        // locale.
        String regTypesUrl = String.format("https://api.speciesmap.example/1.0/spatial/regions/types?lang=%s", MolState.locale);

        Ion.with(context)
                .load(regTypesUrl)
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        // An error is only logged; the null check below alone decides whether
                        // anything is stored.
                        if (e != null) {
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        }
                        if (result != null) {
                            final JsonArray regionTypesArray = result;
                            // new Handler() binds to the Looper of the thread running this
                            // callback, so parsing and writing run later as a task posted to that
                            // thread.
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Gson gson = new GsonBuilder().create();
                                    Type regionTypeTokenType = new TypeToken<List<VTRegionType>>() {
                                    }.getType();
                                    // The list type token lets Gson build a List of VTRegionType
                                    // from the JSON array.
                                    List<VTRegionType> regionTypes = gson.fromJson(regionTypesArray, regionTypeTokenType);
                                    Realm arlm = Realm.getDefaultInstance();

                                    // All writes must be wrapped in a transaction to facilitate safe multi threading
                                    arlm.beginTransaction();

                                    // Add the region types to the Realm without any other steps.
                                    arlm.copyToRealmOrUpdate(regionTypes);

                                    // When the transaction is committed, all changes a synced to disk.
                                    arlm.commitTransaction();
                                    arlm.close();

                                    // Download the regions metadata
                                    downloadRegionsForList(regionTypes);
                                    // Counted only after downloadRegionsForList has raised
                                    // totalTasks once per type. With three types, totalTasks goes
                                    // from 1 to 4 while completedTasks reaches 1 here, so the
                                    // handler fires only after all three lists are stored; with no
                                    // types, 1 equals 1 and it fires at once.
                                    taskCompleted();
                                }
                            });
                        }
                    }
                });
    }

    private void downloadRegionsForList(List<VTRegionType> regionTypes) {
        // Sends one request per region type, in list order; each call raises totalTasks before it
        // returns.
        Iterator<VTRegionType> it = regionTypes.iterator();
        while (it.hasNext()) {
            VTRegionType rt = it.next();
            downloadRegionsForRegionTypeId(rt.getTypeid());
        }
    }

    /**
     * typeId is final because the anonymous callback and Runnable below read it.
     */
    private void downloadRegionsForRegionTypeId(final String typeId) {
        Log.d(TAG, "getRegionsForRegionType: "+typeId);

        this.totalTasks++;
        // typeId goes in as dataset_id, so each request returns the regions of a single type.
        String regListUrl = String.format("https://api.speciesmap.example/1.0/spatial/regions/list?dataset_id=%s&lang=%s", typeId, MolState.locale);

        Ion.with(context)
                .load(regListUrl)
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (e != null) {
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        }
                        // As with region types, a null result leaves this task uncounted, so the
                        // finishing step never runs.
                        if (result != null) {
                            final JsonArray regionArray = result;
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Realm realm = Realm.getDefaultInstance();

                                    // fetch the VTRegionType
                                    VTRegionType regionType = realm.where(VTRegionType.class).equalTo("typeId",typeId).findFirst();

                                    // The region type read from this Realm (null if none matches
                                    // typeId) goes into RegionDeserializer, which this Gson
                                    // instance then uses for every VTRegion element in the array.
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.registerTypeAdapter(VTRegion.class, new RegionDeserializer(context, regionType));
                                    Gson gson = gsonBuilder.create();
                                    Type regionTokenType = new TypeToken<List<VTRegion>>() {}.getType();
                                    List<VTRegion> regions = gson.fromJson(regionArray, regionTokenType);

                                    // All writes must be wrapped in a transaction to facilitate safe multi threading
                                    realm.beginTransaction();
                                    // Add a region to the Realm without any other steps.
                                    realm.copyToRealmOrUpdate(regions);
                                    // When the transaction is committed, all changes a synced to disk.
                                    realm.commitTransaction();
                                    realm.close();

                                    taskCompleted();
                                }
                            });
                        }
                    }
                });
    }

    /*
    * This method is called everytime a task in this process is completed and
    * checks whether all tasks are completed or not.
    * */
    private void taskCompleted() {
        this.completedTasks++;
        Log.d(TAG, "taskCompleted: "+completedTasks+" / "+totalTasks);
        // The message is sent when the finished count first equals the started count, that is,
        // once the last started request has been stored.
        if (completedTasks == totalTasks) {
            Log.d(TAG, "taskCompleted: completed. calling handler");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Built with the no-argument constructor when the object is created, so it handles messages on
     * the constructing thread's Looper; SpatialDownloader must be constructed on a thread that has
     * one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the value sent by taskCompleted, triggers the finishing step.
            if (msg.what == 1) {
                Log.d(TAG, "handleMessage: Process done!!");


                Realm realm = Realm.getDefaultInstance();
                RealmResults<VTRegionType> results = realm.where(VTRegionType.class).findAll();
                if (results.size()==0) {
                    Log.e(TAG, "handleMessage: No region types found");
                    // With no region types stored, the Realm file is not copied.
                    realm.close();
                } else {
                    Log.d(TAG, "handleMessage: Found "+results.size()+" region types");
                    for (VTRegionType rt : results) {
                        Log.d(TAG, "  >> "+rt.getShortname()+" - "+ rt.getTypeid());
                    }

                    // Closed after the loop because the RealmResults are read through this
                    // instance, and before moveRealmFiles, which opens its own.
                    realm.close();


                    moveRealmFiles();
                }
            }
        }
    };

    /**
     * Copies rather than moves: the Realm file stays in place, and a duplicate named
     * species_list_copy.realm is written to the app's external files directory, replacing any
     * earlier copy.
     */
    private void moveRealmFiles() {
        Log.d(TAG, "handleMessage: Copying file");
        Realm realm = Realm.getDefaultInstance();
        File rf = new File(realm.getPath());
        File df = new File(context.getExternalFilesDir(null), "species_list_copy.realm");
        // The instance is needed only for its path; it is closed before the byte copy starts.
        realm.close();

        try {
            Log.d(TAG, "moveRealmFiles: about to copy");
            copy(rf, df);
            Log.d(TAG, "moveRealmFiles: copy done");
            Log.d(TAG, "moveRealmFiles: copied to: " + df.getAbsolutePath());

        } catch (IOException e) {
            // A failed copy is only printed; nothing is rethrown to the handler.
            e.printStackTrace();
        }
    }

    /**
     * Streams bytes from src to dst in 1024-byte chunks; FileOutputStream truncates dst first, and
     * both streams are closed in finally even when a read or write throws.
     */
    private void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        try {
            // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
            // never returns 0.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

}
