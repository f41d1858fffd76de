package com.cp.photosearch;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** Makes the folder path and its parents. */
    public static void createDirs(String path) {
        new File(path).mkdirs();
    }
}
