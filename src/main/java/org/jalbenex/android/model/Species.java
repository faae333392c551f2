/*
 * Serializable species entry with taxonomy, Red List, provider, image and sequence fields. Several
 * getters replace missing values: empty strings instead of null, a built thumbnail URL, and 99999
 * for a missing sequence id. Species sort by the first comma-separated part of their common name,
 * ignoring case.
 */
package org.jalbenex.android.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Species implements Serializable, Comparable<Species> {

    private String scientificname;
    private String common;
    private String imgsrc;
    private String type;
    private String type_title;
    private String order;

    private String family;
    private String family_common;
    private String thumbsrc;
    private String thumbasset;

    private String year_assessed;
    private String redlist;
    private String classname;
    private String provider;
    private String provider_title;
    private Integer sequenceid;
    private String eol_page_id;


    /**
     * Returns "" for null or empty, so callers never get null here.
     */
    public String getRedlist() {
        return TextUtils.isEmpty(redlist)?"":redlist;
    }

    public void setRedlist(String redlist) {
        this.redlist = redlist;
    }


    public String getEol_page_id() {
        return eol_page_id;
    }

    public void setEol_page_id(String eol_page_id) {
        this.eol_page_id = eol_page_id;
    }


    /**
     * Prefers family_common unless it is empty or the literal text "null", then falls back to
     * family, then to "". So family_common "Cats" with family "Felidae" gives "Cats".
     */
    public String getFamily() {
        return !TextUtils.isEmpty(family_common) && !"null".equals(family_common) ? family_common : (TextUtils.isEmpty(family)? "" : family);
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    /**
     * With no stored thumbsrc, builds an image-store URL from scientificname with spaces turned
     * into '+', so "Panthera leo" gives name=Panthera+leo; scientificname must then be non-null or
     * a NullPointerException is thrown.
     */
    public String getThumbsrc() {
        return TextUtils.isEmpty(thumbsrc) ? String.format("https://api.speciesmap.example/imgstore/thumb?name=%s", scientificname.replaceAll(" ", "+")) : thumbsrc;
    }

    public void setThumbsrc(String thumbsrc) {
        this.thumbsrc = thumbsrc;
    }

    public String getThumbasset() {
        return thumbasset;
    }

    public void setThumbasset(String thumbasset) {
        this.thumbasset = thumbasset;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns 99999 when no sequence id was set, so the result is never null.
     */
    public Integer getSequenceid() {
        return sequenceid == null ? 99999:sequenceid;
    }

    public void setSequenceid(Integer sequenceid) {
        this.sequenceid = sequenceid;
    }

    public String getProvider_title() {
        return provider_title;
    }

    public void setProvider_title(String provider_title) {
        this.provider_title = provider_title;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getYear_assessed() {
        return year_assessed;
    }

    public void setYear_assessed(String year_assessed) {
        this.year_assessed = year_assessed;
    }

    public String getScientificname() {
        return scientificname;
    }

    public void setScientificname(String scientificname) {
        this.scientificname = scientificname;
    }

    /**
     * Returns "" for null or empty; unlike getFamily, a literal "null" is passed through
     * unchanged.
     */
    public String getCommon() {
        return TextUtils.isEmpty(common) ? "" : common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFamily_common() {
        return family_common;
    }

    public void setFamily_common(String family_common) {
        this.family_common = family_common;
    }

    /**
     * Uses the first comma-separated part of common, trimmed, so "Lion, African Lion" gives
     * "Lion"; an empty common, or "null" in any case, returns defaultText.
     */
    public String getDisplayTitle(String defaultText) {

        String displayTitle = defaultText;
        if (!TextUtils.isEmpty(common) && !common.equalsIgnoreCase("null")) {

            String[] englishs = common.split(",");

            // This check matters because ",".split(",") yields an empty array, so a common name
            // made only of commas keeps defaultText.
            if (englishs.length >= 1) {
                displayTitle = englishs[0].trim();
            }
        }

        return displayTitle;
    }

    /**
     * Compares first common names case-insensitively, and missing or "null" names become "zzzzzz"
     * so they sort after most names. For "Red Fox, Fox" against "lion", "Red Fox" is compared with
     * "lion", and lion comes first.
     */
    @Override
    public int compareTo(Species species) {
        String fEnglish = getDefaultText(getCommon(), "zzzzzz");
        String sEnglish = getDefaultText(species.getCommon(), "zzzzzz");
        // The test is indexOf > 0, not >= 0, so a name that starts with a comma is compared whole.
        if (fEnglish.indexOf(",") > 0) {
            fEnglish = fEnglish.split(",")[0];
        }
        if (sEnglish.indexOf(",") > 0) {
            sEnglish = sEnglish.split(",")[0];
        }
        return fEnglish.compareToIgnoreCase(sEnglish);
    }

    /**
     * Returns the trimmed text, or defaultText when text is empty or equals "null" in any case;
     * text made only of whitespace returns "".
     */
    public String getDefaultText(String text, String defaultText) {
        return !TextUtils.isEmpty(text) && !(text.trim()).equalsIgnoreCase("null") ? text.trim() : defaultText;
    }


}
