/*
 * Lets the user edit a custom equalizer on the car receiver and keeps it in shared preferences as
 * JSON. onCreate registers two broadcast receivers and then asks the service for the current
 * state. onResume decodes ReceiverSettings, and initStatus fills the labels and bar heights.
 * Button handlers move the band, Q factor and level selection. Save_EQ packs the Q factor and each
 * band's level into one byte array and broadcasts it to the service. Replies arrive in mReceiver,
 * which updates the bass label, confirms a save or asks for the state again; a disconnect
 * broadcast closes the screen.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.EQPresetActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.util.ArrayList;

/**
 * Editor for the custom EQ. Settings are reloaded from preferences in onResume and written back in
 * onPause. On Remo_Version 3 or 4 every change is sent at once; on other versions only the save
 * button sends. Each send keeps the sent Q factor and levels in the settings that onPause writes.
 */
public class ReceiverSettings_EditEQ extends Activity {
	private static final String TAG = "ReceiverSettings_EditEQ";
	Context mContext = this;
	/**
	 * Preference key under which the JSON form of ReceiverSettings is read in onResume and written
	 * in onPause.
	 */
	String objKey = "JSMC_RCV_SETTINGS";
	private ReceiverSettings rcv_settings = null;
	private SharedPreferences pref = null;
	private SharedPreferences.Editor edit = null;
	private Gson gson = null;
	private String json = null;

	Intent srv_intent;
	CustomBandView customBandView;

	private TextView _tv_eq_freq, _tv_eq_fac;
	private RelativeLayout _rl_btn_eqfreq_left, _rl_btn_eqfreq_right;
	private RelativeLayout _rl_btn_eqfac_left, _rl_btn_eqfac_right;
	private RelativeLayout _rl_btn_level_up, _rl_btn_level_down;
	private TextView _rl_btn_eq_save;
	private ImageView iv_return;
	private RelativeLayout rl_btn_bass_left, rl_btn_bass_right;
	private TextView tv_bass;
	/**
	 * Last extended-bass state reported by the receiver, 0 for off and 1 for on. toggleBassValue
	 * sends its opposite, and only mReceiver changes it.
	 */
	private int bass_ext = 0;

	private int total_band = 0;
	private int cur_band_index = 0;
	/**
	 * Selected position in eq_band_name. It is reset to 0 on every resume and kept in step with
	 * the bar view through selectBar.
	 */
	private int cur_freq_index = 0;
	/**
	 * Current position in q_factor_array. It starts from the stored q_factor_index, and Save_EQ
	 * copies it back into the settings.
	 */
	private int cur_qfac_index = 0;

	private final int cur_level_index = 0;
	private static final int eq_freq_index = 1;
	private static final int eq_qfac_index = 2;

	private static final int eq_level_index = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One intent is reused for every command, and each send overwrites its CMDKEY and
		// OBJCONTENT extras.
		srv_intent = new Intent("android.jvc.bkservice");
		IntentFilter mFilter = new IntentFilter("jsmc.rcvsettings.customeq");
		// Receivers are registered before the first request so that the reply to it can reach
		// mReceiver; onDestroy unregisters both.
		registerReceiver(mReceiver, mFilter);
		registerReceiver(mBroadcastRcv, new IntentFilter("OpenLink Disconnected"));
		initResources();
		setClickListener();
		sendCommand(5258560);
	}

	private void initResources() {
		setContentView(R.layout.receiversettings_eq_edit);
		Utils.initBackground(this, findViewById(R.id.receiversettings_eq_edit));
		customBandView = (CustomBandView) findViewById(R.id.customEQView1);
		Utils.initBackground(this, findViewById(R.id.receiversettings_eq_edit));

		_tv_eq_freq = (TextView) findViewById(R.id.tv_eq_freq);
		_tv_eq_fac = (TextView) findViewById(R.id.tv_eq_fac);

		tv_bass = (TextView) findViewById(R.id.tv_bass);

		_rl_btn_eqfreq_left = (RelativeLayout) findViewById(R.id.rl_btn_eqfreq_left);
		_rl_btn_eqfreq_right = (RelativeLayout) findViewById(R.id.rl_btn_eqfreq_right);
		_rl_btn_eqfac_left = (RelativeLayout) findViewById(R.id.rl_btn_eqfac_left);
		_rl_btn_eqfac_right = (RelativeLayout) findViewById(R.id.rl_btn_eqfac_right);

		_rl_btn_level_up = (RelativeLayout) findViewById(R.id.rl_btn_level_up);
		_rl_btn_level_down = (RelativeLayout) findViewById(R.id.rl_btn_level_down);

		_rl_btn_eq_save = (TextView) findViewById(R.id.rl_btn_eq_save);
		rl_btn_bass_right = (RelativeLayout) findViewById(R.id.rl_btn_bass_right);
		rl_btn_bass_left = (RelativeLayout) findViewById(R.id.rl_btn_bass_left);
		iv_return = (ImageView) findViewById(R.id.iv_return);

		// On versions 3 and 4 each edit is sent immediately, so the save button is hidden.
		if (Status.Remo_Version == 4
				|| Status.Remo_Version == 3) {
			_rl_btn_eq_save.setVisibility(View.GONE);
		}
	}

	private void sendCommand(int cmd_key, byte[] uiObjContent) {
		srv_intent.putExtra("CMDKEY", cmd_key);
		srv_intent.putExtra("OBJCONTENT", uiObjContent);
		if (srv_intent != null)
			sendBroadcast(srv_intent);
	}
	
	private void sendCommand(int cmd_key) {
	    // Commands without a payload still carry a single zero byte.
	    byte[] uiObjContent = new byte[] { 0x00 };
		srv_intent.putExtra("CMDKEY", cmd_key);
		srv_intent.putExtra("OBJCONTENT", uiObjContent);
		if (srv_intent != null)
			sendBroadcast(srv_intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		rcv_settings = new ReceiverSettings();
		pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = pref.edit();
		gson = new Gson();
		// Settings are read again on every resume, so values that Save_EQ stored before a pause
		// come back here. The decoded object replaces the one created above.
		json = pref.getString(objKey, "");
		rcv_settings = gson.fromJson(json, ReceiverSettings.class);

		initStatus();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Persists whatever Save_EQ and the receivers left in rcv_settings. commit writes
		// synchronously, before the pause completes.
		String settingsJson = gson.toJson(rcv_settings);
		edit.putString(objKey, settingsJson);
		edit.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks and resets stop a receiver from being unregistered more than once.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (mBroadcastRcv != null) {
			unregisterReceiver(mBroadcastRcv);
			mBroadcastRcv = null;
		}
	}

	private void initStatus() {
		total_band = rcv_settings.get_eq_total_band();

		// Each resume starts with the first band selected, while the Q factor resumes from the
		// stored index.
		cur_band_index = 0;
		cur_freq_index = 0;
		cur_qfac_index = rcv_settings.q_factor_index;

		_tv_eq_freq.setText(rcv_settings.eq_band_name[cur_freq_index]);
		_tv_eq_fac.setText(rcv_settings.q_factor_array[cur_qfac_index]);

		if (rcv_settings.eq_ext_bass == 0) {
			tv_bass.setText("Off");
		} else {
			tv_bass.setText("On");
		}

		final ArrayList<Integer> listOfHeights = new ArrayList<>();

		byte[][] eq_value = rcv_settings.eq_band_values;
		int eq_value_size = eq_value.length;
		// Stored levels become bar heights. A level of 0 maps to 9, levels 1 to 8 map to 9 minus
		// the level, and higher levels map to negatives: for example, 3 gives 6 and 12 gives -3.
		// Save_EQ applies the inverse.
		for (int i = 0; i < eq_value_size; i++) {
			int eq_value_level = eq_value[i][1];
			int value = 9;
			if (eq_value_level == 0) {
				value = 9;
			} else if (eq_value_level < 9) {
				value = 9 - eq_value_level;
			} else {
				value = -(eq_value_level - 9);
			}
			listOfHeights.add(value);
		}
		final Handler handler = new Handler();
		final Runnable r = new Runnable() {
			public void run() {
				customBandView.updateAllBarsHeight(listOfHeights);
			}
		};

		// The heights reach the bar view one second after initStatus, through a Handler bound to
		// the calling thread's looper.
		handler.postDelayed(r, 1000L);

	}

	/**
	 * Builds the same layout as Save_EQ in a fixed 27-byte array. Byte 0 is the Q factor index,
	 * followed by one band-index and level pair per bar, with room for 13 pairs. Unused bytes stay
	 * zero, and only byte 0 is set when customBandView is null.
	 */
	public byte[] getBandValues() {

		ArrayList<Integer> listOfY1 = null;
		byte[] data = new byte[27];

		data[0] = (byte) cur_qfac_index;
		int pos = 1;
		if (customBandView != null) {
			listOfY1 = customBandView.getBarSize();

			for (int i = 0; i < listOfY1.size(); i++) {
				int value = listOfY1.get(i);
				int bar_value = 0;

				// Inverse of the mapping in initStatus. Height 9 gives 0, lower heights including
				// negatives give 9 minus the height (6 gives 3, -3 gives 12), and heights above 9
				// give 9 plus the height.
				if (value == 9) {
					bar_value = 0;
				} else if (value < 9) {
					bar_value = 9 - value;
				} else {
					bar_value = 9 + value;
				}

				data[pos++] = (byte) i;
				data[pos++] = (byte) bar_value;
			}
		}
		return data;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();

			byte mRecvMsgSndID = bundle.getByte("SNDID");
			byte mRecvMsgCatID = bundle.getByte("CATID");
			byte mRecvMsgCmdID = bundle.getByte("CMDID");
			byte mRecvMsgObjType = bundle.getByte("OBJTYPE");
			Object mRecvMsgObjContent = bundle.get("OBJCONTENT");

			// Only messages with sender 80 and category 93 are handled; the command id then
			// selects the case.
			if (mRecvMsgSndID == 80
					&& mRecvMsgCatID == 93) {
				switch (mRecvMsgCmdID) {
				// Command 64 reports the extended bass state: a zero first byte means off, and
				// anything else means on.
				case 64:
					if (((byte[]) mRecvMsgObjContent)[0] == 0x00) {
						bass_ext = 0;
						tv_bass.setText("Off");
					} else {
						bass_ext = 1;
						tv_bass.setText("On");
					}
					break;
				// Command 5 with object type 4 answers a save. A first byte of 1 clears
				// value_changed and, on versions other than 3 and 4, closes the editor; any other
				// byte shows a failure toast.
				case 5:
					if (mRecvMsgObjType == 4) {
						if (((byte[]) mRecvMsgObjContent)[0] == 0x01) {
							rcv_settings.value_changed = false;
							if (Status.Remo_Version != 3
									&& Status.Remo_Version != 4) {
								finish();
							}
						} else {
							Toast.makeText(mContext, "Failed to save the settings to car receiver!",
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				// Both outcomes of command 65 send again the same state request that onCreate
				// sends.
				case 65:
					if (((byte[]) mRecvMsgObjContent)[0] == 0x01) {
						sendCommand(5258560);
					} else {
						sendCommand(5258560);
					}
					break;
				}
			}
		}
	};

	private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("OpenLink Disconnected")) {
				// Clearing value_changed before finish means onPause stores the settings as
				// unchanged.
				rcv_settings.value_changed = false;
				finish();
			}
		}
	};

	private void setClickListener() {

		// Raises the selected bar only while the bar view reports less than 9, so heights stay at
		// most 9. Versions 3 and 4 send each press at once.
		_rl_btn_level_up.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// get band size and compare
				if (customBandView.getBarActualSize() < 9) {
					customBandView.updateHeightUp();
				}
				if (Status.Remo_Version == 4
						|| Status.Remo_Version == 3) {
					Save_EQ();
				}
			}
		});

		// Mirror of level up, with a floor of -9.
		_rl_btn_level_down.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// get band size and compare
				if (customBandView.getBarActualSize() > -9) {
					customBandView.updateHeightDown();
				}
				if (Status.Remo_Version == 4
						|| Status.Remo_Version == 3) {
					Save_EQ();
				}
			}
		});

		_rl_btn_eqfreq_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Band selection stops at the first and last names without wrapping. Each move
				// marks the settings changed and shifts the bar view's selection, passing true for
				// right and false for left.
				if (cur_freq_index > 0) {
					cur_freq_index--;
					_tv_eq_freq.setText(rcv_settings.eq_band_name[cur_freq_index]);
					if (!rcv_settings.value_changed)
						rcv_settings.value_changed = true;
					customBandView.selectBar(false);
				}
			}
		});
		_rl_btn_eqfreq_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (cur_freq_index < rcv_settings.eq_band_name.length - 1) {
					cur_freq_index++;
					_tv_eq_freq.setText(rcv_settings.eq_band_name[cur_freq_index]);
					if (!rcv_settings.value_changed)
						rcv_settings.value_changed = true;
					customBandView.selectBar(true);
				}
			}
		});
		_rl_btn_eqfac_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Left stops at index 0, while right wraps past the last Q factor: with four
				// entries, index 3 becomes 4 and then 0.
				if (cur_qfac_index >= 1) {
					cur_qfac_index--;
					cur_qfac_index = cur_qfac_index % rcv_settings.q_factor_array.length;
					_tv_eq_fac.setText(rcv_settings.q_factor_array[cur_qfac_index]);
				}
				if (Status.Remo_Version == 4
						|| Status.Remo_Version == 3) {
					Save_EQ();
				}
			}
		});
		_rl_btn_eqfac_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (cur_qfac_index < rcv_settings.q_factor_array.length) {
					cur_qfac_index++;
					cur_qfac_index = cur_qfac_index % rcv_settings.q_factor_array.length;
					_tv_eq_fac.setText(rcv_settings.q_factor_array[cur_qfac_index]);
				}

				if (Status.Remo_Version == 4
						|| Status.Remo_Version == 3) {
					Save_EQ();
				}
			}
		});

		// On versions other than 3 and 4, this button is the only way the EQ gets sent.
		_rl_btn_eq_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Save_EQ();

			}
		});

		iv_return.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// Both bass arrows perform the same toggle.
		rl_btn_bass_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				toggleBassValue();
			}
		});

		rl_btn_bass_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				toggleBassValue();
			}
		});
	}

	private void Save_EQ() {
		// The shared flag on EQPresetActivity is cleared whenever the custom EQ is sent.
		EQPresetActivity.ResetAll = false;
		// The payload is the Q factor index followed by one band-index and level pair per band, so
		// 10 bands give 21 bytes.
		byte[] data = new byte[(rcv_settings.get_eq_total_band() * 2) + 1];
		data[0] = (byte) cur_qfac_index;
		// The Q factor and levels are also written into rcv_settings so that onPause persists what
		// was sent.
		rcv_settings.q_factor_index = (byte) cur_qfac_index;
		ArrayList<Integer> listOfY1 = new ArrayList<Integer>();
		listOfY1 = customBandView.getBarSize();

		int pos = 1;
		for (int i = 0; i < rcv_settings.get_eq_total_band(); i++) {
			data[pos++] = (byte) i;
			int value = listOfY1.get(i);
			int bar_value = 0;
			// Same height-to-level mapping as getBandValues; this first branch always yields 0.
			if (value == 9) {
				bar_value = 9 - value;
			} else if (value < 9) {
				bar_value = 9 - value;
			} else {
				bar_value = 9 + value;
			}

			data[pos++] = (byte) bar_value;
			rcv_settings.eq_band_values[i][1] = (byte) bar_value;
		}
		sendCommand(5258501, data);
	}

	private void toggleBassValue() {
		int i = 0;
		// The request carries the opposite of the last reported state. bass_ext itself changes
		// only when the receiver answers with command 64, so the label follows the receiver rather
		// than the tap.
		if (bass_ext != 0) {
			i = 0;
		} else {
			i = 1;
		}
		byte[] uiObjContent = new byte[1];
		uiObjContent[0] = (byte) i;
		sendCommand(5258561, uiObjContent);
	}
}
