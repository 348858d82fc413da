/*
 * Holds one JSON item with id, title and date, which Gson copies into the fields by key; a missing
 * id reads as 0, missing strings as null.
 */
package com.brilalio.brilalio_tv.api.article_writer_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleWriterList {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

}
