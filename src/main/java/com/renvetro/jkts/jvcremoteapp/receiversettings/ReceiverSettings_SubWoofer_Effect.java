/*
 * Shows and adjusts a receiver's subwoofer on/off setting and two signed levels (pre-out and
 * speaker-out), talking to a background component only through broadcasts. Each request is the
 * shared srv_intent, carrying a CMDKEY and a byte payload; replies arrive as
 * "jsmc.rcvsettings.subwoofereffect" broadcasts and mReceiver chains them. The on/off reply leads
 * to the pre-out range and value queries, then the speaker-out range and value queries, and the
 * chain ends in UICheck. The handler turns three message codes into query requests, so queries
 * posted from onCreate run only after it returns. Button clicks update the cached fields and send
 * the new value at once, and an "OpenLink Disconnected" broadcast closes the screen.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

public class ReceiverSettings_SubWoofer_Effect extends Activity implements View.OnClickListener{
    /**
     * Always false; its only use is being written into the saved instance state.
     */
    private final boolean settings_changed=false;
    private static final String TAG = "ReceSettsubwooferEffect";
    private RelativeLayout rl_SW_SET_left;
    private RelativeLayout rl_SW_SET_right;
    private RelativeLayout rl_SW_LEV_left;
    private RelativeLayout rl_SW_LEV_right;
    private RelativeLayout rl_SW_OUT;
    private RelativeLayout rl_SW_PRE;
    private ImageView iv_return;
    private TextView tv_subwoofer_set;
    private TextView tv_subwoofer_pre_level;
    private TextView tv_subwoofer_out_level;
    /**
     * SW_set_status caches the last on/off byte: 0x00 is off, and the toggle buttons only act on
     * 0x00 or 0x01.
     */
    byte rawBassState, rawLoudnessState,SW_set_status;
    /**
     * Current levels as signed ints, decoded from the sign-magnitude bytes the replies carry.
     */
    int cur_SW_PO,cur_sw_so;
    /**
     * Message codes for mHandler; handleMessage maps each one to a query request key.
     */
    private static final int SEND_COMMAND_SW_SET = 100;
    private static final int SEND_COMMAND_SW_PO = 101;
    private static final int SEND_COMMAND_SW_SO = 102;
    /**
     * One intent object reused for every request, so each send overwrites the CMDKEY and
     * OBJCONTENT extras of the previous one.
     */
    Intent srv_intent;
    /**
     * Signed allowed ranges, filled from the range replies (0x42 and 0x45); until a reply arrives
     * they are 0, so both levels are then confined to 0.
     */
    int lowerbound_PO,upperbound_PO,lowerbound_SO,upperbound_SO;
    private RelativeLayout rl_btn_SW_out_left;
    private RelativeLayout rl_btn_SW_out_lev_left;
    private RelativeLayout rl_btn_SW_out_lev_right;
    private ReceiverSettings rcv_settings=null;
    private SharedPreferences pref=null;
    private SharedPreferences.Editor edit=null;
    private Gson gson=null;
    /**
     * Key under which the default shared preferences hold the settings as JSON.
     */
    String objKey="JSMC_RCV_SETTINGS";
    Context _context=this;
    FBIFBoundService FBIFboundservice;
    /**
     * isFBIFBound follows the live connection, while isFBIFBindRequested records that bindService
     * returned true and is what decides whether onDestroy unbinds.
     */
    boolean isFBIFBound =false;
    private boolean isFBIFBindRequested = false;
    private MusicUtil.ServiceToken mToken;
    private IMusicService mMusicService = null;
    ArrayList<String> commandsValueList =new ArrayList<String>();
    ArrayList<String> commandsBassValueList =new ArrayList<String>();
    private IncomingHandler mHandler=null;
    private boolean button_pressed=false;
    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    static class IncomingHandler extends Handler {

        private final WeakReference<ReceiverSettings_SubWoofer_Effect> mJK_ReceiverSettings_SubWoofer_Effect;

        IncomingHandler(ReceiverSettings_SubWoofer_Effect activity) {
            mJK_ReceiverSettings_SubWoofer_Effect = new WeakReference<ReceiverSettings_SubWoofer_Effect>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped silently.
            ReceiverSettings_SubWoofer_Effect activity = mJK_ReceiverSettings_SubWoofer_Effect.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Runs at the end of the reply chain and can hide rows that DisplayUI made visible.
     */
    private void UICheck() {
        // Bit 14 (0x4000) of Status.settings_change gates the pre-out row and bit 2 (0x0004) the
        // speaker-out row; for example 0x0004 hides only the pre-out row, and 0x4004 hides
        // neither.
        if (((Status.settings_change & 0x4000)>>14) == 0) {
            rl_SW_PRE.setVisibility(View.INVISIBLE);
        }
        if (((Status.settings_change & 0x0004)>>2) == 0) {
            rl_SW_OUT.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bind result is kept so onDestroy unbinds only when the bind was actually requested.
        isFBIFBindRequested = bindService(new Intent(this, FBIFBoundService.class), FBIFConnection, Context.BIND_AUTO_CREATE);
        srv_intent=new Intent("android.jvc.bkservice");

        IntentFilter _filter = new IntentFilter("jsmc.rcvsettings.subwoofereffect");

        this.registerReceiver(mReceiver, _filter);
        // open link disconnect broadcast
        IntentFilter _filter1 = new IntentFilter("OpenLink Disconnected");
        this.registerReceiver(mBroadcastRcv, _filter1);

        // Must exist before DisplayUI and the first query, both of which post to it.
        mHandler=new IncomingHandler(this);

        initResources();

        // The on/off query comes first because its reply starts the pre-out query that begins the
        // chain.
        mHandler.sendEmptyMessage(SEND_COMMAND_SW_SET);

        // With both support flags at their default of true, the queue ends up holding the on/off
        // query twice and the pre-out query once, so parts of the chain can run more than once.
        DisplayUI();
    }

    private void DisplayUI() {
        // Both support flags default to true when missing, which shows both rows.
        SharedPreferences types =getSharedPreferences("Preference", MODE_PRIVATE);
        if ( types.getBoolean("Subwoofer Speaker Out Support",true)==true)
        {
            rl_SW_OUT.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(SEND_COMMAND_SW_SET);
        }
        else
        {
            rl_SW_OUT.setVisibility(View.INVISIBLE);
        }
        if (types.getBoolean("Subwoofer PreOut Support",true)==true)
        {
            rl_SW_PRE.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(SEND_COMMAND_SW_PO);
        }
        else
        {
            rl_SW_PRE.setVisibility(View.INVISIBLE);
        }
    }

    private void initResources() {
        // Must run before any findViewById below and before DisplayUI touches rl_SW_OUT and
        // rl_SW_PRE.
        setContentView(R.layout.receiversettings_subwoofer_effect);
        Utils.initBackground(this,findViewById(R.id.receiversettings_subwoofer_effect));
        tv_subwoofer_set=(TextView)findViewById(R.id.tv_subwoofer_set);
        tv_subwoofer_pre_level=(TextView)findViewById(R.id.tv_subwoofer_lev_set);
        tv_subwoofer_out_level=(TextView)findViewById(R.id.tv_subwoofer_out_set);

        rl_SW_SET_left=(RelativeLayout)findViewById(R.id.rl_btn_SW_set_left);
        rl_SW_SET_left.setOnClickListener(this);
        rl_SW_SET_right=(RelativeLayout)findViewById(R.id.rl_btn_SW_set_right);
        rl_SW_SET_right.setOnClickListener(this);
        rl_SW_LEV_left=(RelativeLayout)findViewById(R.id.rl_btn_SW_lev_left);
        rl_SW_LEV_left.setOnClickListener(this);
        rl_SW_LEV_right=(RelativeLayout)findViewById(R.id.rl_btn_SW_lev_right);
        rl_SW_LEV_right.setOnClickListener(this);

        rl_btn_SW_out_lev_right=(RelativeLayout)findViewById(R.id.rl_btn_SW_out_lev_right);
        rl_btn_SW_out_lev_right.setOnClickListener(this);
        rl_btn_SW_out_left=(RelativeLayout)findViewById(R.id.rl_btn_SW_out_left);
        rl_btn_SW_out_left.setOnClickListener(this);
        rl_SW_OUT=(RelativeLayout)findViewById(R.id.rl_SW_OUT);
        rl_SW_PRE=(RelativeLayout)findViewById(R.id.rl_sw_pre);
        iv_return=(ImageView)findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        ReceiverSettings rcv_get_settings=new ReceiverSettings();
        SharedPreferences get_pref=PreferenceManager.getDefaultSharedPreferences(_context);
        rcv_get_settings=new Gson().fromJson(get_pref.getString(objKey, ""), ReceiverSettings.class);

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every reply carries sender, category and command ids plus a payload under
            // "OBJCONTENT".
            Bundle bundle = intent.getExtras();
            byte sndID = bundle.getByte("SNDID");
            byte catID = bundle.getByte("CATID");
            byte cmdID = bundle.getByte("CMDID");
            bundle.getByte("OBJTYPE");
            Object obj_content = bundle.get("OBJCONTENT");

            // Only replies with sender 0x50 and category 0x5D are handled; each cmdID matches the
            // low byte of one of the request keys sent from this class.
            if ((sndID == 0x50) && (catID == 0x5D)) {
                switch (cmdID)
                {
                    case 0x42:
                        // Range payload: byte 0 is the lower bound and byte 1 the upper bound,
                        // each in sign-magnitude form (bit 7 set means negative, the low seven
                        // bits give the size). For example {0x8C, 0x0C} gives -12 to 12.
                        byte sw_po_FC[]=(byte[])obj_content;
                        if ((sw_po_FC[0] & 0x80) == 0x80) //LowerBound
                        {
                            lowerbound_PO=sw_po_FC[0] & 0x7F;
                            lowerbound_PO=lowerbound_PO*-1;
                        }
                        else if ((sw_po_FC[0] & 0x80) == 0)
                        {
                            lowerbound_PO=sw_po_FC[0] & 0x7F;
                        }
                        if ((sw_po_FC[1] & 0x80)==0x80)
                        {
                            upperbound_PO=sw_po_FC[1] & 0x7F;
                            upperbound_PO=upperbound_PO*-1;
                        }
                        else if ((sw_po_FC[1] & 0x80)==0)
                        {
                            upperbound_PO=sw_po_FC[1] & 0x7F;
                        }
                        // The value query is sent only after the bounds are stored, so the range
                        // check in the 0x43 case uses fresh bounds.
                        sendCommand(0x503D43);
                        break;
                    case 0x43:
                        byte sw_po[]=(byte[])obj_content;
                        if ((sw_po[0] & 0x80) == 0x80)									// Check MSB bit
                        {
                            cur_SW_PO=sw_po[0] & 0x7F;									// Mask it
                            cur_SW_PO=cur_SW_PO*-1;										// Multiply with negative
                        }
                        else if ((sw_po[0] & 0x80)==0)
                            cur_SW_PO=sw_po[0] & 0x7F;
                        // A value outside the stored range raises a toast and is shown as 0, but
                        // nothing is sent back to the receiver.
                        if ((cur_SW_PO>(upperbound_PO) || (cur_SW_PO<lowerbound_PO)))
                        {
                            Toast.makeText(ReceiverSettings_SubWoofer_Effect.this,"Invalid Value Recived",Toast.LENGTH_SHORT).show();
                            cur_SW_PO=0;
                        }
                        if (!(String.valueOf(cur_SW_PO).equals(null)))
                            tv_subwoofer_pre_level.setText(""+cur_SW_PO);
                        else
                            tv_subwoofer_pre_level.setText("0");
                        // Moves the chain on to the speaker-out range query.
                        mHandler.sendEmptyMessage(SEND_COMMAND_SW_SO);
                        break;
                    case 0x45:
                        // Same two-byte sign-magnitude range layout as the pre-out case; for
                        // example {0x86, 0x06} gives -6 to 6.
                        byte output_level[]=(byte[])obj_content;
                        if ((output_level[0] & 0x80) == 0x80) //Lower Bound
                        {
                            lowerbound_SO=output_level[0] & 0x7F;
                            lowerbound_SO=lowerbound_SO*-1;
                        }
                        else if ((output_level[0] & 0x80)== 0)
                        {
                            lowerbound_SO=output_level[0] & 0x7F;
                        }
                        if ((output_level[1] & 0x80)== 0x80)
                        {
                            upperbound_SO=output_level[1] & 0x7F;
                            upperbound_SO=upperbound_SO*-1;
                        }
                        else if ((output_level[1] & 0x80)==0)
                        {
                            upperbound_SO=output_level[1] & 0x7F;
                        }
                        // Asks for the speaker-out value now that its bounds are set.
                        sendCommand(0x503D46);
                        break;
                    case 0x46:
                        byte subwooferLevelSettings[]=(byte[])obj_content;
                        if ((subwooferLevelSettings[0] & 0x80) == 0x80)
                        {
                            cur_sw_so=subwooferLevelSettings[0] & 0x7F;
                            cur_sw_so=cur_sw_so*-1;
                        }
                        else if ((subwooferLevelSettings[0] & 0x80)==0)
                            cur_sw_so=subwooferLevelSettings[0] & 0x7F;

                        // Same out-of-range handling as the pre-out value: toast, then show 0
                        // without sending.
                        if ((cur_sw_so>(upperbound_SO) || (cur_sw_so<lowerbound_SO)))
                        {
                            Toast.makeText(ReceiverSettings_SubWoofer_Effect.this,"Invalid Value Recived",Toast.LENGTH_SHORT).show();
                            cur_sw_so=0;
                        }
                        if (!(String.valueOf(cur_sw_so).equals(null)))
                            tv_subwoofer_out_level.setText(""+cur_sw_so);
                        else
                            tv_subwoofer_out_level.setText("0");
                        // Last step of the reply chain.
                        UICheck();
                        break;
                    case 0x4E:
                        byte setting_SW[]=(byte[])obj_content;
                        // Only 0x00 counts as OFF; any other byte is stored as is and shown as ON.
                        if (setting_SW[0]==0x00)
                        {
                            SW_set_status=setting_SW[0];
                            tv_subwoofer_set.setText("OFF");
                            // Turning off hides each row whose settings_change bit is set, whereas
                            // an ON reply leaves visibility as it is.
                            if (((Status.settings_change & 0x4000)>>14) == 1) {
                                rl_SW_PRE.setVisibility(View.INVISIBLE);
                            }
                            if (((Status.settings_change & 0x0004)>>2) == 1) {
                                rl_SW_OUT.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                        {
                            SW_set_status=setting_SW[0];
                            tv_subwoofer_set.setText("ON");
                        }

                        // Whatever the state, the chain continues with the pre-out range query.
                        mHandler.sendEmptyMessage(SEND_COMMAND_SW_PO);
                        break;
                }
            }

        }
    };

    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The filter registers only this action, so every delivery here closes the screen.
            if (action.equals("OpenLink Disconnected")) {
                ReceiverSettings_SubWoofer_Effect.this.finish();
            }
        }
    };

    private final ServiceConnection osc = new ServiceConnection() {
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            // The binder is wrapped through its AIDL stub, so mMusicService can be a proxy to
            // another process.
            mMusicService = IMusicService.Stub.asInterface(obj);
        }

        public void onServiceDisconnected(ComponentName classname) {
            mMusicService = null;
        }
    };

    public void bindMusicUtil() {
        // The token is kept so onDestroy can unbind through MusicUtil.
        mToken = MusicUtil.bindToService(getLocalClassName(), this, osc);
    }

    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            // The cast assumes a local binder from the same process; the music service is bound
            // only after this connection succeeds.
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) iBinder;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isFBIFBound = false;
        }
    };

    /**
     * Sends a one-byte sign-magnitude payload; the receiving side reads the key and the payload
     * from the extras.
     */
    private void sendCommand(int CMDKey,byte[] value)
    {
        srv_intent.putExtra("CMDKEY",CMDKey);
        srv_intent.putExtra("OBJCONTENT", value);
        if (srv_intent!=null)
            sendBroadcast(srv_intent);
    }

    private void sendCommand(int CMDKey)
    {
        // Query requests carry a single zero byte as a placeholder payload.
        byte value[]=new byte[1];
        value[0]=0x00;
        srv_intent.putExtra("CMDKEY",CMDKey);
        srv_intent.putExtra("OBJCONTENT", value);
        if (srv_intent!=null)
            sendBroadcast(srv_intent);
    }
    /**
     * Level buttons change the cached value by one step within the stored bounds and then always
     * send the current value, so a press at a limit resends that limit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_SW_set_left:
                // Toggles only between 0x00 and 0x01; if the last reply stored some other non-zero
                // byte, the press does nothing.
                if (SW_set_status==0x01)
                {
                    SW_set_status=0x00;
                    tv_subwoofer_set.setText("OFF");
                    // Rows are hidden or shown only when their settings_change bit is set,
                    // mirroring the 0x4E reply handling.
                    if (((Status.settings_change & 0x4000)>>14) == 1) {
                        rl_SW_PRE.setVisibility(View.INVISIBLE);
                    }
                    if (((Status.settings_change & 0x0004)>>2) == 1) {
                        rl_SW_OUT.setVisibility(View.INVISIBLE);
                    }
                    byte valSet[]=new byte[1];
                    valSet[0] = SW_set_status;
                    // Sends the new on/off byte with key 0x503D4F; the left and right buttons
                    // behave the same.
                    sendCommand(0x503D4F,valSet);
                }
                else
                    if (SW_set_status==0x00)
                    {
                        SW_set_status=0x01;
                        tv_subwoofer_set.setText("ON");
                        if (((Status.settings_change & 0x4000)>>14) == 1) {
                            rl_SW_PRE.setVisibility(View.VISIBLE);
                        }
                        if (((Status.settings_change & 0x0004)>>2) == 1) {
                            rl_SW_OUT.setVisibility(View.VISIBLE);
                        }
                        byte SubwooferSettings[]=new byte[1];
                        SubwooferSettings[0]=SW_set_status;
                        sendCommand(0x503D4F,SubwooferSettings);
                    }
                break;
            case R.id.rl_btn_SW_set_right:
                // Same toggle as the left button.
                if (SW_set_status==0x01)
                {
                    SW_set_status=0x00;
                    tv_subwoofer_set.setText("OFF");
                    if (((Status.settings_change & 0x4000)>>14) == 1) {
                        rl_SW_PRE.setVisibility(View.INVISIBLE);
                    }
                    if (((Status.settings_change & 0x0004)>>2) == 1) {
                        rl_SW_OUT.setVisibility(View.INVISIBLE);
                    }
                    byte valSet[]=new byte[1];
                    valSet[0] = SW_set_status;
                    sendCommand(0x503D4F,valSet);
                }
                else
                    if (SW_set_status==0x00)
                    {
                        SW_set_status=0x01;
                        tv_subwoofer_set.setText("ON");
                        if (((Status.settings_change & 0x4000)>>14) == 1) {
                            rl_SW_PRE.setVisibility(View.VISIBLE);
                        }
                        if (((Status.settings_change & 0x0004)>>2) == 1) {
                            rl_SW_OUT.setVisibility(View.VISIBLE);
                        }
                        byte SubwooferSettings[]=new byte[1];
                        SubwooferSettings[0]=SW_set_status;
                        sendCommand(0x503D4F,SubwooferSettings);
                    }
                break;
            case R.id.rl_btn_SW_lev_left:
                // Steps down unless already at the lower bound. With bounds -6..6, 1 becomes 0 and
                // -5 becomes -6, while -6 stays at -6 and is still sent.
                if((cur_SW_PO<=0 && cur_SW_PO>lowerbound_PO))
                {
                    cur_SW_PO=cur_SW_PO-1;
                    tv_subwoofer_pre_level.setText(""+cur_SW_PO);
                }
                else
                    if (((cur_SW_PO>0)&&(cur_SW_PO<=upperbound_PO)))
                    {
                        cur_SW_PO=cur_SW_PO-1;
                        tv_subwoofer_pre_level.setText(""+cur_SW_PO);
                    }
                byte cmdvalue111[]=new byte[1];
                // Encodes to sign-magnitude: values of 0 or more keep their low seven bits, and
                // negatives send their size with bit 7 set.
                if (cur_SW_PO>=0)
                    cmdvalue111[0]=(byte)(cur_SW_PO & 0x7F);
                else
                    if (cur_SW_PO<0)
                    {
                        // Negates, sets the sign bit on the size, then negates back, so cur_SW_PO
                        // ends unchanged. For example -3 is sent as 0x83.
                        cur_SW_PO=cur_SW_PO*-1;
                        int cmd_value_LEV=cur_SW_PO;
                        cmdvalue111[0]=(byte)(cmd_value_LEV | 0x80);
                        cur_SW_PO=cmd_value_LEV*-1;
                    }
                // Key 0x503D44 writes the pre-out level.
                sendCommand(0x503D44,cmdvalue111);
                break;
            case R.id.rl_btn_SW_lev_right:
                // Non-positive values step up while at or above the lower bound, and positive
                // values only while below the upper bound. With bounds -6..6, 5 becomes 6 and 6
                // stays at 6.
                if((cur_SW_PO<=0 && cur_SW_PO>=lowerbound_PO))
                    {
                        cur_SW_PO=cur_SW_PO+1;
                        tv_subwoofer_pre_level.setText(""+cur_SW_PO);
                    }
                else
                    if (((cur_SW_PO>0)&&(cur_SW_PO<upperbound_PO)))
                    {
                        cur_SW_PO=cur_SW_PO+1;
                        tv_subwoofer_pre_level.setText(""+cur_SW_PO);
                    }

                byte cmdvalue11[]=new byte[1];
                // Same sign-magnitude encoding as the step-down case.
                if (cur_SW_PO>=0)
                    cmdvalue11[0]=(byte)(cur_SW_PO & 0x7F);
                else
                    if (cur_SW_PO<0)
                    {
                        cur_SW_PO=cur_SW_PO*-1;
                        int cmd_value_LEV=cur_SW_PO;
                        cmdvalue11[0]=(byte)(cmd_value_LEV | 0x80);
                        cur_SW_PO=cmd_value_LEV*-1;
                    }
                sendCommand(0x503D44,cmdvalue11);
                break;
            case R.id.rl_btn_SW_out_lev_right:
                    // Same stepping rules as the pre-out increase, applied to the speaker-out
                    // level and its bounds.
                    if((cur_sw_so<=0 && cur_sw_so>=lowerbound_SO))
                    {
                        cur_sw_so=cur_sw_so+1;
                        tv_subwoofer_out_level.setText(""+cur_sw_so);
                    }
                    else
                        if (((cur_sw_so>0)&&(cur_sw_so<upperbound_SO)))
                        {
                            cur_sw_so=cur_sw_so+1;
                            tv_subwoofer_out_level.setText(""+cur_sw_so);
                        }
                byte cmdvalue1[]=new byte[1];
                // Encodes like the pre-out level; for example -2 is sent as 0x82.
                if (cur_sw_so>=0)
                    cmdvalue1[0]=(byte)(cur_sw_so & 0x7F);
                else
                    if (cur_sw_so<0)
                    {
                        cur_sw_so=cur_sw_so*-1;
                        int cmdvalue=cur_sw_so;
                        cmdvalue1[0]=(byte)(cmdvalue | 0x80);
                        cur_sw_so=cmdvalue*-1;
                    }
                // Key 0x503D47 writes the speaker-out level.
                sendCommand(0x503D47,cmdvalue1);
                break;
            case R.id.rl_btn_SW_out_left:
                // Steps down unless already at the lower bound; a value at the lower bound is
                // resent unchanged.
                if((cur_sw_so<=0 && cur_sw_so>lowerbound_SO))
                {
                    cur_sw_so=cur_sw_so-1;
                    tv_subwoofer_out_level.setText(""+cur_sw_so);
                }
                else
                    if (((cur_sw_so>0)&&(cur_sw_so<=upperbound_SO)))
                    {
                        cur_sw_so=cur_sw_so-1;
                        tv_subwoofer_out_level.setText(""+cur_sw_so);
                    }

                byte cmdvalue2[]=new byte[1];
                if (cur_sw_so>=0)
                    cmdvalue2[0]=(byte)(cur_sw_so & 0x7F);
                else
                    if (cur_sw_so<0)
                    {
                        cur_sw_so=cur_sw_so*-1;
                        int cmdvalue=cur_sw_so;
                        cmdvalue2[0]=(byte)(cmdvalue | 0x80);
                        cur_sw_so=cmdvalue*-1;
                    }
                // The speaker-out value is sent even when the step did not change it.
                sendCommand(0x503D47,cmdvalue2);
                break;
            case R.id.iv_return:
                ReceiverSettings_SubWoofer_Effect.this.finish();
                break;
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // rcv_settings, pref, edit and gson are rebuilt on every resume.
        button_pressed=false;

        rcv_settings = new ReceiverSettings();
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        edit = pref.edit();
        gson = new Gson();

        String pref_value = pref.getString(objKey, "");
        if (pref_value != "") {
            rcv_settings = gson.fromJson(pref_value,
                    ReceiverSettings.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the constant flag under the key "Setting change".
        outState.putBoolean("Setting change", settings_changed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        button_pressed=false;
        // Each receiver is nulled after unregistering so the check prevents a second unregister.
        if(mReceiver!=null)
        {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if(mBroadcastRcv!=null)
        {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
        // Unbinds only if onCreate's bindService call reported success.
        if(isFBIFBindRequested)
        {
            unbindService(FBIFConnection);
            isFBIFBindRequested=false;
            isFBIFBound=false;

        }
        // Releases the music binding made after the bound service connected; the null check covers
        // a connection that never happened.
        if(mToken!=null)
        {
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
            mToken=null;
        }
        // Removes queued query messages so none fire after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void handleMessage(Message msg) {

        // Each code becomes a query with a zero payload; unknown codes are ignored.
        switch (msg.what) {

            case SEND_COMMAND_SW_SET:
                    // On/off query; its 0x4E reply starts the chain.
                    sendCommand(0x503D4E);
                break;
            case SEND_COMMAND_SW_PO:
                // Pre-out range query, answered by the 0x42 case.
                sendCommand(0x503D42);
                    break;
            case SEND_COMMAND_SW_SO:
                // Speaker-out range query, answered by the 0x45 case.
                sendCommand(0x503D45);
                    break;

        }

    }

    // direction 0 steps forward, any other value steps back; both wrap around within max_value
    public int getCorrectIndex(byte b, int direction, int max_value) {

        // The result passes through a byte, so a max_value above 128 can wrap to a negative
        // number.
        byte tmp_byte;
        // With max_value 5, stepping forward from 4 gives 0 and from 2 gives 3, and stepping back
        // from 0 gives 4.
        if (direction == 0) {
            if (b >= (max_value - 1)) {
                tmp_byte = 0;
            } else {
                tmp_byte = (byte) (b + 1);
            }
        } else {
            if (b <= 0) {
                tmp_byte = (byte) (max_value - 1);
            } else {
                tmp_byte = (byte) (b - 1);
            }
        }
        return tmp_byte;
    }
}
