/*
 * Shows and edits speaker-size settings by exchanging broadcasts with a background service:
 * outgoing commands go out on one shared intent as a numeric key plus a byte payload, and replies
 * come back to mReceiver. On create, the activity binds a local service, then binds the music
 * service once that first connection is made. It registers two receivers and posts a handler
 * message, so the first request is broadcast after onCreate returns. Reply command 83 fills the
 * per-speaker size lists and triggers a selection request. Reply command 84 sets spkselect and
 * spkindex and redraws the labels and highlights through launchSpkUI. Taps broadcast selection or
 * size changes. Status.spk_type decides whether speaker codes 0 to 3 mean front, tweeter, rear and
 * subwoofer (mode 0), or codes 0 to 2 mean the tweeter, mid range and woofer rows (mode 1).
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
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class SpeakerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ReceSettSoundEffect";
    /**
     * Handler message codes: 100 sends the initial request from onCreate, and 101 sends a
     * selection request after each list reply.
     */
    private static final int SEND_COMMAND_SPK_SIZE=100;
    private static final int SEND_COMMAND_SPK_OPTION=101;
    /**
     * Speaker codes as they appear in payload byte 0 and in spkselect. In mode 1, the same numbers
     * 0 to 2 stand for the tweeter, mid range and woofer rows instead.
     */
    private final int FRONT_SPEAKER = 0;
    private final int TWEETER_SPEAKER = 1;
    private final int REAR_SPEAKER = 2;
    private final int SUBWOOFER_SPEAKER = 3;
    /**
     * Declared final, so the flag written into the saved-instance bundle is always false.
     */
    private final boolean settings_changed = false;
    /**
     * Preferences key for the JSON form of ReceiverSettings, read in initResources and again in
     * every onResume.
     */
    String objKey = "JSMC_RCV_SETTINGS";
    Context _context = this;
    /**
     * Size labels per speaker. A command 83 reply replaces a whole list with a newly parsed one
     * rather than adding to it, so every old reference keeps the previous contents.
     */
    ArrayList <String> spkTweeterList=new ArrayList<>();
    ArrayList <String> spkFrontList=new ArrayList<>();;
    ArrayList <String> spkRearList=new ArrayList<>();;
    ArrayList <String> spkSubwooferList=new ArrayList<>();;
    /**
     * List behind the speaker-size arrows. Each arrow tap points it at one of the per-speaker
     * lists through getSpeakerList, and a command 81 reply can overwrite it in between.
     */
    ArrayList <String > spkValueList=new ArrayList<>();
    /***UI declaration**/
    private RelativeLayout rl_front_lr, rl_rear_lr,rl_xover;
    private RelativeLayout rl_front_left, rl_front_right, rl_rear_left, rl_rear_right;
    private RelativeLayout rl_speaker_size_btn_left,rl_speaker_size_btn_right,rl_tw_btn_left,rl_tw_btn_right;
    private RelativeLayout rl_subwoofer_lr;
    private RelativeLayout rl_speaker_size_master, rl_tweeter_size_master;
    private TextView tv_speaker_size, tv_tw_size, tv_spk_subwoofer, tv_rear_lr_size, tv_front_lr_size;
    private ImageView iv_return;
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private ReceiverSettings rcv_settings;
    private boolean button_pressed;
    private Gson gson;
    /**
     * spkselect is the current speaker code sent in payloads, spkindex is the index into that
     * speaker's list, and Tw_spkindex is the index into spkTweeterList, which the tweeter arrows
     * change on their own.
     */
    private int spkselect,spkindex,Tw_spkindex;
    private String sizeS;
    boolean isFBIFBound=false;
    /**
     * Holds the bindService result, so onDestroy calls unbindService only when a bind was actually
     * requested.
     */
    private boolean isFBIFBindRequested=false;
    FBIFBoundService FBIFboundservice;
    private IMusicService mMusicService=null;
    Intent srv_intent;
    private IncomingHandler mHandler=null;
    private MusicUtil.ServiceToken mToken;

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable; once it is collected, messages are dropped.
     */
    static class IncomingHandler  extends Handler {
        private final WeakReference<SpeakerActivity> mJK_ReceiverSettings_Speaker_Settings;

        IncomingHandler(SpeakerActivity mainActivity) {
            mJK_ReceiverSettings_Speaker_Settings = new WeakReference<SpeakerActivity>(mainActivity);
        }
        @Override
        public void handleMessage(Message message) {
            SpeakerActivity mainActivity = mJK_ReceiverSettings_Speaker_Settings.get();
            if (mainActivity != null) {
                mainActivity.handleMessage(message);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent bindfbif=new Intent(this,FBIFBoundService.class);
        // Binding with BIND_AUTO_CREATE creates the service if needed. The music service is bound
        // later, from FBIFConnection, once this connection succeeds.
        isFBIFBindRequested=bindService(bindfbif,FBIFConnection, Context.BIND_AUTO_CREATE);
        // One intent is reused for every outgoing command; sendCommand overwrites its extras
        // before each broadcast.
        srv_intent=new Intent("android.jvc.bkservice");
        IntentFilter spkFilter = new IntentFilter("jsmc.rcvsettings.speaker_settings");
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(mReceiver, spkFilter);
        IntentFilter intentFilter = new IntentFilter( "OpenLink Disconnected");
        registerReceiver(mBroadcastRcv,intentFilter);
        // The handler must exist before the message is posted, and posting defers the first
        // request until the main looper runs it after onCreate.
        mHandler=new IncomingHandler(this);
        initResources();
        mHandler.sendEmptyMessage(SEND_COMMAND_SPK_SIZE);
        SharedPreferences spkPrefs = PreferenceManager.getDefaultSharedPreferences(_context);
        // The keep-screen-on preference defaults to true when it has never been stored.
        if(spkPrefs.getBoolean("Preference_Display",true))
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    private void initResources() {
        setContentView(R.layout.activity_speaker);
        Utils.initBackground(this,findViewById(R.id.receiversettings_speaker_setting));
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        rl_front_lr = (RelativeLayout) findViewById(R.id.rl_front_lr);
        rl_front_lr.setOnClickListener(this);
        rl_front_left = (RelativeLayout) findViewById(R.id.rl_front_lr_left);
        rl_front_left.setOnClickListener(this);
        rl_front_right = (RelativeLayout) findViewById(R.id.rl_front_lr_right);
        rl_front_right.setOnClickListener(this);
        rl_rear_lr = (RelativeLayout) findViewById(R.id.rl_rear_lr);
        rl_rear_lr.setOnClickListener(this);
        rl_rear_left = (RelativeLayout) findViewById(R.id.rl_rear_lr_left);
        rl_rear_left.setOnClickListener(this);
        rl_rear_right = (RelativeLayout) findViewById(R.id.rl_rear_lr_right);
        rl_rear_right.setOnClickListener(this);
        rl_speaker_size_btn_right = (RelativeLayout) findViewById(R.id.rl_speaker_size_btn_right);
        rl_speaker_size_btn_right.setOnClickListener(this);
        rl_speaker_size_btn_left = (RelativeLayout) findViewById(R.id.rl_speaker_size_btn_left);
        rl_speaker_size_btn_left.setOnClickListener(this);
        rl_tw_btn_left = (RelativeLayout) findViewById(R.id.rl_tw_btn_left);
        rl_tw_btn_left.setOnClickListener(this);
        rl_tw_btn_right = (RelativeLayout) findViewById(R.id.rl_tw_btn_right);
        rl_tw_btn_right.setOnClickListener(this);
        rl_xover = (RelativeLayout) findViewById(R.id.rl_xover);
        rl_xover.setOnClickListener(this);
        // The subwoofer row is looked up with the two master rows whose visibility spkBackground
        // toggles; its click listener is set just after them.
        rl_subwoofer_lr = (RelativeLayout) findViewById(R.id.rl_spk_subwoofer);
        rl_tweeter_size_master = (RelativeLayout) findViewById(R.id.rl_tweeter_size_master);
        rl_speaker_size_master = (RelativeLayout) findViewById(R.id.rl_speaker_size_master);
        rl_subwoofer_lr.setOnClickListener(this);
        tv_speaker_size = (TextView) findViewById(R.id.tv_speaker_size);
        tv_tw_size = (TextView) findViewById(R.id.tv_tw_size);
        tv_spk_subwoofer = (TextView) findViewById(R.id.tv_spk_subwoofer);
        tv_rear_lr_size = (TextView) findViewById(R.id.tv_rear_lr_size);
        tv_front_lr_size = (TextView) findViewById(R.id.tv_front_lr_size);
        new ReceiverSettings();
        SharedPreferences settingsPrefs = PreferenceManager.getDefaultSharedPreferences(_context);
        String model = settingsPrefs.getString(objKey, "");
        ReceiverSettings settingsModel = new Gson().fromJson(model, ReceiverSettings.class);

        // Row labels depend on Status.spk_type and are set only once per creation, so a mode
        // change while the screen is open is not reflected in the labels.
        Check2Way3Way();
    }


    /**
     * Mode 1 labels the three rows as tweeter, mid range and woofer. Every other value of
     * Status.spk_type gets the front, rear and subwoofer labels.
     */
    private void Check2Way3Way() {
        if (Status.spk_type == 1) {

            tv_front_lr_size.setText("L-Tweeter-R");
            tv_rear_lr_size.setText("L-Mid Range-R");
            tv_spk_subwoofer.setText("Woofer");
        }
        else {
            tv_front_lr_size.setText("L-Front-R");
            tv_rear_lr_size.setText("L-Rear-R");
            tv_spk_subwoofer.setText("Subwoofer");
        }
    }

    /**
     * Writes the size label at index spk_size from the list for speaker code spk, then highlights
     * that speaker. In mode 1 the codes shift: 0 reads the tweeter list into tv_tw_size, 1 reads
     * the rear (mid range) list, and 2 reads the subwoofer list. If get throws, the catch in the
     * command 84 branch of mReceiver restores the previous speaker and index.
     */
    private void launchSpkUI(int spk, int spk_size) {


        if (Status.spk_type == 0) {
            switch (spk) {
                case FRONT_SPEAKER:
                    if(spkFrontList.size()>=spk_size) {
                        tv_speaker_size.setText(String.valueOf(spkFrontList.get(spk_size)).trim());
                        spkBackground(spk);
                        byte[] obj={0x01};
                        Log.d("from300-->","5258580---"+Arrays.toString(obj));
                        // A front reply also broadcasts the tweeter code, so the tweeter's current
                        // option is asked for next. For example, reply [0,3] shows front label 3
                        // and sends [1]; a later reply [1,2] shows tweeter label 2, and the check
                        // in mReceiver puts spkselect and spkindex back to 0 and 3.
                        sendCommand(5258580, obj);
                        // -1 means no tweeter size has been chosen yet. Otherwise the label is
                        // restored from the shared value when it fits the current list.
                        if (Constants.SELECTEDTWITTERSIZE != -1 && Constants.SELECTEDTWITTERSIZE < spkTweeterList.size()) {
                            tv_tw_size.setText(String.valueOf(spkTweeterList.get(Constants.SELECTEDTWITTERSIZE)).trim());
                            spkBackground(spk);
                            Tw_spkindex = Constants.SELECTEDTWITTERSIZE;
                        }
                    }
                    break;
                case TWEETER_SPEAKER:
                    if(spkTweeterList.size()>=spk_size) {
                        // The tweeter choice is kept in the static Constants field, so it outlives
                        // this activity and can be restored on the next front reply.
                        Constants.SELECTEDTWITTERSIZE=spk_size;
                        tv_tw_size.setText(String.valueOf(spkTweeterList.get(spk_size)).trim());
                        spkBackground(spk);
                        Tw_spkindex = spk_size;
                    }
                    break;
                case REAR_SPEAKER:
                    if(spkRearList.size()>=spk_size){
                        tv_speaker_size.setText(String.valueOf(spkRearList.get(spk_size)).trim());
                        spkBackground(spk);
                    }
                    break;
                case SUBWOOFER_SPEAKER:
                    if(spkSubwooferList.size()>=spk_size) {
                        tv_speaker_size.setText(String.valueOf(spkSubwooferList.get(spk_size)).trim());
                        spkBackground(spk);
                    }
                    break;

            }
        }

        else if(Status.spk_type == 1) {

            switch (spk) {
                case FRONT_SPEAKER:
                    if(spkTweeterList.size()>=spk_size){
                        tv_tw_size.setText(String.valueOf(spkTweeterList.get(spk_size)).trim());
                        spkBackground(spk);
                        Tw_spkindex=spk_size;
                    }
                    break;
                case TWEETER_SPEAKER:
                    if(spkRearList.size()>=spk_size) {
                        tv_speaker_size.setText(String.valueOf(spkRearList.get(spk_size)).trim());
                        spkBackground(spk);
                    }
                    break;
                case REAR_SPEAKER:
                    if(spkSubwooferList.size()>=spk_size){
                        tv_speaker_size.setText(String.valueOf(spkSubwooferList.get(spk_size)).trim());
                        spkBackground(spk);
                    }
                    break;

            }
        }

    }

    /**
     * Highlights the views of the chosen speaker and clears the rest. In mode 0, front and tweeter
     * share the front pair and show the tweeter size row, while rear and subwoofer hide it;
     * rl_speaker_size_master is not touched there. INVISIBLE keeps the row's layout space, so
     * other rows do not move.
     */
    private void spkBackground(int spk) {
        if (Status.spk_type != 1) {
            switch (spk) {
                case FRONT_SPEAKER:
                    rl_front_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_front_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_rear_left.setBackgroundResource(R.color.transparent);
                    rl_rear_right.setBackgroundResource(R.color.transparent);
                    tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
                    if (rl_tweeter_size_master.getVisibility() == View.INVISIBLE) {
                        rl_tweeter_size_master.setVisibility(View.VISIBLE);
                    }
                    break;
                case TWEETER_SPEAKER:
                    rl_front_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_front_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_rear_left.setBackgroundResource(R.color.transparent);
                    rl_rear_right.setBackgroundResource(R.color.transparent);
                    tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
                    if (rl_tweeter_size_master.getVisibility() == View.INVISIBLE) {
                        rl_tweeter_size_master.setVisibility(View.VISIBLE);
                    }
                    break;
                case REAR_SPEAKER:
                    rl_front_right.setBackgroundResource(R.color.transparent);
                    rl_front_left.setBackgroundResource(R.color.transparent);
                    rl_rear_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_rear_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
                    if (rl_tweeter_size_master.getVisibility() == View.VISIBLE) {
                        rl_tweeter_size_master.setVisibility(View.INVISIBLE);
                    }
                    break;
                case SUBWOOFER_SPEAKER:
                    rl_front_right.setBackgroundResource(R.color.transparent);
                    rl_front_left.setBackgroundResource(R.color.transparent);
                    rl_rear_left.setBackgroundResource(R.color.transparent);
                    rl_rear_right.setBackgroundResource(R.color.transparent);
                    tv_spk_subwoofer.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    if (rl_tweeter_size_master.getVisibility() == View.VISIBLE) {
                        rl_tweeter_size_master.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
        else if (Status.spk_type != 0) {
            switch (spk) {
                case FRONT_SPEAKER:
                    rl_front_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_front_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_rear_left.setBackgroundResource(R.color.transparent);
                    rl_rear_right.setBackgroundResource(R.color.transparent);
                    tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
                    if (rl_speaker_size_master.getVisibility() == View.VISIBLE) {
                        rl_speaker_size_master.setVisibility(View.INVISIBLE);
                    }
                    if (rl_tweeter_size_master.getVisibility() == View.INVISIBLE) {
                        rl_tweeter_size_master.setVisibility(View.VISIBLE);
                    }
                    break;
                case TWEETER_SPEAKER:
                    rl_front_right.setBackgroundResource(R.color.transparent);
                    rl_front_left.setBackgroundResource(R.color.transparent);
                    rl_rear_left.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    rl_rear_right.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    tv_spk_subwoofer.setBackgroundResource(R.color.transparent);
                    if (rl_tweeter_size_master.getVisibility() == View.VISIBLE) {
                        rl_tweeter_size_master.setVisibility(View.INVISIBLE);
                    }
                    if (rl_speaker_size_master.getVisibility() == View.INVISIBLE) {
                        rl_speaker_size_master.setVisibility(View.VISIBLE);
                    }
                    break;
                case REAR_SPEAKER:
                    rl_front_right.setBackgroundResource(R.color.transparent);
                    rl_front_left.setBackgroundResource(R.color.transparent);
                    rl_rear_left.setBackgroundResource(R.color.transparent);
                    rl_rear_right.setBackgroundResource(R.color.transparent);
                    tv_spk_subwoofer.setBackgroundResource(R.drawable.bg_control_highlighted_64);
                    if (rl_tweeter_size_master.getVisibility() == View.VISIBLE) {
                        rl_tweeter_size_master.setVisibility(View.INVISIBLE);
                    }
                    if (rl_speaker_size_master.getVisibility() == View.INVISIBLE) {
                        rl_speaker_size_master.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    //ServiceConnection
    public void bindMusicUtil() {
        // The token is kept so onDestroy can unbind. This runs only from
        // FBIFConnection.onServiceConnected, so the two bindings happen one after the other.
        mToken = MusicUtil.bindToService(this.getLocalClassName(),this,musicServiceConnection);
    }


    private final ServiceConnection musicServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder obj) {
            // asInterface wraps the raw binder in the generated service interface;
            // onServiceDisconnected clears the field again.
            mMusicService = IMusicService.Stub.asInterface(obj);
        }

        public void onServiceDisconnected(ComponentName classname) {
            mMusicService = null;
        }
    };
    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound=true;
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // isFBIFBindRequested stays true here, so onDestroy still calls unbindService after an
            // unexpected disconnect.
            isFBIFBound=false;

        }
    };

    @Override
    public void onClick(View v) {
        // New buffers on each click: one byte for a speaker selection, and two bytes for a size
        // change as [speaker code, index].
        byte[] obj = new byte[1];
        byte[] objval = new byte[2];
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

            case R.id.rl_front_lr:
            // All three views of the front row share one action. Both modes send code 0, and
            // labels and highlights change only when a reply reaches launchSpkUI.
            case R.id.rl_front_lr_left:
            case R.id.rl_front_lr_right:

                if (Status.spk_type == 0) { //CHECK 2WAY OR 3WAY
                    spkselect=0x00;
                    obj[0] = 0x00;
                }
               else if (Status.spk_type == 1) {
                    spkselect = 0x00;
                    obj[0] = 0x00;
                }
                sendCommand(5258580, obj);
                break;
            case R.id.rl_rear_lr:
            case R.id.rl_rear_lr_left:
            case R.id.rl_rear_lr_right:
                // The rear row is code 2 in mode 0 and code 1 in mode 1, where it is the mid range
                // row.
                if (Status.spk_type == 0) {

                    spkselect = 0x02;
                    obj[0] = 0x02;
                }
                else if (Status.spk_type == 1) {
                    spkselect = 0x01;
                    obj[0] = 0x01;
                }
                sendCommand(5258580, obj);

                break;

            case R.id.rl_speaker_size_btn_right:
            // In mode 0, tweeter code 1 is folded into front code 0, because the tweeter has its
            // own arrows. Example: with 4 labels, spkindex 1 becomes 2 and [spkselect, 2] is sent;
            // at 3 it stays 3 and is sent again.
            if (Status.spk_type == 0) {
                    if (spkselect == 1) {
                        spkselect = 0;
                    }

                    spkValueList = getSpeakerList(spkselect);
                    if (spkValueList.size() > 0) {
                        // The byte casts limit the index to -128..127; a larger value wraps
                        // negative, and getCorrectIndex then returns 0.
                        spkindex = (byte)getCorrectIndex((byte) spkindex, 0,spkValueList.size());
                        String result = spkValueList.get(spkindex);
                        tv_speaker_size.setText(result);

                        objval[0] =(byte)spkselect;
                        objval[1] = (byte)spkindex;
                        sendCommand(5258581, objval);
                    }
                }

                  else if (Status.spk_type == 1) {
                    // In mode 1, code 0 maps to an empty list in getSpeakerList, so the speaker
                    // arrows send nothing while the tweeter row is selected.
                    spkValueList = getSpeakerList(spkselect);
                    if (spkValueList.size() > 0) {
                        spkindex = (byte)getCorrectIndex((byte) spkindex, 0,spkValueList.size());
                        String result = spkValueList.get(spkindex);
                        tv_speaker_size.setText(result);

                        objval[0] = (byte)spkselect;
                        objval[1] = (byte)spkindex;
                        sendCommand(5258581, objval);
                    }
                }
                break;

                case R.id.rl_speaker_size_btn_left:

                // Same as the right arrow but stepping down; an index of 0 stays 0 and is still
                // sent.
                if (Status.spk_type== 0) {
                    if (spkselect == 1) {
                        spkselect = 0;
                    }

                    spkValueList = getSpeakerList(spkselect);
                    if (spkValueList.size() > 0) {
                        spkindex =  (byte)getCorrectIndex((byte) spkindex, 1,spkValueList.size());
                        String result = spkValueList.get(spkindex);
                        tv_speaker_size.setText(result);

                        objval[0] = (byte)spkselect;
                        objval[1] = (byte)spkindex;
                        sendCommand(5258581, objval);
                    }
                }
                else if (Status.spk_type== 1) {
                    spkValueList = getSpeakerList(spkselect);
                    if (spkValueList.size() > 0) {
                        spkindex = (byte)getCorrectIndex((byte) spkindex, 1,spkValueList.size());
                        String result = spkValueList.get(spkindex);
                        tv_speaker_size.setText(result);

                        objval[0] = (byte)spkselect;
                        objval[1] = (byte)spkindex;
                        sendCommand(5258581, objval);
                    }
                }
                break;
            case R.id.rl_tw_btn_right:
                // The tweeter arrows always use spkTweeterList, whatever spkselect is. The payload
                // names the tweeter by its code for the mode: 0x00 in mode 1 and 0x01 otherwise.
                if(spkTweeterList.size()>0) {
                    Tw_spkindex =  (byte)getCorrectIndex((byte) Tw_spkindex, 0,spkTweeterList.size());
                    String result = spkTweeterList.get(Tw_spkindex);
                    // Shared through Constants so launchSpkUI can restore this tweeter label after
                    // the next front reply.
                    Constants.SELECTEDTWITTERSIZE=Tw_spkindex;
                    tv_tw_size.setText(result);
                    if (Status.spk_type == 1) {
                        objval[0] = (byte) 0x00;
                    }
                    else{
                        objval[0] = (byte) 0x01;
                    }
                        objval[1] = (byte) Tw_spkindex;
                        sendCommand(5258581, objval);
                }
                break;
            case R.id.rl_tw_btn_left:
                if(spkTweeterList.size()>0) {
                    Tw_spkindex = (byte)getCorrectIndex((byte) Tw_spkindex, 1,spkTweeterList.size());
                    String result = spkTweeterList.get(Tw_spkindex);
                    Constants.SELECTEDTWITTERSIZE=Tw_spkindex;
                    tv_tw_size.setText(result);
                    if (Status.spk_type == 1) {
                        objval[0] = (byte) 0x00;
                    }
                    else{
                        objval[0] = (byte) 0x01;
                    }
                        objval[1] = (byte) Tw_spkindex;
                        sendCommand(5258581, objval);
                }
                break;
            case R.id.rl_xover:
                // The current speaker is broadcast under the crossover key before XoverActivity
                // opens, with the tweeter again folded into the front code in mode 0.
                if(Status.spk_type == 0&&spkselect==1)spkselect=0;
                obj[0]=(byte)spkselect;
                sendCommand(5258582, obj);
                startActivity(new Intent(SpeakerActivity.this, XoverActivity.class));
                break;
            case R.id.rl_spk_subwoofer:
                // The subwoofer row is code 3 in mode 0 and code 2 (woofer) in mode 1.
                if (Status.spk_type == 0) {
                    spkselect = 0x03;
                    obj[0] = 0x03;
                }
               else if (Status.spk_type == 1){
                    spkselect=0x02;
                    obj[0] = 0x02;
                }
                sendCommand(5258580, obj);
                break;
        }
    }

    /**
     * Returns the list object itself, not a copy, so the caller shares it until a reply replaces
     * that field. In mode 0, code 1 gives the front list. In mode 1, codes 0 and 3 give a new
     * empty list, as does any code outside 0 to 3 or any other Status.spk_type.
     */
    private ArrayList<String> getSpeakerList(int spkselect) {
        ArrayList<String> spklist = new ArrayList<>();

       if (Status.spk_type == 0) {

            switch (spkselect) {
                case FRONT_SPEAKER:
                    spklist = spkFrontList;
                    break;
                case TWEETER_SPEAKER:
                    spklist = spkFrontList;
                    break;
                case REAR_SPEAKER:
                    spklist = spkRearList;
                    break;
                case SUBWOOFER_SPEAKER:
                    spklist = spkSubwooferList;
                    break;
            }
        }

        else if (Status.spk_type == 1) {
                switch (spkselect) {
                    case FRONT_SPEAKER:
                        break;
                    case TWEETER_SPEAKER:
                        spklist = spkRearList;
                        break;
                    case REAR_SPEAKER:
                        spklist = spkSubwooferList;
                        break;
                    case SUBWOOFER_SPEAKER:
                        break;
                }
        }

        return spklist;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences, editor, Gson and the settings object are rebuilt on each resume. A stored
        // value, when parsed, replaces the default object created just before.
        button_pressed = false;
        rcv_settings = new ReceiverSettings();
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        edit = pref.edit();
        gson = new Gson();
        String model = pref.getString(objKey, "");
        if (model != "") rcv_settings = gson.fromJson(model, rcv_settings.getClass());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("Setting change", settings_changed);
    }

    /**
     * Handles service replies that carry set id 80 and category 93; any other ids, or a broadcast
     * with no extras, are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle intentBundle = intent.getExtras();
            if (intentBundle == null) {
                return;
            }
            byte cmdsetid = intentBundle.getByte("SNDID");
            byte cmdcategoryid = intentBundle.getByte("CATID");
            byte cmdid = intentBundle.getByte("CMDID");
            intentBundle.getByte("OBJTYPE");
            Object objectcontent = intentBundle.get("OBJCONTENT");
            if(cmdsetid == 80){
                    switch (cmdcategoryid) {
                        case 93:
                        switch (cmdid) {
                            case 83: {
                                    // A list reply needs at least two bytes: byte 0 is the speaker
                                    // code that picks which list is replaced, and byte 1 is passed
                                    // to the parser along with the fixed 6.
                                    if (!(objectcontent instanceof byte[]) || ((byte[]) objectcontent).length < 2) {
                                        break;
                                    }
                                    byte[] PayLoad = (byte[]) objectcontent;
                                    Log.d("sometest-->", Arrays.toString(PayLoad));
                                    if (Status.spk_type == 0) {
                                        if (PayLoad[0] == 0x00) {
                                            spkFrontList = SettingsMainActivity.getPayLoadArrayListwithsubitem(PayLoad, PayLoad[1], 6);

                                        } else if (PayLoad[0] == 0x01) {
                                            spkTweeterList = SettingsMainActivity.getPayLoadArrayListwithsubitem(PayLoad, PayLoad[1], 6);

                                        } else if (PayLoad[0] == 0x02) {
                                            spkRearList = SettingsMainActivity.getPayLoadArrayListwithsubitem(PayLoad, PayLoad[1], 6);

                                        } else if (PayLoad[0] == 0x03) {
                                            spkSubwooferList = SettingsMainActivity.getPayLoadArrayListwithsubitem(PayLoad, PayLoad[1], 6);

                                        }
                                    } else if (Status.spk_type == 1) {
                                                // Mode 1 uses codes 0 to 2 for the tweeter, mid
                                                // range (rear list) and woofer (subwoofer list).
                                                if (PayLoad[0] == 0x00) {
                                                spkTweeterList = SettingsMainActivity.getPayLoadArrayListwithsubitem(PayLoad, PayLoad[1], 6);
                                                } else if (PayLoad[0] == 0x01) {
                                                spkRearList = SettingsMainActivity.getPayLoadArrayListwithsubitem(PayLoad, PayLoad[1], 6);
                                                } else if (PayLoad[0] == 0x02) {
                                                spkSubwooferList = SettingsMainActivity.getPayLoadArrayListwithsubitem(PayLoad, PayLoad[1], 6);
                                            }

                                        }
                                    // After any list reply, a selection request for code 0 is
                                    // queued on the handler. It runs after this onReceive returns,
                                    // and its reply arrives as command 84.
                                    mHandler.sendEmptyMessage(SEND_COMMAND_SPK_OPTION);
                                break;
                            }
                            case 81: {
                                    if (!(objectcontent instanceof byte[]) || ((byte[]) objectcontent).length < 1) {
                                        break;
                                    }
                                    byte[] PayLoad = (byte[]) objectcontent;
                                    // A one-byte-minimum reply fills spkValueList directly. The
                                    // next speaker arrow tap points it back at a per-speaker list.
                                    spkValueList = SettingsMainActivity.getPayLoadArrayList(PayLoad, PayLoad[0], 9);
                                break;
                            }
                            case 84:
                                if (!(objectcontent instanceof byte[]) || ((byte[]) objectcontent).length < 2) {
                                    break;
                                }
                                byte[] PayLoad = (byte[]) objectcontent;

                                // Keeps the previous selection so it can be restored after a
                                // tweeter reply or a failed UI update.
                                int spkselect1 = spkselect;
                                int spkindex1 = spkindex;
                                spkselect = PayLoad[0];
                                spkindex = PayLoad[1];
                                Log.d("req_get_spk_option-->",Arrays.toString(PayLoad));
                                Log.d("req_get_spk_option-->",""+spkTweeterList.size());
                                // launchSpkUI reads the new spkselect and spkindex from the
                                // payload before any restore, so the label matches the reply.
                                try {
                                    launchSpkUI(spkselect, spkindex);
                                    if (Status.spk_type == 0 && spkselect == TWEETER_SPEAKER) { // the tweeter answers after the front: keep the chosen speaker and size
                                        spkindex = spkindex1;
                                        spkselect = spkselect1;
                                    }
                                }catch (Exception e)
                                {
                                    spkindex =spkindex1;
                                    spkselect = spkselect1;
                                }
                                break;
                        }
                    }
            }
        }
    };

    private BroadcastReceiver mBroadcastRcv =new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The disconnect broadcast closes this screen; onDestroy then releases the receivers
            // and bindings.
            if(intent.getAction().equals("OpenLink Disconnected"))
            {
                finish();
            }
        }
    };

    /**
     * Writes the key and payload into the shared intent and broadcasts it. Because the intent is
     * reused, each call replaces the previous call's extras.
     */
    private void sendCommand(int key, byte[] bytes) {
        Log.d("req_get_spk_option-->","477");
        srv_intent.putExtra("CMDKEY", key);
        srv_intent.putExtra("OBJCONTENT", bytes);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        button_pressed = false;
        // The field is nulled after unregistering so the same receiver is never unregistered
        // twice.
        if(mReceiver!=null){
            unregisterReceiver(mReceiver);
            mReceiver=null;

        }
        if(mBroadcastRcv!=null){
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv=null;
        }
        // Unbinds only when onCreate's bindService returned true, and then clears both flags.
        if(isFBIFBindRequested)
        {
            unbindService(FBIFConnection);
            isFBIFBindRequested=false;
            isFBIFBound=false;
        }
        // mToken is set only after the first service connected, so it may still be null here.
        if(mToken!=null)
        {
            MusicUtil.unbindFromService(mToken);
            mMusicService=null;
            mToken=null;
        }
        // Pending messages are removed so no queued request is broadcast after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Same broadcast with a fixed one-byte payload of 0x00; used for the initial request.
     */
    private void sendCommand(int key){
        byte[] obj =new byte[1];
        obj[0]=0x00;
        Log.d("req_get_spk_option-->","747");
        srv_intent.putExtra("CMDKEY",key);
        srv_intent.putExtra("OBJCONTENT",obj);
        if(srv_intent!=null)
        {
            sendBroadcast(srv_intent);
        }
    }

    /**
     * Runs on the main looper through IncomingHandler: message 100 broadcasts the initial request,
     * and 101 broadcasts selection code 0.
     */
    private void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case SEND_COMMAND_SPK_SIZE:
                sendCommand(5258577);
                break;
            case SEND_COMMAND_SPK_OPTION:
                sendCommand(5258580, new byte[]{0x00});
                break;
        }
    }

    /**
     * Steps an index one place inside 0..sizeofList-1 without wrapping: indicator 0 moves up,
     * anything else moves down. An index outside the range is clamped and returned without
     * stepping. Examples: (2,0,4) gives 3, (3,0,4) gives 3, (0,1,4) gives 0, (5,1,4) gives 3, and
     * -1 gives 0.
     */
    public int getCorrectIndex(byte i, int indicator,int sizeofList) {
        if (i < 0) {
            return 0;
        }
        if (i >= sizeofList) {
            return Math.max(sizeofList - 1, 0);
        }
        if (indicator == 0) {
            if (i < sizeofList-1) {
                i++;
            }
        } else {
            if (i > 0) {
                i--;
            }
        }

        return i;
    }

    /**
     * The empty body means the superclass handling for panel closing is not run.
     */
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
    }

}
