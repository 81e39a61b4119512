/*
 * Base for splash ads. It holds the ad item, the containers and the host listener, clamps the
 * fetch timeout, runs a per-second countdown, and turns show, click, dismiss and no-ad events into
 * host callbacks and reports. Subclasses supply the splash type and the countdown UI, call
 * startCountdown and showAd once the ad is on screen, and route taps to handleClick. The countdown
 * runs on splashContainer's message queue and ends in dismiss, as a click does. Private flags let
 * the third-party show and click reports, the dismissal and the no-ad callback each happen at most
 * once per instance.
 */
package com.vivo.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * description :开屏广告基类
 */
public abstract class BaseSplashAd extends BaseAd {

    protected ADItemData adItem; //广告属性
    protected ViewGroup splashContainer; //开屏广告主容器
    protected ViewGroup bottomContainer; //开屏广告底部容器
    protected SplashAdListener adListener; //开屏广告回调接口

    /**
     * Click handling and dismissal are ignored until showAd has set this flag with a listener
     * present.
     */
    private boolean shown = false;            // 开屏广告是否已展示
    private boolean clicked = false;          // 开屏广告是否已经点击
    private boolean noAdReported = false;     // 是否已经报告无广告
    private boolean dismissed = false;        // 开屏广告是否消失

    /**
     * Starts at 3 seconds and is only raised, never lowered, by the item's show time in
     * startCountdown.
     */
    private int countdown = 3;                // 倒计时间
    private long showStartTime;               // 开屏广告显示时间
    /**
     * Static, so it is shared by every instance in the process; it counts constructions whose
     * getSplashType returns 2.
     */
    private static int hotShowCount = 0;      // 类型为2的开屏广告创建次数
    protected int fetchTimeout;               // 广告请求SDK超时上限
    protected int adSource; //广告来源

    /** 开屏广告可能出现的消失原因：跳过、计时结束、点击*/
    public enum DismissReason {SKIP_AD, COUNT_FINISH, CLICK_AD}

    public BaseSplashAd(Activity context, ViewGroup splashContainer, ViewGroup bottomContainer,
                        SplashAdParams params, SplashAdListener listener) {
        super(context, params);
        this.splashContainer = splashContainer;
        this.bottomContainer = bottomContainer;
        this.adListener = listener;
        this.fetchTimeout = params.getFetchTimeout();
        // Clamps the timeout to 3000..5000 ms, so 1000 becomes 3000 and 8000 becomes 5000.
        if (fetchTimeout < 3000) {
            fetchTimeout = 3000;
        }

        if (fetchTimeout > 5000) {
            fetchTimeout = 5000;
        }
        if (splashContainer != null) {
            // The detach hook is registered only when a container is given; it drops any pending
            // countdown tick, so no tick runs after the view leaves the window.
            splashContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // 兼容view detach之后还有倒计时执行的问题
                    BaseSplashAd.this.splashContainer.removeCallbacks(countdownTask);
                    VADLog.w("BaseSplashAd", "detach before skip, remove runnable");
                }
            });
        }

        if (getSplashType() == 2) {
            hotShowCount++;
        }
    }

    @Override
    protected long getFetchMDTimeOut() {
        // The budget left after the fixed 1500 ms ad fetch; with the clamp it lies between 1500
        // (3000 − 1500) and 3500 (5000 − 1500).
        return fetchTimeout - getFetchAdTimeout();
    }

    @Override
    protected long getFetchAdTimeout() {
        return 1500;
    }

    @Override
    protected String getReportAdType() {
        return "3";
    }

    /**开屏广告倒计时更新UI 子类实现*/
    protected abstract void onCountdown(int countdown);

    /**获取开屏广告的类型，由子类的具体开屏广告实现类提供*/
    protected abstract int getSplashType();

    /**
     * 向外回调广告展示事件，并上报广告展示事件，同时上报第三方曝光
     * @param adItem 当前展示的开屏广告内容实体
     */
    protected void showAd(ADItemData adItem) {
        // Without a listener nothing is reported at all. The present callback and the local show
        // report fire on every call, and showStartTime is reset each time, so dismiss measures
        // from the latest show.
        if (adListener != null) {//开屏广告展示回调
            adListener.onADPresent();
            showStartTime = System.currentTimeMillis();
            // Passes 1 once more than one type-2 instance has been built in the process, otherwise
            // 2.
            reportAdShow(adItem, getSplashType(), hotShowCount > 1 ? 1 : 2, adSource); //上报广告展示
            if (!shown) {
                reportAdThirdPartyEvent(adItem, Constants.AdEventType.SHOW); //只回传一次三方展示
                shown = true;
            }
        }
    }

    /**
     * 子类回调，由onClick事件触发，上报点击事件和第三方点击事件
     * @param adItem 开屏广告内容
     * @param downX 按下X坐标
     * @param downY 按下Y坐标
     * @param upX 抬起X坐标
     * @param upY 抬起Y坐标
     * @param autoDown 是否自动下载
     */
    protected void handleClick(ADItemData adItem, int downX, int downY, int upX, int upY, boolean autoDown) {
        // Callbacks and reports run only after a show. The dismiss below is called either way, but
        // it applies the same shown check itself.
        if (adListener != null && shown) {
            boolean auto = false;
            if (adItem != null && adItem.getNormalAppInfo() != null) {
                // Auto-download comes from the item's app info given the caller's flag, and stays
                // false when there is no app info.
                auto = adItem.getNormalAppInfo().isAutoDownLoad(autoDown);
            }
            dealClick(adItem, auto);
            reportAdClick(this.adItem, autoDown, downX, downY, upX, upY); //上报本地点击
            if (!clicked) {
                reportAdThirdPartyEvent(adItem, Constants.AdEventType.CLICK, downX, downY, upX, upY,
                        -999, -999, -999, -999);
                clicked = true;
            }
            adListener.onADClicked();//回调广告点击
        }
        dismiss(DismissReason.CLICK_AD); //广告点击，同时也会触发广告消失回调和上报
    }

    /**开屏广告开始倒计时*/
    protected void startCountdown() {
        // Takes the larger of the current count and the item's show time: a show time of 5 gives
        // 5, and 2 keeps 3. adItem and splashContainer must be non-null here.
        if (adItem.getShowTime() > countdown) {
            countdown = adItem.getShowTime();
        }
        onCountdown(countdown);
        splashContainer.postDelayed(countdownTask, 1000);
    }

    /**开屏广告计时器*/
    private Runnable countdownTask = new SafeRunnable() {

        @Override
        public void safelyRun() {
            // Starting from 5, startCountdown shows 5 and the ticks then show 4, 3, 2, 1 and 0 a
            // second apart. At 0 the task is not reposted and the ad is dismissed.
            countdown--;
            onCountdown(countdown);
            if (countdown > 0) {
                splashContainer.postDelayed(this, 1000);
            } else {
               dismiss(DismissReason.COUNT_FINISH);
            }
        }
    };

    /**
     * 开屏广告是否消失回调，DismissReason，跳过，计时结束，点击
     * @param reason 消失原因
     */
    protected void dismiss(DismissReason reason) { //广告消失点击、跳过或者倒计时结束
        // Runs at most once per instance. The skip report gets the time since showStartTime and
        // code 1 for skip, 3 for click or 2 for countdown end.
        if (adListener != null && shown && !dismissed) {
            dismissed = true;
            if (reason == DismissReason.SKIP_AD) {
                reportAdSkip(adItem, System.currentTimeMillis() - showStartTime, 1); //上报跳过
            } else if (reason == DismissReason.CLICK_AD) {
                reportAdSkip(adItem, System.currentTimeMillis() - showStartTime, 3); //上报点击
            } else {
                reportAdSkip(adItem, System.currentTimeMillis() - showStartTime, 2); //上报倒计时
            }
            adListener.onADDismissed(); //回调广告消失
        }
    }

    /**请求失败，回调错误信息*/
    protected void notifyNoAd(AdError error) {
        // Reports no-ad at most once. The error must be non-null, because it is stamped with the
        // inherited request id before being handed to the host.
        if (adListener != null && !noAdReported) {
            noAdReported = true;
            error.setRequestId(mRequestID);
            adListener.onNoAD(error);
        }
    }
}
