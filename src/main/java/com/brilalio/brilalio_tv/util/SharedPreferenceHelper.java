package com.brilalio.brilalio_tv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    private static final String PREF_NAME = "brilalio_preferences";
    private static final String PREF_UPDATE_TIME = "pref_update_time";

    private final SharedPreferences pref;

    private SharedPreferenceHelper(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // the preferences object is cached by the context, so a helper is cheap
    public static SharedPreferenceHelper getInstance(Context context) {
        return new SharedPreferenceHelper(context);
    }

    // time of the last home data update (System.currentTimeMillis)
    public long getUpdateTime() {
        // Returns 0 when no time was ever saved, which reads as older than any real time.
        return pref.getLong(PREF_UPDATE_TIME, 0);
    }

    public void saveUpdateTime(long time) {
        // apply updates the in-memory value at once and writes to disk in the background.
        pref.edit().putLong(PREF_UPDATE_TIME, time).apply();
    }
}
