/*
 * Checks how a video gets played. Tapping a row starts the built-in player with the whole list and
 * the tapped position. With that viewer off, it starts a device viewer through ACTION_VIEW, or
 * shows a toast when no app can view video. Each play is expected to save the title in the
 * last_view playlist, which lastViewed reads from the database. The player tests drive the
 * VideoView through its shadow: volume set on prepare, the next video on completion, closing, and
 * the menu button.
 */
package hd.player2.acc3;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.activity.HomeActivity_code;
import hd.player2.acc3.activity.MenuActivity_code;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.player_video.VideoPlayerActivity_afvp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTest {

    /** Taps the row at position of the All Video page. */
    private void tapRow(int position) throws Exception {
        HomeActivity_code home = launch(HomeActivity_code.class, null);
        AbsListView list = home.findViewById(R.id.grid);
        list.performItemClick(null, position, 0);
        settle();
    }

    /**
     * Returns the title in the first last_view row, or null when there is none.
     */
    private String lastViewed() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hd_player.db").getPath(), null, 0);
        Cursor cursor = db.rawQuery("SELECT track_name FROM tracks WHERE playlist = ?", new String[]{"last_view"});
        String title = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return title;
    }

    /**
     * A two-video queue, Alpha then Bravo, starting at position 0.
     */
    private VideoPlayerActivity_afvp player() throws Exception {
        ArrayList<Track> videos = new ArrayList<>();
        videos.add(track(alpha));
        videos.add(track(bravo));
        return launch(VideoPlayerActivity_afvp.class, new Intent(app, VideoPlayerActivity_afvp.class)
                .putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 0));
    }

    @Test
    public void tappingARowPlaysItInTheBuiltInPlayerAndRecordsTheLastView() throws Exception {
        tapRow(1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_afvp.class.getName(), intent.getComponent().getClassName());
        // The player gets the tapped position and the whole three-video list, so it can move on
        // from there.
        assertEquals(1, intent.getIntExtra("EXTRA_POSITION", -1));
        ArrayList<Track> videos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(3, videos.size());
        assertEquals(alpha.getAbsolutePath(), videos.get(1).getPath());
        assertEquals("Alpha", lastViewed());
    }

    @Test
    public void withTheBuiltInViewerOffTheDevicesViewerPlaysItOrAToastSaysNoneCan() throws Exception {
        // The static flag turns the built-in player off. No app handles video yet, so nothing
        // starts and a toast shows instead.
        BaseActivity.isBUiltInVideoViewer = false;
        tapRow(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.cannot_open_video), ShadowToast.getTextOfLatestToast());

        // After a viewer is installed, row 0 sends Bravo's file Uri in an ACTION_VIEW intent.
        installApp(Intent.ACTION_VIEW, "video/*");
        tapRow(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(bravo), intent.getData());
        assertEquals("Bravo", lastViewed());
    }

    @Test
    public void playerPlaysTheNextVideoAtTheEndThenClosesAtItsVolume() throws Exception {
        // A saved volume of 40 is expected to become 0.4 on the media player, that is 40 / 100.
        app.setPlayerVolumVideo(40);
        VideoPlayerActivity_afvp player = player();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(alpha.getAbsolutePath(), video.getVideoPath());
        assertEquals("Alpha", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Robolectric never prepares the video itself. The listener is called by hand with a new
        // MediaPlayer so the volume the player sets on it can be read.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(0.4f, shadowOf(mediaPlayer).getLeftVolume(), 0.001f);

        // The first completion moves on to Bravo. The second comes at the last item and finishes
        // the player.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(bravo.getAbsolutePath(), video.getVideoPath());
        assertEquals("Bravo", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        assertFalse(player.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void withNextVideoOffThePlayerClosesAtTheEnd() throws Exception {
        // The static flag turns next-video off, so the first completion already finishes the
        // player.
        BaseActivity.isSwitchNextVideo = false;
        VideoPlayerActivity_afvp player = player();
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerMenuButtonOpensTheMenuForThePlayingVideo() throws Exception {
        // The menu should open with the player flag and the Track now playing, Alpha at position
        // 0.
        player().findViewById(R.id.menuButton).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuActivity_code.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false));
        assertEquals(alpha.getAbsolutePath(), ((Track) intent.getParcelableExtra("EXTRA_TRACK")).getPath());
    }
}
