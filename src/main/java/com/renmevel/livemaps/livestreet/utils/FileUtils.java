package com.renmevel.livemaps.livestreet.utils;

import java.io.File;

public class FileUtils {

    /**
     * Makes the folder, and any missing parent, when it is not there yet.
     */
    public static void mkdirIfnotExists(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
