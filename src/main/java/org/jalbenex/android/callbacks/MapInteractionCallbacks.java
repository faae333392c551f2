/*
 * Declares the callback through which a map touch is reported to a listener, carrying a Uri.
 */
package org.jalbenex.android.callbacks;

import android.net.Uri;

public interface MapInteractionCallbacks {
    public void onMapTouched(Uri uri);
}
