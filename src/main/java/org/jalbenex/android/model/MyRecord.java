/*
 * Serializable holder for an observation record: ids, reporter email, species names, observation
 * and location types, three timestamps, a position with radius, and an image asset id. Records
 * sort by created_at, and the start and end times fall back to created_at when unset.
 */
package org.jalbenex.android.model;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MyRecord implements Serializable, Comparable<MyRecord> {

    private int cartodb_id;
    private String obs_id;
    private String email;
    private String scientificname;
    private String commonname;
    private String family;
    private String observationtype;
    private String locationtype;
    private DateTime created_at;
    private DateTime startdatetime;
    private DateTime enddatetime;
    private double lat;
    private double lon;
    private int radius;
    private String imageAssetId;


    public int getCartodb_id() {
        return cartodb_id;
    }

    public void setCartodb_id(int cartodb_id) {
        this.cartodb_id = cartodb_id;
    }

    public String getObs_id() {
        return obs_id;
    }

    public void setObs_id(String obs_id) {
        this.obs_id = obs_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getObservationtype() {
        return observationtype;
    }

    public void setObservationtype(String observationtype) {
        this.observationtype = observationtype;
    }

    public String getLocationtype() {
        return locationtype;
    }

    public void setLocationtype(String locationtype) {
        this.locationtype = locationtype;
    }


    public DateTime getCreated_at() {
        return created_at;
    }

    public void setCreated_at(DateTime created_at) {
        this.created_at = created_at;
    }

    /**
     * When startdatetime is null, created_at is copied into the field, so later reads keep that
     * value even if created_at changes afterwards; if both are null, null is returned.
     */
    public DateTime getStartdatetime() {
        if (startdatetime == null) {
            this.startdatetime = this.created_at;
        }
        return startdatetime;
    }

    public void setStartdatetime(DateTime startdatetime) {
        this.startdatetime = startdatetime;
    }

    /**
     * Same fallback as getStartdatetime: an unset end time becomes created_at and is stored on
     * first read.
     */
    public DateTime getEnddatetime() {
        if (enddatetime == null) {
            this.enddatetime = this.created_at;
        }
        return enddatetime;
    }

    public void setEnddatetime(DateTime enddatetime) {
        this.enddatetime = enddatetime;
    }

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

    public String getImageAssetId() {
        return imageAssetId;
    }

    public void setImageAssetId(String imageAssetId) {
        this.imageAssetId = imageAssetId;
    }


    /**
     * Orders records by created_at, earliest first, and both records need created_at set, since a
     * null on this side throws a NullPointerException; startdatetime and enddatetime play no part.
     */
    @Override
    public int compareTo(MyRecord another) {
        return this.created_at.compareTo(another.created_at);
    }
}
