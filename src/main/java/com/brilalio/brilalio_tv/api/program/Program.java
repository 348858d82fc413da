/*
 * Wraps the JSON success object as a ProgramSuccess, which is null when the key is missing.
 */
package com.brilalio.brilalio_tv.api.program;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Program {

    @SerializedName("success")
    @Expose
    private ProgramSuccess success;

    public ProgramSuccess getSuccess() {
        return success;
    }

}
