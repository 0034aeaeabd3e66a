/*
 * Shows a spinner of sort options from R.array.entries_sort and opens a VideosBySort page for the
 * chosen index. The index is saved in preferences so the next visit restores it.
 */
package hd.player2.acc3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import hd.player2.acc3.R;
import hd.player2.acc3.adapter.SpinnerAdapter;
import hd.player2.acc3.utils.MyUtils;

public class MainVideos extends BaseFragment {
	private static final String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";
	private static final int LOADER_INIT_ID = "MainCategories".hashCode();
	private ArrayAdapter<String> mAdapter;
	private Spinner mSpinner;

	/**
	 * Unlike the base version, page changes here replace R.id.mainLayout, the same container
	 * changeSubPage uses.
	 */
	@Override
	protected void changePage(Fragment fragment) {
		if (fragment != null) {
			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainLayout, fragment).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);

		initSpinnerSort(view);

		return view;
	}

	private void initSpinnerSort(View view) {
		mSpinner = (Spinner) view.findViewById(R.id.spinner);

		String[] list = getResources().getStringArray(R.array.entries_sort);

		// Built from the view passed in, because onCreateView has not returned it yet.
		mAdapter = new SpinnerAdapter(getActivity(), list, SpinnerAdapter.PageType.VIDEOS);
		mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(mAdapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The spinner index itself is passed on, so reordering entries_sort changes which
				// sort each entry opens.
				changeSubPage(VideosBySort.newInstance(position));
				MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_SORT, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		int pos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_SORT, 0);
		// A saved index past the end of the array, such as 4 with three entries, falls back to the
		// first entry.
		if (pos < mAdapter.getCount()) {
			mSpinner.setSelection(pos);
		} else {
			mSpinner.setSelection(0);
		}
	}
}
