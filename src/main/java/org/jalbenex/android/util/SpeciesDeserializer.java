/*
 * Upserts one species JSON object into the Realm given at construction and returns the managed
 * VTSpecies. No transaction is opened here, so the caller must hold a write transaction on that
 * Realm while calling; Realm writes outside one throw. Family, common-name and info arrays become
 * VTTranslations rows. A primary image and a range map arrive as base64 and are decoded into files
 * in the species images and ranges directories. The download status given at construction replaces
 * the stored status only while that status is below 4.
 */
package org.jalbenex.android.util;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTSpeciesImage;
import org.jalbenex.android.model.VTTranslations;

public class SpeciesDeserializer implements JsonDeserializer {

    protected static final String TAG="SpeciesDeserializer";

    private Context mContext;
    Realm realm;
    /**
     * Defaults to 0 when the two-argument constructor is used.
     */
    private int mDownloadStatus;

    public SpeciesDeserializer(Context context, Realm realm) {
        mContext = context;
        this.realm = realm;
        mDownloadStatus = 0;
    }

    public SpeciesDeserializer(Context context, Realm realm, int downloadStatus) {
        mContext = context;
        this.realm = realm;
        mDownloadStatus = downloadStatus;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jo = json.getAsJsonObject();

        final String sciname = ValueHelper.getCleanString(jo.get("scientificname"));

        // The scientific name is the speciesId primary key, so a repeated name updates the
        // existing species.
        VTSpecies species = realm.where(VTSpecies.class).equalTo("speciesId",sciname).findFirst();
        if (species == null)
            species = realm.createObject(VTSpecies.class, sciname);

        species.setScientificname(sciname);
        String updatedString = ValueHelper.getCleanString(jo.get("updated_at"));
        try {
            // updated_at is parsed by Joda DateTime. Any parse failure, such as an empty string,
            // stores the current time instead.
            DateTime dt = new DateTime(updatedString);
            species.setUpdatedat(dt.toDate());
        } catch (Exception e) {
            species.setUpdatedat(new Date());
            e.printStackTrace();
        }

        // redlist and sequenceid are overwritten only when their keys are present.
        if (jo.has("redlist"))
            species.setRedlist(ValueHelper.getCleanString(jo.get("redlist")));

        if (jo.has("sequenceid"))
            species.setSequenceid(ValueHelper.getCleanInt(jo.get("sequenceid")));

        if (jo.has("family"))
            if ((!jo.get("family").isJsonNull()) && (jo.get("family").isJsonArray()))
                processContent(species,sciname,"family","name",jo.get("family").getAsJsonArray());

        if (jo.has("commonname"))
            if ((!jo.get("commonname").isJsonNull()) && (jo.get("commonname").isJsonArray()))
                processContent(species,sciname,"common","name",jo.get("commonname").getAsJsonArray());

        if (jo.has("info"))
            if ((!jo.get("info").isJsonNull()) && (jo.get("info").isJsonArray()))
                processContent(species,sciname,"wiki","content",jo.get("info").getAsJsonArray());

        // The range map is stored as a file named by the scientific name.
        if (jo.has("rangemap"))
            if (!jo.get("rangemap").isJsonNull())
                storeSpeciesRange(sciname,jo.get("rangemap").getAsString());

        if (jo.has("image") && !jo.get("image").isJsonNull()) {
            final JsonObject joi = jo.get("image").getAsJsonObject();
            if (joi.has("asset_id") && !joi.get("asset_id").isJsonNull()) {
                // Once asset_id is non-null, imagebase64 must also be present, since get's result
                // is dereferenced.
                if (!joi.get("imagebase64").isJsonNull()) {
                    String assetId = joi.get("asset_id").getAsString();
                    final VTSpeciesImage img = realm.where(VTSpeciesImage.class).equalTo("assetId", assetId).findFirst();
                    VTSpeciesImage image = img;
                    // The image is added to the species' list only when it is newly created, so
                    // repeated imports don't add it to the list again. It is always marked
                    // primary.
                    if (img == null) {
                        image = realm.createObject(VTSpeciesImage.class, assetId);
                        species.getImages().add(image);
                    }
                    image.setSpeciesid(sciname);
                    image.setLicence(ValueHelper.getCleanString(joi.get("license")));
                    image.setCopyright(ValueHelper.getCleanString(joi.get("copyright")));
                    image.setUrl(ValueHelper.getCleanString(joi.get("url")));
                    image.setPrimary(true);
                    storeSpeciesImage(assetId, joi.get("imagebase64").getAsString());
                }
            }
        }
        // A stored status of 4 or more is kept; lower values take the constructor's status, so 4
        // stays 4 while 1 becomes mDownloadStatus.
        if (species.getStatus() < 4) {
            species.setStatus(mDownloadStatus);
        }
        return species;
    }

    /**
     * Each element needs lang and the content field, or the read throws. Rows are keyed
     * "<sciname>_<objkey>_<lang>", so species "Panthera leo", objkey "common" and lang "en" give
     * "Panthera leo_common_en".
     */
    private void processContent(VTSpecies species, String sciname, String objkey, String contentkey, final JsonArray ja) {
        for (JsonElement je: ja) {
            final JsonObject joo = je.getAsJsonObject();
            final String lang = joo.get("lang").getAsString();
            final String name = joo.get(contentkey).getAsString();

            // the Latin family name is also used as the family id
            if ((objkey.equalsIgnoreCase("family")) && (lang.equalsIgnoreCase("la"))) {
                species.setFamilyid(name);
                species.setFamily(name);
            }

            String infoPkey = String.format("%s_%s_%s", sciname, objkey, lang);

            VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", infoPkey).findFirst();
            if (trans == null) {
                trans = realm.createObject(VTTranslations.class, infoPkey);
            }
            trans.setPropid(sciname);
            trans.setProptype(objkey);
            trans.setProplang(lang);
            trans.setPropname(name);
            trans.setPkey(infoPkey);
        }
    }

    private void storeSpeciesImage(String assetId, String base64) {
        storeImage(assetId, "images", base64);
    }

    private void storeSpeciesRange(String assetId, String base64) {
        storeImage(assetId, "ranges", base64);
    }

    /**
     * Decodes the base64, picks the ranges directory or else the images directory, refuses asset
     * ids that resolve outside it, and writes the bytes. Only IOException is caught, and that
     * failure is printed.
     */
    private void storeImage(String assetId, String imageType, String base64) {
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            File dir = new File(StorageHelper.getSpeciesImagesDirectory(mContext), ".");
            if (imageType.equalsIgnoreCase("ranges")) {
                dir = new File(StorageHelper.getSpeciesRangesDirectory(mContext), ".");
            }
            File file = new File(dir, assetId);
            if (!isInsideDirectory(dir, file)) {
                throw new IOException("Invalid asset id: " + assetId);
            }
            OutputStream os;
            // The stream is closed in finally, so a failed write still releases the file.
            os = new FileOutputStream(file);
            try {
                os.write(data);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same canonical-path prefix test as in RegionDeserializer, but a canonicalization failure is
     * thrown to storeImage, which catches it.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

}
