/*
 * Shows a spinner of video folder names and opens a MediaByCategory page for the chosen one.
 * onCreateView starts an activity-level loader from SqlLoader.initVideosAlbums. When that loader
 * delivers the set of names, initSpinner builds the entries with the localized all label first.
 * Each selection replaces the sub page and saves its index in preferences.
 */
package hd.player2.acc3.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import hd.player2.acc3.R;
import hd.player2.acc3.adapter.SpinnerAdapter;
import hd.player2.acc3.loader.SqlLoader;
import hd.player2.acc3.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainCategories extends BaseFragment {

	private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";
	/**
	 * Loader id hashed from a fixed string, so every instance finds the loader already registered
	 * under it.
	 */
	private static final int LOADER_INIT_ID = "MainCategories".hashCode();
	private ArrayAdapter<String> mAdapter;
	private Spinner mSpinner;
	private HashSet<String> listAlbums = new HashSet<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);

		mSpinner = (Spinner) view.findViewById(R.id.spinner);

		// initLoader reuses a loader already registered under this id, and forceLoad makes it
		// query again, so the folder list is refreshed on each visit.
		getActivity().getLoaderManager()
				.initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback)
				.forceLoad();

		return view;
	}

	private void initSpinner(HashSet<String> array) {

		List<String> list = new ArrayList<>();
		list.add(getString(R.string.all));
		// Names follow HashSet iteration order, not sorted order, so a saved index can point to a
		// different folder after the set changes.
		for (String albumName : array) {
			list.add(albumName);
		}

		mAdapter = new SpinnerAdapter(getActivity(), list.toArray(new String[0]),
				SpinnerAdapter.PageType.FOLDERS);
		mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(mAdapter);
		// The listener is attached before the saved index is applied, so the restored choice opens
		// its page the same way a user pick does.
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				String item = (String) adapterView.getItemAtPosition(position);
				// The all label is passed like any folder name; MediaByCategory compares it with
				// the same string to drop the filter.
				changeSubPage(MediaByCategory.newInstance(item));
				MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		int pos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);
		// A stale index past the current entries, such as 5 with three entries, falls back to the
		// first entry.
		if (pos < mAdapter.getCount()) {
			mSpinner.setSelection(pos);
		} else {
			mSpinner.setSelection(0);
		}
	}

	private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
		@Override
		public Loader<HashSet<String>> onCreateLoader(int i, Bundle bundle) {
			return SqlLoader.initVideosAlbums(getActivity().getApplicationContext());
		}

		@Override
		public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> strings) {
			// The loader belongs to the activity, so it may finish after this page has been left.
			if (strings != null && isAdded()) {
				listAlbums = strings;
				initSpinner(listAlbums);
			}
		}

		@Override
		public void onLoaderReset(Loader<HashSet<String>> loader) {

		}
	};

}
