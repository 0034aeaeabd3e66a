/*
 * Shows a bottom-anchored action menu for one track passed in the launching intent. init reads the
 * track, the flags and the playlist name from the intent extras, binds the menu entries and sends
 * every tap to onClick. onClick picks an action by view id: open the channel category, delete the
 * media, rename the favorite, show file info, play, or share. Delete and rename first ask for
 * confirmation in a dialog. The rename and remove-favorite writes run on new threads while the
 * activity finishes at once. showInfo reads the file's metadata and, if that fails, falls back to
 * a dialog built only from file attributes.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class MenuActivitymain_code extends Activity implements View.OnClickListener {

	private MyImageUtil mMyImageUtil;

	/**
	 * Playlist name from the launch intent, or null when the extra is absent; it is passed to the
	 * MySql rename and remove-favorite calls along with the track.
	 */
	private String mPlaylistName;

	private Track mTrack;
	/**
	 * These are filled with getBooleanExtra and a default of false, so they are never null once
	 * init has run, and unboxing them in conditions cannot fail.
	 */
	private Boolean mIsFavorite;
	private Boolean mIsFromPlayer;
	private Boolean mIsFromLastView;
	
	private TextView menuCategorie;
	private TextView menuDelete;
	private TextView menuInfo;
    private TextView menuEditFavorite;
    private TextView menuOpenVideo;
    private TextView menuShareLink;
    /**
     * Prefix of the remove-favorite confirmation message, read once in init; removeFavorite
     * appends the track name and " ?".
     */
    private String deleteBody;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Anchors the window to the bottom edge so the menu appears as a bottom sheet; this is set
		// before the layout is inflated.
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.activity_menu_main_code);
		
		// init has to run after setContentView, because each of its findViewById lookups needs the
		// inflated layout.
		init();
	}

	private void init() {
		mMyImageUtil = MyApp.getInstance().getMyImageUtil();

		final Intent intent = getIntent();
		
		deleteBody = getString(R.string.dialog_delete_from_favorite_body);
		// Precondition: EXTRA_TRACK must be present, since mTrack is dereferenced below with no
		// null check and a missing extra would throw during onCreate.
		mTrack = intent.getParcelableExtra("EXTRA_TRACK");
		mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
		mIsFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
		mIsFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
		mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

		menuEditFavorite = (TextView) findViewById(R.id.menuEditFavorite);
        menuOpenVideo = (TextView) findViewById(R.id.menuOpenVideo);
        menuShareLink = (TextView) findViewById(R.id.menuShareLink);
		menuCategorie = (TextView) findViewById(R.id.menuCategory);

		menuDelete = (TextView) findViewById(R.id.menuDelete);
		menuInfo = (TextView) findViewById(R.id.menuInfo);

		mTrack.getPath();
		
		menuShareLink.setText(R.string.share);
		if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
			menuEditFavorite.setVisibility(View.VISIBLE);
		} else {
			menuEditFavorite.setVisibility(View.VISIBLE);
		}
		// All six entries share this activity as their listener, and onClick tells them apart by
		// view id.
		menuCategorie.setOnClickListener(this);
		menuDelete.setOnClickListener(this);
		menuInfo.setOnClickListener(this);
		menuEditFavorite.setOnClickListener(this);
		menuShareLink.setOnClickListener(this);
		menuOpenVideo.setOnClickListener(this);

		// A GONE view gets no taps, so the category action can only run when the track has a
		// non-empty channel title to pass on.
		final String categoryName = mTrack.getChannelTitle();
		if (TextUtils.isEmpty(categoryName)) {
			menuCategorie.setVisibility(View.GONE);
		} else {
			menuCategorie.setVisibility(View.VISIBLE);
			menuCategorie.setText(categoryName);
		}
		// When the menu is opened from the player, the open-video entry is removed from the layout
		// and the other actions stay.
		if (mIsFromPlayer) {
			menuOpenVideo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuCategory:
			// Builds a small Track that describes the category: id and title are both the channel
			// title and type is "max". It is handed to CategoryActivity_code under the same
			// EXTRA_TRACK key, then finish removes the menu from the back stack.
			Track track = new Track();
			track.setId(mTrack.getChannelTitle());
			track.setTitle(mTrack.getChannelTitle());
			track.setType("max");
			startActivity(new Intent(MenuActivitymain_code.this, CategoryActivity_code.class).putExtra("EXTRA_TRACK", track));
			finish();
			break;

		case R.id.menuDelete:
			// The menu stays open here; it closes only if deleteMedia reports success.
			deleteMedia(mTrack.getName(), mTrack.getPath(), mTrack.getId());
			break;

			case R.id.menuEditFavorite:
				editFavorite(mTrack);
				break;
		case R.id.menuInfo:
			showInfo(mTrack.getName(), mTrack.getPath());
			break;

		case R.id.menuOpenVideo:
			// finish after starting playback, so pressing Back does not return to the menu.
			MyUtils.playVideo(this, mTrack, mIsFromLastView);
			finish();
			break;

		case R.id.menuShareLink:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("video/*");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mTrack.getPath()));
			if (MyUtils.isCanLaunchIntent(this, share)) {
				startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
			} else {
				Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 20 with RESULT_OK reacts: listeners are told through
		// ACTION_UPDATE_MAIN_FAVORITE to refresh, and the menu closes. Any other result is
		// ignored.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
			finish();
		}
	}

	/**
	 * Asks for confirmation, then runs MySql.removeFavorite on a new thread with the application
	 * context. The activity finishes at once without waiting for the write.
	 */
	private void removeFavorite(final Track track) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_delete_from_favorite_title);
		// For example, body "Remove " and name "Clip" give the message "Remove Clip ?".
		builder.setMessage(deleteBody + track.getName() + " ?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						MySql.removeFavorite(MenuActivitymain_code.this.getApplicationContext(), track, mPlaylistName);
					}
				}).start();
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
	 * Rename dialog, prefilled with the current title and with the cursor placed at its end.
	 */
	private void editFavorite(final Track track) {

		final LayoutInflater  inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.dialog_edit_video, null);
		final EditText inputTitle = (EditText) view.findViewById(R.id.titleEdit);

		// Any failure here, such as a null title throwing on length(), is swallowed and the field
		// simply starts empty.
		try {
			final String trackName = track.getTitle();
			inputTitle.setText(trackName);
			inputTitle.setSelection(trackName.length());
		} catch (Exception e) {}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rename);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The input is trimmed, so whitespace-only counts as empty. In that case only a
				// toast appears: the dialog closes on the button press, the menu stays open and
				// nothing is renamed.
				final String title = inputTitle.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(MenuActivitymain_code.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
				} else {
					// The rename is written off the UI thread with the application context, and
					// the activity finishes without waiting for the result.
					new Thread(new Runnable() {
						@Override
						public void run() {
							new Thread(new Runnable() {
								@Override
								public void run() {
									MySql.renameFavorite(MenuActivitymain_code.this.getApplicationContext(), track, mPlaylistName, title);
								}
							}).start();
						}
					}).start();
					finish();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setView(view);
		builder.show();
	}
	
	/**
	 * On confirmation, MySql.removeMedia runs synchronously on the UI thread with the id and path.
	 * True closes the menu; false or any exception shows the cannot-delete toast and leaves the
	 * menu open.
	 */
	protected void deleteMedia(final String filename, final String path, final String videoId) {
		final Activity ctx = this;

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// The title keeps a trailing space because it is reused as the message prefix, followed by
		// the name, " ?", a newline and the path.
		String title = getString(R.string.dialog_delete_from_media_title) + " ";
		builder.setTitle(title);
		builder.setMessage(title + filename + " ?\n" + path);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (MySql.removeMedia(ctx, videoId, path)) {
						finish();
					} else {
						Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(ctx, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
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
	 * Show Info about the video
	 */
	protected void showInfo(final String filename, String path) {
		// With a null or empty path the method returns silently and no dialog is shown.
		if (TextUtils.isEmpty(path))
			return;
		final StringBuilder builder = new StringBuilder();

		File videoFile = new File(path);
		// Computed before the try block so that both the full dialog and the fallback dialog can
		// list it.
		final String fullpath = videoFile.getAbsolutePath();

		// Declared outside the try block so that the finally block can release it in every
		// outcome.
		MediaMetadataRetriever mRetriever = null;
		try {
			mRetriever = new MediaMetadataRetriever();

			// The descriptor only has to stay open for setDataSource, so the stream is closed
			// right after, whether or not the call threw. A missing or unreadable file throws
			// here and jumps to the reduced dialog below.
			FileInputStream inputStream = new FileInputStream(videoFile);
			try {
				mRetriever.setDataSource(inputStream.getFD());
			} finally {
				inputStream.close();
			}
			
			// Width and height are added only when the retriever returns a value; for files
			// without those keys the lines are left out.
			final String vw = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			if (!TextUtils.isEmpty(vw)) {
				builder.append(MyUtils.getBoldString(this, R.string.video_width)).append(": ").append(vw).append("<br>");
			}
			final String vh = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (!TextUtils.isEmpty(vh)) {
				builder.append(MyUtils.getBoldString(this, R.string.video_height)).append(": ").append(vh).append("<br>");
			}
			try {
				// Duration comes back in milliseconds and is divided by 1000, e.g. 125000 gives
				// 125 seconds for secondsToString. A null value makes Integer.valueOf throw, which
				// is caught here, so only the duration line is skipped.
				final int duration = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
				builder.append(MyUtils.getBoldString(this, R.string.duration)).append(": ").append(MyUtils.secondsToString(duration/1000)).append("<br>");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				final String size = MyUtils.getFileSizeString(videoFile.length());
				builder.append(MyUtils.getBoldString(this, R.string.size)).append(": ").append(size).append("<br>");
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String reading = videoFile.canRead() ? getString(R.string.yes) : getString(R.string.no);
			builder.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(reading).append("<br>");
			final String writing = videoFile.canWrite() ? getString(R.string.yes) : getString(R.string.no);
			builder.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(writing).append("<br>");
			final String executing = videoFile.canExecute() ? getString(R.string.yes) : getString(R.string.no);
			builder.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(executing).append("<br>");

			final Date date = new Date(videoFile.lastModified());
			// The pattern gives the day, the abbreviated month, a four-digit year and the 24-hour
			// time in parentheses, using the default locale.
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
			builder.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(simpleDateFormat.format(date)).append("<br>"); 

			if (!TextUtils.isEmpty(fullpath)) {
				builder.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ").append(fullpath).append("<br>");
			}
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			// Appending "" means a null name shows as the text "null" instead of an empty title.
			ab.setTitle(filename + "");
			// Html.fromHtml renders the bold labels and turns each <br> into a line break.
			ab.setMessage(Html.fromHtml(builder.toString()));
			ab.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			ab.create().show();
		} catch (Exception e) {
			// The fallback is reached when anything in the try block throws, such as a missing
			// file or setDataSource failing. Lines appended before the failure, such as width or
			// height, stay in the builder and are shown as well.
			e.printStackTrace();

			try {
				final String size = MyUtils.getFileSizeString(videoFile.length());
				builder.append(MyUtils.getBoldString(this, R.string.size)).append(": ").append(size).append("<br>");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			final String reading = videoFile.canRead() ? getString(R.string.yes) : getString(R.string.no);
			builder.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(reading).append("<br>");
			final String writing = videoFile.canWrite() ? getString(R.string.yes) : getString(R.string.no);
			builder.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(writing).append("<br>");
			final String executing = videoFile.canExecute() ? getString(R.string.yes) : getString(R.string.no);
			builder.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(executing).append("<br>");

			final Date date = new Date(videoFile.lastModified());
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
			builder.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(simpleDateFormat.format(date)).append("<br>"); 

			if (!TextUtils.isEmpty(fullpath)) {
				builder.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ").append(fullpath).append("<br>");
			}
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(filename + "");
			ab.setMessage(Html.fromHtml(builder.toString()));
			ab.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Unlike the full dialog, closing this one also finishes the activity.
					finish();
				}
			});
			ab.create().show();
		} finally {
			// Runs on success and on failure; the retriever is null only if its constructor threw.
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
