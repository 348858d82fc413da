/*
 * Gson TypeToken subclass fixing Configration as its generic type for deserialization, and keeping
 * the InsertConfig passed to its constructor.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import com.brilalio.brilalio_tv.api.configuration.Configration;
import com.google.gson.reflect.TypeToken;

class MainActivityInsertConfigClosure extends TypeToken<Configration> {
    final InsertConfig insertConfig;

    public MainActivityInsertConfigClosure(InsertConfig insertConfig) {
        this.insertConfig = insertConfig;
    }
}
