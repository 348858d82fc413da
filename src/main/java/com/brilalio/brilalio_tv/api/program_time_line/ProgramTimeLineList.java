/*
 * One timeline entry: Gson fills title, show_time, program_title and program_image from the JSON,
 * all as strings. Nothing here parses show_time into a time value, so comparing or sorting by it
 * works on text.
 */
package com.brilalio.brilalio_tv.api.program_time_line;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramTimeLineList {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("show_time")
    @Expose
    private String showTime;
    @SerializedName("program_title")
    @Expose
    private String programTitle;
    @SerializedName("program_image")
    @Expose
    private String programImage;

    public String getTitle() {
        return title;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getProgramImage() {
        return programImage;
    }

}
