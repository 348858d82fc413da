/*
 * Reads a JSON object whose success array becomes a list of NewsSectionList, returned by
 * getNewsSection and null when absent.
 */
package com.brilalio.brilalio_tv.api.news_sections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsSection {

    @SerializedName("success")
    @Expose
    private List<NewsSectionList> success = null;

    public List<NewsSectionList> getNewsSection() {
        return success;
    }

}
