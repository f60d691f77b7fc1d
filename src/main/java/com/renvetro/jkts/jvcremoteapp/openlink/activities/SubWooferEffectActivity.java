/*
 * An Android screen that shows and changes a receiver's subwoofer on/off state, pre-out level and
 * speaker-out level. Each request is sent as a broadcast of one reused intent carrying CMDKEY and
 * OBJCONTENT extras, and the replies come back through mReceiver. The start-up queries form a
 * chain: the on/off reply queues the pre-out limits request, the limits reply requests the pre-out
 * level, that reply queues the speaker-out limits request, and so on until UICheck runs. Limits
 * must arrive before levels, because each level reply is clamped against the stored bounds. Levels
 * travel as one sign-magnitude byte, and the screen closes on an "OpenLink Disconnected"
 * broadcast.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SubWooferEffectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Pre-out and speaker-out limits are filled in only by replies 66 and 69; until those replies
     * arrive, all four bounds stay 0.
     */
    int lowerbound_PO;
    int upperbound_PO;
    int lowerbound_SO;
    int upperbound_SO;
    byte rawBassState, rawLoudnessState;
    /**
     * Last known on/off byte, where 0x00 means off and 0x01 means on. With any other value,
     * neither on/off button branch matches, so a press does nothing.
     */
    byte SW_set_status;
    /**
     * Current pre-out and speaker-out levels as signed ints, decoded from replies or changed by
     * the arrow buttons.
     */
    int cur_SW_PO;
    int cur_sw_so;
    private static final String TAG = "SubWooferEffectActivity";
    /**
     * Handler message codes. Each one makes handleMessage broadcast one query command.
     */
    private static final int SEND_COMMAND_SW_SET = 100;
    private static final int SEND_COMMAND_SW_PO = 101;
    private static final int SEND_COMMAND_SW_SO = 102;

    /**
     * Never changes from false; it is only written into the saved instance state.
     */
    private final boolean settings_changed = false;
    private ImageView iv_return;
    private TextView tv_subwoofer_set, tv_subwoofer_pre_level, tv_subwoofer_out_level;
    private RelativeLayout rl_SW_SET_left, rl_SW_SET_right, rl_SW_LEV_left, rl_SW_LEV_right,
            rl_btn_SW_out_left, rl_btn_SW_out_lev_right, rl_btn_SW_out_lev_left,
            rl_SW_PRE, rl_SW_OUT;

    String objKey ="JSMC_RCV_SETTINGS";

    private ReceiverSettings rcv_settings;
    private Gson gson;
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private IncomingHandler mHandler;

    Context _context = this;
    FBIFBoundService FBIFboundservice;
    boolean isFBIFBound = false;
    private boolean fbifBindRequested = false;
    Intent srv_intent;
    private MusicUtil.ServiceToken mToken;
    private boolean button_pressed;
    private IMusicService mMusicService = null;

    ArrayList<String> commandsValueList = new ArrayList<>();
    ArrayList<String> commandsBassValueList = new ArrayList<>();

    static class IncomingHandler extends Handler {

        /**
         * A weak reference means a queued message does not keep a finished activity alive. A
         * message whose activity has been collected is dropped.
         */
        private final WeakReference<SubWooferEffectActivity> mJK_ReceiverSettings_SubWoofer_Effect;
        IncomingHandler(SubWooferEffectActivity mainActivity) {
            mJK_ReceiverSettings_SubWoofer_Effect = new WeakReference<>(mainActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            SubWooferEffectActivity activity = mJK_ReceiverSettings_SubWoofer_Effect.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result is kept so that onDestroy unbinds only when the bind request was accepted. A
        // successful connection then binds the music service through bindMusicUtil.
        fbifBindRequested = bindService(new Intent(this, FBIFBoundService.class), FBIFConnection, Context.BIND_AUTO_CREATE);

        // One intent object is shared by every sendCommand call. Each call overwrites its extras
        // before broadcasting.
        srv_intent = new Intent("android.jvc.bkservice");
        srv_intent.setPackage(getPackageName());

        // Replies arrive on this action. The receiver is not exported, so it takes only broadcasts
        // from inside this app.
        IntentFilter filter = new IntentFilter("jsmc.rcvsettings.subwoofereffect");
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter1 = new IntentFilter("OpenLink Disconnected");
        ContextCompat.registerReceiver(this, mBroadcastRcv, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The handler must exist before the first send below and before DisplayUI, because both
        // queue messages on it.
        mHandler = new IncomingHandler(this);

        // initResources must run before DisplayUI, since DisplayUI changes the visibility of rows
        // that initResources looks up.
        initResources();
        mHandler.sendEmptyMessage(SEND_COMMAND_SW_SET);

        DisplayUI();

        SharedPreferences _mPreference = PreferenceManager.getDefaultSharedPreferences(_context);
        // The screen is kept on unless the user has turned Preference_Display off; a missing value
        // counts as true.
        if (_mPreference.getBoolean("Preference_Display", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Reads two support flags from the private "Preference" file; a missing flag counts as
     * supported. When speaker out is supported, the on/off query is queued; otherwise the
     * speaker-out row is hidden. When pre-out is supported, its row is shown and its limits query
     * is queued; otherwise that row is hidden.
     */
    private void DisplayUI()
    {
        SharedPreferences pref = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        if ( pref.getBoolean("Subwoofer Speaker Out Support",true))
        {
            mHandler.sendEmptyMessage(SEND_COMMAND_SW_SET);
        }
        else
        {
            rl_SW_OUT.setVisibility(View.INVISIBLE);
        }
        if ( pref.getBoolean("Subwoofer PreOut Support",true))
        {
            rl_SW_PRE.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(SEND_COMMAND_SW_PO);
        }
        else
        {
            rl_SW_PRE.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Inflates the layout, sets the background, and binds the value labels and the clickable arrow
     * rows to this activity's onClick. The speaker-out left-level row is declared but never looked
     * up here.
     */
    private void initResources()
    {
        /* Set content view :  */
        setContentView(R.layout.activity_sub_woofer_effect);

        Utils.initBackground(this, findViewById(R.id.receiversettings_subwoofer_effect));

        tv_subwoofer_set = (TextView) findViewById(R.id.tv_subwoofer_set);
        tv_subwoofer_pre_level = (TextView) findViewById(R.id.tv_subwoofer_lev_set);
        tv_subwoofer_out_level = (TextView) findViewById(R.id.tv_subwoofer_out_set);

        rl_SW_SET_left = (RelativeLayout) findViewById(R.id.rl_btn_SW_set_left);
        rl_SW_SET_left.setOnClickListener(this);

        rl_SW_SET_right = (RelativeLayout) findViewById(R.id.rl_btn_SW_set_right);
        rl_SW_SET_right.setOnClickListener(this);

        rl_SW_LEV_left = (RelativeLayout) findViewById(R.id.rl_btn_SW_lev_left);
        rl_SW_LEV_left.setOnClickListener(this);

        rl_SW_LEV_right = (RelativeLayout) findViewById(R.id.rl_btn_SW_lev_right);
        rl_SW_LEV_right.setOnClickListener(this);

        rl_btn_SW_out_lev_right = (RelativeLayout) findViewById(R.id.rl_btn_SW_out_lev_right);
        rl_btn_SW_out_lev_right.setOnClickListener(this);

        rl_btn_SW_out_left = (RelativeLayout) findViewById(R.id.rl_btn_SW_out_left);
        rl_btn_SW_out_left.setOnClickListener(this);

        rl_SW_OUT = (RelativeLayout) findViewById(R.id.rl_SW_OUT);
        rl_SW_PRE = (RelativeLayout) findViewById(R.id.rl_sw_pre);

        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);

        // Parses the stored settings JSON under objKey into a local model that this method does
        // not use further.
        ReceiverSettings settingsModel = new ReceiverSettings();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        String json = sharedPref.getString(objKey, "");

        settingsModel = gson.fromJson(json, ReceiverSettings.class);
    }

    /**
     * Keeps the returned token so that onDestroy can unbind from the music service.
     */
    public void bindMusicUtil(){
        this.mToken = MusicUtil.bindToService(this.getLocalClassName(), this, this.osc);
    }
    /**
     * Tracks the remote music service interface and clears it when the service disconnects.
     */
    private final ServiceConnection osc = new ServiceConnection() {
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            mMusicService = IMusicService.Stub.asInterface(obj);
        }
        public void onServiceDisconnected(ComponentName classname) {
            mMusicService = null;
        }
    };

    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast assumes the service is in the same process and returns its local binder.
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            isFBIFBound = false;
        }
    };

    /**
     * Broadcasts cmd_code with the given payload to the app's own package through the shared
     * intent.
     */
    private void sendCommand(int cmd_code, byte[] data) {
        srv_intent.putExtra("CMDKEY", cmd_code);
        srv_intent.putExtra("OBJCONTENT", data);
        if (null != srv_intent) {
            sendBroadcast(srv_intent);
        }
    }

    /**
     * Sends a query that carries no real payload; OBJCONTENT is a single zero byte.
     */
    private void sendCommand(int cmd_code) {

        byte[] data = {0};
        srv_intent.putExtra("CMDKEY", cmd_code);
        srv_intent.putExtra("OBJCONTENT", data);
        if (null != srv_intent) {
            sendBroadcast(srv_intent);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_return:
                finish();
                break;

            // Left and right arrows both toggle the subwoofer between on and off. Turning it off
            // hides the pre-out row when bit 14 (16384) of Status.settings_change is set, and
            // hides the speaker-out row when bit 2 (4) is set. For example, settings_change 16388
            // gives (16388&16384)>>14 = 1 and (16388&4)>>2 = 1, so both rows hide.
            case R.id.rl_btn_SW_set_left:
                if(SW_set_status==0x01){

                    SW_set_status = 0x00;
                    tv_subwoofer_set.setText("OFF");
                    if ((Status.settings_change & 16384) >> 14 == 1) {
                        rl_SW_PRE.setVisibility(View.INVISIBLE);
                    }
                    if ((Status.settings_change & 4) >> 2 == 1) {
                        rl_SW_OUT.setVisibility(View.INVISIBLE);
                    }
                    byte[] data = {SW_set_status};
                    // set subwoofer on/off
                    sendCommand(5258575, data);
                }else if (SW_set_status ==0x00){

                    SW_set_status = 0x01;
                    tv_subwoofer_set.setText("ON");
                    // Turning it on shows the pre-out row again when bit 14 is set, and the
                    // speaker-out row when bit 2 is set.
                    if((Status.settings_change&16384)>>14==1){
                        rl_SW_PRE.setVisibility(View.VISIBLE);
                    }if((Status.settings_change&4)>>2==1){
                        rl_SW_OUT.setVisibility(View.VISIBLE);
                    }
                    byte[] data={SW_set_status};
                    sendCommand(5258575, data);
                }
                break;

            // Same toggle as the left arrow, so either button flips the state.
            case R.id.rl_btn_SW_set_right:
                if(SW_set_status==0x01){
                    SW_set_status=0x00;
                    tv_subwoofer_set.setText("OFF");
                    if((Status.settings_change&16384)>>14==1){
                        rl_SW_PRE.setVisibility(View.INVISIBLE);
                    }if((Status.settings_change&4)>>2==1){
                        rl_SW_OUT.setVisibility(View.INVISIBLE);
                    }
                    byte[] data = {SW_set_status};
                    sendCommand(5258575, data);
                }else if (SW_set_status ==0x00){
                    SW_set_status=0x01;
                    tv_subwoofer_set.setText("ON");
                    if((Status.settings_change&16384)>>14==1){
                        rl_SW_PRE.setVisibility(View.VISIBLE);
                    }if((Status.settings_change&4)>>2==1){
                        rl_SW_OUT.setVisibility(View.VISIBLE);
                    }
                    byte[] data={SW_set_status};
                    sendCommand(5258575, data);
                }
                break;

            case R.id.rl_btn_SW_lev_left:

                // A decrement happens only while the level is above lowerbound_PO. At the lower
                // bound nothing changes, but the current value is still sent again below.
                if (cur_SW_PO > 0 && cur_SW_PO <= upperbound_PO){
                    cur_SW_PO= cur_SW_PO -1;
                    tv_subwoofer_pre_level.setText("" + cur_SW_PO);

                }else if (cur_SW_PO <=0 && cur_SW_PO >lowerbound_PO){
                    cur_SW_PO =  cur_SW_PO -1;
                    tv_subwoofer_pre_level.setText(""+cur_SW_PO);
                }
                // sign-magnitude encoding: bit 7 marks a negative value
                byte[] object2 = {0};
                // Example: -3 gives temp1 = 3, and 3|128 = 131, so the byte sent is 0x83. A level
                // of 5 is sent as 0x05.
                if (cur_SW_PO >= 0){
                    object2[0] = (byte) (cur_SW_PO&0x7F);
                }else if(cur_SW_PO < 0){
                    int temp1 = (cur_SW_PO *-1);
                    object2[0] = (byte) (temp1 | 128);
                    cur_SW_PO = temp1 * -1;
                }
                // set subwoofer pre-out level
                sendCommand(5258564, object2);

                break;

            case R.id.rl_btn_SW_lev_right:
                // Positive levels rise only while below upperbound_PO. Levels of zero or less rise
                // by one when at or above lowerbound_PO.
                if (cur_SW_PO > 0 && cur_SW_PO < upperbound_PO ) {
                    ++cur_SW_PO;
                    tv_subwoofer_pre_level.setText("" + cur_SW_PO);

                } else if (cur_SW_PO <= 0 && cur_SW_PO >= lowerbound_PO) {
                    ++cur_SW_PO;
                    tv_subwoofer_pre_level.setText("" + cur_SW_PO);
                }

                // Encodes the level the same way as the decrement branch: the magnitude goes in
                // the low 7 bits, with bit 7 set for a negative level.
                byte[] object3 = {0};
                if (cur_SW_PO >= 0){
                    object3[0] = (byte) (cur_SW_PO&0x7F);
                }else if(cur_SW_PO < 0){
                    int temp1 = (cur_SW_PO *-1);
                    object3[0] = (byte) (temp1 | 128);
                    cur_SW_PO = temp1 * -1;
                }
                sendCommand(5258564, object3);
                break;

            case R.id.rl_btn_SW_out_left:
                // Speaker-out decrement follows the same limits as pre-out, using lowerbound_SO
                // and upperbound_SO.
                if (cur_sw_so > 0 && cur_sw_so <= upperbound_SO){
                    cur_sw_so = cur_sw_so -1;
                    tv_subwoofer_out_level.setText("" + cur_sw_so);

                }else if (cur_sw_so <=0 && cur_sw_so >lowerbound_SO){
                    cur_sw_so =  cur_sw_so -1;
                    tv_subwoofer_out_level.setText(""+cur_sw_so);
                }
                byte[] object5 = {0};
                if (cur_sw_so >= 0){
                    object5[0] = (byte) (cur_sw_so&0x7F);
                }else if(cur_sw_so < 0){
                    int temp1 = (cur_sw_so *-1);
                    object5[0] = (byte) (temp1 | 128);
                    cur_sw_so = temp1 * -1;
                }
                // set subwoofer speaker-out level
                sendCommand(5258567, object5);
                break;

            // Speaker-out increment follows the same limits as pre-out. The level is then encoded
            // in the same sign-magnitude form and sent.
            case R.id.rl_btn_SW_out_lev_right:
                if (cur_sw_so > 0 && cur_sw_so < upperbound_SO ) {
                    ++cur_sw_so;
                    tv_subwoofer_out_level.setText("" + cur_sw_so);

                } else if (cur_sw_so <= 0 && cur_sw_so >= lowerbound_SO) {
                    ++cur_sw_so;
                    tv_subwoofer_out_level.setText("" + cur_sw_so);
                }
                byte[] object4 = {0};
                if (cur_sw_so >= 0){
                    object4[0] = (byte) (cur_sw_so&0x7F);
                }else if(cur_sw_so < 0){
                    int temp1 = (cur_sw_so *-1);
                    object4[0] = (byte) (temp1 | 128);
                    cur_sw_so = temp1 * -1;
                }
                sendCommand(5258567, object4);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the receiver settings each time the screen returns to the front. A fresh default
        // ReceiverSettings is used unless stored JSON under objKey replaces it.
        button_pressed = false;
        rcv_settings = new ReceiverSettings();
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        edit = pref.edit();
        gson = new Gson();
        String json = pref.getString(objKey, "");
        if(json != "")
            rcv_settings = gson.fromJson(json, ReceiverSettings.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Stores the flag under the key "Setting change".
        outState.putBoolean("Setting change",settings_changed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        button_pressed = false;

        // Receivers are unregistered and set to null before the handler is cleared, so no late
        // reply can reach a null mHandler. The null checks stop a second unregister.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv != null){
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
        // Unbinds only when onCreate's bind request succeeded. The flag is then reset so this
        // cannot run twice.
        if(fbifBindRequested){
            unbindService(FBIFConnection);
            fbifBindRequested = false;
            isFBIFBound = false;
        }
        if(this.mToken != null){
            MusicUtil.unbindFromService(this.mToken);
            this.mMusicService = null;
            this.mToken = null;
        }
        if(mHandler != null){
            // Passing null removes every pending query message, so no command is broadcast after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action_str = intent.getAction();

            // Leaves the screen when the app reports that the connection has been lost.
            if (action_str.equals("OpenLink Disconnected")) {
                finish();
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Header bytes are read as signed bytes and widened to int. Only replies with SNDID 80
            // and CATID 93 are handled; all others are ignored.
            Bundle b = intent.getExtras();
            int intReceiveSNDID = b.getByte("SNDID");
            int intReceiveCATID = b.getByte("CATID");
            int intReceiveCMDID = b.getByte("CMDID");
            Object obj;
            byte[] tmpreturn;

            b.getByte("OBJTYPE");
            obj = b.get("OBJCONTENT");

            if (intReceiveSNDID == 80 && intReceiveCATID == 93) {

                switch (intReceiveCMDID) {

                    // subwoofer on/off state
                    case 78:

                        // Stores the raw state byte. 0x00 shows OFF and hides the rows whose
                        // settings bits are set; any other value shows ON. In both cases the next
                        // step of the chain, the pre-out limits query, is queued.
                        tmpreturn = (byte[]) obj;
                        SW_set_status = tmpreturn[0];
                        if (tmpreturn[0] == 0x00){
                            tv_subwoofer_set.setText("OFF");
                            if((Status.settings_change&16384)>>14==1){
                                rl_SW_PRE.setVisibility(View.INVISIBLE);
                            }if((Status.settings_change&4)>>2==1){
                                rl_SW_OUT.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            tv_subwoofer_set.setText("ON");

                        }
                        mHandler.sendEmptyMessage(SEND_COMMAND_SW_PO);

                        break;

                    // subwoofer pre-out level
                    case 67:

                        byte arrTemp[] = (byte[]) obj;
                        // Decodes sign-magnitude. In byte 0x83, bit 7 is set, and 0x83&0x7F = 3,
                        // so the level is -3. The & works on the sign-extended int, and bit 7
                        // still survives.
                        if ((arrTemp[0] & 128) == 128) {
                            cur_SW_PO = arrTemp[0] & 0x7F;
                            cur_SW_PO = cur_SW_PO * -1;
                        } else if ((arrTemp[0] & 128) == 0) {
                            cur_SW_PO = arrTemp[0] & 127;
                        }
                        // Any level outside the stored limits is shown as 0. For example, with
                        // limits [-10, 10], byte 0x8C decodes to -12 and becomes 0.
                        if (cur_SW_PO > upperbound_PO || cur_SW_PO < lowerbound_PO){
                            cur_SW_PO = 0;
                        }
                        tv_subwoofer_pre_level.setText(""+ cur_SW_PO);
                        // Continues the chain with the speaker-out limits query.
                        mHandler.sendEmptyMessage(SEND_COMMAND_SW_SO);

                        break;

                    // subwoofer speaker-out level
                    case 70:

                        arrTemp = (byte[]) obj;
                        if ((arrTemp[0] & 128) == 128) {
                            cur_sw_so = arrTemp[0] & 0x7F;
                            cur_sw_so = cur_sw_so * -1;
                        } else if ((arrTemp[0] & 128) == 0) {
                            cur_sw_so = arrTemp[0] & 127;
                        }
                        // Clamps to the speaker-out limits the same way. This is the last link of
                        // the chain, so UICheck then applies the row visibility.
                        if (cur_sw_so > upperbound_SO || cur_sw_so < lowerbound_SO){
                            cur_sw_so = 0;
                        }
                        tv_subwoofer_out_level.setText(""+ cur_sw_so);
                        UICheck();

                        break;

                    // pre-out level limits: [lower, upper]
                    case 66:

                        // The payload holds two sign-magnitude bytes, [lower, upper]. For example,
                        // {0x8A, 0x0A} gives lowerbound_PO = -10 and upperbound_PO = 10.
                        arrTemp = (byte[]) obj;
                        if ((arrTemp[0] & 128) == 128){
                            lowerbound_PO = arrTemp[0] & 0x7F;
                            lowerbound_PO = lowerbound_PO * -1;
                        } else if((arrTemp[0] & 128) == 0){
                            lowerbound_PO = arrTemp[0];
                        }

                        if ((arrTemp[1] & 128) == 128){
                            upperbound_PO = arrTemp[1] & 0x7F;
                            upperbound_PO = upperbound_PO * -1;
                        } else if((arrTemp[1] & 128) == 0){
                            upperbound_PO = arrTemp[1];
                        }
                        // request pre-out level
                        sendCommand(5258563);

                        break;

                    // speaker-out level limits: [lower, upper]
                    case 69:

                        // Same two-byte [lower, upper] format as the pre-out limits. Here the
                        // result is stored in the speaker-out bounds.
                        arrTemp = (byte[]) obj;
                        if ((arrTemp[0] & 128) == 128){
                            lowerbound_SO = arrTemp[0] & 0x7F;
                            lowerbound_SO = lowerbound_SO * -1;
                        } else if((arrTemp[0] & 128) == 0){
                            lowerbound_SO = arrTemp[0];
                        }
                        if ((arrTemp[1] & 128) == 128){
                            upperbound_SO = arrTemp[1] & 0x7F;
                            upperbound_SO = upperbound_SO * -1;
                        } else if((arrTemp[1] & 128) == 0){
                            upperbound_SO = arrTemp[1];
                        }
                        // request speaker-out level
                        sendCommand(5258566);
                        break;

                }

            }

        }

    };

    /**
     * Runs on the main thread through IncomingHandler. It maps each queued code to its query
     * broadcast; unknown codes are ignored.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case SEND_COMMAND_SW_SET:
                // request subwoofer on/off state
                sendCommand(5258574);
                break;
            case SEND_COMMAND_SW_PO:
                // request pre-out level limits
                sendCommand(5258562);
                break;
            case SEND_COMMAND_SW_SO:
                // request speaker-out level limits
                sendCommand(5258565);
                break;
        }
    }

    /**
     * Steps an index with wrap-around. State 0 moves forward; any other state moves back. For
     * example, with arrSize 5: index 4 forward gives 0, and index 0 backward gives 4.
     */
    public int getCorrectIndex(byte index, int state, int arrSize){
        //Next
        if (state == 0){
            if (index < arrSize - 1){
                return (byte) (index + 1);
            }else{
                return 0;
            }
        }
        //Prev
        else {
            if (index > 0){
                return (byte) (index - 1);
            }else{
                return (byte) (arrSize - 1);
            }
        }
    }

    /**
     * Hides the pre-out row when bit 14 of Status.settings_change is clear, and the speaker-out
     * row when bit 2 is clear. It never makes a row visible.
     */
    private void UICheck(){
        if( ((Status.settings_change&16384)>>14) == 0){
            rl_SW_PRE.setVisibility(View.INVISIBLE);
        }
        if(((Status.settings_change&4)>>2)==0){
            rl_SW_OUT.setVisibility(View.INVISIBLE);
        }

    }




}
