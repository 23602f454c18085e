package com.ixvinex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "config" preferences, which hold the login flag "isSuccess" and "GuideFirst".
 */
public class SharedConfig {

    private SharedPreferences config;

    public SharedConfig(Context context) {
        config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public SharedPreferences GetConfig() {
        return config;
    }
}
