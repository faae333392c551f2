/*
 * Declares a paired string getter and setter for each of a region type's typeId, shortName and
 * citation text.
 */
package io.realm;

public interface VTRegionTypeRealmProxyInterface {
    public String realmGet$citation();
    public String realmGet$shortName();
    public String realmGet$typeId();
    public void realmSet$citation(String value);
    public void realmSet$shortName(String value);
    public void realmSet$typeId(String value);
}
