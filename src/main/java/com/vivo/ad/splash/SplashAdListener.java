package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

/**
 * description :开屏回调接口
 */
public interface SplashAdListener {

    /** 广告曝光*/
    void onADPresent();

    /** 点击广告*/
    void onADClicked();

    /** 广告消失*/
    void onADDismissed();

    /** 无广告*/
    void onNoAD(AdError error);

}
