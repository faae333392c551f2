/*
 * Represents one species as a Realm-stored object keyed by speciesId. It holds family and taxon
 * links, names, red-list and range-map strings, a sequence number, a timestamp, a status and a
 * list of VTSpeciesImage records. Parceler moves it through its accessors, and the images setter
 * sends that RealmList through RealmListParcelConverter.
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
 * Parceled through getters and setters (BEAN), so every carried field needs an accessor pair.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = { VTSpecies.class })
public class VTSpecies extends RealmObject {
    // speciesId is the Realm primary key, so Realm identifies a stored species by this value
    // alone.
    @PrimaryKey
    String speciesId;
    String familyId;
    String taxaId;
    String scientificname;
    String family;
    String redlist;
    String rangemap;
    // Ints default to 0 on a new instance until their setters run.
    int sequenceid;
    Date updatedAt;
    int status;

    // Unlike the other model's lists, this field is package-private rather than private. It stays
    // null until setImages is called.
    RealmList<VTSpeciesImage> images;

    // Getter names lowercase inner words (getSpeciesid for speciesId), and the parcel wrapper
    // depends on these exact spellings.
    public String getSpeciesid() {
        return speciesId;
    }

    public void setSpeciesid(String speciesId) {
        this.speciesId = speciesId;
    }

    public String getFamilyid() {
        return familyId;
    }

    public void setFamilyid(String familyId) {
        this.familyId = familyId;
    }

    public String getTaxaid() {
        return taxaId;
    }

    public void setTaxaid(String taxaId) {
        this.taxaId = taxaId;
    }

    public String getScientificname() {
        return scientificname;
    }

    public void setScientificname(String scientificname) {
        this.scientificname = scientificname;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getRedlist() {
        return redlist;
    }

    public void setRedlist(String redlist) {
        this.redlist = redlist;
    }

    public String getRangemap() {
        return rangemap;
    }

    public void setRangemap(String rangemap) {
        this.rangemap = rangemap;
    }

    public int getSequenceid() {
        return sequenceid;
    }

    public void setSequenceid(int sequenceid) {
        this.sequenceid = sequenceid;
    }

    public Date getUpdatedat() {
        return updatedAt;
    }

    public void setUpdatedat(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RealmList<VTSpeciesImage> getImages() {
        return images;
    }

    // Routes images through RealmListParcelConverter, so the wrapper writes and reads this list
    // with that converter rather than Parceler's default list handling.
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    public void setImages(RealmList<VTSpeciesImage> images) {
        this.images = images;
    }
}
