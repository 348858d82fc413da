/*
 * Gson model for one page of image gallery data: the page count from "max_page" and the
 * ImageGalleryList items from "lists", each null when its key is absent. getImageGalleryLists
 * returns the stored list itself, not a copy.
 */
package com.brilalio.brilalio_tv.api.image_album;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageGallerySuccess {

    @SerializedName("max_page")
    @Expose
    private Integer maxPage;
    @SerializedName("lists")
    @Expose
    private List<ImageGalleryList> lists = null;

    public Integer getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(Integer maxPage) {
        this.maxPage = maxPage;
    }

    public List<ImageGalleryList> getImageGalleryLists() {
        return lists;
    }

    public void setImageGalleryLists(List<ImageGalleryList> lists) {
        this.lists = lists;
    }


}
