/*
 * Outer Gson model of the image album response; its "success" key holds one ImageGallerySuccess,
 * reached through accessors named after that type.
 */
package com.brilalio.brilalio_tv.api.image_album;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageGallery {

    @SerializedName("success")
    @Expose
    private ImageGallerySuccess success;

    public ImageGallerySuccess getImageGallerySuccess() {
        return success;
    }

    public void setImageGallerySuccess(ImageGallerySuccess success) {
        this.success = success;
    }


}
