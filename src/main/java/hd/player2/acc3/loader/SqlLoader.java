package hd.player2.acc3.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loaders that read the device's media store off the main thread.
 */
public class SqlLoader {

    private SqlLoader() {
    }

    /**
     * Loads the names of the folders that hold videos. The caller starts it with forceLoad().
     */
    public static Loader<HashSet<String>> initVideosAlbums(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public HashSet<String> loadInBackground() {
                HashSet<String> albums = new HashSet<String>();
                Cursor cursor = getContext().getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                        null, null, null);
                try {
                    int column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    while (cursor.moveToNext()) {
                        albums.add(cursor.getString(column));
                    }
                } finally {
                    cursor.close();
                }
                return albums;
            }
        };
    }
}
