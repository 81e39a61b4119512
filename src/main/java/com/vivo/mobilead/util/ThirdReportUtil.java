/*
 * Sends an ad's third-party monitor URLs for one event type. Each coordinate macro is replaced
 * with the matching value before the URL is queued on ReportUtil's sender.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;

/**
 * description :三方监测上报，请求广告中该事件的监测链接，点击坐标填入链接中的宏
 */
public class ThirdReportUtil {
    /**
     * Order matters: MACROS[i] is replaced by values[i] in the other overload, so __DOWN_X__ takes
     * downX, and a URL with x=__DOWN_X__ and downX 10 becomes x=10.
     */
    private static final String[] MACROS = {"__DOWN_X__", "__DOWN_Y__", "__UP_X__", "__UP_Y__",
            "__DOWN_RAW_X__", "__DOWN_RAW_Y__", "__UP_RAW_X__", "__UP_RAW_Y__"};

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, String reqId) {
        // Without click coordinates, every macro is filled with -999.
        reportAdThirdPartyEvent(item, type, -999, -999, -999, -999, -999, -999, -999, -999, reqId);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int downX, int downY,
                                               int upX, int upY, int downRawX, int downRawY, int upRawX,
                                               int upRawY, String reqId) {
        if (item == null) {
            return;
        }
        int[] values = {downX, downY, upX, upY, downRawX, downRawY, upRawX, upRawY};
        for (String url : item.getMonitorUrls(type)) {
            for (int i = 0; i < MACROS.length; i++) {
                url = url.replace(MACROS[i], String.valueOf(values[i]));
            }
            ReportUtil.send(url);
        }
    }
}
