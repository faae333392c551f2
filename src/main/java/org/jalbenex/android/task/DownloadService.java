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
 * Started-only service. Each start runs one download and reports its outcome to that caller's
 * ResultReceiver; the service stops itself when every download has reported.
 */
public class DownloadService extends Service {

    public static final String TAG = "DownloadService";
    public static final String BUNDLED_RECEIVER_KEY = "receiver";
    private HandlerThread thread;
    // Downloads not yet reported, and the id of the latest start.
    private int running;
    private int lastStartId;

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

        // Each start keeps its own receiver, so each caller hears of its own download.
        final ResultReceiver receiver = extras.getParcelable(BUNDLED_RECEIVER_KEY);
        String regionId = extras.getString("regionId", null);
        String[] taxaIds = extras.getStringArray("selectedTaxa");

        synchronized (this) {
            running++;
            lastStartId = startId;
        }
        RegionsDownloadManager rdm = new RegionsDownloadManager(getApplicationContext(), thread.getLooper());
        rdm.start(new RegionsDownloadManager.DownloadCallback() {
            @Override
            public void onDownloadSuccess(Intent data) {
                DownloadService.this.onDownloadSuccess(receiver, data);
            }

            @Override
            public void onDownloadFailure() {
                DownloadService.this.onDownloadFailure(receiver);
            }
        }, regionId, taxaIds);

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

    public void onDownloadSuccess(ResultReceiver receiver, Intent extras) {
        receiver.send(Activity.RESULT_OK, extras.getExtras());
        stopWhenAllReported();
    }

    public void onDownloadFailure(ResultReceiver receiver) {
        receiver.send(Activity.RESULT_CANCELED, null);
        stopWhenAllReported();
    }

    // With the latest start's id, a start that the system has taken but not yet handed on keeps
    // the service running.
    private synchronized void stopWhenAllReported() {
        if (--running == 0) {
            stopSelf(lastStartId);
        }
    }
}
