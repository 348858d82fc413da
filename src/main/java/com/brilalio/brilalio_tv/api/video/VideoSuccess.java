/*
 * Holds a page of videos: lists is parsed into VideoList items, and max_page is a boxed Integer
 * that stays null, not 0, when absent.
 */
package com.brilalio.brilalio_tv.api.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoSuccess {

    @SerializedName("max_page")
    @Expose
    private Integer maxPage;
    @SerializedName("lists")
    @Expose
    private List<VideoList> lists = null;

    public Integer getMaxPage() {
        return maxPage;
    }

    public List<VideoList> getVideoLists() {
        return lists;
    }

}
