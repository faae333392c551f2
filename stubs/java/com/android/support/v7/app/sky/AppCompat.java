// Stand-in for an outside SDK's hook, com.android.support.v7.app.sky.AppCompat, which the intro
// screen calls once as it starts. The SDK is not available and the app needs nothing from it, so
// the hook does nothing.
package com.android.support.v7.app.sky;

import android.app.Activity;

public final class AppCompat {

    private AppCompat() {
    }

    public static void onTrimMemory(Activity activity) {
    }
}
