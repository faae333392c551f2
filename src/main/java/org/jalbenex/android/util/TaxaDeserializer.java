/*
 * Maps one taxa JSON object from a region download onto Realm records: it finds or creates the
 * VTRegionTaxa for this region and taxa, stores the title as a VTTranslations entry for the
 * current MolState.locale, links citations and species, and sets the update time. Existing records
 * are looked up by key first, so a repeated download overwrites them rather than adding
 * duplicates. Because it calls realm.createObject, it must run inside an open write transaction on
 * the Realm it was given.
 */
package org.jalbenex.android.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.jalbenex.android.model.VTCitation;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;

public class TaxaDeserializer implements JsonDeserializer {

	protected static final String TAG = "TaxaDeserializer";
	private Realm realm;
	private String regionId;
	private int mDownloadStatus;

	public TaxaDeserializer(Realm realm, String regionId ) {
		this.realm = realm;
		this.regionId = regionId;
		this.mDownloadStatus = 0;
	}

	public TaxaDeserializer(Realm realm, String regionId, int downloadStatus ) {
		this.realm = realm;
		this.regionId = regionId;
		this.mDownloadStatus = downloadStatus;
	}

    @Override
    public Object deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		JsonObject jo = json.getAsJsonObject();

		// Region "r1" and taxa "birds" give the key "r1_birds", so the same taxa in another region
		// is a separate record.
		final String taxaId = ValueHelper.getCleanString(jo.get("taxa"));
		final String rtpkey = String.format("%s_%s", regionId, taxaId);
		VTRegionTaxa taxa = realm.where(VTRegionTaxa.class).equalTo("pkey", rtpkey).findFirst();
		if (taxa == null) {
			taxa = realm.createObject(VTRegionTaxa.class, rtpkey);
		}
		taxa.setTaxaid(taxaId);
		taxa.setRegionid(regionId);
		// A missing or null "sortby" becomes 999999.
		taxa.setSortorder(ValueHelper.getCleanInt(jo.get("sortby")));
		taxa.setTaxaname(taxaId); // default; the localized title is stored as a VTTranslations entry
		setTaxaName(taxaId, ValueHelper.getCleanString(jo.get("title")));
		// Unlike species, a "citations" value that is present but null or not an array clears the
		// stored citations, because processCitations then returns an empty list.
		if (jo.has("citations")) {
			List<VTCitation> ctlist = processCitations(jo.get("citations"));
			taxa.getCitations().clear();
			taxa.getCitations().addAll(ctlist);
		}
		if (jo.has("species") && !jo.get("species").isJsonNull()) {
			Type speciesType = new TypeToken<List<VTSpecies>>() {}.getType();
			List<VTSpecies> splist = context.deserialize(jo.get("species"), speciesType);
			// If "species" is absent or null, the stored list is kept unchanged rather than emptied.
			taxa.getSpecies().clear();
			taxa.getSpecies().addAll(splist);
		}
		String updatedString = ValueHelper.getCleanString(jo.get("updated_at"));
		// Any failure to parse "updated_at" falls back to the current time instead of failing the
		// whole taxa.
		try {
			DateTime dt = new DateTime(updatedString);
			taxa.setUpdatedat(dt.toDate());
		}
		catch (Exception e) {
			taxa.setUpdatedat(new Date());
			e.printStackTrace();
		}

		return taxa;

	}

	private void setTaxaName(String taxaId, String taxaName) {
		// Taxa "birds" with locale "en" gives "birds_taxa_en", one translation record per taxa and
		// locale; a missing title is stored as an empty name.
		final String taxaPkey = String.format("%s_taxa_%s", taxaId, MolState.locale);
		VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", taxaPkey).findFirst();
		if (trans == null) {
			trans = realm.createObject(VTTranslations.class, taxaPkey);
		}
		trans.setPropid(taxaId);
		trans.setProptype("taxa");
		trans.setProplang(MolState.locale);
		trans.setPropname(taxaName);
		trans.setPkey(taxaPkey);
	}

	/**
	 * Looks up each citation by its "quick" value, creating the missing ones.
	 */
	private List<VTCitation> processCitations(JsonElement je) {

		List<VTCitation> ctlist = new ArrayList<>();
		// Null or non-array input yields an empty list.
		if (!je.isJsonNull()) {
			if (je.isJsonArray()) {
				JsonArray ja = je.getAsJsonArray();
				for (JsonElement jee : ja) {
					VTCitation ct = realm.where(VTCitation.class)
							.equalTo("quick", jee.getAsString()).findFirst();
					if (ct == null) {
						ct = realm.createObject(VTCitation.class, jee.getAsString());
					}
					ctlist.add(ct);
				}
			}
		}

		return ctlist;
	}

}
