/*
 * Holds a region type record that is stored in Realm and filled by Gson from JSON, with each JSON
 * key mapped onto a differently named field.
 */
package org.jalbenex.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VTRegionType extends RealmObject {

    /**
     * typeId is the Realm primary key and is filled from the JSON key dataset_id.
     */
    @PrimaryKey
    @SerializedName("dataset_id")
    private String typeId;

    @SerializedName("citation")
    private String citation;

    /**
     * The JSON title value lands in shortName, which is read through getShortname.
     */
    @SerializedName("title")
    private String shortName;

    public String getTypeid() {
        return typeId;
    }

    public void setTypeid(String typeId) {
        this.typeId = typeId;
    }

    public String getCitation() {
        return citation;
    }

    public void setCitation(String citation) {
        this.citation = citation;
    }

    public String getShortname() {
        return shortName;
    }

    public void setShortname(String shortName) {
        this.shortName = shortName;
    }

}
