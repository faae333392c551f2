/*
 * Stores VTObservation objects as rows of a Realm table named class_VTObservation and lets model
 * instances read and write those rows directly. Each proxy holds a ProxyState with a Realm and a
 * row, which are set after construction. Every realmGet$/realmSet$ accessor checks that Realm,
 * then reads or writes one column through an index cached in VTObservationColumnInfo. The static
 * methods create the table (initTable), check an existing table against the 28 expected columns
 * (validateTable), build objects from JSON, copy unmanaged objects in or update rows keyed by the
 * string pkey, bulk-insert through native table calls, and make detached copies. The column
 * indices come from validateTable's result, so accessors depend on that info matching the open
 * table.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jalbenex.android.model.VTObservation;

/**
 * Managed subclass of VTObservation. It implements the accessors of
 * VTObservationRealmProxyInterface so that values live in a table row instead of Java fields. It
 * exposes its ProxyState through RealmObjectProxy, so the static helpers below can attach a Realm
 * and a row to a fresh instance right after constructing it.
 */
public class VTObservationRealmProxy extends VTObservation
    implements RealmObjectProxy, VTObservationRealmProxyInterface {

    /**
     * Column index for each of the 28 persisted fields of one opened table. Each index is looked
     * up once by name, so accessors can address columns by number on every call without a string
     * lookup.
     */
    static final class VTObservationColumnInfo extends ColumnInfo {

        /**
         * Column of lat. initTable creates it as a non-nullable DOUBLE, so its getter reads it
         * with getDouble and no null test.
         */
        public final long latIndex;
        /**
         * Column of lon. It is a non-nullable DOUBLE, like lat, and validateTable rejects a
         * nullable one.
         */
        public final long lonIndex;
        /**
         * Column of radius. It is a non-nullable INTEGER that holds a 64-bit long and is narrowed
         * to int when read.
         */
        public final long radiusIndex;
        /**
         * Column of code. It is a non-nullable INTEGER, read as long and narrowed to int like
         * radius.
         */
        public final long codeIndex;
        /**
         * Column of device. It is a nullable STRING; a null passed to the setter is written
         * through setNull.
         */
        public final long deviceIndex;
        /**
         * Column of scientificname, a nullable STRING. validateTable requires the column to allow
         * null.
         */
        public final long scientificnameIndex;
        /**
         * Column of commonname, a nullable STRING handled the same way as device.
         */
        public final long commonnameIndex;
        /**
         * Column of family, a nullable STRING handled the same way as device.
         */
        public final long familyIndex;
        /**
         * Column of email, a nullable STRING handled the same way as device.
         */
        public final long emailIndex;
        /**
         * Column of lang, a nullable STRING handled the same way as device.
         */
        public final long langIndex;
        /**
         * Column of observationLat, a non-nullable DOUBLE like lat.
         */
        public final long observationLatIndex;
        /**
         * Column of observationLng, a non-nullable DOUBLE like lat.
         */
        public final long observationLngIndex;
        /**
         * Column of observerLat, a non-nullable DOUBLE like lat.
         */
        public final long observerLatIndex;
        /**
         * Column of observerLng, a non-nullable DOUBLE like lat.
         */
        public final long observerLngIndex;
        /**
         * Column of gpsAccuracy, a non-nullable DOUBLE like lat.
         */
        public final long gpsAccuracyIndex;
        /**
         * Column of uncertaintyInMeters, a non-nullable INTEGER narrowed to int on read.
         */
        public final long uncertaintyInMetersIndex;
        /**
         * Column of locationType, a nullable STRING.
         */
        public final long locationTypeIndex;
        /**
         * Column of startDateTime. It is a nullable STRING column, not a DATE, so its value is
         * stored and returned as text.
         */
        public final long startDateTimeIndex;
        /**
         * Column of endDateTime. It is a nullable STRING column, not a DATE, like startDateTime.
         */
        public final long endDateTimeIndex;
        /**
         * Column of observationType, a nullable STRING.
         */
        public final long observationTypeIndex;
        /**
         * Column of obs_id, a nullable STRING. It has no index and no key role; only pkey has
         * those.
         */
        public final long obs_idIndex;
        /**
         * Column of cartodb_id, a non-nullable INTEGER narrowed to int on read.
         */
        public final long cartodb_idIndex;
        /**
         * Column of created_at. It is a nullable STRING column, not a DATE.
         */
        public final long created_atIndex;
        /**
         * Column of status, a nullable STRING.
         */
        public final long statusIndex;
        /**
         * Column of synced. It is the only BOOLEAN column and is non-nullable.
         */
        public final long syncedIndex;
        /**
         * Column of entrydate. It is the only DATE column and is nullable, so its getter tests
         * isNull before calling getDate.
         */
        public final long entrydateIndex;
        /**
         * Column of pkey. It is a nullable STRING that initTable indexes and makes the primary
         * key. The copy, insert and JSON paths find existing rows by matching this column.
         */
        public final long pkeyIndex;
        /**
         * Column of userId, a non-nullable INTEGER narrowed to int on read.
         */
        public final long userIdIndex;

        /**
         * Looks up every column by name in the given table. For each one it stores the index in
         * its field and adds a name-to-index entry to a map, then passes that map to ColumnInfo
         * through setIndicesMap. path and the class name VTObservation go to each
         * getValidColumnIndex call along with the field name.
         */
        VTObservationColumnInfo(String path, Table table) {
            // Sized for the 28 entries that the lookups below add.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(28);
            // Lookups run in the same order as the fields. Any lookup that throws stops
            // construction before the map is handed over.
            this.latIndex = getValidColumnIndex(path, table, "VTObservation", "lat");
            indicesMap.put("lat", this.latIndex);
            this.lonIndex = getValidColumnIndex(path, table, "VTObservation", "lon");
            indicesMap.put("lon", this.lonIndex);
            this.radiusIndex = getValidColumnIndex(path, table, "VTObservation", "radius");
            indicesMap.put("radius", this.radiusIndex);
            this.codeIndex = getValidColumnIndex(path, table, "VTObservation", "code");
            indicesMap.put("code", this.codeIndex);
            this.deviceIndex = getValidColumnIndex(path, table, "VTObservation", "device");
            indicesMap.put("device", this.deviceIndex);
            this.scientificnameIndex = getValidColumnIndex(path, table, "VTObservation", "scientificname");
            indicesMap.put("scientificname", this.scientificnameIndex);
            this.commonnameIndex = getValidColumnIndex(path, table, "VTObservation", "commonname");
            indicesMap.put("commonname", this.commonnameIndex);
            this.familyIndex = getValidColumnIndex(path, table, "VTObservation", "family");
            indicesMap.put("family", this.familyIndex);
            this.emailIndex = getValidColumnIndex(path, table, "VTObservation", "email");
            indicesMap.put("email", this.emailIndex);
            this.langIndex = getValidColumnIndex(path, table, "VTObservation", "lang");
            indicesMap.put("lang", this.langIndex);
            this.observationLatIndex = getValidColumnIndex(path, table, "VTObservation", "observationLat");
            indicesMap.put("observationLat", this.observationLatIndex);
            this.observationLngIndex = getValidColumnIndex(path, table, "VTObservation", "observationLng");
            indicesMap.put("observationLng", this.observationLngIndex);
            this.observerLatIndex = getValidColumnIndex(path, table, "VTObservation", "observerLat");
            indicesMap.put("observerLat", this.observerLatIndex);
            this.observerLngIndex = getValidColumnIndex(path, table, "VTObservation", "observerLng");
            indicesMap.put("observerLng", this.observerLngIndex);
            this.gpsAccuracyIndex = getValidColumnIndex(path, table, "VTObservation", "gpsAccuracy");
            indicesMap.put("gpsAccuracy", this.gpsAccuracyIndex);
            this.uncertaintyInMetersIndex = getValidColumnIndex(path, table, "VTObservation", "uncertaintyInMeters");
            indicesMap.put("uncertaintyInMeters", this.uncertaintyInMetersIndex);
            this.locationTypeIndex = getValidColumnIndex(path, table, "VTObservation", "locationType");
            indicesMap.put("locationType", this.locationTypeIndex);
            this.startDateTimeIndex = getValidColumnIndex(path, table, "VTObservation", "startDateTime");
            indicesMap.put("startDateTime", this.startDateTimeIndex);
            this.endDateTimeIndex = getValidColumnIndex(path, table, "VTObservation", "endDateTime");
            indicesMap.put("endDateTime", this.endDateTimeIndex);
            this.observationTypeIndex = getValidColumnIndex(path, table, "VTObservation", "observationType");
            indicesMap.put("observationType", this.observationTypeIndex);
            this.obs_idIndex = getValidColumnIndex(path, table, "VTObservation", "obs_id");
            indicesMap.put("obs_id", this.obs_idIndex);
            this.cartodb_idIndex = getValidColumnIndex(path, table, "VTObservation", "cartodb_id");
            indicesMap.put("cartodb_id", this.cartodb_idIndex);
            this.created_atIndex = getValidColumnIndex(path, table, "VTObservation", "created_at");
            indicesMap.put("created_at", this.created_atIndex);
            this.statusIndex = getValidColumnIndex(path, table, "VTObservation", "status");
            indicesMap.put("status", this.statusIndex);
            this.syncedIndex = getValidColumnIndex(path, table, "VTObservation", "synced");
            indicesMap.put("synced", this.syncedIndex);
            this.entrydateIndex = getValidColumnIndex(path, table, "VTObservation", "entrydate");
            indicesMap.put("entrydate", this.entrydateIndex);
            this.pkeyIndex = getValidColumnIndex(path, table, "VTObservation", "pkey");
            indicesMap.put("pkey", this.pkeyIndex);
            this.userIdIndex = getValidColumnIndex(path, table, "VTObservation", "userId");
            indicesMap.put("userId", this.userIdIndex);

            // Hands the map over only after all 28 lookups have returned, so the base class never
            // sees a partial map.
            setIndicesMap(indicesMap);
        }

    }

    /**
     * Column indices for this table, shared by every proxy built from the same schema info. The
     * constructor casts the ColumnInfo it receives, so that argument must be a
     * VTObservationColumnInfo or a ClassCastException is thrown.
     */
    private final VTObservationColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy is bound to. The static helpers fill both in through
     * realmGet$proxyState() right after calling the constructor.
     */
    private final ProxyState proxyState;
    /**
     * Persisted field names in the same order in which initTable adds the columns; getFieldNames
     * returns this list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Built once when the class loads. It is wrapped read-only below, so callers of
        // getFieldNames cannot add, remove or reorder names.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("lat");
        fieldNames.add("lon");
        fieldNames.add("radius");
        fieldNames.add("code");
        fieldNames.add("device");
        fieldNames.add("scientificname");
        fieldNames.add("commonname");
        fieldNames.add("family");
        fieldNames.add("email");
        fieldNames.add("lang");
        fieldNames.add("observationLat");
        fieldNames.add("observationLng");
        fieldNames.add("observerLat");
        fieldNames.add("observerLng");
        fieldNames.add("gpsAccuracy");
        fieldNames.add("uncertaintyInMeters");
        fieldNames.add("locationType");
        fieldNames.add("startDateTime");
        fieldNames.add("endDateTime");
        fieldNames.add("observationType");
        fieldNames.add("obs_id");
        fieldNames.add("cartodb_id");
        fieldNames.add("created_at");
        fieldNames.add("status");
        fieldNames.add("synced");
        fieldNames.add("entrydate");
        fieldNames.add("pkey");
        fieldNames.add("userId");
        // The unmodifiable view is what gets published; the mutable list is not kept anywhere
        // else.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private constructor. It binds nothing: callers must set the Realm and row on the
     * ProxyState, as createOrUpdateUsingJsonObject and copyOrUpdate do, before any accessor runs.
     * The ProxyState is created with VTObservation.class and this proxy as its object.
     */
    VTObservationRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (VTObservationColumnInfo) columnInfo;
        this.proxyState = new ProxyState<VTObservation>(VTObservation.class, this);
    }

    /**
     * Checks the owning Realm, then reads lat from the bound row by its cached column index. The
     * double cast changes nothing, and the annotation suppresses the warning about that redundant
     * cast.
     */
    @SuppressWarnings("cast")
    public double realmGet$lat() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (double) this.proxyState.getRow$realm().getDouble(columnInfo.latIndex);
    }

    /**
     * Checks the owning Realm, then writes lat into the row. Because the column is non-nullable
     * and the parameter is a primitive, there is no null branch.
     */
    @SuppressWarnings("cast")
    public void realmSet$lat(double value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(columnInfo.latIndex, (double) value);
    }

    /**
     * Reads lon the same way as lat: a Realm check, then getDouble at the cached index.
     */
    @SuppressWarnings("cast")
    public double realmGet$lon() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (double) this.proxyState.getRow$realm().getDouble(columnInfo.lonIndex);
    }

    /**
     * Writes lon as a double at the cached index. The value is passed through as given, with no
     * range check for longitude.
     */
    @SuppressWarnings("cast")
    public void realmSet$lon(double value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(columnInfo.lonIndex, (double) value);
    }

    /**
     * Reads the 64-bit radius cell and narrows it to int, keeping the low 32 bits; a stored
     * 4294967297 would read back as 1. Values written by the setter always fit, because it only
     * widens an int.
     */
    @SuppressWarnings("cast")
    public int realmGet$radius() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(columnInfo.radiusIndex);
    }

    /**
     * Widens the int to long for the INTEGER column, so every int is stored exactly. For example,
     * -1 is stored as -1L and reads back as -1.
     */
    @SuppressWarnings("cast")
    public void realmSet$radius(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.radiusIndex, (long) value);
    }

    /**
     * Reads code as a long and narrows it to int, with the same low-32-bit rule as radius.
     */
    @SuppressWarnings("cast")
    public int realmGet$code() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(columnInfo.codeIndex);
    }

    /**
     * Writes code as a widened long, so any int round-trips unchanged through the getter.
     */
    @SuppressWarnings("cast")
    public void realmSet$code(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.codeIndex, (long) value);
    }

    /**
     * Reads device with getString and no separate isNull test, unlike realmGet$entrydate. The
     * Realm check runs first on every call.
     */
    public String realmGet$device() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.deviceIndex);
    }

    /**
     * A null value takes the setNull branch and returns early, so setString only ever receives a
     * non-null string. validateTable requires this column to be nullable, which the null branch
     * depends on.
     */
    public void realmSet$device(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.deviceIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.deviceIndex, value);
    }

    /**
     * Reads scientificname with getString after the Realm check; the column allows null.
     */
    public String realmGet$scientificname() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.scientificnameIndex);
    }

    /**
     * Null clears the cell through setNull and returns; any other string, including an empty one,
     * is written with setString.
     */
    public void realmSet$scientificname(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.scientificnameIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.scientificnameIndex, value);
    }

    /**
     * Reads commonname with getString after the Realm check.
     */
    public String realmGet$commonname() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.commonnameIndex);
    }

    /**
     * Writes commonname, sending null to setNull and everything else to setString.
     */
    public void realmSet$commonname(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.commonnameIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.commonnameIndex, value);
    }

    /**
     * Reads family with getString after the Realm check.
     */
    public String realmGet$family() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.familyIndex);
    }

    /**
     * Writes family, sending null to setNull and everything else to setString.
     */
    public void realmSet$family(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.familyIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.familyIndex, value);
    }

    /**
     * Reads email with getString after the Realm check; the value is returned as stored, with no
     * format handling.
     */
    public String realmGet$email() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.emailIndex);
    }

    /**
     * Writes email, sending null to setNull and everything else to setString; no validation of the
     * text happens here.
     */
    public void realmSet$email(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.emailIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.emailIndex, value);
    }

    /**
     * Reads lang with getString after the Realm check.
     */
    public String realmGet$lang() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.langIndex);
    }

    /**
     * Writes lang, sending null to setNull and everything else to setString.
     */
    public void realmSet$lang(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.langIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.langIndex, value);
    }

    /**
     * Reads observationLat as a double at its cached index; the column cannot hold null.
     */
    @SuppressWarnings("cast")
    public double realmGet$observationLat() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (double) this.proxyState.getRow$realm().getDouble(columnInfo.observationLatIndex);
    }

    /**
     * Writes observationLat. It is independent of lat and observerLat, since each has its own
     * column.
     */
    @SuppressWarnings("cast")
    public void realmSet$observationLat(double value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(columnInfo.observationLatIndex, (double) value);
    }

    /**
     * Reads observationLng as a double at its cached index.
     */
    @SuppressWarnings("cast")
    public double realmGet$observationLng() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (double) this.proxyState.getRow$realm().getDouble(columnInfo.observationLngIndex);
    }

    /**
     * Writes observationLng as a double; there is no null branch because the column is
     * non-nullable.
     */
    @SuppressWarnings("cast")
    public void realmSet$observationLng(double value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(columnInfo.observationLngIndex, (double) value);
    }

    /**
     * Reads observerLat as a double at its cached index.
     */
    @SuppressWarnings("cast")
    public double realmGet$observerLat() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (double) this.proxyState.getRow$realm().getDouble(columnInfo.observerLatIndex);
    }

    /**
     * Writes observerLat as a double.
     */
    @SuppressWarnings("cast")
    public void realmSet$observerLat(double value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(columnInfo.observerLatIndex, (double) value);
    }

    /**
     * Reads observerLng as a double at its cached index.
     */
    @SuppressWarnings("cast")
    public double realmGet$observerLng() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (double) this.proxyState.getRow$realm().getDouble(columnInfo.observerLngIndex);
    }

    /**
     * Writes observerLng as a double.
     */
    @SuppressWarnings("cast")
    public void realmSet$observerLng(double value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(columnInfo.observerLngIndex, (double) value);
    }

    /**
     * Reads gpsAccuracy as a double at its cached index.
     */
    @SuppressWarnings("cast")
    public double realmGet$gpsAccuracy() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (double) this.proxyState.getRow$realm().getDouble(columnInfo.gpsAccuracyIndex);
    }

    /**
     * Writes gpsAccuracy as a double, with no check on its sign or range.
     */
    @SuppressWarnings("cast")
    public void realmSet$gpsAccuracy(double value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setDouble(columnInfo.gpsAccuracyIndex, (double) value);
    }

    /**
     * Reads uncertaintyInMeters as a long and narrows it to int, keeping the low 32 bits like the
     * other int getters.
     */
    @SuppressWarnings("cast")
    public int realmGet$uncertaintyInMeters() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(columnInfo.uncertaintyInMetersIndex);
    }

    /**
     * Writes uncertaintyInMeters as a widened long, so the int value is stored exactly.
     */
    @SuppressWarnings("cast")
    public void realmSet$uncertaintyInMeters(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.uncertaintyInMetersIndex, (long) value);
    }

    /**
     * Reads locationType with getString after the Realm check.
     */
    public String realmGet$locationType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.locationTypeIndex);
    }

    /**
     * Writes locationType, sending null to setNull and everything else to setString.
     */
    public void realmSet$locationType(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.locationTypeIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.locationTypeIndex, value);
    }

    /**
     * Returns startDateTime as stored text. The code here does no parsing, unlike entrydate, which
     * is a real DATE column.
     */
    public String realmGet$startDateTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.startDateTimeIndex);
    }

    /**
     * Stores startDateTime as plain text, or null through setNull; no format is checked.
     */
    public void realmSet$startDateTime(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.startDateTimeIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.startDateTimeIndex, value);
    }

    /**
     * Returns endDateTime as stored text, with no parsing.
     */
    public String realmGet$endDateTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.endDateTimeIndex);
    }

    /**
     * Stores endDateTime as plain text, or null through setNull.
     */
    public void realmSet$endDateTime(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.endDateTimeIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.endDateTimeIndex, value);
    }

    /**
     * Reads observationType with getString after the Realm check.
     */
    public String realmGet$observationType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.observationTypeIndex);
    }

    /**
     * Writes observationType, sending null to setNull and everything else to setString.
     */
    public void realmSet$observationType(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.observationTypeIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.observationTypeIndex, value);
    }

    /**
     * Reads obs_id with getString after the Realm check.
     */
    public String realmGet$obs_id() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.obs_idIndex);
    }

    /**
     * Writes obs_id with no uniqueness check; only pkey is the table's key.
     */
    public void realmSet$obs_id(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.obs_idIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.obs_idIndex, value);
    }

    /**
     * Reads cartodb_id as a long and narrows it to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$cartodb_id() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(columnInfo.cartodb_idIndex);
    }

    /**
     * Writes cartodb_id as a widened long.
     */
    @SuppressWarnings("cast")
    public void realmSet$cartodb_id(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.cartodb_idIndex, (long) value);
    }

    /**
     * Returns created_at as stored text.
     */
    public String realmGet$created_at() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.created_atIndex);
    }

    /**
     * Stores created_at as text, or null through setNull.
     */
    public void realmSet$created_at(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.created_atIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.created_atIndex, value);
    }

    /**
     * Reads status with getString after the Realm check.
     */
    public String realmGet$status() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    /**
     * Writes status, sending null to setNull and everything else to setString.
     */
    public void realmSet$status(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.statusIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.statusIndex, value);
    }

    /**
     * Reads the non-nullable BOOLEAN synced column; the boolean cast changes nothing.
     */
    public boolean realmGet$synced() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(columnInfo.syncedIndex);
    }

    /**
     * Writes synced; there is no null branch because the parameter is a primitive boolean.
     */
    public void realmSet$synced(boolean value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(columnInfo.syncedIndex, (boolean) value);
    }

    /**
     * Tests isNull first and returns null for an empty cell; only a non-null cell is read with
     * getDate. This is the only getter in the class with that guard.
     */
    public Date realmGet$entrydate() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(columnInfo.entrydateIndex)) {
            return null;
        }
        return (java.util.Date) this.proxyState.getRow$realm().getDate(columnInfo.entrydateIndex);
    }

    /**
     * Null clears the DATE cell through setNull; any other Date is written with setDate.
     */
    public void realmSet$entrydate(Date value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.entrydateIndex);
            return;
        }
        this.proxyState.getRow$realm().setDate(columnInfo.entrydateIndex, value);
    }

    /**
     * Reads the primary-key string; it can be null, because the key column is nullable.
     */
    public String realmGet$pkey() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.pkeyIndex);
    }

    /**
     * Writes the primary-key column directly, with null going to setNull. update never calls this,
     * since copyOrUpdate found the row by this very value.
     */
    public void realmSet$pkey(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.pkeyIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.pkeyIndex, value);
    }

    /**
     * Reads userId as a long and narrows it to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$userId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(columnInfo.userIdIndex);
    }

    /**
     * Writes userId as a widened long.
     */
    @SuppressWarnings("cast")
    public void realmSet$userId(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.userIdIndex, (long) value);
    }

    /**
     * Creates the table with all 28 columns the first time and returns it. If the table already
     * exists, it is returned as is, without checking its columns; validateTable does that check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only when no table of this name exists, so calling this again on an
        // existing table adds nothing and changes no key.
        if (!transaction.hasTable("class_VTObservation")) {
            Table table = transaction.getTable("class_VTObservation");
            // The third argument is nullability: false for the primitive double, int and boolean
            // fields, true for every String field and for the Date field.
            table.addColumn(RealmFieldType.DOUBLE, "lat", false);
            table.addColumn(RealmFieldType.DOUBLE, "lon", false);
            table.addColumn(RealmFieldType.INTEGER, "radius", false);
            table.addColumn(RealmFieldType.INTEGER, "code", false);
            // From here the STRING columns are nullable. This matches validateTable, which rejects
            // a non-nullable String column.
            table.addColumn(RealmFieldType.STRING, "device", true);
            table.addColumn(RealmFieldType.STRING, "scientificname", true);
            table.addColumn(RealmFieldType.STRING, "commonname", true);
            table.addColumn(RealmFieldType.STRING, "family", true);
            table.addColumn(RealmFieldType.STRING, "email", true);
            table.addColumn(RealmFieldType.STRING, "lang", true);
            table.addColumn(RealmFieldType.DOUBLE, "observationLat", false);
            table.addColumn(RealmFieldType.DOUBLE, "observationLng", false);
            table.addColumn(RealmFieldType.DOUBLE, "observerLat", false);
            table.addColumn(RealmFieldType.DOUBLE, "observerLng", false);
            table.addColumn(RealmFieldType.DOUBLE, "gpsAccuracy", false);
            table.addColumn(RealmFieldType.INTEGER, "uncertaintyInMeters", false);
            table.addColumn(RealmFieldType.STRING, "locationType", true);
            table.addColumn(RealmFieldType.STRING, "startDateTime", true);
            table.addColumn(RealmFieldType.STRING, "endDateTime", true);
            table.addColumn(RealmFieldType.STRING, "observationType", true);
            table.addColumn(RealmFieldType.STRING, "obs_id", true);
            table.addColumn(RealmFieldType.INTEGER, "cartodb_id", false);
            table.addColumn(RealmFieldType.STRING, "created_at", true);
            table.addColumn(RealmFieldType.STRING, "status", true);
            table.addColumn(RealmFieldType.BOOLEAN, "synced", false);
            // entrydate is the only DATE column and is created nullable.
            table.addColumn(RealmFieldType.DATE, "entrydate", true);
            table.addColumn(RealmFieldType.STRING, "pkey", true);
            table.addColumn(RealmFieldType.INTEGER, "userId", false);
            // pkey gets a search index before it is made the primary key; validateTable later
            // requires both.
            table.addSearchIndex(table.getColumnIndex("pkey"));
            // Makes pkey the key that the copy, insert and JSON paths use for getPrimaryKey and
            // findFirst lookups.
            table.setPrimaryKey("pkey");
            return table;
        }
        // Existing-table path: the table is returned as found.
        return transaction.getTable("class_VTObservation");
    }

    /**
     * Checks an existing table against this model and returns its column indices, throwing
     * RealmMigrationNeededException at the first mismatch. The order is: table present, exactly 28
     * columns, then for each field presence, type and nullability, with primary-key and index
     * checks added for pkey.
     */
    public static VTObservationColumnInfo validateTable(ImplicitTransaction transaction) {
        // A missing table means the stored schema lacks this class altogether.
        if (!transaction.hasTable("class_VTObservation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'VTObservation' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_VTObservation");
        // The count must match exactly. A table with 27 or 29 columns fails here, for example with
        // "expected 28 but was 29", before any per-field check runs.
        if (table.getColumnCount() != 28) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 28 but was " + table.getColumnCount());
        }
        // Maps each column name to its type for the presence and type checks below. The loop bound
        // of 28 is safe because the count was just confirmed.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 28; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability tests need the column indices
        // it looks up.
        final VTObservationColumnInfo columnInfo = new VTObservationColumnInfo(transaction.getPath(), table);
        // Each field goes through three checks in turn: present by name, expected type, expected
        // nullability. The first failure throws, so later fields are not examined.
        if (!columnTypes.containsKey("lat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A lat column of any type other than DOUBLE, such as FLOAT or INTEGER, fails here.
        if (columnTypes.get("lat") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'lat' in existing Realm file.");
        }
        // Primitive fields must not be nullable. A nullable DOUBLE column for lat fails here
        // because a Java double cannot hold null.
        if (table.isColumnNullable(columnInfo.latIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lat' does support null values in the existing Realm file. Use corresponding boxed type for field 'lat' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lon")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lon") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'lon' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lonIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lon' does support null values in the existing Realm file. Use corresponding boxed type for field 'lon' or migrate using RealmObjectSchema.setNullable().");
        }
        // INTEGER backs all the int fields: radius, code, uncertaintyInMeters, cartodb_id and
        // userId.
        if (!columnTypes.containsKey("radius")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'radius' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("radius") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'radius' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.radiusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'radius' does support null values in the existing Realm file. Use corresponding boxed type for field 'radius' or migrate using RealmObjectSchema.setNullable().");
        }
        // code follows the same int rules as radius: the column must be INTEGER and non-nullable.
        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("code") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'code' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.codeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'code' does support null values in the existing Realm file. Use corresponding boxed type for field 'code' or migrate using RealmObjectSchema.setNullable().");
        }
        // First String field. From here, String and Date fields follow the opposite nullability
        // rule to primitives.
        if (!columnTypes.containsKey("device")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'device' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("device") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'device' in existing Realm file.");
        }
        // String columns must be nullable, so a non-nullable device column fails here. This is the
        // reverse of the primitive checks above.
        if (!table.isColumnNullable(columnInfo.deviceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'device' is required. Either set @Required to field 'device' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("scientificname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'scientificname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("scientificname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scientificname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.scientificnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'scientificname' is required. Either set @Required to field 'scientificname' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("commonname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'commonname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commonname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'commonname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.commonnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'commonname' is required. Either set @Required to field 'commonname' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("family")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'family' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("family") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'family' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.familyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'family' is required. Either set @Required to field 'family' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("email")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'email' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("email") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'email' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.emailIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'email' is required. Either set @Required to field 'email' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lang")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lang' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lang") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lang' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.langIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lang' is required. Either set @Required to field 'lang' or migrate using RealmObjectSchema.setNullable().");
        }
        // The four coordinate fields and gpsAccuracy all follow the DOUBLE, non-nullable rule.
        if (!columnTypes.containsKey("observationLat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'observationLat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("observationLat") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'observationLat' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.observationLatIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'observationLat' does support null values in the existing Realm file. Use corresponding boxed type for field 'observationLat' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("observationLng")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'observationLng' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("observationLng") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'observationLng' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.observationLngIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'observationLng' does support null values in the existing Realm file. Use corresponding boxed type for field 'observationLng' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("observerLat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'observerLat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("observerLat") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'observerLat' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.observerLatIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'observerLat' does support null values in the existing Realm file. Use corresponding boxed type for field 'observerLat' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("observerLng")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'observerLng' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("observerLng") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'observerLng' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.observerLngIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'observerLng' does support null values in the existing Realm file. Use corresponding boxed type for field 'observerLng' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("gpsAccuracy")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'gpsAccuracy' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("gpsAccuracy") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'gpsAccuracy' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.gpsAccuracyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'gpsAccuracy' does support null values in the existing Realm file. Use corresponding boxed type for field 'gpsAccuracy' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("uncertaintyInMeters")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uncertaintyInMeters' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("uncertaintyInMeters") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'uncertaintyInMeters' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.uncertaintyInMetersIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'uncertaintyInMeters' does support null values in the existing Realm file. Use corresponding boxed type for field 'uncertaintyInMeters' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("locationType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locationType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("locationType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locationType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.locationTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'locationType' is required. Either set @Required to field 'locationType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("startDateTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'startDateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startDateTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'startDateTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.startDateTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'startDateTime' is required. Either set @Required to field 'startDateTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("endDateTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'endDateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endDateTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'endDateTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.endDateTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'endDateTime' is required. Either set @Required to field 'endDateTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("observationType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'observationType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("observationType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'observationType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.observationTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'observationType' is required. Either set @Required to field 'observationType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("obs_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'obs_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("obs_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'obs_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.obs_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'obs_id' is required. Either set @Required to field 'obs_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("cartodb_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cartodb_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cartodb_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'cartodb_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.cartodb_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'cartodb_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'cartodb_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("created_at")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'created_at' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("created_at") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'created_at' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.created_atIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'created_at' is required. Either set @Required to field 'created_at' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        // synced must be a BOOLEAN column and must not be nullable.
        if (!columnTypes.containsKey("synced")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'synced' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("synced") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'synced' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.syncedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'synced' does support null values in the existing Realm file. Use corresponding boxed type for field 'synced' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("entrydate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'entrydate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("entrydate") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'entrydate' in existing Realm file.");
        }
        // entrydate must be a nullable DATE column, which matches the isNull test in its getter.
        if (!table.isColumnNullable(columnInfo.entrydateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'entrydate' is required. Either set @Required to field 'entrydate' or migrate using RealmObjectSchema.setNullable().");
        }
        // pkey gets the String checks plus two key checks that no other field has.
        if (!columnTypes.containsKey("pkey")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pkey' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pkey") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pkey' in existing Realm file.");
        }
        // The key column must allow null, since the JSON paths and createObject can pass a null
        // key.
        if (!table.isColumnNullable(columnInfo.pkeyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'pkey' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The table's primary key must be exactly the pkey column. Comparing indices catches a key
        // set on any other column, or no key at all.
        if (table.getPrimaryKey() != table.getColumnIndex("pkey")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'pkey' in existing Realm file. Add @PrimaryKey.");
        }
        // The key column must also carry a search index, which initTable adds.
        if (!table.hasSearchIndex(table.getColumnIndex("pkey"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'pkey' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // userId is the last field checked, with the same int rules as radius.
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'userId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.userIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'userId' does support null values in the existing Realm file. Use corresponding boxed type for field 'userId' or migrate using RealmObjectSchema.setNullable().");
        }
        // Every check passed, so the indices looked up earlier are returned for the schema to pass
        // to new proxies.
        return columnInfo;
    }

    /**
     * Table name used by initTable and validateTable; it is the model name with a class_ prefix.
     */
    public static String getTableName() {
        return "class_VTObservation";
    }

    /**
     * Returns the shared read-only list; callers get the same instance on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates one managed object from a JSONObject. With update true, it first looks for
     * a row whose pkey equals the JSON value and binds a new proxy to it. Otherwise, or if no row
     * is found, it creates a new object with that key. Each field present in the JSON is then
     * written; absent keys leave the current value, and a null for a primitive field throws
     * IllegalArgumentException.
     */
    public static VTObservation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        VTObservation obj = null;
        // The lookup happens only in update mode; without it, a new object is always created
        // below.
        if (update) {
            Table table = realm.getTable(VTObservation.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // org.json's isNull is true when the key is absent as well as when it is null. So in
            // update mode, a JSON without pkey looks up the first row whose key is null.
            if (json.isNull("pkey")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("pkey"));
            }
            // NO_MATCH leaves obj null, so the creation branch below runs.
            if (rowIndex != Table.NO_MATCH) {
                // The proxy is bound to the found row by setting the Realm and an unchecked row on
                // its ProxyState, the same steps copyOrUpdate uses.
                obj = new VTObservationRealmProxy(realm.schema.getColumnInfo(VTObservation.class));
                ((RealmObjectProxy)obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached when there is no existing row, or when update is false. A present pkey becomes
        // the new object's key (null if the JSON value is null); a JSON with no pkey at all uses
        // the createObject overload without a key.
        if (obj == null) {
            if (json.has("pkey")) {
                if (json.isNull("pkey")) {
                    obj = (VTObservationRealmProxy) realm.createObject(VTObservation.class, null);
                } else {
                    obj = (VTObservationRealmProxy) realm.createObject(VTObservation.class, json.getString("pkey"));
                }
            } else {
                obj = (VTObservationRealmProxy) realm.createObject(VTObservation.class);
            }
        }
        // Rule for primitive fields: a key present with a value is written, a key present with
        // null throws, and an absent key leaves the field unchanged. Fields written before a throw
        // stay written on the object.
        if (json.has("lat")) {
            if (json.isNull("lat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lat' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$lat((double) json.getDouble("lat"));
            }
        }
        // lon follows the same present, null or absent rule as lat.
        if (json.has("lon")) {
            if (json.isNull("lon")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lon' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$lon((double) json.getDouble("lon"));
            }
        }
        // radius is read with getInt and passed to the int setter, which widens it for storage.
        if (json.has("radius")) {
            if (json.isNull("radius")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'radius' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$radius((int) json.getInt("radius"));
            }
        }
        // code is read with getInt; a JSON null throws before any later field is touched.
        if (json.has("code")) {
            if (json.isNull("code")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'code' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$code((int) json.getInt("code"));
            }
        }
        // Nullable String fields accept JSON null and clear the cell through the setter's setNull
        // branch; a non-null value is read with getString.
        if (json.has("device")) {
            if (json.isNull("device")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$device(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$device((String) json.getString("device"));
            }
        }
        // scientificname follows the same nullable-string rule as device.
        if (json.has("scientificname")) {
            if (json.isNull("scientificname")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$scientificname(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$scientificname((String) json.getString("scientificname"));
            }
        }
        // commonname follows the same nullable-string rule as device.
        if (json.has("commonname")) {
            if (json.isNull("commonname")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$commonname(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$commonname((String) json.getString("commonname"));
            }
        }
        // family follows the same nullable-string rule as device.
        if (json.has("family")) {
            if (json.isNull("family")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$family(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$family((String) json.getString("family"));
            }
        }
        // email follows the same nullable-string rule as device.
        if (json.has("email")) {
            if (json.isNull("email")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$email(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$email((String) json.getString("email"));
            }
        }
        // lang follows the same nullable-string rule as device.
        if (json.has("lang")) {
            if (json.isNull("lang")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$lang(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$lang((String) json.getString("lang"));
            }
        }
        // observationLat is read with getDouble; JSON null throws.
        if (json.has("observationLat")) {
            if (json.isNull("observationLat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'observationLat' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$observationLat((double) json.getDouble("observationLat"));
            }
        }
        // observationLng is read with getDouble; JSON null throws.
        if (json.has("observationLng")) {
            if (json.isNull("observationLng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'observationLng' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$observationLng((double) json.getDouble("observationLng"));
            }
        }
        // observerLat is read with getDouble; JSON null throws.
        if (json.has("observerLat")) {
            if (json.isNull("observerLat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'observerLat' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$observerLat((double) json.getDouble("observerLat"));
            }
        }
        // observerLng is read with getDouble; JSON null throws.
        if (json.has("observerLng")) {
            if (json.isNull("observerLng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'observerLng' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$observerLng((double) json.getDouble("observerLng"));
            }
        }
        // gpsAccuracy is read with getDouble; JSON null throws.
        if (json.has("gpsAccuracy")) {
            if (json.isNull("gpsAccuracy")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gpsAccuracy' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$gpsAccuracy((double) json.getDouble("gpsAccuracy"));
            }
        }
        // uncertaintyInMeters is read with getInt; JSON null throws.
        if (json.has("uncertaintyInMeters")) {
            if (json.isNull("uncertaintyInMeters")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uncertaintyInMeters' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$uncertaintyInMeters((int) json.getInt("uncertaintyInMeters"));
            }
        }
        // locationType accepts null or a string.
        if (json.has("locationType")) {
            if (json.isNull("locationType")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$locationType(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$locationType((String) json.getString("locationType"));
            }
        }
        // startDateTime is stored as the raw JSON string, with no date parsing, unlike entrydate.
        if (json.has("startDateTime")) {
            if (json.isNull("startDateTime")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$startDateTime(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$startDateTime((String) json.getString("startDateTime"));
            }
        }
        // endDateTime is stored as the raw JSON string, with no date parsing.
        if (json.has("endDateTime")) {
            if (json.isNull("endDateTime")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$endDateTime(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$endDateTime((String) json.getString("endDateTime"));
            }
        }
        // observationType accepts null or a string.
        if (json.has("observationType")) {
            if (json.isNull("observationType")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$observationType(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$observationType((String) json.getString("observationType"));
            }
        }
        // obs_id accepts null or a string.
        if (json.has("obs_id")) {
            if (json.isNull("obs_id")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$obs_id(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$obs_id((String) json.getString("obs_id"));
            }
        }
        // cartodb_id is read with getInt; JSON null throws.
        if (json.has("cartodb_id")) {
            if (json.isNull("cartodb_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cartodb_id' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$cartodb_id((int) json.getInt("cartodb_id"));
            }
        }
        // created_at is stored as the raw JSON string.
        if (json.has("created_at")) {
            if (json.isNull("created_at")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$created_at(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$created_at((String) json.getString("created_at"));
            }
        }
        // status accepts null or a string.
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        // synced is read with getBoolean; JSON null throws.
        if (json.has("synced")) {
            if (json.isNull("synced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'synced' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$synced((boolean) json.getBoolean("synced"));
            }
        }
        // JSON null clears the date. A string is parsed by JsonUtils.stringToDate, and any other
        // value is read with getLong and used as milliseconds for new Date.
        if (json.has("entrydate")) {
            if (json.isNull("entrydate")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$entrydate(null);
            } else {
                // The raw value is fetched first so that its Java type can decide between string
                // parsing and a numeric timestamp.
                Object timestamp = json.get("entrydate");
                // Only a String value goes to stringToDate; a number takes the else branch and is
                // read again with getLong.
                if (timestamp instanceof String) {
                    ((VTObservationRealmProxyInterface) obj).realmSet$entrydate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$entrydate(new Date(json.getLong("entrydate")));
                }
            }
        }
        // Writes pkey again, although the object was just found or created with this same key, so
        // the stored value is unchanged.
        if (json.has("pkey")) {
            if (json.isNull("pkey")) {
                ((VTObservationRealmProxyInterface) obj).realmSet$pkey(null);
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$pkey((String) json.getString("pkey"));
            }
        }
        // userId is the last field handled and is read with getInt; JSON null throws.
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            } else {
                ((VTObservationRealmProxyInterface) obj).realmSet$userId((int) json.getInt("userId"));
            }
        }
        // Returns the bound or newly created managed object.
        return obj;
    }

    /**
     * Streams one JSON object into a new managed object. Unlike the JSONObject variant, it never
     * looks up an existing row and creates the object without a key argument; pkey is written only
     * if the stream contains it. Fields are applied in the order they appear, so a repeated name
     * overwrites the earlier value.
     */
    @SuppressWarnings("cast")
    public static VTObservation createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Created before any reading starts, so the object already exists in the Realm when a
        // later field throws.
        VTObservation obj = realm.createObject(VTObservation.class);
        // The reader must be positioned at the start of an object, or beginObject throws.
        reader.beginObject();
        // Loops over name and value pairs. Each branch must consume exactly one value so that the
        // next nextName call lines up.
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly and are case-sensitive; "Lat" falls through to the skip
            // branch at the end.
            if (name.equals("lat")) {
                // peek tests for a null token without consuming it. skipValue then consumes the
                // null before the exception, leaving the reader past that value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lat' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$lat((double) reader.nextDouble());
                }
            } else if (name.equals("lon")) {
                // lon follows the same null rule: consume the null token, then throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lon' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$lon((double) reader.nextDouble());
                }
            } else if (name.equals("radius")) {
                // radius is read with nextInt; a null token is consumed and then rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'radius' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$radius((int) reader.nextInt());
                }
            } else if (name.equals("code")) {
                // code is read with nextInt; a null token is consumed and then rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'code' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$code((int) reader.nextInt());
                }
            } else if (name.equals("device")) {
                // For nullable fields, a null token is consumed with skipValue and the field is
                // set to null; otherwise nextString supplies the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$device(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$device((String) reader.nextString());
                }
            } else if (name.equals("scientificname")) {
                // scientificname follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$scientificname(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$scientificname((String) reader.nextString());
                }
            } else if (name.equals("commonname")) {
                // commonname follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$commonname(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$commonname((String) reader.nextString());
                }
            } else if (name.equals("family")) {
                // family follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$family(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$family((String) reader.nextString());
                }
            } else if (name.equals("email")) {
                // email follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$email(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$email((String) reader.nextString());
                }
            } else if (name.equals("lang")) {
                // lang follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$lang(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$lang((String) reader.nextString());
                }
            } else if (name.equals("observationLat")) {
                // observationLat is read with nextDouble; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'observationLat' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$observationLat((double) reader.nextDouble());
                }
            } else if (name.equals("observationLng")) {
                // observationLng is read with nextDouble; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'observationLng' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$observationLng((double) reader.nextDouble());
                }
            } else if (name.equals("observerLat")) {
                // observerLat is read with nextDouble; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'observerLat' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$observerLat((double) reader.nextDouble());
                }
            } else if (name.equals("observerLng")) {
                // observerLng is read with nextDouble; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'observerLng' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$observerLng((double) reader.nextDouble());
                }
            } else if (name.equals("gpsAccuracy")) {
                // gpsAccuracy is read with nextDouble; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'gpsAccuracy' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$gpsAccuracy((double) reader.nextDouble());
                }
            } else if (name.equals("uncertaintyInMeters")) {
                // uncertaintyInMeters is read with nextInt; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uncertaintyInMeters' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$uncertaintyInMeters((int) reader.nextInt());
                }
            } else if (name.equals("locationType")) {
                // locationType follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$locationType(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$locationType((String) reader.nextString());
                }
            } else if (name.equals("startDateTime")) {
                // startDateTime is kept as the raw string, with no parsing.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$startDateTime(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$startDateTime((String) reader.nextString());
                }
            } else if (name.equals("endDateTime")) {
                // endDateTime is kept as the raw string, with no parsing.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$endDateTime(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$endDateTime((String) reader.nextString());
                }
            } else if (name.equals("observationType")) {
                // observationType follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$observationType(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$observationType((String) reader.nextString());
                }
            } else if (name.equals("obs_id")) {
                // obs_id follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$obs_id(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$obs_id((String) reader.nextString());
                }
            } else if (name.equals("cartodb_id")) {
                // cartodb_id is read with nextInt; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'cartodb_id' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$cartodb_id((int) reader.nextInt());
                }
            } else if (name.equals("created_at")) {
                // created_at is kept as the raw string.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$created_at(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$created_at((String) reader.nextString());
                }
            } else if (name.equals("status")) {
                // status follows the nullable-string rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$status(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("synced")) {
                // synced is read with nextBoolean; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'synced' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$synced((boolean) reader.nextBoolean());
                }
            } else if (name.equals("entrydate")) {
                // Three cases, decided by the token type: null clears the date, a NUMBER is a
                // millisecond timestamp, and anything else is read as a string and parsed by
                // JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$entrydate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // The number is read as a long, so a millisecond count larger than an int can
                    // hold still fits.
                    long timestamp = reader.nextLong();
                    // Only timestamps of 0 or more are stored. For example, 0 becomes new Date(0),
                    // while -1 or -500 are consumed and leave entrydate as it was.
                    if (timestamp > -1) {
                        ((VTObservationRealmProxyInterface) obj).realmSet$entrydate(new Date(timestamp));
                    }
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$entrydate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("pkey")) {
                // pkey is set through its setter like any other string, after the object has
                // already been created without a key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTObservationRealmProxyInterface) obj).realmSet$pkey(null);
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$pkey((String) reader.nextString());
                }
            } else if (name.equals("userId")) {
                // userId is read with nextInt; null is rejected after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    ((VTObservationRealmProxyInterface) obj).realmSet$userId((int) reader.nextInt());
                }
            } else {
                // Unknown names have their whole value skipped, whatever its shape, so extra JSON
                // keys are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace; this is reached only after hasNext reports no more pairs.
        reader.endObject();
        // Returns the new managed object with the fields that the stream supplied.
        return obj;
    }

    /**
     * Returns a managed VTObservation in realm for the given object. An object from another
     * thread's Realm throws. An object already in a Realm at the same path is returned unchanged,
     * and an object already in the cache returns its earlier result. Otherwise, with update true,
     * an existing row with the same pkey is overwritten through update; if there is none, copy
     * creates a new row.
     */
    public static VTObservation copyOrUpdate(Realm realm, VTObservation object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The thread check runs before the path check, so a proxy from another thread throws even
        // when it belongs to the same file.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy whose Realm has the same path is already stored in this file, so it is returned
        // without copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps each source object to its managed result, so a source seen earlier in the
        // same operation yields that same result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (VTObservation) cachedRealmObject;
        } else {
            VTObservation realmObject = null;
            // Starts from the caller's flag and is cleared below when no matching row exists.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(VTObservation.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex;
                // The key is read through the interface, which works for both unmanaged models and
                // proxies.
                String value = ((VTObservationRealmProxyInterface) object).realmGet$pkey();
                if (value == null) {
                    // A null key is looked up with findFirstNull, so a row whose key is null can
                    // be matched and updated.
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != Table.NO_MATCH) {
                    // Binds a fresh proxy to the found row, the same way
                    // createOrUpdateUsingJsonObject does.
                    realmObject = new VTObservationRealmProxy(realm.schema.getColumnInfo(VTObservation.class));
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // Cached before update copies the fields, so the mapping exists while update
                    // runs.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row has this key, so the method falls back to copy, which creates one.
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                // Overwrites the found row's fields with the source's values and returns the bound
                // proxy.
                return update(realm, realmObject, object, cache);
            } else {
                // New-row path, taken either because update was false or because no row with this
                // key was found.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's pkey and copies every field into it. The cache is
     * checked first and filled right after creation, before the field copies run.
     */
    public static VTObservation copy(Realm realm, VTObservation newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A source already copied in this operation returns its existing managed object, so no
        // second row is created.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VTObservation) cachedRealmObject;
        } else {
            // The key is passed to createObject, so the new row carries the source's pkey from the
            // start, null included.
            VTObservation realmObject = realm.createObject(VTObservation.class, ((VTObservationRealmProxyInterface) newObject).realmGet$pkey());
            // Registering the new object before copying fields means a repeat lookup during the
            // copy finds it instead of creating another row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((VTObservationRealmProxyInterface) realmObject).realmSet$lat(((VTObservationRealmProxyInterface) newObject).realmGet$lat());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$lon(((VTObservationRealmProxyInterface) newObject).realmGet$lon());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$radius(((VTObservationRealmProxyInterface) newObject).realmGet$radius());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$code(((VTObservationRealmProxyInterface) newObject).realmGet$code());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$device(((VTObservationRealmProxyInterface) newObject).realmGet$device());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$scientificname(((VTObservationRealmProxyInterface) newObject).realmGet$scientificname());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$commonname(((VTObservationRealmProxyInterface) newObject).realmGet$commonname());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$family(((VTObservationRealmProxyInterface) newObject).realmGet$family());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$email(((VTObservationRealmProxyInterface) newObject).realmGet$email());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$lang(((VTObservationRealmProxyInterface) newObject).realmGet$lang());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$observationLat(((VTObservationRealmProxyInterface) newObject).realmGet$observationLat());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$observationLng(((VTObservationRealmProxyInterface) newObject).realmGet$observationLng());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$observerLat(((VTObservationRealmProxyInterface) newObject).realmGet$observerLat());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$observerLng(((VTObservationRealmProxyInterface) newObject).realmGet$observerLng());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$gpsAccuracy(((VTObservationRealmProxyInterface) newObject).realmGet$gpsAccuracy());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$uncertaintyInMeters(((VTObservationRealmProxyInterface) newObject).realmGet$uncertaintyInMeters());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$locationType(((VTObservationRealmProxyInterface) newObject).realmGet$locationType());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$startDateTime(((VTObservationRealmProxyInterface) newObject).realmGet$startDateTime());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$endDateTime(((VTObservationRealmProxyInterface) newObject).realmGet$endDateTime());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$observationType(((VTObservationRealmProxyInterface) newObject).realmGet$observationType());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$obs_id(((VTObservationRealmProxyInterface) newObject).realmGet$obs_id());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$cartodb_id(((VTObservationRealmProxyInterface) newObject).realmGet$cartodb_id());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$created_at(((VTObservationRealmProxyInterface) newObject).realmGet$created_at());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$status(((VTObservationRealmProxyInterface) newObject).realmGet$status());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$synced(((VTObservationRealmProxyInterface) newObject).realmGet$synced());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$entrydate(((VTObservationRealmProxyInterface) newObject).realmGet$entrydate());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$pkey(((VTObservationRealmProxyInterface) newObject).realmGet$pkey());
            ((VTObservationRealmProxyInterface) realmObject).realmSet$userId(((VTObservationRealmProxyInterface) newObject).realmGet$userId());
            // Returns the managed object; every field, pkey included, now holds the source's
            // values.
            return realmObject;
        }
    }

    /**
     * Adds one object's row through native table calls and returns its row index, without creating
     * a proxy. A managed object from the same Realm file returns its existing row index. A key
     * already present in the table is passed to Table.throwDuplicatePrimaryKeyException instead of
     * a row being added.
     */
    public static long insert(Realm realm, VTObservation object, Map<RealmModel, Long> cache) {
        // An object already in this file is not inserted again; the caller gets its current row
        // index.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table, its native pointer and the column info are fetched once; the native setters
        // below take the raw pointer and column indices.
        Table table = realm.getTable(VTObservation.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTObservationColumnInfo columnInfo = (VTObservationColumnInfo) realm.schema.getColumnInfo(VTObservation.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex;
        // The key decides whether a row already exists; a null key is looked up with
        // nativeFindFirstNull.
        String primaryKeyValue = ((VTObservationRealmProxyInterface) object).realmGet$pkey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // Adds one empty row. The key is then written only when it is non-null, so a null key
            // stays as the new row's default.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            // A duplicate key is reported through Table instead of overwriting the row;
            // insertOrUpdate is the variant that reuses the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Maps the source object to its row index so that the caller, and the batch form, can find
        // it later.
        cache.put(object, rowIndex);
        // Primitive columns are always written. Nullable String and Date columns below are written
        // only when non-null, because the row is brand new.
        Table.nativeSetDouble(tableNativePtr, columnInfo.latIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.lonIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lon());
        Table.nativeSetLong(tableNativePtr, columnInfo.radiusIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$radius());
        Table.nativeSetLong(tableNativePtr, columnInfo.codeIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$code());
        // Each nullable value is read once into a local, so its getter runs only once for the test
        // and the write.
        String realmGet$device = ((VTObservationRealmProxyInterface) object).realmGet$device();
        if (realmGet$device != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIndex, rowIndex, realmGet$device);
        }
        String realmGet$scientificname = ((VTObservationRealmProxyInterface) object).realmGet$scientificname();
        if (realmGet$scientificname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
        }
        String realmGet$commonname = ((VTObservationRealmProxyInterface) object).realmGet$commonname();
        if (realmGet$commonname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commonnameIndex, rowIndex, realmGet$commonname);
        }
        String realmGet$family = ((VTObservationRealmProxyInterface) object).realmGet$family();
        if (realmGet$family != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
        }
        String realmGet$email = ((VTObservationRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
        }
        String realmGet$lang = ((VTObservationRealmProxyInterface) object).realmGet$lang();
        if (realmGet$lang != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.observationLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.observationLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLng());
        Table.nativeSetDouble(tableNativePtr, columnInfo.observerLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.observerLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLng());
        Table.nativeSetDouble(tableNativePtr, columnInfo.gpsAccuracyIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$gpsAccuracy());
        Table.nativeSetLong(tableNativePtr, columnInfo.uncertaintyInMetersIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$uncertaintyInMeters());
        String realmGet$locationType = ((VTObservationRealmProxyInterface) object).realmGet$locationType();
        if (realmGet$locationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationTypeIndex, rowIndex, realmGet$locationType);
        }
        String realmGet$startDateTime = ((VTObservationRealmProxyInterface) object).realmGet$startDateTime();
        if (realmGet$startDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime);
        }
        String realmGet$endDateTime = ((VTObservationRealmProxyInterface) object).realmGet$endDateTime();
        if (realmGet$endDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime);
        }
        String realmGet$observationType = ((VTObservationRealmProxyInterface) object).realmGet$observationType();
        if (realmGet$observationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.observationTypeIndex, rowIndex, realmGet$observationType);
        }
        String realmGet$obs_id = ((VTObservationRealmProxyInterface) object).realmGet$obs_id();
        if (realmGet$obs_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.obs_idIndex, rowIndex, realmGet$obs_id);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.cartodb_idIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$cartodb_id());
        String realmGet$created_at = ((VTObservationRealmProxyInterface) object).realmGet$created_at();
        if (realmGet$created_at != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.created_atIndex, rowIndex, realmGet$created_at);
        }
        String realmGet$status = ((VTObservationRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$synced());
        Date realmGet$entrydate = ((VTObservationRealmProxyInterface) object).realmGet$entrydate();
        if (realmGet$entrydate != null) {
            // Dates are stored with nativeSetTimestamp as getTime() milliseconds.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.entrydateIndex, rowIndex, realmGet$entrydate.getTime());
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$userId());
        // Returns the index of the newly added row.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table pointer, column info and key column are fetched once, then
     * each object not yet in the cache is handled as in the single-object insert. Objects already
     * in the cache are skipped, so an object that appears twice is inserted once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(VTObservation.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTObservationColumnInfo columnInfo = (VTObservationColumnInfo) realm.schema.getColumnInfo(VTObservation.class);
        long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            VTObservation object = (VTObservation) objects.next();
            // Objects handled earlier in this batch, or by an earlier call that shared the cache,
            // are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this Realm file only has its existing row index
                    // recorded.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex;
                    // The key lookup uses the pointer and key column fetched once before the loop.
                    String primaryKeyValue = ((VTObservationRealmProxyInterface) object).realmGet$pkey();
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                    }
                    if (rowIndex == Table.NO_MATCH) {
                        // Adds a row and writes the key only when it is non-null, as in single
                        // insert.
                        rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                        if (primaryKeyValue != null) {
                            Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                        }
                    } else {
                        // A key already in the table, including one added earlier in this batch,
                        // is passed to Table.throwDuplicatePrimaryKeyException.
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }
                    // Recorded before the field writes, so the cache holds every object that
                    // reached this step.
                    cache.put(object, rowIndex);
                    // Field writes match the single-object insert: primitives always, nullable
                    // columns only when non-null.
                    Table.nativeSetDouble(tableNativePtr, columnInfo.latIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lat());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.lonIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lon());
                    Table.nativeSetLong(tableNativePtr, columnInfo.radiusIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$radius());
                    Table.nativeSetLong(tableNativePtr, columnInfo.codeIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$code());
                    String realmGet$device = ((VTObservationRealmProxyInterface) object).realmGet$device();
                    if (realmGet$device != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.deviceIndex, rowIndex, realmGet$device);
                    }
                    String realmGet$scientificname = ((VTObservationRealmProxyInterface) object).realmGet$scientificname();
                    if (realmGet$scientificname != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
                    }
                    String realmGet$commonname = ((VTObservationRealmProxyInterface) object).realmGet$commonname();
                    if (realmGet$commonname != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.commonnameIndex, rowIndex, realmGet$commonname);
                    }
                    String realmGet$family = ((VTObservationRealmProxyInterface) object).realmGet$family();
                    if (realmGet$family != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
                    }
                    String realmGet$email = ((VTObservationRealmProxyInterface) object).realmGet$email();
                    if (realmGet$email != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
                    }
                    String realmGet$lang = ((VTObservationRealmProxyInterface) object).realmGet$lang();
                    if (realmGet$lang != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang);
                    }
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observationLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLat());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observationLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLng());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observerLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLat());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observerLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLng());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.gpsAccuracyIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$gpsAccuracy());
                    Table.nativeSetLong(tableNativePtr, columnInfo.uncertaintyInMetersIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$uncertaintyInMeters());
                    String realmGet$locationType = ((VTObservationRealmProxyInterface) object).realmGet$locationType();
                    if (realmGet$locationType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.locationTypeIndex, rowIndex, realmGet$locationType);
                    }
                    String realmGet$startDateTime = ((VTObservationRealmProxyInterface) object).realmGet$startDateTime();
                    if (realmGet$startDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime);
                    }
                    String realmGet$endDateTime = ((VTObservationRealmProxyInterface) object).realmGet$endDateTime();
                    if (realmGet$endDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime);
                    }
                    String realmGet$observationType = ((VTObservationRealmProxyInterface) object).realmGet$observationType();
                    if (realmGet$observationType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.observationTypeIndex, rowIndex, realmGet$observationType);
                    }
                    String realmGet$obs_id = ((VTObservationRealmProxyInterface) object).realmGet$obs_id();
                    if (realmGet$obs_id != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.obs_idIndex, rowIndex, realmGet$obs_id);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.cartodb_idIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$cartodb_id());
                    String realmGet$created_at = ((VTObservationRealmProxyInterface) object).realmGet$created_at();
                    if (realmGet$created_at != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.created_atIndex, rowIndex, realmGet$created_at);
                    }
                    String realmGet$status = ((VTObservationRealmProxyInterface) object).realmGet$status();
                    if (realmGet$status != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$synced());
                    Date realmGet$entrydate = ((VTObservationRealmProxyInterface) object).realmGet$entrydate();
                    if (realmGet$entrydate != null) {
                        Table.nativeSetTimestamp(tableNativePtr, columnInfo.entrydateIndex, rowIndex, realmGet$entrydate.getTime());
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$userId());
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same pkey is reused and overwritten instead of
     * being rejected, and nullable columns are written as null when the source value is null. It
     * returns the index of the row that was written.
     */
    public static long insertOrUpdate(Realm realm, VTObservation object, Map<RealmModel, Long> cache) {
        // An object already in this file returns its current row index without any writes.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VTObservation.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTObservationColumnInfo columnInfo = (VTObservationColumnInfo) realm.schema.getColumnInfo(VTObservation.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex;
        String primaryKeyValue = ((VTObservationRealmProxyInterface) object).realmGet$pkey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A row is added only when the key is missing; a found row keeps its index and its key.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        // Maps the source to the row index, whether the row is new or reused.
        cache.put(object, rowIndex);
        Table.nativeSetDouble(tableNativePtr, columnInfo.latIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.lonIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lon());
        Table.nativeSetLong(tableNativePtr, columnInfo.radiusIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$radius());
        Table.nativeSetLong(tableNativePtr, columnInfo.codeIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$code());
        String realmGet$device = ((VTObservationRealmProxyInterface) object).realmGet$device();
        if (realmGet$device != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIndex, rowIndex, realmGet$device);
        } else {
            // Explicit nulls matter here because the row may already hold a value. For example, a
            // stored device "x" becomes null when the source's device is null; insert can skip
            // this step because its rows are always new.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIndex, rowIndex);
        }
        String realmGet$scientificname = ((VTObservationRealmProxyInterface) object).realmGet$scientificname();
        if (realmGet$scientificname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.scientificnameIndex, rowIndex);
        }
        String realmGet$commonname = ((VTObservationRealmProxyInterface) object).realmGet$commonname();
        if (realmGet$commonname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commonnameIndex, rowIndex, realmGet$commonname);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.commonnameIndex, rowIndex);
        }
        String realmGet$family = ((VTObservationRealmProxyInterface) object).realmGet$family();
        if (realmGet$family != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.familyIndex, rowIndex);
        }
        String realmGet$email = ((VTObservationRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex);
        }
        String realmGet$lang = ((VTObservationRealmProxyInterface) object).realmGet$lang();
        if (realmGet$lang != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.langIndex, rowIndex);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.observationLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.observationLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLng());
        Table.nativeSetDouble(tableNativePtr, columnInfo.observerLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.observerLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLng());
        Table.nativeSetDouble(tableNativePtr, columnInfo.gpsAccuracyIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$gpsAccuracy());
        Table.nativeSetLong(tableNativePtr, columnInfo.uncertaintyInMetersIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$uncertaintyInMeters());
        String realmGet$locationType = ((VTObservationRealmProxyInterface) object).realmGet$locationType();
        if (realmGet$locationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationTypeIndex, rowIndex, realmGet$locationType);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.locationTypeIndex, rowIndex);
        }
        String realmGet$startDateTime = ((VTObservationRealmProxyInterface) object).realmGet$startDateTime();
        if (realmGet$startDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex);
        }
        String realmGet$endDateTime = ((VTObservationRealmProxyInterface) object).realmGet$endDateTime();
        if (realmGet$endDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex);
        }
        String realmGet$observationType = ((VTObservationRealmProxyInterface) object).realmGet$observationType();
        if (realmGet$observationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.observationTypeIndex, rowIndex, realmGet$observationType);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.observationTypeIndex, rowIndex);
        }
        String realmGet$obs_id = ((VTObservationRealmProxyInterface) object).realmGet$obs_id();
        if (realmGet$obs_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.obs_idIndex, rowIndex, realmGet$obs_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.obs_idIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.cartodb_idIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$cartodb_id());
        String realmGet$created_at = ((VTObservationRealmProxyInterface) object).realmGet$created_at();
        if (realmGet$created_at != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.created_atIndex, rowIndex, realmGet$created_at);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.created_atIndex, rowIndex);
        }
        String realmGet$status = ((VTObservationRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$synced());
        Date realmGet$entrydate = ((VTObservationRealmProxyInterface) object).realmGet$entrydate();
        if (realmGet$entrydate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.entrydateIndex, rowIndex, realmGet$entrydate.getTime());
        } else {
            // Clears a stored date when the source has none, for the same reason as the String
            // fields.
            Table.nativeSetNull(tableNativePtr, columnInfo.entrydateIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$userId());
        // Returns the index of the row that was written.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The table data is fetched once, objects already in the cache
     * are skipped, and each remaining object is written to the row matching its key, or to a new
     * row. A later object with the same key overwrites the row written by an earlier one, because
     * keys are looked up again for each object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(VTObservation.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTObservationColumnInfo columnInfo = (VTObservationColumnInfo) realm.schema.getColumnInfo(VTObservation.class);
        long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            VTObservation object = (VTObservation) objects.next();
            // Skips objects already handled in this batch, or by an earlier call that shared the
            // cache.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this file only has its row index recorded; none of its
                    // fields are rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex;
                    String primaryKeyValue = ((VTObservationRealmProxyInterface) object).realmGet$pkey();
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                    }
                    // A missing key adds a row; an existing key reuses its row with no duplicate
                    // error.
                    if (rowIndex == Table.NO_MATCH) {
                        rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                        if (primaryKeyValue != null) {
                            Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                        }
                    }
                    // Recorded before the field writes, as in the single-object form.
                    cache.put(object, rowIndex);
                    Table.nativeSetDouble(tableNativePtr, columnInfo.latIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lat());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.lonIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$lon());
                    Table.nativeSetLong(tableNativePtr, columnInfo.radiusIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$radius());
                    Table.nativeSetLong(tableNativePtr, columnInfo.codeIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$code());
                    String realmGet$device = ((VTObservationRealmProxyInterface) object).realmGet$device();
                    if (realmGet$device != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.deviceIndex, rowIndex, realmGet$device);
                    } else {
                        // As in single insertOrUpdate, nulls are written explicitly because the
                        // row may already hold an earlier value.
                        Table.nativeSetNull(tableNativePtr, columnInfo.deviceIndex, rowIndex);
                    }
                    String realmGet$scientificname = ((VTObservationRealmProxyInterface) object).realmGet$scientificname();
                    if (realmGet$scientificname != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.scientificnameIndex, rowIndex);
                    }
                    String realmGet$commonname = ((VTObservationRealmProxyInterface) object).realmGet$commonname();
                    if (realmGet$commonname != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.commonnameIndex, rowIndex, realmGet$commonname);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.commonnameIndex, rowIndex);
                    }
                    String realmGet$family = ((VTObservationRealmProxyInterface) object).realmGet$family();
                    if (realmGet$family != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.familyIndex, rowIndex);
                    }
                    String realmGet$email = ((VTObservationRealmProxyInterface) object).realmGet$email();
                    if (realmGet$email != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex);
                    }
                    String realmGet$lang = ((VTObservationRealmProxyInterface) object).realmGet$lang();
                    if (realmGet$lang != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.langIndex, rowIndex);
                    }
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observationLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLat());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observationLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observationLng());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observerLatIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLat());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.observerLngIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$observerLng());
                    Table.nativeSetDouble(tableNativePtr, columnInfo.gpsAccuracyIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$gpsAccuracy());
                    Table.nativeSetLong(tableNativePtr, columnInfo.uncertaintyInMetersIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$uncertaintyInMeters());
                    String realmGet$locationType = ((VTObservationRealmProxyInterface) object).realmGet$locationType();
                    if (realmGet$locationType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.locationTypeIndex, rowIndex, realmGet$locationType);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.locationTypeIndex, rowIndex);
                    }
                    String realmGet$startDateTime = ((VTObservationRealmProxyInterface) object).realmGet$startDateTime();
                    if (realmGet$startDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex);
                    }
                    String realmGet$endDateTime = ((VTObservationRealmProxyInterface) object).realmGet$endDateTime();
                    if (realmGet$endDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex);
                    }
                    String realmGet$observationType = ((VTObservationRealmProxyInterface) object).realmGet$observationType();
                    if (realmGet$observationType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.observationTypeIndex, rowIndex, realmGet$observationType);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.observationTypeIndex, rowIndex);
                    }
                    String realmGet$obs_id = ((VTObservationRealmProxyInterface) object).realmGet$obs_id();
                    if (realmGet$obs_id != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.obs_idIndex, rowIndex, realmGet$obs_id);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.obs_idIndex, rowIndex);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.cartodb_idIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$cartodb_id());
                    String realmGet$created_at = ((VTObservationRealmProxyInterface) object).realmGet$created_at();
                    if (realmGet$created_at != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.created_atIndex, rowIndex, realmGet$created_at);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.created_atIndex, rowIndex);
                    }
                    String realmGet$status = ((VTObservationRealmProxyInterface) object).realmGet$status();
                    if (realmGet$status != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$synced());
                    Date realmGet$entrydate = ((VTObservationRealmProxyInterface) object).realmGet$entrydate();
                    if (realmGet$entrydate != null) {
                        Table.nativeSetTimestamp(tableNativePtr, columnInfo.entrydateIndex, rowIndex, realmGet$entrydate.getTime());
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.entrydateIndex, rowIndex);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, rowIndex, ((VTObservationRealmProxyInterface) object).realmGet$userId());
                }
            }
        }
    }

    /**
     * Builds an unmanaged VTObservation holding the same field values as a managed one, up to
     * maxDepth. The cache maps each managed object to its copy and the smallest depth at which it
     * was reached, so each source produces one copy.
     */
    public static VTObservation createDetachedCopy(VTObservation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or with no object, there is nothing to copy. For example,
        // currentDepth 2 with maxDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        VTObservation unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached again at the same depth or deeper, for example at depth 3 with minDepth
                // 1, so the existing copy is returned as is.
                return (VTObservation)cachedObject.object;
            } else {
                unmanagedObject = (VTObservation)cachedObject.object;
                // First met deeper, for example minDepth 3, and now reached at depth 1: the same
                // instance is refilled below and its minDepth lowered to 1.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new unmanaged instance, cached with the depth at which it was first reached.
            unmanagedObject = new VTObservation();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$lat(((VTObservationRealmProxyInterface)realmObject).realmGet$lat());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$lon(((VTObservationRealmProxyInterface)realmObject).realmGet$lon());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$radius(((VTObservationRealmProxyInterface)realmObject).realmGet$radius());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$code(((VTObservationRealmProxyInterface)realmObject).realmGet$code());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$device(((VTObservationRealmProxyInterface)realmObject).realmGet$device());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$scientificname(((VTObservationRealmProxyInterface)realmObject).realmGet$scientificname());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$commonname(((VTObservationRealmProxyInterface)realmObject).realmGet$commonname());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$family(((VTObservationRealmProxyInterface)realmObject).realmGet$family());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$email(((VTObservationRealmProxyInterface)realmObject).realmGet$email());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$lang(((VTObservationRealmProxyInterface)realmObject).realmGet$lang());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$observationLat(((VTObservationRealmProxyInterface)realmObject).realmGet$observationLat());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$observationLng(((VTObservationRealmProxyInterface)realmObject).realmGet$observationLng());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$observerLat(((VTObservationRealmProxyInterface)realmObject).realmGet$observerLat());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$observerLng(((VTObservationRealmProxyInterface)realmObject).realmGet$observerLng());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$gpsAccuracy(((VTObservationRealmProxyInterface)realmObject).realmGet$gpsAccuracy());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$uncertaintyInMeters(((VTObservationRealmProxyInterface)realmObject).realmGet$uncertaintyInMeters());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$locationType(((VTObservationRealmProxyInterface)realmObject).realmGet$locationType());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$startDateTime(((VTObservationRealmProxyInterface)realmObject).realmGet$startDateTime());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$endDateTime(((VTObservationRealmProxyInterface)realmObject).realmGet$endDateTime());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$observationType(((VTObservationRealmProxyInterface)realmObject).realmGet$observationType());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$obs_id(((VTObservationRealmProxyInterface)realmObject).realmGet$obs_id());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$cartodb_id(((VTObservationRealmProxyInterface)realmObject).realmGet$cartodb_id());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$created_at(((VTObservationRealmProxyInterface)realmObject).realmGet$created_at());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$status(((VTObservationRealmProxyInterface)realmObject).realmGet$status());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$synced(((VTObservationRealmProxyInterface)realmObject).realmGet$synced());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$entrydate(((VTObservationRealmProxyInterface)realmObject).realmGet$entrydate());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$pkey(((VTObservationRealmProxyInterface)realmObject).realmGet$pkey());
        ((VTObservationRealmProxyInterface)unmanagedObject).realmSet$userId(((VTObservationRealmProxyInterface)realmObject).realmGet$userId());
        // Returns the unmanaged copy. Changing it does not touch the stored row.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject with newObject's values except pkey, which
     * already matches because copyOrUpdate found the row by it. realm and cache are not read here.
     */
    static VTObservation update(Realm realm, VTObservation realmObject, VTObservation newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((VTObservationRealmProxyInterface) realmObject).realmSet$lat(((VTObservationRealmProxyInterface) newObject).realmGet$lat());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$lon(((VTObservationRealmProxyInterface) newObject).realmGet$lon());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$radius(((VTObservationRealmProxyInterface) newObject).realmGet$radius());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$code(((VTObservationRealmProxyInterface) newObject).realmGet$code());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$device(((VTObservationRealmProxyInterface) newObject).realmGet$device());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$scientificname(((VTObservationRealmProxyInterface) newObject).realmGet$scientificname());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$commonname(((VTObservationRealmProxyInterface) newObject).realmGet$commonname());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$family(((VTObservationRealmProxyInterface) newObject).realmGet$family());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$email(((VTObservationRealmProxyInterface) newObject).realmGet$email());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$lang(((VTObservationRealmProxyInterface) newObject).realmGet$lang());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$observationLat(((VTObservationRealmProxyInterface) newObject).realmGet$observationLat());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$observationLng(((VTObservationRealmProxyInterface) newObject).realmGet$observationLng());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$observerLat(((VTObservationRealmProxyInterface) newObject).realmGet$observerLat());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$observerLng(((VTObservationRealmProxyInterface) newObject).realmGet$observerLng());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$gpsAccuracy(((VTObservationRealmProxyInterface) newObject).realmGet$gpsAccuracy());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$uncertaintyInMeters(((VTObservationRealmProxyInterface) newObject).realmGet$uncertaintyInMeters());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$locationType(((VTObservationRealmProxyInterface) newObject).realmGet$locationType());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$startDateTime(((VTObservationRealmProxyInterface) newObject).realmGet$startDateTime());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$endDateTime(((VTObservationRealmProxyInterface) newObject).realmGet$endDateTime());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$observationType(((VTObservationRealmProxyInterface) newObject).realmGet$observationType());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$obs_id(((VTObservationRealmProxyInterface) newObject).realmGet$obs_id());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$cartodb_id(((VTObservationRealmProxyInterface) newObject).realmGet$cartodb_id());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$created_at(((VTObservationRealmProxyInterface) newObject).realmGet$created_at());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$status(((VTObservationRealmProxyInterface) newObject).realmGet$status());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$synced(((VTObservationRealmProxyInterface) newObject).realmGet$synced());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$entrydate(((VTObservationRealmProxyInterface) newObject).realmGet$entrydate());
        ((VTObservationRealmProxyInterface) realmObject).realmSet$userId(((VTObservationRealmProxyInterface) newObject).realmGet$userId());
        // Returns the same managed object that was passed in, now holding the new values.
        return realmObject;
    }

    /**
     * Prints every field for a valid object. A deleted or closed object prints "Invalid object"
     * instead, without touching its row.
     */
    @Override
    public String toString() {
        // The validity test comes first because the getters below would fail the Realm check on an
        // invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like VTObservation = [{lat:1.5},{lon:2.0},...,{userId:7}]: each field
        // is in its own braces, separated by commas, with no trailing comma.
        StringBuilder stringBuilder = new StringBuilder("VTObservation = [");
        stringBuilder.append("{lat:");
        stringBuilder.append(realmGet$lat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lon:");
        stringBuilder.append(realmGet$lon());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{radius:");
        stringBuilder.append(realmGet$radius());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{device:");
        // String fields print the text null for a null value. Each such getter runs twice, once
        // for the test and once for the value.
        stringBuilder.append(realmGet$device() != null ? realmGet$device() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scientificname:");
        stringBuilder.append(realmGet$scientificname() != null ? realmGet$scientificname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commonname:");
        stringBuilder.append(realmGet$commonname() != null ? realmGet$commonname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{family:");
        stringBuilder.append(realmGet$family() != null ? realmGet$family() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lang:");
        stringBuilder.append(realmGet$lang() != null ? realmGet$lang() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{observationLat:");
        stringBuilder.append(realmGet$observationLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{observationLng:");
        stringBuilder.append(realmGet$observationLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{observerLat:");
        stringBuilder.append(realmGet$observerLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{observerLng:");
        stringBuilder.append(realmGet$observerLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gpsAccuracy:");
        stringBuilder.append(realmGet$gpsAccuracy());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uncertaintyInMeters:");
        stringBuilder.append(realmGet$uncertaintyInMeters());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationType:");
        stringBuilder.append(realmGet$locationType() != null ? realmGet$locationType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDateTime:");
        stringBuilder.append(realmGet$startDateTime() != null ? realmGet$startDateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDateTime:");
        stringBuilder.append(realmGet$endDateTime() != null ? realmGet$endDateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{observationType:");
        stringBuilder.append(realmGet$observationType() != null ? realmGet$observationType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obs_id:");
        stringBuilder.append(realmGet$obs_id() != null ? realmGet$obs_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cartodb_id:");
        stringBuilder.append(realmGet$cartodb_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created_at:");
        stringBuilder.append(realmGet$created_at() != null ? realmGet$created_at() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{synced:");
        stringBuilder.append(realmGet$synced());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entrydate:");
        // entrydate prints through Date.toString when present, and as the text null otherwise.
        stringBuilder.append(realmGet$entrydate() != null ? realmGet$entrydate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pkey:");
        stringBuilder.append(realmGet$pkey() != null ? realmGet$pkey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        // Closes the bracket opened in the builder's first text.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers access to this proxy's Realm and row binding.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes identity, not field values: Realm path, table name and row index. Two proxies for the
     * same row therefore hash alike, which matches equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17 and 31 combining. For example, with path hash p and table hash t at row 5,
        // the result is 31*(31*(31*17+p)+t)+5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits. For 5 the result is 5; for 4294967299 it is
        // 4294967299 ^ 1 = 4294967298, which narrows to 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class, Realm path, table name and row index;
     * field values are not compared. An unmanaged VTObservation is never equal to a proxy, because
     * the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class comparison, so a subclass instance is never equal even if it refers to
        // the same row.
        if (o == null || getClass() != o.getClass()) return false;

        // The cast is safe because the class check above passed.
        VTObservationRealmProxy aVTObservation = (VTObservationRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aVTObservation.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: equal only when both paths are null or both are equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aVTObservation.proxyState.getRow$realm().getTable().getName();
        // Same null-safe rule, applied to the table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With file and table matching, the row index alone decides the result.
        if (proxyState.getRow$realm().getIndex() != aVTObservation.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
