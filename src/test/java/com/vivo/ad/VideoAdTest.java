/*
 * Exercises the video ad controller under Robolectric by building it from a JSON ad and then
 * driving the shadowed VideoView's prepared, completion and error callbacks by hand. Each test
 * checks three things: the listener method names recorded in calls, the labelled views inside the
 * player, and how often each report fragment appears in requests(). attach must run before play,
 * find or tap on the player, because it replaces controller, player and video. A second attach in
 * the same test therefore leaves every later assertion looking at the newest player only.
 */
package com.vivo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.SafeVideoAdListener;
import com.vivo.ad.video.VideoAdController;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.video.MediaPlayer;
import com.vivo.mobilead.manager.VivoAdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.List;

public class VideoAdTest extends AdTestBase {
    private VideoAdController controller;
    private MediaPlayer player;
    private ShadowVideoView video;

    /**
     * addPlayerView appends the player to the decor view, so the last child is taken as the player
     * and its first child as the VideoView. Idling the main looper then runs posted setup, such as
     * setting the video path, before any assertion.
     */
    private void attach(JSONObject json) {
        controller = new VideoAdController(activity, new ADItemData(json), recorder(VideoAdListener.class),
                "req-1", "video-pos", null, 1);
        controller.addPlayerView();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        player = (MediaPlayer) decor.getChildAt(decor.getChildCount() - 1);
        video = shadowOf((VideoView) player.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Simulates a whole playback with prepared followed by completion. The null player argument
     * holds only while the controller's callbacks ignore it.
     */
    private void play() {
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
    }

    /**
     * Without previewImgUrl the end page shows the install-button variant ("点击安装") instead of the
     * rated card.
     */
    private JSONObject noPreview() throws Exception {
        JSONObject json = json("video.json");
        json.getJSONObject("video").remove("previewImgUrl");
        return json;
    }

    @Test
    public void attachAddsPlayerBannerAndTagThenLoadsVideo() throws Exception {
        // The singleton flag is set only around construction and reset right after, so other tests
        // see it false. With it set, the player gets a 48 bottom margin.
        VivoAdManager.getInstance().setNeed(true);
        attach(json("video.json"));
        VivoAdManager.getInstance().setNeed(false);
        assertEquals(48, ((FrameLayout.LayoutParams) player.getLayoutParams()).bottomMargin);
        assertNotNull(find(player, "新服开启"));
        assertNotNull(find(player, "反馈"));
        assertTrue(video.getVideoPath().endsWith("/video.mp4"));
    }

    @Test
    public void playReportsStartExposureAndCompletionOnce() throws Exception {
        attach(json("video.json"));
        play();
        assertEquals(Arrays.asList("onVideoStart", "onVideoCompletion"), calls);
        List<String> requests = requests();
        for (String part : new String[]{"event=videoStart", "e=start", "e=show", "finished=1", "e=end",
                "event=adShow&token=video-token-1&reqId=req-1&infoStatus=1"}) {
            // Each fragment must appear exactly once, so a doubled start, show or end report fails
            // here.
            assertEquals(part, 1, count(requests, part));
        }
    }

    @Test
    public void endPageIsCardDialogGoWhereDirectJumpOrHtml() throws Exception {
        attach(json("video.json"));
        play();
        assertNotNull(find(player, "评分 4.5  100万"));

        // adStyle 3 with a sourceAvatar swaps the rating line for the "广告 游戏" label.
        attach(json("video.json").put("adStyle", 3).put("sourceAvatar", server.url("/icon.png")));
        play();
        assertNull(find(player, "评分"));
        assertNotNull(find(player, "广告 游戏"));

        attach(noPreview());
        play();
        assertNotNull(find(player, "点击安装"));
        assertNull(find(player, "广告 游戏"));

        // adStyle 1 with a linkUrl and an empty adConfig makes completion start an activity on the
        // landing URL directly.
        attach(noPreview().put("adStyle", 1).put("linkUrl", "http://landing/").put("adConfig", new JSONObject()));
        play();
        assertEquals("http://landing/", shadowOf(activity).getNextStartedActivity().getDataString());

        // With renderHtml set, completion opens that page, and a later resumePlayback finishes the
        // activity.
        attach(json("video.json").put("renderHtml", "http://page/"));
        play();
        assertEquals("http://page/", shadowOf(activity).getNextStartedActivity().getDataString());
        controller.resumePlayback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clicksJumpAndReportWithTypeZoneAndResult() throws Exception {
        attach(json("video.json"));
        tap(find(player, "查看详情"), 1, 2);
        List<String> requests = requests();
        // The button tap at (1,2) reports clickType 1, clickZone 1 and jumpResult 3, echoing the
        // down and up coordinates.
        assertEquals(1, count(requests, "buttonType=1&clickType=1&clickZone=1&downX=1&downY=2&upX=1&upY=2&jumpResult=3"));
        assertEquals(1, count(requests, "e=click&dx=1&dy=2"));

        // A tap on the video at (5,5) reports clickZone 3. A tap at x=100000 lands off the view,
        // and size 1 shows it sent nothing, which relies on requests() returning only what arrived
        // since its last call.
        tap(player.getChildAt(0), 5, 5);
        tap(player.getChildAt(0), 100000, 5);
        requests = requests();
        assertEquals(1, count(requests, "clickType=1&clickZone=3&downX=5&downY=5&upX=5&upY=5&jumpResult=4"));
        assertEquals(1, requests.size());

        attach(noPreview());
        play();
        // The end-page install button reports clickType 4 and clickZone 2.
        tap(find(player, "点击安装"), 7, 8);
        assertEquals(1, count(requests(), "clickType=4&clickZone=2&downX=7&downY=8&upX=7&upY=8&jumpResult=4"));
    }

    @Test
    public void closeDuringPlayAfterCompletionAndOnErrorView() throws Exception {
        attach(json("video.json"));
        video.getOnPreparedListener().onPrepared(null);
        // Closing after prepared but before completion reports finished=0 and closeType=1.
        // calls.get(1) is the close, because onVideoStart is recorded first.
        find(player, "关闭").performClick();
        assertEquals("onVideoClose", calls.get(1));
        assertTrue(activity.isFinishing());
        List<String> requests = requests();
        assertEquals(1, count(requests, "finished=0"));
        assertEquals(1, count(requests, "event=adClose&token=video-token-1&reqId=req-1&positionId=video-pos&closeType=1"));

        attach(json("video.json"));
        play();
        find(player, "关闭").performClick();
        assertEquals("onVideoCloseAfterComplete", calls.get(calls.size() - 1));
        assertEquals(1, count(requests(), "event=videoRemove"));

        attach(json("video.json"));
        // After an error the player shows a failure view, and clicking it detaches the player from
        // its parent.
        video.getOnErrorListener().onError(null, 1, 0);
        find(player, "视频加载失败，点击关闭").performClick();
        assertNull(player.getParent());
    }

    @Test
    public void errorsReachListenerAndStallOpensEndPage() throws Exception {
        attach(json("video.json"));
        // An error before prepared shows no end page and reports adShowFailed. An error after
        // prepared opens the end page, as the next block checks.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(Arrays.asList("onVideoError"), calls);
        assertNull(find(player, "评分"));
        assertEquals(1, count(requests(), "event=adShowFailed"));

        attach(json("video.json"));
        video.getOnPreparedListener().onPrepared(null);
        video.getOnErrorListener().onError(null, 1, 0);
        assertNotNull(find(player, "评分"));
        assertEquals("onVideoError", calls.get(calls.size() - 1));
    }

    @Test
    public void pauseResumeAndDestroyDriveThePlayer() throws Exception {
        attach(json("video.json"));
        video.getOnPreparedListener().onPrepared(null);
        controller.pausePlayback();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resumePlayback();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        List<String> requests = requests();
        // videoStart is reported on both the first start and the resume, while e=start is reported
        // only once.
        assertEquals(2, count(requests, "event=videoStart"));
        assertEquals(1, count(requests, "e=start"));
        controller.destroyPlayer();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());

        // With no preview image, resuming after a mid-play error closes the ad and finishes the
        // activity.
        attach(noPreview());
        video.getOnPreparedListener().onPrepared(null);
        video.getOnErrorListener().onError(null, 1, 0);
        controller.resumePlayback();
        assertEquals("onVideoClose", calls.get(calls.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackPausesPlaybackAndReportsReason() throws Exception {
        attach(json("video.json"));
        video.getOnPreparedListener().onPrepared(null);
        find(player, "反馈").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // While the feedback dialog is open, resumePlayback keeps the video paused. Choosing item
        // 1 dismisses the dialog, restarts playback and reports that item's URL-encoded reason.
        controller.resumePlayback();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(1, count(requests(), "event=feedback&token=video-token-1&reqId=req-1&reason=%E7%9C%8B%E8%BF%87%E4%BA%86"));
    }

    @Test
    public void safeListenerSwallowsThrowingAndNullListeners() {
        // The test passes only if no exception escapes the wrapper, either from a throwing
        // delegate or from a null one.
        for (VideoAdListener listener : new VideoAdListener[]{
                new SafeVideoAdListener(throwing(VideoAdListener.class)), new SafeVideoAdListener(null)}) {
            listener.onVideoStart();
            listener.onVideoClose(1);
            listener.onVideoError("e");
        }
    }
}
