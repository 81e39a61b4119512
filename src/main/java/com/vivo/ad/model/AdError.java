/*
 * Carries an error code and message with the token and show priority of the failed request. The
 * request id is not a constructor argument and stays null until setRequestId is called.
 */
package com.vivo.ad.model;

/**
 * description :广告错误信息
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String token;
    private int[] showPriority;
    private String requestId;

    public AdError(int errorCode, String errorMsg, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the array that was passed in, not a copy.
     */
    public int[] getShowPriority() {
        return showPriority;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
