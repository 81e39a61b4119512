/*
 * Display settings for an ad, read from its adConfig object, with 0 for absent integers.
 * isAutoDownLoad tells whether a click in a given area should start a download automatically.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description :广告展示配置
 */
public class AdConfig {
    private int playEndInteraction;
    private int endingCardClickable;
    private int videoBtnStyle;
    private int videoBannerClickable;
    private JSONArray autoDownloadAreas; //点击即自动下载的区域

    public AdConfig(JSONObject json) {
        playEndInteraction = json.optInt("playEndInteraction");
        endingCardClickable = json.optInt("endingCardClickable");
        videoBtnStyle = json.optInt("videoBtnStyle");
        videoBannerClickable = json.optInt("videoBannerClickable");
        autoDownloadAreas = json.optJSONArray("autoDownloadAreas");
    }

    /** @param area 1底部按钮 2底部banner 3结束页按钮 4结束页区域 5视频 6去哪儿弹窗继续 */
    public boolean isAutoDownLoad(int area) {
        // Linear scan of the configured area codes; a missing array or an unlisted area gives
        // false. For example, areas [1,3] make area 3 true and area 2 false.
        for (int i = 0; autoDownloadAreas != null && i < autoDownloadAreas.length(); i++) {
            if (autoDownloadAreas.optInt(i) == area) {
                return true;
            }
        }
        return false;
    }

    public int getPlayEndInteraction() {
        return playEndInteraction;
    }

    public int getEndingCardClickable() {
        return endingCardClickable;
    }

    public int getVideoBtnStyle() {
        return videoBtnStyle;
    }

    public int getVideoBannerClickable() {
        return videoBannerClickable;
    }
}
