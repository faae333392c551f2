/*
 * Runs the app's Gson deserializers on JSON under Robolectric and checks what they leave in the
 * default Realm and in app storage. Each test starts and ends with Screens.resetState, so static
 * MolState such as the user or locale cannot carry over between tests. The checklist tests go
 * through importChecklist, which parses inside one Realm transaction and hands that transaction's
 * Realm to the deserializers. The assertions then query the stored rows by their keys.
 */
package org.jalbenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.io.File;
import java.util.List;

import org.jalbenex.android.model.SpeciesImage;
import org.jalbenex.android.model.User;
import org.jalbenex.android.model.VTObservation;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionAttributes;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.ObservationDeserializer;
import org.jalbenex.android.util.RegionDeserializer;
import org.jalbenex.android.util.SpeciesDeserializer;
import org.jalbenex.android.util.StorageHelper;
import org.jalbenex.android.util.TaxaDeserializer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application class and the data layer: the parsers storing into the database. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Application app;

    @Before
    public void setUp() {
        // Clears static state left over from an earlier test before this one sets its own.
        Screens.resetState();
        app = RuntimeEnvironment.getApplication();
        // The translation keys asserted below end in "_en", so with another locale those lookups
        // would find nothing.
        MolState.locale = "en";
        // Creates the directories that the species images are written into, before any import
        // writes to them.
        StorageHelper.createStorageDirectories(app);
    }

    @After
    public void tearDown() {
        Screens.resetState();
    }

    @Test
    public void applicationStartsWithItsDatabase() {
        assertTrue(app instanceof MolApplication);
        Realm realm = Realm.getDefaultInstance();
        // Proves the application configured the default Realm to use species_list.realm inside app
        // storage.
        assertEquals(new File(StorageHelper.getAppStorage(app), "species_list.realm").getPath(), realm.getPath());
        realm.close();
    }

    @Test
    public void regionLandsWithNameBoundsAndAttributes() {
        JsonArray json = new JsonParser().parse("[{\"region_id\":\"r9\",\"name\":\"Lake Land\",\"download\":true,"
                + "\"bnds\":[10.5,-3.25,12.5,-1.25],\"attributes\":{\"area\":\"1200\",\"country\":\"Kenya\"}}]")
                .getAsJsonArray();
        Gson gson = new GsonBuilder().registerTypeAdapter(VTRegion.class, new RegionDeserializer(app, null)).create();
        List<VTRegion> regions = gson.fromJson(json, new TypeToken<List<VTRegion>>() {}.getType());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The regions are stored here, while the attribute test further down finds its attribute
        // without any copy, so the deserializer stores attributes as it parses.
        realm.copyToRealmOrUpdate(regions);
        realm.commitTransaction();

        VTRegion region = realm.where(VTRegion.class).equalTo("regionId", "r9").findFirst();
        assertNotNull(region);
        // bnds[0] = 10.5 becomes minlng and bnds[3] = -1.25 becomes maxlat.
        assertEquals(10.5, region.getMinlng(), 0);
        assertEquals(-1.25, region.getMaxlat(), 0);
        assertEquals("Lake Land", region.getTranslations().first().getPropname());
        // The translation key is region id, "_region_", locale: "r9" gives "r9_region_en".
        assertEquals("Lake Land", realm.where(VTTranslations.class).equalTo("pkey", "r9_region_en").findFirst().getPropname());
        assertEquals(2, region.getAttributes().size());
        // The attribute key is region id, "_", attribute name: "r9_country".
        assertEquals("Kenya", realm.where(VTRegionAttributes.class).equalTo("attrId", "r9_country").findFirst().getAttrvalue());
        realm.close();
    }

    @Test
    public void checklistLandsAndASecondImportUpdatesIt() {
        // The decoded bytes only have to be written to a file; their content is not checked.
        String png = Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP);
        String first = "[{\"taxa\":\"birds\",\"title\":\"Birds\",\"sortby\":2,\"citations\":[\"Atlas 2015\"],"
                + "\"species\":[{\"scientificname\":\"Aquila rapax\",\"redlist\":\"LC\",\"sequenceid\":7,"
                + "\"family\":[{\"lang\":\"la\",\"name\":\"Accipitridae\"}],"
                + "\"commonname\":[{\"lang\":\"en\",\"name\":\"Tawny Eagle\"}],"
                + "\"image\":{\"asset_id\":\"img-1\",\"imagebase64\":\"" + png + "\",\"license\":\"CC\"}}]}]";
        importChecklist(first);
        // The second import changes the redlist from LC to VU and the case of the common name. The
        // asserts below show the same rows were updated, with one species and one image, not
        // duplicates.
        importChecklist(first.replace("\"LC\"", "\"VU\"").replace("Tawny Eagle", "Tawny eagle"));

        Realm realm = Realm.getDefaultInstance();
        // The taxa key is region id, "_", taxa name: "r9_birds".
        VTRegionTaxa taxa = realm.where(VTRegionTaxa.class).equalTo("pkey", "r9_birds").findFirst();
        assertEquals(1, taxa.getSpecies().size());
        assertEquals("Atlas 2015", taxa.getCitations().first().getQuick());
        VTSpecies species = taxa.getSpecies().first();
        // speciesId is the scientific name, and the taxa's species list points at that stored row.
        assertSame(species, realm.where(VTSpecies.class).equalTo("speciesId", "Aquila rapax").findFirst());
        assertEquals("VU", species.getRedlist());
        // The family comes from the "la" entry of the family array.
        assertEquals("Accipitridae", species.getFamily());
        assertEquals(1, species.getImages().size());
        assertEquals("Tawny eagle", realm.where(VTTranslations.class)
                .equalTo("pkey", "Aquila rapax_common_en").findFirst().getPropname());
        // The image file is named after its asset_id inside the species images directory.
        assertTrue(new File(StorageHelper.getSpeciesImagesDirectory(app), "img-1").isFile());
        realm.close();
    }

    @Test
    public void imageWhoseAssetIdLeavesItsDirectoryIsNotWritten() {
        String png = Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP);
        // An asset_id of "../../escaped" would resolve outside the images directory; the test
        // checks that no file appears at that path.
        importChecklist("[{\"taxa\":\"frogs\",\"species\":[{\"scientificname\":\"Rana sp\","
                + "\"image\":{\"asset_id\":\"../../escaped\",\"imagebase64\":\"" + png + "\"}}]}]");
        File images = StorageHelper.getSpeciesImagesDirectory(app);
        assertFalse(new File(images, "../../escaped").exists());
    }

    /**
     * executeTransaction cancels the whole transaction if the parse throws, so a failed import
     * writes no rows.
     */
    private void importChecklist(final String json) {
        final JsonArray res = new JsonParser().parse(json).getAsJsonArray();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(VTRegionTaxa.class, new TaxaDeserializer(r, "r9"))
                        .registerTypeAdapter(VTSpecies.class, new SpeciesDeserializer(app, r))
                        .create();
                // The parsed list is discarded; the deserializers have already stored the rows
                // through r, and the tests read them back by query.
                gson.fromJson(res, new TypeToken<List<VTRegionTaxa>>() {}.getType());
            }
        });
        realm.close();
    }

    @Test
    public void observationRowBecomesASyncedRecordOfTheUser() {
        // The user id and email come from MolState, not from the JSON row, so the observation gets
        // 42 and the email set here.
        MolState.user = new User();
        MolState.user.setUserId(42);
        MolState.userEmail = "ann@example.org";
        Gson gson = new GsonBuilder().registerTypeAdapter(VTObservation.class, new ObservationDeserializer()).create();
        VTObservation obs = gson.fromJson("{\"obs_id\":\"77\",\"scientificname\":\"Aquila rapax\","
                + "\"created_at\":\"2026-01-02T10:00:00Z\",\"cartodb_id\":5,\"observationlat\":1.5,\"observationlng\":36.5}",
                VTObservation.class);
        // obs_id becomes the primary key unchanged, as created_at becomes startdatetime.
        assertEquals("77", obs.getPkey());
        assertEquals(42, obs.getUserId());
        assertEquals("ann@example.org", obs.getEmail());
        assertEquals("2026-01-02T10:00:00Z", obs.getStartdatetime());
        // The row has no type or uncertainty, so "presence" and 10000 m are filled in, and a row
        // parsed from the server is marked already synced.
        assertEquals("presence", obs.getObservationtype());
        assertEquals(36.5, obs.getLon(), 1e-6);
        assertEquals(10000, obs.getUncertaintyinmeters());
        assertTrue(obs.isSynced());
    }

    @Test
    public void regionAttributeWithoutAValueLandsEmpty() {
        JsonArray json = new JsonParser().parse("[{\"region_id\":\"r8\",\"name\":\"Dry Land\","
                + "\"attributes\":{\"area\":null,\"country\":\"Chad\"}}]").getAsJsonArray();
        Gson gson = new GsonBuilder().registerTypeAdapter(VTRegion.class, new RegionDeserializer(app, null)).create();
        List<VTRegion> regions = gson.fromJson(json, new TypeToken<List<VTRegion>>() {}.getType());
        // A null attribute is still kept, so both attributes count.
        assertEquals(2, regions.get(0).getAttributes().size());
        Realm realm = Realm.getDefaultInstance();
        // A null attribute value is stored as an empty string.
        assertEquals("", realm.where(VTRegionAttributes.class).equalTo("attrId", "r8_area").findFirst().getAttrvalue());
        realm.close();
    }

    @Test
    public void checklistWithNullSpeciesKeepsTheStoredOnes() {
        String png = Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP);
        importChecklist("[{\"taxa\":\"birds\",\"title\":\"Birds\",\"species\":[{\"scientificname\":\"Aquila rapax\","
                + "\"image\":{\"asset_id\":\"img-1\",\"imagebase64\":\"" + png + "\"}}]}]");
        // A null species array leaves the species already stored for that taxa in place.
        importChecklist("[{\"taxa\":\"birds\",\"title\":\"Birds\",\"species\":null}]");
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(VTRegionTaxa.class).equalTo("pkey", "r9_birds").findFirst().getSpecies().size());
        realm.close();
    }

    @Test
    public void photoRightsWithOnlyALicenseOrOnlyACopyright() {
        SpeciesImage image = new SpeciesImage();
        image.setLicense("https://creativecommons.org/licenses/by-nc/3.0/");
        assertEquals("CC BY-NC 3.0 ", image.getFullRights());
        image = new SpeciesImage();
        image.setCopyright("J. Doe");
        assertEquals("\u00A9 J. Doe", image.getFullRights());
    }
}
