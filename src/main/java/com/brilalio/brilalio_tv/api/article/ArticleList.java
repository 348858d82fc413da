/*
 * Carries one article-list entry as Gson parses it: each JSON key named in @SerializedName fills
 * its private field, and the getters return it unchanged.
 */
package com.brilalio.brilalio_tv.api.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleList {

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
     * A missing writer_id key leaves 0 here, which cannot be told apart from a real zero; missing
     * string keys stay null.
     */
    @SerializedName("writer_id")
    @Expose
    private int writerId;
    @SerializedName("writer_name")
    @Expose
    private String writerName;
    @SerializedName("writer_image")
    @Expose
    private String writerImage;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getWriterId() {
        return writerId;
    }

    public String getWriterName() {
        return writerName;
    }

    public String getWriterImage() {
        return writerImage;
    }

}
