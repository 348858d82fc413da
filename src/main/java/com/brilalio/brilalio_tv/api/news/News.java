/*
 * Wraps the JSON success object as a NewsSuccess, which stays null if the key is missing.
 */
package com.brilalio.brilalio_tv.api.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News {

    @SerializedName("success")
    @Expose
    private NewsSuccess success;

    public NewsSuccess getSuccess() {
        return success;
    }

}
