/*
 * One program entry parsed by Gson from the id, title, date and image keys. The getters return
 * them as parsed, with 0 for a missing id and null for missing strings.
 */
package com.brilalio.brilalio_tv.api.program;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramList {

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

}
