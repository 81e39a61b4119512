/*
 * Wraps a host splash listener and forwards each of the four callbacks inside a try/catch. Any
 * throwable from host code is caught and logged as a warning with its message, so it does not
 * propagate back into the ad flow.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VOpenLog;

/**
 * description :开屏监听加入try catch 回调
 */
public class SafeSplashAdListener implements SplashAdListener {

    private SplashAdListener adListener;

    public SafeSplashAdListener(SplashAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onADDismissed() {
        try{
            // The wrapped listener must be non-null; otherwise the call throws, is caught here and
            // is only logged.
            adListener.onADDismissed();
        }catch (Throwable e){
            VOpenLog.w("SafeSplashAdListener", e.getMessage() + "");
        }
    }

    @Override
    public void onNoAD(AdError error) {
        try{
            adListener.onNoAD(error);
        }catch (Throwable e){
            VOpenLog.w("SafeSplashAdListener", e.getMessage() + "");
        }
    }

    @Override
    public void onADPresent() {
        try{
            adListener.onADPresent();
        }catch (Throwable e){
            VOpenLog.w("SafeSplashAdListener", e.getMessage() + "");
        }
    }

    @Override
    public void onADClicked() {
        try {
            adListener.onADClicked();
        } catch (Throwable e) {
            VOpenLog.w("SafeSplashAdListener", e.getMessage() + "");
        }
    }
}
