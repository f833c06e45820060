/*
 * Holds one news list entry as plain fields, a numeric id plus title and image strings, each with
 * its getter and setter.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList;

public class NewsModule {
    int news_id;
    String title, image;

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
