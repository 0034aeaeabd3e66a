/*
 * Shows a menu for one video track received through the launching intent, offering five actions:
 * open the channel's category list, show file details, share the file, rename the track in a
 * playlist, and delete the media. init reads the track and playlist name once into fields that
 * every click handler then reads. Each handler either starts another activity and finishes, or
 * opens a dialog whose confirm button does the work. Playlist edits run MySql calls on background
 * threads and finish without waiting for them, while media deletion calls MySql on the UI thread
 * and closes only when it reports success.
 */
package hd.player2.acc3.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import hd.player2.acc3.MyApp;
import hd.player2.acc3.R;
import hd.player2.acc3.db.MySql;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.utils.MyImageUtil;
import hd.player2.acc3.utils.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each row in the layout acts as a menu item. All state comes from the launching intent, so the
 * caller must supply EXTRA_TRACK.
 */
public class MenuActivity_code extends Activity {

    /**
     * These are the five clickable rows. init binds each one to exactly one action.
     */
    LinearLayout lingallery, lininfo, linshare, linrename, lindelete;

    /**
     * Parcelled track from EXTRA_TRACK. Every row handler reads it, so it must be set before any
     * listener can fire.
     */
    private Track nTrack;
    /**
     * Localized prefix for the removeFavorite prompt. The track name and " ?" are appended to it.
     */
    private String deleteBody;
    /**
     * The three flags default to false when the caller omits their extras.
     */
    private Boolean mIsFavorite;
    private Boolean mIsFromPlayer;
    private Boolean mIsFromLastView;
    /**
     * Null when EXTRA_PLAYLIST_NAME is absent. It is passed as-is to MySql.removeFavorite and
     * MySql.renameFavorite alongside the track.
     */
    private String mPlaylistName;
    private MyImageUtil mMyImageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_code);

        // Must run after setContentView, because init looks up the rows with findViewById, which
        // needs the inflated layout.
        init();


    }



    private void init() {
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        Intent intent = getIntent();

        deleteBody = getString(R.string.dialog_delete_from_favorite_body);

        // Every later handler dereferences this track, so a launch without EXTRA_TRACK fails with
        // a NullPointerException a few lines below, before any listener is attached.
        nTrack = intent.getParcelableExtra("EXTRA_TRACK");
        mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        mIsFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        mIsFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        // The casts require these ids to be LinearLayouts in activity_menu_code, otherwise a
        // ClassCastException is thrown here.
        lingallery = (LinearLayout) findViewById(R.id.lingallery);
        lininfo = (LinearLayout) findViewById(R.id.lininfo);
        linshare = (LinearLayout) findViewById(R.id.linshare);
        linrename = (LinearLayout) findViewById(R.id.linrename);
        lindelete = (LinearLayout) findViewById(R.id.lindelete);

        nTrack.getPath();

        lingallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity activity = MenuActivity_code.this;
                // Builds a fresh Track rather than forwarding nTrack. Both its id and title are
                // the channel title, so a channel titled "News" gives id "News" and title "News",
                // with type "max". It travels under the same EXTRA_TRACK key that this activity
                // itself reads.
                Track tvTrack = new Track();
                tvTrack.setId(nTrack.getChannelTitle());
                tvTrack.setTitle(nTrack.getChannelTitle());
                tvTrack.setType("max");
                Intent intent = new Intent(activity, CategoryActivity_code.class).putExtra("EXTRA_TRACK", tvTrack);
                startActivity(intent);

                // Finishing removes the menu from the back stack, so Back from the category screen
                // returns to whatever opened the menu.
                finish();


            }
        });



        lininfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // showInfo returns without showing anything when the path is empty or null, and
                // the menu stays open.
                showInfo(nTrack.getName(), nTrack.getPath());
            }
        });


        linshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + nTrack.getPath()));

                // The chooser is started only if some app can handle the send intent; otherwise a
                // short toast explains the failure.
                if (MyUtils.isCanLaunchIntent(MenuActivity_code.this, shareIntent)) {
                    startActivity(Intent.createChooser(shareIntent,
                            getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(MenuActivity_code.this, R.string.cannot_share,
                            Toast.LENGTH_SHORT).show();
                }

                // Runs in both branches. The menu closes whether or not a share target existed,
                // and the chooser then appears over the caller.
                finish();

            }
        });

        linrename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the rename dialog. The menu stays open until OK with a non-empty title.
                editFavorite(nTrack);
            }
        });


        lindelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The name and path only feed the confirmation text. The id and path are what
                // MySql.removeMedia receives.
                deleteMedia(nTrack.getName(),nTrack.getPath(),nTrack.getId());

            }
        });






    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 20 is handled. On RESULT_OK the "ACTION_UPDATE_MAIN_FAVORITE"
        // broadcast lets listeners refresh, and then the menu closes. Any other code or result
        // leaves the menu open.
        switch (requestCode) {
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    finish();
                }
                break;
        }
    }


    /**
     * Asks for confirmation before removing the track from mPlaylistName. With a name like "Clip",
     * the message is deleteBody + "Clip ?".
     */
    private void removeFavorite(final Track track) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity_code.this);
        builder.setTitle(R.string.dialog_delete_from_favorite_title);
        builder.setMessage(deleteBody + track.getName() + " ?");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the application context because this thread can outlive the
                        // activity, which finishes right after starting it.
                        MySql.removeFavorite(getApplicationContext(), track, mPlaylistName);
                    }
                }).start();


                // Finishes immediately, so callers learn nothing about whether the removal
                // succeeded.
                finish();

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }



    /**
     * Prefills the rename field with the current title and places the cursor at its end.
     */
    private void editFavorite(final Track track) {
        View editLayout = LayoutInflater.from(MenuActivity_code.this).inflate(R.layout.dialog_edit_video, null);
        final EditText inputTitle = (EditText) editLayout.findViewById(R.id.titleEdit);
        // A null title makes title.length() throw. The catch leaves the field empty instead of
        // crashing the menu.
        try {
            String title = track.getTitle();
            inputTitle.setText(title);
            inputTitle.setSelection(title.length());
        } catch (Exception ignored) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity_code.this);
        builder.setTitle(R.string.rename);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The input is trimmed, so "  Trip " is stored as "Trip". Whitespace-only input
                // becomes "", which shows the toast and returns. The dialog still closes on OK,
                // but the menu stays open.
                final String newTitle = inputTitle.getText().toString().trim();
                if (TextUtils.isEmpty(newTitle)) {
                    Toast.makeText(MenuActivity_code.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The rename runs off the UI thread, and the activity finishes without waiting for
                // it to complete.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MySql.renameFavorite(getApplicationContext(), track, mPlaylistName, newTitle);
                            }
                        }).start();
                    }
                }).start();


                finish();


            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The inflated layout becomes the dialog body, so the EditText captured above is the one
        // the OK handler reads.
        builder.setView(editLayout);
        builder.show();
    }

    /**
     * The localized title plus a trailing space serves as both the dialog title and the message
     * prefix. For "a.mp4" at "/sdcard/a.mp4", the message is title + "a.mp4 ?\n/sdcard/a.mp4".
     */
    protected void deleteMedia(final String name, final String path, final String id) {

        final Activity context = MenuActivity_code.this;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = getString(R.string.dialog_delete_from_media_title) + " ";
        builder.setTitle(title);
        builder.setMessage(title + name + " ?\n" + path);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {


                    // Runs synchronously on the UI thread and returns a boolean. True closes the
                    // menu. False or any thrown exception shows the same toast and keeps the menu
                    // open.
                    if (MySql.removeMedia(context, id, path)) {



                        finish();
                    } else {
                        Toast.makeText(context, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }



    /**
     * Builds an HTML message line by line: a bold label from MyUtils.getBoldString, ": ", the
     * value and "<br>", rendered through Html.fromHtml. If metadata reading succeeds, the dialog's
     * Close button also finishes the activity. If anything in the try block throws first, a
     * file-only dialog is shown instead.
     */
    protected void showInfo(String name, String path) {
        if (TextUtils.isEmpty(path)) return;
        StringBuilder sb = new StringBuilder();
        String fullPath;
        String title = name;
        File file = new File(path);
        // getAbsolutePath resolves a relative path against the process working directory, so
        // fullPath is never empty for a non-empty path.
        fullPath = file.getAbsolutePath();
        MediaMetadataRetriever mRetriever = null;
        try {


            mRetriever = new MediaMetadataRetriever();
            // The retriever reads through the stream's file descriptor. The stream is closed in
            // the finally block once setDataSource returns or throws. A missing or unreadable file
            // throws here and drops straight to the fallback.
            FileInputStream stream = new FileInputStream(file);
            try {
                mRetriever.setDataSource(stream.getFD());
            } finally {
                stream.close();
            }
            // The width and height lines are added only when the retriever returns a non-empty
            // value.
            String param = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(param)) {
                sb.append(MyUtils.getBoldString(this, R.string.video_width));
                sb.append(": ");
                sb.append(param);
                sb.append("<br>");
            }
            param = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(param)) {
                sb.append(MyUtils.getBoldString(this, R.string.video_height));
                sb.append(": ");
                sb.append(param);
                sb.append("<br>");
            }
            try {
                // The duration arrives as milliseconds in a string. "125000" becomes 125 seconds
                // before formatting. A null or non-numeric value throws NumberFormatException,
                // which is caught, so the line is skipped without aborting the dialog.
                int duration = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                sb.append(MyUtils.getBoldString(this, R.string.duration));
                sb.append(": ");
                sb.append(MyUtils.secondsToString(duration / 1000));
                sb.append("<br>");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // For a file that does not exist, File.length() returns 0.
                String size = MyUtils.getFileSizeString(file.length());
                sb.append(MyUtils.getBoldString(this, R.string.size));
                sb.append(": ");
                sb.append(size);
                sb.append("<br>");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String canReadString;
            if (file.canRead()) {
                canReadString = getString(R.string.yes);
            } else {
                canReadString = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_read));
            sb.append(": ");
            sb.append(canReadString);
            sb.append("<br>");

            String canWriteString;
            if (file.canWrite()) {
                canWriteString = getString(R.string.yes);
            } else {
                canWriteString = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_write));
            sb.append(": ");
            sb.append(canWriteString);
            sb.append("<br>");

            String canExecuteString;
            if (file.canExecute()) {
                canExecuteString = getString(R.string.yes);
            } else {
                canExecuteString = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_execute));
            sb.append(": ");
            sb.append(canExecuteString);
            sb.append("<br>");


            // For a file that does not exist, lastModified() returns 0, which formats as the
            // epoch.
            Date lastModDate = new Date(file.lastModified());

            // The pattern gives the day, abbreviated month, four-digit year, and 24-hour time in
            // parentheses, using the device locale's month names.
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
            sb.append(MyUtils.getBoldString(this, R.string.modified));
            sb.append(": ");
            sb.append(formatter.format(lastModDate));
            sb.append("<br>");

            if (!TextUtils.isEmpty(fullPath)) {
                sb.append(MyUtils.getBoldString(this, R.string.fullPath));
                sb.append(": ");
                sb.append(fullPath);
                sb.append("<br>");
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity_code.this);
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setTitle.
            builder.setTitle(title + "");
            builder.setMessage(Html.fromHtml(sb.toString()));
            builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            builder.create().show();


        } catch (Exception e) {
            // sb is not reset, so any width, height or other lines appended before the failure
            // stay at the top of the fallback message.
            e.printStackTrace();

            // Metadata could not be read: show only the basic file info
            try {
                // The fallback repeats the file-only lines from the success path. These need no
                // retriever, so they can still be shown.
                String size = MyUtils.getFileSizeString(file.length());
                sb.append(MyUtils.getBoldString(this, R.string.size));
                sb.append(": ");
                sb.append(size);
                sb.append("<br>");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            String canReadString;
            if (file.canRead()) {
                canReadString = getString(R.string.yes);
            } else {
                canReadString = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_read));
            sb.append(": ");
            sb.append(canReadString);
            sb.append("<br>");

            String canWriteString;
            if (file.canWrite()) {
                canWriteString = getString(R.string.yes);
            } else {
                canWriteString = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_write));
            sb.append(": ");
            sb.append(canWriteString);
            sb.append("<br>");

            String canExecuteString;
            if (file.canExecute()) {
                canExecuteString = getString(R.string.yes);
            } else {
                canExecuteString = getString(R.string.no);
            }
            sb.append(MyUtils.getBoldString(this, R.string.can_execute));
            sb.append(": ");
            sb.append(canExecuteString);
            sb.append("<br>");

            Date lastModDate = new Date(file.lastModified());

            SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
            sb.append(MyUtils.getBoldString(this, R.string.modified));
            sb.append(": ");
            sb.append(formatter.format(lastModDate));
            sb.append("<br>");

            if (!TextUtils.isEmpty(fullPath)) {
                sb.append(MyUtils.getBoldString(this, R.string.fullPath));
                sb.append(": ");
                sb.append(fullPath);
                sb.append("<br>");
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity_code.this);
            builder.setTitle(title + "");
            builder.setMessage(Html.fromHtml(sb.toString()));
            // Unlike the success dialog, closing this one only dismisses it, so the menu remains
            // open.
            builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        } finally {
            // Releases the retriever on every path once the dialog is built. It is null only if
            // the MediaMetadataRetriever constructor itself threw.
            if (mRetriever != null) {
                try {
                    mRetriever.release();
                    Log.i("mRetriever", "mRetriever release()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("mRetriever", "mRetriever is null");
            }
        }
    }






}
