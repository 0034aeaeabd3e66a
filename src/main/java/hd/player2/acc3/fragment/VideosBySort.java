/*
 * Lists every media-store video through a CursorLoader with no projection or filter, ordered by
 * the ORDERS entry at the index given to newInstance. The index is kept in the fragment's
 * arguments, which the framework restores when it recreates the fragment.
 */
package hd.player2.acc3.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * All videos of the media store, in the order that the sort index picks. The indexes follow
 * R.array.entries_sort.
 */
public class VideosBySort extends VideoMedia {

	/**
	 * Index 0 uses the inherited value sort. An index above 3 makes getCursorLoader throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] ORDERS = { sort,
			MediaStore.Video.Media.DATE_ADDED + " ASC",
			MediaStore.Video.Media.TITLE + " COLLATE NOCASE ASC",
			MediaStore.Video.Media.TITLE + " COLLATE NOCASE DESC" };

	private int mSort;

	public static VideosBySort newInstance(int sort) {

		Bundle bundle = new Bundle();
		bundle.putInt("EXTRA_SORT", sort);
		VideosBySort fragment = new VideosBySort();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A missing key gives 0, the first order.
		mSort = getArguments().getInt("EXTRA_SORT");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {

		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				ORDERS[mSort]);
	}

}
