/*
 * Gson model for the "success" object of a writer response: five string fields describe the
 * writer, followed by a page count and one page of ArticleWriterList items. Each field binds to
 * the key in its @SerializedName, so the Java names can change but the quoted keys must match the
 * JSON. A key absent from the JSON leaves its field null.
 */
package com.brilalio.brilalio_tv.api.article_writer_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleWriterSuccess {

    @SerializedName("writer_name")
    @Expose
    private String writerName;
    @SerializedName("writer_information")
    @Expose
    private String writerInformation;
    @SerializedName("writer_facebook")
    @Expose
    private String writerFacebook;
    @SerializedName("writer_twitter")
    @Expose
    private String writerTwitter;
    @SerializedName("writer_image")
    @Expose
    private String writerImage;
    /**
     * Boxed Integer, so a missing "max_page" reads as null; unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("max_page")
    @Expose
    private Integer maxPage;
    @SerializedName("lists")
    @Expose
    private List<ArticleWriterList> lists = null;

    public String getWriterName() {
        return writerName;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public String getWriterInformation() {
        return writerInformation;
    }

    public void setWriterInformation(String writerInformation) {
        this.writerInformation = writerInformation;
    }

    public String getWriterFacebook() {
        return writerFacebook;
    }

    public void setWriterFacebook(String writerFacebook) {
        this.writerFacebook = writerFacebook;
    }

    public String getWriterTwitter() {
        return writerTwitter;
    }

    public void setWriterTwitter(String writerTwitter) {
        this.writerTwitter = writerTwitter;
    }

    public String getWriterImage() {
        return writerImage;
    }

    public void setWriterImage(String writerImage) {
        this.writerImage = writerImage;
    }

    public Integer getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(Integer maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by this object.
     */
    public List<ArticleWriterList> getLists() {
        return lists;
    }

    public void setLists(List<ArticleWriterList> lists) {
        this.lists = lists;
    }


}
