/*
 * Hosts the region lists in tabs backed by RegionFragmentPagerAdapter and can refresh the region
 * list through DownloadService. updateRegions uses the static MolState.regionsDownloading as a
 * flag, so a second refresh is not started while one is flagged as running. A please-wait dialog
 * covers the screen until the service's ResultReceiver reports either outcome, which clears the
 * flag.
 */
package org.jalbenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;

import org.jalbenex.android.R;
import org.jalbenex.android.adapter.RegionFragmentPagerAdapter;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;

public class RegionsActivity extends BaseActivity {

    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "Hello from RegionsActivity");

        setContentView(R.layout.activity_results_tabs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.mToolbar = toolbar;

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new RegionFragmentPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs take their titles and count from the pager's adapter.
        tabLayout.setupWithViewPager(pager);

        this.setTitle(R.string.main_menu_offline_areas);
    }

    /**
     * Does nothing while the flag is set. The receiver's Handler is bound to the calling thread's
     * looper, and both result branches clear the flag and dismiss the dialog.
     */
    public void updateRegions() {
        if (!MolState.regionsDownloading) {
            setupProgressDialog();
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            Intent downloadIntent = new Intent(this, DownloadService.class);
            downloadIntent.putExtra("receiver", new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == Activity.RESULT_OK) {
                        MolState.regionsDownloading = false;
                        mProgressDialog.dismiss();
                        Log.d(TAG, "DOWNLOAD COMPLETED OK");
                    } else {
                        MolState.regionsDownloading = false;
                        mProgressDialog.dismiss();
                        Log.e(TAG, "DOWNLOAD ERROR");
                    }
                }
            });
            Log.d(TAG, "Updating region list caching in background");
            // Set before the service starts, so a call arriving in between is ignored.
            MolState.regionsDownloading = true;
            startService(downloadIntent);
        }

    }

    /**
     * Built once; every refresh reuses the same non-cancelable dialog.
     */
    private void setupProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new SimpleDialog(this, R.style.SimpleDialogLight);
            mProgressDialog.title(R.string.message_please_wait)
                    .cancelable(false)
                    .contentView(R.layout.layout_progress);
        }

    }

}
