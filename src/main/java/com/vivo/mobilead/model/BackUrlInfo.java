/*
 * Pair of values that JumpUtil.start attaches to a jump intent as the extras "backUrl" and
 * "btnName".
 */
package com.vivo.mobilead.model;

/**
 * description :跳转时带给目标页的返回信息
 */
public class BackUrlInfo {
    private String backUrl;
    private String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
