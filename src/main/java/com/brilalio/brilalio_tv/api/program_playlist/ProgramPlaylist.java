/*
 * Holds one page of playlist items, parsed into Item objects, together with the nextPageToken and
 * prevPageToken strings. Either token stays null whenever the JSON leaves it out, and items stays
 * null without an items key.
 */
package com.brilalio.brilalio_tv.api.program_playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramPlaylist {

    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("prevPageToken")
    @Expose
    private String prevPageToken;
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

}
