/*
 * Binds rows of a MediaStore video cursor to a search-result layout that shows each video's title
 * and thumbnail. List rows go through newView and then bindView, and spinner-style dropdown rows
 * go through getDropDownView. Both paths end in the private getView, which reads the TITLE and
 * DATA columns of the cursor's current row. It then passes the file path to the app-wide image
 * loader, so the cursor must include both columns.
 */
package hd.player2.acc3.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import hd.player2.acc3.MyApp;
import hd.player2.acc3.R;
import hd.player2.acc3.utils.MyImageUtil;

public class SearchCursorAdapter extends SimpleCursorAdapter
{
	protected Context ctx;
	protected LayoutInflater mInflater;
    private final MyImageUtil mMyImageUtil;
    
    /**
     * One layout resource is shared by the super constructor, newView and getDropDownView.
     */
    private static int sLayout = R.layout.row_search_video;
    
    public SearchCursorAdapter(Context context, Cursor c, String[] from, int[] to)
    {
		super(context, sLayout, c, from, to, 0);
		
		this.ctx = context;
		
		mInflater = LayoutInflater.from(context);

		// Taken from the application singleton, so MyApp must already be initialised when an
		// adapter is built.
		mMyImageUtil = MyApp.getInstance().getMyImageUtil();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		View view = mInflater.inflate(sLayout, null);
		
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		// The superclass fills the views mapped by from/to first; getView then sets the title
		// again and loads the thumbnail.
		super.bindView(view, context, cursor);

		getView(view, cursor);
	}
	
	private View getView(View view, Cursor cursor) 
	{
		TextView title = (TextView) view.findViewById(R.id.title);
		ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		
		String songTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
		final String p = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		title.setText(songTitle);
		
		// Clearing first stops a recycled row from showing the previous video's thumbnail until
		// the new one arrives.
		thumbnail.setImageBitmap(null);

		mMyImageUtil.loadImageLocalVideo(p, thumbnail);
		
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so every dropdown row is inflated fresh.
		final View view = mInflater.inflate(sLayout, parent, false);
		
		// On a cursor adapter, getItem moves the adapter's cursor to position and returns that
		// same cursor.
		final Cursor cursor = (Cursor) getItem(position);
		
		getView(view, cursor);
		
		return view;
	}
}
