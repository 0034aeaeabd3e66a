/*
 * Checks the home screen: the page it opens on, the toolbar title, the setup service it starts,
 * the drawer's four entries and where each leads, how that service loads saved favorites, how back
 * behaves with an open drawer, and the keep-screen-on flag. Each test launches a fresh home
 * activity through AppTest's launch, which also settles the looper. page() reads whatever fragment
 * is in the container at that moment, so the assertions follow the drawer picks.
 */
package hd.player2.acc3;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.activity.HomeActivity_code;
import hd.player2.acc3.app.SettingsActivity;
import hd.player2.acc3.db.MySql;
import hd.player2.acc3.fragment.MainCategories;
import hd.player2.acc3.fragment.MainSearch;
import hd.player2.acc3.fragment.MainVideos;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.service.SetupService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private HomeActivity_code home;

    /**
     * After a drawer pick the container holds a new fragment, so this must be read after settle to
     * see it.
     */
    private Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The drawer entry is clicked with its id equal to its position. settle lets the fragment
     * change and the page's loading finish before anything is asserted.
     */
    private void pick(int position) throws Exception {
        ListView entries = home.findViewById(R.id.fragment_drawer);
        entries.performItemClick(null, position, position);
        settle();
    }

    @Test
    public void homeShowsAllVideosAndTheDrawerLeadsToEachPage() throws Exception {
        home = launch(HomeActivity_code.class, null);
        Toolbar toolbar = home.findViewById(R.id.toolbar_actionbar);
        assertEquals("All Video", toolbar.getTitle().toString());
        assertTrue(page() instanceof MainVideos);
        // getNextStartedService takes the intent off Robolectric's queue, so this check uses up
        // the service start the home launch made.
        assertEquals(SetupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // The toolbar's navigation button has no id to look up, so every ImageButton child is
        // clicked; the drawer toggle is expected among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        // isDrawerOpen only becomes true once the open animation has run, which animate drives by
        // drawing frames.
        animate(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView entries = home.findViewById(R.id.fragment_drawer);
        // Entries 0 to 2 swap the page in the container. Entry 3 instead starts the settings
        // activity.
        assertEquals(4, entries.getCount());

        pick(1);
        assertTrue(page() instanceof MainCategories);
        assertEquals("Folder", toolbar.getTitle().toString());
        pick(2);
        assertTrue(page() instanceof MainSearch);
        assertEquals("Search", toolbar.getTitle().toString());
        // Shows the drawer can go back to the first page after visiting the others.
        pick(0);
        assertTrue(page() instanceof MainVideos);
        assertEquals("All Video", toolbar.getTitle().toString());
        pick(3);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServiceTheHomeScreenStartsLoadsTheSavedFavorites() throws Exception {
        // Alpha is saved in the playlist "Best" and Bravo only in the last-view list. Only the
        // first is expected to count as a favorite.
        Track favorite = track(alpha);
        Track seen = track(bravo);
        MySql.addTrack(app, favorite, "Best");
        MySql.addTrack(app, seen, MySql.LAST_VIEW);
        // "gone" is put straight into the in-memory map with no saved row; the test expects the
        // service's load to drop it.
        app.addToFavoriteMap("gone", "max");
        home = launch(HomeActivity_code.class, null);
        // Robolectric does not run started services on its own, so the intent the home screen
        // queued is used to build and start the service by hand.
        Robolectric.buildService(SetupService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The load finishes off the main thread, so the test polls up to 100 times at 20 ms, about
        // two seconds, for the favorite to appear.
        for (int i = 0; i < 100 && !app.isFavorite(favorite); i++) {
            Thread.sleep(20);
        }
        assertTrue(app.isFavorite(favorite));
        assertFalse(app.isFavorite(seen));
        assertFalse(app.isFavoriteChannel("gone"));
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() throws Exception {
        home = launch(HomeActivity_code.class, null);
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // The drawer is opened without animation, so the first back press meets a drawer that is
        // already open.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        animate(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void keepScreenOnHoldsOnTheHomeScreen() throws Exception {
        // The static flag is set before the launch so the activity already sees it when it sets up
        // its window.
        BaseActivity.isSleepMode = true;
        home = launch(HomeActivity_code.class, null);
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
