/*
 * Carries one app entry's display name, category, icon address and download address, each behind a
 * plain getter and setter. No field has a default, so any getter returns null until its setter has
 * run.
 */
package com.torvato.sdk.confuse.bean;

public class GameBean {

    private String appName;
    private String categoryName;
    private String iconUrl;
    private String downloadUrl;

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String s) {
        this.appName = s;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String s) {
        this.categoryName = s;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String s) {
        this.downloadUrl = s;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String s) {
        this.iconUrl = s;
    }

    /**
     * Builds the string from the fields as they are. Unset fields appear as the text "null".
     */
    @Override
    public String toString() {
        return "GameBean [appName=" + this.appName + ", categoryName=" + this.categoryName + ", iconUrl=" + this.iconUrl + ", downloadUrl=" + this.downloadUrl + "]";
    }
}
