/*
 * Name and icon link of a quick app ad, with empty strings for missing keys; SplashImpl shows this
 * name when no normal app info exists.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * description :快应用信息
 */
public class RpkAppInfo {
    private String name;
    private String iconUrl;

    public RpkAppInfo(JSONObject json) {
        name = json.optString("name");
        iconUrl = json.optString("iconUrl");
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
