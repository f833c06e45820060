/*
 * Plain data object for one video list entry, holding a link, a title, an image address and an
 * integer id. It can be built with all four values or built empty and then filled through the
 * setters.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.VideoList;

public class VideoModule {
    String link,tital,image;
    int viedio_id;

    public VideoModule() {
        //Empty Constructor
    }

    /**
     * Arguments come in the order link, title, id, image, not in the order the fields are
     * declared.
     */
    public VideoModule(String link, String tital, int viedio_id, String image) {
        this.link = link;
        this.image = image;
        this.tital = tital;
        this.viedio_id = viedio_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTital() {
        return tital;
    }

    public void setTital(String tital) {
        this.tital = tital;
    }

    public int getViedio_id() {
        return viedio_id;
    }

    public void setViedio_id(int viedio_id) {
        this.viedio_id = viedio_id;
    }
}
