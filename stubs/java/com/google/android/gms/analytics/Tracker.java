// Stand-in for Google Play services' analytics Tracker: sends hits to the analytics service.
// There is no such service here, so each hit (the tracker's own fields plus the hit's) is logged
// and the last hits are kept in memory.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";
    private static final int KEPT_HITS = 100;

    private final Map<String, String> mFields = new HashMap<>();
    private final LinkedList<Map<String, String>> mSentHits = new LinkedList<>();

    Tracker(String trackingId) {
        mFields.put("&tid", trackingId);
    }

    /**
     * Sets the screen name sent with later hits.
     */
    public void setScreenName(String screenName) {
        mFields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        Log.i(TAG, "Hit: " + hit);
        synchronized (mSentHits) {
            mSentHits.add(hit);
            if (mSentHits.size() > KEPT_HITS) {
                mSentHits.removeFirst();
            }
        }
    }

    /**
     * The last hits sent, oldest first.
     */
    public List<Map<String, String>> getSentHits() {
        synchronized (mSentHits) {
            return new ArrayList<>(mSentHits);
        }
    }
}
