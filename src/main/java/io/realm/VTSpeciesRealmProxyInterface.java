/*
 * Declares paired getters and setters for a species record: its speciesId, the taxaId and familyId
 * strings that group it, names, integer status and sequenceid, an updatedAt date, rangemap and
 * redlist strings, and a list of images.
 */
package io.realm;

import java.util.Date;

import org.jalbenex.android.model.VTSpeciesImage;

public interface VTSpeciesRealmProxyInterface {
    public String realmGet$taxaId();
    public Date realmGet$updatedAt();
    public int realmGet$status();
    public String realmGet$familyId();
    public String realmGet$family();
    public String realmGet$scientificname();
    public String realmGet$speciesId();
    public int realmGet$sequenceid();
    /**
     * images is a RealmList of image objects, so the species holds linked records rather than id
     * strings.
     */
    public RealmList<VTSpeciesImage> realmGet$images();
    public String realmGet$rangemap();
    public String realmGet$redlist();
    public void realmSet$taxaId(String value);
    public void realmSet$updatedAt(Date value);
    public void realmSet$status(int value);
    public void realmSet$familyId(String value);
    public void realmSet$family(String value);
    public void realmSet$scientificname(String value);
    public void realmSet$speciesId(String value);
    public void realmSet$sequenceid(int value);
    public void realmSet$images(RealmList<VTSpeciesImage> value);
    public void realmSet$rangemap(String value);
    public void realmSet$redlist(String value);
}
