/*
 * Shows the preferences from R.xml.settings inside a fragment and copies each change into static
 * fields on BaseActivity, where the rest of the app reads them. Changing the layout, or flipping
 * sleep or portrait mode to a new value, sets the static isRestartApp flag. When the activity is
 * destroyed for any reason other than a configuration change, the flag is cleared and the app
 * restarts once. The screen also handles the home arrow, shares a store link to the app and opens
 * the app's store page.
 */
package hd.player2.acc3.app;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import hd.player2.acc3.R;
import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.utils.MyUtils;

public class SettingsActivity extends PreferenceActivity
{
	/**
	 * Static, so once set it stays set across instances of this activity within the same process,
	 * until the restart it asks for.
	 */
	private static boolean isRestartApp;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		final ActionBar bar = getActionBar();

		if (bar != null)
		{
			// The title view is looked up by the platform's internal id, so it can come back null.
			// Any exception here is swallowed, which leaves the default action bar look.
			try
			{	
				bar.setDisplayHomeAsUpEnabled(true);
				bar.setDisplayShowTitleEnabled(true);
				
				final int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
				final TextView yourTextView = (TextView) findViewById(titleId);
				
				// An opaque ARGB colour literal for the bar background.
				bar.setBackgroundDrawable(new ColorDrawable(0xfff2f2f2));
				yourTextView.setTextColor(Color.BLACK);
			}
			catch (Exception e)
			{}
		}

		super.onCreate(savedInstanceState);
		
		// The fragment fills the activity's content view; on a recreate, a fresh fragment replaces
		// any restored one.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// isChangingConfigurations is false only when the activity is really going away, so a
		// rotation does not trigger the restart. The flag is cleared first so the restart runs
		// once.
		if(isRestartApp && !isChangingConfigurations())
		{
			isRestartApp = false;
			MyUtils.restartApplication(this);
		}
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int i = item.getItemId();

		// The home arrow enabled in onCreate just closes this screen.
		if(i == android.R.id.home)
		{
			this.finish();

			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}
	
	public static class SettingsFragment extends PreferenceFragment 
	{
		protected static final String TAG = "MySettings";

		@SuppressWarnings("deprecation")
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings);

			final String[] entries_layout = getResources().getStringArray(R.array.entries_layout);
			
			final ListPreference layout = (ListPreference) findPreference("layout");
			
			// The stored value is a string index into entries_layout, for example "1" gives
			// entries_layout[1]. It must parse as an int within the array.
			layout.setSummary(entries_layout[Integer.valueOf(layout.getValue())]);
			
			layout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) 
				{
					// The new value is parsed once and used for both the static field and the
					// summary; returning true lets the preference save it.
					final Integer k = Integer.valueOf(newValue.toString());
					
					isRestartApp = true;
					
					// VideoAdapter reads this in its constructor, and any non-zero value selects
					// the grid row layout.
					BaseActivity.sLayout = k;
									
					layout.setSummary(entries_layout[k]);
					
					return true;
				}
			});
			
			final CheckBoxPreference sleep_mode_off = (CheckBoxPreference) findPreference("sleep_mode_off");

			sleep_mode_off.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) 
				{
					final boolean k = (Boolean) newValue;

					// A restart is flagged only if the value differs from the current static
					// field. Flipping the box back again does not clear a flag that is already
					// set.
					if (BaseActivity.isSleepMode != k)
					{	
						isRestartApp = true;
					}
					
					BaseActivity.isSleepMode = k;

					return true;
				}
			});
			
			final CheckBoxPreference switch_to_next_video = (CheckBoxPreference) findPreference("switch_to_next_video");
			
			switch_to_next_video.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) 
				{
					final boolean k = (Boolean) newValue;
					
					// Copied straight into the static field, and no restart is flagged for this
					// option.
					BaseActivity.isSwitchNextVideo = k;
					
					return true;
				}
			});
			
			final CheckBoxPreference portrait_mode_off = (CheckBoxPreference) findPreference("portrait_mode_off");

			portrait_mode_off.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) 
				{
					final boolean k = (Boolean) newValue;

					if (BaseActivity.isPortraitMode != k)
					{
						isRestartApp = true;
					}
					
					BaseActivity.isPortraitMode = k;

					return true;
				}
			});
			
			final CheckBoxPreference main_video_viewer = (CheckBoxPreference) findPreference("main_video_viewer");

			main_video_viewer.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() 
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) 
				{
					final boolean k = (Boolean) newValue;

					BaseActivity.isBUiltInVideoViewer = k;

					return true;
				}
			});
			
			// The span covers the whole summary text, from 0 to its length, turning it white.
			final Spannable WordtoSpan = new SpannableString(getString(R.string.settings_video_viewer_summary));        
			WordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, WordtoSpan.length(), 0);        

			main_video_viewer.setSummary(WordtoSpan);
			
			findPreference("share_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.settings_share_app_summary));
					// The shared text is a store link built from this app's package name.
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://market.android.com/details?id=" + getActivity().getPackageName());
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.settings_share_app)));
					
					// Returning false reports the click as unhandled, so the preference's default
					// click handling still runs afterwards.
					return false;
				}
			});
			
			findPreference("rate_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					// The same store link as the share action, opened with a plain VIEW intent.
					final String url = "https://market.android.com/details?id=" + getActivity().getPackageName();

					final Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(i);
					
					return false;
				}
			});
		}
	}
}
