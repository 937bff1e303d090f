/*
 * Downloads a URL's content into the shared Downloads directory on a new background thread, naming
 * the file with the current millisecond time followed by the given name. downloadFile serves API
 * levels below Q by writing a java.io.File directly; saveToDownloads serves Q and above by
 * inserting a MediaStore Downloads row and writing through the ContentResolver. Each method
 * returns at once and, on success, calls the PairListener with a path and a file name from the
 * worker thread, so callers must switch threads before touching UI. Any exception is printed and
 * the listener is not called.
 */
package app.files;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.callback.PairListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 文件下载帮助类
 * */

public class DownloadHelper {


    /**
     * Returns without doing anything on empty arguments or on API level Q and above; otherwise the
     * whole download runs on its own thread and this call returns immediately.
     */
    public static void downloadFile(final String urlPath, String fileName, PairListener listener) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(urlPath)){
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            new Thread(()->{
                URL url = null;
                try {
                    url = new URL(urlPath);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection urlConnection;
                    // Both branches use the connection that url.openConnection() returns; the
                    // https branch only casts it to HttpsURLConnection first.
                    if(url.getProtocol().toLowerCase().equals("https")){
                        HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                        urlConnection = https;
                    }else {
                        urlConnection = (HttpURLConnection) url.openConnection();// 返回一个 URLConnection 对象，它表示到 URL 所引用的远程对象的连接
                    }
                    // 80000 ms applies to connecting only; no read timeout is set on this
                    // connection.
                    urlConnection.setConnectTimeout(80000);//设置连接主机超时
                    InputStream dataSource = urlConnection.getInputStream();// 从合适的输入流读取
                    // The millisecond prefix keeps repeated downloads of one name apart, e.g. time
                    // 1234 and name "a.pdf" give "1234a.pdf".
                    String saveFileName = System.currentTimeMillis() + fileName;
                    File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saveFileName);


                    FileOutputStream fout = new FileOutputStream(saveFile);
                    BufferedInputStream input = new BufferedInputStream(dataSource);// 为输入流添加缓冲

                    byte[] buffer = new byte[1024]; // 用来临时存放数据
                    int count = 0; // 获取的实际数据个数
                    // Copies in 1024-byte chunks until read returns -1 at end of stream; the
                    // streams are closed only on this success path.
                    while ((count = input.read(buffer)) != -1){ // 循环读取数据
                        fout.write(buffer, 0, count);
                    }
                    fout.close();// 关闭文件流
                    input.close();// 关闭输入流
                    dataSource.close(); // 关闭资源
                    // Receives the saved file's path and the same timestamped name built above.
                    if (listener!=null){
                        listener.onValues(saveFile.getPath(),saveFile.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * Returns without doing anything on empty arguments or below API level Q. The name is fixed
     * before the thread starts, so the MediaStore entry and the path reported to the listener use
     * the same value.
     */
    public static void saveToDownloads(String urlPath, String fileName, Context context, PairListener listener){
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(urlPath)){
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return;
        }
        String saveFileName = System.currentTimeMillis() + fileName;
        new Thread(()->{
            try {
                URL url = new URL(urlPath);
                // 打开连接
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                // 设定请求的方法，默认是GET
                conn.setRequestMethod("GET");

                // 设置连接和读取超时为8秒
                conn.setConnectTimeout(8000);
                // Both the connect and the read wait are limited to 8000 ms; a timeout throws and
                // ends in the catch below.
                conn.setReadTimeout(8000);

                // 获取输入流
                InputStream inputStream= conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(inputStream);

                ContentValues values = new ContentValues();
                // DISPLAY_NAME and RELATIVE_PATH place the new entry in the Downloads collection
                // under the shared Downloads directory.
                values.put(MediaStore.Downloads.DISPLAY_NAME, saveFileName);
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = context.getContentResolver();
                Uri insertUri = resolver.insert(external, values);
                // A null insert result or a null output stream skips the write and the listener,
                // but the input stream is still closed below.
                if (insertUri != null) {
                    OutputStream os = context.getContentResolver().openOutputStream(insertUri);
                    if (os != null) {
                        byte[] buffer = new byte[1024];
                        BufferedOutputStream bos = new BufferedOutputStream(os);
                        int len = bis.read(buffer);
                        // Each chunk is flushed right after it is written; the loop ends when read
                        // returns -1.
                        while (len >= 0) {
                            bos.write(buffer, 0, len);
                            bos.flush();
                            len = bis.read(buffer);
                        }
                        bos.close();
                        if (listener!=null){
                            // The reported path is composed from the public Downloads directory
                            // and the chosen name, not read back from insertUri.
                            File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saveFileName);
                            listener.onValues(saveFile.getPath(),saveFileName);
                        }
                    }
                }
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }


}
