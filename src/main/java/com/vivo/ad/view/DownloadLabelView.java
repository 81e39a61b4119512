/*
 * A download button view that differs from its parent only by a fixed, opaque background color.
 */
package com.vivo.ad.view;

import android.content.Context;

/**
 * description :下载标签，用于快应用与预约广告
 */
public class DownloadLabelView extends DownloadButtonView {

    public DownloadLabelView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8590C);
    }
}
