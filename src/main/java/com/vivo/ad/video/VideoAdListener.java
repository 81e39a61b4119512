package com.vivo.ad.video;

/**
 * description :video广告监听器
 */
public interface VideoAdListener {

    /**
     * 请求成功，开始加载视频
     */
    void onAdLoad();

    /**
     * 开始播放视频
     */
    void onVideoStart();

    /**
     * 播放完成
     */
    void onVideoCompletion();

    /**
     * 视频关闭
     * @param playTime 播放时长
     */
    void onVideoClose(int playTime);

    /**
     * 请求失败
     * @param errorMsg 失败原因
     */
    void onAdFailed(String errorMsg);

    /**
     * 播放出错
     * @param errorMsg 错误提示
     */
    void onVideoError(String errorMsg);

    /**
     * 网络请求错误
     * @param msg 错误原因
     */
    void onNetError(String msg);

    /**
     * 超过消耗上限
     */
    void onFrequency();

    /**
     * 超过请求次数
     */
    void onRequestLimit();

    /**
     * 播放完成回调点击关闭
     */
    void onVideoCloseAfterComplete();
}
