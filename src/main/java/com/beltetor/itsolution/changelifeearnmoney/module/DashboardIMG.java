/*
 * Holds one dashboard banner as plain fields, its numeric id, an image string and a URL, each read
 * and written through a getter and setter.
 */
package com.beltetor.itsolution.changelifeearnmoney.module;

public class DashboardIMG {
    int banner_id;
    String image;
    String url;

    public int getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
