/*
 * Parses one ad from a server JSON object, with defaults for absent keys: empty strings, zeros, an
 * empty priority array and empty lists. Nested objects such as material, app info, deeplink,
 * config, video and mark info stay null when missing, so callers must null-check those getters.
 * adStyle decides which kind of ad this is through the style checks. Monitor links are looked up
 * per event type by the enum constant's name.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.model.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * description :广告物料，从广告服务器下发的JSON解析。样式：1网页 2应用 8快应用 9预约
 */
public class ADItemData {
    private String token;
    private int adStyle;
    private int materialType;
    private int showTime;
    private int[] showPriority;
    private String positionId;
    private String requestID;
    private String linkUrl; //落地页
    private String sourceAvatar;
    private String renderHtml;
    private String adLogo;
    private String adText;
    private String tag;
    private List<String> feedbacks;
    private JSONObject monitorUrls; //三方监测链接，按事件名
    private AdMaterial adMaterial;
    private NormalAppInfo normalAppInfo;
    private RpkAppInfo rpkAppInfo;
    private Deeplink normalDeeplink;
    private AdConfig adConfig;
    private Video video;
    private ADMarkInfo adMarkInfo;

    public ADItemData(JSONObject json) {
        token = json.optString("token");
        adStyle = json.optInt("adStyle");
        materialType = json.optInt("materialType");
        showTime = json.optInt("showTime");
        positionId = json.optString("positionId");
        requestID = json.optString("requestId");
        linkUrl = json.optString("linkUrl");
        sourceAvatar = json.optString("sourceAvatar");
        renderHtml = json.optString("renderHtml");
        adLogo = json.optString("adLogo");
        adText = json.optString("adText");
        tag = json.optString("tag");
        monitorUrls = json.optJSONObject("monitorUrls");
        JSONArray array = json.optJSONArray("showPriority");
        // A missing or non-array showPriority yields a zero-length array, so the loop body never
        // runs and never touches the null array; non-numeric entries become 0.
        showPriority = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < showPriority.length; i++) {
            showPriority[i] = array.optInt(i);
        }
        // Never null, so FeedbackDialog can always convert it to an array.
        feedbacks = strings(json.optJSONArray("feedbacks"));
        JSONObject o = json.optJSONObject("material");
        adMaterial = o == null ? null : new AdMaterial(o);
        o = json.optJSONObject("appInfo");
        normalAppInfo = o == null ? null : new NormalAppInfo(o);
        o = json.optJSONObject("rpkAppInfo");
        rpkAppInfo = o == null ? null : new RpkAppInfo(o);
        o = json.optJSONObject("deeplink");
        normalDeeplink = o == null ? null : new Deeplink(o);
        o = json.optJSONObject("adConfig");
        adConfig = o == null ? null : new AdConfig(o);
        o = json.optJSONObject("video");
        video = o == null ? null : new Video(o);
        o = json.optJSONObject("markInfo");
        adMarkInfo = o == null ? null : new ADMarkInfo(o);
    }

    /** 某事件的三方监测链接 */
    public List<String> getMonitorUrls(Constants.AdEventType type) {
        // Reads the JSON array stored under the constant's name(). With no monitorUrls object, or
        // no such key, the result is an empty list.
        return strings(monitorUrls == null ? null : monitorUrls.optJSONArray(type.name()));
    }

    /**
     * Always returns a new mutable list; a null array gives an empty one.
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Style codes: 2 is an app ad, 8 a quick app ad and 9 an appointment ad. Any other value,
     * including 0 when adStyle is absent, matches none of these checks.
     */
    public boolean isAppAd() {
        return adStyle == 2;
    }

    public boolean isRpkAd() {
        return adStyle == 8;
    }

    public boolean isAppointmentAd() {
        return adStyle == 9;
    }

    public String getToken() {
        return token;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getShowTime() {
        return showTime;
    }

    /**
     * Returns the internal array itself, so a caller's changes show up here.
     */
    public int[] getShowPriority() {
        return showPriority;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getRenderHtml() {
        return renderHtml;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getFeedbacks() {
        return feedbacks;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public RpkAppInfo getRpkAppInfo() {
        return rpkAppInfo;
    }

    public Deeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public Video getVideo() {
        return video;
    }

    public ADMarkInfo getADMarkInfo() {
        return adMarkInfo;
    }
}
