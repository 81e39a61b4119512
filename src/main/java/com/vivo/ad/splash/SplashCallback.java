/*
 * Declares a single no-argument completion callback, onFinished.
 */
package com.vivo.ad.splash;

public interface SplashCallback {

    void onFinished();

}
