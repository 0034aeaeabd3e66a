/*
 * Lists MediaStore videos from one folder, matched by bucket display name, or all videos when the
 * name equals the localized all label that MainCategories puts first.
 */
package hd.player2.acc3.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import hd.player2.acc3.R;

public class MediaByCategory extends VideoMedia {

	private String mCategoryId;
	private String mAllString;

	public static MediaByCategory newInstance(String category) {

		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_ID", category);
		MediaByCategory fragment = new MediaByCategory();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The category is read before super.onCreate so that it is set before the base class runs.
		Bundle bundle = getArguments();
		mCategoryId = bundle.getString("EXTRA_ID");
		mAllString = getString(R.string.all);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {

		String selection = null;
		String[] selargs = null;

		if (!mAllString.equals(mCategoryId)) {
			selargs = new String[] { mCategoryId };
			// Matches by display name, so folders with the same name in different locations are
			// listed together.
			selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
		} else {
			selection = null;
			selargs = null;
		}

		// A null projection returns all columns, and a null sort order leaves ordering to the
		// provider.
		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection,
				selargs, null);
	}

}
