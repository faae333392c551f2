package org.jalbenex.android.callbacks;

/**
 * Implemented by the host of the navigation drawer to receive item selections.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
}
