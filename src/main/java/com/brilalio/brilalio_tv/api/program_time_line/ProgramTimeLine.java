/*
 * Reads a JSON object whose success array becomes a list of ProgramTimeLineList entries, exposed
 * by getTimeLine and null when absent.
 */
package com.brilalio.brilalio_tv.api.program_time_line;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramTimeLine {

    @SerializedName("success")
    @Expose
    private List<ProgramTimeLineList> success = null;

    public List<ProgramTimeLineList> getTimeLine() {
        return success;
    }

}
