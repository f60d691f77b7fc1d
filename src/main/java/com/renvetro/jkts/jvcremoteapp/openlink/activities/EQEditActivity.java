/*
 * Screen for editing a receiver's custom equalizer, which exchanges broadcast Intents with a
 * background service. onCreate registers two receivers, builds the views and asks the device for
 * its extra-bass state. onResume loads the saved ReceiverSettings from JSON in default
 * SharedPreferences, and onPause writes them back. Buttons move the selected band, change its
 * level, step the Q factor and toggle extra bass. saveEQ packs the Q factor and every bar height
 * into one byte array and broadcasts it. Device replies arrive in mReceiver, which updates the
 * bass label, re-requests the bass state or closes the screen after a save.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.receiversettings.CustomBandView;

import java.util.ArrayList;

public class EQEditActivity extends AppCompatActivity {
    private CustomBandView customBandView;
    private ImageView iv_return;
    private RelativeLayout _rl_btn_eqfreq_right, _rl_btn_eqfreq_left, _rl_btn_eqfac_right, _rl_btn_eqfac_left, _rl_btn_level_up, _rl_btn_level_down, rl_btn_bass_right, rl_btn_bass_left;
    private TextView _tv_eq_freq, _tv_eq_fac, tv_bass, _rl_btn_eq_save;
    /**
     * cur_freq_index is the selected band in rcv_settings.eq_band_name, and cur_qfac_index indexes
     * q_factor_array. bass_ext mirrors the device's extra-bass state and changes only when a
     * device reply arrives.
     */
    private int cur_freq_index = 0, cur_qfac_index = 0, bass_ext = 0;

    private final static String TAG = "EQEditActivity";
    private BroadcastReceiver mReceiver = null;
    private Context mContext = EQEditActivity.this;
    /**
     * One Intent is reused for every outgoing command, so each send overwrites the CMDKEY and
     * OBJCONTENT extras left by the last one.
     */
    private Intent srv_intent;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;
    private Gson gson = null;
    /**
     * Key under which the whole ReceiverSettings object is stored as JSON, both read in onResume
     * and written in onPause.
     */
    private String objKey = "JSMC_RCV_SETTINGS";
    private ReceiverSettings rcv_settings = null;
    private String json = null;
    /**
     * Guard so that settings load and initStatus run only on the first onResume of this instance,
     * not after every return from the background.
     */
    private int onresumecalled = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onresumecalled = 0;
        srv_intent = new Intent("android.jvc.bkservice");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                Bundle b = intent.getExtras();
                if (b == null) {
                    return;
                }
                // Each reply is routed by its sender, category and command bytes. Any combination
                // not matched below is ignored.
                byte sndid = b.getByte("SNDID");
                byte catid = b.getByte("CATID");
                byte cmdid = b.getByte("CMDID");
                byte objtype = b.getByte("OBJTYPE");
                Object obj_content = b.get("OBJCONTENT");

                switch (sndid) {
                    case 0x50:
                        switch (catid) {
                            case 0x5D:
                                switch (cmdid) {
                                    case 0x05:
                                        byte[] byteArray;
                                        switch (objtype) {
                                            case 0x04:
                                                // Confirms a saved equalizer. It clears the
                                                // unsaved-changes flag, and on versions other than 3
                                                // and 4 it closes the screen. Those two versions
                                                // also hide the save button in initResources.
                                                if (!(obj_content instanceof byte[]) || rcv_settings == null) {
                                                    break;
                                                }
                                                byteArray = (byte[]) obj_content;
                                                rcv_settings.value_changed = false;
                                                if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                                } else {
                                                    finish();
                                                }
                                                break;
                                        }
                                        break;
                                    case 0x40:
                                        if (!(obj_content instanceof byte[]) || ((byte[]) obj_content).length < 1) {
                                            break;
                                        }
                                        byteArray = (byte[]) obj_content;
                                        // The first byte is the device's bass state: 0 shows Off,
                                        // and any other value shows On and sets bass_ext to 1.
                                        if (byteArray[0] == 0) {
                                            bass_ext = 0;
                                            tv_bass.setText("Off");
                                        } else {
                                            bass_ext = 1;
                                            tv_bass.setText("On");
                                        }
                                        break;
                                    case 0x41:
                                        if (!(obj_content instanceof byte[]) || ((byte[]) obj_content).length < 1) {
                                            break;
                                        }
                                        byteArray = (byte[]) obj_content;
                                        // Both branches re-request the bass state with the command
                                        // sent at start-up, so the label only changes when the
                                        // 0x40 reply comes back.
                                        if (byteArray[0] == 1) {
                                            sendCommand(0x503D40);
                                        } else {
                                            sendCommand(0x503D40);
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("jsmc.rcvsettings.customeq");
        // Both receivers stay registered until onDestroy, so replies are handled while the
        // activity is paused as well.
        registerReceiver(mReceiver, intentFilter);
        registerReceiver(mBroadcastRcv, new IntentFilter("OpenLink Disconnected"));


        initResources();
        setClickListener();
        // Asks for the current extra-bass state. The answer comes back through mReceiver as
        // command 0x40 and sets the label and bass_ext.
        sendCommand(0x503D40);

        // The keep-screen-on flag follows the display preference, which is treated as true when it
        // has never been set.
        boolean screen_lock_prvnce = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("Preference_Display", true);
        if (screen_lock_prvnce) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void initResources() {
        setContentView(R.layout.activity_eq_edit);
        Utils.initBackground(EQEditActivity.this, findViewById(R.id.receiversettings_eq_edit));
        customBandView = findViewById(R.id.customEQView1);
        Utils.initBackground(EQEditActivity.this, findViewById(R.id.receiversettings_eq_edit));

        _tv_eq_freq = findViewById(R.id.tv_eq_freq);
        _tv_eq_fac = findViewById(R.id.tv_eq_fac);
        tv_bass = findViewById(R.id.tv_bass);

        _rl_btn_eqfreq_left = findViewById(R.id.rl_btn_eqfreq_left);
        _rl_btn_eqfreq_right = findViewById(R.id.rl_btn_eqfreq_right);
        _rl_btn_eqfac_left = findViewById(R.id.rl_btn_eqfac_left);
        _rl_btn_eqfac_right = findViewById(R.id.rl_btn_eqfac_right);
        _rl_btn_level_up = findViewById(R.id.rl_btn_level_up);
        _rl_btn_level_down = findViewById(R.id.rl_btn_level_down);
        _rl_btn_eq_save = findViewById(R.id.rl_btn_eq_save);
        rl_btn_bass_right = findViewById(R.id.rl_btn_bass_right);
        rl_btn_bass_left = findViewById(R.id.rl_btn_bass_left);

        iv_return = findViewById(R.id.iv_return);

        // Versions 3 and 4 get no save button, so saveEQ cannot be triggered from this screen on
        // them.
        if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
            _rl_btn_eq_save.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a command with a caller-supplied payload. The one-argument overload below sends a
     * single zero byte instead.
     */
    private void sendCommand(int cmdid, byte[] obj_content) {
        srv_intent.putExtra("CMDKEY", cmdid);
        srv_intent.putExtra("OBJCONTENT", obj_content);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    private void sendCommand(int cmdid) {
        byte[] buff = new byte[1];
        buff[0] = 0x00;
        srv_intent.putExtra("CMDKEY", cmdid);
        srv_intent.putExtra("OBJCONTENT", buff);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onresumecalled == 0) {
            // The fresh object is replaced at once by the one parsed from the stored JSON.
            rcv_settings = new ReceiverSettings();
            pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            edit = pref.edit();
            gson = new Gson();
            json = pref.getString(objKey, "");

            Log.d("testGSON-->", pref.getString(objKey, ""));
            rcv_settings = gson.fromJson(json, ReceiverSettings.class);

            initStatus();
            onresumecalled++;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists rcv_settings, including value_changed, under the same key. commit writes
        // synchronously, so the stored JSON is current before the next screen reads it.
        String json = gson.toJson(rcv_settings);
        edit.putString(objKey, json);
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is nulled after unregistering, so a second pass through onDestroy does not
        // unregister it again.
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

        // Selection always restarts at the first band, while the Q factor comes from the stored
        // settings.
        cur_freq_index = 0;
        cur_qfac_index = rcv_settings.q_factor_index;
        _tv_eq_freq.setText(rcv_settings.eq_band_name[cur_freq_index]);
        _tv_eq_fac.setText(rcv_settings.q_factor_array[cur_qfac_index]);
        if (rcv_settings.eq_ext_bass == 0) {
            tv_bass.setText("Off");
        } else {
            tv_bass.setText("On");
        }
        int value;
        // The list is final so that the delayed Runnable can capture it after initStatus returns.
        final ArrayList<Integer> listOfHeights = new ArrayList<>();

        // Each stored entry is a (band, level) pair, and only byte 1, the level, is turned into a
        // bar height. For example, 0 gives 9, 3 gives 9 - 3 = 6, 12 gives -(12 - 9) = -3, and 20
        // gives -11, which tpValue clamps to -9.
        for (byte[] bandValue : rcv_settings.eq_band_values) {

            value = bandValue[1];
            if (value == 0) {
                value = 9;
            } else if (value <= 9) {
                value = tpValue(9 - value);
            } else {
                value = tpValue(-(value - 9));
            }
            listOfHeights.add(value);
        }
        // update the bars after a one second delay
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                customBandView.updateAllBarsHeight(listOfHeights);
            }
        }, 1000);


    }

    /**
     * Builds a fixed 27-byte buffer laid out like saveEQ's: byte 0 is the Q factor index, followed
     * by one (bar index, level) pair per bar, and unused bytes stay zero. A height of 9 is stored
     * as 0, 4 as 5, and -3 as 6.
     */
    public byte[] getBandValues() {
        byte[] bandValue = new byte[27];
        bandValue[0] = (byte) cur_qfac_index;

        int value, j;
        j = 1;
        if (customBandView != null) {
            ArrayList<Integer> listOfHeights = customBandView.getBarSize();
            for (int i = 0; i < listOfHeights.size(); i++) {
                value = listOfHeights.get(i);
                if (value == 9) {
                    value = 0;
                } else if (value < 9) {
                    value = 9 - value;
                } else {
                    value = 9 + value;
                }
                bandValue[j] = (byte) i;
                j++;
                bandValue[j] = (byte) value;
                j++;
            }
        }
        return bandValue;

    }

    private void setClickListener() {
        _rl_btn_level_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's current height is checked against the -9..9 range, so a press at
                // either end does nothing.
                int height = customBandView.getBarActualSize();
                if (height < 9) {
                    Log.i("data1234", "123459");
                    customBandView.updateHeightUp();
                }
            }
        });
        _rl_btn_level_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int height = customBandView.getBarActualSize();
                if (height > -9) {
                    customBandView.updateHeightDown();
                }
            }
        });
        _rl_btn_eqfreq_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cur_freq_index > 0) {
                    cur_freq_index--;
                    _tv_eq_freq.setText(rcv_settings.eq_band_name[cur_freq_index]);
                    if (!rcv_settings.value_changed) {
                        rcv_settings.value_changed = true;
                    }
                    // The band view keeps its own selected bar. Moving it by one step in the same
                    // direction as cur_freq_index keeps the label and the highlighted bar in step.
                    customBandView.selectBar(false);
                }
            }
        });
        _rl_btn_eqfreq_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cur_freq_index < (rcv_settings.eq_band_name.length - 1)) {
                    cur_freq_index++;
                    _tv_eq_freq.setText(rcv_settings.eq_band_name[cur_freq_index]);
                    if (!rcv_settings.value_changed) {
                        rcv_settings.value_changed = true;
                    }
                    customBandView.selectBar(true);
                }
            }
        });
        _rl_btn_eqfac_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping left stops at index 0 instead of wrapping, and the modulo leaves an
                // in-range index unchanged.
                if (cur_qfac_index >= 1) {
                    cur_qfac_index--;
                    cur_qfac_index = (cur_qfac_index % rcv_settings.q_factor_array.length);
                    _tv_eq_fac.setText(rcv_settings.q_factor_array[cur_qfac_index]);
                }

            }
        });
        _rl_btn_eqfac_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cur_qfac_index stays below the array length, so this test always passes. The
                // modulo makes the right button wrap: with three Q factors, index 2 becomes 3 % 3
                // = 0.
                if (cur_qfac_index < (rcv_settings.q_factor_array.length)) {
                    cur_qfac_index++;
                    cur_qfac_index = (cur_qfac_index % rcv_settings.q_factor_array.length);
                    _tv_eq_fac.setText(rcv_settings.q_factor_array[cur_qfac_index]);
                }
            }
        });
        _rl_btn_eq_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEQ();
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        rl_btn_bass_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bass arrows toggle. The label is not changed here but only after the device
                // reports its new state.
                toggleBassValue();
            }
        });
        rl_btn_bass_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBassValue();
            }
        });
    }

    private void saveEQ() {
        // Clears the static reset flag in EQPresetActivity before sending the custom curve.
        EQPresetActivity.ResetAll = false;

        byte[] temp_array = null;
        int temp;
        // The payload is one Q factor byte plus two bytes per band. For example, 10 bands give 21
        // bytes, with the pairs at indices 1–2, 3–4 and so on.
        temp_array = new byte[rcv_settings.get_eq_total_band() * 2 + 1];
        temp_array[0] = (byte) (cur_qfac_index);
        ArrayList<Integer> listOfHeights = new ArrayList<>();
        listOfHeights = customBandView.getBarSize();
        int j = 1;
        for (int i = 0; i < rcv_settings.get_eq_total_band(); i++) {
            temp_array[j] = (byte) (i);
            temp = listOfHeights.get(i);
            // Heights are clamped to -9..9 before encoding, so the last branch is reached only
            // with exactly 9, which the first branch already takes. A height of 6 encodes as 3 and
            // -3 as 12, which is the inverse of initStatus's decoding.
            temp = tpValue(temp);
            Log.i("tpoooo", String.valueOf(temp));

            if (temp == 9) {
                temp = 0;
            } else if (temp < 9) {
                temp = 9 - temp;
            } else {
                temp = 9 + temp;
            }

            j++;
            temp_array[j] = (byte) (temp);
            j++;
        }
        Log.d("Dev_Tag", "temp_array " + temp_array.length);
        // The device confirms with category 0x5D, command 0x05, which mReceiver uses to clear
        // value_changed.
        sendCommand(0x503D05, temp_array);
    }

    private void toggleBassValue() {
        byte[] temp_array = new byte[1];
        // The requested state is the opposite of the last state the device reported: 0 asks for 1,
        // and anything else asks for 0.
        temp_array[0] = (byte) (bass_ext == 0 ? 1 : 0);
        Log.d("Dev_Tag", "toggleBassValue temp_array " + temp_array.length);
        sendCommand(0x503D41, temp_array);
    }

    // clamps the value to the range -9..9
    public int tpValue(int tmp) {
        if (tmp >= 9) {
            tmp = 9;
        } else if (tmp < -9) {
            tmp = -9;
        }
        return tmp;
    }

    /**
     * Assigned at construction and registered in onCreate for the "OpenLink Disconnected" action.
     */
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("OpenLink Disconnected".equals(action)) {

                // rcv_settings can still be null if the disconnect arrives before the first
                // onResume has loaded it.
                if (rcv_settings != null) {
                    rcv_settings.value_changed = false;
                }
                // Closing the screen triggers onPause, which saves the settings with value_changed
                // already cleared.
                EQEditActivity.this.finish();

            }
        }
    };
}
