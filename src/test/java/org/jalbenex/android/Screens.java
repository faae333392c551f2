package org.jalbenex.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows, and waiting for the work the app hands to the main looper. */
public final class Screens {

    private Screens() {
    }

    /** The texts of a view tree that are on screen, in layout order; buttons as "[text]". */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView) {
            String text = String.valueOf(((TextView) v).getText()).trim();
            if (!text.isEmpty()) {
                out.add(v instanceof android.widget.Button ? "[" + text + "]" : text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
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
}
