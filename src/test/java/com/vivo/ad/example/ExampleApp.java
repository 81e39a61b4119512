/*
 * Acts as a host app inside a JUnit run, pointing the ad manager's reports at stub. The layout is
 * a weighted ad container above a fixed 150-pixel bottom strip, and a hot splash ad from
 * stubs/splash.json is rendered into it. The main looper is then advanced six seconds so its
 * timers fire. A fresh activity then hosts a video ad whose VideoView callbacks are fired by hand
 * through completion before the close label is clicked. Every listener call is printed through a
 * logging proxy.
 */
package com.vivo.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.splash.hot.HotSplashAd;
import com.vivo.ad.splash.hot.HotSplashAdListener;
import com.vivo.ad.video.VideoAdController;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.manager.splash.HotSplashAdSupplier;
import com.vivo.mobilead.splash.SplashAdParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Example, not a test: plays an app's part under Robolectric against the stand-in ad server at -Dstub.url. It shows
 * a splash ad until its countdown ends, then plays a video ad to the end and closes it, printing each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    /**
     * item() rewrites the default host inside the stub files to this value, so the same files work
     * against any server URL.
     */
    private final String stub = System.getProperty("stub.url", "http://localhost:8000");

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdManager.getInstance().init(activity, stub + "/report");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(activity);
        // Height 0 with weight 1 lets the container take all the space left above the fixed
        // 150-pixel strip.
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        FrameLayout bottom = new FrameLayout(activity);
        root.addView(bottom, new LinearLayout.LayoutParams(-1, 150));
        activity.setContentView(root);
        new HotSplashAd(activity, container, bottom, new SplashAdParams("splash-pos", 3000),
                new HotSplashAdSupplier(item("splash.json")), print(HotSplashAdListener.class, "splash")).renderAd();
        // Six one-second steps advance the clock past the 3000 passed in SplashAdParams, so any
        // countdown of that length ends.
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        // A new activity gives the video player its own decor view, and its last child is the
        // player just added.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoAdController(activity, item("video.json"), print(VideoAdListener.class, "video"),
                "video-req", "video-pos", null, 1).addPlayerView();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup player = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ShadowVideoView device = shadowOf((VideoView) player.getChildAt(0));
        // Robolectric's VideoView never plays by itself, so prepared and completion are fired
        // directly, with a null player.
        device.getOnPreparedListener().onPrepared(null);
        device.getOnCompletionListener().onCompletion(null);
        ArrayList<View> close = new ArrayList<>();
        player.findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        System.out.println("video activity finishing: " + activity.isFinishing());
        Thread.sleep(2000); // 等待后台上报发出
    }

    private ADItemData item(String name) throws Exception {
        // The path is resolved against the working directory, so the run must start where the
        // stubs folder sits.
        String json = new String(Files.readAllBytes(Paths.get("stubs", name)), "UTF-8");
        return new ADItemData(new JSONObject(json.replace("http://localhost:8000", stub)));
    }

    private <T> T print(Class<T> type, String ad) {
        // The handler returns null for every call, so the proxied interface's methods must return
        // void or a reference type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(ad + ": " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        }));
    }
}
