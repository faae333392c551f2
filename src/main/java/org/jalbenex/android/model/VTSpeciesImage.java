package org.jalbenex.android.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.parceler.Parcel;

/**
 * Parceler works through the bean getters and setters.
 */
@Parcel(
        value = Parcel.Serialization.BEAN,
        analyze = {VTSpeciesImage.class}
)
public class VTSpeciesImage extends RealmObject {

    // As the Realm primary key, assetId must be unique, so two images with the same asset id are
    // one row.
    @PrimaryKey
    String assetId;
    String speciesId;
    String licence;
    String copyright;
    String url;
    String image;
    boolean primary;

    // The accessor names use a lowercase "id" while the fields are assetId and speciesId. The
    // parcel wrapper calls these exact names, so renaming them breaks it.
    public String getAssetid() {
        return assetId;
    }

    public void setAssetid(String assetid) {
        this.assetId = assetid;
    }

    public String getSpeciesid() {
        return speciesId;
    }

    public void setSpeciesid(String speciesid) {
        this.speciesId = speciesid;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

}
