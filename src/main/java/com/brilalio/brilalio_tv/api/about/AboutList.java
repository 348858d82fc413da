/*
 * Holds one JSON object with title, content, app_icon and image keys. Gson copies these into the
 * fields by their serialized names, and with no setters the getters only read what parsing stored.
 */
package com.brilalio.brilalio_tv.api.about;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutList {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("app_icon")
    @Expose
    private String appIcon;
    @SerializedName("image")
    @Expose
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getImage() {
        return image;
    }

}
