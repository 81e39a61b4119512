/*
 * Hot splash ad. Its item and images come from a supplier rather than from a fetch. renderAd adds
 * the inherited adView to the splash container, takes the item from the supplier, chooses between
 * the app-style and image-style layouts, binds them, reports exposure and hands the container to
 * the hot listener. Any missing view or item ends in a single no-ad callback instead. The
 * countdown and the show report start on adView's first draw, and taps go to handleClick with
 * auto-download set for download views.
 */
package com.vivo.ad.splash.hot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.splash.SplashImpl;
import com.vivo.ad.view.DownloadButtonView;
import com.vivo.ad.view.DownloadLabelView;
import com.vivo.mobilead.manager.splash.HotSplashAdSupplier;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

/**
 * description :热开屏广告实现类
 */
public class HotSplashAd extends SplashImpl {

    private HotSplashAdListener hotListener; //热开屏广告成功回调
    private HotSplashAdSupplier adSupplier; //热开屏广告数据提供者

    public HotSplashAd(Activity activity, ViewGroup splashContainer,
                       ViewGroup bottomContainer, SplashAdParams splashAdParams,
                       HotSplashAdSupplier adSupplier, HotSplashAdListener listener) {
        // The same listener serves as the base splash listener and as the success receiver.
        super(activity, splashContainer, bottomContainer, splashAdParams, listener);
        this.hotListener = listener;
        this.adSupplier = adSupplier;
        if (adView != null) {
            // Starts the countdown and reports the show on adView's first draw only, when there is an
            // ad item; returning true lets that draw go ahead.
            adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (adItem != null) {
                        startCountdown();
                        showAd(adItem);
                    }
                    //只处理首次绘制，随后移除onPreDrawListener
                    adView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    @Override
    public void renderAd() {
        //没有返回adView
        if (adView == null) {
            // With no view, the error carries the current item's show priority and token when an
            // item exists, and null and an empty token otherwise.
            int[] showPriority = null;
            String token = "";
            if (adItem != null) {
                showPriority = adItem.getShowPriority();
                token = adItem.getToken();
            }
            notifyNoAd(new AdError(40218, "没有广告，建议过一会儿重试", token, showPriority));
            return;
        }
        // The view is added before the supplier's item is read, so it sits in the container even
        // when the item turns out to be missing.
        splashContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (adSupplier != null) {
            // Without a supplier, any item already held is kept.
            this.adItem = adSupplier.getAdItem();
        }
        //广告数据异常
        if (adItem == null) {
            // The view is already added but stays hidden and unbound; the host gets no ad instead.
            notifyNoAd(new AdError(40218, "没有广告，建议过一会儿重试", "", null));
            return;
        }
        // The layout choice below relies on adItem being present.
        adView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        AdMaterial adMaterial = adItem.getAdMaterial();
        //不是图片广告
        if (adItem.isAppAd() || adItem.isRpkAd() || adItem.isAppointmentAd()) {
            appAdView.setVisibility(View.GONE);
            normalAdView.setVisibility(View.VISIBLE);
            // Material type 20 shows the title row and icon, passing length limits of 8 for the
            // title and 15 for the description. Other types hide both and bind only the image.
            if (adItem.getMaterialType() == 20) {
                titleLayout.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                bindIcon(adSupplier.getAdImage(), adSupplier.getIconImage());
                titleView.setText(getFitString(adMaterial.getTitle(), 8));
                descView.setText(getFitString(adMaterial.getDescription(), 15));
                iconView.setImageDrawable(adSupplier.getIconDrawable());
            } else {
                titleLayout.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                bindView(normalAdView, adSupplier.getAdImage());
            }
            bindAppInfo();
        } else {
            appAdView.setVisibility(View.VISIBLE);
            normalAdView.setVisibility(View.GONE);
            bindView(appAdView, adSupplier.getAdImage());
        }
        // Exposure is reported and success handed to the host only after every view is bound.
        reportExposure(adItem);
        hotListener.onHotSplashSuccess(splashContainer);
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View v, int downX, int downY, int upX, int upY, boolean autoDownload) {
        VADLog.d("HotSplashAd", "ad click:" + upX + " " + upY + " " + downX + " " + downY);
        // 点击下载按钮类视图时按自动下载处理
        handleClick(adItem, downX, downY, upX, upY, v instanceof DownloadButtonView || v instanceof DownloadLabelView);
    }

    @Override
    protected int getSplashType() {
        // Type 1 is not the type counted by hotShowCount, so building this class leaves that count
        // unchanged.
        return 1;
    }

    @Override
    protected void fetchADSuccess(List<ADItemData> adItemDataList) {

    }

}
