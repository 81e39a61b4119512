/*
 * Title, description, preview image link and video link of a video ad, read from its video object,
 * with absent keys as empty strings; MediaPlayer.showBottomBanner shows the title and description.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * description :视频素材
 */
public class Video {
    private String title;
    private String desc;
    private String previewImgUrl;
    private String videoUrl;

    public Video(JSONObject json) {
        title = json.optString("title");
        desc = json.optString("desc");
        previewImgUrl = json.optString("previewImgUrl");
        videoUrl = json.optString("videoUrl");
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
