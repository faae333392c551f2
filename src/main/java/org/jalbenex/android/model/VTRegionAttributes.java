/*
 * Stores one name/value attribute as a Realm object keyed by attrId, the element type of
 * VTRegion's attributes list. Both name and value are free strings, never parsed or validated.
 */
package org.jalbenex.android.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VTRegionAttributes extends RealmObject{

    @PrimaryKey
    private String attrId;

    private String attrName;

    private String attrValue;

    public String getAttrid() {
        return attrId;
    }

    public void setAttrid(String attrid) {
        this.attrId = attrid;
    }

    public String getAttrname() {
        return attrName;
    }

    public void setAttrname(String attrname) {
        this.attrName = attrname;
    }

    public String getAttrvalue() {
        return attrValue;
    }

    public void setAttrvalue(String attrvalue) {
        this.attrValue = attrvalue;
    }
}
