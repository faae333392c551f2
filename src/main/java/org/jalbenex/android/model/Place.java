/*
 * Holds one result of the place text search. The list adapter reads its name and address, and lat
 * and lng give its position. An unset lat or lng reads as 0.0, which is also a valid coordinate,
 * and neither setter checks the range.
 */
package org.jalbenex.android.model;

/**
 * One result of the place text search: its id, name, formatted address, icon URL and position.
 */
public class Place {

    private String placeId;
    private String name;
    private String address;
    private String icon;
    private double lat;
    private double lng;

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
