/*
 * Queries the device's MediaStore on a background thread for documents, spreadsheets, archives,
 * APKs, MP4 video and MP3/OGG audio, newest first. doInBackground builds one query runnable for
 * each findType from 0 to 3, runs them on a small thread pool and merges their results into one
 * synchronized list. Each runnable calls getAllFiles, which picks a content URI and selection for
 * its type and hands the cursor to getDocumentFromCursor. That method filters rows by the
 * extension list in the selectionArgs field and logs PDF paths.
 */
package util.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;

import com.cp.blelibrary.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;

import util.AppUtil;

public class DocScannerTask extends AsyncTask<Void,Void,List<Document>> {
    List<Runnable> runnables = new ArrayList<>();
    final String[] DOC_PROJECTION = new String[]{MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.MIME_TYPE,MediaStore.Files.FileColumns.SIZE,MediaStore.Files.FileColumns.TITLE};
    final String[] projection = DOC_PROJECTION;// 要获取的属性
    ArrayList<Document> allFiles = new ArrayList<>();

    /**
     * Path suffixes checked by contains in getDocumentFromCursor; the local selectionArgs in
     * getAllFiles shadows this field only inside that method.
     */
    String[] selectionArgs ={ ".doc",".docx",".xls",".xlsx",".pdf",".txt",".rar",".html",".mp3",".mp4",".apk"};
    List<Cursor> list = new ArrayList<>();
    @Override
    protected List<Document> doInBackground(Void... voids) {
        List<Document> documents = Collections.synchronizedList(new ArrayList<>());
        for(int type=0;type<4;type++){
            // Copied into an effectively final variable so the anonymous Runnable can capture the
            // current loop value.
            int finalType = type;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    documents.addAll(getAllFiles(finalType));
                }
            };
            runnables.add(runnable);
        }
        // Three threads serve four tasks, so the fourth query waits until one finishes; the
        // synchronized list lets the threads add to it concurrently.
        ExecutorService executor = Executors.newFixedThreadPool(3);
        for (Runnable runnable :runnables){
            executor.execute(runnable);
        }
        // shutdown accepts no new tasks but lets queued ones run; the empty loop below spins until
        // all four have finished, so the returned list holds every query's result.
        executor.shutdown();
        // 等待所有查询任务结束
        while(!executor.isTerminated()){

        }
        return documents;
    }
    private ArrayList<Document> getAllFiles(int findType){
        Uri allFileUri = MediaStore.Files.getContentUri("external");
        String selection ;
        String selectionArgs[] = null ; // 要获取的属性值
        // Type 0 matches by MIME type with bound arguments, type 1 by file-name pattern on _data
        // with no arguments, and types 2 and 3 switch to the video and audio tables.
        if(findType == 0){
            selectionArgs = new String[]{"text/html", "application/msword", "application/pdf","text/plain"};
            selection = FileColumns.MIME_TYPE + " = ?"+" or "+FileColumns.MIME_TYPE
                    + " = ?"+" or "+FileColumns.MIME_TYPE + " = ?"+" or "+FileColumns.MIME_TYPE + " = ? " ;
        }else if(findType == 1){
            selection = "(_data LIKE '%.xls' or _data LIKE '%.docx' or _data LIKE '%.apk' or _data LIKE '%.xlsx' or _data LIKE '%.rar')";
        }else if (findType == 2){
            allFileUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            selectionArgs = new String[]{"video/mp4"};
            selection = FileColumns.MIME_TYPE + " = ?"  ;
        }else if(findType == 3){
            allFileUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            selectionArgs = new String[]{"audio/mpeg", "audio/ogg"};
            selection = FileColumns.MIME_TYPE + " = ?"+" or "+FileColumns.MIME_TYPE
                    + " = ?";
        }else {
            selection = null;
            selectionArgs = null;
        }
        ArrayList<Document> documentList = new ArrayList<Document>() ;
        ContentResolver resolver = AppUtil.getContext().getContentResolver();
        // Rows come back ordered by DATE_ADDED descending; a null cursor leaves the empty list to
        // be returned.
        Cursor cursor = resolver.query(allFileUri, projection, selection, selectionArgs, FileColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            documentList = getDocumentFromCursor(cursor);
            cursor.close();
        }
        return documentList;
    }

    @Override
    protected void onPostExecute(List<Document> documentList) {
        super.onPostExecute(documentList);
    }


    private ArrayList<Document> getDocumentFromCursor(Cursor cursor) {

        ArrayList<Document> Documents = new ArrayList<>() ;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(FileColumns._ID)); // 文件id
            String path = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.DATA));// 文件路径
            String title = cursor.getString(cursor
                    .getColumnIndexOrThrow(FileColumns.TITLE));// 文件标题
            if (!TextUtils.isEmpty(path)) {
                // Only paths ending in one of the field's extensions go further; the match is
                // case-sensitive, so "a.pdf" passes and "A.PDF" does not.
                if (contains(selectionArgs, path)) {
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.MIME_TYPE));
                    if(!TextUtils.isEmpty(mimeType)){
                    }
                    // True when the path contains ".pdf" or ".PDF" anywhere, so
                    // "/sdcard/x.pdf.txt" also counts, since it ends in the listed ".txt".
                    boolean isExists = !(!path.contains(".pdf") && !path.contains(".PDF"));
                    if(isExists){
                        Logger.i("getDocumentListData","path :"+path);
                    }

                }
            }

        }
        return Documents;
    }

    /**
     * Returns true on the first suffix in strs that str ends with, and false if none match or strs
     * is empty.
     */
    boolean contains(String[] strs, String str) {
        for (String s : strs) {
            if (str.endsWith(s)) {
                return true;
            }

        }
        return false;

    }
}
