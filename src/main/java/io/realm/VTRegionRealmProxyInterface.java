/*
 * Declares paired getters and setters for a region record: the regionId, a bounding box given by
 * minLat, maxLat, minLng and maxLng, download state (downloadable, downloading, downloaded,
 * downloadedOn), a hasInfo flag, and linked data.
 */
package io.realm;

import java.util.Date;

import org.jalbenex.android.model.VTRegionAttributes;
import org.jalbenex.android.model.VTRegionInfoImage;
import org.jalbenex.android.model.VTRegionType;
import org.jalbenex.android.model.VTTranslations;

public interface VTRegionRealmProxyInterface {
    public boolean realmGet$downloading();
    /**
     * assets, translations and attributes are RealmLists of linked objects, and regionType is a
     * single link; each setter takes the whole list or object rather than one element.
     */
    public RealmList<VTRegionInfoImage> realmGet$assets();
    public boolean realmGet$hasInfo();
    /**
     * downloadedOn is a Date, unlike the three download booleans beside it.
     */
    public Date realmGet$downloadedOn();
    public double realmGet$maxLng();
    public VTRegionType realmGet$regionType();
    public double realmGet$maxLat();
    public RealmList<VTTranslations> realmGet$translations();
    public double realmGet$minLng();
    public double realmGet$minLat();
    public boolean realmGet$downloadable();
    public String realmGet$regionId();
    public RealmList<VTRegionAttributes> realmGet$attributes();
    public boolean realmGet$downloaded();
    public void realmSet$downloading(boolean value);
    public void realmSet$assets(RealmList<VTRegionInfoImage> value);
    public void realmSet$hasInfo(boolean value);
    public void realmSet$downloadedOn(Date value);
    public void realmSet$maxLng(double value);
    public void realmSet$regionType(VTRegionType value);
    public void realmSet$maxLat(double value);
    public void realmSet$translations(RealmList<VTTranslations> value);
    public void realmSet$minLng(double value);
    public void realmSet$minLat(double value);
    public void realmSet$downloadable(boolean value);
    public void realmSet$regionId(String value);
    public void realmSet$attributes(RealmList<VTRegionAttributes> value);
    public void realmSet$downloaded(boolean value);
}
