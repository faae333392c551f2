package io.realm;

public interface VTRegionInfoImageRealmProxyInterface {
    public String realmGet$assetType();
    public String realmGet$filename();
    public String realmGet$source();
    public String realmGet$regionId();
    public String realmGet$copyright();
    public String realmGet$assetId();
    /**
     * sortOrder is the only int here; every other field, regionId included, is a String.
     */
    public int realmGet$sortOrder();
    public void realmSet$assetType(String value);
    public void realmSet$filename(String value);
    public void realmSet$source(String value);
    public void realmSet$regionId(String value);
    public void realmSet$copyright(String value);
    public void realmSet$assetId(String value);
    public void realmSet$sortOrder(int value);
}
