/*
 * Reads the success object as one VideoList, the same model as the list entries; it is null when
 * absent.
 */
package com.brilalio.brilalio_tv.api.video_details;

import com.brilalio.brilalio_tv.api.video.VideoList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDetails {

    @SerializedName("success")
    @Expose
    private VideoList success;

    public VideoList getSuccess() {
        return success;
    }

}
