/*
 * Holds a page of programs: lists is parsed into ProgramList items, and max_page is a boxed
 * Integer that stays null rather than 0 when absent.
 */
package com.brilalio.brilalio_tv.api.program;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramSuccess {

    @SerializedName("max_page")
    @Expose
    private Integer maxPage;
    @SerializedName("lists")
    @Expose
    private List<ProgramList> lists = null;

    public Integer getMaxPage() {
        return maxPage;
    }

    public List<ProgramList> getProgramLists() {
        return lists;
    }

}
