/*
 * Immutable holder of a splash ad's position id and its fetch timeout, read through plain getters.
 */
package com.vivo.mobilead.splash;

/**
 * description :开屏广告参数
 */
public class SplashAdParams {
    private String positionId;
    private int fetchTimeout;

    public SplashAdParams(String positionId, int fetchTimeout) {
        this.positionId = positionId;
        this.fetchTimeout = fetchTimeout;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }
}
