/*
 * Declares a paired getter and setter for each of a citation's three text fields: full, quick and
 * url.
 */
package io.realm;

public interface VTCitationRealmProxyInterface {
    public String realmGet$full();
    public String realmGet$quick();
    public String realmGet$url();
    public void realmSet$full(String value);
    public void realmSet$quick(String value);
    public void realmSet$url(String value);
}
