/*
 * Carries one article's full record as Gson reads it, including share_url and the writer's id,
 * name and image. Each JSON key named in @SerializedName fills the matching field, and the getters
 * return the values untouched.
 */
package com.brilalio.brilalio_tv.api.article_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetailsList {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * content is stored exactly as the JSON string gives it; nothing here trims or converts it.
     */
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("writer_id")
    @Expose
    private int writerId;
    @SerializedName("writer_name")
    @Expose
    private String writerName;
    @SerializedName("writer_image")
    @Expose
    private String writerImage;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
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
