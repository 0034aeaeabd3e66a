package hd.player2.acc3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import hd.player2.acc3.MyApp;
import hd.player2.acc3.model.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database: saved tracks, each row in one named list ("playlist"). The last-viewed
 * list is LAST_VIEW; every other list is a favorite playlist. The callers run these methods on
 * background threads; they share one helper, and SQLiteDatabase serializes the access.
 */
public class MySql {

    /**
     * Name of the list of the videos played last.
     */
    public static final String LAST_VIEW = "last_view";

    private static final String DB_NAME = "hd_player.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "tracks";
    private static final String COL_ID = "_id";
    private static final String COL_TRACK_ID = "track_id";
    private static final String COL_TRACK_NAME = "track_name";
    private static final String COL_STREAM = "stream";
    private static final String COL_TYPE = "type";
    private static final String COL_ARTWORK = "artwork";
    private static final String COL_DURATION = "track_duration";
    private static final String COL_CHANNEL_ID = "channel_id";
    private static final String COL_CHANNEL_TITLE = "channel_title";
    private static final String COL_PUBLISHED_AT = "publishedAt";
    private static final String COL_PLAYLIST = "playlist";

    private static final String WHERE_TRACK_IN_LIST = COL_TRACK_ID + "=? AND " + COL_PLAYLIST + "=?";

    private static DbHelper sHelper;
    private static Context sHelperContext;

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_TRACK_ID + " TEXT, "
                    + COL_TRACK_NAME + " TEXT, "
                    + COL_STREAM + " TEXT, "
                    + COL_TYPE + " TEXT, "
                    + COL_ARTWORK + " TEXT, "
                    + COL_DURATION + " TEXT, "
                    + COL_CHANNEL_ID + " TEXT, "
                    + COL_CHANNEL_TITLE + " TEXT, "
                    + COL_PUBLISHED_AT + " TEXT, "
                    + COL_PLAYLIST + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    private MySql() {
    }

    /**
     * The one open database of the application. A new application instance (as each Robolectric
     * test has) gets a helper of its own, so no rows leak from an earlier one.
     */
    private static synchronized SQLiteDatabase getDb(Context context) {
        Context appContext = context.getApplicationContext();
        if (sHelper == null || sHelperContext != appContext) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new DbHelper(appContext);
            sHelperContext = appContext;
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Saves the track in the list, replacing the row it already had there, so a list holds a
     * track once.
     */
    public static void addTrack(Context context, Track track, String playlistName) {
        ContentValues values = new ContentValues();
        values.put(COL_TRACK_ID, track.getId());
        values.put(COL_TRACK_NAME, track.getTitle());
        values.put(COL_STREAM, track.getPath());
        values.put(COL_TYPE, track.getType());
        values.put(COL_ARTWORK, track.getThumbnailURL());
        values.put(COL_DURATION, track.getDuration());
        values.put(COL_CHANNEL_ID, track.getChannelId());
        values.put(COL_CHANNEL_TITLE, track.getChannelTitle());
        values.put(COL_PUBLISHED_AT, track.getPublisgedAt());
        values.put(COL_PLAYLIST, playlistName);

        SQLiteDatabase db = getDb(context);
        db.beginTransaction();
        try {
            db.delete(TABLE, WHERE_TRACK_IN_LIST, new String[]{track.getId(), playlistName});
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every saved track of the favorite playlists (every list but LAST_VIEW), oldest first.
     */
    public static List<Track> getFavorites(Context context) {
        List<Track> tracks = new ArrayList<Track>();
        Cursor cursor = getDb(context).query(TABLE, null, COL_PLAYLIST + "<>?",
                new String[]{LAST_VIEW}, null, null, COL_ID);
        try {
            while (cursor.moveToNext()) {
                Track track = new Track();
                track.setId(cursor.getString(cursor.getColumnIndexOrThrow(COL_TRACK_ID)));
                track.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TRACK_NAME)));
                track.setPath(cursor.getString(cursor.getColumnIndexOrThrow(COL_STREAM)));
                track.setType(cursor.getString(cursor.getColumnIndexOrThrow(COL_TYPE)));
                track.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow(COL_ARTWORK)));
                track.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(COL_DURATION)));
                track.setChannelId(cursor.getString(cursor.getColumnIndexOrThrow(COL_CHANNEL_ID)));
                track.setChannelTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_CHANNEL_TITLE)));
                track.setPublisgedAt(cursor.getString(cursor.getColumnIndexOrThrow(COL_PUBLISHED_AT)));
                track.setVideo(true);
                tracks.add(track);
            }
        } finally {
            cursor.close();
        }
        return tracks;
    }

    /**
     * Deletes the track's row of the list and drops the track from the favorite map. With no
     * list name no saved row is touched.
     */
    public static void removeFavorite(Context context, Track track, String playlistName) {
        if (playlistName != null) {
            getDb(context).delete(TABLE, WHERE_TRACK_IN_LIST, new String[]{track.getId(), playlistName});
        }
        MyApp.getInstance().removeFromFavoriteMap(track);
    }

    /**
     * Writes the new title to the track's row of the list (none when playlistName is null) and to
     * its media-store row, so every list shows the new name.
     */
    public static void renameFavorite(Context context, Track track, String playlistName, String title) {
        if (playlistName != null) {
            ContentValues values = new ContentValues();
            values.put(COL_TRACK_NAME, title);
            getDb(context).update(TABLE, values, WHERE_TRACK_IN_LIST,
                    new String[]{track.getId(), playlistName});
        }
        ContentValues mediaValues = new ContentValues();
        mediaValues.put(MediaStore.Video.Media.TITLE, title);
        context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaValues,
                MediaStore.Video.Media._ID + "=?", new String[]{track.getId()});
    }

    /**
     * Deletes the video file. Once the file is gone its media-store row, its saved rows in every
     * list and its favorite map entry go too, and true is returned. If the file is still there
     * nothing else changes and false is returned.
     */
    public static boolean removeMedia(Context context, String id, String path) {
        File file = new File(path);
        file.delete();
        if (file.exists()) {
            return false;
        }
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media._ID + "=?", new String[]{id});
        getDb(context).delete(TABLE, COL_TRACK_ID + "=?", new String[]{id});
        MyApp.getInstance().removeFromFavoriteMap(id);
        return true;
    }
}
