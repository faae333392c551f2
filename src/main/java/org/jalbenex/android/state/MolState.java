/*
 * Shared app state kept in public static fields: the signed-in user and token, locale and device
 * id, the selected region and species data, the current and user positions, and status flags. No
 * locking or reset logic is present, so any code may read or replace a value at any time. Values
 * last for the life of the process.
 */
package org.jalbenex.android.state;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.jalbenex.android.model.MyRecord;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.SpeciesImage;
import org.jalbenex.android.model.SpeciesType;
import org.jalbenex.android.model.User;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionTaxa;

public class MolState {

    public static User user;
    public static String locale;
    public static String android_id;
    public static String userEmail;

    /**
     * A boxed Float, so it stays null until set, and unboxing it before then throws
     * NullPointerException.
     */
    public static Float altitude;

    public static VTRegion region;
    public static Species species;
    public static SpeciesType type;
    public static VTRegionTaxa regionTaxaSpeciesList;
    public static ArrayList<SpeciesImage> speciesImages;
    public static MyRecord myRecord;
    public static JsonObject currentTaxaSpeciesList;

    public static LatLng latLng;
    public static LatLng userLatLng;
    /**
     * The boolean flags start false until code sets them.
     */
    public static boolean userInLocation = false;
    public static boolean countsAvailable = false;
    public static boolean listAvailable = false;
    public static boolean detailAvailable = false;

    public static String userToken;

    /**
     * Starts false and changes only where other code assigns it.
     */
    public static boolean regionsDownloading = false;

}
