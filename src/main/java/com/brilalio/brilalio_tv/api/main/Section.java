/*
 * One JSON section: an integer type, a title and a lists array parsed into SectionList entries.
 */
package com.brilalio.brilalio_tv.api.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section {

    /**
     * A missing type key reads as 0, the same as an explicit 0.
     */
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("lists")
    @Expose
    private List<SectionList> lists = null;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<SectionList> getLists() {
        return lists;
    }

}
