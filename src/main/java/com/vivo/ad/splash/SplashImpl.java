/*
 * Builds the splash ad's view tree in code. It has a hidden full-size frame holding a full-size
 * image view, a bottom-aligned column with a title bar and an app info bar, and a skip label in
 * the top end corner. Touches on the frame and on the download view become one onClick per down/up
 * pair, in raw screen coordinates. Subclasses implement rendering, release and click handling, and
 * fill the views through the bind helpers. When the activity or splash container is null, the
 * constructor stops early and every view field stays null.
 */
package com.vivo.ad.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.DownloadButtonView;
import com.vivo.ad.view.DownloadLabelView;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.ReportUtil;

/**
 * description :开屏广告视图，在代码中构建；没有activity或容器时不创建adView
 */
public abstract class SplashImpl extends BaseSplashAd {
    protected FrameLayout adView; //广告主视图
    protected ViewGroup bottomView; //底部视图，即接入方的底部容器
    protected View appAdView; //图片广告
    protected LinearLayout normalAdView; //应用、快应用、预约广告
    protected LinearLayout titleLayout;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView descView;
    private LinearLayout appInfoLayout;
    private TextView skipView;
    /**
     * Raw position of the last ACTION_DOWN, shared by every view that uses touchListener and read
     * on the next ACTION_UP.
     */
    private int downX;
    private int downY;

    /** 按下与抬起之间为一次点击，下载按钮上的点击按自动下载 */
    private View.OnTouchListener touchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // autoDownload is true for any view other than adView; the only other view given this
            // listener is the download view from bindAppInfo.
            onClick(v, downX, downY, (int) event.getRawX(), (int) event.getRawY(), v != adView);
        }
        // Consuming every event keeps ACTION_UP coming here, and means views using this listener
        // never fire their own click listeners.
        return true;
    };

    public SplashImpl(Activity activity, ViewGroup splashContainer, ViewGroup bottomContainer,
                      SplashAdParams params, SplashAdListener listener) {
        super(activity, splashContainer, bottomContainer, params, listener);
        if (activity == null || splashContainer == null) {
            return;
        }
        adView = new FrameLayout(activity);
        adView.setVisibility(View.GONE);
        adView.setOnTouchListener(touchListener);
        appAdView = new View(activity);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the image view and the column fill the frame
        // while the skip label wraps its text.
        adView.addView(appAdView, new FrameLayout.LayoutParams(-1, -1));
        normalAdView = new LinearLayout(activity);
        normalAdView.setOrientation(LinearLayout.VERTICAL);
        normalAdView.setGravity(Gravity.BOTTOM);
        adView.addView(normalAdView, new FrameLayout.LayoutParams(-1, -1));
        titleLayout = new LinearLayout(activity);
        // 0x99000000 is black at about 60 percent opacity, so the ad image shows through the bars.
        titleLayout.setBackgroundColor(0x99000000);
        iconView = new ImageView(activity);
        titleLayout.addView(iconView, new LinearLayout.LayoutParams(120, 120));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = text(texts);
        descView = text(texts);
        titleLayout.addView(texts);
        normalAdView.addView(titleLayout);
        appInfoLayout = new LinearLayout(activity);
        appInfoLayout.setBackgroundColor(0x99000000);
        normalAdView.addView(appInfoLayout);
        skipView = text(null);
        skipView.setBackgroundColor(0x99000000);
        skipView.setPadding(24, 12, 24, 12);
        // The skip label is clickable, so it consumes its own touches, and a skip tap never
        // reaches adView's touch listener as an ad click.
        skipView.setOnClickListener(v -> dismiss(DismissReason.SKIP_AD));
        adView.addView(skipView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // Without a bottom container, a detached frame is used, so bottomView is never null after
        // a full construction.
        bottomView = bottomContainer != null ? bottomContainer : new FrameLayout(activity);
    }

    private TextView text(ViewGroup parent) {
        TextView view = new TextView(mContext);
        view.setTextColor(Color.WHITE);
        if (parent != null) {
            parent.addView(view);
        }
        return view;
    }

    public abstract void renderAd();

    public abstract void release();

    public abstract void onClick(View v, int downX, int downY, int upX, int upY, boolean autoDownload);

    @Override
    protected void onCountdown(int countdown) {
        skipView.setText("跳过 " + countdown);
    }

    protected void bindView(View view, Bitmap bitmap) {
        view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
    }

    protected void bindIcon(Bitmap adImage, Bitmap icon) {
        bindView(normalAdView, adImage);
        iconView.setImageBitmap(icon);
    }

    /** 应用名与下载按钮：应用广告为DownloadButtonView，其余为DownloadLabelView */
    protected void bindAppInfo() {
        // Cleared first so that repeated calls replace the name and button instead of stacking
        // them.
        appInfoLayout.removeAllViews();
        NormalAppInfo appInfo = adItem.getNormalAppInfo();
        TextView nameView = text(null);
        // The app info name is used first, then the quick app name, then an empty string when
        // neither exists.
        nameView.setText(appInfo != null ? appInfo.getName()
                : adItem.getRpkAppInfo() != null ? adItem.getRpkAppInfo().getName() : "");
        appInfoLayout.addView(nameView, new LinearLayout.LayoutParams(0, -2, 1));
        TextView download;
        if (adItem.isAppAd()) {
            download = new DownloadButtonView(mContext);
            // App ads show 立即打开 when the package is installed and 点击安装 otherwise, including when
            // app info is missing.
            download.setText(appInfo != null && CommonHelper.isAppInstalled(mContext, appInfo.getAppPackage())
                    ? "立即打开" : "点击安装");
        } else {
            download = new DownloadLabelView(mContext);
            download.setText(adItem.isAppointmentAd() ? "立即预约" : "查看详情");
        }
        download.setOnTouchListener(touchListener);
        appInfoLayout.addView(download);
    }

    /** 截取到给定长度 */
    protected String getFitString(String text, int length) {
        // Null and short strings come back unchanged; for example, "abcdef" with length 4 gives
        // "abcd".
        return text == null || text.length() <= length ? text : text.substring(0, length);
    }

    protected void reportExposure(ADItemData adItem) {
        ReportUtil.report("adExposure", adItem, mRequestID, "positionId", mParams.getPositionId(),
                "adType", getReportAdType());
    }
}
