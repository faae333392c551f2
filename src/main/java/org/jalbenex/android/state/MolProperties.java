/*
 * Holds the app's fixed settings as public constants: a search range, two location update
 * intervals, an API key, and URL templates for login, species, region, observation, feedback and
 * map services. Most templates are String.format patterns. Their %s, %d and %f slots take
 * arguments in the order they appear, and a %d slot given a String throws
 * IllegalFormatConversionException.
 */
package org.jalbenex.android.state;

public class MolProperties {

    /**
     * The single %s takes the article title.
     */
    public static final String WIKIPEDIA_EN_LINK = "https://en.wikipedia.org/wiki/%s";

    public static final int SEARCH_RANGE = 50000;
    /**
     * The fastest interval is half of GPS_INTERVAL.
     */
    public static final int GPS_FASTEST_INTERVAL = 5000;
    public static final int GPS_INTERVAL = 10000;

    public static final String API_KEY = "YOUR_API_KEY";

    public static final String API_URL_LOGIN = "https://auth.species-maps.example/api/login";
    public static final String API_URL_REGISTER = "https://auth.species-maps.example/api/register";
    public static final String API_URL_PING = "https://auth.species-maps.example/api/me/ping?auth_token=%s";
    /**
     * role_check is fixed in the URL, so only auth_token is filled in.
     */
    public static final String API_URL_PROFILE = "https://auth.species-maps.example/api/me?role_check=MOL_MOBILE_TESTER&auth_token=%s";

    public static final String API_URL_SPECIES_INFO = "https://api.species-maps.example/1.0/species/info?scientificname=%s&lang=%s";
    public static final String API_URL_SPECIES_IMG_LIST = "https://api.species-maps.example/1.0/species/images/list?scientificname=%s&user_id=%d";
    /**
     * Three slots: the asset id as a string, then the user id and the vote value as integers.
     */
    public static final String API_URL_SPECIES_IMG_VOTE = "https://api.species-maps.example/1.0/species/images/vote?asset_id=%s&user_id=%d&vote_value=%d";
    public static final String API_URL_SPECIES_SEARCH = "https://api.species-maps.example/1.0/species/search?query=%s&lang=%s";

    public static final String API_URL_REGION_TYPES = "https://api.species-maps.example/1.0/spatial/regions/types?lang=%s";
    public static final String API_URL_REGION_LIST = "https://api.species-maps.example/1.0/spatial/regions/list?dataset_id=%s&lang=%s";
    public static final String API_URL_REGION_INFO = "https://api.species-maps.example/1.0/spatial/regions/info?region_id=%s&lang=%s";
    public static final String API_URL_REGION_SEARCH = "https://api.species-maps.example/1.0/spatial/regions/search?wkt=%s&lang=%s";
    public static final String API_URL_REGION_SPECIES = "https://api.species-maps.example/1.0/spatial/regions/species?region_id=%s&lang=%s";

    /**
     * The trailing slash lets file names be appended directly.
     */
    public static final String CDN_URL_REGION_ASSETS = "https://data.species-maps.example/downloads/regions/assets/%s/";
    /**
     * The two %s slots are joined by an underscore. For example, formatting with "abc" and "en"
     * ends in abc_en.zip.
     */
    public static final String CDN_URL_REGION_LIST = "https://data.species-maps.example/downloads/regions/lists/%s_%s.zip";

    /**
     * API_KEY is joined in at compile time, so callers fill only the name and language slots.
     */
    public static final String API_URL_SPECIES_DESCRIPTION = "https://api.species-maps.example/wiki?name=%s&lang=%s&api_key=" + API_KEY; // SCIENTIFIC NAME, LOCALE
    public static final String API_URL_SPECIES_THUMBNAIL = "https://api.species-maps.example/imgstore/thumb?name=%s"; // SCIENTIFIC NAME
    public static final String API_URL_SPECIES_RANGEMAP = "https://api.species-maps.example/map?name=%s&size=640,640&api_key=" + API_KEY; // SCIENTIFIC NAME

    /**
     * %.2f rounds each coordinate to two decimals, so 40.4168 becomes 40.42 and nearby positions
     * give the same URL. The radius must be an integer.
     */
    public static final String API_URL_SPECIES_LIST = "https://api.species-maps.example/1.0/spatial/species/list?lang=%s&lat=%.2f&lng=%.2f&radius=%d";

    /**
     * Seventeen slots in this order: user id, six strings, four coordinates and the accuracy as
     * %f, the uncertainty as an integer, four strings, the radius as an integer, and the obs id.
     * %f prints six decimals.
     */
    public static final String API_URL_OBS_ADD = "https://api.species-maps.example/1.0/observations/add?user_id=%d&email=%s&lang=%s&scientificname=%s&observationtype=%s&locationtype=%s&observationlat=%f&observationlng=%f&observerlat=%f&observerlng=%f&gpsaccuracy=%f&coordinateuncertaintyinmeters=%d&startdatetime=%s&enddatetime=%s&device_id=%s&radius=%d&obs_id=%s";
    public static final String API_URL_OBS_EMAIL = "https://api.species-maps.example/records/email?email=%s";
    public static final String API_URL_OBS_LIST = "https://api.species-maps.example/1.0/observations/list?email=%s";
    public static final String API_URL_OBS_DELETE = "https://api.species-maps.example/1.0/observations/delete?obs_id=%s&email=%s";
    /**
     * No slots, so this URL is used as is.
     */
    public static final String API_URL_APP_FEEDBACK = "https://api.species-maps.example/feedback/issue";

    /**
     * The latitude comes first, then the longitude.
     */
    public static final String MAP_ELEVATION = "https://maps.googleapis.com/maps/api/elevation/json?locations=%f,%f&sensor=true";
    public static final String GOOGLE_PLACES_URL = "https://maps.googleapis.com/maps/api/place/textsearch/json?key=YOUR_GOOGLE_API_KEY&sensor=true&query=%s";

}
