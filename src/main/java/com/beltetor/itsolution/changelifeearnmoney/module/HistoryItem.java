/*
 * Mutable record for one bookmark or bookmark folder; BookmarkPage reads its folder flag, title
 * and URL to lay out the bookmarks page.
 */
package com.beltetor.itsolution.changelifeearnmoney.module;

import android.support.annotation.NonNull;

/**
 * One bookmark, or a folder of bookmarks when isFolder is set.
 */
public class HistoryItem {

    /**
     * The String fields start empty rather than null, and the annotations ask callers to keep them
     * non-null, so getTitle and getUrl can go straight into htmlEncode.
     */
    @NonNull
    private String title = "";
    @NonNull
    private String url = "";
    @NonNull
    private String folder = "";
    private int order;
    private int imageId;
    private boolean isFolder;

    @NonNull
    public String getTitle() {
        return title;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public String getFolder() {
        return folder;
    }

    public void setFolder(@NonNull String folder) {
        this.folder = folder;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }
}
