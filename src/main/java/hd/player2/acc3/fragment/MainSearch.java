package hd.player2.acc3.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.SearchView;

import hd.player2.acc3.R;
import hd.player2.acc3.adapter.SearchCursorAdapter;

/**
 * Search page: a search box whose drop-down suggests the videos whose title contains the text
 * typed. Submitting the text, or picking a suggestion, lists the matching videos below; an empty
 * search lists every video.
 */
public class MainSearch extends BaseFragment {

	private SearchCursorAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);

		final SearchView searchView = (SearchView) view.findViewById(R.id.searchView);
		final ContentResolver resolver = getActivity().getContentResolver();

		String[] from = { MediaStore.Video.Media.TITLE };
		int[] to = { R.id.title };
		mAdapter = new SearchCursorAdapter(getActivity(), null, from, to);
		// Runs on the filter's thread each time the text changes.
		mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				return resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Video.Media.TITLE + " like ?",
						new String[] { "%" + constraint + "%" },
						MediaStore.Video.Media.TITLE);
			}
		});
		searchView.setSuggestionsAdapter(mAdapter);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				changeSubPage(SearchMedia.newInstance(query));
				searchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (TextUtils.isEmpty(newText)) {
					changeSubPage(SearchMedia.newInstance(newText));
				}
				return false;
			}
		});

		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				Cursor cursor = (Cursor) mAdapter.getItem(position);
				String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
				searchView.setQuery(title, true);
				return true;
			}
		});

		// Until something is searched, the page lists every video.
		changeSubPage(SearchMedia.newInstance(null));

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mAdapter.changeCursor(null);
	}
}
