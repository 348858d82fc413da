/*
 * Gson model whose "success" key holds a JSON array, read into a list of AboutList items and left
 * null when the key is absent.
 */
package com.brilalio.brilalio_tv.api.about;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class About {


    @SerializedName("success")
    @Expose
    private List<AboutList> success = null;

    public List<AboutList> getSuccess() {
        return success;
    }

    public void setSuccess(List<AboutList> success) {
        this.success = success;
    }


}
