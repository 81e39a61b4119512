/*
 * Adds onHotSplashSuccess, which receives the filled splash container after rendering.
 */
package com.vivo.ad.splash.hot;

import android.view.View;

import com.vivo.ad.splash.SplashAdListener;

/**
 * description :热开屏广告展示回调
 */
public interface HotSplashAdListener extends SplashAdListener {

    void onHotSplashSuccess(View splashView);
}
