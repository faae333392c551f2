/*
 * Holds one observation as a Realm-persisted object keyed by the string pkey. It carries three
 * separate coordinate pairs, species name strings, contact and language fields, time and status
 * strings, server-side ids and a sync flag. Each private field is read and written only through
 * its public getter and setter. Several accessor names differ in casing from their fields
 * (getObservationlat reads observationLat), so Realm queries, which match on field names, must use
 * the field spelling. Values on an object already managed by a Realm can only be set inside a
 * write transaction.
 */
package org.jalbenex.android.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class VTObservation extends RealmObject {

    /**
     * lat and lon are their own pair, apart from observationLat/observationLng and
     * observerLat/observerLng. No setter copies one pair into another, so each pair must be filled
     * in separately.
     */
    private double lat;

    private double lon;

    /**
     * radius and code are plain ints with no range check. A value never set stays 0, which cannot
     * be told apart from an explicit 0.
     */
    private int radius;

    private int code;

    /**
     * The String fields from here on start as null on a new object, and no setter rejects null or
     * empty input.
     */
    private String device;

    private String scientificname;

    private String commonname;

    private String family;

    private String email;

    private String lang;

    private double observationLat;

    private double observationLng;

    private double observerLat;

    private double observerLng;

    /**
     * gpsAccuracy is a double while uncertaintyInMeters is an int, and neither is derived from the
     * other here.
     */
    private double gpsAccuracy;

    private int uncertaintyInMeters;

    private String locationType;

    /**
     * startDateTime and endDateTime are stored as raw strings: nothing parses them or checks that
     * start comes before end, unlike entrydate, which is a Date.
     */
    private String startDateTime;

    private String endDateTime;

    private String observationType;

    /**
     * obs_id and cartodb_id are kept independently of pkey. Only pkey is the primary key, so
     * duplicates of these two are not prevented.
     */
    private String obs_id;

    private int cartodb_id;

    private String created_at;

    private String status;

    /**
     * synced is false on a new object, and no setter here clears it when other fields change, so
     * callers must reset it themselves after editing a synced record.
     */
    private boolean synced;

    /**
     * No two stored observations can share a pkey. Nothing in this class generates the value, so
     * the caller must set a unique one before the object is stored.
     */
    @PrimaryKey
    private String pkey;

    private Date entrydate;

    private int userId;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getScientificname() {
        return scientificname;
    }

    public void setScientificname(String scientificname) {
        this.scientificname = scientificname;
    }

    public String getCommonname() {
        return commonname;
    }

    public void setCommonname(String commonname) {
        this.commonname = commonname;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * The accessor uses lowercase "lat" while the field is observationLat, and the same pattern
     * holds for the other coordinate, accuracy, uncertainty, type and date accessors below.
     */
    public double getObservationlat() {
        return observationLat;
    }

    public void setObservationlat(double observationlat) {
        this.observationLat = observationlat;
    }

    public double getObservationlng() {
        return observationLng;
    }

    public void setObservationlng(double observationlng) {
        this.observationLng = observationlng;
    }

    public double getObserverlat() {
        return observerLat;
    }

    public void setObserverlat(double observerlat) {
        this.observerLat = observerlat;
    }

    public double getObserverlng() {
        return observerLng;
    }

    public void setObserverlng(double observerlng) {
        this.observerLng = observerlng;
    }

    public double getGpsaccuracy() {
        return gpsAccuracy;
    }

    public void setGpsaccuracy(double gpsaccuracy) {
        this.gpsAccuracy = gpsaccuracy;
    }

    public int getUncertaintyinmeters() {
        return uncertaintyInMeters;
    }

    public void setUncertaintyinmeters(int uncertaintyinmeters) {
        this.uncertaintyInMeters = uncertaintyinmeters;
    }

    public String getLocationtype() {
        return locationType;
    }

    public void setLocationtype(String locationtype) {
        this.locationType = locationtype;
    }

    public String getStartdatetime() {
        return startDateTime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startDateTime = startdatetime;
    }

    public String getEnddatetime() {
        return endDateTime;
    }

    public void setEnddatetime(String enddatetime) {
        this.endDateTime = enddatetime;
    }

    public String getObservationtype() {
        return observationType;
    }

    public void setObservationtype(String observationtype) {
        this.observationType = observationtype;
    }

    public String getObs_Id() {
        return obs_id;
    }

    public void setObs_Id(String obs_id) {
        this.obs_id = obs_id;
    }

    public int getCartodb_Id() {
        return cartodb_id;
    }

    public void setCartodb_Id(int cartodb_id) {
        this.cartodb_id = cartodb_id;
    }

    public String getCreated_At() {
        return created_at;
    }

    public void setCreated_At(String created_at) {
        this.created_at = created_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public Date getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(Date entrydate) {
        this.entrydate = entrydate;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
