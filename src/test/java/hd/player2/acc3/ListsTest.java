/*
 * Checks the video lists. It covers the All Video page's default order and spinner sort orders,
 * and the Folder page's spinner of folders with all or one folder's videos. It also covers a
 * folder load that finishes after the page was left, the Search page's listing, suggestions and
 * results, and the standalone category screen. Titles are read from the grid through AppTest's
 * titles helper. The same spinner drives the sort order on one page and the folder choice on
 * another.
 */
package hd.player2.acc3;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import hd.player2.acc3.activity.CategoryActivity_code;
import hd.player2.acc3.activity.HomeActivity_code;
import hd.player2.acc3.localAd.LVCG_Ziontech_Const;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.player_video.VideoPlayerActivity_afvp;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTest {

    private HomeActivity_code home;

    /**
     * The pages share the grid id, so this returns the list of whichever page is showing.
     */
    private AbsListView list() {
        return home.findViewById(R.id.grid);
    }

    /**
     * Changing the selection triggers a reload; settle lets that query finish before the titles
     * are read.
     */
    private void select(int position) throws Exception {
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(position);
        settle();
    }

    @Test
    public void allVideosListNewestFirstAndEachSortOrderReordersThem() throws Exception {
        home = launch(HomeActivity_code.class, null);
        // By default the newest file comes first: Bravo at 3000 s, Alpha at 2000 s, Charlie at
        // 1000 s.
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(list()));
        // Position 1 gives oldest first, 2 gives titles A to Z, and 3 gives titles Z to A.
        select(1);
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo"), titles(list()));
        select(2);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles(list()));
        select(3);
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), titles(list()));
    }

    @Test
    public void folderPageListsTheFoldersAndAllOrOneFoldersVideos() throws Exception {
        home = launch(HomeActivity_code.class, null);
        home.onNavigationDrawerItemSelected(1);
        settle();
        Spinner spinner = home.findViewById(R.id.spinner);
        // The spinner holds "All" plus one entry per folder. The folders come in no fixed order,
        // so they are compared as a set.
        assertEquals(3, spinner.getCount());
        assertEquals("All", spinner.getItemAtPosition(0));
        assertEquals(new HashSet<>(Arrays.asList("Movies", "Clips")),
                new HashSet<>(Arrays.asList(spinner.getItemAtPosition(1), spinner.getItemAtPosition(2))));
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo", "Charlie")), new HashSet<>(titles(list())));

        // Picks whichever position holds Clips, the folder that holds only Charlie.
        select("Clips".equals(spinner.getItemAtPosition(1)) ? 1 : 2);
        assertEquals(Arrays.asList("Charlie"), titles(list()));

        // Leaving the folder page while its folders still load leaves the next page as it is.
        final List<Runnable> loads = new ArrayList<>();
        // Every AsyncTask run is captured here instead of run. This holds the folder page's load
        // back until the test has switched page.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable load) {
                loads.add(load);
            }
        });
        // The folder page's load is queued but does not run, and the All Video page replaces that
        // page.
        home.onNavigationDrawerItemSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        home.onNavigationDrawerItemSelected(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The loop goes by index, so any load queued while these run is run as well.
        for (int i = 0; i < loads.size(); i++) {
            loads.get(i).run();
        }
        settle();
        // The late folder result must not replace the All Video list that is showing.
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(list()));
    }

    @Test
    public void searchListsEveryVideoUntilATitleIsSearchedAndSuggestsWhileTyping() throws Exception {
        // No network is set for the search's interstitial.
        LVCG_Ziontech_Const.check_inter1_mode = "none";
        home = launch(HomeActivity_code.class, null);
        home.onNavigationDrawerItemSelected(2);
        settle();
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo", "Charlie")), new HashSet<>(titles(list())));

        SearchView search = home.findViewById(R.id.searchView);
        search.setQuery("rav", false);
        settle();
        // "rav" appears only in Bravo, so there is one suggestion.
        assertEquals(1, search.getSuggestionsAdapter().getCount());

        // Submitting runs the search. "ha" appears in Alpha and in Charlie but not in Bravo.
        search.setQuery("ha", true);
        settle();
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Charlie")), new HashSet<>(titles(list())));

        // Typing, then picking the one suggestion, lists that video.
        search.setQuery("rav", false);
        settle();
        // The search view's text box has no app id, so it is found by the platform's own id name.
        AutoCompleteTextView box = search.findViewById(search.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null));
        // Calls the box's item listener directly for suggestion 0, the only one "rav" gives.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
        assertEquals(Arrays.asList("Bravo"), titles(list()));

        list().performItemClick(null, 0, 0);
        // The mode is restored before the assertion, so it is back even if the assertion fails.
        LVCG_Ziontech_Const.check_inter1_mode = "admob";
        assertEquals(VideoPlayerActivity_afvp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryScreenListsOneFolderAndItsTitleImageGoesBack() throws Exception {
        // The category screen takes a Track whose id and title are the folder name. Id "Movies"
        // should select Alpha and Bravo.
        Track folder = new Track();
        folder.setId("Movies");
        folder.setTitle("Movies");
        CategoryActivity_code category = launch(CategoryActivity_code.class,
                new Intent(app, CategoryActivity_code.class).putExtra("EXTRA_TRACK", (Parcelable) folder));
        assertEquals("Movies", ((TextView) category.findViewById(R.id.title)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo")),
                new HashSet<>(titles((AbsListView) category.findViewById(R.id.grid))));
        // The title image works as a back button and finishes the screen.
        category.findViewById(R.id.titleImage).performClick();
        assertTrue(category.isFinishing());
    }
}
