/*
 * Declares a paired getter and setter for each of one named region attribute's three strings:
 * attrId, attrName and attrValue.
 */
package io.realm;

public interface VTRegionAttributesRealmProxyInterface {
    public String realmGet$attrValue();
    public String realmGet$attrName();
    public String realmGet$attrId();
    public void realmSet$attrValue(String value);
    public void realmSet$attrName(String value);
    public void realmSet$attrId(String value);
}
