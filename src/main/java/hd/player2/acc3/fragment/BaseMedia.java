/*
 * Base for pages that show a media cursor through a SimpleCursorAdapter: the loader callbacks pass
 * creation to the subclass's getCursorLoader and hand each finished cursor to the adapter.
 */
package hd.player2.acc3.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseMedia extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	protected static final String sort = MediaStore.Video.Media.DATE_ADDED
			+ " DESC";

	/**
	 * Static and shared by every subclass that does not declare its own, as SearchMedia does.
	 */
	protected static int LOADER_ID = 3242234;
	protected SimpleCursorAdapter adapter;

	protected AbsListView grid;

	protected String id;

	protected final String TAG = getClass().getSimpleName();

	protected int currentPosition;

	protected Class<?> clz = getClass();

	protected boolean isFirstCall = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

		return getCursorLoader(loaderId, args);
	}

	protected abstract Loader<Cursor> getCursorLoader(int loaderId, Bundle args);

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {

		if (adapter != null && c != null) {

			// swapCursor does not close the old cursor; the loader that produced it keeps
			// ownership.
			adapter.swapCursor(c);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		if (adapter != null) {

			// Drops the adapter's reference before the loader releases its cursor, so the list
			// never reads a closed one.
			adapter.swapCursor(null);
		}

	}

}
