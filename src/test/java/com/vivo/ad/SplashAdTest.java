/*
 * Renders a HotSplashAd from ads in stubs/ into a fresh container, then checks the listener calls,
 * the views built and the requests that reach the mock server. Time is driven by Robolectric's
 * main looper, so countdowns and posted work run only when a test idles it.
 */
package com.vivo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SafeSplashAdListener;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.ad.splash.hot.HotSplashAd;
import com.vivo.ad.splash.hot.HotSplashAdListener;
import com.vivo.mobilead.manager.splash.HotSplashAdSupplier;
import com.vivo.mobilead.splash.SplashAdParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashAdTest extends AdTestBase {
    /**
     * Replaced by each render call; adView reads its first child.
     */
    private FrameLayout container;

    private void render(JSONObject json) {
        render(new ADItemData(json));
    }

    private void render(ADItemData item) {
        container = new FrameLayout(activity);
        activity.setContentView(container);
        new HotSplashAd(activity, container, new FrameLayout(activity), new SplashAdParams("splash-pos", 3000),
                new HotSplashAdSupplier(item), recorder(HotSplashAdListener.class)).renderAd();
        // Idles the main looper so work posted during renderAd has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View adView() {
        return container.getChildAt(0);
    }

    @Test
    public void renderBindsAppAdAndPictureAd() throws Exception {
        render(json("splash.json"));
        assertEquals(Arrays.asList("onHotSplashSuccess", "onADPresent"), calls);
        assertEquals("示例游戏限时开服", ((TextView) find(adView(), "示例游戏限时")).getText().toString());
        assertNotNull(find(adView(), "点击安装"));
        // requests() waits for the background sender, so exactly one exposure event must have
        // arrived.
        assertEquals(1, count(requests(), "event=adExposure"));

        render(json("splash.json").put("adStyle", 1));
        ViewGroup adView = (ViewGroup) adView();
        assertEquals(View.VISIBLE, adView.getChildAt(0).getVisibility());
        assertNotNull(adView.getChildAt(0).getBackground());
        // With adStyle 1, the first child of the ad view is visible with a background and the
        // second child is gone.
        assertEquals(View.GONE, adView.getChildAt(1).getVisibility());
    }

    @Test
    public void countdownTicksAndDismissesWithReasonTwo() throws Exception {
        render(json("splash.json"));
        assertNotNull(find(adView(), "跳过 5"));
        // Four one-second steps move the label from "跳过 5" to "跳过 1" without dismissing; the fifth
        // step dismisses.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertNotNull(find(adView(), "跳过 1"));
        assertEquals(2, calls.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("onADDismissed", calls.get(2));
        List<String> requests = requests();
        // The countdown path yields one e=show hit, one adShow report and one request carrying
        // reason=2.
        assertEquals(1, count(requests, "e=show"));
        assertEquals(1, count(requests, "event=adShow"));
        assertEquals(1, count(requests, "reason=2"));
    }

    @Test
    public void skipDismissesWithReasonOne() throws Exception {
        render(json("splash.json"));
        find(adView(), "跳过").performClick();
        assertEquals("onADDismissed", calls.get(2));
        // The skip button reports adSkip with the ad's token and dismisses the splash.
        assertEquals(1, count(requests(), "event=adSkip&token=splash-token-1"));
    }

    @Test
    public void clickJumpsReportsOnceAndDismissesWithReasonThree() throws Exception {
        render(json("splash.json"));
        tap(adView(), 10, 20);
        // The second tap comes after the dismissal yet still gets onADClicked. Only the first
        // tap's coordinates (10, 20) appear in a monitor URL, adClick is reported twice and
        // reason=3 appears once.
        tap(adView(), 30, 40);
        assertEquals(Arrays.asList("onHotSplashSuccess", "onADPresent", "onADClicked", "onADDismissed", "onADClicked"), calls);
        // The game is not installed here, so the ad-area click ends on the market details page of
        // its package.
        assertEquals("market://details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        List<String> requests = requests();
        assertEquals(1, count(requests, "e=click&dx=10&dy=20&ux=10&uy=20"));
        assertEquals(2, count(requests, "event=adClick"));
        assertEquals(1, count(requests, "reason=3"));

        tap(find(adView(), "点击安装"), 5, 5);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Tapping the install button enqueues exactly one DownloadManager request.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void noContainerOrNoItemGivesNoAd() throws Exception {
        new HotSplashAd(activity, null, null, new SplashAdParams("splash-pos", 3000), null,
                recorder(HotSplashAdListener.class)).renderAd();
        // lastArgs holds the arguments of the last recorded call, here the AdError passed to
        // onNoAD.
        AdError error = (AdError) lastArgs[0];
        assertEquals(Arrays.asList("onNoAD"), calls);
        assertEquals(40218, error.getErrorCode());
        assertNotNull(error.getRequestId());

        calls.clear();
        // A container with a null ad item also reports only onNoAD.
        render((ADItemData) null);
        assertEquals(Arrays.asList("onNoAD"), calls);
    }

    @Test
    public void safeListenerSwallowsThrowingAndNullListeners() {
        // One wrapper around a listener that throws on every call and one around null. Neither may
        // let an exception out of the four callbacks.
        for (SplashAdListener listener : new SplashAdListener[]{
                new SafeSplashAdListener(throwing(SplashAdListener.class)), new SafeSplashAdListener(null)}) {
            listener.onADPresent();
            listener.onADClicked();
            listener.onADDismissed();
            listener.onNoAD(null);
        }
    }
}
