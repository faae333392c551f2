/*
 * Checks the map screen reached from the intro. The tests cover where the camera goes with or
 * without a location fix, the first-run drawer, the location and search buttons, tapped pins,
 * drawer choices replayed through the map, the daily ping, and the location permission request.
 * openFromIntro gets past the intro and builds the MolActivity the intro starts. nextScreen and
 * assertCamera then read what that screen did. Where a test uses a location fix, it sets it with
 * Sightings.fix before the map is opened. Preferences and MolState are reset around every test.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import backend.BackendServer;
import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.jalbenex.android.state.MolState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MolActivityTest {

    /**
     * Both location permissions, granted together in the permission test.
     */
    static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    /** The intro's Skip (a returning user's intro goes on by itself), then the map screen it starts, with the client connected. */
    static MolActivity openFromIntro() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // When the intro has already finished by itself, Skip is not clicked; either way, the
        // intent it started next is the map screen.
        if (!intro.isFinishing()) {
            intro.findViewById(R.id.start_skip).performClick();
        }
        Intent next = shadowOf(intro).getNextStartedActivity();
        MolActivity mol = Robolectric.buildActivity(MolActivity.class, next).setup().get();
        // Lets posted main-thread work run so the map and the client are ready before the test
        // inspects them.
        Screens.idle();
        return mol;
    }

    /** The next app screen started (the platform's permission request is skipped). */
    static String nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Started intents with no component, such as the permission request, are drained until an
        // app screen appears or none are left; null means no screen was started.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivity();
        }
        // The short class name is relative to the package, for example .activity.TaxaListActivity.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    static void assertCamera(GoogleMap map, double lat, double lng, float zoom) {
        CameraPosition c = map.getCameraPosition();
        // Coordinates are compared to within 1e-6 degrees and zoom to within 1e-3.
        assertEquals(lat, c.target.latitude, 1e-6);
        assertEquals(lng, c.target.longitude, 1e-6);
        assertEquals(zoom, c.zoom, 1e-3);
    }

    @Test
    public void skipOpensTheMapCentredOnTheUserWithTheDrawerOnTheFirstRunOnly() throws Exception {
        Sightings.fix(10.3, -84.8);
        MolActivity mol = openFromIntro();
        GoogleMap map = Screens.map(mol);
        assertTrue(map.isMyLocationEnabled());
        // With a fix, the screen opens centred on it at zoom 8.
        assertCamera(map, 10.3, -84.8, 8f);
        assertTrue(((DrawerLayout) mol.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // The first run sets this flag, which is why the second opening below finds the drawer
        // closed.
        assertTrue(Screens.prefs().getBoolean("navigation_drawer_learned", false));

        MolActivity again = openFromIntro();
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void locationButtonCentresOnTheUser() throws Exception {
        Sightings.fix(-1.29, 36.82);
        MolActivity mol = openFromIntro();
        GoogleMap map = Screens.map(mol);
        // Moves the camera away first, so the check after the click shows that the button moved it
        // back.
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
        // Without a fix, the search button starts no screen.
        assertNull(nextScreen(mol));
    }

    @Test
    public void speciesAroundMeFromTheButtonAndTheDrawer() {
        Sightings.fix(9.93, -84.09);
        MolActivity mol = openFromIntro();
        mol.findViewById(R.id.fab_search).performClick();
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        // The search button stores the fix both as the search point and as the user's position.
        assertEquals(new LatLng(9.93, -84.09), MolState.latLng);
        assertEquals(new LatLng(9.93, -84.09), MolState.userLatLng);

        // Cleared so the next assertion proves that the drawer item sets it again.
        MolState.latLng = null;
        Screens.choose(mol, R.id.nav_around_me);
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        assertEquals(new LatLng(9.93, -84.09), MolState.latLng);
    }

    @Test
    public void aTappedPointGetsAPinAndItsSpeciesOpenFromThePinOrItsWindow() throws Exception {
        MolActivity mol = openFromIntro();
        GoogleMap map = Screens.map(mol);
        map.performMapClick(new LatLng(44.46, -110.83));
        assertEquals(1, map.getMarkers().size());
        Marker pin = map.getMarkers().get(0);
        assertEquals("Search here", pin.getTitle());
        // A tapped point gets a 50000 m search circle centred on it.
        assertEquals(50000, map.getCircles().get(0).getRadius(), 0);
        assertEquals(new LatLng(44.46, -110.83), map.getCircles().get(0).getCenter());
        assertEquals("Search here", ((TextView) mol.findViewById(R.id.info_text)).getText().toString());

        map.performMarkerClick(pin);
        // A pin tap does not open the list at once; it opens only after 500 ms of looper time.
        assertNull(nextScreen(mol));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
        assertEquals(new LatLng(44.46, -110.83), MolState.latLng);
        // A point search carries no region.
        assertNull(MolState.region);

        // The pin's window, still open, opens the list too.
        map.performInfoWindowClick(pin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(".activity.TaxaListActivity", nextScreen(mol));
    }

    @Test
    public void searchTheMapZoomsOutAndAChoiceMadeOnAnotherScreenIsReplayedByTheMap() throws Exception {
        Sightings.fix(9.93, -84.09);
        MolActivity mol = openFromIntro();
        GoogleMap map = Screens.map(mol);
        Screens.choose(mol, R.id.nav_search_map);
        // Search the map keeps the fix as the centre but zooms out to 3.
        assertCamera(map, 9.93, -84.09, 3f);

        // The place search screen carries the same drawer; its choice goes back through the map.
        mol.findViewById(R.id.search_area).performClick();
        Intent search = shadowOf(mol).getNextStartedActivity();
        PlaceSearchActivity other = Robolectric.buildActivity(PlaceSearchActivity.class, search).setup().get();
        Screens.choose(other, R.id.nav_my_records);
        // Choosing a drawer item on the other screen finishes that screen and sends the choice
        // back to the map as an intent.
        assertTrue(other.isFinishing());
        Intent back = shadowOf(other).getNextStartedActivity();
        // The frombase extra marks the intent as one that returns through the map.
        assertTrue(back.getBooleanExtra("frombase", false));
        MolActivity replay = Robolectric.buildActivity(MolActivity.class, back).setup().get();
        assertEquals(".activity.MyRecordsActivity", nextScreen(replay));
        // After opening My records, the replaying map no longer holds the extra on its intent.
        assertFalse(replay.getIntent().hasExtra("frombase"));
    }

    @Test
    public void aLoggedInUserPingsOncePerDayAndAFailedPingSaysSo() throws Exception {
        // A token that can't go into a request: the ping fails, says so and is not counted.
        Screens.prefs().edit().putString("user_token", "50%off").commit();
        openFromIntro();
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Screens.app().getString(R.string.message_login_error), ShadowToast.getTextOfLatestToast());
        // A failed ping leaves last_ping_on at its default of 0.
        assertEquals(0, Screens.prefs().getLong("last_ping_on", 0));

        Sightings.signUp();
        // The exact line the backend log holds for a ping made with this user's token.
        String ping = "GET auth.example /api/me/ping?auth_token=" + MolState.userToken;
        openFromIntro();
        Screens.idleUntil(() -> Screens.prefs().getLong("last_ping_on", 0) > 0);
        assertTrue(BackendServer.requests().contains(ping));

        // The next start decides, once its delay has passed, not to ping again today.
        MolActivity again = openFromIntro();
        // The ping decision runs after a delay, and three seconds of looper time is enough to pass
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.idleUntil(() -> Screens.answered(again));
        // There is still exactly one ping line, so the same-day start sent none.
        assertEquals(1, BackendServer.requests().stream().filter(ping::equals).count());
    }

    @Test
    public void locationPermissionIsAskedForAndTheLayerTurnsOnWhenGranted() throws Exception {
        MolActivity mol = openFromIntro();
        GoogleMap map = Screens.map(mol);
        assertFalse(map.isMyLocationEnabled());
        // The screen asks for location permission with request code 2001 and leaves the
        // my-location layer off until it is granted.
        assertEquals(2001, shadowOf(mol).getLastRequestedPermission().requestCode);
        shadowOf(Screens.app()).grantPermissions(PERMS);
        // Robolectric does not deliver the grant on its own, so the callback is called by hand
        // with the same request code.
        mol.onRequestPermissionsResult(2001, PERMS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
    }
}
