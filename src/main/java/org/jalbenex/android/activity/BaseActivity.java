package org.jalbenex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.jalbenex.android.R;
import org.jalbenex.android.util.Helper;

/**
 * The base of every screen but the map and the intro. It shows activity_base: a toolbar set as the
 * action bar (with the Up arrow, which closes the screen), a fragment_container for the screen's
 * fragment, and the app's drawer. A drawer choice goes back to MolActivity, which replays it.
 * The menu_mol menu's menu_issue item reports an issue with a screenshot of this screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected static final String TAG = "BaseActivity";

    protected Toolbar mToolbar;

    private Toolbar mActionBarToolbar;

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.setAppLanguage(this, PreferenceManager.getDefaultSharedPreferences(this).getString("pref_language", "en"));
        setContentView(R.layout.activity_base);
    }

    /**
     * Subclasses that set a layout of their own get its toolbar set up the same way, so
     * mToolbar is always the toolbar on screen. A layout with a nav_view gets the drawer too.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            mToolbar = toolbar;
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }
    }

    /**
     * Screens that set their own layout also set its toolbar as the action bar, which
     * setContentView has already done. A second set-up of the same toolbar would find it titled
     * and keep that title for good, so it is skipped and the screen's setTitle still shows.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar == null || toolbar != mActionBarToolbar) {
            mActionBarToolbar = toolbar;
            super.setSupportActionBar(toolbar);
        }
    }

    /**
     * A drawer choice is handed to MolActivity through the extras "frombase" and "loadactivity",
     * which its onResume reads from getIntent(). CLEAR_TOP without SINGLE_TOP makes the map screen
     * start again with this intent (MolActivity has no onNewIntent, so a reused instance would
     * keep its old intent and replay nothing) and closes the screens above it.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        if (mDrawerLayout != null) {
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                        Intent intent = new Intent(BaseActivity.this, MolActivity.class);
                        intent.putExtra("frombase", true);
                        intent.putExtra("loadactivity", menuItem.getItemId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Shows a close icon instead of the Up arrow; tapping it closes the screen.
     */
    public void setToolbarCloseNavigationIcon() {
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @param color a color value, not a resource id
     */
    public void setToolbarColor(int color) {
        mToolbar.setBackgroundColor(color);
    }

    /**
     * Captures the whole window and opens IssueActivity with it (through Helper).
     */
    protected void takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        Helper.takeScreenshot(this, rootView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mol, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_issue:
                takeScreenshot();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
