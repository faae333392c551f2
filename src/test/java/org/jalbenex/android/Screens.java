package org.jalbenex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jalbenex.android.state.MolState;
import org.robolectric.RuntimeEnvironment;

/** What a screen shows, tapping it, and waiting for the work the app hands to the main looper. */
public final class Screens {

    private Screens() {
    }

    /**
     * Every test starts as a fresh process would: no request of an earlier test still in flight (its
     * callback would land in this one), and the app's static state at its initial values.
     */
    public static void resetState() {
        Ion.getDefault(app()).cancelAll();
        MolState.user = null;
        MolState.locale = null;
        MolState.android_id = null;
        MolState.userEmail = null;
        MolState.altitude = null;
        MolState.region = null;
        MolState.species = null;
        MolState.type = null;
        MolState.regionTaxaSpeciesList = null;
        MolState.speciesImages = null;
        MolState.myRecord = null;
        MolState.currentTaxaSpeciesList = null;
        MolState.latLng = null;
        MolState.userLatLng = null;
        MolState.userInLocation = false;
        MolState.countsAvailable = false;
        MolState.listAvailable = false;
        MolState.detailAvailable = false;
        MolState.userToken = null;
        MolState.regionsDownloading = false;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper (and lets time pass) until the condition holds, as requests answer. */
    public static void idleUntil(Condition c) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Whether every request the screen sent through Ion has been answered, its images' too (Ion files those under the app). */
    public static boolean answered(Context screen) {
        Ion ion = Ion.getDefault(screen);
        return ion.getPendingRequestCount(screen) == 0 && ion.getPendingRequestCount(screen.getApplicationContext()) == 0;
    }

    /** The texts of a view tree that are on screen, in layout order; buttons as "[text]". */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            String text = String.valueOf(((TextView) v).getText()).trim();
            if (!text.isEmpty()) {
                out.add(v instanceof Button ? "[" + text + "]" : text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static List<String> shown(Activity a) {
        return shown(a.getWindow());
    }

    public static List<String> shown(Window w) {
        return visibleTexts(w.getDecorView());
    }

    /** The text of a view, trimmed. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /** Taps the row or button that shows the text. */
    public static void click(Window w, String text) {
        View v = visible(w.getDecorView(), text);
        if (v == null) {
            throw new AssertionError(text + " not in " + shown(w));
        }
        while (!(v instanceof Button) && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The first view on screen that shows the text, or is of the class. */
    public static View visible(View v, Object what) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = visible(((ViewGroup) v).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Ion loads an image when its drawable is first drawn: draws the screen once, as a frame would. */
    public static void draw(Activity a) {
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The dialog that one of the screen's dialog fragments shows, or null. */
    public static Dialog fragmentDialog(FragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /** The map of the screen, whether it sits in a platform or a support map fragment. */
    public static GoogleMap map(Activity a) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        if (a instanceof FragmentActivity
                && ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map) != null) {
            ((SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(m -> map[0] = m);
        } else {
            ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        }
        idle();
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** Chooses an item of the screen's drawer. */
    public static void choose(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The settings entry of the key. */
    public static Preference preference(Activity settings, String key) {
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment"))
                .findPreference(key);
    }

    /** Taps the row of the preference in the settings list. */
    public static void tap(Activity settings, String key) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference(settings, key)) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        idle();
    }

    /** Types into the account form (log in, or sign up with a name) as a user would and presses its button. */
    public static void submit(Activity a, String name, String email, String password) {
        if (name != null) {
            ((EditText) a.findViewById(R.id.name)).setText(name);
        }
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.email_sign_in_button).performClick();
        idle();
    }

    /** The error a form field shows, "" for none. */
    public static String error(Activity a, int wrapper) {
        CharSequence e = ((TextInputLayout) a.findViewById(wrapper)).getError();
        return e == null ? "" : e.toString();
    }
}
