package org.jalbenex.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;

import java.util.UUID;

import org.jalbenex.android.Screens;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.User;
import org.jalbenex.android.model.VTObservation;
import org.jalbenex.android.state.MolState;
import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;

/** What the screens before the sighting and records screens leave behind. */
final class Sightings {

    private Sightings() {
    }

    private static JsonObject ask(Future<JsonObject> answer) throws Exception {
        Screens.idleUntil(answer::isDone);
        return answer.get();
    }

    /** A fresh user registered with the back end, kept as the sign-up screen keeps it. */
    static String signUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject body = new JsonObject();
        body.addProperty("email", "rec-" + UUID.randomUUID() + "@species-app.example");
        body.addProperty("password", "secret-pw");
        body.addProperty("fullname", "Rita Records");
        JsonObject result = ask(Ion.with(app).load("https://auth.species-maps.example/api/register")
                .setJsonObjectBody(body).asJsonObject());
        MolState.userToken = result.get("authtoken").getAsString();
        MolState.userEmail = result.get("email").getAsString();
        MolState.user = new User();
        MolState.user.setUserId(result.get("id").getAsInt());
        MolState.locale = "en";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_auth_user_id", MolState.userEmail)
                .putString("user_email", MolState.userEmail).putString("user_token", MolState.userToken)
                .putInt("user_id", MolState.user.getUserId()).commit();
        return MolState.userEmail;
    }

    /** A record sent from another device: the back end holds it, this device doesn't. */
    static String recordOnServer(String start, String name) throws Exception {
        return ask(Ion.with(RuntimeEnvironment.getApplication()).load("https://api.sightings.example/1.0/observations/add?user_id="
                + MolState.user.getUserId() + "&email=" + MolState.userEmail + "&scientificname=" + name
                + "&observationlat=10.3&observationlng=-84.8&coordinateuncertaintyinmeters=1000&startdatetime=" + start
                + "&obs_id=" + UUID.randomUUID()).asJsonObject()).get("obs_id").getAsString();
    }

    /** A record the sighting screen stored while the back end could not be reached. */
    static String recordUnsynced(String start, String name) {
        String id = UUID.randomUUID().toString();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        VTObservation obs = realm.createObject(VTObservation.class, id);
        obs.setObs_Id(id);
        obs.setUserId(MolState.user.getUserId());
        obs.setEmail(MolState.userEmail);
        obs.setStatus("active");
        obs.setScientificname(name);
        obs.setLocationtype("user");
        obs.setObservationtype("presence");
        obs.setStartdatetime(start);
        obs.setEnddatetime(start);
        obs.setCreated_At(DateTime.now().toString());
        realm.commitTransaction();
        return id;
    }

    /** The species page of the puma, opened from the species around a picked point. */
    static void atPumaPage(double lat, double lng) {
        MolState.species = new Gson().fromJson("{scientificname:'Puma concolor',common:'Puma',family:'Felidae'}", Species.class);
        MolState.latLng = new LatLng(lat, lng);
    }

    /** A location fix (that the map screen saw too), with the location permission granted. */
    static void fix(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAccuracy(12f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        MolState.userLatLng = new LatLng(lat, lng);
    }
}
