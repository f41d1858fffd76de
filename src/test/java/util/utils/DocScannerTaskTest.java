/*
 * Runs DocScannerTask against a media content provider the test registers, then checks the list it
 * returns and what it logged. The Media provider answers any URI whose path ends in "/file" with
 * four fixed rows, and every other URI with an empty cursor built from the requested projection.
 * The test waits up to ten seconds for the task's result, then reads Robolectric's captured log
 * entries for the "getDocumentListData" tag.
 */
package util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DocScannerTaskTest {

    /** The media store: every file query finds the same four files; videos and audio find none. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns come from the caller's projection, so each row's five values, id, path,
            // mime type, size 100 and title "t" plus the index, fill the first five columns asked
            // for, in that order; addRow throws if the projection has a different column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().endsWith("/file")) {
                // The four paths exercise both checks: a.pdf matches, b.txt holds no ".pdf", c.PDF
                // differs only in case, and x.pdf.txt ends in ".txt" yet holds ".pdf".
                String[] paths = {"/sdcard/Download/a.pdf", "/sdcard/Download/b.txt",
                        "/sdcard/Download/c.PDF", "/sdcard/Download/x.pdf.txt"};
                for (int i = 0; i < paths.length; i++) {
                    cursor.addRow(new Object[]{i, paths[i], "application/pdf", 100, "t" + i});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void scanLogsThePdfPathsOfBothFileQueries() throws Exception {
        // Registers Media under the "media" authority that MediaStore content URIs use, so the
        // task's queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");

        List result = new DocScannerTask().execute().get(10, TimeUnit.SECONDS);

        // It gathers no documents; it logs each path that ends with a listed suffix and holds ".pdf".
        assertTrue(result.isEmpty());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("getDocumentListData")) {
            logged.add(item.msg);
        }
        Collections.sort(logged);
        // Each matching path appears twice because two queries hit the file URI and both return
        // the same rows; sorting removes any dependence on query order. c.PDF is absent, so the
        // ".pdf" test is case-sensitive.
        assertEquals(Arrays.asList("path :/sdcard/Download/a.pdf", "path :/sdcard/Download/a.pdf",
                "path :/sdcard/Download/x.pdf.txt", "path :/sdcard/Download/x.pdf.txt"), logged);
    }
}
