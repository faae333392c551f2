/*
 * Realm model for a citation with a short form, a URL and a full text, which can also be parceled
 * through its getters and setters.
 */
package org.jalbenex.android.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.parceler.Parcel;

/**
 * BEAN serialization goes through the getters and setters.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = VTCitation.class)
public class VTCitation extends RealmObject {

    /**
     * quick is the primary key, so citations with the same quick value map to one Realm row.
     */
    @PrimaryKey
    String quick;
    String url;
    String full;

    public String getQuick() {
        return quick;
    }

    public void setQuick(String quick) {
        this.quick = quick;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
