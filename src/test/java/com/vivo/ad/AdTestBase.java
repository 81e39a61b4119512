/*
 * Shared Robolectric fixture for the ad tests. It provides a MockWebServer that serves the PNG
 * from stubs/ for .png paths and empty bodies otherwise, a started Activity, and a VivoAdManager
 * set to report to the server's /report path. Subclasses load ads with json, capture listener
 * calls into calls and lastArgs with recorder, and read what reached the server with requests.
 */
package com.vivo.ad;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Shared setup: a MockWebServer as the ad server, an activity, and helpers to drive views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected MockWebServer server = new MockWebServer();
    protected Activity activity;
    protected List<String> calls = new ArrayList<>();
    protected Object[] lastArgs;

    @Before
    public void setUpServer() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs", "icon.png"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets a 200 answer, so reports and downloads both succeed; only
                // paths ending in .png receive image bytes.
                return new MockResponse().setBody(new Buffer().write(request.getPath().endsWith(".png") ? png : new byte[0]));
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before each test, so a test that re-inits VivoAdManager does not carry its address
        // into the next test.
        VivoAdManager.getInstance().init(activity, server.url("/report").toString());
    }

    @After
    public void tearDownServer() throws Exception {
        server.shutdown();
    }

    /** An ad from stubs/, its URLs pointed at the MockWebServer. */
    protected JSONObject json(String name) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs", name)), StandardCharsets.UTF_8);
        // Rewrites the base address in the stubs/ files to the server's address, so every URL
        // inside the ad, including pictures, monitor links and downloads, reaches the mock server.
        return new JSONObject(text.replace("http://localhost:8000/", server.url("/").toString()));
    }

    /** A listener that records the names and the last arguments of the methods called on it. */
    protected <T> T recorder(Class<T> type) {
        // The proxy returns null for every method, so it suits only interfaces whose methods
        // return void or an object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            lastArgs = args;
            return null;
        }));
    }

    /** A host listener whose every callback throws. */
    protected static <T> T throwing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            throw new IllegalStateException("host failure");
        }));
    }

    /** Paths of the requests received, until none comes for half a second. */
    protected List<String> requests() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        // Blocks until no request arrives for 500 ms, so it also waits for reports still queued on
        // ReportUtil's background thread.
        for (RecordedRequest r; (r = server.takeRequest(500, TimeUnit.MILLISECONDS)) != null; ) {
            paths.add(r.getPath());
        }
        return paths;
    }

    protected static long count(List<String> paths, String part) {
        return paths.stream().filter(p -> p.contains(part)).count();
    }

    protected static void tap(View view, int x, int y) {
        // Both events use time 0 and the same point, giving a press and a release at (x, y).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static View find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }
}
