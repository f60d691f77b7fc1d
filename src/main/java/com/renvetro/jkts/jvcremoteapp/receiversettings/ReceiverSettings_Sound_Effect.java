/*
 * Shows and changes the receiver's loudness and bass boost levels by sending command broadcasts
 * and listening for their replies. On creation it binds FBIFBoundService, registers a receiver for
 * sound-effect updates and one for OpenLink disconnects, and queues a loudness request at once and
 * a bass request half a second later through IncomingHandler. Each list reply fills a label list
 * and triggers a follow-up command. The matching status reply sets the shown level. Arrow buttons
 * step the current index with wrap-around and broadcast it. onDestroy undoes every registration
 * and binding.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

/**
 * レシーバ設定	：	サウンドエフェクト設定
 */

public class ReceiverSettings_Sound_Effect extends Activity implements View.OnClickListener {
    //String
    //レシーバ設定画面
    final static private String TAG = "ReceSettSoundEffect";
    /**
     * Key under which the receiver settings are kept as JSON in the default SharedPreferences;
     * both initResources and onResume read it.
     */
    String objKey = "JSMC_RCV_SETTINGS";
    //Context
    Context _context = this;
    //MusicUtil
    private MusicUtil.ServiceToken mToken;
    //Service
    private IMusicService mMusicService;

    //state
    byte rawLoudnessState;
    /**
     * Index of the current bass level in commandsBassValueList. It is set by bass status replies
     * and by the bass arrow buttons, and is sent as the single payload byte.
     */
    byte rawBassState;
    boolean isFBIFBound = false;
    /**
     * Holds what bindService returned, so onDestroy only calls unbindService when the bind was
     * accepted.
     */
    private boolean isFBIFBindRequested = false;

    //View
    //imageView
    private ImageView iv_return;
    //Button
    private RelativeLayout rl_loudness;
    private RelativeLayout rl_bassboost;
    //rl_Btn
    private RelativeLayout rl_loud_left;
    private RelativeLayout rl_loud_right;
    private RelativeLayout rl_bass_left;
    private RelativeLayout rl_bass_right;
    //TextView		StateModeName
    private TextView tv_loudLevel;
    private TextView tv_bassLevel;

    //int
    private static final int SEND_COMMAND_LOUDNESS = 100;
    /**
     * Message codes for IncomingHandler. handleMessage turns each one into a single request
     * broadcast.
     */
    private static final int SEND_COMMAND_BASS = 101;

    //ArrayList
    ArrayList<String> commandsValueList = new ArrayList<String>();
    /**
     * Display labels for the loudness and bass levels. Each list is replaced as a whole when its
     * list reply arrives. Until then it is empty, and the matching arrow buttons do nothing.
     */
    ArrayList<String> commandsBassValueList = new ArrayList<String>();

    //Class
    //Handle
    private IncomingHandler mHandler = null;
    //Intent
    Intent srv_intent;
    private boolean button_pressed = false;
    private final boolean settings_changed = false;
    //control class
    private ReceiverSettings rcv_settings = null;       //Receiver_setting class
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;
    private Gson gson = null;

    //Service
    FBIFBoundService FBIFboundservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //FBIFに接続
        Intent intent = new Intent(this, FBIFBoundService.class);
        // The result is stored rather than isFBIFBound, because the connection callback arrives
        // later and may never arrive.
        isFBIFBindRequested = bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);

        //インテント
        srv_intent = new Intent("android.jvc.bkservice");
        //インテントフィルター
        IntentFilter ift = new IntentFilter("jsmc.rcvsettings.sound_effect");
        // Both receivers are registered before the request messages are queued, so replies to
        // those requests can be received.
        registerReceiver(mReceiver, ift);
        //レシーバー
        IntentFilter it = new IntentFilter("OpenLink Disconnected");
        // いずれかの画面からOpenLink接続解除を受け取った
        registerReceiver(mBroadcastRcv, it); //表示中ブロードキャストレシーバとして登録
        //ハンドラ
        mHandler = new IncomingHandler(this);

        //init
        initResources();

        //コマンド要求サービス起動
        mHandler.sendEmptyMessage(SEND_COMMAND_LOUDNESS);
        // The bass request is delayed by 500 ms so the two requests go out one after another. If
        // the activity is destroyed first, onDestroy removes the pending message.
        mHandler.sendEmptyMessageDelayed(SEND_COMMAND_BASS, 500);
    }

    //=============================
    //初期化
    //=============================
    private void initResources() {
        setContentView(R.layout.receiversettings_sound_effect);
        Utils.initBackground(this, findViewById(R.id.receiversettings_sound_effect));
        //TextView
        tv_loudLevel = (TextView)findViewById(R.id.tv_loudLevel);
        tv_bassLevel = (TextView)findViewById(R.id.tv_bassBoost);
        //Button
        //RelativeLayout
        rl_loud_left = (RelativeLayout) findViewById(R.id.rl_btn_loud_left);
        rl_loud_left.setOnClickListener(this);
        rl_loud_right = (RelativeLayout) findViewById(R.id.rl_btn_loud_right);
        rl_loud_right.setOnClickListener(this);
        rl_bass_left = (RelativeLayout) findViewById(R.id.rl_btn_bass_left);
        rl_bass_left.setOnClickListener(this);
        rl_bass_right = (RelativeLayout) findViewById(R.id.rl_btn_bass_right);
        rl_bass_right.setOnClickListener(this);
        //ImageView
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        //Receiver_setting
        new ReceiverSettings();
        //Shared Preferences
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(_context);
        //Receiver_setting json data load
        ReceiverSettings settings = (new Gson()).fromJson(defaultPref.getString(objKey, ""), ReceiverSettings.class);
    }

    //=============================
    //FBIF接続
    //=============================
    private final ServiceConnection FBIFConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className,IBinder service) {
            // The service returns a local binder, so the IBinder can be cast directly to reach the
            // service object in this process.
            FBIFBoundService.MyLocalBinder binder =
                    (FBIFBoundService.MyLocalBinder)service;
            FBIFboundservice = binder.getService();
            // The music service is bound only after the FBIF connection succeeds, so mToken stays
            // null until then. In that case onDestroy skips the music unbind.
            isFBIFBound = true;
            //MusicUtil bind
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isFBIFBound = false;
        }
    };

    //=======================
    //		Bindサービス
    //=======================
    private final ServiceConnection osc = new ServiceConnection() {
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            // Wraps the remote binder in the AIDL interface. It is set back to null when the
            // service disconnects or the activity is destroyed.
            mMusicService = IMusicService.Stub.asInterface(obj);
        }

        public void onServiceDisconnected(ComponentName classname) {
            mMusicService = null;
        }
    };

    public void bindMusicUtil()
    {
        // The returned token is kept because MusicUtil.unbindFromService needs it in onDestroy.
        mToken = MusicUtil.bindToService(getLocalClassName(), this, osc);
    }

    //=======================
    //		InCome Handler
    //=======================
    static class IncomingHandler extends Handler {
        /**
         * A weak reference means a queued or delayed message does not keep a finished activity
         * reachable. If the activity has already been collected, the message is dropped.
         */
        private final WeakReference<ReceiverSettings_Sound_Effect> mJK_ReceiverSettings_SoundEffect;
        IncomingHandler(ReceiverSettings_Sound_Effect activity) {
            mJK_ReceiverSettings_SoundEffect = new WeakReference<ReceiverSettings_Sound_Effect>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            ReceiverSettings_Sound_Effect theActivity = mJK_ReceiverSettings_SoundEffect.get();
            if (theActivity != null) {
                // Forwards to the activity's own handleMessage, which runs on the main thread.
                theActivity.handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message message) {
        switch (message.what) {
            // Sends the request command with the default one-byte payload from sendCommand(int).
            case SEND_COMMAND_LOUDNESS:
                //コマンド
                sendCommand(5258571);
                break;
            case SEND_COMMAND_BASS:
                sendCommand(5258568);
                break;
        }
    }

    //=======================
    //	クリック
    //=======================
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_btn_loud_left:
                // Nothing happens until the loudness list reply has filled the list, because an
                // empty list has no index to step to.
                if(commandsValueList.size() > 0){
                    // Mode 1 steps backward with wrap-around. The label shown and the byte sent
                    // both come from the same new index.
                    rawLoudnessState = (byte) getCorrectIndex(rawLoudnessState, 1, commandsValueList.size());
                    String nextState = commandsValueList.get(rawLoudnessState);
                    tv_loudLevel.setText(nextState);
                    // Sends the new index as a one-byte payload. The label is updated locally
                    // without waiting for a status reply.
                    sendCommand(5258573, new byte[]{rawLoudnessState});
                }
                break;

            case R.id.rl_btn_loud_right:
                if(commandsValueList.size() > 0){
                    // Mode 0 steps forward, wrapping from the last entry back to 0.
                    rawLoudnessState = (byte) getCorrectIndex(rawLoudnessState, 0, commandsValueList.size());
                    String nextState = commandsValueList.get(rawLoudnessState);
                    tv_loudLevel.setText(nextState);
                    sendCommand(5258573, new byte[]{rawLoudnessState});
                }
                break;

            case R.id.rl_btn_bass_left:
                if(commandsBassValueList.size() > 0){
                    // Same stepping as loudness, but against the bass list size and with the bass
                    // command key.
                    rawBassState = (byte) getCorrectIndex(rawBassState, 1, commandsBassValueList.size());
                    String nextState = commandsBassValueList.get(rawBassState);
                    tv_bassLevel.setText(nextState);
                    sendCommand(5258570, new byte[]{rawBassState});
                }
                break;

            case R.id.rl_btn_bass_right:
                if(commandsBassValueList.size() > 0){
                    rawBassState = (byte) getCorrectIndex(rawBassState, 0, commandsBassValueList.size());
                    String nextState = commandsBassValueList.get(rawBassState);
                    tv_bassLevel.setText(nextState);
                    sendCommand(5258570, new byte[]{rawBassState});
                }
                break;

            case R.id.iv_return:
                finish();
                break;


            default:
                break;
        }
    }

    /**
     * Returns the next index in a ring of numberOfItems entries: mode 0 steps forward and any
     * other mode steps back. For example, with 3 items, index 2 in mode 0 gives 0 and index 0 in
     * mode 1 gives 2. Callers check that the list is non-empty before calling.
     */
    public int getCorrectIndex(byte currentIndex, int mode, int numberOfItems) {
        int retData;
        if (0 == mode) {
            if (currentIndex >= (numberOfItems - 1)) {
                retData = 0;
            } else {
                retData = currentIndex + 1;
            }
        } else {
            if (currentIndex <= 0) {
                retData = numberOfItems - 1;
            } else {
                retData = currentIndex - 1;
            }
        }
        // The value is narrowed to byte here and again by the caller, matching the byte-sized
        // state fields and payload.
        return (byte) retData;
    }

    //=============================
    //	インテント送信
    //=============================
    private void sendCommand(int cmdKey, byte[] value) {
        // One Intent object is reused for every command. Each call overwrites both extras before
        // broadcasting, so every broadcast carries only the latest key and payload.
        srv_intent.putExtra("CMDKEY", cmdKey);
        srv_intent.putExtra("OBJCONTENT", value);

        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    private void sendCommand(int cmdKey) {
        // Request commands carry a single zero byte as their payload.
        byte[] value = {0};
        srv_intent.putExtra("CMDKEY", cmdKey);
        srv_intent.putExtra("OBJCONTENT", value);

        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    //=======================
    //	Resume時
    //=======================
    @Override
    protected void onResume() {
        super.onResume();
        button_pressed = false;

        //Receiver_setting
        rcv_settings = new ReceiverSettings();
        //Shared Preferences
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        edit = pref.edit();
        //json
        gson = new Gson();
        // Starts from a fresh ReceiverSettings and replaces it with the stored JSON only when the
        // key holds a non-empty string.
        String tmp = pref.getString(objKey, "");
        if (!"".equals(tmp)) {
            rcv_settings = gson.fromJson(tmp, ReceiverSettings.class);
        }
    }


    //=======================
    //	Instance保存時
    //=======================
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("Setting change", settings_changed);
    }


    //=======================
    //	finish時
    //=======================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        button_pressed = false;

        // Each reference is nulled after unregistering, so the same receiver is never unregistered
        // twice.
        if(mReceiver != null) {
            //レシーバー解除
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if(mBroadcastRcv != null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }

        // isFBIFBound is cleared here as well, because unbindService does not call
        // onServiceDisconnected.
        if(isFBIFBindRequested) {
            unbindService(FBIFConnection);
            isFBIFBindRequested = false;
            isFBIFBound = false;
        }

        if(mToken != null) {
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
            mToken = null;
        }

        if(mHandler != null) {
            // Passing null removes every pending message, including a delayed bass request that
            // has not yet been sent.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    //============================================
    //	レシーバー
    //============================================
    //接続解除通知を受け取る
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any screen can broadcast this action, so this screen closes whenever the OpenLink
            // connection ends.
            if (action.equals("OpenLink Disconnected")) {
                finish();
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundleUpdateArg = intent.getExtras();
            // Broadcasts without extras are ignored. Missing byte keys read as 0, which fails the
            // sender and category check below.
            if (bundleUpdateArg == null) {
                return;
            }
            // get installation id
            byte sndid = bundleUpdateArg.getByte("SNDID");
            // get category id
            byte catid = bundleUpdateArg.getByte("CATID");
            // get command id
            byte cmdid = bundleUpdateArg.getByte("CMDID");
            // get object type
            bundleUpdateArg.getByte("OBJTYPE");
            // get object content
            Object update_content = bundleUpdateArg.get("OBJCONTENT");

            // Only messages with this sender and category are handled. Any other sender, category
            // or command id is ignored.
            if( sndid == 80 &&
                    catid == 93) {
                // Every handled command reads byte 0, so the payload must be a non-empty byte
                // array.
                if (!(update_content instanceof byte[]) || ((byte[]) update_content).length == 0) {
                    return;
                }
                byte data;
                byte[] getData;
                switch (cmdid){
                    case 75:
                        // Loudness list
                        getData = (byte[]) update_content;
                        data = getData[0];
                        // The first payload byte and the full payload, along with 7, go to
                        // SettingsMainActivity.getPayLoadArrayList. Its result replaces the
                        // loudness labels.
                        commandsValueList = SettingsMainActivity.getPayLoadArrayList(getData, data, 7);
                        // The follow-up command is sent only after the list has been stored, so a
                        // status reply can be checked against the new list.
                        sendCommand(5258572);
                        break;

                    case 76:
                        // Loudness status
                        getData = (byte[]) update_content;
                        // A status is accepted only when its index lies within the current list. A
                        // status that arrives before the list, or one that is out of range, is
                        // ignored.
                        if (getData[0] >= 0 && getData[0] < commandsValueList.size()) {
                            rawLoudnessState = getData[0];
                            tv_loudLevel.setText(commandsValueList.get(rawLoudnessState));
                        }
                        break;

                    case 72:
                        // Bass list
                        getData = (byte[]) update_content;
                        data = getData[0];
                        // Bass labels are built the same way as the loudness list, and the bass
                        // follow-up command is sent next.
                        commandsBassValueList = SettingsMainActivity.getPayLoadArrayList(getData, data, 7);
                        sendCommand(5258569);
                        break;

                    case 73:
                        // Bass status
                        getData = (byte[]) update_content;
                        // The same range check as for loudness, applied to the bass list.
                        if (getData[0] >= 0 && getData[0] < commandsBassValueList.size()) {
                            rawBassState = getData[0];
                            tv_bassLevel.setText(commandsBassValueList.get(rawBassState));
                        }
                        break;
                }
            }
        }
    };
}
