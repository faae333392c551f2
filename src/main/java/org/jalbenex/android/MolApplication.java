/*
 * Sets up process-wide services once at startup: it attaches an auth library, keeps the
 * application context in a static field, starts Fabric crash reporting and installs the default
 * Realm configuration; one Google Analytics tracker is built lazily on request.
 */
package org.jalbenex.android;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.wh.authsdk.AuthApplication;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import org.jalbenex.android.util.StorageHelper;

public class MolApplication extends Application {

    protected static final String TAG = "MolApplication";
    public static Context applicationContext;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        // attach runs before super.onCreate, ahead of all other startup work.
        AuthApplication.attach(this);
        Log.i(TAG, "MOL Release mode.");
        super.onCreate();
        applicationContext = getApplicationContext();
        Fabric.with(this, new Crashlytics());
        setupRealm();
    }

    /**
     * synchronized so two threads asking at once cannot each build a tracker; later calls return
     * the cached one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.ga_tracker);
        }
        return mTracker;
    }


    private void setupRealm() {
        File sd = StorageHelper.getAppStorage(this);

        // The file species_list.realm lives in the directory StorageHelper returns; when the
        // schema no longer matches it, Realm deletes the file and starts empty instead of
        // migrating.
        RealmConfiguration.Builder realmBuilder = new RealmConfiguration.Builder(this, sd).deleteRealmIfMigrationNeeded().name("species_list.realm");
        RealmConfiguration realmConfig = realmBuilder.build();
        Realm.setDefaultConfiguration(realmConfig);
    }

}
