/*
 * Singleton wrapper over one private SharedPreferences file that stores boolean settings.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description :SDK本地设置，存于SharedPreferences
 */
public class FPSetting {
    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call through VivoAdManager's context, so VivoAdManager.init must have run
     * before any read or write.
     */
    private SharedPreferences prefs() {
        return VivoAdManager.getInstance().getContext().getSharedPreferences("vivo_ad_setting", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
