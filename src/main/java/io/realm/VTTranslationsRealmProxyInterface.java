/*
 * Declares paired string getters and setters for one translated property: pkey, the propId and
 * propType it belongs to, the propLang language and the translated propName.
 */
package io.realm;

public interface VTTranslationsRealmProxyInterface {
    public String realmGet$propName();
    public String realmGet$propLang();
    public String realmGet$pkey();
    public String realmGet$propId();
    public String realmGet$propType();
    public void realmSet$propName(String value);
    public void realmSet$propLang(String value);
    public void realmSet$pkey(String value);
    public void realmSet$propId(String value);
    public void realmSet$propType(String value);
}
