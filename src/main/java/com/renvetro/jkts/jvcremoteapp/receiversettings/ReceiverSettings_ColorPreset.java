/*
 * Shows the receiver's preset colors as swipeable pages and sends the tapped color to the car
 * receiver. A fragment callback hands a color id to OnClickColorID, which encodes it as command
 * 0x503D11 with a four-byte payload and broadcasts it through srv_intent. The reply comes back as
 * a "jsmc.rcvsettings.color" broadcast to mReceiver, which on success rewrites the
 * ReceiverSettings JSON in the default shared preferences. button_pressed lets only one request be
 * outstanding at a time. SettingsMainActivity.preset_col_ver picks 8 pages (version 2) or 5 pages
 * (version 1). Binding FBIFBoundService comes first, then the music service once it connects, and
 * both are released in onDestroy.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

public class ReceiverSettings_ColorPreset extends FragmentActivity implements View.OnClickListener, ReceiverSettings_ColorPresetFrag.OnClickColorIDListener, ReceiverSettings_ColorPresetFrag_ver1.OnClickColorIDListener {

	/**
	 * Static, so shared by every instance of the activity; the weak references do not keep
	 * detached fragments alive, and getFragmentByPosition prunes cleared entries.
	 */
	static List<WeakReference<ReceiverSettings_ColorPresetFrag>> fragList = new ArrayList<>();
	static List<WeakReference<ReceiverSettings_ColorPresetFrag_ver1>> fragList_ver1 = new ArrayList<>();

	/**
	 * These must match the adapters' page counts (8 and 5), since pageIndicatorAction indexes the
	 * indicator arrays by page position.
	 */
	static final int TOTAL_PAGE_INDICATOR_NO = 8;
	static final int TOTAL_PAGE_INDICATOR_NO_ver1 = 5;
	private ImageView iv_return;
	private TextView tv_save;
	private ViewPager presetcolorViewPager;
	private ReceiverSettings_ColorPresetViewPagerAdapter presetcolorViewPagerAdapter;
	private ReceiverSettings_ColorPresetViewPagerAdapter_ver1 presetcolorViewPagerAdapter_ver1;
	private ImageView[] _IVS_pgs;

	private ImageView _iv_pg1;
	private ImageView _iv_pg2;
	private ImageView _iv_pg3;
	private ImageView _iv_pg4;
	private ImageView _iv_pg5;
	private ImageView _iv_pg6;
	private ImageView _iv_pg7;
	private ImageView _iv_pg8;
	/**
	 * Key of the ReceiverSettings JSON in the default shared preferences, read and rewritten by
	 * mReceiver.
	 */
	String objKey = "JSMC_RCV_SETTINGS";
	private final Context _context = this;
	private Toast toast = null;
	/**
	 * Set when a color command is sent and cleared when the reply arrives or no command is sent;
	 * while set, further taps only show "Please wait".
	 */
	private boolean button_pressed = false;
	/**
	 * Last color id sent; mReceiver rebuilds the stored setting from it, which holds only because
	 * the button_pressed gate stops it changing before the reply.
	 */
	private int id;
	private int indexPos;

	FBIFBoundService FBIFboundservice ;
	Intent srv_intent ;
	boolean isFBIFBound = false;
	boolean isFBIFBindRequested = false;
	int _colorID;

	private ImageView[] _IVS_pgs_ver1;
    public static final String COLOR_SETTING_PREF = "Color_Set_Pref";
    int _ColorIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiversettings_colorpresetmain);
		// One intent is reused for every command, and sendCommand overwrites its extras each time.
		srv_intent = new Intent("android.jvc.bkservice");
		IntentFilter title_intentFilter = new IntentFilter ("jsmc.rcvsettings.color");
		this.registerReceiver(mReceiver, title_intentFilter);
		Intent musicIntent = new Intent(this, FBIFBoundService.class);
		// The bind result is kept so that onDestroy unbinds only when a bind was actually
		// requested.
		isFBIFBindRequested = bindService(musicIntent, FBIFConnection, Context.BIND_AUTO_CREATE);

		Utils.initBackground(this, findViewById(R.id.receiversettings_colorpresetmain));
		presetcolorViewPager = (ViewPager) findViewById(R.id.vp_receiversettings_colorpreset);
		// Any preset_col_ver other than 1 or 2 leaves the pager without an adapter.
		if(SettingsMainActivity.preset_col_ver==2)
		{
			presetcolorViewPagerAdapter = new ReceiverSettings_ColorPresetViewPagerAdapter(getApplicationContext(), getSupportFragmentManager());
			presetcolorViewPager.setAdapter(presetcolorViewPagerAdapter);
			presetcolorViewPager.setCurrentItem(0);
		}
		else if(SettingsMainActivity.preset_col_ver==1)
		{
			presetcolorViewPagerAdapter_ver1 = new ReceiverSettings_ColorPresetViewPagerAdapter_ver1(getApplicationContext(), getSupportFragmentManager());
			presetcolorViewPager.setAdapter(presetcolorViewPagerAdapter_ver1);
			presetcolorViewPager.setCurrentItem(0);
		}

		_iv_pg1 = (ImageView) findViewById(R.id.iv_pg1);
		_iv_pg2 = (ImageView) findViewById(R.id.iv_pg2);
		_iv_pg3 = (ImageView) findViewById(R.id.iv_pg3);
		_iv_pg4 = (ImageView) findViewById(R.id.iv_pg4);
		_iv_pg5 = (ImageView) findViewById(R.id.iv_pg5);
		_iv_pg6 = (ImageView) findViewById(R.id.iv_pg6);
		_iv_pg7 = (ImageView) findViewById(R.id.iv_pg7);
		_iv_pg8 = (ImageView) findViewById(R.id.iv_pg8);

		// Both indicator arrays share the first five views; version 1 hides the last three and
		// indexes only _IVS_pgs_ver1.
		_IVS_pgs = new ImageView[] { _iv_pg1, _iv_pg2, _iv_pg3, _iv_pg4, _iv_pg5, _iv_pg6, _iv_pg7, _iv_pg8 };
		if(SettingsMainActivity.preset_col_ver == 2) {
			_iv_pg6.setVisibility(View.VISIBLE);
			_iv_pg7.setVisibility(View.VISIBLE);
			_iv_pg8.setVisibility(View.VISIBLE);
		}
		else if(SettingsMainActivity.preset_col_ver == 1) {
			_iv_pg6.setVisibility((View.GONE));
			_iv_pg7.setVisibility(View.GONE);
			_iv_pg8.setVisibility(View.GONE);
		}

		_IVS_pgs_ver1= new ImageView[]{_iv_pg1, _iv_pg2, _iv_pg3, _iv_pg4, _iv_pg5};
		// Lights the first dot to match setCurrentItem(0) above.
		pageIndicatorAction(0);


		setTab();

		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		// The save button stays hidden, because a color is sent as soon as it is tapped; both
		// buttons only finish the activity.
		tv_save.setVisibility(View.GONE);

		IntentFilter intentFilter = new IntentFilter("OpenLink Disconnected");
		this.registerReceiver(mBroadcastRcv, intentFilter);
		button_pressed = false;
		// A single toast is reused so that repeated "Please wait" messages replace each other
		// rather than queue.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		SharedPreferences getColorPref = getSharedPreferences(COLOR_SETTING_PREF, 0); //0 = Private mode
		// Both values default to 0 when nothing has been stored yet.
		_colorID = getColorPref.getInt("ColorID", 0);
		_ColorIndex = getColorPref.getInt("ColorIndex",0);
	}

	/**
	 * Turns every dot off, then turns the selected one on. indexpg must be below 8 (version 2) or
	 * 5 (version 1), or the array access throws. For example, with version 1 and page 3, dots 0 to
	 * 4 turn off and dot 3 turns on.
	 */
	private void pageIndicatorAction(int indexpg) {
		if(SettingsMainActivity.preset_col_ver==2) {
			for (int i = 0; i < TOTAL_PAGE_INDICATOR_NO; i++)
				_IVS_pgs[i].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_IVS_pgs[indexpg].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
		}
		else if(SettingsMainActivity.preset_col_ver == 1)
		{
			for (int i = 0; i < TOTAL_PAGE_INDICATOR_NO_ver1; i++)
				_IVS_pgs_ver1[i].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_IVS_pgs_ver1[indexpg].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
		}
	}

	private void setTab() {
		presetcolorViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int indexPos) {
				pageIndicatorAction(indexPos);
			}
		});
	}

	private MusicUtil.ServiceToken mToken;
	private IMusicService mMusicService = null;

	/**
	 * Holds the remote music interface while it is connected and resets it to null on disconnect.
	 */
	private final ServiceConnection osc = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName classname, final IBinder obj) {
			mMusicService = IMusicService.Stub.asInterface(obj);
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			mMusicService = null;
		}
	};
	/**
	 * Casting to MyLocalBinder requires the service to run in this process; only after it connects
	 * is the music service bound.
	 */
	private final ServiceConnection FBIFConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
			FBIFboundservice = binder.getService();
			isFBIFBound = true;
			bindMusicUtil();
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isFBIFBound = false;
		}
	};
	public void bindMusicUtil() {
		// The token is kept so that onDestroy can unbind from the music service.
		mToken = MusicUtil.bindToService(this.getLocalClassName(), ReceiverSettings_ColorPreset.this, osc);
	}

	/**
	 * Adds each attached preset fragment to the static list chosen by preset_col_ver.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment.getClass() == ReceiverSettings_ColorPresetFrag.class) {
			if(SettingsMainActivity.preset_col_ver==2)
				ReceiverSettings_ColorPreset.fragList
						.add(new WeakReference<ReceiverSettings_ColorPresetFrag>(
								(ReceiverSettings_ColorPresetFrag) fragment));
			else if(SettingsMainActivity.preset_col_ver==1)
				ReceiverSettings_ColorPreset.fragList_ver1
						.add(new WeakReference<ReceiverSettings_ColorPresetFrag_ver1>(
								(ReceiverSettings_ColorPresetFrag_ver1) fragment));
		}
	}

	/**
	 * Returns the last live fragment whose getPosition equals position, since later matches
	 * overwrite earlier ones, or null if none. Cleared references are removed through the
	 * iterator, which avoids a ConcurrentModificationException.
	 */
	public static ReceiverSettings_ColorPresetFrag getFragmentByPosition(int position) {
		ReceiverSettings_ColorPresetFrag foundFragment = null;

		Iterator<WeakReference<ReceiverSettings_ColorPresetFrag>> i = fragList.iterator();
		while (i.hasNext()) {
			WeakReference<ReceiverSettings_ColorPresetFrag> wr = i.next();
			ReceiverSettings_ColorPresetFrag frag = wr.get();
			if (frag != null) {
				if (frag.getPosition() == position) {
					foundFragment = frag;
				}
			} else {
				// Remove zombie reference.
				i.remove();
			}
		}
		return (foundFragment);
	}

	private void sendCommand(int CMDKEY, byte[] OBJCONTENT)
	{
		srv_intent.putExtra("CMDKEY", CMDKEY);
		srv_intent.putExtra("OBJCONTENT", OBJCONTENT);
		if(srv_intent!=null)
		{
			sendBroadcast(srv_intent);
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();	
		// The receivers are nulled after unregistering so that they are not unregistered a second
		// time.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		if (mBroadcastRcv != null) {
			unregisterReceiver(mBroadcastRcv);
			mBroadcastRcv = null;
		}
		if(isFBIFBindRequested){
			unbindService(FBIFConnection);
			isFBIFBound = false;
			isFBIFBindRequested = false;
		}
		if (mToken != null) {
			MusicUtil.unbindFromService(mToken);
			mMusicService = null;
			mToken = null;
		}
	}
	/**
	 * Maps the id to a payload. For version 1, ids 0 to 31 are colors sent as {0,1,0,id}, ids 32
	 * to 34 are flows with index id-32, and higher ids use id-35. For example, id 33 becomes
	 * {0,2,0,1}.
	 */
	@Override public void OnClickColorID(int id) {
		if (button_pressed == false) {

			button_pressed = true;
			this.id = id;
			if(SettingsMainActivity.preset_col_ver == 1) {
				if (this.id <= 31) {
					sendCommand(0x503D11,new byte[]{0x00, 0x01, 0x00, (byte) this.id});

				} else if (this.id <= 34) {
					int flowId = this.id - 32;
					sendCommand(0x503D11,new byte[]{0x00, 0x02, 0x00, (byte) flowId});

				} else if(this.id > 34){
					int flowId = this.id - 35;
					sendCommand(0x503D11,new byte[]{0x00, 0x02, 0x00, (byte) flowId});
				}
			}
			else if(SettingsMainActivity.color_flow_ver == 2 || SettingsMainActivity.color_flow_ver == 3)
			{
                if(this.id <= 52) {

                    sendCommand(0x503D11,new byte[]{0x00, 0x01, 0x00, (byte) this.id});

                }else if (this.id <= 55) {
                    int flowId = this.id - 53;
                    sendCommand(0x503D11,new byte[]{0x00, 0x02, 0x00, (byte) flowId});

                }else {
                    int flowId = this.id - 56;
                    byte[] data = new byte[] {0x00, 0x02, 0x00, (byte) flowId};
                    // Flow index 7 is never sent; for example, id 63 gives flowId 7, so the gate
                    // simply reopens.
                    if (data[3] != 0x07) {
                        sendCommand(0x503D11,new byte[]{0x00, 0x02, 0x00, (byte) flowId});

                    } else if(data[3] == 0x07) {
                        button_pressed = false;
                    }
                }
            }
			else {
				// For any other version nothing is sent, so the gate must reopen here or later
				// taps would stay blocked.
				button_pressed = false;
			}
		} else {
			toast.setText("Please wait");
			toast.show();
		}
	}

	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			
			case R.id.tv_save:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Closes the screen when the "OpenLink Disconnected" broadcast arrives.
	 */
	private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("OpenLink Disconnected")) {
				ReceiverSettings_ColorPreset.this.finish();
			}
		}
	};
	/**
	 * Handles the receiver's reply to the color command sent by OnClickColorID.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return;
			}
			byte sndid = extras.getByte("SNDID");
			byte catid = extras.getByte("CATID");
			byte cmdid = extras.getByte("CMDID");
			byte objtype = extras.getByte("OBJTYPE");
			Object obdata = extras.get("OBJCONTENT");
			// Only this exact combination of sender, category, command and object type is handled;
			// any other broadcast on this action is ignored.
			if ((sndid == (byte) 0x50) && (catid == (byte) 0x5D) && (cmdid == (byte) 0x11) && (objtype == (byte) 0x04))
			{
				// The payload must be a non-empty byte array, because its first byte is the
				// status.
				if (!(obdata instanceof byte[]) || ((byte[]) obdata).length < 1) {
					return;
				}
				byte[] objCont = (byte[]) obdata;
				// A first byte of 0x01 means success and saves the setting; any other value shows
				// the failure toast.
				if (objCont[0] == 0x01)
				{
					ReceiverSettings mrcvsettings = new ReceiverSettings();
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ReceiverSettings_ColorPreset.this._context);
					SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
					Gson gson = new Gson();
					String json = sharedPrefs.getString(objKey, "");
					mrcvsettings = gson.fromJson(json, ReceiverSettings.class);
					mrcvsettings.colorsettings.clear();
					boolean ver1 = SettingsMainActivity.preset_col_ver == 1;
					int colorMax = ver1 ? 31 : 52;
					// Recomputes the flow index with the same ranges as OnClickColorID. For
					// example, with version 2 and id 54, colorMax is 52, so the id is stored as
					// FLOW with index 1.
					int flowIndex = ver1 ? (id <= 34 ? id - 32 : id - 35) : (id <= 55 ? id - 53 : id - 56);
					// Colors keep the raw id as their index, flows store the computed index, and
					// both use CURRENT with three zero bytes.
					ColorSettings colSet = new ColorSettings(id <= colorMax ? Constants.PRESETCOLORTYPE.COLOR : Constants.PRESETCOLORTYPE.FLOW,
                            Constants.DAYNIGHT.CURRENT, id <= colorMax ? (byte) id : (byte) flowIndex, new byte[]{0x00,
                            0x00, 0x00});
					// The list was just cleared, so zone version 2 ends with three copies of
					// colSet, versions above 2 with two, and versions below 2 with none.
					if(mrcvsettings.getColor_zone_ver()>=2)
					{

						mrcvsettings.colorsettings.add(colSet);
						mrcvsettings.colorsettings.add(colSet);

						if(mrcvsettings.getColor_zone_ver()==2)
							mrcvsettings.colorsettings.add(colSet);

					}
                    json = gson.toJson(mrcvsettings);
					prefsEditor.putString(objKey, json);
					// commit writes synchronously, so the new JSON is saved before the gate
					// reopens.
					prefsEditor.commit();

					button_pressed = false;
					// Removes any pending "Please wait" message.
					toast.cancel();
				}

				else
				{

                    toast.cancel();
                    Toast.makeText(_context, "Failed to save the settings to car receiver!", Toast.LENGTH_SHORT).show();
                    button_pressed = false;
				}
			}
		}
	};

	
	

}
