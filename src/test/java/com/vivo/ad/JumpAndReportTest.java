/*
 * Drives JumpUtil.dealClick and ReportUtil against the mock server and Robolectric's shadows. The
 * first test walks one app ad through the deeplink, download and launch branches by changing the
 * JSON and the installed packages between calls. The second test checks where reports go and that
 * a cached picture is fetched only once.
 */
package com.vivo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class JumpAndReportTest extends AdTestBase {

    private int jump(JSONObject json, boolean autoDownload) {
        // Always passes a BackUrlInfo, so the started intent carries the backUrl extra that the
        // deeplink check reads.
        return JumpUtil.dealClick(activity, new ADItemData(json), autoDownload, 1, 1, "req", "pos",
                new BackUrlInfo("back://host", "返回"), 0, 1);
    }

    @Test
    public void jumpRoutesByDeeplinkInstallAndDownload() throws Exception {
        JSONObject deeplink = json("splash.json").put("deeplink", new JSONObject("{url:'game://open',status:1}"));
        assertEquals(JumpUtil.JUMP_DEEPLINK, jump(deeplink, true));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("game://open", intent.getDataString());
        assertEquals("back://host", intent.getStringExtra("backUrl"));

        deeplink.getJSONObject("deeplink").put("status", 0);
        // With status 0 the deeplink is skipped; the package is not installed and autoDownload is
        // true, so the download branch runs.
        assertEquals(JumpUtil.JUMP_DOWNLOAD, jump(deeplink, true));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.url("/game.apk").toString(), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = "com.example.game.Main";
        // getLaunchIntentForPackage resolves through this launcher entry. Without it, the
        // installed app would still fall through to the download.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);
        assertEquals(JumpUtil.JUMP_OPEN_APP, jump(deeplink, true));
        assertEquals("com.example.game.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // JUMP_LINK can only come from the final branch, so with adStyle 8 the item leaves the
        // app-ad path.
        assertEquals(JumpUtil.JUMP_LINK, jump(json("splash.json").put("adStyle", 8), false));
        assertEquals(JumpUtil.JUMP_FAILED, jump(json("splash.json").put("adStyle", 1).put("linkUrl", ""), false));
    }

    @Test
    public void reportsGoToTheSetUrlOnlyAndPicturesAreFetchedOnce() throws Exception {
        // With no address the event is only logged, so it adds no request to the count below.
        VivoAdManager.getInstance().init(activity, null);
        ReportUtil.reportVideoRemove(null, "req");
        VivoAdManager.getInstance().init(activity, server.url("/report?app=1").toString());
        ReportUtil.reportAdShowFailed(new ADItemData(json("video.json")), 1, "a b", "pos");
        String picture = server.url("/icon.png").toString();
        assertNotNull(MaterialHelper.from().getBitmap(picture));
        assertNotNull(MaterialHelper.from().getBitmap(picture));
        List<String> requests = requests();
        // Two requests: the adShowFailed report and the first picture download. The second
        // getBitmap reads the cached file.
        assertEquals(2, requests.size());
        assertTrue(requests.contains("/report?app=1&event=adShowFailed&token=video-token-1&reqId=a%20b&reason=1&positionId=pos"));
    }
}
