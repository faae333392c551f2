package org.jalbenex.android.model;

import android.text.TextUtils;

public class SpeciesImage {
    private String assetId;

    private String copyright;
    private String license;
    private String url;
    private int likes;
    private int dislikes;
    private int userVote;
    private boolean vetted;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getCopyright() {
        return copyright;
    }

    /**
     * Non-empty text is stored with the © sign and a space in front; null or empty text is stored
     * as given.
     */
    public void setCopyright(String copyright) {
        if (!TextUtils.isEmpty(copyright)) {
            this.copyright = String.format("%s %s", "\u00A9", copyright);
        } else {
            this.copyright = copyright;
        }
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getUserVote() {
        return userVote;
    }

    public void setUserVote(int userVote) {
        this.userVote = userVote;
    }

    public boolean isVetted() {
        return vetted;
    }

    public void setVetted(boolean vetted) {
        this.vetted = vetted;
    }

    public String getFullRights() {
        String rights = "";
        if (!TextUtils.isEmpty(copyright) || !TextUtils.isEmpty(license)) {
            if (!TextUtils.isEmpty(license)) {
                int pos = license.indexOf("creativecommons.org");

                if (pos > 0) {
                    // The license field itself is rewritten, so later calls and getLicense see the
                    // short form. A license that starts with creativecommons.org (pos 0) is left
                    // as is, and the license must run at least 29 characters past the match or
                    // substring throws.
                    pos += 29;
                    String ccCode = license.substring(pos).replaceAll("/", " ");
                    license = String.format("CC %s", ccCode.toUpperCase());
                }

            }
            rights = TextUtils.isEmpty(copyright) ? "" : copyright;

            if (!TextUtils.isEmpty(copyright) && !TextUtils.isEmpty(license)) {
                rights += " / ";
            }
            rights += TextUtils.isEmpty(license) ? "" : license;

        }
        return rights;
    }
}
