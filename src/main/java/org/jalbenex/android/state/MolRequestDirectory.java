/*
 * Builds, without sending, the Volley requests the app makes to the elevation, places,
 * biodiversity and auth services. Most URLs are assembled from shared MolState fields such as
 * latLng, locale, user and userEmail, so the fields each factory dereferences must be non-null
 * before it is called; the returned request is for the caller to add to a RequestQueue. Each
 * request gets a distinct string tag, which a queue can use to cancel requests of one kind.
 * Overloads without an error listener fall back to the shared errListener.
 */
package org.jalbenex.android.state;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jalbenex.android.model.SpeciesType;

public class MolRequestDirectory {

  /**
   * Serves as the default handler for every overload that takes no error listener; it only prints
   * the stack trace, so failures reach no UI unless the caller passes its own listener.
   */
  private final static Response.ErrorListener errListener = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
      error.printStackTrace();
    }
  };

  /**
   * Like the other short overloads, delegates with the shared errListener.
   */
  public static JsonObjectRequest altitudeRequest(Response.Listener<JSONObject> listener) {
    return altitudeRequest(listener, errListener);
  }

  public static JsonObjectRequest altitudeRequest(
          Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    // Need to round to the nearest 0.05
    double slat = Math.round(MolState.latLng.latitude * 20) / 20.0;
    // Multiplying by 20, rounding and dividing by 20.0 snaps to a 0.05 grid: 12.3456 → 246.912 →
    // 247 → 12.35, and -12.3456 → -246.912 → -247 → -12.35, so nearby positions share one URL.
    double slon = Math.round(MolState.latLng.longitude * 20) / 20.0;
    // Locale.ENGLISH keeps a dot as the decimal separator on every device; %f prints six decimals,
    // so 12.35 appears as 12.350000.
    String url = String.format(Locale.ENGLISH,
            "https://maps.googleapis.com/maps/api/elevation/json?locations=%f,%f&sensor=true",
            slat, slon);
    Log.d("VOLLEY_Altitude_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    // RequestQueue.cancelAll matches this exact string, so cancelling by it stops only pending
    // elevation requests.
    request.setTag("VOLLEY_Altitude_Request");
    return request;
  }

  public static JsonObjectRequest countsResultRequest(Response.Listener<JSONObject> listener) {
    return countsResultRequest(listener, errListener);
  }

  public static JsonObjectRequest countsResultRequest(
          Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    // Uses the same 0.05 snapping as altitudeRequest; snapped values have at most two decimals, so
    // %.2f prints them without loss, e.g. 12.35.
    double slat = Math.round(MolState.latLng.latitude * 20) / 20.0;
    double slon = Math.round(MolState.latLng.longitude * 20) / 20.0;
    // A fixed radius of 50000 is sent as the third path segment via %d.
    final int radius = 50 * 1000;
    String url = String.format(Locale.ENGLISH,
            "https://api.biodiversity.example/counts/%.2f/%.2f/%d?api_key=YOUR_API_KEY",
            slat, slon, radius);
    Log.d("VOLLEY_Counts_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Counts_Request");
    return request;
  }

  public static JsonArrayRequest listResultRequest(Response.Listener<JSONArray> listener,
                                                   Response.ErrorListener errListener) {
    // Uses the group currently stored in MolState.type.
    return listResultRequest(MolState.type, listener, errListener);
  }

  public static JsonArrayRequest listResultRequest(final SpeciesType speciesType,
                                                   Response.Listener<JSONArray> listener) {
    return listResultRequest(speciesType, listener, errListener);
  }

  public static JsonArrayRequest listResultRequest(final SpeciesType speciesType,
                                                   Response.Listener<JSONArray> listener,
                                                   Response.ErrorListener errListener) {
    // Need to round to the nearest 0.05
    double slat = Math.round(MolState.latLng.latitude * 20) / 20.0;
    double slon = Math.round(MolState.latLng.longitude * 20) / 20.0;
    final int radius = 50 * 1000;
    String url = String.format(Locale.ENGLISH, "https://api.biodiversity.example/list/%.2f/%.2f/%d/%s?api_key=YOUR_API_KEY",
            slat, slon, radius, speciesType.toString().toLowerCase(Locale.ENGLISH));
    // The language is appended unencoded after api_key, joined with "&".
    url += "&lang=" + MolState.locale;
    Log.d("VOLLEY_List_Request", url);
    JsonArrayRequest request = new JsonArrayRequest(url, listener, errListener);
    request.setTag("VOLLEY_List_Request");
    return request;
  }

  public static JsonObjectRequest wikiResultRequest(
          final String scientificName,
          Response.Listener<JSONObject> listener) {
    // Both short overloads take the language from MolState.locale; the four-argument form lets a
    // caller choose another.
    return wikiResultRequest(scientificName, MolState.locale, listener, errListener);
  }

  public static JsonObjectRequest wikiResultRequest(
          final String scientificName,
          Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    return wikiResultRequest(scientificName, MolState.locale, listener, errListener);
  }

  public static JsonObjectRequest wikiResultRequest(
          final String scientificName, String localeName,
          Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    String url = String.format(Locale.ENGLISH,
            "https://api.biodiversity.example/wiki?name=%s&api_key=YOUR_API_KEY", Uri.encode(scientificName));
    url += "&lang=" + localeName;
    Log.d("VOLLEY_Wiki_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Wiki_Request");
    return request;
  }

  public static JsonObjectRequest imagesResultRequest(final String scientificName,
                                                      Response.Listener<JSONObject> listener) {
    return imagesResultRequest(scientificName, listener, errListener);
  }

  public static JsonObjectRequest imagesResultRequest(final String scientificName,
                                                      Response.Listener<JSONObject> listener,
                                                      Response.ErrorListener errListener) {
    // When MolState.user is null, user_id is sent as 0.
    int userId = (MolState.user != null) ? MolState.user.getUserId() : 0;
    String url = String.format(Locale.ENGLISH,
            "https://api.biodiversity.example/imgstore/list?name=%s&user_id=%d&api_key=YOUR_API_KEY",
            Uri.encode(scientificName), userId);
    Log.d("VOLLEY_Images_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Images_Request");
    return request;
  }

  public static JsonObjectRequest imageVoteResultRequest(final String imageId, final int vote,
                                                         Response.Listener<JSONObject> listener) {
    return imageVoteResultRequest(imageId, vote, listener, errListener);
  }

  public static JsonObjectRequest imageVoteResultRequest(final String imageId, final int vote,
                                                         Response.Listener<JSONObject> listener,
                                                         Response.ErrorListener errListener) {
    String url = String.format(Locale.ENGLISH,
            "https://api.biodiversity.example/imgstore/vote?asset_id=%s&user_id=%d&vote_type=%d&api_key=YOUR_API_KEY",
            Uri.encode(imageId), MolState.user.getUserId(), vote);
    Log.d("VOLLEY_Vote_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Vote_Request");
    return request;
  }

  public static JsonObjectRequest placesResultRequest(final String query,
                                                      Response.Listener<JSONObject> listener) {
    return placesResultRequest(query, listener, errListener);
  }

  public static JsonObjectRequest placesResultRequest(final String query,
                                                      Response.Listener<JSONObject> listener,
                                                      Response.ErrorListener errListener) {
    final String apiKey = "YOUR_GOOGLE_API_KEY";
    String url = String.format(Locale.ENGLISH,
            "https://maps.googleapis.com/maps/api/place/textsearch/json?key=" + apiKey + "&sensor=true&query=%s",
            Uri.encode(query));
    Log.d("VOLLEY_Places_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Places_Request");
    return request;
  }

  public static StringRequest feedbackResultRequest(String _scientificName, LatLng obsLatLng,
                                                    float accuracy, int displayRadius, String locationType,
                                                    String obsType, String startDate, String endDate, int radius,
                                                    int whereSeen,
                                                    Response.Listener<String> listener,
                                                    Response.ErrorListener errListener) {
    final String apiKey = "YOUR_API_KEY";
    // Path segments carry the MolState.latLng centre, radius, whereSeen, android_id and a
    // one-field JSON object holding the encoded scientific name with its braces pre-escaped as %7B
    // and %7D; that piece is an argument, not part of the format string, so its % signs are not
    // read as specifiers. The query carries the observation point, the observer's
    // MolState.userLatLng, GPS accuracy, displayRadius as uncertaintyInMeters, and the encoded
    // type and date strings. MolState.latLng, MolState.user, MolState.userLatLng and obsLatLng
    // must all be non-null.
    String url = String.format(Locale.ENGLISH, "https://api.biodiversity.example/feedback/%f/%f/%d/%d/%s/%s?api_key=%s&uid=%s&email=%s&lang=%s&observationLat=%f&observationLng=%f&observerLat=%f&observerLng=%f&gpsAccuracy=%f&uncertaintyInMeters=%d&locationType=%s&startDateTime=%s&endDateTime=%s&observationType=%s",
            MolState.latLng.latitude, MolState.latLng.longitude, radius, whereSeen, MolState.android_id,
            ("%7B\"scientificname\":\"" + Uri.encode(_scientificName) + "\"%7D"), apiKey, MolState.user.getUserId(),
            Uri.encode(MolState.userEmail), MolState.locale, obsLatLng.latitude, obsLatLng.longitude, MolState.userLatLng.latitude,
            MolState.userLatLng.longitude, accuracy, displayRadius, Uri.encode(locationType), Uri.encode(startDate),
            Uri.encode(endDate), Uri.encode(obsType));
    Log.d("VOLLEY_Feedback_Request", url);
    // A StringRequest hands the listener the raw response body without JSON parsing.
    StringRequest request = new StringRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Feedback_Request");
    return request;
  }

  public static JsonArrayRequest searchSpeciesResult(String query, Response.Listener<JSONArray> listener, Response.ErrorListener errListener) {
    // The query is encoded, the language is inserted as is, and the request is sent with POST.
    String url = String.format(Locale.ENGLISH, "https://api.biodiversity.example/0.1/searchspeciesmobile?query=%s&lang=%s", Uri.encode(query), MolState.locale);
    Log.d("VOLLEY_Search_Request", "https://api.biodiversity.example/0.1/searchspeciesmobile?query=%s&lang=%s");
    JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, listener, errListener);
    request.setTag("VOLLEY_Search_Request");
    return request;
  }

  public static JsonObjectRequest searchRecordsResult(Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    // The only query parameter is the encoded MolState.userEmail.
    String url = String.format(Locale.ENGLISH, "https://api.biodiversity.example/records/list?email=%s", Uri.encode(MolState.userEmail));
    Log.d("VOLLEY_Records_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Records_Request");
    return request;
  }

  public static JsonObjectRequest emailRecordsResult(Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    // Uses the same email-only URL shape as searchRecordsResult, on the records/email path.
    String url = String.format(Locale.ENGLISH, "https://api.biodiversity.example/records/email?email=%s", Uri.encode(MolState.userEmail));
    Log.d("VOLLEY_Email_Request", url);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, listener, errListener);
    request.setTag("VOLLEY_Email_Request");
    return request;
  }

  public static JsonObjectRequest userLogin(String email, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    // new JSONObject(map) turns these entries into the POST body, e.g.
    // {"email":…,"password":…,"API_KEY":…}; because the map is a HashMap, key order in the body is
    // not fixed.
    HashMap<String, String> params = new HashMap<>();
    params.put("email", email);
    params.put("password", password);
    params.put("API_KEY", "YOUR_API_KEY");
    final String URL = "https://auth.biodiversity.example/api/login";
    Log.d("VOLLEY_Login_Request", URL);
    // Credentials travel in the JSON body rather than the URL, and only the fixed URL is logged.
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, new JSONObject(params), listener, errListener);
    request.setTag("VOLLEY_Login_Request");
    return request;
  }

  public static JsonObjectRequest userRegister(String email, String password, String name, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    // Sends the same body as userLogin plus fullname, posted to the register endpoint.
    HashMap<String, String> params = new HashMap<>();
    params.put("email",email);
    params.put("password",password);
    params.put("fullname",name);
    params.put("API_KEY", "YOUR_API_KEY");
    final String URL = String.format(Locale.ENGLISH,"https://auth.biodiversity.example/api/register",email,password,name);
    Log.d("VOLLEY_Register_Request",URL);
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,"https://auth.biodiversity.example/api/register",new JSONObject(params),listener,errListener);
    request.setTag("VOLLEY_Register_Request");
    return request;
  }

  public static JsonObjectRequest userProfile(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {
    // Uri.encode escapes any reserved characters in the token before it joins the query string.
    final String URL = String.format(Locale.ENGLISH,"https://auth.biodiversity.example/api/me?auth_token=%s",Uri.encode(token));
    // The auth token is kept out of the log
    Log.d("VOLLEY_Profile_Request","https://auth.biodiversity.example/api/me");
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,URL,listener,errListener);
    request.setTag("VOLLEY_Profile_Request");
    return request;
  }
}
