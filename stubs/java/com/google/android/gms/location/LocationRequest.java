// Stand-in for Google Play services' LocationRequest: how often and how precisely a caller wants
// location updates.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private static final long DEFAULT_INTERVAL = 60 * 60 * 1000;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = DEFAULT_INTERVAL;
    private long mFastestInterval = DEFAULT_INTERVAL / 6;
    private boolean mExplicitFastestInterval;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Until a fastest interval is set, it follows the interval (a sixth of it).
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        if (!mExplicitFastestInterval) {
            mFastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        mExplicitFastestInterval = true;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }

    public int getPriority() {
        return mPriority;
    }
}
