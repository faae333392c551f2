/*
 * Holds one taxon entry: a name, a code, a species count and an int icon value, backed by either a
 * raw JsonObject or a VTRegionTaxa. Each constructor fills one backing source and sets the other
 * to null, so at most one of getTaxObj and getRegionTaxa is non-null unless a setter later changes
 * that.
 */
package org.jalbenex.android.model;

import com.google.gson.JsonObject;

public class TaxaItem {

    private String taxaName;
    private String taxaCode;
    private int speciesCount;
    private int taxaIcon;
    private JsonObject taxObj;
    private VTRegionTaxa regionTaxa;

    public TaxaItem(String taxaName, String taxaCode, int speciesCount, int taxaIcon, JsonObject taxObj) {
        this.taxaName = taxaName;
        this.taxaCode = taxaCode;
        this.speciesCount = speciesCount;
        this.taxaIcon = taxaIcon;
        this.taxObj = taxObj;
        this.regionTaxa = null;
    }

    public TaxaItem(String taxaName, String taxaCode, int speciesCount, int taxaIcon, VTRegionTaxa regionTaxa) {
        this.taxaName = taxaName;
        this.taxaCode = taxaCode;
        this.speciesCount = speciesCount;
        this.taxaIcon = taxaIcon;
        this.taxObj = null;
        this.regionTaxa = regionTaxa;
    }

    public String getTaxaName() {
        return taxaName;
    }

    public void setTaxaName(String taxaName) {
        this.taxaName = taxaName;
    }

    public int getSpeciesCount() {
        return speciesCount;
    }

    public void setSpeciesCount(int speciesCount) {
        this.speciesCount = speciesCount;
    }

    public int getTaxaIcon() {
        return taxaIcon;
    }

    public void setTaxaIcon(int taxaIcon) {
        this.taxaIcon = taxaIcon;
    }

    public JsonObject getTaxObj() {
        return taxObj;
    }

    public void setTaxObj(JsonObject taxObj) {
        this.taxObj = taxObj;
    }

    public VTRegionTaxa getRegionTaxa() {
        return regionTaxa;
    }

    public void setRegionTaxa(VTRegionTaxa regionTaxa) {
        this.regionTaxa = regionTaxa;
    }
}
