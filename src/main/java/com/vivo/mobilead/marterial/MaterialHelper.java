/*
 * Loads a picture by URL through a file cache in the app's cache directory, downloading it on the
 * caller's thread when it is absent. getBitmap is the only entry point, and it needs
 * VivoAdManager's context to be initialized.
 */
package com.vivo.mobilead.marterial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * description :图片素材，缓存在cache目录，未命中时下载
 */
public class MaterialHelper {
    private static final MaterialHelper INSTANCE = new MaterialHelper();

    public static MaterialHelper from() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(VivoAdManager.getInstance().getContext().getCacheDir(),
                "material_" + Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            // The download goes to a .tmp file and is renamed only after a complete copy, so a
            // failed download never leaves a file that would count as cached.
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                in.transferTo(out);
            } catch (Exception e) { // 含主线程上的网络异常
                VADLog.w("MaterialHelper", "download failed: " + url + " " + e);
                return null;
            }
            tmp.renameTo(file);
        }
        // Returns null when the file does not decode as an image.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
