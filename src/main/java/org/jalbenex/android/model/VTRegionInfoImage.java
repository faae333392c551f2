package org.jalbenex.android.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VTRegionInfoImage extends RealmObject {

    @PrimaryKey
    private String assetId;

    private String regionId;

    private String assetType;

    private String copyright;

    private String filename;

    private String source;

    /**
     * sortOrder is only stored: nothing here sorts by it. A value never set is 0, so unordered
     * assets tie with any asset given position 0.
     */
    private int sortOrder;

    public String getAssetid() {
        return assetId;
    }

    public void setAssetid(String assetid) {
        this.assetId = assetid;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getAssettype() {
        return assetType;
    }

    public void setAssettype(String assettype) {
        this.assetType = assettype;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSortorder() {
        return sortOrder;
    }

    public void setSortorder(int sortorder) {
        this.sortOrder = sortorder;
    }
}
