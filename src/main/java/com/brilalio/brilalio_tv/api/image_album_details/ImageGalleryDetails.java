/*
 * Reads a JSON object whose success key is an array of strings; without that key the list stays
 * null.
 */
package com.brilalio.brilalio_tv.api.image_album_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageGalleryDetails {

    @SerializedName("success")
    @Expose
    private List<String> success = null;

    public List<String> getSuccess() {
        return success;
    }

}
