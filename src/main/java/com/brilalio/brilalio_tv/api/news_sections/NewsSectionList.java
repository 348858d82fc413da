/*
 * One news section entry: Gson fills the numeric id and the title_arabic and icon strings from
 * their JSON keys. A missing id reads as 0 and missing strings as null.
 */
package com.brilalio.brilalio_tv.api.news_sections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsSectionList {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title_arabic")
    @Expose
    private String titleArabic;
    @SerializedName("icon")
    @Expose
    private String icon;

    public int getId() {
        return id;
    }

    public String getTitleArabic() {
        return titleArabic;
    }

    public String getIcon() {
        return icon;
    }

}
