/*
 * App details for an app ad, read from its appInfo object: names, package names, icon and download
 * links, score and download count. It also holds a flag saying that any click should download.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * description :应用广告的应用信息
 */
public class NormalAppInfo {
    private String name;
    private String appPackage;
    private String appointmentPackage;
    private String iconUrl;
    private String downloadUrl;
    private float score;
    private String downloadCount;
    private boolean autoDownload; //点击广告任意位置都自动下载

    public NormalAppInfo(JSONObject json) {
        name = json.optString("name");
        appPackage = json.optString("appPackage");
        appointmentPackage = json.optString("appointmentPackage");
        iconUrl = json.optString("iconUrl");
        downloadUrl = json.optString("downloadUrl");
        // Defaults to -1 when absent; MediaPlayer.showEndView treats any negative score as no
        // score and leaves that line out.
        score = (float) json.optDouble("score", -1);
        downloadCount = json.optString("downloadCount");
        autoDownload = json.optBoolean("autoDownload");
    }

    /** @param clickDownloadView 点击的是下载按钮 */
    public boolean isAutoDownLoad(boolean clickDownloadView) {
        // True when the download button itself was tapped, or when the server asked for
        // auto-download on every click.
        return clickDownloadView || autoDownload;
    }

    public String getName() {
        return name;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppointmentPackage() {
        return appointmentPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }
}
