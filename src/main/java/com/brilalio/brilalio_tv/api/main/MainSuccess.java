/*
 * Holds the success object's slider and sections arrays, which Gson parses into lists of Slider
 * and Section; either list stays null when its key is absent.
 */
package com.brilalio.brilalio_tv.api.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainSuccess {

    @SerializedName("slider")
    @Expose
    private List<Slider> slider = null;
    @SerializedName("sections")
    @Expose
    private List<Section> sections = null;

    public List<Slider> getSlider() {
        return slider;
    }

    public List<Section> getSections() {
        return sections;
    }

}
