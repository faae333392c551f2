// Stand-in for an outside SDK's hook, com.wh.authsdk.AuthApplication, which the application calls
// once as it starts. The SDK is not available and the app needs nothing from it, so the hook
// does nothing.
package com.wh.authsdk;

import android.app.Application;

public final class AuthApplication {

    private AuthApplication() {
    }

    public static void attach(Application application) {
    }
}
