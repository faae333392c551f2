// Stand-in for Google Play services' older GooglePlayServicesUtil: the static form of the
// availability checks in GoogleApiAvailability.
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public final class GooglePlayServicesUtil {

    private static final String TAG = "GooglePlayServicesUtil";

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /**
     * Posts the notification that asks the user to fix a services error. The services here never
     * report one, so the error is only logged.
     */
    public static void showErrorNotification(int errorCode, Context context) {
        Log.w(TAG, "Google Play services error " + errorCode);
    }
}
