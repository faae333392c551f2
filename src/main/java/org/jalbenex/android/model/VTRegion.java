/*
 * Describes a downloadable region as a Realm object keyed by regionId. It holds a region type, a
 * lat/lng bounding box, download-state flags with a timestamp, an info flag, and three to-many
 * lists linking attribute, info-image and translation objects. The download state is spread over
 * three booleans plus downloadedOn, and no method here keeps them consistent. Callers must update
 * them together, for example by clearing downloading when setting downloaded.
 */
package org.jalbenex.android.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class VTRegion extends RealmObject {

    @PrimaryKey
    private String regionId;

    private VTRegionType regionType;

    /**
     * setDownloaded does not touch downloadedOn, so the date must be set separately and can stay
     * null for a region marked downloaded.
     */
    private Date downloadedOn;

    private boolean downloaded;

    private boolean downloading;

    private boolean downloadable;

    /**
     * The list fields start as null on a region created with new, until a list is passed to its
     * setter.
     */
    private RealmList<VTRegionAttributes> attributes;

    /**
     * The four bounds are independent doubles with no check that minLat ≤ maxLat or minLng ≤
     * maxLng. An unset box is all zeros.
     */
    private double minLat;

    private double minLng;

    private double maxLat;

    private double maxLng;

    /**
     * hasInfo is a separate flag: nothing here derives it from whether assets is empty.
     */
    private boolean hasInfo;

    private RealmList<VTRegionInfoImage> assets;

    private RealmList<VTTranslations> translations;

    public String getRegionid() {
        return regionId;
    }

    public void setRegionid(String regionid) {
        this.regionId = regionid;
    }

    public VTRegionType getRegiontype() {
        return regionType;
    }

    public void setRegiontype(VTRegionType regionType) {
        this.regionType = regionType;
    }

    public Date getDownloadedon() {
        return downloadedOn;
    }

    public void setDownloadedon(Date downloadedon) {
        this.downloadedOn = downloadedon;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public RealmList<VTRegionAttributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(RealmList<VTRegionAttributes> attributes) {
        this.attributes = attributes;
    }

    public double getMinlat() {
        return minLat;
    }

    public void setMinlat(double minlat) {
        this.minLat = minlat;
    }

    public double getMinlng() {
        return minLng;
    }

    public void setMinlng(double minlng) {
        this.minLng = minlng;
    }

    public double getMaxlat() {
        return maxLat;
    }

    public void setMaxlat(double maxlat) {
        this.maxLat = maxlat;
    }

    public double getMaxlng() {
        return maxLng;
    }

    public void setMaxlng(double maxlng) {
        this.maxLng = maxlng;
    }

    public boolean isHasinfo() {
        return hasInfo;
    }

    public void setHasinfo(boolean hasinfo) {
        this.hasInfo = hasinfo;
    }

    public RealmList<VTRegionInfoImage> getAssets() {
        return assets;
    }

    public void setAssets(RealmList<VTRegionInfoImage> assets) {
        this.assets = assets;
    }

    public RealmList<VTTranslations> getTranslations() {
        return translations;
    }

    public void setTranslations(RealmList<VTTranslations> translations) {
        this.translations = translations;
    }
}
