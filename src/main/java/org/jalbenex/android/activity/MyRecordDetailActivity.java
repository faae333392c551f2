/*
 * Shows the record held in MolState.myRecord through MyRecordDetailFragment and builds an issue
 * screenshot from it. Picking the issue menu item asks the fragment for a map snapshot and hands
 * it this activity as the callback. onSnapshotReady then lays that snapshot over a copy of the
 * current screen and saves the result. If any exception is thrown, it falls back to
 * takeScreenshot.
 */
package org.jalbenex.android.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import org.jalbenex.android.R;
import org.jalbenex.android.callback.MapSnapshotReadyCallback;
import org.jalbenex.android.fragment.MyRecordDetailFragment;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;

public class MyRecordDetailActivity extends BaseActivity implements MapSnapshotReadyCallback {

	protected static final String TAG = "MyRecordDetailActivity";

	/**
	 * Kept so the menu handler reaches the same fragment that was found by tag or newly added.
	 */
	private MyRecordDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "Hello from " + TAG);
		
		fragment = (MyRecordDetailFragment) getSupportFragmentManager().findFragmentByTag("MyRecordDetailFragment");
		if (fragment == null) {
			fragment = new MyRecordDetailFragment();

			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, fragment, "MyRecordDetailFragment").commit();
		}

		// MolState.myRecord must be set before launch. TextUtils.isEmpty treats null and "" alike,
		// so either one falls back to the scientific name.
		setTitle(TextUtils.isEmpty(MolState.myRecord.getCommonname()) ? MolState.myRecord.getScientificname() : MolState.myRecord.getCommonname());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_issue:
			fragment.getMapScreenshot(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSnapshotReady(Bitmap snapshot) {
		
		Log.d(TAG, "onSnapshotReady");
		
		try {
			// convert to drawing cache
			View rootView = findViewById(android.R.id.content).getRootView();
			rootView.setDrawingCacheEnabled(true);
			
			Bitmap screen = rootView.getDrawingCache(true);
			
			Bitmap bmOverlay = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					screen.getConfig());
			
			// FIXME: replace hardcoded values
			int mapPosition = getToolbar().getMeasuredHeight() + 85 + 185;

			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(screen, 0, 0, null);
			
			Matrix matrix = new Matrix();
			matrix.setTranslate(0, mapPosition);
			// The snapshot is drawn at that offset, using the DST_ATOP Porter-Duff mode, onto the
			// copy of the screen.
			canvas.drawBitmap(snapshot, matrix, paint);
			
			// The cache is released only after both draws, since screen comes from it.
			rootView.setDrawingCacheEnabled(false);
			rootView.destroyDrawingCache();
			
			Helper.saveBitmap(this, bmOverlay);
		} catch (Exception e) {
			Log.e(TAG, "Error saving bitmap with map");
			takeScreenshot();
		}
	}

}
