/*
 * Builds a new VTRegion of the constructor's region type from one region JSON object; this class
 * does not store the VTRegion itself. As side effects it upserts name and info translations,
 * attributes and info images in the default Realm. Each helper opens its own default Realm
 * instance with its own transaction and closes it before returning. Info images are written in
 * async transactions, and each of those starts an Ion download into the region info directory.
 * Keys combine the region id with the locale, the info language or the attribute name, so
 * deserializing the same region again updates existing rows.
 */
package org.jalbenex.android.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionAttributes;
import org.jalbenex.android.model.VTRegionInfoImage;
import org.jalbenex.android.model.VTRegionType;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;

public class RegionDeserializer implements JsonDeserializer {
    protected static final String TAG="RegionDeserializer";

    /**
     * Used only to find the download directory and to start Ion requests.
     */
    private Context mContext;
    /**
     * Stamped on every region this instance deserializes.
     */
    private VTRegionType regionType;

    public RegionDeserializer(Context context, VTRegionType regiontype) {
        mContext = context;
        regionType = regiontype;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jo = json.getAsJsonObject();
        final String regionId = ValueHelper.getCleanString(jo.get("region_id"));

        VTRegion region = new VTRegion();
        region.setRegionid(regionId);
        // The download flag is read as a boolean through ValueHelper.
        region.setDownloadable(ValueHelper.getCleanBoolean(jo.get("download")));
        region.setRegiontype(regionType);

        // Get the region name
        String regionName = "";
        // An absent or null name still produces a translation row, with "" as its text.
        if (jo.has("name") && !jo.get("name").isJsonNull()) {
            regionName = jo.get("name").getAsString();
        }
        VTTranslations rtrans = processRegionName(regionId, regionName);
        RealmList<VTTranslations> rtlist = region.getTranslations();
        // If the region has no translation list yet, a list is created before adding to it.
        if (rtlist == null) {
            rtlist = new RealmList<VTTranslations>();
        }
        rtlist.add(rtrans);
        region.setTranslations(rtlist);

        // Get the geographical bounds for maps
        if (jo.has("bnds") && !jo.get("bnds").isJsonNull() && jo.get("bnds").isJsonArray()) {
            JsonArray jabnds = jo.get("bnds").getAsJsonArray();
            // Bounds are used only as an array of exactly four values in the order minlng, minlat,
            // maxlng, maxlat. Any other size leaves them unset. A null first entry zeroes all
            // four; otherwise all four must be numbers.
            if (jabnds.size() == 4) {
                if (jabnds.get(0).isJsonNull()) {
                    region.setMinlng(0.0);
                    region.setMinlat(0.0);
                    region.setMaxlng(0.0);
                    region.setMaxlat(0.0);
                } else {
                    region.setMinlng(jabnds.get(0).getAsDouble());
                    region.setMinlat(jabnds.get(1).getAsDouble());
                    region.setMaxlng(jabnds.get(2).getAsDouble());
                    region.setMaxlat(jabnds.get(3).getAsDouble());
                }
            }
        }

        // Get the information in various languages
        if (jo.has("info") && !jo.get("info").isJsonNull()) {
            // hasinfo is set whenever info is an object or an array, even if no element carries
            // text.
            if (jo.get("info").isJsonObject()) { // we only have one translation for this info block
                processInfoObject(jo.get("info"), regionId);
                region.setHasinfo(true);
            } else if (jo.get("info").isJsonArray()) { // we have multiple translations for this info block
                for (JsonElement je : jo.get("info").getAsJsonArray()) {
                    processInfoObject(je, regionId);
                }
                region.setHasinfo(true);
            }
        }

        // Get the attributes for this region
        if (jo.has("attributes") && !jo.get("attributes").isJsonNull()) {
            Realm realm = Realm.getDefaultInstance();

            List<VTRegionAttributes> ralist = processAttributesForRegion(jo.get("attributes"), regionId);
            // Attributes are appended to any existing list, not swapped in for it.
            RealmList<VTRegionAttributes> attributes = region.getAttributes();
            if (attributes == null) {
                attributes = new RealmList<VTRegionAttributes>();
            }
            attributes.addAll(ralist);
            region.setAttributes(attributes);
            realm.close();
        }

        return region;
    }

    /**
     * Upserts the name translation under "<regionId>_region_<locale>", so region "r1" in locale
     * "en" gives "r1_region_en". The work runs in one transaction that is committed before return.
     */
    private VTTranslations processRegionName(String regionId, String regionName) {
        final Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        String trpkey = String.format("%s_region_%s", regionId, MolState.locale);

        VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey",trpkey).findFirst();
        if (trans == null) {
            trans = realm.createObject(VTTranslations.class);
            trans.setPkey(trpkey);
        }
        trans.setPropid(regionId);
        trans.setProptype("region");
        trans.setPropname(regionName);
        trans.setProplang(MolState.locale);

        realm.commitTransaction();
        realm.close();

        return trans;
    }

    /**
     * The language defaults to MolState.locale when lang is absent. Without text no translation is
     * written, but the images are still processed.
     */
    private void processInfoObject(JsonElement je, final String regionId) {
        JsonObject joinfo = je.getAsJsonObject();

        String infoLang = MolState.locale;
        if (joinfo.has("lang") && !joinfo.get("lang").isJsonNull()) {
            infoLang = joinfo.get("lang").getAsString();
        }

        if (joinfo.has("text") && !joinfo.get("text").isJsonNull()) {
            final Realm realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            // Key "<regionId>_info_<lang>", so region "r1" with lang "fr" gives "r1_info_fr".
            String infoPkey = String.format("%s_info_%s", regionId, infoLang);

            VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", infoPkey).findFirst();
            if (trans == null) {
                trans = realm.copyToRealmOrUpdate(new VTTranslations());
                trans.setPkey(infoPkey);
            }
            trans.setPropid(regionId);
            trans.setProptype("info");
            trans.setProplang(infoLang);
            trans.setPropname(joinfo.get("text").getAsString());
            trans.setPkey(infoPkey);

            realm.commitTransaction();
            realm.close();
        }

        // Get the region information images
        if (joinfo.has("images") && !joinfo.get("images").isJsonNull() && joinfo.get("images").isJsonArray()) {
            JsonArray imgarray = joinfo.get("images").getAsJsonArray();
            final Realm realm = Realm.getDefaultInstance();
            for (JsonElement jei: imgarray) {
                final JsonObject joi = jei.getAsJsonObject();
                // Each image runs in its own async transaction on a background Realm. regionId and
                // joi are final so the transaction can capture them.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm bgrealm) {
                        String assetId = ValueHelper.getCleanString(joi.get("asset_id"));
                        String source = ValueHelper.getCleanString(joi.get("source"));
                        // Images are upserted by asset id, so a repeated id updates the row and
                        // reassigns it to this region.
                        VTRegionInfoImage rii = bgrealm.where(VTRegionInfoImage.class).equalTo("assetId", assetId).findFirst();
                        if (rii == null) {
                            rii = bgrealm.createObject(VTRegionInfoImage.class);
                            rii.setAssetid(assetId);
                        }
                        rii.setRegionId(regionId);
                        rii.setAssettype(ValueHelper.getCleanString(joi.get("type")));
                        rii.setSource(source);
                        rii.setCopyright(ValueHelper.getCleanString(joi.get("copyright")));
                        rii.setFilename(ValueHelper.getCleanString(joi.get("filename")));

                        // The download starts every time, even when the image row already existed.
                        downloadRegionImage(regionId, source, assetId);
                    }
                });
            }
            realm.close();
        }
    }

    /**
     * Upserts one VTRegionAttributes per JSON entry inside a single transaction. Each row is keyed
     * "<regionId>_<key>", so region "r1" with attribute "area" gives "r1_area". The method returns
     * the managed rows in entry order.
     */
    private List<VTRegionAttributes> processAttributesForRegion(JsonElement je, String regionId) {
        JsonObject joattr = je.getAsJsonObject();
        List<VTRegionAttributes> ralist = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Set<Map.Entry<String, JsonElement>> entries = joattr.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            String key = entry.getKey();
            // Values must be JSON primitives or null (stored as ""); an object value makes
            // getAsString throw.
            String value = ValueHelper.getCleanString(entry.getValue());
            String rapkey = String.format("%s_%s", regionId, key);

            VTRegionAttributes ra = realm.where(VTRegionAttributes.class).equalTo("attrId", rapkey).findFirst();
            if (ra == null) {
                ra = realm.createObject(VTRegionAttributes.class);
                ra.setAttrid(rapkey);
            }
            ra.setAttrname(key);
            ra.setAttrvalue(value);
            ralist.add(ra);
        }
        realm.commitTransaction();
        realm.close();
        return ralist;
    }

    private void downloadRegionImage(String regionId, final String source, String assetId) {
        Log.d(TAG, "downloadRegionImage.start: " + source);
        // The file is named by the asset id inside the region info directory.
        File dir = new File(StorageHelper.getRegionInfoDirectory(mContext), ".");
        File file = new File(dir, assetId);
        // Asset ids that resolve outside the directory, for example through "../", are logged and
        // not downloaded.
        if (!isInsideDirectory(dir, file)) {
            Log.d(TAG, "downloadRegionImage.skipped: " + assetId);
            return;
        }
        Ion.with(mContext)
                .load(source)
                .write(file)
                .setCallback(
                        new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File result) {
                                Log.d(TAG, "downloadRegionImage.done: " + source);
                            }
                        }
                );
    }

    /**
     * Compares canonical paths against the base plus a trailing separator, so base "/a/info"
     * accepts "/a/info/x" but rejects "/a/info2/x" and the directory itself. If canonicalizing
     * fails, the answer is false.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
