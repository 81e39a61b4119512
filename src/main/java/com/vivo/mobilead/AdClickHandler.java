/*
 * Holds one ad's click context and turns a click into a jump only when the point lies inside the
 * visible video rectangle. The constructor captures everything JumpUtil.dealClick needs.
 * handleClick filters by the rectangle, runs the jump and passes the jump result code to the
 * caller's listener.
 */
package com.vivo.mobilead;

import android.app.Activity;
import android.graphics.Rect;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;

/**
 * description :视频点击，只有落在可见视频区域内的点击才跳转
 */
public class AdClickHandler {
    private Activity activity;
    private ADItemData adItemData;
    private BackUrlInfo backUrlInfo;
    private String requestId;
    private String positionId;
    private int scene;
    private int requestType;

    public AdClickHandler(Activity activity, ADItemData adItemData, BackUrlInfo backUrlInfo, String requestId,
                          String positionId, int scene, int requestType) {
        this.activity = activity;
        this.adItemData = adItemData;
        this.backUrlInfo = backUrlInfo;
        this.requestId = requestId;
        this.positionId = positionId;
        this.scene = scene;
        this.requestType = requestType;
    }

    public void handleClick(int x, int y, Rect videoRect, OnClickResultListener listener) {
        // Rect.contains leaves out the right and bottom edges, so for a rect of (0,0,100,50) a
        // click at (100,10) is ignored. An ignored click never reaches the listener.
        if (videoRect == null || !videoRect.contains(x, y)) {
            return;
        }
        int result = JumpUtil.dealClick(activity, adItemData, CommonHelper.isAutoDownLoad(adItemData, 5), 1, 3,
                requestId, positionId, backUrlInfo, scene, requestType);
        listener.onClickResult(result);
    }

    public interface OnClickResultListener {
        void onClickResult(int result);
    }
}
