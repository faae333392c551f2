package org.jalbenex.android.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.jalbenex.android.R;

/**
 * Helpers of the other version's screens (ui/). The text, language and analytics helpers are
 * Helper's; loadFragment opens a screen in ui.MolActivity's container.
 */
public class Utils {

    public static String capitalizeFully(String arg) {
        return Helper.capitalizeFully(arg);
    }

    public static String getDefaultText(Context ctx, String text, String defaultText) {
        return Helper.getDefaultText(ctx, text, defaultText);
    }

    public static void setAppLanguage(Context ctx, String languageCode) {
        Helper.setAppLanguage(ctx, languageCode);
    }

    public static void sendEvent(FragmentActivity activity, String category, String action,
                                 String label) {
        Helper.sendEvent(activity, category, action, label);
    }

    public static void sendSpeciesEvent(FragmentActivity activity, String action, String label) {
        Helper.sendSpeciesEvent(activity, action, label);
    }

    public static void sendUserEvent(FragmentActivity activity, String action, String label) {
        Helper.sendUserEvent(activity, action, label);
    }

    public static void sendLocationEvent(FragmentActivity activity, String action, String label) {
        Helper.sendLocationEvent(activity, action, label);
    }

    /**
     * Replaces the screen in R.id.container with the fragment under the tag, on the back stack, so
     * Back returns to the screen before it (ui.MolActivity restores the drawer indicator once the
     * back stack is empty).
     */
    public static void loadFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
