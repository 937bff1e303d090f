/*
 * Finds PDF files on local storage by walking the file tree, and lists file paths known to the
 * media store. listPdfFiles wraps the recursive collectPdfFiles with a new result list, while
 * listPdfsInDirectory looks only at one directory's direct children. PDF matching is a
 * case-sensitive ".pdf" suffix on the file name. The three path constants are fixed directories
 * under external storage's Android/data tree.
 */
package app.files;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfScanner {
    public static final String WECHAT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg";
    public static final String QQ_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
    public static final String WPS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/cn.wps.moffice_eng/.Cloud/cn";

    public static List<File> listPdfFiles(String path){
        // Returns null on API levels above Q; Q and below get a list, empty when nothing is found.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            return null;
        }
        List<File> resultList = new ArrayList<>();
        collectPdfFiles(path,resultList);
        return resultList;
    }

    public static List<File> listPdfsInDirectory(String path){
        List<File> resultList = new ArrayList<>();
        File file = new File(path);
        if (file.exists() && file.isDirectory()){
            File[] files = file.listFiles();
            if (files != null && files.length > 0){
                for (File target : files) {
                    if (!target.isDirectory() && target.getName().endsWith(".pdf")){
                        resultList.add(target);
                    }
                }
            }
        }
        return resultList;
    }



    public static List<File> queryMediaFiles(Context context){
        List<File> resultList = new ArrayList<>();
        // Requests a media scan of the external storage root, then reads the DATA path of every
        // row in the internal volume's Files table without filtering by type; sendBroadcast does
        // not wait, so the query may run before any scan finishes.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
        intent.setData(uri);
        context.sendBroadcast(intent);

        Uri tableUri = MediaStore.Files.getContentUri("internal");
        try (Cursor query = context.getContentResolver().query(tableUri, null, null, null, null)) {
            while (query.moveToNext()) {
                String data = query.getString(query.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

                File file = new File(data);
                resultList.add(file);
            }
        }
        return resultList;
    }





    /**
     * Depth-first: directories recurse into each child, plain files are added when the name ends
     * with ".pdf"; missing paths and unlistable directories add nothing.
     */
    public static void collectPdfFiles(String path,List<File> resultList){
        File file = new File(path);
        if (file.exists()){
            if (file.isDirectory()){
                File[] files = file.listFiles();
                if (files != null && files.length > 0){
                    for (File target : files) {
                        collectPdfFiles(target.getAbsolutePath(),resultList);
                    }
                }
            }else {
                if (file.getName().endsWith(".pdf")){
                    resultList.add(file);
                }
            }


        }
    }

}
