/*
 * Lists the receiver's preset equalizer names, pictures the chosen preset and sends receiver
 * commands as broadcasts. onCreate binds a local bound service, registers the reply and disconnect
 * receivers, loads a ReceiverSettings object from JSON in the default shared preferences and
 * builds the list. Tapping a row broadcasts that preset's position; the edit button starts a
 * request chain. mReceiver parses each reply packet into rcv_settings, posts a save message to
 * mHandler, and after the 0x04 reply opens the edit activity. The save handler uses the gson and
 * edit fields that only onResume assigns, so saves rely on onResume having run first.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;


public class ReceiverSettings_PresetEQ extends Activity {
    private final static String TAG = "RecSetPreEQ";
    /**
     * Only message code mHandler handles; it writes rcv_settings back to preferences.
     */
    private final static int MSG_SAVE_SETTINGS = 0x000;
    /**
     * Both contexts refer to this activity; different methods use one or the other for the same
     * preferences.
     */
    Context mContext = this;
    Context _context = this;
    FBIFBoundService FBIFboundservice;
    /**
     * Set true when FBIFConnection connects and false when it disconnects or onDestroy unbinds.
     */
    boolean isFBIFBound = false;
    /**
     * Holds the result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean isFBIFBindRequested = false;
    /**
     * One intent reused for every command; sendCommand overwrites its extras on each send.
     */
    Intent service_intent;
    /**
     * Preference key for the settings JSON; the save handler writes the same key as a literal.
     */
    private final String objKey = "JSMC_RCV_SETTINGS";
    /**
     * Static flag set true by a list-row tap and false by the edit or return button.
     */
    public static boolean ResetAll;
    /**
     * Read only by initEQImage, which maps this number to a background image.
     */
    private int current_preset_eq = 0x00;
    private List<Map<String, Object>> lv_list = null;
    private Map<String, Object> map = null;
    private boolean button_pressed = false;
    private final boolean settings_changed = false;
    private ReceiverSettings rcv_settings = null;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;
    private Gson gson = null;
    private ImageView iv_return;
    private Handler mHandler;
    String[] qFactorArray;
    private ImageView _iv_rcveq_background;
    private ListView _lv_rcveq;
    private RelativeLayout _rl_btn_eqedit;
    private TextView _tv_rcveq_title;
    private SimpleAdapter lv_adapter;
    CustomAdapter_EQ simpleAdapter;
    /**
     * Static copy of the last tapped row position.
     */
    public static int eqPos;
    /**
     * Parses a decimal string and returns its lowercase hex digits without padding, e.g. "26"
     * gives "1a" and "5" gives "5"; a non-numeric string throws NumberFormatException.
     */
    public static String convertIntToHexa(String message) {
        String hexaMessage = "";
        hexaMessage = hexaMessage + Integer.toHexString(Integer.valueOf(message));
        return hexaMessage;
    }

    /**
     * Set-up order matters: the views must exist (initResources) before getReceiverEQList and
     * EQBackground touch them, and rcv_settings must be loaded before either runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent bindservice = new Intent(this, FBIFBoundService.class);
        // The bound service's connection callback then binds the music service, so both bindings
        // follow from this call.
        isFBIFBindRequested = this.bindService(bindservice, FBIFConnection, Context.BIND_AUTO_CREATE);

        service_intent = new Intent("android.jvc.bkservice");
        IntentFilter filter = new IntentFilter("jsmc.rcvsettings.preseteq");
        // mReceiver handles the receiver's EQ replies; mBroadcastRcv is registered for two actions
        // but acts only on the disconnect action.
        registerReceiver(mReceiver, filter);
        IntentFilter filter_broadcast = new IntentFilter("OpenLink Disconnected");
        registerReceiver(mBroadcastRcv, filter_broadcast);
        registerReceiver(mBroadcastRcv, new IntentFilter("ChangeProEQ"));

        rcv_settings = new ReceiverSettings();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);

        Gson gson = new Gson();
        String json = pref.getString(objKey, "");
        Log.d("RecSetPreEQ", "rcv_settings->json" + json);
        rcv_settings = gson.fromJson(json, ReceiverSettings.class);
        // Cleared so the first edit-button press requests band names (0x503D01) rather than band
        // values.
        rcv_settings.customeq_struct_ok = false;
        initHandler();

        initResources();
        getReceiverEQList();
        // EQBackground indexes pre_eq_name with pre_eq_index, so the stored index must lie inside
        // that array.
        if (rcv_settings.pre_eq_name.length != 0) {
            EQBackground(rcv_settings.pre_eq_index);
        }
        setClickListener();

    }

    /**
     * Sends key 0x503D01 with a one-byte zero body, the same request the edit button sends when
     * customeq_struct_ok is false.
     */
    private void sendCommandToGetEqList() {
        byte[] bytBodyList = new byte[1];
        bytBodyList[0] = 0x00;
        int cmdKey = 0x503D01;
        sendCommand(cmdKey, bytBodyList);
    }

    /**
     * Reloads the settings and assigns the pref, edit and gson fields that the save handler in
     * initHandler uses.
     */
    @Override
    protected void onResume() {

        super.onResume();
        button_pressed = false;

        rcv_settings = new ReceiverSettings();
        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        edit = pref.edit();
        gson = new Gson();
        String json = pref.getString(objKey, "");
        if (json != "") {
            rcv_settings = gson.fromJson(json, ReceiverSettings.class);
            // Reset again so edit-button requests restart from band names after the activity
            // resumes.
            rcv_settings.customeq_struct_ok = false;
        }
    }

    /**
     * Undoes the registrations and bindings made in onCreate and bindMusicUtil; pending save
     * messages are dropped, and fields are nulled so the checks skip them on a repeated call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv != null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (isFBIFBindRequested) {
            this.unbindService(FBIFConnection);
            isFBIFBindRequested = false;
            isFBIFBound = false;
        }

        if (mToken != null) {
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
            mToken = null;
        }
    }

    /**
     * Inflates the layout and finds the views used by EQBackground, getReceiverEQList and
     * setClickListener.
     */
    private void initResources() {

        setContentView(R.layout.receiversettings_eq);
        Utils.initBackground(this, findViewById(R.id.receiversettings_eq));

        _iv_rcveq_background = (ImageView) findViewById(R.id.iv_rcveq_background);
        _lv_rcveq = (ListView) findViewById(R.id.lv_rcveq);
        _rl_btn_eqedit = (RelativeLayout) findViewById(R.id.rl_btn_eqedit);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        Log.d("RecSetPreEQ", "rcv_settings->" + new ReceiverSettings());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
        String json;

        Gson gson = new Gson();
        json = pref.getString(objKey, "");
        ReceiverSettings settings = gson.fromJson(json, ReceiverSettings.class);
    }

    /**
     * Copies the stored preset index for initEQImage, redraws the background and rebuilds the
     * list.
     */
    private void initStatus() {
        current_preset_eq = rcv_settings.pre_eq_index;
        if (rcv_settings.pre_eq_name.length != 0) {
            EQBackground(rcv_settings.pre_eq_index);
        }
        getReceiverEQList();
    }

    /**
     * Maps preset numbers 0 to 15 to background drawables; several numbers map to an empty image
     * and any other value falls back to the flat image.
     */
    private void initEQImage() {
        switch (current_preset_eq) {
            case 0:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);
                break;
            case 1:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_hardrock);
                break;
            case 2:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_jazz);
                break;
            case 3:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_pop);
                break;
            case 4:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_rb);
                break;
            case 5:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_user);
                break;
            case 6:
                _iv_rcveq_background.setImageResource(R.drawable.empty);
                break;
            case 7:
                _iv_rcveq_background.setImageResource(R.drawable.empty);
                break;
            case 8:
                _iv_rcveq_background.setImageResource(R.drawable.empty);
                break;
            case 9:
                _iv_rcveq_background.setImageResource(R.drawable.empty);
                break;
            case 10:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_classical);
                break;
            case 11:
                _iv_rcveq_background.setImageResource(R.drawable.empty);
                break;
            case 12:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn1);
                break;
            case 13:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn2);
                break;
            case 14:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn3);
                break;
            case 15:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_hiphop);
                break;
            default:
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);
                break;
        }
    }

    /**
     * Wires the list rows, the edit button and the return button; must run after initResources so
     * the views exist.
     */
    private void setClickListener() {
        _lv_rcveq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position counts only the non-blank names kept by getReceiverEQList, while
                // EQBackground and changePresetEQ use it as an index into pre_eq_name, so they
                // agree as long as no blank name precedes it.
                ResetAll = true;
                eqPos = position;
                EQBackground((byte) eqPos);
                changePresetEQ(position);
                // Makes the list redraw its rows after the selection changes.
                simpleAdapter.notifyDataSetChanged();
            }
        });
        _rl_btn_eqedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // First press per session sends 0x503D01 because customeq_struct_ok starts false;
                // after a 0x03 reply sets it true, presses send 0x503D04 directly.
                ResetAll = false;
                byte[] bytBodyList = new byte[1];
                int command_id = 0;
                bytBodyList[0] = 0x00;
                if (rcv_settings.customeq_struct_ok) {
                    command_id = 0x503D04;
                    sendCommand(command_id, bytBodyList);
                } else {
                    command_id = 0x503D01;
                    sendCommand(command_id, bytBodyList);
                }
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAll = false;
                finish();
            }
        });
    }

    /**
     * Looks up the name at list_arg and matches it case-insensitively, accepting both DVRN and
     * DRVN spellings and a padded or trimmed POP. Only USER shows the edit button; every other
     * name hides it, and unknown names show an empty image. Each loop pass repeats the same
     * lookup, so the result equals one pass, and an empty name array changes nothing. list_arg
     * must be in 0..length-1.
     */
    private void EQBackground(byte list_arg) {

        for (int position = 0; position < rcv_settings.pre_eq_name.length; position++) {

            String eq_name = rcv_settings.pre_eq_name[list_arg];
            if (eq_name.equalsIgnoreCase("FLAT")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);

            } else if (eq_name.equalsIgnoreCase("DVRN3") || eq_name.equalsIgnoreCase("DRVN3")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn3);

            } else if (eq_name.equalsIgnoreCase("DVRN2") || eq_name.equalsIgnoreCase("DRVN2")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn2);

            } else if (eq_name.equalsIgnoreCase("DVRN1") || eq_name.equalsIgnoreCase("DRVN1")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn1);

            } else if (eq_name.equalsIgnoreCase("HARDROCK")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_hardrock);

            } else if (eq_name.equalsIgnoreCase("HIPHOP")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_hiphop);

            } else if (eq_name.equalsIgnoreCase("JAZZ")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_jazz);

            } else if (eq_name.equalsIgnoreCase("POP") || eq_name.equalsIgnoreCase("POP       ") || eq_name.trim().equalsIgnoreCase("POP")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_pop);

            } else if (eq_name.equalsIgnoreCase("R&B")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_rb);
            } else if (eq_name.equalsIgnoreCase("USER")) {
                _rl_btn_eqedit.setVisibility(View.VISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_user);

            } else if (eq_name.equalsIgnoreCase("CLASSICAL")) {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_classical);

            } else {
                _rl_btn_eqedit.setVisibility(View.INVISIBLE);
                _iv_rcveq_background.setImageResource(R.drawable.empty);
            }

        }
    }

    /**
     * Opens the edit-EQ screen; called once the band values from the 0x04 reply have been stored.
     */
    private void launchCustomEQ_UI() {

        Intent intent = new Intent(this, ReceiverSettings_EditEQ.class);
        startActivity(intent);
    }

    /**
     * Token returned by MusicUtil.bindToService; onDestroy releases it and clears mMusicService.
     */
    private MusicUtil.ServiceToken mToken;
    private IMusicService mMusicService = null;

    /**
     * Called from FBIFConnection, so the music service is bound only after the local service
     * connects.
     */
    public void bindMusicUtil() {
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, musicConnection);
    }

    /**
     * Keeps the music service's remote interface while connected and clears it on disconnect.
     */
    private final ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder obj) {
            mMusicService = IMusicService.Stub.asInterface(obj);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMusicService = null;
        }
    };

    /**
     * Reads only the first preset name and matches it exactly and case-sensitively, using spaced
     * spellings such as "HARD ROCK" and "DVRN 1"; several names map to the empty image.
     */
    private void setEqValues() {
        if (rcv_settings.pre_eq_name.length > 0) {
            String EqName = rcv_settings.pre_eq_name[0];


            if (EqName.equals("FLAT")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);
            } else if (EqName.equals("HARD ROCK")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_hardrock);
            } else if (EqName.equals("JAZZ")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_jazz);
            } else if (EqName.equals("POP")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_pop);
            } else if (EqName.equals("R&B")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_rb);
            } else if (EqName.equals("USER")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_user);
            } else if (EqName.equals("USER1")) {
                _iv_rcveq_background.setImageResource(R.drawable.empty);
            } else if (EqName.equals("USER2")) {
                _iv_rcveq_background.setImageResource(R.drawable.empty);
            } else if (EqName.equals("VOCALBOOST")) {
                _iv_rcveq_background.setImageResource(R.drawable.empty);
            } else if (EqName.equals("BASSBOOST")) {
                _iv_rcveq_background.setImageResource(R.drawable.empty);
            } else if (EqName.equals("CLASSICAL")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_classical);
            } else if (EqName.equals("DANCE")) {
                _iv_rcveq_background.setImageResource(R.drawable.empty);
            } else if (EqName.equals("DVRN 1")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn1);
            } else if (EqName.equals("DVRN 2")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn2);
            } else if (EqName.equals("DVRN 3")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn3);
            } else if (EqName.equals("HIP HOP")) {
                _iv_rcveq_background.setImageResource(R.drawable.android_jvc_hiphop);
            } else {
                _iv_rcveq_background.setImageResource(R.drawable.empty);
            }
        }
    }

    /**
     * Rebuilds the list data in place (clearing the existing list) from pre_eq_name, skipping null
     * or blank names. Each row map holds the name and the empty drawable, and a new adapter is
     * given the stored preset index.
     */
    private void getReceiverEQList() {
        if (lv_list == null) {
            lv_list = new ArrayList<Map<String, Object>>();
        } else {
            lv_list.clear();
        }
        for (int position = 0; position < rcv_settings.pre_eq_name.length; position++) {
            String item_name = "";

            item_name = rcv_settings.pre_eq_name[position];
            Log.d("RecSetPreEQ", "name->[" + item_name + "]");
            if (item_name == null || item_name.trim().equalsIgnoreCase("")) {
                continue;
            }


            map = new HashMap<String, Object>();
            map.put("name", item_name);
            map.put("img", R.drawable.empty);
            lv_list.add(map);

        }

        String[] from = {"name", "img"};
        int[] to = {R.id.tv_rcveq_lvitem, R.id.iv_rcveq_lvitem};

        simpleAdapter = new CustomAdapter_EQ(_context, lv_list, R.layout.receiversettings_preseteq_lvitem, from, to, rcv_settings.pre_eq_index);
        _lv_rcveq.setAdapter(simpleAdapter);
    }

    /**
     * Sends key 0x503D0F with the row position as a one-byte body, e.g. position 3 sends {0x03};
     * positions above 127 wrap when cast to byte.
     */
    private void changePresetEQ(int eq_item_num) {
        int cmd_key = 0x503D0F;
        byte[] objContent = new byte[1];
        objContent[0] = (byte) eq_item_num;
        sendCommand(cmd_key, objContent);
    }
    /**
     * Puts the int key under CMDKEY and the byte body under OBJCONTENT on the shared intent, then
     * broadcasts it; each call replaces the previous call's extras.
     */
    private void sendCommand(int cmd_key, byte[] objContent) {
        service_intent.putExtra("CMDKEY", cmd_key);
        service_intent.putExtra("OBJCONTENT", objContent);
        if (service_intent != null) {
            sendBroadcast(service_intent);
        }
    }
    /**
     * The no-argument Handler binds to the creating thread's looper; each save serializes the
     * whole rcv_settings and commits synchronously.
     */
    private void initHandler()
    {
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_SAVE_SETTINGS:
                        String json = gson.toJson(rcv_settings);
                        edit.putString("JSMC_RCV_SETTINGS", json);
                        edit.commit();
                    break;
                }
            }
        };
    }
    /**
     * Accepts only replies whose SNDID is 0x50, CATID is 0x5D and OBJCONTENT is a byte array, then
     * dispatches on CMDID; malformed payloads end the case without saving.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            byte sndid = bundle.getByte("SNDID");
            byte catid = bundle.getByte("CATID");
            byte cmdid = bundle.getByte("CMDID");
            byte objtype = bundle.getByte("OBJTYPE");
            Object objContent = bundle.get("OBJCONTENT");

            if (sndid == 0x50 && catid == 0x5D && objContent instanceof byte[]) {
                byte[] pkt_payload = null;
                byte[] tmp_payload = null;
                byte[] temp = null;
                switch (cmdid) {

                    // Layout: byte 0 is band count n, byte 1 the band level, then n six-byte
                    // names. With n = 3 the length must be at least 20, and names come from bytes
                    // 2-7, 8-13 and 14-19. Names are decoded with the platform default charset.
                    case (byte) 0x01:
                        if (objtype == 0x04) {
                            pkt_payload = (byte[]) objContent;
                            if (pkt_payload.length < 2 || pkt_payload[0] < 0
                                    || pkt_payload.length < 2 + pkt_payload[0] * 6) {
                                break;
                            }
                            rcv_settings.set_eq_total_band(pkt_payload[0]);
                            rcv_settings.set_eq_band_level(pkt_payload[1]);
                            int idx;
                            idx = 2;
                            tmp_payload = new byte[8];
                            rcv_settings.eq_band_name = new String[pkt_payload[0]];
                            for (int k = 0; k < pkt_payload[0]; k++) {
                                System.arraycopy(pkt_payload, k * 6 + idx, tmp_payload, 0, 6);
                                rcv_settings.eq_band_name[k] = new String(tmp_payload, 0, 6);
                            }
                            mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS);
                        }
                        break;
                    // Uses the band count stored from the 0x01 reply. Each entry is a band number,
                    // a count c, then c two-byte frequency codes, so idx advances by 2 + 2c; e.g.
                    // a band with 2 codes takes 6 bytes and the next entry starts at idx 6.
                    case (byte) 0x02:
                        if (objtype == 0x04) {
                            pkt_payload = (byte[]) objContent;
                            if (rcv_settings.get_eq_total_band() < 0) {
                                break;
                            }
                            rcv_settings.eq_freq_item = new byte[rcv_settings.get_eq_total_band()];
                            rcv_settings.eq_band_freq = new ArrayList<String[]>();
                            int idx = 0;
                            boolean freq_complete = true;
                            for (int k = 0; k < rcv_settings.get_eq_total_band(); k++) {
                                if (idx + 2 > pkt_payload.length) {
                                    freq_complete = false;
                                    break;
                                }
                                int band_num = pkt_payload[idx];
                                // A band number outside the band count or a truncated entry
                                // abandons the reply unsaved, although the arrays reassigned above
                                // keep their partial contents in memory.
                                if (band_num < 0 || band_num >= rcv_settings.eq_freq_item.length
                                        || pkt_payload[idx + 1] < 0
                                        || idx + 2 + pkt_payload[idx + 1] * 2 > pkt_payload.length) {
                                    freq_complete = false;
                                    break;
                                }
                                rcv_settings.eq_freq_item[band_num] = pkt_payload[idx + 1];
                                temp = new byte[rcv_settings.eq_freq_item[band_num] * 2];
                                System.arraycopy(pkt_payload, idx + 2, temp, 0, rcv_settings.eq_freq_item[band_num] * 2);
                                String[] cur_freq;
                                cur_freq = new String[rcv_settings.eq_freq_item[band_num]];
                                cur_freq = convertFreqToString(temp, rcv_settings.eq_freq_item[band_num]);
                                // Frequency arrays are appended in arrival order, not placed by
                                // band number.
                                rcv_settings.eq_band_freq.add(cur_freq);
                                idx = idx + (rcv_settings.eq_freq_item[band_num] * 2) + 2;
                            }
                            if (!freq_complete) {
                                break;
                            }
                            mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS);
                        }
                        break;
                    // Byte 0 is the pair count s, followed by s two-byte Q factors. The
                    // eq_qfac_item and eq_band_qfac fields are reset, and the Q-factor strings go
                    // to q_factor_array.
                    case (byte) 0x03:
                        if (objtype == 0x04) {
                            pkt_payload = (byte[]) objContent;
                            int payload_length = pkt_payload.length;
                            if (payload_length < 1 || pkt_payload[0] < 0
                                    || payload_length < 1 + pkt_payload[0] * 2
                                    || rcv_settings.get_eq_total_band() < 0) {
                                break;
                            }
                            int size = pkt_payload[0];
                            rcv_settings.eq_qfac_item = new byte[rcv_settings.get_eq_total_band()];
                            Arrays.fill(rcv_settings.eq_qfac_item, (byte) 0);
                            rcv_settings.eq_band_qfac = new ArrayList<String[]>();

                            qFactorArray = new String[size];
                            int cnt = 1;
                            for (int i = 0; i < size; i++) {
                                // Formats a pair as the first byte in unpadded hex, a dot, then
                                // the second byte as two hex digits, e.g. 0x01,0x50 gives "1.50"
                                // and 0x12,0x05 gives "12.05".
                                String qFactor = convertIntToHexa("" + (pkt_payload[cnt] & 0xFF));
                                qFactor += "." + String.format("%02x", pkt_payload[cnt + 1] & 0xFF);
                                qFactorArray[i] = qFactor;
                                cnt = cnt + 2;
                            }

                            rcv_settings.q_factor_array = qFactorArray;

                            for (int i = 0; i < size; i++) {
                                Log.d(TAG, "" + qFactorArray[i]);
                            }
                            // Marks the structure complete so later edit presses go straight to
                            // 0x503D04, then requests it now.
                            rcv_settings.customeq_struct_ok = true;
                            mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS);
                            byte[] bytBodyList = new byte[1];
                            int cmdKey = 0x503D04;
                            bytBodyList[0] = 0x00;
                            sendCommand(cmdKey, bytBodyList);
                        }
                        break;
                    // Byte 0 is the Q-factor index, then one two-byte pair per band name from the
                    // 0x01 reply. Both bytes of a pair (band index and value) are copied into
                    // eq_band_values[band_index][0..1], and the other two slots stay zero. Pairs
                    // with an out-of-range index are skipped but still consume two bytes.
                    case (byte) 0x04:
                        if (objtype == 0x04) {
                            pkt_payload = (byte[]) objContent;
                            if (pkt_payload.length < 1 || rcv_settings.eq_band_name == null
                                    || rcv_settings.get_eq_total_band() < 0
                                    || pkt_payload.length < 1 + rcv_settings.eq_band_name.length * 2) {
                                break;
                            }
                            rcv_settings.q_factor_index = pkt_payload[0];

                            temp = new byte[4];
                            rcv_settings.eq_band_values = new byte[rcv_settings.get_eq_total_band()][4];
                            int index = 1;
                            for (int k = 0; k < rcv_settings.eq_band_name.length; k++) {
                                int band_index = pkt_payload[index];
                                if (band_index >= 0 && band_index < rcv_settings.eq_band_values.length) {
                                    System.arraycopy(pkt_payload, index, rcv_settings.eq_band_values[band_index], 0, 2);
                                }
                                index += 2;
                            }

                            // Resets the edit state, queues the save, requests 0x503D40 and opens
                            // the edit screen.
                            rcv_settings.value_changed = false;
                            rcv_settings.eq_cur_band = 0x00;
                            mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS);
                            byte[] bytBodyList = new byte[1];
                            int cmdKey = 0x503D40;
                            bytBodyList[0] = 0x00;
                            sendCommand(cmdKey, bytBodyList);
                            launchCustomEQ_UI();
                        }
                        break;
                    // Unlike the other cases, no OBJTYPE check; the first byte is stored as
                    // eq_ext_bass, and no save is posted here.
                    case (byte) 0x40:
                        tmp_payload = (byte[]) objContent;
                        if (tmp_payload.length < 1) {
                            break;
                        }
                        byte bass_value = tmp_payload[0];
                        rcv_settings.eq_ext_bass = bass_value;
                        break;
                    default:
                        break;
                }

            }

        }
    };
    /**
     * For each two-byte code, bit 0 of the second byte selects kHz (1) or Hz (0), and bits 1-3
     * give a power-of-ten exponent. The first byte plus the second byte's high nibble form three
     * BCD digits. Example: 0x10,0x02 gives 0x100, i.e. 100, times 10^1, so "1000Hz"; 0x12,0x51
     * gives 125 with exponent 0, so "0.125kHz".
     */
    private String[] convertFreqToString(byte[] input, int length) {
        String[] freqNum = new String[length];
        int index_byte = 0x00;
        for (int k = 0; k < length; k++) {
            int freqNotation = input[index_byte + 1] & 0x01;
            int number_of_zeros = (input[index_byte + 1] & 0x0E) >> 1;
            int number_int = (input[index_byte] << 4) + ((input[index_byte + 1] & 0xF0) >> 4);
            number_int = ((number_int & 0x0F) + (((number_int >> 4) & 0x0F)*10) + (((number_int >> 8) & 0x0F)*100));
            number_int = number_int * (int) Math.pow(10.00, number_of_zeros);
            if (freqNotation == 0x01)
                freqNum[k] = (float) number_int / 1000.0F + "kHz";
            else if (freqNotation == 0x00)
                freqNum[k] = number_int + "Hz";
            index_byte = index_byte + 2;
        }
        return freqNum;
    }
    /**
     * Reads each byte as two BCD digits, giving whole and fractional parts; e.g. 0x01,0x50 gives
     * "1.50".
     */
    private String[] convertQFacToString(byte[] input, int length) {
        String[] qFac = new String[length];
        int index_byte = 0x00;
        for (int k = 0; k < length; k++) {
            int qfactor = ((((input[index_byte] & 0x0F0) >> 4) * 10) + (input[index_byte] & 0x0F)) & 0xFF;
            qFac[k] = qfactor + "." + String.format("%02d", (((((input[index_byte + 1] & 0x0F0) >> 4) * 10) + (input[index_byte + 1] & 0x0F)) & 0xFF));
            index_byte = index_byte + 2;
        }
        return qFac;
    }
    /**
     * Casts the binder to the service's local binder, so the service must run in this process;
     * connecting then binds the music service.
     */
    private final ServiceConnection FBIFConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            isFBIFBound = false;
        }
    };

    /**
     * Finishes the activity on the disconnect action; every other action it receives is ignored.
     */
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("OpenLink Disconnected")) {
                finish();
            }
        }
    };

}
