/*
 * Wraps one ad item and turns its picture URLs into bitmaps for the hot splash screen. Every image
 * getter goes through MaterialHelper.getBitmap, which may download on the calling thread and
 * returns null when the URL is empty or the fetch fails.
 */
package com.vivo.mobilead.manager.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RpkAppInfo;
import com.vivo.mobilead.marterial.MaterialHelper;

/**
 * description :热开屏广告数据，提供预加载的广告与其图片
 */
public class HotSplashAdSupplier {
    private ADItemData adItem;

    public HotSplashAdSupplier(ADItemData adItem) {
        this.adItem = adItem;
    }

    public ADItemData getAdItem() {
        return adItem;
    }

    public Bitmap getAdImage() {
        return adItem.getAdMaterial() == null ? null : MaterialHelper.from().getBitmap(adItem.getAdMaterial().getPicUrl());
    }

    /** 应用或快应用的图标，其余为广告主头像 */
    public Bitmap getIconImage() {
        NormalAppInfo appInfo = adItem.getNormalAppInfo();
        RpkAppInfo rpkAppInfo = adItem.getRpkAppInfo();
        // Picks the first source that is present: the normal app's icon URL, then the rpk app's
        // icon URL, then the source avatar.
        return MaterialHelper.from().getBitmap(appInfo != null ? appInfo.getIconUrl()
                : rpkAppInfo != null ? rpkAppInfo.getIconUrl() : adItem.getSourceAvatar());
    }

    public Drawable getIconDrawable() {
        Bitmap icon = getIconImage();
        return icon == null ? null : new BitmapDrawable(null, icon);
    }
}
