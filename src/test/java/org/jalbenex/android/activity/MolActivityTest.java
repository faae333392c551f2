package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;

import java.time.Duration;

import backend.BackendServer;
import backend.Shipped;
import io.realm.Realm;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.task.DownloadService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MolActivityTest {

    static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Grants location and sets the device's last fix, as the location client will read it. */
    static void deviceAt(double lat, double lng) {
        shadowOf(app()).grantPermissions(PERMS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The intro's Skip, then the map screen it starts, with the client connected. */
    static MolActivity openFromIntro() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.start_skip).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        MolActivity mol = Robolectric.buildActivity(MolActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return mol;
    }

    static GoogleMap map(Activity mol) {
        final GoogleMap[] out = new GoogleMap[1];
        ((MapFragment) mol.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                out[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    /** The next app screen started (the platform's permission request is skipped). */
    static String nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getShortClassName();
    }

    static void choose(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertCamera(GoogleMap map, double lat, double lng, float zoom) {
        CameraPosition c = map.getCameraPosition();
        assertEquals(lat, c.target.latitude, 1e-6);
        assertEquals(lng, c.target.longitude, 1e-6);
        assertEquals(zoom, c.zoom, 1e-3);
    }

    @Test
    public void skipOpensTheMapCentredOnTheUserWithTheDrawerOnTheFirstRunOnly() {
        deviceAt(10.3, -84.8);
        MolActivity mol = openFromIntro();
        GoogleMap map = map(mol);
        assertTrue(map.isMyLocationEnabled());
        assertCamera(map, 10.3, -84.8, 8f);
        assertTrue(((DrawerLayout) mol.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertTrue(prefs().getBoolean("navigation_drawer_learned", false));

        MolActivity again = openFromIntro();
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void locationButtonCentresOnTheUser() {
        deviceAt(-1.29, 36.82);
        MolActivity mol = openFromIntro();
        GoogleMap map = map(mol);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40, 0), 3));
        mol.findViewById(R.id.fab_location).performClick();
        assertCamera(map, -1.29, 36.82, 8f);
    }

    @Test
    public void withoutAFixTheButtonsOnlyToast() {
        MolActivity mol = openFromIntro();
        mol.findViewById(R.id.fab_location).performClick();
        assertEquals("Current location not available", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        mol.findViewById(R.id.fab_search).performClick();
        assertEquals("Current location not available", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(mol));
    }

    @Test
    public void speciesAroundMeFromTheButtonAndTheDrawer() {
        deviceAt(9.93, -84.09);
        MolActivity mol = openFromIntro();
        mol.findViewById(R.id.fab_search).performClick();
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        assertEquals(new LatLng(9.93, -84.09), MolState.latLng);
        assertEquals(new LatLng(9.93, -84.09), MolState.userLatLng);

        MolState.latLng = null;
        choose(mol, R.id.nav_around_me);
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        assertEquals(new LatLng(9.93, -84.09), MolState.latLng);
    }

    @Test
    public void aTappedPointGetsAPinAndItsSpeciesOpenFromThePinItsWindowOrALongPress() {
        MolActivity mol = openFromIntro();
        GoogleMap map = map(mol);
        map.performMapClick(new LatLng(44.46, -110.83));
        assertEquals(1, map.getMarkers().size());
        Marker pin = map.getMarkers().get(0);
        assertEquals("Search here", pin.getTitle());
        assertEquals(50000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(new LatLng(44.46, -110.83), map.getCircles().get(0).getCenter());
        assertEquals("Search here", ((TextView) mol.findViewById(R.id.info_text)).getText().toString());

        map.performMarkerClick(pin);
        assertNull(nextScreen(mol));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        assertEquals(new LatLng(44.46, -110.83), MolState.latLng);
        assertNull(MolState.region);

        // Back on the map: the window opens the list too, and a long press opens it at once.
        mol = openFromIntro();
        map = map(mol);
        map.performMapClick(new LatLng(10.54, -83.50));
        map.performInfoWindowClick(map.getMarkers().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        assertEquals(new LatLng(10.54, -83.50), MolState.latLng);

        mol = openFromIntro();
        map = map(mol);
        map.performMapLongClick(new LatLng(-1.0, 37.0));
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        assertEquals(new LatLng(-1.0, 37.0), MolState.latLng);
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void drawerChoicesAndAChoiceMadeOnAnotherScreenReplayedByTheMap() {
        deviceAt(9.93, -84.09);
        MolActivity mol = openFromIntro();
        GoogleMap map = map(mol);
        choose(mol, R.id.nav_search_map);
        assertCamera(map, 9.93, -84.09, 3f);
        choose(mol, R.id.nav_offline_areas);
        assertEquals(".activity.RegionsActivity", nextScreen(mol));
        choose(mol, R.id.nav_search_species);
        assertEquals(".activity.SpeciesSearchActivity", nextScreen(mol));
        choose(mol, R.id.nav_my_records);
        assertEquals(".activity.MyRecordsActivity", nextScreen(mol));
        choose(mol, R.id.nav_settings);
        assertEquals(1004, shadowOf(mol).getNextStartedActivityForResult().requestCode);

        // The place search screen carries the same drawer; its choice goes back through the map.
        mol.findViewById(R.id.search_area).performClick();
        Intent search = shadowOf(mol).getNextStartedActivity();
        PlaceSearchActivity other = Robolectric.buildActivity(PlaceSearchActivity.class, search).setup().get();
        choose(other, R.id.nav_my_records);
        assertTrue(other.isFinishing());
        Intent back = shadowOf(other).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("frombase", false));
        MolActivity replay = Robolectric.buildActivity(MolActivity.class, back).setup().get();
        assertEquals(".activity.MyRecordsActivity", nextScreen(replay));
        assertFalse(replay.getIntent().hasExtra("frombase"));
    }

    @Test
    public void aLoggedInUserPingsOncePerDayAndAFailedPingSaysSo() throws Exception {
        // A token that can't go into a request: the ping fails, says so and is not counted.
        prefs().edit().putString("pref_auth_user_id", Shipped.USER_EMAIL).putString("user_token", "50%off").commit();
        openFromIntro();
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.message_login_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getLong("last_ping_on", 0));

        JsonObject body = new JsonObject();
        body.addProperty("email", Shipped.USER_EMAIL);
        body.addProperty("password", Shipped.USER_PASSWORD);
        Future<JsonObject> login = Ion.with(app()).load("https://auth.species-app.example/api/login")
                .setJsonObjectBody(body).asJsonObject();
        Screens.idleUntil(login::isDone);
        String token = login.get().get("authtoken").getAsString();
        prefs().edit().putString("user_token", token).commit();
        String ping = "GET auth.example /api/me/ping?auth_token=" + token;

        openFromIntro();
        Screens.idleUntil(() -> prefs().getLong("last_ping_on", 0) > 0);
        assertTrue(BackendServer.requests().contains(ping));

        openFromIntro();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(2000);
        assertEquals(1, BackendServer.requests().stream().filter(ping::equals).count());
    }

    @Test
    public void theFirstStartFetchesTheRegionCatalogueOnce() throws Exception {
        MolActivity mol = openFromIntro();
        assertTrue(MolState.regionsDownloading);
        Intent service = shadowOf(mol).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Screens.idleUntil(() -> !MolState.regionsDownloading);
        assertNotNull(Realm.getDefaultInstance().where(VTRegion.class).findFirst());

        MolActivity again = openFromIntro();
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void locationPermissionIsAskedForAndTheLayerTurnsOnWhenGranted() {
        MolActivity mol = openFromIntro();
        GoogleMap map = map(mol);
        assertFalse(map.isMyLocationEnabled());
        assertEquals(2001, shadowOf(mol).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(PERMS);
        mol.onRequestPermissionsResult(2001, PERMS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
    }
}
