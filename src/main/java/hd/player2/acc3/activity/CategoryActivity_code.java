/*
 * Shows the media of one category. The Track passed in the intent supplies the header title and
 * the id handed to MediaByCategory, which is placed in R.id.main. Tapping the title image closes
 * the screen.
 */
package hd.player2.acc3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import hd.player2.acc3.R;
import hd.player2.acc3.fragment.MediaByCategory;
import hd.player2.acc3.model.Track;

public class CategoryActivity_code extends BaseActivity implements View.OnClickListener {
	
	private Intent mIntent;
	private Track mTrack;
    private TextView mTitle;
    private ImageView mTitleImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_window_code);
		mIntent = getIntent();
		// The EXTRA_TRACK extra must be present, because mTrack is dereferenced below without a
		// null check.
		mTrack = mIntent.getParcelableExtra("EXTRA_TRACK");

		mTitle = (TextView) findViewById(R.id.title);
        mTitleImage = (ImageView)findViewById(R.id.titleImage);
        mTitleImage.setOnClickListener(this);
		mTitle.setText(mTrack.getName());

		changePage(MediaByCategory.newInstance(mTrack.getId()));
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleImage) {
            finish();
        }

    }

    protected void changePage(Fragment newFragment) {
		if (newFragment != null) {
			// Overrides the base version to target R.id.main, the fragment container in this
			// layout.
			getSupportFragmentManager().beginTransaction().replace(R.id.main, newFragment).commit();
		}
	}
}
