/*
 * Declares activity lifecycle hooks; onCreate also takes a bridge, and onBackPressed returns a
 * boolean.
 */
package com.vivo.ad.video;

import android.os.Bundle;

/**
 * description:用于处理activity生命周期
 */
public interface ActivityBridge {
    void onCreate(Bundle savedInstanceState, ActivityBridge bridge);

    void onPause();

    void onResume();

    boolean onBackPressed();
}
