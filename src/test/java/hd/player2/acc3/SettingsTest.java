/*
 * Checks the settings screen. Each row changes its static setting in BaseActivity at once, and the
 * share and rate rows start activities. Leaving the screen, but not recreating it, restarts the
 * app at the splash screen with the task cleared. The test then reruns the application's onCreate
 * to show the saved choices are read back and the chosen grid layout is used.
 */
package hd.player2.acc3;

import android.content.Intent;
import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.GridView;
import android.widget.ListView;

import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.activity.HomeActivity_code;
import hd.player2.acc3.app.SettingsActivity;
import hd.player2.acc3.localAd.LVCG_Splash_Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private PreferenceFragment settings;

    /** Taps the row of the settings list at position. */
    private void tap(int position) {
        // android.R.id.list is the list view the preference fragment shows its rows in.
        ListView list = settings.getView().findViewById(android.R.id.list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void settingsApplyAtOnceAndRestartTheAppOnLeaving() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        // The fragment sits in the content view of the platform fragment manager, not the support
        // one.
        settings = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);

        ListPreference layout = (ListPreference) settings.findPreference("layout");
        assertEquals("List", layout.getSummary().toString());
        // Row 0 is the layout choice. Entry 2, "Grid of 3", sets sLayout to 2.
        tap(0);
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 2, 2);
        // The choice posts the dismiss to the dialog's window, which is never drawn here.
        choices.dismiss();
        settle();
        assertEquals(2, BaseActivity.sLayout);
        assertEquals("Grid of 3", layout.getSummary().toString());

        // Rows 1 to 4 are each tapped once. That turns sleep mode and portrait mode on and next
        // video and the built-in viewer off.
        for (int position = 1; position <= 4; position++) {
            tap(position);
        }
        assertTrue(BaseActivity.isSleepMode);
        assertTrue(BaseActivity.isPortraitMode);
        assertFalse(BaseActivity.isSwitchNextVideo);
        assertFalse(BaseActivity.isBUiltInVideoViewer);

        // Row 5 shares through a chooser, and row 6 opens the app's own store page.
        tap(5);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        tap(6);
        assertEquals("https://market.android.com/details?id=hd.player2.acc3",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Turning the screen is no leaving: the restart waits for it, and comes only once.
        controller.recreate();
        // A recreate is a configuration change, and nothing is started by it.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Destroying the screen counts as leaving it, and starts the splash screen with
        // FLAG_ACTIVITY_CLEAR_TASK.
        controller.pause().stop().destroy();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LVCG_Splash_Screen.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A second visit that changes nothing starts no restart.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The restarted app reads the saved settings, and its lists take the chosen layout.
        app.onCreate();
        assertEquals(2, BaseActivity.sLayout);
        assertTrue(BaseActivity.isSleepMode);
        assertFalse(BaseActivity.isBUiltInVideoViewer);
        BaseActivity.isPortraitMode = false;
        HomeActivity_code home = launch(HomeActivity_code.class, null);
        // Layout 2 is expected to give a grid with three columns.
        assertEquals(3, ((GridView) home.findViewById(R.id.grid)).getNumColumns());
    }
}
