/*
 * Single-method callback that receives the view that was clicked.
 */
package com.vivo.mobilead.listener;

import android.view.View;

/**
 * description :视图点击回调
 */
public interface OnViewClickListener {

    void onViewClick(View view);
}
