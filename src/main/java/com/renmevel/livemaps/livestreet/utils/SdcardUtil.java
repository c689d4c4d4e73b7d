/*
 * Picks a storage root for the app, external storage if present or else the app cache, and creates
 * .livemap and .livemap/tmp beneath it. initSdPath must run before the static paths are read,
 * since they start empty.
 */
package com.renmevel.livemaps.livestreet.utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.renmevel.livemaps.earth3d.CommonUtil;

public class SdcardUtil {
    public static String sdPath = "";
    public static String rootDir = "";
    public static String tmpDir = "";

    public static void initSdPath(Activity activity) {
        if (!CommonUtil.hasSDCard()) {
            sdPath = activity.getApplication().getCacheDir().getAbsolutePath();
        } else {
            sdPath = Environment.getExternalStorageDirectory().toString();
        }
        Log.e("peace", "sdPath="+sdPath);
        rootDir = sdPath + "/.livemap";
        // mkdirIfnotExists creates the root first, so tmp has a parent.
        FileUtils.mkdirIfnotExists(rootDir);
        tmpDir = rootDir + "/tmp";
        FileUtils.mkdirIfnotExists(tmpDir);
    }
}
