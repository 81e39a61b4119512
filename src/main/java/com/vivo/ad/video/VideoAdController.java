/*
 * Runs a full-screen video ad inside an Activity. It builds a MediaPlayer view, adds it to the
 * window's decor view, loads the ad's video URL and acts as the player's listener for playback,
 * click, exposure and close events. Each event is forwarded to the host VideoAdListener and
 * reported internally, while third-party start, end, show and click events are sent at most once,
 * guarded by boolean fields. On completion or a stall error it opens a web page, a jump or a
 * native end card, and resumePlayback closes the ad once the user comes back.
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.feedback.FeedbackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RpkAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.MediaPlayer;
import com.vivo.mobilead.AdClickHandler;
import com.vivo.mobilead.listener.IGoWhereListener;
import com.vivo.mobilead.listener.OnViewClickListener;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.VADLog;

public class VideoAdController implements MediaPlayer.VideoPlayerListener {
    private static final String TAG = VideoAdController.class.getSimpleName();
    private Activity activity;
    private ADItemData adItemData;
    private MediaPlayer player;
    private VideoAdListener listener;

    private String requestId;
    private String adPosition;
    private BackUrlInfo backUrlInfo;
    // 素材完备状态 1完备 0不完备
    private int infoStatus = 1;
    /**
     * Holds the result of the latest dealClick call or click-handler callback. reportClickEvent
     * sends it, so it must be assigned before that call.
     */
    private int jumpResult;
    // 按钮类型
    private int buttonType = -1;
    /**
     * Stays true when the ad has no config; otherwise it is true only when the play-end
     * interaction value is 2. When false, a style-1 ad with incomplete end-card material jumps
     * straight to its target.
     */
    private boolean endInteractionEnabled = true;
    private int requestType;
    /**
     * Cache filled by getActionText. An empty value means the label is worked out again on the
     * next call.
     */
    private String buttonText = "";
    private boolean clicked = false;
    /**
     * Set on the first completion. It gates the third-party end event and decides in
     * resumePlayback which close callback fires.
     */
    private boolean completed = false;
    private boolean exposed = false;
    /**
     * True from loadVideoSource until closeAdView. Together with attached, it stops addPlayerView
     * from building a second player.
     */
    private boolean sourceSet; // 是否设置过视频src
    /**
     * Cleared when the player view detaches from its window, and also by destroyPlayer.
     */
    private boolean attached = false;
    /**
     * True when playback ended in a web page, a direct jump or the go-where dialog rather than the
     * native card; resumePlayback then closes the ad.
     */
    private boolean endCardShown = false;
    private volatile boolean startReported = false;
    private AdClickHandler clickChecker;
    /**
     * Set while the feedback dialog is on screen, so resumePlayback does not restart the video
     * behind it.
     */
    private boolean dialogShowing = false;
    /**
     * Set only by the stall error; it lets resumePlayback close an ad that never completed.
     */
    private boolean errorOccurred = false;

    /**
     * itemData must be non-null because it is dereferenced at once. Writing clicked, still false,
     * to the shared is_click flag resets that flag, so this controller can send its own
     * third-party click.
     */
    public VideoAdController(Activity act, ADItemData itemData, VideoAdListener listener,
                             String reqId, String adPosition, BackUrlInfo backUrlInfo, int requestType) {
        activity = act;
        adItemData = itemData;
        this.listener = listener;
        this.requestId = reqId;
        this.adPosition = adPosition;
        this.backUrlInfo = backUrlInfo;
        // 素材完备状态
        checkAdMaterial(itemData);
        FPSetting.getInstance().putBoolean("is_click", clicked);
        if (itemData.getAdConfig() != null) {
            endInteractionEnabled = itemData.getAdConfig().getPlayEndInteraction() == 2;
        }
        this.requestType = requestType;
        // Used only by onVideoClick. It checks the tap against the video's visible rectangle and
        // returns the jump result through a callback.
        clickChecker = new AdClickHandler(act, itemData, backUrlInfo, requestId, adPosition, 0, requestType);
    }


    /**
     * Picks the icon URL the same way as showEndCard and showBottomView: the normal app icon for
     * style 2 or appointment ads, the rpk icon for style 8, and the source avatar otherwise.
     * Example: a style-8 ad with a title and description but no rpk info leaves the URL empty, so
     * infoStatus becomes 0. With no video, infoStatus keeps its previous value.
     */
    private void checkAdMaterial(ADItemData itemData) {
        int adStyle = itemData.getAdStyle();
        Video video = itemData.getVideo();
        if (video == null) {
            return;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
        RpkAppInfo rpkAppInfo = itemData.getRpkAppInfo();
        String imgUrl = "";
        if (adStyle == 2 || itemData.isAppointmentAd()) {
            if (normalAppInfo != null) {
                imgUrl = normalAppInfo.getIconUrl();
            }
        } else {
            if (adStyle != 8) {
                imgUrl = itemData.getSourceAvatar();
            } else if (rpkAppInfo != null) {
                imgUrl = rpkAppInfo.getIconUrl();
            }
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(imgUrl)) {
            infoStatus = 0;
        } else {
            infoStatus = 1;
        }
    }


    @Override
    public void onStart(int msp) {
        VADLog.e(TAG, "onStart:::" + msp);
        if (listener != null) {
            listener.onVideoStart();
        }
        ReportUtil.reportVideoStartPlay(adItemData, requestId, adPosition, ParserField.MediaSource.VIVO + "");
        if (msp == 0 && !startReported) {
            startReported = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData,
                    Constants.AdEventType.STARTPLAY, requestId);
        }
    }

    @Override
    public void onCompletion(int msp) {
        if (listener != null) {
            listener.onVideoCompletion();
        }
        ReportUtil.reportVideoPlay(adItemData, msp, -1, 1, requestId, adPosition);
        if (!completed) {
            completed = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData,
                    Constants.AdEventType.PLAYEND, requestId);
        }
        openEndPage();
    }

    /**
     * An ad with render HTML opens that page in a web view, sets endCardShown so that returning to
     * the Activity closes the ad, and flags its mark info for close reporting. Without HTML,
     * showEndCard decides what to show.
     */
    private void openEndPage() {
        if (activity != null && adItemData != null) {
            if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
                showEndCard(getActionText(), adItemData);
            } else {
                endCardShown = true;
                CommonHelper.openUrlInWebView(activity, adItemData, false, true, backUrlInfo, requestId, 0, requestType);
                ADMarkInfo adMarkInfo = adItemData.getADMarkInfo();
                if (adMarkInfo != null) {
                    adMarkInfo.setReportClose(true);
                }
            }
        }
    }

    /**
     * If the title, description, icon or preview image is missing, no native card can be built. In
     * that case it sets endCardShown and either jumps directly or shows the go-where dialog.
     * Otherwise it loads both images through MaterialHelper and chooses the layout by ad style.
     */
    private void showEndCard(String desText, ADItemData itemData) {
        int adStyle = itemData.getAdStyle();
        Video video = itemData.getVideo();
        if (video == null) {
            return;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        String preImgUrl = video.getPreviewImgUrl();
        NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
        RpkAppInfo rpkAppInfo = itemData.getRpkAppInfo();
        String imgUrl = "";
        if (adStyle == 2 || itemData.isAppointmentAd()) {
            if (normalAppInfo != null) {
                imgUrl = normalAppInfo.getIconUrl();
            }
        } else {
            if (adStyle != 8) {
                imgUrl = itemData.getSourceAvatar();
            } else if (rpkAppInfo != null) {
                imgUrl = rpkAppInfo.getIconUrl();
            }
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)
                || TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(preImgUrl)) {
            endCardShown = true;
            boolean isGotoWhere = false;
            Deeplink appDeeplink = itemData.getNormalDeeplink();
            if (appDeeplink != null && 1 == appDeeplink.getStatus()) {
                isGotoWhere = true;
            }
            // Jumps directly only for a style-1 ad with end interaction off and no deeplink of
            // status 1. No touch drives this jump, so the click report gets -999 for all four
            // coordinates.
            if (itemData.getAdStyle() == 1 && !endInteractionEnabled && !isGotoWhere) {
                jumpResult = JumpUtil.dealClick(activity,
                        itemData, true, 3,
                        1, requestId, adPosition, backUrlInfo, 0, requestType);
                reportClickEvent(-999, -999, -999, -999, 3, 1);
            } else {
                showGoWhereDialog();
            }
        } else {
            // A native card is on screen, so resumePlayback will not close the ad by itself.
            endCardShown = false;
            boolean isEndingCardClickable = itemData.getAdConfig() != null && itemData.getAdConfig().getEndingCardClickable() == 1;
            // Auto-download settings use triggers 3 and 4 here; the bottom view uses 1 and 2, and
            // the go-where dialog uses 6.
            boolean isClickDown = CommonHelper.isAutoDownLoad(itemData, 3);
            boolean isClickMask = CommonHelper.isAutoDownLoad(itemData, 4);
            Bitmap logo = MaterialHelper.from().getBitmap(imgUrl);
            Bitmap preImg = MaterialHelper.from().getBitmap(preImgUrl);
            float score = -1;
            String downloadCount = "";
            // Style 2 adds the app score and download count. Style 8 uses the same end view with a
            // score of -1 and an empty count. Every other style uses the dialog view.
            if (adStyle == 2) {
                if (normalAppInfo != null) {
                    score = normalAppInfo.getScore();
                    downloadCount = normalAppInfo.getDownloadCount();
                }
                player.showEndView(preImg, logo, title, desc, score, downloadCount,
                        desText, itemData.getAdLogo(), itemData.getAdText(), itemData.getTag(),
                        isEndingCardClickable, isClickDown, isClickMask, completed);
            } else if (adStyle != 8) {
                player.showDialogView(preImg, logo, title, desc,
                        desText, itemData.getAdLogo(), itemData.getAdText(), itemData.getTag(),
                        isEndingCardClickable, isClickDown, isClickMask, completed);
            } else {
                player.showEndView(preImg, logo, title, desc, -1, "",
                        desText, itemData.getAdLogo(), itemData.getAdText(), itemData.getTag(),
                        isEndingCardClickable, isClickDown, isClickMask, completed);
            }
        }
    }

    /**
     * Runs from addPlayerView before the player joins the window. It shows the plain bottom button
     * when material is incomplete or the config button style is 0, which is also the default when
     * there is no config. Otherwise it shows a banner, clickable only when the config value is 1.
     */
    private void showBottomView(String desText, ADItemData itemData) {
        int adStyle = itemData.getAdStyle();
        Video video = itemData.getVideo();
        if (video == null) {
            return;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        String logoUrl = "";
        if (adStyle == 2 || itemData.isAppointmentAd()) {
            NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                logoUrl = normalAppInfo.getIconUrl();
            }
        } else {
            if (adStyle != 8) {
                logoUrl = itemData.getSourceAvatar();
            } else {
                RpkAppInfo rpkAppInfo = itemData.getRpkAppInfo();
                if (rpkAppInfo != null) {
                    logoUrl = rpkAppInfo.getIconUrl();
                }
            }
        }
        boolean isClickDown = CommonHelper.isAutoDownLoad(itemData, 1);
        boolean isClickMask = CommonHelper.isAutoDownLoad(itemData, 2);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(logoUrl)) {
            player.showBottomButton(desText, itemData, isClickMask);
        } else {
            int bottomStyle = 0;
            boolean isClickable = false; // 1是可以
            if (itemData.getAdConfig() != null) {
                AdConfig adConfig = itemData.getAdConfig();
                bottomStyle = adConfig.getVideoBtnStyle();
                isClickable = adConfig.getVideoBannerClickable() == 1;
            }
            if (bottomStyle == 0) {
                player.showBottomButton(desText, itemData, isClickMask);
            } else {
                // 显示Banner
                player.showBottomBanner(itemData, isClickable, isClickDown, isClickMask);
            }
        }
    }

    /**
     * Chooses the label and buttonType. Rpk ads and unmatched kinds get type 3. App ads get 1 when
     * not installed, 2 when installed without an active deeplink, and 3 when installed with one.
     * Appointment ads get 2 when the appointment package is installed, else 4. The value set here
     * replaces the one from getActionText in later click reports.
     */
    private void showGoWhereDialog() {
        if (adItemData == null) {
            VADLog.d(TAG, "showGoWhereDialog adItemData is null");
            return;
        }
        Deeplink appDeeplink = adItemData.getNormalDeeplink();
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // Fixed at 2; the dialog callback captures it as the click source.
        int clickType = 2;
        String desText;
        if (adItemData.isRpkAd()) {
            buttonType = 3;
            desText = "查看详情";
        } else if (adItemData.isAppAd()) {
            if (appInfo == null || !CommonHelper.isAppInstalled(activity, appInfo.getAppPackage())) {
                buttonType = 1;
                desText = "点击安装";
            } else if (appDeeplink == null || 1 != appDeeplink.getStatus()) {
                buttonType = 2;
                desText = "立即打开";
            } else {
                buttonType = 3;
                desText = "查看详情";
            }
        } else if (adItemData.isAppointmentAd()) {
            if (appInfo != null && CommonHelper.isAppInstalled(activity, appInfo.getAppointmentPackage())) {
                buttonType = 2; // 2应用是已安装，或者deeplink置灰
                desText = "立即打开";
            } else {
                buttonType = 4;
                desText = "立即预约";
            }
        } else {
            buttonType = 3;
            desText = "查看详情";
        }

        // Only the continue button acts. Closing the dialog does nothing here, but endCardShown is
        // already true, so a later resumePlayback still closes the ad.
        player.showGoWhereConfirmDialog(desText, completed, new IGoWhereListener() {
            @Override
            public void continueButton(int downX, int downY, int upX, int upY) {
                // Auto-download uses trigger 6. The jump runs with click type 4 before the report,
                // so jumpResult is current when it is sent.
                boolean clickDownAuto = CommonHelper.isAutoDownLoad(adItemData, 6);
                jumpResult = JumpUtil.dealClick(activity, adItemData, clickDownAuto,
                        4, clickType, requestId, adPosition, backUrlInfo, 0, requestType);
                reportClickEvent(downX, downY, upX, upY, 4, clickType);
            }

            @Override
            public void closeButton(int downX, int downY, int upX, int upY) {
            }
        });
    }

    @Override
    public void onClose(int msp) {
        VADLog.d(TAG, "onClose");
        ReportUtil.reportVideoPlay(adItemData, msp, -1, 0, requestId, adPosition);
        ReportUtil.reportAdClosed(adItemData, requestId, adPosition, 1, msp, 7);
        if (listener != null) {
            listener.onVideoClose(msp);
        }
        closeAdView();
    }

    @Override
    public void onCloseWhenFinish() {
        VADLog.d(TAG, "onCloseWhenFinish");
        if (listener != null) {
            listener.onVideoCloseAfterComplete();
        }
        ReportUtil.reportVideoRemove(adItemData, requestId);
        closeAdView();
    }

    @Override
    public void onError(String desText) {
        if ("视频播放卡顿".equals(desText)) {
            errorOccurred = true;
            openEndPage();
        }
        if (listener != null) {
            listener.onVideoError(desText);
        }
        ReportUtil.reportAdShowFailed(adItemData, 1, requestId, adPosition);
    }

    @Override
    public void onErrorClickClose() {
        VADLog.d(TAG, "onErrorClickClose");
        closeAdView();
    }

    @Override
    public void onADBtnClick(int downX, int downY, int upX, int upY, boolean autoDownLoad, int clickType, int clickSource) {
        if (activity != null) {
            jumpResult = JumpUtil.dealClick(activity,
                    adItemData, autoDownLoad, clickType, clickSource,
                    requestId, adPosition, backUrlInfo, 0, requestType);
            reportClickEvent(downX, downY, upX, upY, clickType, clickSource);
        }
    }

    @Override
    public void onVideoClick(int downX, int downY, int upX, int upY) {
        if (activity != null) {
            clickChecker.handleClick(downX, downY, player.getVideoVisibleRect(), new AdClickHandler.OnClickResultListener() {
                @Override
                public void onClickResult(int result) {
                    jumpResult = result;
                    reportClickEvent(downX, downY, upX, upY, 1, 3);
                }
            });
        }
    }

    @Override
    public void onVideoExposure() {
        ReportUtil.reportAdShow(adItemData, infoStatus, requestId, adPosition, ParserField.MediaSource.VIVO + "", 0);
        if (!exposed) {
            exposed = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, requestId);
        }
    }

    /**
     * Always returns true; no device or ad check is made.
     */
    public boolean isVideoSupported() {
        return true;
    }

    public void pausePlayback() {
        if (player != null) {
            player.onPause();
        }
    }

    /**
     * Playback does not resume while the feedback dialog is open. If the ad ended in a web page,
     * jump or dialog and playback completed or errored, returning here closes the ad. Completion
     * takes precedence and fires onVideoCloseAfterComplete; otherwise onVideoClose gets the
     * current position, or 0 without a player.
     */
    public void resumePlayback() {
        if (player != null && !dialogShowing) {
            player.onResume();
        }
        if (endCardShown && (completed || errorOccurred)) {
            if (listener != null) {
                if (completed) {
                    listener.onVideoCloseAfterComplete();
                } else {
                    int msp = 0;
                    if (player != null) {
                        msp = player.getCurrentPosition();
                    }
                    listener.onVideoClose(msp);
                }
            }
            closeAdView();
        }
    }

    /**
     * Clears the click, completion, exposure and attach flags so the once-only events can fire
     * again. sourceSet, startReported, endCardShown and errorOccurred keep their values, and the
     * player reference is kept.
     */
    public void destroyPlayer() {
        if (player != null) {
            player.onDestroy();
        }
        clicked = false;
        completed = false;
        exposed = false;
        attached = false;
    }

    /**
     * Order matters: the listener, feedback tag and bottom view all need the new player, and the
     * video source is set only after the view is in the decor view.
     */
    public void addPlayerView() {
        // sourceSet stays true after a detach, so only closeAdView allows a new player to be
        // built.
        if (sourceSet || attached) {
            return;
        }
        attached = true;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        player = new MediaPlayer(activity, adItemData);
        player.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                VADLog.d(TAG, "onViewDetachedFromWindow");
                attached = false;
            }
        });
        player.setVideoPlayerListener(this);
        player.setLayoutParams(layoutParams);
        player.setClickable(true);
        setupFeedbackTag();
        showBottomView(getActionText(), adItemData);
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // When the manager requires it, the player leaves room for the navigation bar: a bottom
        // margin in portrait or a right margin in landscape, each equal to the bar's height.
        if (VivoAdManager.getInstance().isNeed()) {
            FrameLayout.LayoutParams flayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            boolean isLandScape = DeviceInfo.isLandscape(activity);
            if (!isLandScape) {
                flayoutParams.bottomMargin = DeviceInfo.getNavigationBarHeight(activity);
                rootView.addView(player, flayoutParams);
            } else {
                flayoutParams.rightMargin = DeviceInfo.getNavigationBarHeight(activity);
                rootView.addView(player, flayoutParams);
            }
        } else {
            rootView.addView(player);
        }

        loadVideoSource();
    }

    /**
     * Marks the source as set even when there is no video or player; an ad without video passes an
     * empty URL.
     */
    private void loadVideoSource() {
        sourceSet = true;
        Video video = adItemData.getVideo();
        String src = "";
        if (video != null) {
            src = video.getVideoUrl();
        }
        if (player != null) {
            player.setVideoSource(src, "videoInStream", false, adItemData.getPositionId(), adItemData.getRequestID());
        }
    }

    /**
     * Resets sourceSet first, so it happens even without an Activity. With an Activity, it removes
     * and drops the player and finishes the Activity.
     */
    protected void closeAdView() {
        sourceSet = false;
        if (activity != null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            if (player != null) {
                rootView.removeView(player);
            }
            player = null;
            activity.finish();
        }
    }

    /**
     * Shows the tag only for a non-empty feedback list. The dialog's show and dismiss listeners
     * pause and resume the player and toggle dialogShowing.
     */
    private void setupFeedbackTag() {
        if (adItemData != null && adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size() > 0) {
            player.showFeedbackTag(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    new FeedbackDialog.Builder(activity)
                            .setRequestId(requestId)
                            .setAdItemData(adItemData)
                            .setOnDismissListener(dismissListener)
                            .setOnShowListener(showListener)
                            .show();
                }
            });
        }
    }

    /**
     * The third-party click is sent only while both the local and the shared is_click flags are
     * false, then both are set true so repeats are blocked. The internal click report is sent on
     * every call, with the current buttonType and jumpResult.
     */
    private void reportClickEvent(int downX, int downY, int upX, int upY, int bType, int clickZone) {
        if (!clicked && !FPSetting.getInstance().getBoolean("is_click", false)) {
            clicked = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, downX, downY, upX, upY, -999, -999, -999, -999, requestId);
            FPSetting.getInstance().putBoolean("is_click", clicked);
        }
        ReportUtil.reportVideoAdClick(adItemData, buttonType, bType, clickZone, downX, downY, upX, upY, jumpResult, requestId, adPosition, ParserField.MediaSource.VIVO + "", 0);
    }

    /**
     * Field initializers run before the constructor body, so both dialog listeners exist before
     * any feedback dialog is built.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (player != null) {
                player.onPause();
            }
            dialogShowing = true;
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (player != null) {
                player.onResume();
            }
            dialogShowing = false;
        }
    };

    /**
     * Computes the label once and caches it in buttonText, setting buttonType as it goes. Example:
     * an installed app whose deeplink has status 1 gets the details label and type 3. When nothing
     * matches, as for a non-style-1, non-rpk ad without app info, the label stays empty and
     * buttonType unchanged, so the next call tries again.
     */
    private String getActionText() {
        if (TextUtils.isEmpty(buttonText)) {
            String desText = "";
            if (adItemData.getAdStyle() == 1 || adItemData.isRpkAd()) {
                desText = "查看详情";
                buttonType = 3;
            } else {
                NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                if (appInfo != null) {
                    if (adItemData.isAppointmentAd()) {
                        if (CommonHelper.isAppInstalled(activity, appInfo.getAppointmentPackage())) { // 已安装
                            desText = "立即打开";
                            buttonType = 2;
                        } else {
                            desText = "立即预约";
                            buttonType = 4;
                        }
                    } else {
                        if (CommonHelper.isAppInstalled(activity, appInfo.getAppPackage())) { // 已安装
                            Deeplink appDeeplink = adItemData.getNormalDeeplink();
                            if (appDeeplink != null && 1 == appDeeplink.getStatus()) {
                                desText = "查看详情";
                                buttonType = 3;
                            } else {
                                desText = "立即打开";
                                buttonType = 2;
                            }
                        } else {
                            desText = "点击安装";
                            buttonType = 1;
                        }
                    }
                }
            }
            buttonText = desText;
        }
        return buttonText;
    }
}
