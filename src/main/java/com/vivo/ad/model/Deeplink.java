/*
 * Deeplink url and status read from the ad's deeplink object; missing keys give an empty url and
 * status 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * description :deeplink，status为1时可用
 */
public class Deeplink {
    private String url;
    private int status;

    public Deeplink(JSONObject json) {
        url = json.optString("url");
        status = json.optInt("status");
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
