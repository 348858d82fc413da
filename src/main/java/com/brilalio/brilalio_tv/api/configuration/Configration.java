/*
 * Outer Gson model of the configuration response; its "success" key holds one ConfigurationList
 * object carrying the site settings.
 */
package com.brilalio.brilalio_tv.api.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configration {

    @SerializedName("success")
    @Expose
    private ConfigurationList success;

    public ConfigurationList getSuccess() {
        return success;
    }

    public void setSuccess(ConfigurationList success) {
        this.success = success;
    }

}
