package org.jalbenex.android.task;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Started-only service. It runs one download and reports the outcome to the caller's
 * ResultReceiver, then stops itself.
 */
public class DownloadService extends Service implements RegionsDownloadManager.DownloadCallback {

    public static final String TAG = "DownloadService";
    public static final String BUNDLED_RECEIVER_KEY = "receiver";
    private ResultReceiver receiver;
    private HandlerThread thread;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate: setting up and starting thread");
        // Every start dispatches its download handler on this background looper.
        thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        Bundle extras = null;

        if (intent != null) {
            extras = intent.getExtras();
        }

        if (extras == null) {
            throw new IllegalArgumentException("DownloadService must be provided with bundled arguments.");
        }

        // Starting without a bundle or without a non-null receiver fails at once.
        if (!extras.containsKey(BUNDLED_RECEIVER_KEY) || extras.getParcelable(BUNDLED_RECEIVER_KEY) == null) {
            throw new IllegalArgumentException("DownloadService must be provided with a ResultReceiver.");
        }

        // Each start replaces the receiver, so results go to the latest caller.
        receiver = extras.getParcelable(BUNDLED_RECEIVER_KEY);
        String regionId = extras.getString("regionId", null);
        String[] taxaIds = extras.getStringArray("selectedTaxa");

        RegionsDownloadManager rdm = new RegionsDownloadManager(getApplicationContext(), thread.getLooper());
        rdm.start(this, regionId, taxaIds);

        // The system does not redeliver a null intent after killing the service.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        thread.quit();
    }

    @Override
    public void onDownloadSuccess(Intent extras) {
        receiver.send(Activity.RESULT_OK, extras.getExtras());
        // Calling stopSelf without an id stops the service even while other starts are still
        // running.
        stopSelf();
    }

    @Override
    public void onDownloadFailure() {
        receiver.send(Activity.RESULT_CANCELED, null);
        stopSelf();
    }
}
