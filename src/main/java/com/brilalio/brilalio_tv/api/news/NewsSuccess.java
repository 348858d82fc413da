/*
 * Holds a page of news: lists is parsed into NewsList items, and max_page is a boxed Long that
 * stays null, not 0, when the key is absent.
 */
package com.brilalio.brilalio_tv.api.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsSuccess {

    @SerializedName("max_page")
    @Expose
    private Long maxPage;
    @SerializedName("lists")
    @Expose
    private List<NewsList> lists = null;

    public Long getMaxPage() {
        return maxPage;
    }

    public List<NewsList> getNewsLists() {
        return lists;
    }

}
