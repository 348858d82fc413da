/*
 * Wraps the JSON success object as a MainSuccess, which stays null if the key is missing.
 */
package com.brilalio.brilalio_tv.api.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Main {

    @SerializedName("success")
    @Expose
    private MainSuccess success;

    public MainSuccess getSuccess() {
        return success;
    }

}
