package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cp.photosearch.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's context, its folders and the codes screens pass to each other: BYFLOYD / NO_BYFLOYD
 * (print a picture dithered or plain, BitmapInfo.byFloyd), PRINT / SEARCH (what PhotoSearchFragment
 * does with its shot).
 */
public class AppUtil {
    /** Plain (threshold) print; 0, so a BitmapInfo that does not say prints plain. */
    public static final int NO_BYFLOYD = 0;
    /** Floyd-Steinberg dithered print, for photos. */
    public static final int BYFLOYD = 1;
    /** PhotoSearchFragment searches the question in its shot. */
    public static final int SEARCH = 1;
    /** PhotoSearchFragment prints its shot (sketch). */
    public static final int PRINT = 2;

    /** The app's folder on external storage: .../<package>/ */
    private static String mRoot;
    /** Pictures the app writes (for the editor, for sharing): .../<package>/image/ */
    public static String mPath;
    /** Text and PDF files made for sharing: .../<package>/pdf/ */
    public static String pdfCache;

    private static Context sContext;

    /** Called by SearchApplication: keeps the context and makes the folders. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        mRoot = Environment.getExternalStorageDirectory() + "/" + sContext.getPackageName() + "/";
        mPath = mRoot + "image/";
        pdfCache = mRoot + "pdf/";
        FileUtils.createDirs(mPath);
        FileUtils.createDirs(pdfCache);
    }

    public static Context getContext() {
        return sContext;
    }

    /** The folder (made if missing) of the subject with this index, where its questions are saved. */
    public static String getPath(int subject) {
        String path = mRoot + "subject/" + subject + "/";
        FileUtils.createDirs(path);
        return path;
    }

    /** Saves the bitmap as a JPEG named by the time into the folder path (as getPath makes it). */
    public static void SaveFile(String path, Bitmap bitmap) {
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
