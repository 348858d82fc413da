/*
 * One video entry parsed by Gson from the id, title, date, duration, image, video_id and
 * description keys, with getters returning the values as parsed. VideoDetails reuses this class
 * for a single video, so a change to its fields alters both responses.
 */
package com.brilalio.brilalio_tv.api.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoList {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * duration stays the string the JSON gives; nothing here converts it to a number of seconds.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("description")
    @Expose
    private String description;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getImage() {
        return image;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDescription() {
        return description;
    }

}
