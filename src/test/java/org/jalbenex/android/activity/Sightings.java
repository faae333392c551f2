package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.User;
import org.jalbenex.android.model.VTObservation;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;
import org.jalbenex.android.util.StorageHelper;
import org.joda.time.DateTime;
import org.robolectric.Robolectric;

/** What the screens before the one under test leave behind, on the device and at the back end. */
final class Sightings {

    private Sightings() {
    }

    private static <T> T ask(Future<T> answer) throws Exception {
        Screens.idleUntil(answer::isDone);
        return answer.get();
    }

    /** What the map screen sets up on its start besides the user: the language and the storage directories. */
    static void asTheMapLeavesIt() {
        MolState.locale = "en";
        StorageHelper.createStorageDirectories(Screens.app());
    }

    /** A fresh user registered with the back end and logged in, kept as the sign-up screen keeps it. */
    static String signUp() throws Exception {
        Application app = Screens.app();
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
        Screens.prefs().edit().putString("pref_auth_user_id", MolState.userEmail)
                .putString("user_email", MolState.userEmail).putString("user_token", MolState.userToken)
                .putInt("user_id", MolState.user.getUserId()).commit();
        return MolState.userEmail;
    }

    /** A location fix of the device, with the location permissions granted, that the map screen saw too. */
    static void fix(double lat, double lng) {
        Application app = Screens.app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAccuracy(12f);
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        MolState.userLatLng = new LatLng(lat, lng);
    }

    /** Runs the service the app started as the platform would; it reports to the app's receiver. */
    static void runService(Intent sent) {
        assertEquals(DownloadService.class.getName(), sent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, sent).create().get().onStartCommand(sent, 0, 1);
    }

    /** The offline areas screen after "Update areas" and the service it starts have run. */
    static RegionsActivity offlineAreas() throws Exception {
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        shadowOf(regions).clickMenuItem(R.id.action_regions_update);
        runService(shadowOf(regions).getNextStartedService());
        Screens.idleUntil(() -> !MolState.regionsDownloading);
        Screens.idle();
        return regions;
    }

    /** Shows the Downloaded (0) or the Available (1) tab of the offline areas. */
    static void tab(RegionsActivity regions, int page) {
        ((ViewPager) regions.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        Screens.idle();
    }

    /** A species as the search hands it on. */
    static Species species(String name) throws Exception {
        return ask(Ion.with(Screens.app()).load("https://api.species-atlas.example/1.0/species/search?lang=" + MolState.locale
                + "&query=" + name.replace(' ', '+')).as(new TypeToken<List<Species>>() { })).get(0);
    }

    /** Opens the species page as a species row does. */
    static SpeciesDetailActivity speciesPage(Species species) throws Exception {
        MolState.species = species;
        return speciesPage(new Intent(Screens.app(), SpeciesDetailActivity.class).putExtra("species", species.getScientificname()));
    }

    /** A device lays the page out long before the back end answers; then waits for the photo list. */
    static SpeciesDetailActivity speciesPage(Intent intent) throws Exception {
        SpeciesDetailActivity page = Robolectric.buildActivity(SpeciesDetailActivity.class, intent)
                .create().start().postCreate(null).visible().resume().get();
        Screens.idleUntil(() -> page.findViewById(R.id.loader_images).getVisibility() != View.VISIBLE);
        return page;
    }

    /** The species page of the puma, opened from the species around a picked point. */
    static void atPumaPage(double lat, double lng) {
        MolState.species = new Gson().fromJson("{scientificname:'Puma concolor',common:'Puma',family:'Felidae'}", Species.class);
        MolState.latLng = new LatLng(lat, lng);
    }

    /** The vote the back end keeps for this photo and user. */
    static Integer vote(String assetId, User user) {
        for (Map<String, Object> v : BackendServer.votes()) {
            if (v.get("asset_id").equals(assetId) && ((Number) v.get("user_id")).intValue() == user.getUserId()) {
                return ((Number) v.get("vote")).intValue();
            }
        }
        return null;
    }

    /** How many requests the back end has served whose path contains the text. */
    static long requestsTo(String path) {
        return BackendServer.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** A record sent from another device: the back end holds it, this device doesn't. */
    static String recordOnServer(String start, String name) throws Exception {
        return ask(Ion.with(Screens.app()).load("https://api.sightings.example/1.0/observations/add?user_id="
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

    /** My records, once their list shows the text. */
    static MyRecordsActivity myRecords(String text) throws Exception {
        MyRecordsActivity records = Robolectric.buildActivity(MyRecordsActivity.class).setup().get();
        Screens.idleUntil(() -> Screens.visibleTexts(records.findViewById(R.id.multiStateView)).contains(text));
        return records;
    }
}
