package hd.player2.acc3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import hd.player2.acc3.R;
import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.db.MySql;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.player_video.VideoPlayerActivity_afvp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: formatting, preferences and starting playback.
 */
public class MyUtils {

    /**
     * The app's own preferences file (the default shared preferences are the "global" ones).
     */
    private static final String PREFS_NAME = "hd_player_prefs";

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private MyUtils() {
    }

    /**
     * 125 gives "2:05", 0 gives "0:00", an hour or more gives h:mm:ss (3725 gives "1:02:05").
     */
    public static String secondsToString(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * Readable size in steps of 1024: "512 B", "1.5 KB", "2.3 MB", "1.1 GB".
     */
    public static String getFileSizeString(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = 0;
        while (unit < SIZE_UNITS.length - 1
                && Math.round(value * 10) / 10.0 >= 1024) {
            value = value / 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, SIZE_UNITS[unit]);
    }

    /**
     * The string in bold markup, for Html.fromHtml.
     */
    public static String getBoldString(Context context, int resId) {
        return "<b>" + context.getString(resId) + "</b>";
    }

    /**
     * Formats a MediaStore DATE_ADDED value (seconds since the epoch) as e.g. "5 Mar 2021".
     */
    public static String convertDateToString(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * Whether some activity on the device can handle the intent.
     */
    public static boolean isCanLaunchIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getGlobalPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void putPrefInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static int getGlobalPrefInt(Context context, String key, int defValue) {
        return getGlobalPref(context).getInt(key, defValue);
    }

    public static void putGlobalPrefInt(Context context, String key, int value) {
        getGlobalPref(context).edit().putInt(key, value).apply();
    }

    /**
     * Opens the file in the device's video viewer, or shows a toast when none can take it.
     */
    public static void opeVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        if (isCanLaunchIntent(activity, intent)) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.cannot_open_video, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays one track, in the built-in player when it is enabled, otherwise in the device's
     * viewer. Unless the track comes from the last-viewed list it is recorded there.
     */
    public static void playVideo(Activity activity, Track track, boolean isFromLastView) {
        if (BaseActivity.isBUiltInVideoViewer) {
            ArrayList<Parcelable> videos = new ArrayList<Parcelable>();
            videos.add(track);
            activity.startActivity(new Intent(activity, VideoPlayerActivity_afvp.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
                    .putExtra("EXTRA_POSITION", 0));
        } else {
            opeVideo(activity, track.getPath());
        }
        if (!isFromLastView) {
            addToLastView(activity, track);
        }
    }

    public static void addToLastView(Context context, Track track) {
        MySql.addTrack(context, track, MySql.LAST_VIEW);
    }

    /**
     * Starts the app's launch activity again in a fresh task.
     */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
