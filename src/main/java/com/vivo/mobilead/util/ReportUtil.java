/*
 * Builds one query string per event from the ad token, the request id and name/value pairs, then
 * either logs it or hands it to send. The report* methods only fix the event name and the order of
 * the pairs. report reads the report address from VivoAdManager at call time, so a later init
 * changes where events go.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * description :事件上报，每个事件一个HTTP GET发往init时设置的上报地址，在后台线程执行；未设置地址时只记日志
 */
public class ReportUtil {
    private static final String TAG = "ReportUtil";
    /**
     * One worker thread, so requests from this class and from ThirdReportUtil go out one at a
     * time, in the order they were queued.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void reportVideoStartPlay(ADItemData item, String reqId, String positionId, String mediaSource) {
        report("videoStart", item, reqId, "positionId", positionId, "mediaSource", mediaSource);
    }

    public static void reportVideoPlay(ADItemData item, int position, int duration, int finished,
                                       String reqId, String positionId) {
        report("videoPlay", item, reqId, "position", position, "duration", duration, "finished", finished,
                "positionId", positionId);
    }

    public static void reportAdClosed(ADItemData item, String reqId, String positionId, int closeType,
                                      int position, int scene) {
        report("adClose", item, reqId, "positionId", positionId, "closeType", closeType, "position", position,
                "scene", scene);
    }

    public static void reportVideoRemove(ADItemData item, String reqId) {
        report("videoRemove", item, reqId);
    }

    public static void reportAdShowFailed(ADItemData item, int reason, String reqId, String positionId) {
        report("adShowFailed", item, reqId, "reason", reason, "positionId", positionId);
    }

    public static void reportAdShow(ADItemData item, int infoStatus, String reqId, String positionId,
                                    String mediaSource, int scene) {
        report("adShow", item, reqId, "infoStatus", infoStatus, "positionId", positionId,
                "mediaSource", mediaSource, "scene", scene);
    }

    public static void reportVideoAdClick(ADItemData item, int buttonType, int clickType, int clickZone,
                                          int downX, int downY, int upX, int upY, int jumpResult, String reqId,
                                          String positionId, String mediaSource, int scene) {
        report("adClick", item, reqId, "buttonType", buttonType, "clickType", clickType, "clickZone", clickZone,
                "downX", downX, "downY", downY, "upX", upX, "upY", upY, "jumpResult", jumpResult,
                "positionId", positionId, "mediaSource", mediaSource, "scene", scene);
    }

    /**
     * 上报一个事件
     * @param params 依次为参数名与参数值
     */
    public static void report(String event, ADItemData item, String reqId, Object... params) {
        // A null item sends an empty token.
        StringBuilder query = new StringBuilder("event=").append(event)
                .append("&token=").append(Uri.encode(item == null ? "" : item.getToken()))
                .append("&reqId=").append(Uri.encode(reqId));
        // Walks the varargs two at a time, and a trailing name without a value is dropped. Names
        // are appended as given and values are URL-encoded: reqId "a b" with ("reason", 1) gives
        // reqId=a%20b&reason=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append('&').append(params[i]).append('=').append(Uri.encode(String.valueOf(params[i + 1])));
        }
        String url = VivoAdManager.getInstance().getReportUrl();
        if (TextUtils.isEmpty(url)) {
            VADLog.d(TAG, query.toString());
        } else {
            // Joins with & when the address already has a query: "/report?app=1" becomes
            // "/report?app=1&event=...", while "/report" becomes "/report?event=...".
            send(url + (url.contains("?") ? "&" : "?") + query);
        }
    }

    /** 后台线程发送GET请求 */
    static void send(String url) {
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // Reading the response code is what actually performs the request. The code is
                // only logged, and a non-2xx answer is not treated as a failure.
                VADLog.d(TAG, conn.getResponseCode() + " " + url);
                conn.disconnect();
            } catch (IOException e) {
                // Failures are logged and dropped; nothing is retried.
                VADLog.w(TAG, "report failed: " + url + " " + e);
            }
        });
    }
}
