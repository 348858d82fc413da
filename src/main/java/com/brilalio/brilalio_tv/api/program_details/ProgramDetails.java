/*
 * Wraps the JSON success object as a ProgramDetailsList, which stays null when the key is missing.
 */
package com.brilalio.brilalio_tv.api.program_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramDetails {

    @SerializedName("success")
    @Expose
    private ProgramDetailsList success;

    public ProgramDetailsList getSuccess() {
        return success;
    }

}
