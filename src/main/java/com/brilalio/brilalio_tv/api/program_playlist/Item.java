/*
 * One playlist item: only its snippet object is read, and Gson skips the item's other JSON keys.
 */
package com.brilalio.brilalio_tv.api.program_playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("snippet")
    @Expose
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }

}
