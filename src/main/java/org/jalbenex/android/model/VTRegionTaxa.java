/*
 * Describes one taxon entry within a region as a Realm-stored object keyed by pkey. It holds
 * names, a sort position, download and status values, a timestamp, and lists of related VTCitation
 * and VTSpecies records. The @Parcel annotation has Parceler carry it through its accessor pairs,
 * and the converter annotations on the two list setters send those RealmLists through
 * RealmListParcelConverter.
 */
package org.jalbenex.android.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.jalbenex.android.util.RealmListParcelConverter;
import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * BEAN serialization carries state only through getter/setter pairs, so a new field needs both to
 * survive a parcel.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = { VTRegionTaxa.class })
public class VTRegionTaxa extends RealmObject  {
    // Realm treats pkey as the unique identity of a stored row; it is separate from taxaId and
    // regionId.
    @PrimaryKey
    String pkey;
    String taxaId;
    String regionId;
    String taxaName;
    // A plain int, so it reads as 0 until setSortorder runs.
    int sortOrder;
    Date updatedAt;
    boolean downloaded;
    int status;

    // Both lists are null on a new instance until their setters are called.
    private RealmList<VTCitation> citations;
    private RealmList<VTSpecies> species;

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    // Accessor names lowercase the inner word (getTaxaid for taxaId), and the parcel wrapper calls
    // these exact names.
    public String getTaxaid() {
        return taxaId;
    }

    public void setTaxaid(String taxaId) {
        this.taxaId = taxaId;
    }

    public String getRegionid() {
        return regionId;
    }

    public void setRegionid(String regionId) {
        this.regionId = regionId;
    }

    public String getTaxaname() {
        return taxaName;
    }

    public void setTaxaname(String taxaName) {
        this.taxaName = taxaName;
    }

    public int getSortorder() {
        return sortOrder;
    }

    public void setSortorder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Date getUpdatedat() {
        return updatedAt;
    }

    public void setUpdatedat(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RealmList<VTCitation> getCitations() {
        return citations;
    }

    // Tells Parceler to convert this list with RealmListParcelConverter instead of its default
    // collection handling.
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    public void setCitations(RealmList<VTCitation> citations) {
        this.citations = citations;
    }

    public RealmList<VTSpecies> getSpecies() {
        return species;
    }

    // Same converter as citations, so species lists go through the same toParcel and fromParcel
    // path.
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    public void setSpecies(RealmList<VTSpecies> species) {
        this.species = species;
    }
}
