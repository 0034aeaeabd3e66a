// Stand-in for the device's media store (the real Android media provider is not available under
// Robolectric): answers MediaStore.Video.Media.EXTERNAL_CONTENT_URI from an in-memory SQLite
// database filled by scanning the folder named by the system property "videos.dir". No decoder
// exists here, so duration, width and height are 0.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "video";
    private static final List<String> EXTENSIONS = Arrays.asList("mp4", "m4v", "mkv", "avi", "3gp",
            "webm", "mov", "flv", "wmv", "mpg", "mpeg", "ts");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so each provider instance starts empty.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DATA + " TEXT, "
                        + Media.TITLE + " TEXT, "
                        + Media.BUCKET_ID + " TEXT, "
                        + Media.BUCKET_DISPLAY_NAME + " TEXT, "
                        + Media.DURATION + " INTEGER, "
                        + Media.DATE_ADDED + " INTEGER, "
                        + Media.WIDTH + " INTEGER, "
                        + Media.HEIGHT + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        db = helper.getWritableDatabase();
        String dir = System.getProperty("videos.dir");
        if (dir != null) {
            addVideos(new File(dir));
        }
        return true;
    }

    /** Adds a row for each video file under dir, recursively. */
    private void addVideos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot < 0
                    || !EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                continue;
            }
            File parent = file.getAbsoluteFile().getParentFile();
            ContentValues values = new ContentValues();
            values.put(Media.DATA, file.getAbsolutePath());
            values.put(Media.TITLE, name.substring(0, dot));
            values.put(Media.BUCKET_ID, String.valueOf(parent.getAbsolutePath().hashCode()));
            values.put(Media.BUCKET_DISPLAY_NAME, parent.getName());
            values.put(Media.DURATION, 0);
            values.put(Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(Media.WIDTH, 0);
            values.put(Media.HEIGHT, 0);
            db.insert(TABLE, null, values);
        }
    }

    private static boolean isVideos(Uri uri) {
        return Media.EXTERNAL_CONTENT_URI.equals(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Only the external videos Uri is answered, and any other Uri gives null. The device's
        // media provider also serves images, audio and single rows by id.
        if (!isVideos(uri)) {
            return null;
        }
        Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri gets this directory type, even ones query refuses. The device's provider gives
        // item types for single rows.
        return "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored, and null is returned for every insert. The device's provider adds the
        // row and returns its Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isVideos(uri)) {
            return 0;
        }
        int count = db.delete(TABLE, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isVideos(uri)) {
            return 0;
        }
        int count = db.update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
