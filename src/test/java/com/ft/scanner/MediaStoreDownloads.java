// Stand-in for Android's media provider (MediaStore, authority "media"), which Robolectric lacks:
// only its Downloads collection, as a device keeps it.
package com.ft.scanner;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A row inserted into MediaStore.Downloads is a file named by its DISPLAY_NAME in the public folder
 * its RELATIVE_PATH names (Download); its Uri opens that file.
 */
public class MediaStoreDownloads extends ContentProvider {
    /**
     * Maps each inserted row's Uri to its file; the map belongs to this provider instance, so rows
     * last only as long as the provider does.
     */
    private final Map<Uri, File> rows = new HashMap<>();

    /** Registers the provider for the running test, as the device has it. */
    public static void install() {
        // Registers under MediaStore's authority, so the app's ContentResolver calls on
        // MediaStore.Downloads reach this class; each test that needs it must call this.
        Robolectric.setupContentProvider(MediaStoreDownloads.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With no RELATIVE_PATH the Download folder is used; the folder is resolved as a public
        // directory, so AppDriver.deviceStorage decides where it lies.
        String folder = values.getAsString(MediaStore.Downloads.RELATIVE_PATH);
        File file = new File(Environment.getExternalStoragePublicDirectory(
                folder == null ? Environment.DIRECTORY_DOWNLOADS : folder), values.getAsString(MediaStore.Downloads.DISPLAY_NAME));
        try {
            file.getParentFile().mkdirs();
            // createNewFile leaves an existing file as it is, so a second insert with the same
            // name gets a new row for the same file.
            file.createNewFile();
        } catch (IOException e) {
            // If the file can't be created, null is returned, which is how a provider reports a
            // failed insert.
            return null;
        }
        // Ids follow the row count from 1, e.g. the third insert gets the collection Uri with /3
        // appended.
        Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
        rows.put(row, file);
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = rows.get(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns modes such as "w" or "rw" into open flags, so the caller reads or writes
        // the file itself.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries, types, deletes and updates keep nothing and return null or 0.
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
