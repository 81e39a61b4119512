/*
 * Blue, centred TextView with white text, used for every download and action button; its padding
 * is in raw pixels, so it does not scale with screen density.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * description :下载按钮
 */
public class DownloadButtonView extends TextView {

    public DownloadButtonView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(32, 16, 32, 16);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2F7BF5);
    }
}
