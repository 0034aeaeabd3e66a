package hd.player2.acc3.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import hd.player2.acc3.R;
import hd.player2.acc3.adapter.VideoAdapter;

/**
 * Base of the video lists: the list or grid from getLayout(), a VideoAdapter over the loader's
 * cursor, and a row tap that plays the tapped video. The base lists show no interstitial; a
 * subclass may add one through loadInter and LoadFBInter.
 */
public abstract class VideoMedia extends BaseMedia {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(getLayout(), container, false);

		grid = (AbsListView) root.findViewById(R.id.grid);

		initList();

		return root;
	}

	protected void initList() {
		String[] from = { MediaStore.Video.Media.TITLE };
		int[] to = { R.id.title };
		adapter = new VideoAdapter(getActivity(), R.layout.row_video, null, from, to);

		grid.setAdapter(adapter);

		// restartLoader, so a new list of the same loader id runs its own query.
		getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				playVideos(getActivity(), (Cursor) parent.getItemAtPosition(pos), pos, true);
			}
		});
	}

	public void loadInter() {
	}

	public void LoadFBInter() {
	}
}
