/*
 * Feedback screen hosting a single FeedbackFragment. The issue menu item asks the fragment for a
 * map snapshot; when it arrives, onSnapshotReady draws it onto a screenshot of the whole window
 * and hands the composite to Helper.saveBitmap, falling back to takeScreenshot if anything throws.
 */
package org.jalbenex.android.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import org.jalbenex.android.R;
import org.jalbenex.android.callback.MapSnapshotReadyCallback;
import org.jalbenex.android.fragment.FeedbackFragment;
import org.jalbenex.android.util.Helper;

public class FeedbackActivity extends BaseActivity implements MapSnapshotReadyCallback {

    protected static final String TAG = "FeedbackActivity";

    private FeedbackFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Hello from FeedbackActivity");

        // Looking the fragment up by tag first reuses the one the fragment manager restored after
        // recreation instead of adding a second copy.
        fragment = (FeedbackFragment) getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
        if (fragment == null) {
            fragment = new FeedbackFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "FeedbackFragment").commit();
        }

        setTitle(R.string.feedback_title);
        setToolbarCloseNavigationIcon();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        int id = item.getItemId();
        switch (id) {
            case R.id.menu_issue:
                // async task finishes in the onSnapshotReady callback
                fragment.getMapScreenshot(this);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onSnapshotReady(Bitmap mapImage) {

        Log.d(TAG,"onSnapshotReady");
        try {
            View v1 = this.findViewById(android.R.id.content).getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap appImage = v1.getDrawingCache(true);

            // A blank bitmap with the window's size and pixel format is the canvas for the
            // composite.
            Bitmap bmOverlay = Bitmap.createBitmap(appImage.getWidth(), appImage.getHeight(), appImage.getConfig());

            // Vertical offset of the map in pixels: toolbar height plus 85 plus 185, so a
            // 168-pixel toolbar puts the map's top edge at 438.
            float mapY = getToolbar().getMeasuredHeight();
            mapY += 85; // height of the thumbnail control
            mapY += 185; // height of the colour bar in the post card

            Paint paint = new Paint();
            // DST_ATOP keeps the screenshot pixels already on the canvas wherever they cover the
            // map's area and lets the map show through only where the screenshot is transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(appImage, 0, 0, null);
            Matrix mapPosition = new Matrix();
            mapPosition.setTranslate(0,mapY);
            canvas.drawBitmap(mapImage, mapPosition, paint);

            // Turning the cache off and destroying it releases the screenshot bitmap the view was
            // holding.
            v1.setDrawingCacheEnabled(false);
            v1.destroyDrawingCache();

            Helper.saveBitmap(this, bmOverlay);

        } catch (Exception ex) {
            Log.e(TAG, "Error saving bitmap with map");

            // try just the normal screenshot without the map
            takeScreenshot();
        }

    }

}
