/*
 * Activity for picking a car type and a rear speaker location, filled from broadcast replies to
 * commands sent over a shared intent. onCreate binds a service, registers two receivers, builds
 * the views, then posts two handler messages: one is handled at once and the other 300 ms later,
 * and each broadcasts a command. Replies reach mReceiver. Command 95 fills carValues with type
 * names, 96 fills the per-type option lists or sets way_3_Flag, 97 selects the current type and
 * location and builds the list, and 98 reports the save result. Command 97 reads the lists that 95
 * and 96 fill, so until those replies arrive it finds empty names and options. The save button
 * broadcasts carTypePos and rearSpkrLocIndex, and a successful reply closes the activity.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

public class ReceiverSettings_Car_Settings extends Activity implements
		View.OnClickListener {
	private static final String TAG = "ReceSettCarSettings";

	/**
	 * Preference key under which a ReceiverSettings object is stored as JSON; onResume reads it.
	 */
	String objKey = "JSMC_RCV_SETTINGS";
	Context _context = this;
	private ImageView iv_return;
	private TextView tv_car_save;

	private ImageView iv_car_background;
	private ListView lv_car_setting;

	private RelativeLayout rl_speaker_setting;
	private RelativeLayout rl_btn_rear_spkr_right;
	private RelativeLayout rl_btn_rear_spkr_left;
	private RelativeLayout rl_spkloc;

	private TextView tv_car_setting;
	private TextView tv_rear_spkr_loc;

	/**
	 * Set true when a list row is tapped and false by the return button; being public static, it
	 * outlives this instance.
	 */
	public static boolean resetAll = false;

	private boolean button_pressed = false;
	
	/**
	 * While 0 the rear speaker location row is shown and reset on type changes; command 96 sets it
	 * to 1 when any checked option count byte is zero, and nothing shown here clears it again.
	 */
	int way_3_Flag = 0;
	/**
	 * Holds the bindService result, is set again on connect, and guards unbindService in
	 * onDestroy.
	 */
	boolean isFBIFBound = false;
	FBIFBoundService FBIFboundservice;
	/**
	 * Token from MusicUtil.bindToService, taken only after FBIFConnection connects; onDestroy uses
	 * it to unbind.
	 */
	private MusicUtil.ServiceToken mToken;
	private IMusicService mMusicService;

	/**
	 * Views are looked up here, before the handler messages that trigger replies are sent, because
	 * mReceiver writes to these views.
	 */
	private void initResources() {
		setContentView(R.layout.receiversettings_car_setting);
		Utils.initBackground(this,
				findViewById(R.id.receiversettings_car_settings));

		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		
		tv_car_save = (TextView) findViewById(R.id.tv_car_save);
		tv_car_save.setOnClickListener(this);

		iv_car_background = (ImageView) findViewById(R.id.iv_car_background);
		lv_car_setting = (ListView) findViewById(R.id.lv_car_setting);

		rl_speaker_setting = (RelativeLayout) findViewById(R.id.rl_speaker_setting);
		rl_btn_rear_spkr_right = (RelativeLayout) findViewById(R.id.rl_btn_rear_spkr_right);
		rl_btn_rear_spkr_left = (RelativeLayout) findViewById(R.id.rl_btn_rear_spkr_left);
		rl_spkloc = (RelativeLayout) findViewById(R.id.rl_spkloc);

		// Only these three rows, the return icon and the save text react to taps; rl_spkloc is
		// only shown or hidden.
		rl_speaker_setting.setOnClickListener(this);
		rl_btn_rear_spkr_right.setOnClickListener(this);
		rl_btn_rear_spkr_left.setOnClickListener(this);

		tv_car_setting = (TextView) findViewById(R.id.tv_car_setting);
		tv_rear_spkr_loc = (TextView) findViewById(R.id.tv_rear_spkr_loc);

		ReceiverSettings receiversettings = new ReceiverSettings();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(_context);
		Gson gson = new Gson();
		String json = pref.getString(objKey, "");
		receiversettings = gson.fromJson(json, ReceiverSettings.class);
	}

	/**
	 * All seven cases do the same thing, so the text depends only on index, and a carType outside
	 * 0–6 leaves it unchanged. An index outside carValueList falls back to entry 0; for example,
	 * index 5 on a 3-entry list shows entry 0. An empty list leaves the text as it was.
	 */
	private void rearSpkrLocCarType(int carType, int index) {
		if (index >= 0 && carValueList.size() > index) {
			switch (carType) {
			case 0:
				tv_rear_spkr_loc.setText(carValueList.get(index));
				break;
			case 1:
				tv_rear_spkr_loc.setText(carValueList.get(index));
				break;
			case 2:
				tv_rear_spkr_loc.setText(carValueList.get(index));
				break;
			case 3:
				tv_rear_spkr_loc.setText(carValueList.get(index));
				break;
			case 4:
				tv_rear_spkr_loc.setText(carValueList.get(index));
				break;
			case 5:
				tv_rear_spkr_loc.setText(carValueList.get(index));
				break;
			case 6:
				tv_rear_spkr_loc.setText(carValueList.get(index));
				break;
			}
		} else if (!carValueList.isEmpty()) {
			tv_rear_spkr_loc.setText(carValueList.get(0));
		}

	}

	/**
	 * Shows the type's picture and name and points carValueList at that type's list, sharing it
	 * rather than copying it, so names that 96 adds later are visible. A carType outside 0–6
	 * changes nothing.
	 */
	private void carTypeBackground(int carType) {
		switch (carType) {
		case 0:
			iv_car_background.setImageResource(R.drawable.empty);
			tv_car_setting.setText(carValues[(int) carType]);
			carValueList = offList;

			break;
		case 1:
			iv_car_background
					.setImageResource(R.drawable.ic_soudnset_car_compact);
			tv_car_setting.setText(carValues[(int) carType]);
			carValueList = compactList;

			break;
		case 2:
			iv_car_background
					.setImageResource(R.drawable.ic_soudnset_car_fullsize);
			tv_car_setting.setText(carValues[(int) carType]);
			carValueList = fullSizeList;

			break;
		case 3:
			iv_car_background
					.setImageResource(R.drawable.ic_soudnset_car_wagon);
			tv_car_setting.setText(carValues[(int) carType]);
			carValueList = wagonList;

			break;
		case 4:
			iv_car_background
					.setImageResource(R.drawable.ic_soudnset_car_minivan);
			tv_car_setting.setText(carValues[(int) carType]);
			carValueList = miniVanList;

			break;
		case 5:
			iv_car_background.setImageResource(R.drawable.ic_soudnset_car_suv);
			tv_car_setting.setText(carValues[(int) carType]);
			carValueList = suvList;

			break;
		case 6:
			iv_car_background
					.setImageResource(R.drawable.ic_soudnset_car_minivanlong);
			tv_car_setting.setText(carValues[(int) carType]);
			carValueList = miniVanLongList;

			break;
		}
	}

	private SimpleAdapter lv_adapter;
	private Map<String, Object> map;
	private List<Map<String, Object>> lv_list = null;

	Intent srv_intent;

	/**
	 * Car type last reported by command 97; it is also handed to the list adapter.
	 */
	public static int carTypeIndex = 0;
	/**
	 * Rear speaker location currently chosen; save sends it, and the arrow buttons and type
	 * changes update it.
	 */
	public static int rearSpkrLocIndex = 0;
	/**
	 * Message codes handled by handleMessage below.
	 */
	private static final int SEND_COMMAND_CAR_MENU = 100;
	private static final int SEND_COMMAND_CAR_TYPE_OPTION = 101;
	private IncomingHandler mHandler = null;

	private ReceiverSettings rcv_settings = null;
	private SharedPreferences pref = null;
	private SharedPreferences.Editor edit = null;
	private Gson gson = null;

	/**
	 * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive; a
	 * message arriving after collection is dropped.
	 */
	static class IncomingHandler extends Handler {
		private final WeakReference<ReceiverSettings_Car_Settings> mJK_ReceiverSettings_CarSettings;

		IncomingHandler(ReceiverSettings_Car_Settings activity) {
			mJK_ReceiverSettings_CarSettings = new WeakReference<ReceiverSettings_Car_Settings>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ReceiverSettings_Car_Settings mActivity = mJK_ReceiverSettings_CarSettings
					.get();
			if (mActivity != null) {
				mActivity.handleMessage(msg);
			}
		}
	}

	/**
	 * Each code broadcasts one fixed command with a one-byte zero payload.
	 */
	private void handleMessage(Message msg) {
		switch (msg.what) {
		case SEND_COMMAND_CAR_MENU:
			sendCommand(5258591);
			break;

		case SEND_COMMAND_CAR_TYPE_OPTION:
			sendCommand(5258593);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On connect, FBIFConnection goes on to bind the music service.
		isFBIFBound = bindService(new Intent(this, FBIFBoundService.class), FBIFConnection, Context.BIND_AUTO_CREATE);
		// One intent is reused for every command; each send overwrites its CMDKEY and OBJCONTENT
		// extras.
		srv_intent = new Intent("android.jvc.bkservice");
		IntentFilter filter = new IntentFilter("jsmc.rcvsettings.car_settings");
		// Receivers are registered before any command is sent, so early replies are not missed.
		registerReceiver(mReceiver, filter);
		IntentFilter iFilter = new IntentFilter(
				"OpenLink Disconnected");
		registerReceiver(mBroadcastRcv, iFilter);
		mHandler = new IncomingHandler(this);
		initResources();
		// The first command is handled at once and the second follows 300 ms later.
		mHandler.sendEmptyMessage(SEND_COMMAND_CAR_MENU);
		mHandler.sendEmptyMessageDelayed(SEND_COMMAND_CAR_TYPE_OPTION, 300);
	}

	/**
	 * Setting change flag
	 */
	private final boolean settings_changed = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity returns to the foreground, the stored settings are reloaded. For
		// a missing key, getString hands back the same "" default, which leaves the fresh default
		// object in place.
		button_pressed = false;
		rcv_settings = new ReceiverSettings();
		pref = PreferenceManager.getDefaultSharedPreferences(_context);
		edit = pref.edit();
		gson = new Gson();
		String json = pref.getString(objKey, "");
		if (json != "") {
			rcv_settings = gson.fromJson(json, ReceiverSettings.class);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("Setting change", false);
	}

	public void bindMusicUtil() {
		// The local class name is passed along with the connection; the token is kept for
		// unbinding.
		mToken = MusicUtil.bindToService(this.getLocalClassName(), this, osc);
    }

	@Override
	protected void onDestroy() {
		// Receivers are nulled after unregistering so a later pass skips them. Clearing the
		// handler queue stops a still-pending delayed command from broadcasting after destroy.
		super.onDestroy();
		button_pressed = false;
		if (null != mReceiver) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (null != mBroadcastRcv) {
			unregisterReceiver(mBroadcastRcv);
			mBroadcastRcv = null;
		}
		
		if (isFBIFBound == true) {
			unbindService(FBIFConnection);
		    isFBIFBound = false;
		}
		
        if (mToken != null) {
              MusicUtil.unbindFromService(mToken);
              mMusicService = null;
              mToken = null;
        }
        
		if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
	}

	private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the screen as soon as the link reports a disconnect.
			if (intent.getAction().equals("OpenLink Disconnected")) {
				finish();
			}
		}
	};

	/** BackGround Service */

	private void sendCommand(int value, byte[] Obj_value) {
		// Both extras are written onto the shared srv_intent before it is broadcast.
		srv_intent.putExtra("CMDKEY", value);
		srv_intent.putExtra("OBJCONTENT", Obj_value);
		if (srv_intent != null) {
			sendBroadcast(srv_intent);
		}
	}

	private void sendCommand(int value) {
		// Commands without data still carry a one-byte zero payload in OBJCONTENT.
		byte[] temp = { 0 };
		srv_intent.putExtra("CMDKEY", value);
		srv_intent.putExtra("OBJCONTENT", temp);
		if (srv_intent != null) {
			sendBroadcast(srv_intent);
		}
	}

	/** Receive Broadcast Intent */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getByte returns 0 for a missing key, so intents lacking these header extras fail the
			// check below.
			Bundle bundle = intent.getExtras();

			byte sndId = bundle.getByte("SNDID");
			byte catId = bundle.getByte("CATID");
			byte cmdId = bundle.getByte("CMDID");
			byte objType = bundle.getByte("OBJTYPE");
			Object obj = bundle.get("OBJCONTENT");

			// Only replies with this sender and category are handled; any other reply is ignored.
			if (sndId == 0x50 && catId == 0x5D) {
				switch (cmdId) {
				// Payload is {carType, rearSpkrLoc}, and shorter payloads are ignored. For {2, 1},
				// the full-size picture is shown, carValueList becomes fullSizeList and entry 1 is
				// displayed. carTypePos is copied too, so saving without tapping a row resends the
				// reported type.
				case 97:
					byte[] carOptions = (byte[]) obj;
					if (carOptions == null || carOptions.length < 2) {
						break;
					}
					carTypeIndex = carOptions[0];
					carTypePos = carTypeIndex;
					rearSpkrLocIndex = carOptions[1];
					carTypeBackground(carTypeIndex);

					if (way_3_Flag == 0) {
						rl_spkloc.setVisibility(View.VISIBLE);
						rearSpkrLocCarType(carTypeIndex, rearSpkrLocIndex);
					} else {
						rl_spkloc.setVisibility(View.INVISIBLE);
					}
					getCarTypeList();
					setClickListener();
					break;

				case 98:
					// Only objType 0x04 is handled: a first byte of 0x01 closes the screen, and
					// anything else shows a toast.
					if (objType == (byte) 0x04) {
						byte[] rcvSetSaveStatus = (byte[]) obj;
						if (rcvSetSaveStatus != null && rcvSetSaveStatus.length > 0
								&& rcvSetSaveStatus[0] == 0x01) {
							// Save operation completed
							finish();
						} else {
							// Display toast message as save fail
							Toast.makeText(_context,
									"Failed to save the car type settings!",
									Toast.LENGTH_SHORT).show();
						}
					}
					;
					break;

				case 95:
					// Car type names: count byte followed by 13-byte entries
					byte[] carValue = (byte[]) obj;
					// The loop stops at the count byte, at 100 names, or when the next 13-byte
					// entry would run past the payload. For a count of 2 and 27 bytes, names come
					// from bytes 1–13 and 14–26. Each name is decoded with the platform default
					// charset and kept untrimmed.
					byte[] CarValu = new byte[13];
					if (carValue == null || carValue.length < 1) {
						break;
					}

					for (int i = 0; i < carValue[0] && i < carValues.length
							&& i * 13 + 1 + CarValu.length <= carValue.length; i++) {
						System.arraycopy(carValue, i
								* 13 + 1, CarValu, 0,
								CarValu.length);
						carValues[i] = new String(CarValu);

					}
					break;

				case 96:
					byte[] rearOption = (byte[]) obj;
					// At least 14 bytes are needed because the option count bytes checked below
					// reach index 13. If any is zero, way_3_Flag is set and no list is filled.
					if (rearOption == null || rearOption.length < 14) {
						break;
					}
					if (rearOption[3] == 0x00 || rearOption[5] == 0x00
							|| rearOption[7] == 0x00 || rearOption[9] == 0x00
							|| rearOption[9] == 0x00 || rearOption[11] == 0x00
							|| rearOption[13] == 0x00) {
						way_3_Flag = 1;
						break;
					}

					// Seven 20-byte blocks: car index, option count, then 9-byte names
					for (int i = 0; i < 7 && (i + 1) * 20 <= rearOption.length; i++) {
						byte[] strR = new byte[20];
						System.arraycopy(rearOption, i
								* 20, strR, 0,
								strR.length);
						rearSpkrLoc[i] = new String(strR);
						// The block's first byte chooses the target list; a value outside 0–6
						// decodes the name but adds it nowhere.
						carIndex = strR[0];
						ReceiverSettings_Car_Settings.this.rearOption = strR[1];

						for (int j = 0; j < strR[1] && j < rearSpkrCarType.length
								&& 2 + (j + 1) * 9 <= strR.length; j++) {
							byte[] strR1 = new byte[9];
							System.arraycopy(strR, 2
									+ (j * 9),
									strR1, 0, strR1.length);
							rearSpkrCarType[j] = new String(strR1);

							switch (carIndex) {
							case 0:
								offList.add(rearSpkrCarType[j]);

								break;
							case 1:
								compactList.add(rearSpkrCarType[j]);

								break;
							case 2:
								fullSizeList.add(rearSpkrCarType[j]);

								break;
							case 3:
								wagonList.add(rearSpkrCarType[j]);
								break;
							case 4:
								miniVanList.add(rearSpkrCarType[j]);

								break;
							case 5:
								suvList.add(rearSpkrCarType[j]);
								break;

							case 6:
								miniVanLongList
										.add(rearSpkrCarType[j]);
								break;

							}

						}

					}

					break;
				}
			}
		}
	};

	/**
	 * Attached only after the adapter exists, since both run from the command 97 reply.
	 */
	private void setClickListener() {

		lv_car_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap shows the tapped type; while the speaker row is visible, it also restarts
				// the location at entry 0.
				resetAll = true;

				carTypePos = position;
				carTypeBackground(carTypePos);
				switch (carTypePos) {
				case 0:
					carValueList = offList;
					break;
				case 1:
					carValueList = compactList;
					break;
				case 2:
					carValueList = fullSizeList;
					break;
				case 3:
					carValueList = wagonList;
					break;
				case 4:
					carValueList = miniVanList;
					break;
				case 5:
					carValueList = suvList;
					break;
				case 6:
					carValueList = miniVanLongList;
					break;
				}

				if (way_3_Flag == 0) {
					rearSpkrLocIndex = 0;
					rearSpkrLocCarType(carTypePos, 0);
				}
				// Redraws the rows using the adapter that getCarTypeList built.
				simpleAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Rebuilds the rows from carValues, skipping null or blank names, and attaches a new adapter
	 * each time, initialised with the current carTypeIndex.
	 */
	private void getCarTypeList() {
		if (lv_list == null) {
			lv_list = new ArrayList<Map<String, Object>>();
		} else {
			lv_list.clear();
		}
		if (null != carValues) {
			for (int i = 0; i < carValues.length; i++) {
				String mValue = carValues[i];
				if (null != mValue && !mValue.trim().equalsIgnoreCase("")) {
					map = new HashMap<String, Object>();
					map.put("name", mValue);
					map.put("img", R.drawable.empty);
					lv_list.add(map);
				}
			}
		}
		String[] name = { "name", "img" };
		int[] id = { R.id.tv_rcveq_lvitem, R.id.iv_rcveq_lvitem };
		simpleAdapter = new CustomAdapter(_context, lv_list,
				R.layout.receiversettings_preseteq_lvitem, name, id,
				carTypeIndex);
		lv_car_setting.setAdapter(simpleAdapter);
	}

	@Override
	public void onClick(View v) {
		// The return button clears resetAll before closing without saving.
		switch (v.getId()) {
		case R.id.iv_return:
			resetAll = false;
			this.finish();
			break;

		case R.id.tv_car_save:
			changeCarType(carTypePos, rearSpkrLocIndex);
			break;
			
		case R.id.rl_btn_rear_spkr_left:
			if (carValueList.size() > 0) {
				// The left arrow steps backward (incDec 1) and the right arrow forward (incDec 0),
				// both wrapping. On a 3-entry list, left from 0 gives 2 and right from 2 gives 0.
				rearSpkrLocIndex = getCorrectIndex((byte) rearSpkrLocIndex, 1, carValueList.size());
				speakerIndex = rearSpkrLocIndex;
				tv_rear_spkr_loc.setText(carValueList.get(rearSpkrLocIndex));
			}
			break;

		case R.id.rl_btn_rear_spkr_right:
			if (carValueList.size() > 0) {
				rearSpkrLocIndex = getCorrectIndex((byte) rearSpkrLocIndex, 0, carValueList.size());
				speakerIndex = rearSpkrLocIndex;
				tv_rear_spkr_loc.setText(carValueList.get(rearSpkrLocIndex));
			}
			break;
		}
	}

	private void changeCarType(int carType, int rearSpkrLoc) {
		// The two-byte payload is car type then rear location; the result comes back as command
		// 98.
		byte[] changeCarTypeSet = { (byte) carType, (byte) rearSpkrLoc };
		sendCommand(5258594, changeCarTypeSet);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {

	}

	ArrayList<String> carTypeList = new ArrayList<String>();
	private final ArrayList<String> rearSpkrList = new ArrayList<String>();
	/**
	 * Per-type option lists, filled by command 96 and indexed 0–6 by car index; carValueList
	 * refers to one of them.
	 */
	private final ArrayList<String> offList = new ArrayList<String>();
	private final ArrayList<String> compactList = new ArrayList<String>();
	private final ArrayList<String> fullSizeList = new ArrayList<String>();
	private final ArrayList<String> wagonList = new ArrayList<String>();
	private final ArrayList<String> miniVanList = new ArrayList<String>();
	private final ArrayList<String> suvList = new ArrayList<String>();
	private final ArrayList<String> miniVanLongList = new ArrayList<String>();
	private ArrayList<String> carValueList = new ArrayList<String>();

	/**
	 * Fixed 100 slots; the loops in commands 95 and 96 stop at these lengths.
	 */
	String[] carValues = new String[100];
	String[] rearSpkrLoc = new String[100];
	String[] rearSpkrCarType = new String[100];
	private int carIndex, rearOption;
	public static int carTypePos;
	CustomAdapter simpleAdapter;
	int speakerIndex = 0;
	int pos = 0;

	// Steps the index forward (incDec == 0) or backward, wrapping around
	public int getCorrectIndex(byte spReduced_index, int incDec, int arraySize) {
		// The index arrives as a byte, so callers cast it. Forward on size 5 moves 4 to 0.
		// Backward moves 0, or any value at or beyond the size, to the last slot; for example, 7
		// on size 5 gives 4.
		if (incDec == 0) {
			if (spReduced_index >= arraySize - 1) {
				spReduced_index = 0;
			} else {
				spReduced_index = (byte) (spReduced_index + 1);
			}
		} else {
			if (spReduced_index <= 0 || spReduced_index >= arraySize) {
				spReduced_index = (byte) (arraySize - 1);
			} else {
				spReduced_index = (byte) (spReduced_index - 1);
			}
		}
		return spReduced_index;
	}
	
	/**
	 * Only tracks the music service interface; it is null before connection and after disconnect.
	 */
	private final ServiceConnection osc = new ServiceConnection() {
        @Override
		public void onServiceConnected(ComponentName name, IBinder service) {
        	mMusicService = IMusicService.Stub.asInterface(service);
        }

        @Override
		public void onServiceDisconnected(ComponentName name) {
            mMusicService = null;
        }
    };
    
	/**
	 * Stores the bound service, then starts the music binding, so that binding begins only after
	 * this connection succeeds.
	 */
	private final ServiceConnection FBIFConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
			FBIFboundservice = binder.getService();
			isFBIFBound = true;
			bindMusicUtil();
		}

		public void onServiceDisconnected(ComponentName name) {
			// Binding stays registered until unbindService is called
		}
	};
}
