/*
 * Binds a MediaStore video cursor to list or grid rows showing title, duration, date added and a
 * thumbnail, and opens a menu screen when a row's menu button is tapped. The row layout is chosen
 * once in the constructor from the static BaseActivity.sLayout, which the settings screen writes.
 * bindView stores the cursor position as the menu button's tag. onClick reads the tag back, moves
 * the adapter's cursor to that row and copies its columns into a Track. The Track is then sent to
 * MenuActivitymain_code as an intent extra.
 */
package hd.player2.acc3.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hd.player2.acc3.MyApp;
import hd.player2.acc3.R;
import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.activity.MenuActivitymain_code;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.utils.MyImageUtil;
import hd.player2.acc3.utils.MyUtils;

public class VideoAdapter extends SimpleCursorAdapter implements View.OnClickListener
{
	protected LayoutInflater mInflater;
    private MyImageUtil mMyImageUtil;
    private FragmentActivity ctx;
    private boolean isGrid;
    
    /**
     * The caller's layout by default; it is replaced with the grid layout when grid mode is on.
     */
    private int row;
    
    public VideoAdapter(FragmentActivity context, int row, Cursor cursor, String[] cols, int[] id)
    {
		super(context, row, cursor, cols, id, 0);
		
		this.row = row;
		
		// Any non-zero value selects the grid, for example sLayout 1 gives row_video_grid. The
		// value is read only here, so a later change reaches only adapters created afterwards.
		isGrid = BaseActivity.sLayout != 0;
		
		if (isGrid)
		{
			this.row = R.layout.row_video_grid;
		}
		
		this.ctx = context;
		mInflater = LayoutInflater.from(context);
		
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		// Inflating with a null parent drops the root layout params declared in the row layout.
		View view = mInflater.inflate(row, null);
		
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		super.bindView(view, context, cursor);

		ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView titleP = (TextView) view.findViewById(R.id.titlePublishedAt);
		TextView time = (TextView) view.findViewById(R.id.time);
		
		String songTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
		final String p = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		final Long timeV = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
		final Long publishedAt = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

		title.setText(songTitle);
		
		// Every menu button shares this adapter as its listener, so the row position is kept in
		// the tag for onClick to find the right record.
		menuButton.setTag(cursor.getPosition());
		menuButton.setOnClickListener(this);
		
		// MediaStore DURATION is in milliseconds, so 125000 becomes 125 seconds before formatting.
		time.setText("Duratation: " + MyUtils.secondsToString(timeV / 1000));
		
		// Null when the inflated layout has no view with this id, so the date line is skipped for
		// that layout.
		if (titleP != null)
		{
			titleP.setText("Date: " + MyUtils.convertDateToString(publishedAt));
		}
		
		ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		
		mMyImageUtil.loadImageLocalVideo(p, thumbnail);
	}

	@Override
	public void onClick(View view)
	{
		final int id = view.getId();

		if(id == R.id.menuButton)
		{
			final int tag = (Integer) view.getTag();
			final Cursor cursor = getCursor();
			
			// This moves the adapter's shared cursor. That is harmless for binding, because the
			// adapter positions the cursor again before each bindView.
			cursor.moveToPosition(tag);
			
			final String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			final String songTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			final String p = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			final Long timeV = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
			final Long publishedAt = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			
			final String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
			final String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

			// Duration and date are stored as the same formatted strings the row displays, not as
			// raw numbers.
			final Track track = new Track();
			track.setId(videoId);
			track.setChannelTitle(bucketName);
			track.setChannelId(bucketId);
			track.setDuration(MyUtils.secondsToString(timeV / 1000));
			track.setPath(p);
			track.setType("max");
			track.setPublisgedAt(MyUtils.convertDateToString(publishedAt));
			track.setTitle(songTitle);
			
			// The track travels as an intent extra, and the favourite flag is sent as false for
			// rows from this adapter.
			ctx.startActivity(new Intent(ctx, MenuActivitymain_code.class).putExtra("EXTRA_TRACK", track).putExtra("EXTRA_IS_FAVORITE", false));
		}
	}
}
