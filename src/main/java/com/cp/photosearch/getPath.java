/*
 * Turns a uri from a picker into a path the app can open as a file. getPath returns a file uri's
 * path as it is, resolves document uris by their provider authority in documentPath and plain
 * content uris in getDataColumn; both read the provider's _data column. When that gives no path,
 * or the path is not an existing file, copyToCache streams the content into the cache folder and
 * the copy's path is returned instead. A null uri gives null, and so does a failed copy.
 */
package com.cp.photosearch;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picked file's uri (file, content, media or document uri, as the album and file pickers give)
 * to a path the app can open. A content uri with no file behind it is copied into the cache folder.
 */
public class getPath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is treated like a file uri, so its path is used without any
        // resolver query.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            path = documentPath(context, uri);
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            path = getDataColumn(context, uri, null, null);
        }
        // This covers both a provider that has no _data value and a path the app cannot see as a
        // file; in either case the bytes are read through the resolver instead.
        if (path == null || !new File(path).isFile()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String documentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        // Document ids have the form "type:rest", so "primary:DCIM/a.jpg" splits into "primary"
        // and "DCIM/a.jpg" and gives the external storage folder + "/DCIM/a.jpg".
        String[] split = docId.split(":");
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Only the primary volume is mapped; other volumes fall through to the final null, and
            // getPath then copies them.
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // Some download ids carry the path itself after "raw:", and substring(4) drops that
            // prefix.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                // Other download ids are numeric row ids, so "1234" is looked up as
                // public_downloads/1234; a non-numeric id ends in null and so in a copy.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
            Uri contentUri;
            // Any type other than video or audio is looked up among images, with the part after
            // the colon matched against _ID as a selection argument.
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    /** The _data column (the file path) of the uri's row, or null. */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // a provider without the _data column: the caller copies the content instead
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The provider's display name keeps the file's extension, which the document screen reads.
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no such column: the uri's last segment names the copy
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "picked";
        }
        // Each character outside letters, digits, dot, underscore and hyphen becomes "_", so "my
        // file (1).pdf" becomes "my_file__1_.pdf" and keeps its extension.
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        // The millisecond prefix keeps two copies that have the same name apart.
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Deletes the partly written copy so it does not stay in the cache.
            out.delete();
            return null;
        }
    }
}
