/*
 * Carries the details of one program as Gson fills them from the JSON keys in @SerializedName. It
 * is Serializable, so the whole object can be stored in a Bundle or Intent extra.
 * ProgramDetailsActivity hands it to AboutProgramFragment, and only its playlist id goes to the
 * episodes tab.
 */
package com.brilalio.brilalio_tv.api.program_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgramDetailsList implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("program_time")
    @Expose
    private String programTime;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("youtube")
    @Expose
    private String youtube;
    /**
     * This is the only field the episodes tab receives. A missing key leaves it null.
     */
    @SerializedName("playlist_id")
    @Expose
    private String playlistId;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getProgramTime() {
        return programTime;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getPlaylistId() {
        return playlistId;
    }

}
