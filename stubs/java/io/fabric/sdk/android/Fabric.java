// Stand-in for Fabric: starts the given kits (here Crashlytics). The crash reporting service is
// not here, so starting a kit only logs it.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "Initializing " + kit.getIdentifier() + " [Version: "
                    + kit.getVersion() + "] for " + context.getPackageName());
        }
        return new Fabric();
    }
}
