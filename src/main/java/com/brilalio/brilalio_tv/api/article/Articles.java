/*
 * Outer Gson model of the article listing response: its "success" key holds one ArticleSuccess
 * object, which carries the page count and items.
 */
package com.brilalio.brilalio_tv.api.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Articles {

    @SerializedName("success")
    @Expose
    private ArticleSuccess success;

    public ArticleSuccess getSuccess() {
        return success;
    }

    public void setSuccess(ArticleSuccess success) {
        this.success = success;
    }
}
