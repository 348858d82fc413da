/*
 * One slider entry parsed by Gson. Title, image, web_view and share_url all stay plain strings,
 * any key absent from the JSON leaves its field null, and the getters return them unchanged.
 */
package com.brilalio.brilalio_tv.api.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slider {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("web_view")
    @Expose
    private String webView;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getWebView() {
        return webView;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
