// Stand-in for Google Play services' analytics Tracker: sends hits to the analytics service.
// There is no such service here, so each hit (the tracker's own fields plus the hit's) is only
// logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final Map<String, String> mFields = new HashMap<>();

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
    }
}
