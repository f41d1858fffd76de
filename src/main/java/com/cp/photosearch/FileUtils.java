package com.cp.photosearch;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** Makes the folder path and its parents; true when it exists afterwards. */
    public static boolean createDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
