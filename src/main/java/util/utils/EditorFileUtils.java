package util.utils;

import com.cp.photosearch.FileUtils;

import java.io.File;

import util.AppUtil;

/**
 * Files for the image editor.
 */
public class EditorFileUtils {

    /** A new file (named by the time, in the app's picture folder) for the editor to write to. */
    public static File genEditFile() {
        FileUtils.createDirs(AppUtil.mPath);
        return new File(AppUtil.mPath, "edit_" + System.currentTimeMillis() + ".jpg");
    }
}
