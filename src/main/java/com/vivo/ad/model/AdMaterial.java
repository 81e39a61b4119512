/*
 * Title, description and picture link of an ad's material, read from its material JSON object;
 * each missing key becomes an empty string.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * description :广告素材：标题、描述、图片
 */
public class AdMaterial {
    private String title;
    private String description;
    private String picUrl;

    public AdMaterial(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        picUrl = json.optString("picUrl");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
