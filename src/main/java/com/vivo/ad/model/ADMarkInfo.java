/*
 * Holds the reportClose flag read from the ad's markInfo object, false when absent, and lets it be
 * overwritten later.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * description :广告标记信息
 */
public class ADMarkInfo {
    private boolean reportClose;

    public ADMarkInfo(JSONObject json) {
        reportClose = json.optBoolean("reportClose");
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }
}
