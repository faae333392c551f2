/*
 * A Realm-stored row with a unique primary key pkey and four string properties, each reached
 * through a plain getter and setter. propId is indexed so rows can be looked up by it.
 */
package org.jalbenex.android.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class VTTranslations extends RealmObject {

    @PrimaryKey
    private String pkey;
    /**
     * The index is not unique, so several rows may share one propId. Only pkey tells them apart.
     */
    @Index
    private String propId;
    private String propType;
    private String propName;
    private String propLang;

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPropid() {
        return propId;
    }

    public void setPropid(String propid) {
        this.propId = propid;
    }

    public String getProptype() {
        return propType;
    }

    public void setProptype(String proptype) {
        this.propType = proptype;
    }

    public String getPropname() {
        return propName;
    }

    public void setPropname(String propname) {
        this.propName = propname;
    }

    public String getProplang() {
        return propLang;
    }

    public void setProplang(String proplang) {
        this.propLang = proplang;
    }

}
