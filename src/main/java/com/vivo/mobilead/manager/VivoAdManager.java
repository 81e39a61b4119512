/*
 * Process-wide singleton holding the SDK context and the report address set by init, plus one
 * boolean flag that other code reads and writes.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

/**
 * description :SDK入口，init时给出上报地址
 */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private Context context;
    private String reportUrl;
    private boolean need; //视频是否避开导航栏

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String reportUrl) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held here. getContext returns null until init runs.
        this.context = context.getApplicationContext();
        this.reportUrl = reportUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }
}
