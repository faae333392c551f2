// Stand-in for Fabric: starts the given kits (here Crashlytics) once per process. The crash
// reporting service is not here, so the kits are recorded and their start is logged.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static final String TAG = "Fabric";
    private static Fabric sSingleton;

    private final Map<Class<? extends Kit>, Kit> mKits = new LinkedHashMap<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sSingleton == null) {
            sSingleton = new Fabric();
            for (Kit kit : kits) {
                sSingleton.mKits.put(kit.getClass(), kit);
                Log.i(TAG, "Initializing " + kit.getIdentifier() + " [Version: "
                        + kit.getVersion() + "] for " + context.getPackageName());
            }
        }
        return sSingleton;
    }

    /**
     * The started kit of the given class, or null.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return sSingleton == null ? null : type.cast(sSingleton.mKits.get(type));
    }
}
