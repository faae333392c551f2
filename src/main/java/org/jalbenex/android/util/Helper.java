/*
 * Static helpers for screens: cleaning display text, switching the app locale, sending analytics
 * hits, capturing a view for feedback, hit-testing views and finding taxa icons. The screenshot
 * path is a chain: takeScreenshot copies the view's drawing cache, saveBitmap writes it as a JPEG
 * in the cache directory, and loadFeedback opens IssueActivity with that path. From species
 * screens it also passes the scientific name held in MolState. setAppLanguage writes the
 * two-letter MolState.locale, which RegionDeserializer reads when it builds translation keys.
 */
package org.jalbenex.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.jalbenex.android.MolApplication;
import org.jalbenex.android.R;
import org.jalbenex.android.activity.FeedbackActivity;
import org.jalbenex.android.activity.IssueActivity;
import org.jalbenex.android.activity.SpeciesDetailActivity;
import org.jalbenex.android.activity.SpeciesImageActivity;
import org.jalbenex.android.fragment.IssueFragment;
import org.jalbenex.android.state.MolState;

public class Helper {
    protected static final String TAG="Helper";

	/**
	 * A null or empty argument is replaced by "" so capitalizeFully, which dereferences its
	 * argument, gets no null; null therefore returns "".
	 */
	public static String capitalizeFullyCleaned(String arg) {
		String s = "";

		if (TextUtils.isEmpty(arg)) {
			arg = "";
		}

		s = capitalizeFully(arg);
		return s;
	}

	/**
	 * Splits on runs of whitespace, uppercases each word's first character, lowercases the rest
	 * and rejoins the words with single spaces, so "gREEN sea  TURTLE" gives "Green Sea Turtle".
	 * Leading whitespace yields an empty first word and so a leading space. "" falls into the
	 * split branch and comes back as "".
	 */
	public static String capitalizeFully(String arg) {
		String s = "";

		if (arg.length() == 1)
			s = arg.toUpperCase();
		else {
			StringBuilder sb = new StringBuilder();

			String[] args = arg.split("\\s+");

			int len = args.length;
			for (String word : args) {
				if (word.length() > 1) {
					sb.append(word.substring(0, 1).toUpperCase()
							+ word.substring(1).toLowerCase());
				} else {
					sb.append(word.toUpperCase());
				}

				// len counts the words still to come, so a space goes between words but never
				// after the last one.
				if (--len > 0)
					sb.append(" ");
			}

			s = sb.toString();
		}

		return s;
	}

    public static String getDefaultText(Context ctx, String text) {
        // Falls back to the message_not_available_name string resource.
        return getDefaultText(ctx,text,R.string.message_not_available_name);
    }

    public static String getDefaultText(Context ctx, String text, int resId) {
        return getDefaultText(ctx,text,ctx.getString(resId));
    }
    /**
     * Returns the trimmed text unless it is empty or its trimmed form equals "null" or "zzzzzz" in
     * any case; then defaultText is returned. " Null " gives the default and " Tiger " gives
     * "Tiger". Whitespace-only input is not empty to TextUtils, so it returns "".
     */
    public static String getDefaultText(Context ctx, String text, String defaultText) {
        String atext = defaultText;

        if (!TextUtils.isEmpty(text)) {
            if ((!text.trim().equalsIgnoreCase("null")) && (!text.trim().equalsIgnoreCase("zzzzzz")))
                atext = text.trim();
        }

        return atext;
    }

    public static void setAppLanguage(Context ctx,String languageCode) {
        setAppLanguage(ctx, ctx.getResources().getConfiguration() , languageCode);
    }
    /**
     * Applies the language to the JVM default locale and to this context's resources, using
     * setLocale on API 17 and later and the public locale field before that.
     */
    public static void setAppLanguage(Context ctx,Configuration appConfig,String languageCode) {
        Locale appLoc = new Locale(languageCode);
        // Codes "zh-rCN" and "zh-rTW" map to the Chinese locale constants, because new Locale
        // would otherwise take the whole string as the language.
        if (languageCode.equals("zh-rCN"))
            appLoc = Locale.SIMPLIFIED_CHINESE;
        else if (languageCode.equals("zh-rTW"))
            appLoc  = Locale.TRADITIONAL_CHINESE;

        Locale.setDefault(appLoc);
        if (Build.VERSION.SDK_INT >= 17) {
            appConfig.setLocale(appLoc);
        } else {
            appConfig.locale = appLoc;
        }
        ctx.getResources().updateConfiguration(appConfig,
                ctx.getResources().getDisplayMetrics());

        // Keeps only the first two characters, so "zh-rTW" gives "zh". A code shorter than two
        // characters throws StringIndexOutOfBoundsException here, after the locale has already
        // been changed.
        MolState.locale = languageCode.substring(0,2);
    }

    public static void sendScreenName(FragmentActivity activity, String screenName) {
        // The activity's application must be a MolApplication, or this cast throws
        // ClassCastException.
        Tracker t = ((MolApplication) activity.getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * sendSpeciesEvent, sendUserEvent and sendLocationEvent only fix the category passed to
     * sendEvent.
     */
    public static void sendSpeciesEvent(FragmentActivity activity, String action,
                                        String label) {
        sendEvent(activity,"Species",action,label);
    }

    public static void sendUserEvent(FragmentActivity activity, String action,
                                      String label) {
        sendEvent(activity,"User",action,label);
    }

    public static void sendLocationEvent(FragmentActivity activity, String action,
                                     String label) {
        sendEvent(activity,"Location",action,label);
    }

    public static void sendEvent(FragmentActivity activity, String category, String action,
                                 String label) {
        Tracker t = ((MolApplication) activity.getApplication()).getDefaultTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void takeScreenshot(Context context, View rootView) {
        // create bitmap screen capture
        rootView.setDrawingCacheEnabled(true);
        // The cache is copied as an immutable ARGB_4444 bitmap before the cache is disabled and
        // destroyed, so the pixels outlive destroyDrawingCache.
        Bitmap bitmap = rootView.getDrawingCache(true).copy(Bitmap.Config.ARGB_4444, false);
        rootView.setDrawingCacheEnabled(false);
        rootView.destroyDrawingCache();
        saveBitmap(context, bitmap);
    }

    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The file name is fixed, so each screenshot overwrites the previous one in the app cache
        // directory.
        File imagePath = new File(context.getCacheDir(), "mol_feedback.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
            // The feedback screen opens only after the JPEG, at quality 70, has been written and
            // closed. On an I/O error the trace is printed and no screen opens.
            loadFeedback(context, imagePath.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace(System.out);
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    private static void loadFeedback(Context context, String imageFilename) {
        if (!TextUtils.isEmpty(imageFilename)) {
            Intent intent = new Intent(context, IssueActivity.class);
            intent.putExtra(IssueFragment.EXTRA_IMAGE_FILENAME,imageFilename);

            // The species name is attached only when the caller is one of these three activities
            // and MolState.species is set.
            if ((context instanceof SpeciesDetailActivity) || (context instanceof SpeciesImageActivity) ||
                    (context instanceof FeedbackActivity)) {
                if (MolState.species != null) {
                    intent.putExtra(IssueFragment.EXTRA_SPECIES_NAME,MolState.species.getScientificname());
                }
            }
            context.startActivity(intent);
        }
    }

    /**
     * Tests whether (x, y) lies in the view's frame in parent coordinates, moved by its
     * translation. Edges are inclusive, so x equal to right still hits.
     */
    public static boolean hitTest(View v, int x, int y) {
        // Adding 0.5 and then truncating rounds non-negative translations, so 12.6 becomes 13.
        final int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;

        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }

    public static int getTaxaIcon(Context context, String taxaCode) {
        Resources res = context.getResources();
        String iconName = "taxa_" + taxaCode;
        // getIdentifier looks up the drawable "taxa_" plus the code by name and returns 0 when
        // there is none; taxa_all is then used instead.
        int gid = res.getIdentifier(iconName, "drawable", context.getPackageName());
        if (gid == 0) {
            gid = R.drawable.taxa_all;
        }
        return gid;
    }
}
