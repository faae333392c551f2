/*
 * Declares paired getters and setters for a taxon group within one region: its own pkey beside the
 * taxaId and regionId strings, taxaName, integer status and sortOrder, an updatedAt date, a
 * downloaded flag, and linked lists of species and citations.
 */
package io.realm;

import java.util.Date;

import org.jalbenex.android.model.VTCitation;
import org.jalbenex.android.model.VTSpecies;

public interface VTRegionTaxaRealmProxyInterface {
    public String realmGet$taxaName();
    public Date realmGet$updatedAt();
    public int realmGet$status();
    public int realmGet$sortOrder();
    public boolean realmGet$downloaded();
    public String realmGet$pkey();
    /**
     * species and citations are RealmLists, so the group holds linked records rather than id
     * strings.
     */
    public RealmList<VTSpecies> realmGet$species();
    public String realmGet$taxaId();
    public String realmGet$regionId();
    public RealmList<VTCitation> realmGet$citations();
    public void realmSet$taxaName(String value);
    public void realmSet$updatedAt(Date value);
    public void realmSet$status(int value);
    public void realmSet$sortOrder(int value);
    public void realmSet$downloaded(boolean value);
    public void realmSet$pkey(String value);
    public void realmSet$species(RealmList<VTSpecies> value);
    public void realmSet$taxaId(String value);
    public void realmSet$regionId(String value);
    public void realmSet$citations(RealmList<VTCitation> value);
}
