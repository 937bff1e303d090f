/*
 * Static helpers for files addressed by path strings: existence checks, creation and deletion,
 * copying, merging and appending bytes, writing text or Base64 data, and string parsing of names,
 * parents and extensions. Most methods turn empty input or an I/O error into false, null, "" or 0
 * and print or log the error instead of throwing. Media type checks compare a lowercased path
 * against the extension constants below. writeStringToFile relies on createFile to replace any
 * existing file before writing.
 */
package app.files;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Locale;

public class FileUtil {
    /**
     * Audio extensions used by isAudioFile and isCommonAudioFile; each includes the leading dot,
     * so a suffix check needs no extra separator.
     */
    private static final String MP3_EXT = ".mp3";
    private static final String AAC_EXT = ".aac";
    private static final String AMR_EXT = ".amr";
    private static final String FLAC_EXT = ".flac";
    private static final String M4A_EXT = ".m4a";
    private static final String WMA_EXT = ".wma";
    private static final String WAV_EXT = ".wav";
    private static final String OGG_EXT = ".ogg";
    private static final String AC3_EXT = ".ac3";
    private static final String PCM_EXT = ".pcm";


    /**
     * Video extensions used by isVideoFile; only MP4_EXT is visible outside this class.
     */
    public static final String MP4_EXT = ".mp4";
    private static final String MKV_EXT = ".mkv";
    private static final String WEBM_EXT = ".webm";
    private static final String AVI_EXT = ".avi";
    private static final String WMV_EXT = ".wmv";
    private static final String FLV_EXT = ".flv";
    private static final String TS_EXT = ".ts";
    private static final String M3U8_EXT = ".m3u8";
    private static final String THREEGP_EXT = ".3gp";
    private static final String MOV_EXT = ".mov";
    private static final String MPG_EXT = ".mpg";

    /**
     * Returns false for an empty path or a path that does not exist, logging the latter.
     */
    public static boolean fileExists(String path){
        if (TextUtils.isEmpty(path)){
            return false;
        }
        File file = new File(path);
        if (!file.exists()){
            Log.e("FileUtil",path + " is not exist!");
            return false;
        }
        return true;
    }

    /**
     * 合并文件
     * **/
    public static boolean mergeFiles(String file1Path, String file2Path, String mergeFilePath) {
        // Writes file1 then file2 into mergeFilePath, replacing its content. Returns false for
        // empty arguments, a missing input, or an I/O error while copying, which is also printed.
        if (TextUtils.isEmpty(file1Path) || TextUtils.isEmpty(file2Path) || TextUtils.isEmpty(mergeFilePath)){
            return false;
        }
        File file1=new File(file1Path);
        if (!file1.exists()){
            return false;
        }
        File file2=new File(file2Path);
        if (!file2.exists()){
            return false;
        }
        FileInputStream fileIS1=null;
        FileInputStream fileIS2=null;
        FileOutputStream fileOS=null;
        boolean flag=true;
        try {
            int count;
            fileIS1 = new FileInputStream(file1);
            fileIS2 = new FileInputStream(file2);
            fileOS = new FileOutputStream(new File(mergeFilePath));
            byte[] bytes=new byte[1024];
            // Both copy loops share one 1024-byte buffer and stop when read returns -1, so file2
            // starts directly after file1's last byte.
            while((count=fileIS1.read(bytes))>0){
                fileOS.write(bytes, 0, count);
            }
            fileOS.flush();
            while((count=fileIS2.read(bytes))>0){
                fileOS.write(bytes, 0, count);
            }
            fileOS.flush();
        } catch (IOException e) {
            e.printStackTrace();
            flag=false;
        }finally{
            try {
                if (fileIS1!=null) {
                    fileIS1.close();
                }
                if (fileIS2!=null) {
                    fileIS2.close();
                }
                if (fileOS!=null) {
                    fileOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 生成文件路径列表文稿
     *
     * @param textFilePath 生成txt文件路径
     * @param pathList     需要写入的文件绝对路径
     * @return txt文件创建成功后的绝对路径
     */
    public static String writeConcatFile(String textFilePath, List<String> pathList) {
        // Returns null on empty arguments, when the parent directory or the file cannot be
        // created, or on an I/O error.
        if (TextUtils.isEmpty(textFilePath) || pathList == null || pathList.size() == 0) {
            return null;
        }
        FileOutputStream mFOS = null;
        try {
            File txtFile = new File(textFilePath);
            File parent = txtFile.getParentFile();
            if (!parent.exists() && !parent.mkdirs()) {
                return null;
            }

            if (!txtFile.exists() && !txtFile.createNewFile()) {
                return null;
            }

            // Opening without append truncates any earlier content, so the file holds only these
            // entries.
            mFOS = new FileOutputStream(txtFile);
            StringBuilder builder = new StringBuilder();
            // One line per path, e.g. "/a/1.mp4" becomes file '/a/1.mp4' followed by a newline;
            // paths are inserted as given, without escaping.
            for (String path : pathList) {
                builder.append("file").append(" ").append("'").append(path).append("'").append("\n");
            }
            // Encoded with the platform default charset.
            byte[] bytes = builder.toString().getBytes();
            mFOS.write(bytes, 0, bytes.length);
            mFOS.flush();
            return txtFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mFOS != null) {
                try {
                    mFOS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * 生成文件
     *
     * @param path      生成文件路径
     * @param overWrite 是否保留已存在的文件（为 false 时先删除再重新创建）
     */
    public static File createFile(String path, boolean overWrite) {
        // With overWrite false an existing file is deleted and recreated empty; with true it is
        // left as is. Missing parent directories are created. The File is returned even when
        // creation fails, so callers must check exists().
        File file = new File(path);
        if (!overWrite && file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // False when the path is empty, the file is missing or the delete fails.
        return file.exists() && file.delete();
    }


    /**
     * 介绍：创建文件夹
     *
     * @param path 路径
     */
    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // True when something already exists at the path, or when mkdirs creates it together with
        // any missing parents.
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    public static long getLastModified(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return 0L;
        }
        // Paths without a slash give 0, as does a missing file, since File.lastModified returns 0
        // then.
        if (!filePath.contains("/")){
            return 0L;
        }
        File file = new File(filePath);
        return file.lastModified();
    }


    public static String getFileName(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return null;
        }
        if (!filePath.contains("/")){
            return null;
        }
        // Text after the last slash, e.g. "/a/b.mp3" gives "b.mp3"; a trailing slash gives "".
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    public static String getFileNameWithoutExtension(String filePath){
        String fileName = getFileName(filePath);
        if (fileName == null || fileName.length() <= 0){
            return fileName;
        }
        // Cuts at the last dot, e.g. "/a/b.tar.gz" gives "b.tar" and "/a/.x" gives ""; a name
        // without a dot is returned whole.
        int pos = fileName.lastIndexOf('.');
        if (pos > -1 && pos < fileName.length()) {
            return fileName.substring(0,pos);
        }else {
            return fileName;
        }
    }

    public static String getParentPath(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return null;
        }
        if (!filePath.contains("/")){
            return null;
        }
        // Text before the last slash, e.g. "/a/b.mp3" gives "/a" and "/b.mp3" gives "".
        return filePath.substring(0,filePath.lastIndexOf("/"));
    }


    public static long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                // 0 when the file is missing or on error.
                size = file.length();
            } else {
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }



    public static String formatFileSize(long fileSizeInBytes) {
        // k and m are whole KiB and MiB counts truncated by integer division. 5,000,000 bytes
        // gives k 4882 and m 4, so the MB branch prints "4.8MB"; exactly 1,048,576 bytes gives k
        // 1024, not above 1024, so it prints "1024KB"; under 1024 bytes prints "0KB". GB is used
        // only once m exceeds 1024.
        long k = fileSizeInBytes / 1024L, m = k / 1024L;

        String textFileSize;
        if (m > 1024L) {
            float g = (float) fileSizeInBytes / 1024.0F / 1024.0F / 1024.0F;
            textFileSize = String.format(Locale.getDefault(), "%.1f", g) + "GB";
        } else if (k > 1024L) {
            float m1 = (float) fileSizeInBytes / 1024.0F / 1024.0F;
            textFileSize = String.format(Locale.getDefault(), "%.1f", m1) + "MB";
        } else {
            textFileSize = k + "KB";
        }
        return textFileSize;
    }

    public static String getFileExtension(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return null;
        }
        if (!filePath.contains(".")){
            return null;
        }
        // The result starts at the last dot in the whole path and keeps it, e.g. "/a/b.mp4" gives
        // ".mp4"; null when there is no dot.
        return filePath.substring(filePath.lastIndexOf("."));
    }

    public static boolean isPdfFile(File file){
        if (file == null){
            return false;
        }
        String path = file.getPath();
        if (TextUtils.isEmpty(path)){
            return false;
        }
        // Case-insensitive suffix check on "pdf" with no dot required, so "a.PDF" matches.
        return path.toLowerCase().endsWith("pdf");
    }



    public static String replaceFileName(String filePath,String newFileName){
        if (TextUtils.isEmpty(filePath)){
            return "";
        }
        File file = new File(filePath);
        if (!file.exists()){
            Log.e("FileUtil",filePath + " is not exist!");
            return "";
        }
        String changedFilePath;
        // The file must exist; the path up to the first occurrence of its name is kept and
        // newFileName appended, e.g. "/s/a.mp4" with "b.mp4" gives "/s/b.mp4". No file on disk is
        // renamed.
        int position = filePath.indexOf(file.getName());
        changedFilePath = filePath.substring(0,position);
        changedFilePath += newFileName;
        return changedFilePath;
    }

    public static boolean isAudioFile(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return false;
        }
        String file = filePath.toLowerCase();
        // Suffix match on the lowercased path, so "SONG.MP3" counts; isCommonAudioFile below
        // accepts only the mp3, wav, m4a, flac and aac subset.
        return file.endsWith(MP3_EXT) || file.endsWith(AAC_EXT) || file.endsWith(AMR_EXT) || file.endsWith(FLAC_EXT)
                || file.endsWith(M4A_EXT) || file.endsWith(WMA_EXT) || file.endsWith(WAV_EXT) || file.endsWith(OGG_EXT)
                || file.endsWith(AC3_EXT) || file.endsWith(PCM_EXT);
    }

    public static boolean isCommonAudioFile(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return false;
        }
        String file = filePath.toLowerCase();
        return file.endsWith(MP3_EXT) || file.endsWith(WAV_EXT) || file.endsWith(M4A_EXT) || file.endsWith(FLAC_EXT)
                || file.endsWith(AAC_EXT);
    }


    public static boolean isVideoFile(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return false;
        }
        String file = filePath.toLowerCase();
        // Same lowercased suffix match against eleven video extensions, so "clip.MOV" counts.
        return file.endsWith(MP4_EXT) || file.endsWith(MKV_EXT) || file.endsWith(WEBM_EXT) || file.endsWith(WMV_EXT)
                || file.endsWith(AVI_EXT) || file.endsWith(FLV_EXT) || file.endsWith(THREEGP_EXT) || file.endsWith(TS_EXT)
                || file.endsWith(M3U8_EXT) || file.endsWith(MOV_EXT) || file.endsWith(MPG_EXT);
    }


    public static boolean copyAndAppend(String filePathToCopy, String destFilePath, byte[] bytesToAppend) {
        try {
            File destFile = new File(destFilePath);
            // The destination is truncated, then filled with the source's bytes in 8192-byte
            // chunks followed by bytesToAppend. Any exception, including a missing source or a
            // null append array, gives false.
            FileOutputStream fos = new FileOutputStream(destFile);
            RandomAccessFile rof = new RandomAccessFile(filePathToCopy, "r");
            int bytesRead;
            byte[] buffer = new byte[8192];

            while ((bytesRead = rof.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.write(bytesToAppend, 0, bytesToAppend.length);
            rof.close();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean renameFile(String oldPath,String newPath){
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // Returns File.renameTo's result; nothing is copied when the rename fails.
        return oldFile.renameTo(newFile);
    }

    public static boolean saveBase64ToFile(String base64, String outFilePath) {
        ByteArrayInputStream byteArrayInputStream;
        // Null and malformed Base64 return false.
        if (base64 == null) { // 数据为空
            System.out.println(" 不行，oops！ ");
            return false;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            int len = bytes.length;
            for (int i = 0; i < len; ++i) {
                if (bytes[i] < 0) {// 调整异常数据
                    bytes[i] += 256;
                }
            }
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            // Any existing file at outFilePath is truncated; the decoded bytes are copied to it in
            // 1024-byte chunks.
            OutputStream fileOutputStream = new FileOutputStream(outFilePath);
            byte[] b = new byte[1024];
            int nRead;
            while ((nRead = byteArrayInputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, nRead);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean writeStringToFile(final String body,String path) {
        boolean flag = false;
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            // createFile with false deletes an existing file first, so the body replaces old
            // content; the writer uses the default charset. Close errors are ignored and do not
            // change the result.
            File file = FileUtil.createFile(path, false);
            fileOutputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.append(body);
            outputStreamWriter.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }
}
