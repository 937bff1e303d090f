package app.core.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns Uris handed back by pickers into files the app can open by path.
 */
public class UriUtils {

    /**
     * A file:// Uri gives its own file. A content:// Uri is copied into the app's cache dir under
     * the name the provider reports, so the copy is replaced when the same name is picked again.
     * Returns null when the content can't be read.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        String name = queryColumn(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            // A provider with no display name gets the current time in milliseconds as its name,
            // so two such copies rarely share a file.
            name = System.currentTimeMillis() + "";
        }
        // getName keeps only the last segment of the reported name, so a name such as a/b.jpg
        // becomes b.jpg and the copy stays directly in the cache dir.
        File file = new File(context.getCacheDir(), new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            // FileOutputStream truncates any earlier copy of the same name before writing.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed on every path; a close failure is only logged and does not
            // change the result already returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A file:// Uri gives its path. A content:// Uri gives the path its provider reports in the
     * _data column, or else the path of a copy made by getFileFromUri. Returns null when neither
     * works.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryColumn(context.getContentResolver(), uri, MediaStore.MediaColumns.DATA);
        // A reported path is used only if the file is there, since a provider may report a path
        // that no longer exists or none at all.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        File file = getFileFromUri(uri, context);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * The first row's value of column, or null when the provider has no such column or no rows.
     */
    private static String queryColumn(ContentResolver resolver, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider's cursor lacks the column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
