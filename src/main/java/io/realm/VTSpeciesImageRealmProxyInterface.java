package io.realm;

/**
 * primary is the only boolean; speciesId ties an image to a species by String, not by link.
 */
public interface VTSpeciesImageRealmProxyInterface {
    public String realmGet$speciesId();
    public String realmGet$assetId();
    public boolean realmGet$primary();
    public String realmGet$licence();
    public String realmGet$image();
    public String realmGet$url();
    public String realmGet$copyright();
    public void realmSet$speciesId(String value);
    public void realmSet$assetId(String value);
    public void realmSet$primary(boolean value);
    public void realmSet$licence(String value);
    public void realmSet$image(String value);
    public void realmSet$url(String value);
    public void realmSet$copyright(String value);
}
