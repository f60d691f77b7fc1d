package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.PassengerModeNumericFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.PassengerModePassControlFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Vibrator;
import java.util.Timer;
import java.util.TimerTask;

public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener{
	Context _context;

	private enum Playing { PLAY, PAUSE, STOP, UNKNOWN }
	private enum Mute { MUTEON, MUTEOFF }

	public enum PlayResources { A2DP, REPEAT }
	/**
	 * The numbered comments match the ordinals, so reordering the constants changes the values.
	 */
	public enum PlayStatus {
		OFF,           // 0
		ON,            //1
		ONE,           //2
		REPEATFOLDER,  //3
		ALL            //4
	}

	private View childView;

	private ImageView iv_PlayBtn;
	private ImageView iv_PlayPause;
	LinearLayout ll_rec_settings;


	private LinearLayout lyt;

	private boolean _b_openlink_first_connected;

	private PowerManager.WakeLock wl;

	boolean AckSend;
	private Timer sendTimer;

	private boolean bVibrationOn;

	/**
	 * Builds one label per preset from 2 * mLength bytes of mArray, which must hold at least that
	 * many. For example, bytes 0x22 0x1E with band 0 give "Preset 01 - 87.34MHz". Bands other than
	 * 0 to 4 get no unit.
	 */
	private String[] convertFreqToString(byte[] mArray, int mLength, int band)
	{
		String[] list = new String[mLength];
		for (int i = 0, idx = 0; i < mLength; i++) {
			// each frequency is a big-endian 16-bit value
			int str = mArray[idx];
			// The & 0xFF stops the low byte from being sign-extended.
			str = (str << 8) + (mArray[idx + 1] & 0xFF);
			// The high byte came in sign-extended, so a byte such as 0x90 leaves the sum negative.
			// The mask brings it back to 0x9000 plus the low byte.
			str = str & 0xFFFF;
			list[i] = "Preset " + String.format("%02d", (i+1)) + " - " + str;
			if (band == 1 || band == 2 || band == 3) {
				list[i] = list[i] + "kHz";
			} else if (band == 0 || band == 4) {
				// the last two digits are the fractional MHz part
				list[i] = new StringBuilder(list[i]).insert(list[i].length() - 2, ".").toString();
				list[i] = list[i] + "MHz";
			}
			idx += 2;
		}
		return list;
	}

	private void playAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY");
		sendBroadcast(i);
	}

	private void pauseAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PAUSE");
		sendBroadcast(i);
	}

	private void suspendAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SUSPEND");
		sendBroadcast(i);
	}

	private void resumeAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.RESUME");
		sendBroadcast(i);
	}

	public void resetPlayPause()
	{
		// iv_PlayPause may be null, but iv_PlayBtn must already be set before this runs.
		if(iv_PlayPause != null) 
			iv_PlayPause.setImageResource(R.drawable.st_pause);/*Update UI with correct play-pause state*/
		iv_PlayBtn.setImageResource(R.drawable.st_pause);
	}

	private boolean activatedLocalPlayer() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_context);
		boolean locB = sp.getBoolean("Preference_DefaultHeadset", true);
		// The preference defaults to true when unset, but the local player also needs ext_bt_chg
		// to be zero.
		return locB && (Status.ext_bt_chg == 0x00);
	}

	private void sendOpenLinkDisconnectMSG(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_context);
		bVibrationOn = sp.getBoolean("Preference_VibrationCarRecv", true);
		if(bVibrationOn) Vibrator.vibrator(Vibrator.VIBRATOR_TYPE.CLICK,this);

		_b_openlink_first_connected = false;
		Intent i = new Intent();
		i.setAction("OpenLinkDisconnect");
		sendBroadcast(i);
	}

	private void DisableEQControl() 
	{
	}

	private void DisableNormalControl()
	{
	}
	private void DisableSeekBar()
	{

	}
	private void EnableiPodControl() 
	{
	}
	private void EnableEQControl() 
	{
	}
	private void EnableAOAControl()
	{
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount()
		{
			// Only Remo_Version 3 or 4 gets a second page.
			if((Status.Remo_Version == 3)||(Status.Remo_Version == 4))
			{
				return 2;
			}
			else
				return 1;
		}

		@Override
		public Fragment getItem(int pos)
		{
			switch(pos)
			{
			case 0:
				return new PassengerModePassControlFragment();
			case 1:
				// When the version is not 3, this case falls through to default, so version 4
				// shows a second pass-control page.
				if (Status.Remo_Version == 3)
					return new PassengerModeNumericFragment();
			default:
					return new PassengerModePassControlFragment();
			}
		}
	}

	public void onClick(View v) 
	{
		Log.d("PassengerModeActivity", "You have clicked");

		SharedPreferences settings =  getSharedPreferences("Preference",
				MODE_PRIVATE);

		switch(v.getId())
		{
		case R.id.menu_contentlist:
		{
			// Every path that hides lyt also detaches childView. The settings toggle can then
			// re-add it without it still having a parent.
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			startActivityForResult(new Intent(this, AllMusicListActivity.class), 221);
		}
		break;

		case R.id.menu_disconnect:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			sendOpenLinkDisconnectMSG();
		}
		break;

		case R.id.settings:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			startActivityForResult(new Intent(this, PreferenceMainActivity.class), 123);
		}
		break;

		case R.id.rcv_settings:
		{
			if (settings.getBoolean("Audio Settings Support", false))
			{
				lyt.setVisibility(View.GONE);
				lyt.removeView(childView);
				startActivity(new Intent(this, SettingsMainActivity.class));
			}
			else {
				Toast.makeText(this, "Not support for this Model", Toast.LENGTH_SHORT).show();
			}
		}
		break;

		case R.id.preset_list:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
		}
		break;

		case R.id.change_mode:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);

			// The wake lock is released only while held, because releasing an unheld lock throws.
			// It is set to null so it is not released twice.
			if(wl != null && wl.isHeld()){
				wl.release();
				wl = null;
			}
			setResult(RESULT_OK);
			finish();
		}
		break;

		/*PassControl Fragment*/
		case R.id.iv_settings_btn_passenger:
		{

			if (lyt.getVisibility() == View.GONE)
			{
				if (settings.getBoolean("Audio Settings Support", false)) {
					ll_rec_settings.setVisibility(View.VISIBLE);
				} else {
					ll_rec_settings.setVisibility(View.GONE);
				}

				lyt.setVisibility(View.VISIBLE);
				lyt.addView(childView);
			}
			else
			{
				lyt.setVisibility(View.GONE);
				lyt.removeView(childView);
			}
		}
		break;
		}

	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		
	}

	private void clearMediaTrackOthers()
	{

	}

	/**
	 * This is a one-shot task that runs on the timer's thread. It sets AckSend and discards the
	 * timer, so a later send must create a new Timer.
	 */
	class CountdownTask extends TimerTask
	{
		public void run()
		{
			AckSend = true;
			sendTimer.cancel();
			sendTimer.purge();
			sendTimer = null;
		}
	}



	public void ChangeCurrentEQ(String CurrentPreEQ)
	{

	}
}
