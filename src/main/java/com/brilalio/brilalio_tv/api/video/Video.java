/*
 * Wraps the JSON success object as a VideoSuccess, which is null when the key is missing.
 */
package com.brilalio.brilalio_tv.api.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("success")
    @Expose
    private VideoSuccess success;

    public VideoSuccess getSuccess() {
        return success;
    }

}
