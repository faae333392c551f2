package org.jalbenex.android.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class StorageHelper {

	protected static final String TAG = "StorageHelper";

	/**
	 * Toggle to use the External storage.
	 */
	private static final Boolean USE_EXTERNAL_STORAGE_DRIVE = false;

	/**
	 * Initialize the application's storage. Uses the "internal" storage present to create
	 * the application data directories, creating any that do not exist yet.
	 *
	 * An empty .nomedia file is added to each directory so that the media scanner doesn't add the photos to the
	 * albums in the gallery application.
	 *
	 */
	public static void createStorageDirectories(Context context) {

		File sd = context.getFilesDir();
		// Must choose the same root as getAppStorage, or the created directories and the returned
		// paths would differ.
		if (USE_EXTERNAL_STORAGE_DRIVE) {
			sd = context.getExternalFilesDir(null);
		}


		// Create appdata storage
		try {
			File appdata = new File(sd, "appdata/.nomedia" );
			// The parent must exist first, because createNewFile throws IOException when the
			// directory is missing.
			appdata.getParentFile().mkdirs();
			// Returns false without error when .nomedia already exists, so calling this again only
			// fills in what is missing.
			appdata.createNewFile();
			Log.d(TAG, "createStorageDirectories: " + appdata.getAbsolutePath() + ": "  + appdata.exists() );

			File speciesdata = new File(sd, "appdata/s/.nomedia" );
			speciesdata.getParentFile().mkdirs();
			speciesdata.createNewFile();
			Log.d(TAG, "createStorageDirectories: " + speciesdata.getAbsolutePath() + ": "  + speciesdata.exists() );

			File rangedata = new File(sd, "appdata/r/.nomedia" );
			rangedata.getParentFile().mkdirs();
			rangedata.createNewFile();
			Log.d(TAG, "createStorageDirectories: " + rangedata.getAbsolutePath() + ": "  + rangedata.exists() );

			File regiondata = new File(sd, "appdata/i/.nomedia" );
			regiondata.getParentFile().mkdirs();
			regiondata.createNewFile();
			Log.d(TAG, "createStorageDirectories: " + regiondata.getAbsolutePath() + ": "  + regiondata.exists() );


		}
		catch (java.io.IOException ioe) {
			Log.e(TAG, "createStorageDirectories: Error creating asset directories\n" + ioe.getMessage());
		}
		Log.i(TAG, "createStorageDirectories: Done");
	}

	/**
	 * Returns the File to the application's own "app data" files.
	 * @param context Activity context.
	 */
	public static File getAppStorage(Context context) {

		File sd = context.getFilesDir();
		if (USE_EXTERNAL_STORAGE_DRIVE) {
			sd = context.getExternalFilesDir(null);
		}
		File appdata = new File(sd, "appdata/");
		if (!appdata.exists()) {
			appdata.mkdirs();
		}
		return appdata ;
	}

	/**
	 * Returns the File to the application's species images directory
	 * @param context Activity context.
	 */
	public static File getSpeciesImagesDirectory(Context context) {
		File appData = StorageHelper.getAppStorage(context);
		// Only "appdata" is created here; "s", "r" and "i" exist only after
		// createStorageDirectories has run.
		return new File(appData, "s");
	}
	/**
	 * Returns the File to the application's species ranges directory
	 * @param context Activity context.
	 */
	public static File getSpeciesRangesDirectory(Context context) {
		File appData = StorageHelper.getAppStorage(context);
		return new File(appData, "r");
	}
	/**
	 * Returns the File to the application's region info directory
	 * @param context Activity context.
	 */
	public static File getRegionInfoDirectory(Context context) {
		File appData = StorageHelper.getAppStorage(context);
		return new File(appData, "i");
	}

	/**
	 * Prints out the filesDir and the external storage directory
	 * @param context Activity context.
	 */
	public static void printAppDirectories(Context context) {
		File internalStorageDirectory = context.getFilesDir();
		// This is shared external storage, not the app's external files directory, so the storage
		// toggle does not affect it.
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		Log.i(StorageHelper.TAG, "printAppDirectories: ");
		Log.i(StorageHelper.TAG, "  Internal: ");
		Log.i(StorageHelper.TAG, "    Path: " + internalStorageDirectory.getAbsolutePath());
		Log.i(StorageHelper.TAG, "    getAvailableSpace: " + getAvailableSpace(internalStorageDirectory));
		Log.i(StorageHelper.TAG, "    getTotalSpace: " + getTotalSpace(internalStorageDirectory));
		Log.i(StorageHelper.TAG, "  External: ");
		Log.i(StorageHelper.TAG, "    Path: " + externalStorageDirectory.getAbsolutePath());
		Log.i(StorageHelper.TAG, "    getAvailableSpace: " + getAvailableSpace(externalStorageDirectory));
		Log.i(StorageHelper.TAG, "    getTotalSpace: " + getTotalSpace(externalStorageDirectory));
	}

	/**
	 * Returns the Available space in a particular filesystem directory
	 */
	public static String getAvailableSpace(File file) {
		return readableFileSize(file.getFreeSpace());
	}

	/**
	 * Returns the Total space in a particular filesystem directory
	 */
	public static String getTotalSpace(File file) {
		return readableFileSize(file.getTotalSpace());
	}

	private static String readableFileSize(long size) {
		// Zero and negative sizes return "0" with no unit, because their logarithm would not yield
		// a usable index.
		if(size <= 0) return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// Computes the power of 1024 that picks the unit. For example, 1572864 gives a base-1024
		// log of about 2.07, truncated to 2, so the result is "1.5 MB". Sizes must stay below
		// 1024^5 bytes, because units stops at index 4 ("TB").
		int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
		// Adds grouping separators and shows at most one decimal. For example, 1536 bytes becomes
		// "1.5 KB".
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}


}
