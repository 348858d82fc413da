/*
 * Gson model for the "success" object of an article listing: a page count under "max_page" and one
 * page of ArticleList items under "lists", reached through getArticleLists. A missing key leaves
 * its field null, and unboxing a null maxPage into an int throws NullPointerException.
 */
package com.brilalio.brilalio_tv.api.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleSuccess {

    @SerializedName("max_page")
    @Expose
    private Integer maxPage;

    @SerializedName("lists")
    @Expose
    private List<ArticleList> lists = null;

    public Integer getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(Integer maxPage) {
        this.maxPage = maxPage;
    }

    public List<ArticleList> getArticleLists() {
        return lists;
    }

    public void setArticleLists(List<ArticleList> lists) {
        this.lists = lists;
    }


}
