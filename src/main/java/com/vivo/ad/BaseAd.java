/*
 * Shared base for ads: it holds the activity, the splash params and one random request id per
 * instance, and sends show, click, skip and third-party events that all carry that id and the
 * position id from the params. Subclasses supply the timeouts, the ad type string used in reports
 * and the success callback. dealClick stores the jump result, and reportAdClick then sends it.
 * Call dealClick before reportAdClick for the same click; otherwise the report carries the
 * previous click's result, or 0 before any click.
 */
package com.vivo.ad;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

import java.util.List;
import java.util.UUID;

/**
 * description :广告基类，持有上下文、参数与请求id，负责上报与点击跳转
 */
public abstract class BaseAd {
    protected Activity mContext;
    protected SplashAdParams mParams;
    /**
     * Fixed at construction, so every report from this instance, including third-party ones,
     * shares one id.
     */
    protected String mRequestID = UUID.randomUUID().toString(); //每个广告一个新的请求id
    private int jumpResult; //最近一次点击的跳转结果

    public BaseAd(Activity context, SplashAdParams params) {
        this.mContext = context;
        this.mParams = params;
    }

    /** 物料下载超时 */
    protected abstract long getFetchMDTimeOut();

    /** 广告请求超时 */
    protected abstract long getFetchAdTimeout();

    /** 上报中的广告类型 */
    protected abstract String getReportAdType();

    /** 广告请求成功 */
    protected abstract void fetchADSuccess(List<ADItemData> adItemDataList);

    protected void reportAdShow(ADItemData adItem, int splashType, int showType, int adSource) {
        // mParams must be non-null here and in every other report, since the constructor stores it
        // without checking.
        ReportUtil.report("adShow", adItem, mRequestID, "positionId", mParams.getPositionId(),
                "adType", getReportAdType(), "splashType", splashType, "showType", showType, "adSource", adSource);
    }

    protected void reportAdThirdPartyEvent(ADItemData adItem, Constants.AdEventType type) {
        ThirdReportUtil.reportAdThirdPartyEvent(adItem, type, mRequestID);
    }

    /**
     * Forwards both view-relative and raw screen positions of touch down and touch up, with the
     * request id appended last.
     */
    protected void reportAdThirdPartyEvent(ADItemData adItem, Constants.AdEventType type, int downX, int downY,
                                           int upX, int upY, int downRawX, int downRawY, int upRawX, int upRawY) {
        ThirdReportUtil.reportAdThirdPartyEvent(adItem, type, downX, downY, upX, upY,
                downRawX, downRawY, upRawX, upRawY, mRequestID);
    }

    protected void dealClick(ADItemData adItem, boolean autoDownload) {
        jumpResult = JumpUtil.dealClick(mContext, adItem, autoDownload, 1, 1, mRequestID,
                mParams.getPositionId(), null, 0, 0);
    }

    protected void reportAdClick(ADItemData adItem, boolean autoDownload, int downX, int downY, int upX, int upY) {
        ReportUtil.report("adClick", adItem, mRequestID, "positionId", mParams.getPositionId(),
                "adType", getReportAdType(), "autoDownload", autoDownload, "downX", downX, "downY", downY,
                "upX", upX, "upY", upY, "jumpResult", jumpResult);
    }

    /**
     * showTime and reason are passed through unchanged; callers decide what the reason values
     * mean.
     */
    protected void reportAdSkip(ADItemData adItem, long showTime, int reason) {
        ReportUtil.report("adSkip", adItem, mRequestID, "positionId", mParams.getPositionId(),
                "adType", getReportAdType(), "showTime", showTime, "reason", reason);
    }
}
