/*
 * Gson TypeToken subclass fixing Configration as its generic type for deserialization, and keeping
 * the RetrieveConfig passed to its constructor.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import com.brilalio.brilalio_tv.api.configuration.Configration;
import com.google.gson.reflect.TypeToken;

class MainActivityRetrieveConfigClosure extends TypeToken<Configration> {
    final RetrieveConfig retrieveConfig;

    public MainActivityRetrieveConfigClosure(RetrieveConfig retrieveConfig) {
        this.retrieveConfig = retrieveConfig;
    }
}
