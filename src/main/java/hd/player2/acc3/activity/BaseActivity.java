/*
 * Base class for fragment-hosting activities. onCreate applies display settings kept in static
 * volatile fields shared by every activity, and changePage swaps the fragment shown in
 * R.id.container. A subclass must call super.onCreate so that orientation, soft-input,
 * keep-screen-on and action-bar settings are in place before it inflates its own layout.
 */
package hd.player2.acc3.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hd.player2.acc3.R;

/**
 * 不管是音频播放activity，音视频列表页activity都继承于它
 * Activity base class
 */
public class BaseActivity extends FragmentActivity {
	
	/**
	 * video/audio view type
	 */
	public static volatile int sLayout;

    /**
     * video media(type/artist/album) sort order
     */
    public static volatile int sSortOrder;
	
	/**
	 * 三方播放器: views switch
	 */
	public static volatile boolean isSwitchNextVideo;
	
	/**
	 * 内置播放器或三方：是否有播放权
	 */
	public static volatile boolean isBUiltInVideoViewer;
	
	/**
	 * app portrait mode
	 */
	public static volatile boolean isPortraitMode;
	
	/**
	 * sleep mode(no sleep)
	 */
	public static volatile boolean isSleepMode;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flags are read only here, so a change takes effect only for activities
        // created after it.
        if(isPortraitMode){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// portrait
        }

        
        // Resize mode shrinks the window when the keyboard opens, keeping fragment inputs visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(isSleepMode){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
        ActionBar actionBar = getActionBar();
        if(actionBar != null){
        	actionBar.hide();
        }
        
    }

    /**
     * 作用：替换fragment
     * @param newFragment
     */
    protected void changePage(Fragment newFragment) {
        // replace the current fragment:(没有保存到后退堆栈里)
        if (newFragment != null) {
            // There is no addToBackStack, so Back leaves the activity instead of returning to an
            // earlier fragment. commit() runs asynchronously.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
        }
    }
    
}
