package io.realm;

import java.util.Date;

/**
 * Declares a getter and a setter of matching type for each of 28 observation fields, so callers
 * read and write an observation record only through these calls. The fields cover position
 * (lat/lon, a separate observation point and observer point, gpsAccuracy, radius,
 * uncertaintyInMeters, locationType), timing, the species named (scientificname, commonname,
 * family, code), who and what recorded it (email, userId, device, lang), several identifiers
 * including pkey and obs_id, a status string and a synced flag.
 */
public interface VTObservationRealmProxyInterface {
    public double realmGet$gpsAccuracy();
    public int realmGet$code();
    /**
     * entrydate is the only field held as a Date; startDateTime, endDateTime and created_at are
     * plain strings, so any parsing or formatting of them happens outside this contract.
     */
    public Date realmGet$entrydate();
    public double realmGet$lon();
    public String realmGet$endDateTime();
    public int realmGet$radius();
    public String realmGet$email();
    public double realmGet$lat();
    public String realmGet$locationType();
    public int realmGet$uncertaintyInMeters();
    public String realmGet$family();
    public double realmGet$observationLng();
    public double realmGet$observationLat();
    public double realmGet$observerLng();
    public double realmGet$observerLat();
    public String realmGet$scientificname();
    public String realmGet$startDateTime();
    public String realmGet$pkey();
    public String realmGet$lang();
    public int realmGet$userId();
    public int realmGet$cartodb_id();
    public String realmGet$created_at();
    public String realmGet$commonname();
    public String realmGet$status();
    public String realmGet$device();
    public String realmGet$observationType();
    public String realmGet$obs_id();
    public boolean realmGet$synced();
    /**
     * Each setter below takes exactly the type its getter above returns, in the same order.
     */
    public void realmSet$gpsAccuracy(double value);
    public void realmSet$code(int value);
    public void realmSet$entrydate(Date value);
    public void realmSet$lon(double value);
    public void realmSet$endDateTime(String value);
    public void realmSet$radius(int value);
    public void realmSet$email(String value);
    public void realmSet$lat(double value);
    public void realmSet$locationType(String value);
    public void realmSet$uncertaintyInMeters(int value);
    public void realmSet$family(String value);
    public void realmSet$observationLng(double value);
    public void realmSet$observationLat(double value);
    public void realmSet$observerLng(double value);
    public void realmSet$observerLat(double value);
    public void realmSet$scientificname(String value);
    public void realmSet$startDateTime(String value);
    public void realmSet$pkey(String value);
    public void realmSet$lang(String value);
    public void realmSet$userId(int value);
    public void realmSet$cartodb_id(int value);
    public void realmSet$created_at(String value);
    public void realmSet$commonname(String value);
    public void realmSet$status(String value);
    public void realmSet$device(String value);
    public void realmSet$observationType(String value);
    public void realmSet$obs_id(String value);
    public void realmSet$synced(boolean value);
}
