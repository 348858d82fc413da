/*
 * Outer Gson model of the writer response: its "success" key holds one ArticleWriterSuccess,
 * reached through accessors named after that type rather than after the key.
 */
package com.brilalio.brilalio_tv.api.article_writer_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticlesWriterInfo {

    @SerializedName("success")
    @Expose
    private ArticleWriterSuccess success;

    public ArticleWriterSuccess getArticleWriterSuccess() {
        return success;
    }

    public void setArticleWriterSuccess(ArticleWriterSuccess success) {
        this.success = success;
    }
}
