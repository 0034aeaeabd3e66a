/*
 * Shared base for the app's fragments: it swaps pages in the host activity and turns a video
 * cursor into playback. playVideos reads MediaStore video rows, and playVideosDB reads rows that
 * use the app's own column names. Both either build a Track list for VideoPlayerActivity_afvp,
 * when BaseActivity.isBUiltInVideoViewer is set, or hand a single path to MyUtils.opeVideo. Both
 * record the chosen video through MyUtils.addToLastView only when fromgrid is true. getLayout maps
 * BaseActivity.sLayout to a list or grid layout for subclasses to inflate.
 */
package hd.player2.acc3.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import hd.player2.acc3.R;
import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.player_video.VideoPlayerActivity_afvp;
import hd.player2.acc3.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
	/**
	 * Simple name of the runtime class, so each subclass logs under its own name.
	 */
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Replaces the fragment in R.id.mainLayout without a back-stack entry, so Back does not return
	 * to the previous page; a null fragment is ignored.
	 */
	protected void changeSubPage(Fragment fragment) {
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainLayout, fragment).commit();
		}
	}

	protected void playVideos(Context context, Cursor cursor, int pos,
			boolean fromgrid) {
		// Read while the cursor is still on the tapped row, before the loop below moves it; the
		// external branch opens this path.
		String path = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.DATA));

		// The built-in player gets every row, not only the tapped one. The list keeps cursor
		// order, so index pos names the tapped row when pos is the cursor position.
		if (BaseActivity.isBUiltInVideoViewer) {
			List<Track> videos = new ArrayList<Track>();

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String bucketPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA));

					String id = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media._ID));

					String name = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.TITLE));

					String bucketId = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

					String bucketName = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

					long duration = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Video.Media.DURATION));

					long timestamp = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
					Track track = new Track();

					// WIDTH and HEIGHT are read only on API 16 and above; on older systems the
					// album id is left unset.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

						int width = cursor.getInt(cursor
								.getColumnIndex(MediaStore.Video.Media.WIDTH));
						int height = cursor
								.getInt(cursor
										.getColumnIndex(MediaStore.Video.Media.HEIGHT));

						// Width and height are packed into the album id as width_height; for
						// example, 1920 by 1080 gives 1920_1080.
						String dim = width + "_" + height;
						track.setAlbumId(dim);
					}
					// DURATION is in milliseconds, and integer division gives whole seconds, so
					// 90500 becomes 90 before formatting.
					track.setDuration(MyUtils
							.secondsToString(duration / 1000));
					track.setPublisgedAt(MyUtils.convertDateToString(timestamp));
					track.setId(id);
					track.setTitle(name);
					track.setChannelTitle(bucketName);
					track.setChannelId(bucketId);
					track.setPath(bucketPath);
					track.setType("max");

					videos.add(track);
				} while (cursor.moveToNext());
			}

			// The player is started before the recent-view entry is written, so a failure in that
			// step does not stop playback.
			startActivity(new Intent(context,
					VideoPlayerActivity_afvp.class).putParcelableArrayListExtra(
					"EXTRA_VIDEOS", (ArrayList<? extends Parcelable>) videos)
					.putExtra("EXTRA_POSITION", pos));

			// An out-of-range pos throws here and is only printed, so the video plays but is not
			// recorded.
			try {
				Track track = videos.get(pos);

				if (fromgrid) {
					MyUtils.addToLastView(context, track);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			// Only the current row becomes a Track, and it is used solely for the recent-view
			// record; the external viewer receives just the path.
			String bucketId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

			String bucketName = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

			String bucketPath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.DATA));

			String id = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media._ID));

			String name = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.TITLE));

			long duration = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Video.Media.DURATION));

			long timestamp = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

			Track track = new Track();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				int width = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.Media.WIDTH));
				int height = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.Media.HEIGHT));

				String dim = width + "_" + height;
				track.setAlbumId(dim);
			}

			track.setDuration(MyUtils.secondsToString(duration / 1000));
			track.setPublisgedAt(MyUtils.convertDateToString(timestamp));
			track.setId(id);
			track.setTitle(name);
			track.setChannelTitle(bucketName);
			track.setChannelId(bucketId);
			track.setPath(bucketPath);
			track.setType("max");

			if (fromgrid) {
				try {
					MyUtils.addToLastView(context, track);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			MyUtils.opeVideo(getActivity(), path);
		}
	}

	/**
	 * Takes the same two paths as playVideos, but for a cursor over the app's own table, whose
	 * columns are named track_id, stream, artwork and so on. Its duration is already a string and
	 * is stored as is.
	 */
	protected void playVideosDB(Context context, Cursor cursor, int pos,
			boolean fromgrid) {
		if (BaseActivity.isBUiltInVideoViewer) {
			List<Track> videos = new ArrayList<Track>();

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String publisgedAt = cursor.getString(cursor
							.getColumnIndex("publishedAt"));

					String trId = cursor
							.getString(cursor.getColumnIndex("track_id"));

					String trName = cursor.getString(cursor
							.getColumnIndex("track_name"));

					// The stream column supplies the playable path; the external branch opens this
					// value.
					String trPath = cursor.getString(cursor
							.getColumnIndex("stream"));

					String trType = cursor.getString(cursor
							.getColumnIndex("type"));

					String trArt = cursor.getString(cursor
							.getColumnIndex("artwork"));

					String duration = cursor.getString(cursor
							.getColumnIndex("track_duration"));

					String channerId = cursor.getString(cursor
							.getColumnIndex("channel_id"));

					String channelTitle = cursor.getString(cursor
							.getColumnIndex("channel_title"));

					Track track = new Track();
					track.setType("max");
					track.setId(trId);
					track.setVideo(true);
					track.setDuration(duration);
					track.setPath(trPath);
					track.setType(trType);
					track.setThumbnailURL(trArt);
					track.setTitle(trName);
					track.setChannelId(channerId);
					track.setChannelTitle(channelTitle);
					track.setPublisgedAt(publisgedAt);

					videos.add(track);
				} while (cursor.moveToNext());
			}

			startActivity(new Intent(context,
					VideoPlayerActivity_afvp.class).putParcelableArrayListExtra(
					"EXTRA_VIDEOS", (ArrayList<? extends Parcelable>) videos)
					.putExtra("EXTRA_POSITION", pos));

			try {
				Track track = videos.get(pos);

				if (fromgrid) {
					MyUtils.addToLastView(context, track);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			String publisgedAt = cursor.getString(cursor
					.getColumnIndex("publishedAt"));

			String trId = cursor.getString(cursor.getColumnIndex("track_id"));

			String trName = cursor
					.getString(cursor.getColumnIndex("track_name"));

			String trPath = cursor.getString(cursor.getColumnIndex("stream"));

			String trType = cursor.getString(cursor.getColumnIndex("type"));

			String trArt = cursor.getString(cursor.getColumnIndex("artwork"));

			String duration = cursor.getString(cursor
					.getColumnIndex("track_duration"));

			String channerId = cursor.getString(cursor
					.getColumnIndex("channel_id"));

			String channelTitle = cursor.getString(cursor
					.getColumnIndex("channel_title"));

			Track track = new Track();
			track.setType("max");
			track.setId(trId);
			track.setVideo(true);
			track.setDuration(duration);
			track.setPath(trPath);
			track.setType(trType);
			track.setThumbnailURL(trArt);
			track.setTitle(trName);
			track.setChannelId(channerId);
			track.setChannelTitle(channelTitle);
			track.setPublisgedAt(publisgedAt);

			if (fromgrid) {
				try {
					MyUtils.addToLastView(context, track);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The path comes from the stream column of the current row, read above.
			MyUtils.opeVideo(getActivity(), trPath);

		}

	}

	/**
	 * A null track is ignored; otherwise MyUtils.playVideo is called with its flag set to true.
	 */
	protected void playVideo(Track track) {
		if (track != null) {
			MyUtils.playVideo(getActivity(), track, true);
		}
	}

	/**
	 * Maps the saved layout choice to a resource: 0 gives fragment_list, 2 gives fragment_grid_3,
	 * and any value outside 0 to 3, such as 7, falls back to fragment_list.
	 */
	protected int getLayout() {
		int layout;
		switch (BaseActivity.sLayout) {
		case 0:
			layout = R.layout.fragment_list;
			break;
		case 1:
			layout = R.layout.fragment_grid_2;
			break;
		case 2:
			layout = R.layout.fragment_grid_3;
			break;
		case 3:
			layout = R.layout.fragment_grid_4;
			break;
		default:
			layout = R.layout.fragment_list;
			break;
		}
		return layout;
	}

	/**
	 * Like changeSubPage but targets R.id.container, again without a back-stack entry.
	 */
	protected void changePage(Fragment fragment)

	{
		if (fragment != null) {
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, fragment).commit();
		}
	}

	/**
	 * Adds the fragment on top in R.id.main and records the transaction on the back stack, so Back
	 * removes it while the page underneath stays in place.
	 */
	protected void addPage(Fragment fragment) {
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.addToBackStack(null).add(R.id.main, fragment).commit();
		}
	}

}
