/*
 * Picks a base storage path, external storage when CommonUtil reports an SD card and otherwise the
 * app's cache directory. It then derives rootDir and tmpDir under it and creates both. All three
 * static fields stay empty strings until initSdPath runs.
 */
package com.renmevel.livemaps.earth3d;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.renmevel.livemaps.livestreet.utils.FileUtils;

public class SdcardUtil {
    public static String rootDir="";
    public static String sdPath= "";
    public static String tmpDir="";
    public static void initSdPath(Activity activity) {
        if (!CommonUtil.hasSDCard()) {
            sdPath= activity.getApplication().getCacheDir().getAbsolutePath();
        }else{
            sdPath= Environment.getExternalStorageDirectory().toString();
        }
        Log.e("peace","sdPath="+SdcardUtil.sdPath);
        // rootDir is built from sdPath, so sdPath must be set first; for example, sdPath
        // /storage/emulated/0 gives rootDir /storage/emulated/0/.livemap and tmpDir
        // /storage/emulated/0/.livemap/tmp.
        SdcardUtil.rootDir=SdcardUtil.sdPath+"/.livemap";
        FileUtils.mkdirIfnotExists(SdcardUtil.rootDir);
        SdcardUtil.tmpDir=SdcardUtil.rootDir+"/tmp";
        FileUtils.mkdirIfnotExists(SdcardUtil.tmpDir);
    }
}
