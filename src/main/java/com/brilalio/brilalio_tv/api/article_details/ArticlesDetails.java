/*
 * Gson model whose "success" key is read as one ArticleDetailsList object rather than an array;
 * its accessors are named after that type, not after the JSON key.
 */
package com.brilalio.brilalio_tv.api.article_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticlesDetails {

    @SerializedName("success")
    @Expose
    private ArticleDetailsList success = null;

    public ArticleDetailsList getArticleDetailsList() {
        return success;
    }

    public void setArticleDetailsList(ArticleDetailsList success) {
        this.success = success;
    }


}
