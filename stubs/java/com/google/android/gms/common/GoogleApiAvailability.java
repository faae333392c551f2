// Stand-in for Google Play services' GoogleApiAvailability: tells whether the services are usable
// on the device. On this host the stand-in services are part of the app, so they are always
// present and up to date.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {

    private static final String TAG = "GoogleApiAvailability";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Shows the dialog that lets the user fix a services error. The services here never report
     * one, so there is no dialog to show for any code; returns whether a dialog was shown.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        Log.w(TAG, "No error dialog for code " + errorCode + " (request " + requestCode + ")");
        return false;
    }
}
