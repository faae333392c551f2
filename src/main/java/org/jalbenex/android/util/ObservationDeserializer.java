/*
 * Turns one observation JSON object into a new VTObservation that is always marked synced. The
 * user id and email come from MolState, not from the JSON. Optional fields pass through
 * ValueHelper with fixed defaults. obs_id, scientificname, created_at and cartodb_id are read
 * directly, so a missing one makes the get call return null and the read throw.
 */
package org.jalbenex.android.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.jalbenex.android.model.VTObservation;
import org.jalbenex.android.state.MolState;

public class ObservationDeserializer implements JsonDeserializer {

    protected static final String TAG="ObservationDeserializer";

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jo = json.getAsJsonObject();

        final VTObservation obs=new VTObservation();
        // obs_id serves as both the primary key and the observation id.
        obs.setPkey(jo.get("obs_id").getAsString());

        obs.setObs_Id(jo.get("obs_id").getAsString());
        // MolState.user must be set before deserializing, or this dereference throws
        // NullPointerException.
        obs.setUserId(MolState.user.getUserId());
        obs.setEmail(MolState.userEmail);
        obs.setLang(ValueHelper.getCleanString(jo.get("lang"),"en"));
        obs.setDevice(ValueHelper.getCleanString(jo.get("device_id"),""));
        obs.setStatus(ValueHelper.getCleanString(jo.get("status"),"active"));

        obs.setScientificname(jo.get("scientificname").getAsString());
        obs.setCommonname(ValueHelper.getCleanString(jo.get("common")));
        obs.setFamily(ValueHelper.getCleanString(jo.get("family")));
        obs.setLocationtype(ValueHelper.getCleanString(jo.get("locationtype"),"user"));
        // The start and end times fall back to created_at when absent.
        obs.setStartdatetime(ValueHelper.getCleanString(jo.get("startdatetime"),jo.get("created_at").getAsString()));
        obs.setEnddatetime(ValueHelper.getCleanString(jo.get("enddatetime"),jo.get("created_at").getAsString()));
        obs.setObservationtype(ValueHelper.getCleanString(jo.get("observationtype"),"presence"));
        obs.setCreated_At(jo.get("created_at").getAsString());
        obs.setCartodb_Id(jo.get("cartodb_id").getAsInt());

        // The observation coordinates are stored twice, as observationlat/lng and as lat/lon, with
        // 0.0 when missing.
        obs.setObservationlat(ValueHelper.getCleanDouble(jo.get("observationlat"), 0.0D));
        obs.setObservationlng(ValueHelper.getCleanDouble(jo.get("observationlng"), 0.0D));

        obs.setLat(ValueHelper.getCleanDouble(jo.get("observationlat"), 0.0D));
        obs.setLon(ValueHelper.getCleanDouble(jo.get("observationlng"), 0.0D));

        obs.setObserverlat(ValueHelper.getCleanDouble(jo.get("observerlat"), 0.0D));
        obs.setObserverlng(ValueHelper.getCleanDouble(jo.get("observerlng"), 0.0D));
        obs.setGpsaccuracy(ValueHelper.getCleanDouble(jo.get("gpsaccuracy"), 0.0D));
        // A missing uncertainty becomes 10000 meters.
        obs.setUncertaintyinmeters(ValueHelper.getCleanInt(jo.get("coordinateuncertaintyinmeters"),10000));

        obs.setSynced(true);
        return obs;
    }
}
