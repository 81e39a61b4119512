/*
 * Full-screen video player view that wraps a VideoView and stacks overlays on it: a bottom button
 * or banner, end card, dialog card, two-button continue dialog, feedback label and error label,
 * with the close label kept above them. Every tap is reported to one VideoPlayerListener as raw
 * down and up screen coordinates. That listener must be set before the video prepares or any
 * overlay is tapped, because the callbacks use it without a null check. Flags record whether
 * playback has started, been exposed, paused or completed, and onPause and onResume use them to
 * resume from the saved position.
 */
package com.vivo.ad.video.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.DownloadButtonView;
import com.vivo.mobilead.listener.IGoWhereListener;
import com.vivo.mobilead.listener.OnViewClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;

/**
 * description :视频播放视图，包装VideoView，带关闭按钮、底部按钮或banner、结束页、弹窗卡片、去哪儿弹窗、反馈标签与错误页。
 * 点击回调的clickType：底部1、结束页3；clickSource：按钮1、区域2
 */
public class MediaPlayer extends FrameLayout {
    private Activity activity;
    private VideoView videoView;
    private TextView closeView;
    private VideoPlayerListener listener;
    private boolean started;
    /**
     * Set on the first prepare, so onVideoExposure fires once even if the video prepares again.
     */
    private boolean exposed;
    private boolean paused;
    private boolean completed;
    /**
     * Milliseconds saved by onPause and restored by onResume.
     */
    private int pausePosition;

    public MediaPlayer(Activity activity, ADItemData adItemData) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            // Starting on prepare means that setVideoSource alone begins playback once loading
            // finishes.
            videoView.start();
            started = true;
            listener.onStart(getCurrentPosition());
            if (!exposed) {
                exposed = true;
                listener.onVideoExposure();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            completed = true;
            listener.onCompletion(getCurrentPosition());
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not call the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            label("视频加载失败，点击关闭", Gravity.CENTER).setOnClickListener(v -> listener.onErrorClickClose());
            // started is set only in the prepare listener, so an error before the first prepare
            // reports 视频加载失败 and a later one reports 视频播放卡顿.
            listener.onError(started ? "视频播放卡顿" : "视频加载失败");
            return true;
        });
        setTap(videoView, (downX, downY, upX, upY) -> listener.onVideoClick(downX, downY, upX, upY));
        closeView = label("关闭", Gravity.TOP | Gravity.END);
        closeView.setOnClickListener(v -> {
            // After completion, closing ends the ad without a position; before completion, the
            // current playback position is passed to onClose.
            if (completed) {
                listener.onCloseWhenFinish();
            } else {
                listener.onClose(getCurrentPosition());
            }
        });
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoSource(String url, String scene, boolean looping, String positionId, String requestId) {
        // Setting the path starts loading, and the prepare listener then starts playback.
        videoView.setVideoPath(url);
    }

    public void showBottomButton(String text, ADItemData item, boolean autoDownload) {
        TextView button = new DownloadButtonView(activity);
        button.setText(text);
        setTap(button, (downX, downY, upX, upY) ->
                listener.onADBtnClick(downX, downY, upX, upY, autoDownload, 1, 1));
        show(button, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void showBottomBanner(ADItemData item, boolean clickable, boolean clickDownAuto, boolean clickMaskAuto) {
        Video video = item.getVideo();
        // The banner card has no images and no extra line and uses clickType 1; item must have a
        // video object, because getVideo can return null.
        show(card(null, null, video.getTitle(), video.getDesc(), null, "查看详情", 1,
                clickable, clickDownAuto, clickMaskAuto), new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void showEndView(Bitmap preImg, Bitmap logo, String title, String desc, float score,
                            String downloadCount, String btnText, String adLogo, String adText, String tag,
                            boolean clickable, boolean clickDownAuto, boolean clickMaskAuto, boolean completed) {
        // A negative score drops the line; otherwise, for example, 4.5 and "1000" give "评分 4.5
        // 1000".
        String appInfo = score < 0 ? null : "评分 " + score + "  " + downloadCount;
        LinearLayout card = card(preImg, logo, title, desc, appInfo, btnText, 3, clickable, clickDownAuto, clickMaskAuto);
        card.addView(mark(adLogo, adText, tag));
        show(card, new LayoutParams(-1, -1));
    }

    public void showDialogView(Bitmap preImg, Bitmap logo, String title, String desc, String btnText,
                               String adLogo, String adText, String tag, boolean clickable,
                               boolean clickDownAuto, boolean clickMaskAuto, boolean completed) {
        LinearLayout card = card(preImg, logo, title, desc, null, btnText, 3, clickable, clickDownAuto, clickMaskAuto);
        card.addView(mark(adLogo, adText, tag));
        LayoutParams params = new LayoutParams(-1, -2, Gravity.CENTER);
        params.setMargins(48, 0, 48, 0);
        show(card, params);
    }

    /** 继续与关闭两个按钮，点击后关闭弹窗 */
    public void showGoWhereConfirmDialog(String btnText, boolean completed, IGoWhereListener goWhereListener) {
        LinearLayout dialog = new LinearLayout(activity);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setPadding(24, 24, 24, 24);
        TextView closeButton = new DownloadButtonView(activity);
        closeButton.setText("关闭");
        closeButton.setBackgroundColor(Color.GRAY);
        TextView continueButton = new DownloadButtonView(activity);
        continueButton.setText(btnText);
        dialog.addView(closeButton);
        dialog.addView(continueButton);
        // Either button removes the dialog first and then forwards the tap coordinates; nothing
        // else in this class removes it.
        setTap(closeButton, (downX, downY, upX, upY) -> {
            removeView(dialog);
            goWhereListener.closeButton(downX, downY, upX, upY);
        });
        setTap(continueButton, (downX, downY, upX, upY) -> {
            removeView(dialog);
            goWhereListener.continueButton(downX, downY, upX, upY);
        });
        show(dialog, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void showFeedbackTag(OnViewClickListener clickListener) {
        // Uses a plain click listener that forwards the clicked view, so no coordinates are sent,
        // unlike ad taps.
        label("反馈", Gravity.TOP | Gravity.START).setOnClickListener(clickListener::onViewClick);
    }

    public Rect getVideoVisibleRect() {
        Rect rect = new Rect();
        // Fills the rect with the on-screen visible part of the video view, in global coordinates.
        videoView.getGlobalVisibleRect(rect);
        return rect;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void onPause() {
        // Pauses only a video that has started and not finished, and only once, so repeated
        // onPause calls keep the first saved position.
        if (started && !completed && !paused) {
            paused = true;
            pausePosition = getCurrentPosition();
            videoView.pause();
        }
    }

    public void onResume() {
        if (paused) {
            paused = false;
            // Restarts from the position saved in onPause and reports it through onStart; does
            // nothing unless onPause actually paused.
            videoView.seekTo(pausePosition);
            videoView.start();
            listener.onStart(pausePosition);
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    /** 图片、图标、标题、描述、附加信息与按钮；不可点击时区域只拦截点击 */
    private LinearLayout card(Bitmap preImg, Bitmap logo, String title, String desc, String extra, String btnText,
                              int clickType, boolean clickable, boolean btnAuto, boolean areaAuto) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(0xF0FFFFFF);
        // Clickable so that taps on empty card space are consumed and never reach the video
        // underneath, even when the area itself is not clickable.
        card.setClickable(true);
        for (Bitmap bitmap : new Bitmap[]{preImg, logo}) {
            if (bitmap != null) {
                ImageView image = new ImageView(activity);
                image.setImageBitmap(bitmap);
                card.addView(image);
            }
        }
        for (String text : new String[]{title, desc, extra}) {
            if (!TextUtils.isEmpty(text)) {
                TextView view = new TextView(activity);
                view.setText(text);
                view.setTextColor(Color.BLACK);
                card.addView(view);
            }
        }
        TextView button = new DownloadButtonView(activity);
        button.setText(btnText);
        card.addView(button);
        // Button taps report clickSource 1 with btnAuto. Area taps, added only when clickable,
        // report clickSource 2 with areaAuto. Both use the caller's clickType.
        setTap(button, (downX, downY, upX, upY) ->
                listener.onADBtnClick(downX, downY, upX, upY, btnAuto, clickType, 1));
        if (clickable) {
            setTap(card, (downX, downY, upX, upY) ->
                    listener.onADBtnClick(downX, downY, upX, upY, areaAuto, clickType, 2));
        }
        return card;
    }

    /** 广告标识：logo、广告文字与标签 */
    private TextView mark(String adLogo, String adText, String tag) {
        TextView view = new TextView(activity);
        view.setText(adText + " " + tag);
        view.setTextColor(Color.DKGRAY);
        // The logo bitmap is looked up through MaterialHelper by its link; when none is returned,
        // the mark shows text only.
        Bitmap logo = MaterialHelper.from().getBitmap(adLogo);
        if (logo != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), logo), null, null, null);
        }
        return view;
    }

    private TextView label(String text, int gravity) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(24, 12, 24, 12);
        show(view, new LayoutParams(-2, -2, gravity));
        return view;
    }

    /** 加入视图，关闭按钮保持在最上层 */
    private void show(View view, LayoutParams params) {
        // Every overlay goes through here so that the close label, once created, stays on top;
        // closeView is still null while its own label is being added in the constructor.
        addView(view, params);
        if (closeView != null) {
            closeView.bringToFront();
        }
    }

    private void setTap(View view, Tap tap) {
        // Holds the raw down position for this view only, so taps on different views never mix
        // coordinates.
        int[] down = new int[2];
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                down[0] = (int) event.getRawX();
                down[1] = (int) event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                tap.onTap(down[0], down[1], (int) event.getRawX(), (int) event.getRawY());
            }
            // Consuming every event means these views never run their own click listeners.
            return true;
        });
    }

    private interface Tap {
        void onTap(int downX, int downY, int upX, int upY);
    }

    public interface VideoPlayerListener {
        void onStart(int position);

        void onCompletion(int position);

        void onError(String desText);

        void onErrorClickClose();

        void onClose(int position);

        void onCloseWhenFinish();

        void onADBtnClick(int downX, int downY, int upX, int upY, boolean autoDownLoad, int clickType, int clickSource);

        void onVideoClick(int downX, int downY, int upX, int upY);

        void onVideoExposure();
    }
}
