/*
 * Checks the two per-video menus, the list row menu and the player's menu. It covers rename,
 * delete, folder, info, share and play, plus the toasts for a blank title, a file that cannot be
 * deleted and a share with no target app. It also checks that a rename changes only the saved row
 * of the playlist the menu came from. Each menu is launched with a Track built from Alpha's
 * media-store row. confirm drives the tap-then-OK dialog flow and waits for a rename's write.
 */
package hd.player2.acc3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import hd.player2.acc3.activity.CategoryActivity_code;
import hd.player2.acc3.activity.HomeActivity_code;
import hd.player2.acc3.activity.MenuActivity_code;
import hd.player2.acc3.activity.MenuActivitymain_code;
import hd.player2.acc3.db.MySql;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.player_video.VideoPlayerActivity_afvp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

    /**
     * The menu gets the file's Track under EXTRA_TRACK, the same way the lists pass it.
     */
    private Intent menuFor(Class<?> menu, File file) {
        return new Intent(app, menu).putExtra("EXTRA_TRACK", (Parcelable) track(file));
    }

    /** Taps a row of the open menu, then OK in the dialog it opens, with the text given if any. */
    private void confirm(Activity menu, int row, String text) throws Exception {
        // row is a view id; tapping it is expected to open a dialog.
        menu.findViewById(row).performClick();
        // The latest dialog is the one the tapped row just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.titleEdit)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A rename is written on a worker thread after the menu closes: wait for it.
        for (int i = 0; i < 100 && menu.isFinishing() && text != null && !text.trim().equals(mediaTitle(alpha)); i++) {
            Thread.sleep(20);
        }
        settle();
    }

    /**
     * The info rows open a dialog whose title is expected to be the video's title.
     */
    private String dialogTitle() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString();
    }

    /**
     * Takes the next started activity off Robolectric's queue and returns its class name.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowMenuButtonOpensTheRowsMenuWhoseRenameShowsInTheList() throws Exception {
        HomeActivity_code home = launch(HomeActivity_code.class, null);
        AbsListView list = home.findViewById(R.id.grid);
        // With the list newest first, child 1 is Alpha. getChildAt only works because launch has
        // already laid the rows out.
        list.getChildAt(1).findViewById(R.id.menuButton).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(alpha.getAbsolutePath(), ((Track) intent.getParcelableExtra("EXTRA_TRACK")).getPath());

        // The exact intent the row button sent is launched, so the menu gets the same Track.
        MenuActivitymain_code menu = launch(MenuActivitymain_code.class, intent);
        // The folder row shows the bucket name taken from the media store.
        assertEquals("Movies", ((TextView) menu.findViewById(R.id.menuCategory)).getText().toString());
        confirm(menu, R.id.menuEditFavorite, "Zulu");
        assertTrue(menu.isFinishing());
        assertEquals("Zulu", mediaTitle(alpha));
        // The renamed row keeps Alpha's place, since the default order goes by file time and not
        // by title.
        assertEquals(Arrays.asList("Bravo", "Zulu", "Charlie"), titles(list));
    }

    @Test
    public void rowMenuDeletesTheVideoFileAndItsRow() throws Exception {
        MenuActivitymain_code menu = launch(MenuActivitymain_code.class, menuFor(MenuActivitymain_code.class, alpha));
        confirm(menu, R.id.menuDelete, null);
        assertFalse(alpha.exists());
        assertNull(mediaTitle(alpha));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void rowMenuOpensTheFolderTheInfoTheShareAndThePlayer() throws Exception {
        Intent intent = menuFor(MenuActivitymain_code.class, alpha);
        MenuActivitymain_code menu = launch(MenuActivitymain_code.class, intent);
        // The folder row opens the category screen with a Track whose id is the bucket name, then
        // closes the menu.
        menu.findViewById(R.id.menuCategory).performClick();
        Intent folder = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity_code.class.getName(), folder.getComponent().getClassName());
        assertEquals("Movies", ((Track) folder.getParcelableExtra("EXTRA_TRACK")).getId());
        assertTrue(menu.isFinishing());

        // The previous row closed the menu, so it is launched again.
        menu = launch(MenuActivitymain_code.class, intent);
        menu.findViewById(R.id.menuInfo).performClick();
        assertEquals("Alpha", dialogTitle());

        // With no app taking ACTION_SEND a toast is shown. After installApp adds one, the share
        // goes through a chooser.
        menu.findViewById(R.id.menuShareLink).performClick();
        assertEquals(app.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        installApp(Intent.ACTION_SEND, "*/*");
        menu.findViewById(R.id.menuShareLink).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        menu.findViewById(R.id.menuOpenVideo).performClick();
        assertEquals(VideoPlayerActivity_afvp.class.getName(), nextStarted());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void playerMenuRowsEachActOnThePlayingVideo() throws Exception {
        // EXTRA_IS_FROM_PLAYER marks the menu as opened from the player; its rows have their own
        // view ids.
        Intent intent = menuFor(MenuActivity_code.class, alpha).putExtra("EXTRA_IS_FROM_PLAYER", true);
        MenuActivity_code menu = launch(MenuActivity_code.class, intent);
        menu.findViewById(R.id.lingallery).performClick();
        assertEquals(CategoryActivity_code.class.getName(), nextStarted());

        // Rows that close the menu are each followed by a fresh launch from the same intent.
        menu = launch(MenuActivity_code.class, intent);
        menu.findViewById(R.id.lininfo).performClick();
        assertEquals("Alpha", dialogTitle());
        installApp(Intent.ACTION_SEND, "*/*");
        menu.findViewById(R.id.linshare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        menu = launch(MenuActivity_code.class, intent);
        confirm(menu, R.id.linrename, "Yankee");
        assertEquals("Yankee", mediaTitle(alpha));

        menu = launch(MenuActivity_code.class, intent);
        confirm(menu, R.id.lindelete, null);
        assertFalse(alpha.exists());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void anEmptyRenameOnlyShowsAToast() throws Exception {
        MenuActivitymain_code menu = launch(MenuActivitymain_code.class, menuFor(MenuActivitymain_code.class, alpha));
        // A title of only spaces trims to empty, so the menu stays open and the media title is
        // unchanged.
        confirm(menu, R.id.menuEditFavorite, "   ");
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        assertEquals("Alpha", mediaTitle(alpha));
    }

    @Test
    public void aFileThatCannotBeDeletedStaysWithAToast() throws Exception {
        Track track = track(alpha);
        // The path now points at the Movies folder, which holds Alpha and Bravo. The test expects
        // the delete to fail there and leave the menu open.
        track.setPath(alpha.getParent());
        MenuActivitymain_code menu = launch(MenuActivitymain_code.class,
                new Intent(app, MenuActivitymain_code.class).putExtra("EXTRA_TRACK", (Parcelable) track));
        confirm(menu, R.id.menuDelete, null);
        assertEquals(app.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        assertEquals("Alpha", mediaTitle(alpha));
    }

    @Test
    public void aRenameChangesTheSavedRowOfItsListOnly() throws Exception {
        // Alpha is saved in two playlists, and the menu is opened from "Best" through
        // EXTRA_PLAYLIST_NAME.
        MySql.addTrack(app, track(alpha), "Watch later");
        MySql.addTrack(app, track(alpha), "Best");
        MenuActivitymain_code menu = launch(MenuActivitymain_code.class,
                menuFor(MenuActivitymain_code.class, alpha).putExtra("EXTRA_PLAYLIST_NAME", "Best"));
        confirm(menu, R.id.menuEditFavorite, "Kilo");
        // Reads the app's own database file straight from disk to see the saved rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hd_player.db").getPath(), null, 0);
        Cursor cursor = db.rawQuery("SELECT playlist, track_name FROM tracks ORDER BY playlist", null);
        cursor.moveToFirst();
        // Rows are ordered by playlist, so "Best" comes first and has the new name. "Watch later"
        // keeps the old one, while the media store's title changes for the file itself.
        assertEquals("Best Kilo", cursor.getString(0) + " " + cursor.getString(1));
        cursor.moveToNext();
        assertEquals("Watch later Alpha", cursor.getString(0) + " " + cursor.getString(1));
        cursor.close();
        assertEquals("Kilo", mediaTitle(alpha));
    }
}
