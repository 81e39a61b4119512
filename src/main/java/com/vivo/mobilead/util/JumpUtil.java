/*
 * Maps an ad click to a single jump and returns a code saying which jump happened. dealClick
 * tries, in order, a deeplink, launching the installed app, a DownloadManager download, the market
 * details page and finally the ad's link, and it stops at the first that starts. start is the
 * shared launcher: it adds the back-url extras and turns a missing target activity into false.
 */
package com.vivo.mobilead.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * description :广告点击跳转，返回跳转结果
 */
public class JumpUtil {
    /**
     * Result codes returned by dealClick. JUMP_FAILED also covers a null context or a null item.
     */
    public static final int JUMP_FAILED = 0;
    public static final int JUMP_DEEPLINK = 1;
    public static final int JUMP_OPEN_APP = 2;
    public static final int JUMP_DOWNLOAD = 3;
    public static final int JUMP_APP_DETAIL = 4;
    public static final int JUMP_LINK = 5;

    /**
     * 先走可用的deeplink；应用广告已安装则打开，未安装时自动下载或打开详情页；快应用与网页广告打开链接
     */
    public static int dealClick(Context context, ADItemData item, boolean autoDownload, int clickType,
                                int clickSource, String reqId, String positionId, BackUrlInfo backUrlInfo,
                                int scene, int requestType) {
        if (context == null || item == null) {
            return JUMP_FAILED;
        }
        Deeplink deeplink = item.getNormalDeeplink();
        // Only a deeplink with status 1 is tried. If no activity handles it, the click falls
        // through to the app and link steps.
        if (deeplink != null && deeplink.getStatus() == 1
                && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.getUrl())), backUrlInfo)) {
            return JUMP_DEEPLINK;
        }
        NormalAppInfo appInfo = item.getNormalAppInfo();
        if ((item.isAppAd() || item.isAppointmentAd()) && appInfo != null) {
            // An appointment ad checks its appointment package rather than the app package, and
            // the market page below uses the same pkg.
            String pkg = item.isAppAd() ? appInfo.getAppPackage() : appInfo.getAppointmentPackage();
            Intent launch = CommonHelper.isAppInstalled(context, pkg)
                    ? context.getPackageManager().getLaunchIntentForPackage(pkg) : null;
            // An installed package without a launcher intent is treated like an uninstalled one.
            if (launch != null && start(context, launch, backUrlInfo)) {
                return JUMP_OPEN_APP;
            }
            if (autoDownload && !TextUtils.isEmpty(appInfo.getDownloadUrl())) {
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(new DownloadManager.Request(Uri.parse(appInfo.getDownloadUrl())).setTitle(appInfo.getName()));
                return JUMP_DOWNLOAD;
            }
            // No back info is passed here or for the link, so only the deeplink and the app launch
            // carry the backUrl extras.
            return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)), null)
                    ? JUMP_APP_DETAIL : JUMP_FAILED;
        }
        return !TextUtils.isEmpty(item.getLinkUrl())
                && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkUrl())), null)
                ? JUMP_LINK : JUMP_FAILED;
    }

    static boolean start(Context context, Intent intent, BackUrlInfo backUrlInfo) {
        if (backUrlInfo != null) {
            intent.putExtra("backUrl", backUrlInfo.getBackUrl()).putExtra("btnName", backUrlInfo.getBtnName());
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
            // start the activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            VADLog.w("JumpUtil", "no activity for " + intent);
            return false;
        }
    }
}
