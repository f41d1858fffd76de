// Stand-in for the Share2 library (gdut.bsx.share2, not served here): the file uri helper, written
// from its callers in this project (Text_PrintingFragment).
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    /**
     * A content uri other apps can be given to read file: from the app's FileProvider, whose
     * authority is the package name + ".fileprovider" (com.cp.photosearch.fileprovider, declared
     * in the manifest with res/xml/file_paths.xml). A content uri carries no type, so the type
     * (given as the share's content type) does not change it.
     */
    public static Uri getFileUri(Context context, String type, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
