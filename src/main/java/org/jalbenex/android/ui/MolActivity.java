/*
 * Hosts the app's main screen: a toolbar and navigation drawer whose selections swap screens in
 * one shared container, plus a feedback flow that turns the current screen into an image. onCreate
 * copies saved preferences into the static MolState before inflating the layout, then wires the
 * drawer to the toolbar. Each drawer selection clears the back stack and shows either a support
 * fragment or a platform settings fragment, while mMainFragment decides whether the home button
 * opens the drawer or acts as back. The issue menu item captures the screen, overlaying a map
 * snapshot when the map or feedback screen is visible, saves it as a JPEG and opens IssueActivity
 * with its path.
 */
package org.jalbenex.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.IssueActivity;
import org.jalbenex.android.callbacks.MapSnapshotReadyCallback;
import org.jalbenex.android.callbacks.NavigationDrawerCallbacks;
import org.jalbenex.android.model.User;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity with navigation drawer. Also handles navigation etc.
 */
public class MolActivity extends ActionBarActivity 
    implements NavigationDrawerCallbacks, MapSnapshotReadyCallback {

    /**
     * Looked up from the layout in onCreate; most methods below dereference it without a check, so
     * they rely on onCreate having run.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    /**
     * Index of the last drawer item handled; -1 means none yet, which lets the first selection
     * pass the repeat check and gives the first map screen a false home-button flag.
     */
    private int mSelectedMenuIndex = -1;
    /**
     * True while a top-level screen is showing, so home opens the drawer; updateToolbarState sets
     * it false, making home act as back until the back stack empties or a drawer item is chosen.
     */
    private boolean mMainFragment = true;
    /**
     * Which screen an issue capture started from: 0 neither, 1 map, 2 feedback; onSnapshotReady
     * reads it to pick how far down to draw the map.
     */
    private int mMapOrFeedbackFragment = 0;
    /**
     * True until the first drawer selection finishes, so that first selection leaves the drawer
     * indicator untouched.
     */
    private boolean mInitialMenuSelection = true;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so MolState and the app language are set before the layout
        // and its fragments are created.
        setupState();
        setContentView(R.layout.activity_mol);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
            R.id.navigation_drawer,
            (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar
        );
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Clicking the current selection has no effect
        if (mSelectedMenuIndex == position && position > -1) {
            return;
        }

        // A negative position never returns early above; it is mapped to 0 below and still builds
        // a fresh map screen.
        Fragment fragment = null;
        String fragmentTag = "map";
        boolean doSettings = false;

        if(position < 0) {
            position = 0; // set default
        }

        // Example: on the first selection mSelectedMenuIndex is -1, so position 0 builds a map
        // with flags (true, false); choosing 0 again later after another item gives (true, true).
        switch (position) {
            case 0:
                fragment = MolMapFragment.newInstance(true,
                        mSelectedMenuIndex > -1); // set home button state
                fragmentTag = "map";
                break;
            case 1:
                fragment = MolMapFragment.newInstance(false, false);
                fragmentTag = "map";
                break;
            case 2:
                fragment = new SpeciesSearchFragment();
                fragmentTag = "searchspecies";
                break;
            case 3:
                fragment = new MyRecordsFragment();
                fragmentTag = "myrecords";
                break;
            // Case 4 has no break, so it falls into the default branch: fragment becomes a map
            // instance and the tag "map", but with doSettings true the else branch below discards
            // that instance and adds SettingsFragment under the "map" tag.
            case 4:
                doSettings = true;
            // Any position above 4 lands here and shows the map with both flags false.
            default:
                // go to map as fallback
                fragment = MolMapFragment.newInstance(false, false);
                fragmentTag = "map";
                break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Menu click clears back stack - always
        clearBackStack();

        // The two fragment managers share the container, and neither's replace removes the
        // other's fragment, so the screen that is left is removed from its own manager.
        if (!doSettings && fragment != null) {
            android.app.Fragment settings = getFragmentManager().findFragmentById(R.id.container);
            if (settings != null) {
                getFragmentManager().beginTransaction().remove(settings).commit();
            }
            fragmentManager.beginTransaction().replace(R.id.container, fragment, fragmentTag).commit();
        } else {
            Fragment current = fragmentManager.findFragmentById(R.id.container);
            if (current != null) {
                fragmentManager.beginTransaction().remove(current).commit();
            }
            // SettingsFragment goes through the platform FragmentManager rather than the support
            // one, which is why the support fragment in the container is removed first.
            getFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment(), fragmentTag).commit();
        }

        // The back stack was just cleared, so whatever was chosen is a top-level screen.
        mMainFragment = true;
        mSelectedMenuIndex = position;
        if(!mInitialMenuSelection) {
            mNavigationDrawerFragment.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        }
        mInitialMenuSelection = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open the activity's own items are not inflated, so the issue item is
        // unavailable then.
        boolean res = true;
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.mol, menu);
        } else {
            res = super.onCreateOptionsMenu(menu);
        }
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if(!mMainFragment) { // not main fragment
                onBackPressed();
            } else {
                // Delegating to the drawer fragment lets its toggle open or close the drawer from
                // the home button.
                result = mNavigationDrawerFragment.onOptionsItemSelected(item);
            }
        } else if (id == R.id.menu_issue) {
            boolean isMapScreen = false, isFeedbackScreen = false;
            MolMapFragment map = (MolMapFragment) getSupportFragmentManager()
                    .findFragmentByTag("map");
            FeedbackFragment feed = (FeedbackFragment) getSupportFragmentManager()
                    .findFragmentByTag("feedback");

            // Reset on every capture so a value left from an earlier capture cannot change the map
            // offset.
            mMapOrFeedbackFragment = 0;

            if (map != null && map.isVisible()) {
                isMapScreen = true;
                mMapOrFeedbackFragment = 1;
            }

            // When both screens report visible, the map check wins because isMapScreen is tested
            // first.
            if (!isMapScreen && feed!= null && feed.isVisible()) {
                // feedback screen is open
                isFeedbackScreen= true;
                // also map screenshot
                mMapOrFeedbackFragment = 2;
            }

            // Passing this as the callback means the snapshot returns through onSnapshotReady,
            // which stitches it onto the screen capture.
            if (isMapScreen) {
                map.doSnapshot(this, null);
            } else if (isFeedbackScreen) {
                feed.doSnapshot(this, null);
            } else {
                // With neither screen visible no map snapshot is needed, so the plain capture is
                // saved and sent right away.
                takeScreenshot();
            }
            result = super.onOptionsItemSelected(item);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only when it is closed does back pop a fragment
        // or leave the activity.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }

        // Checked after the pop so that leaving the last pushed screen restores the drawer
        // indicator and top-level home behaviour.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // back is at top level
            mMainFragment = true;
            mNavigationDrawerFragment.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toggle's indicator match whether the drawer is open.
        mNavigationDrawerFragment.getActionBarDrawerToggle().syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.sendUserEvent(this, "Application", "Start");
    }

    /**
     * Pops up to and including the first entry in one immediate call, so the whole stack is gone
     * before the caller's next transaction; with three entries, popping entry 0 inclusive removes
     * all three.
     */
    private void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStackImmediate(first.getId(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void updateNavigationMenu() {
        // refresh the drawer menu entries
        mNavigationDrawerFragment.updateNavigationMenu(true);
    }

    /**
     * Switches the toolbar to an up arrow for a pushed screen; with mMainFragment false, home then
     * calls onBackPressed instead of opening the drawer.
     */
    public void updateToolbarState() {
        mNavigationDrawerFragment.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        mNavigationDrawerFragment.getActionBarDrawerToggle().setHomeAsUpIndicator(
                getDrawerToggleDelegate().getThemeUpIndicator());
        setSupportActionBar(mToolbar);
        mMainFragment = false;
    }

    public void updateToolbarColor(int color) {
        // Does nothing if the toolbar has not been set yet by onCreate.
        if(mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }

    public void resetToolbarColor() {
        updateToolbarColor(getResources().getColor(R.color.mol_green));
    }

    private void setupState() {
        // forward shared preferences to runtime state
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every start, so MolState.android_id always reflects this device's
        // Settings.Secure value.
        MolState.android_id = Settings.Secure.getString(getApplicationContext().
                getContentResolver(), Settings.Secure.ANDROID_ID);
        MolState.locale = sp.getString("pref_language", "en");
        MolState.userEmail = sp.getString("pref_auth_user_id", "");
        Utils.setAppLanguage(this, MolState.locale);

        // A User is built only when a stored email exists; otherwise MolState.user is left as it
        // was, and a missing user_id reads as -1.
        if(!TextUtils.isEmpty(MolState.userEmail)) {
            User user = new User();
            user.setUserId(sp.getInt("user_id", -1));
            user.setFirstname(sp.getString("user_firstname", ""));
            user.setLastname(sp.getString("user_lastname", ""));
            user.setToken(sp.getString("user_token", ""));
            user.setEmail(sp.getString("user_email", ""));
            MolState.user = user;
        }
    }

    private enum ActionDrawableState {
        BURGER, ARROW
    }

    /**
     * With animate, BURGER runs the drawer offset from 0 to 1 and ARROW from 1 to 0 over 300 ms,
     * and below API 11 nothing happens; without animate, BURGER snaps to the closed state and
     * ARROW to the opened state.
     */
    private static void toggleActionBarIcon(ActionDrawableState state,
            final ActionBarDrawerToggle toggle,
            boolean animate) {
        if (animate) {
            float start = state == ActionDrawableState.BURGER ? 0f : 1f;
            float end = Math.abs(start - 1);
            if (Build.VERSION.SDK_INT >= 11) {
                ValueAnimator offsetAnimator = ValueAnimator.ofFloat(start, end);
                offsetAnimator.setDuration(300);
                offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float offset = (Float) animation.getAnimatedValue();
                        toggle.onDrawerSlide(null, offset);
                    }
                });
                offsetAnimator.start();
            }
        } else {
            if (state == ActionDrawableState.BURGER) {
                toggle.onDrawerClosed(null);
            } else {
                toggle.onDrawerOpened(null);
            }
        }
    }

    public void takeScreenshot() {
        View rootView = findViewById(android.R.id.content);
        // Taking the root view captures the whole window, toolbar included, not just the content
        // area.
        rootView = rootView.getRootView();
        rootView.setDrawingCacheEnabled(true);
        // The copy keeps its pixels after the drawing cache is turned off and destroyed on the
        // next lines.
        Bitmap bm = rootView.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
        rootView.setDrawingCacheEnabled(false);
        rootView.destroyDrawingCache();
        saveBitmap(bm);
    }

    public void saveBitmap(Bitmap bitmap) {
		// A fixed file name on the external storage root, so each capture overwrites the previous
		// one.
		File imagePath = new File(Environment.getExternalStorageDirectory() + "/mol_feedback.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            // JPEG at quality 70; IssueActivity is launched only after the write and close
            // succeed, and on an exception the trace is printed and no activity starts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
            loadFeedback(imagePath.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace(System.out);
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    @Override
    public void onSnapshotReady(Bitmap map) {
        System.out.println("OnSnapShotReady");
        try {
            View rootView = findViewById(android.R.id.content);
            rootView = rootView.getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap screen = rootView.getDrawingCache(true);
            // The overlay matches the screen capture's size and config, so any part of the map
            // reaching past the bottom edge is clipped.
            Bitmap bmOverlay = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), screen.getConfig());

            // Example: with an action bar of 168 px the map starts at 168 + 75 = 243 px down, and
            // on the feedback screen the list item image size is added on top.
            int dimen = getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
            dimen += 75 /* little offset for padding */;
            if (mMapOrFeedbackFragment == 2) {
                dimen += getResources().getDimensionPixelOffset(R.dimen.list_item_image_size_md);
            }

            Paint pa = new Paint();
            // With DST_ATOP, inside the map's rectangle the already drawn screen pixels stay
            // wherever they are opaque, and the map fills only where the screen capture is
            // transparent.
            pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(screen, 0, 0, null);

            // Draw map shifted below the action bar
            Matrix matrix = new Matrix();
            matrix.setTranslate(0f, dimen);
            canvas.drawBitmap(map, matrix, pa);

            rootView.setDrawingCacheEnabled(false);
            rootView.destroyDrawingCache();

            // save stitched image
            saveBitmap(bmOverlay);

        } catch(Exception e) {
            // Any failure in stitching falls back to a plain capture, so the user still gets an
            // image without the map.
            System.out.println("Error saving bitmap with map");
            takeScreenshot();
        }
    }

    private void loadFeedback(String imagePath) {
        // An empty path starts nothing; otherwise the absolute file path is passed to
        // IssueActivity as an extra.
        if(!TextUtils.isEmpty(imagePath)) {
            Intent i = new Intent(this, IssueActivity.class);
            i.putExtra(IssueActivity.EXTRA_IMAGE_FILENAME, imagePath);
            startActivity(i);
        }
    }
}
