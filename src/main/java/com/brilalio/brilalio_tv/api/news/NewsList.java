/*
 * One news item as Gson parses it. Title, date, image, web_view and share_url are all kept as
 * plain strings, with no date parsing or URL checks, and a key missing from the JSON leaves its
 * field null.
 */
package com.brilalio.brilalio_tv.api.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsList {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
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

    public String getDate() {
        return date;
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
