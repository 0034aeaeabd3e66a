package hd.player2.acc3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.android.providers.media.MediaProvider;

import hd.player2.acc3.model.Track;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a device whose media store holds three videos in two folders, Movies/Alpha,
 * Movies/Bravo (newest) and Clips/Charlie (oldest), and helpers to let the app run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected MyApp app;
    protected File alpha, bravo, charlie;

    @Before
    public void setUpDevice() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        alpha = video("Movies/Alpha.mp4", 2000);
        bravo = video("Movies/Bravo.mkv", 3000);
        charlie = video("Clips/Charlie.mp4", 1000);
        // The tests' media-store rows come from these files, so the files and this property are in
        // place before the provider is registered on the next line.
        System.setProperty("videos.dir", folder.getRoot().getPath());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private File video(String path, long seconds) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        // Times are in milliseconds from the epoch, e.g. 3000 s gives 3,000,000 ms, making Bravo
        // newest and Charlie oldest, which the newest-first checks rely on.
        file.setLastModified(seconds * 1000);
        return file;
    }

    /** Lets the main looper and the app's background work run for a while. */
    protected void settle() throws Exception {
        // 20 rounds move the looper clock 2 s but take only about 100 ms of real time, which
        // background threads get through the short sleeps.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Draws the screen frame by frame for a second, so that its animations run to their end. */
    protected static void animate(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms cover about 960 ms.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) throws Exception {
        // setup() runs the activity through create, start, resume and visible before the app is
        // left to settle.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Installs an app whose activity takes the action on that type of data. */
    protected void installApp(String action, String type) throws Exception {
        // This component is never built. The shadow package manager only needs it registered so
        // that intents resolve to it.
        ComponentName component = new ComponentName("other.app", "other.app.Main");
        IntentFilter filter = new IntentFilter(action, type);
        // Implicit startActivity only matches filters that carry the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The titles a list shows, in order. */
    protected static List<String> titles(AbsListView list) {
        List<String> titles = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The items must be cursors, so this only works with cursor-backed adapters.
            Cursor cursor = (Cursor) adapter.getItem(i);
            titles.add(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }
        return titles;
    }

    private Cursor media(File file) {
        Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        return cursor.moveToFirst() ? cursor : null;
    }

    /** The media store's title of a video file, or null when it has no row. */
    protected String mediaTitle(File file) {
        Cursor cursor = media(file);
        return cursor == null ? null : cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
    }

    /** The track of a video file, as the lists make it from its media-store row. */
    protected Track track(File file) {
        // Throws a NullPointerException when the file has no media-store row, since media then
        // returns null.
        Cursor cursor = media(file);
        Track track = new Track();
        track.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
        track.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
        track.setChannelTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
        track.setPath(file.getAbsolutePath());
        // HomeTest's favorite map uses this same type string.
        track.setType("max");
        return track;
    }
}
