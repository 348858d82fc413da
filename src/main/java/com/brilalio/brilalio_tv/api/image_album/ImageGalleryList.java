/*
 * One image gallery entry: Gson fills id, title, date, image and share_url from the keys in each
 * @SerializedName, so the Java fields can be renamed without changing parsing. The getters return
 * the values as parsed.
 */
package com.brilalio.brilalio_tv.api.image_album;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageGalleryList {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
