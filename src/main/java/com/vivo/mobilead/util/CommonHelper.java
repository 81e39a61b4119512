/*
 * Stateless helpers for ad clicks: whether a package is installed, the per-area auto-download
 * switch, and opening an ad's H5 page through JumpUtil.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * description :通用方法
 */
public class CommonHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for an absent package, and that exception is
        // the not-installed answer.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 点击该区域时是否自动下载，见AdConfig.isAutoDownLoad */
    public static boolean isAutoDownLoad(ADItemData item, int area) {
        // A null item or a null config counts as no auto-download.
        return item != null && item.getAdConfig() != null && item.getAdConfig().isAutoDownLoad(area);
    }

    /** 打开广告的H5页面 */
    public static void openUrlInWebView(Activity activity, ADItemData item, boolean isClick, boolean isEndPage,
                                        BackUrlInfo backUrlInfo, String reqId, int scene, int requestType) {
        // Parses renderHtml as a URI and starts a VIEW intent with the back info attached as
        // extras.
        JumpUtil.start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(item.getRenderHtml())), backUrlInfo);
    }
}
