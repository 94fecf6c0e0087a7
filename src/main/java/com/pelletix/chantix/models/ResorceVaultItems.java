/*
 * Mutable description of one resource entry, flagged as PDF, web link, HTML or video, optionally
 * carrying the hasIsi flag, and holding a title and a path.
 */
package com.pelletix.chantix.models;

public class ResorceVaultItems {
    private String mTitle;
    private String mPath;
    private boolean isPDF;
    private boolean isWebLink;
    private boolean isHtml;
    /**
     * Only the two-argument video constructor changes this, and there is no setter for it.
     */
    private boolean mIsVideo = false;
    private boolean hasIsi;

    public ResorceVaultItems() {

    }

    /**
     * Never sets the video flag, so items built here report isVideo as false.
     */
    public ResorceVaultItems(String mTitle, String mPath, boolean isPDF, boolean isWebLink, boolean isHtml,
                             boolean hasIsi) {

        this.mTitle = mTitle;
        this.mPath = mPath;
        this.isPDF = isPDF;
        this.isWebLink = isWebLink;
        this.isHtml = isHtml;
        this.hasIsi = hasIsi;
    }

    /**
     * Video form: the title doubles as the path, and the PDF, web-link, HTML and hasIsi flags stay
     * false.
     */
    public ResorceVaultItems(String videoTitle, boolean isVideo) {
        this.mTitle = videoTitle;
        mIsVideo = isVideo;
        mPath = videoTitle;
    }

    public boolean isHasIsi() {
        return hasIsi;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public boolean isPDF() {
        return isPDF;
    }

    public void setPDF(boolean isPDF) {
        this.isPDF = isPDF;
    }

    public boolean isWebLink() {
        return isWebLink;
    }

    public void setWebLink(boolean isWebLink) {
        this.isWebLink = isWebLink;
    }

    public boolean isHtml() {
        return isHtml;
    }

    public boolean isVideo() {
        return mIsVideo;
    }

}
