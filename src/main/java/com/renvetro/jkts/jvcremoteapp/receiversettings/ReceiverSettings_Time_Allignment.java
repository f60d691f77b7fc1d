/*
 * Shows and edits per-channel distance and gain for five speaker channels plus a listening
 * position, talking to a background component only through broadcasts that carry byte arrays.
 * onCreate binds FBIFBoundService, registers two receivers and posts SEND_DTA_Settings, whose
 * handler broadcasts the first request. Replies reach mReceiver and are split on CMDID: 91 gives
 * the position names, 92 gives the channel names and then asks for the distance descriptor, 90
 * gives step, maximum and unit, 93 gives current values, and 94 reports completion. Arrow taps
 * move values within their limits, and saveDTA packs them into 17 bytes and broadcasts them,
 * either on every tap or only from Save, depending on Status.Remo_Version.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

/**
 * Keeps the step counts for distance and gain side by side, so switching modes with ll_distance or
 * ll_gain can redraw from the cached numbers. Only the first tap on each mode sends a request.
 */
public class ReceiverSettings_Time_Allignment extends Activity implements View.OnClickListener {

    /**
     * The only message code IncomingHandler acts on; onCreate posts it once so the first request
     * is sent from the main looper.
     */
    private static final int SEND_DTA_Settings = 0x64;

    private static final String TAG = "RecvSet_TimeAlignment";

    /**
     * Channel ids, written as the first byte of each three-byte group in saveDTA and matched as 0
     * to 4 by the CMDID 93 parser; the two places must keep the same numbering.
     */
    public static final int FRONT_L = 0;
    public static final int FRONT_R = 1;
    public static final int REAR_L = 2;
    public static final int REAR_R = 3;
    public static final int SUBWOOFER_DTA = 4;

    private ImageView iv_return;
    TextView tv_save;
    RelativeLayout rl_listen_right;
    RelativeLayout rl_listen_left;
    RelativeLayout rl_front_l_left;
    RelativeLayout rl_front_l_right;
    RelativeLayout rl_front_r_left;
    RelativeLayout rl_front_r_right;
    RelativeLayout rl_rear_r_right;
    RelativeLayout rl_rear_r_left;
    RelativeLayout rl_rear_l_left;
    RelativeLayout rl_rear_l_right;
    RelativeLayout rl_subwoofer_left;
    RelativeLayout rl_subwoofer_right;

    LinearLayout ll_distance;
    LinearLayout ll_gain;

    TextView tv_front_l,tv_front_r;
    TextView tv_rear_l,tv_rear_r;
    TextView tv_subwoofer;
    TextView tv_listen_pos;
    TextView tv_front_l_title,tv_front_r_title;
    TextView tv_rear_l_title,tv_rear_r_title;
    TextView tv_subwoofer_title;

    /**
     * Set to 1 only by the Save tap; the CMDID 94 reply checks it to decide whether to finish,
     * then clears it to 0.
     */
    int save_status = 0;

    /**
     * 0 selects distance and 1 selects gain, as set by the ll_distance and ll_gain taps. It
     * decides which counts the arrows change and which layout saveDTA writes, and a CMDID 93 reply
     * overwrites it with its first byte.
     */
    private int adj_type;

    /**
     * Distance values are step counts, not lengths: the shown value is count times distStepSize.
     * Arrow taps keep each one between 0 and distMaxSize.
     */
    private int valDFrontL,valDFrontR;
    private int valDRearL,valDRearR;
    private int valDSubwoofer;

    /**
     * Gain step counts, kept between 0 and gainMaxSize and shown negated. For example, count 3
     * with step 2 is shown as "-6" followed by gainUnit.
     */
    private int valGFrontL,valGFrontR;
    private int valGRearL,valGRearR;
    private int valGSubwoofer;

    /**
     * Filled only by the CMDID 90 reply and 0 until then; a distMaxSize or gainMaxSize of 0 blocks
     * every increment.
     */
    private int distStepSize,distMaxSize;
    private int gainStepSize,gainMaxSize;

    /**
     * Index into DTA_listen_pos, moved by getCorrectIndex and sent as the second byte by saveDTA;
     * a CMDID 93 reply also sets it.
     */
    private int listen_pos;

    /**
     * Two-character units decoded from the CMDID 90 reply. Distance text is drawn only when
     * distUnit matches "cm" or "ft" ignoring case; any other unit leaves the text as it was.
     */
    public String distUnit;
    public String gainUnit;

    /**
     * 0 means that mode's descriptor has not yet been requested. The first tap on ll_distance or
     * ll_gain only sends the request and sets the flag to 1; later taps switch the mode. The CMDID
     * 92 handler sets distStus itself because it already asks for distance.
     */
    int distStus = 0, gainStus = 0;

    /**
     * Listening position names, decoded as 9-byte entries from a CMDID 91 reply; the listen arrows
     * do nothing while this list is empty.
     */
    ArrayList<String> DTA_listen_pos = new ArrayList<String>();
    /**
     * Channel names decoded the same way from a CMDID 92 reply.
     */
    ArrayList<String> DTA_chnl = new ArrayList<String>();


    //For Music Service
    FBIFBoundService FBIFboundservice;
    /**
     * Returned by MusicUtil.bindToService in bindMusicUtil; it stays null until FBIFConnection
     * connects, and onDestroy unbinds only when it is set.
     */
    private MusicUtil.ServiceToken mToken;
    /**
     * One Intent reused for every outgoing command; each sendCommand call replaces its CMDKEY and
     * OBJCONTENT extras before broadcasting. It is created in onCreate before the first send.
     */
    Intent srv_intent;


    /**
     * Follows the connection callbacks, set true on connect and false on disconnect or in
     * onDestroy.
     */
    boolean isFBIFBound = false;
    /**
     * Records that bindService was called, so onDestroy calls unbindService once even when the
     * service never connected.
     */
    private boolean isFBIFBindRequested = false;

    /**
     * Holds the activity only through a WeakReference so queued messages do not keep a destroyed
     * screen reachable, and forwards each message to the activity's own handleMessage.
     */
    static class IncomingHandler extends Handler {

        private final WeakReference<ReceiverSettings_Time_Allignment> mJK_ReceiverSettings_Time_Allignment;

        IncomingHandler(final ReceiverSettings_Time_Allignment activity) {
            mJK_ReceiverSettings_Time_Allignment = new WeakReference<ReceiverSettings_Time_Allignment>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ReceiverSettings_Time_Allignment activity = mJK_ReceiverSettings_Time_Allignment.get();

            // The reference is cleared once the activity has been collected; the message is then
            // dropped.
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    // Splits the payload after the count byte into fixed-size string entries
    public static ArrayList<String> getArrayListDTA(
            byte[] data, int count, int step) {
        // Byte 0 of data is the entry count and entries start at index 1. For example, count 2,
        // step 9 and length 19 produce copies at i=9 (bytes 1..9) and i=18 (bytes 10..18).
        ArrayList<String> arrayList = new ArrayList<>();
        // The loop stops at count*step or at the end of data, whichever comes first. An entry cut
        // short by the array end is dropped, and a count of zero or a negative count gives an
        // empty list.
        for (int i = 1; i <= count * step && i < data.length; i++) {
            byte value = data[i];
            if (i % step == 0) {
                byte[] item = new byte[step];
                // When i reaches a multiple of step, bytes i-step+1 through i form one complete
                // entry.
                System.arraycopy(data, (i - step) + 1, item, 0, step);
                // Decoded with the platform default charset, keeping any padding bytes inside the
                // string.
                arrayList.add(new String(item));
            }
        }
        return arrayList;
    }

    /**
     * Converts a per-step length in centimetres to feet (30.48 cm per foot) and multiplies it by
     * the step count. For example, input 5 and val 10: 5/30.48 rounds to 0.164, times 10 gives
     * 1.64, so the result is "1.64ft".
     */
    public static String c2f(String str, int input, int val) {
        // The first pass rounds to four decimals with US symbols so that Float.valueOf can parse
        // the text whatever the device locale's decimal separator. Because the per-step value is
        // rounded before multiplying, the rounding error grows with val.
        DecimalFormat decimalFormat = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US));
        // The final text has at most two decimals and uses the default locale's symbols, with str
        // appended directly after the number.
        return new DecimalFormat("#.##").format(
                val * Float.valueOf(decimalFormat.format(((double) input) / 30.48d))) + str;
    }

    /**
     * The activity itself, used as the Context for getDefaultSharedPreferences.
     */
    Context _context = ReceiverSettings_Time_Allignment.this;

    //acsss pref

    private final boolean settings_changed = false;
    /**
     * Key under which a ReceiverSettings object is stored as Gson JSON in the default shared
     * preferences; initResources and onResume both read it.
     */
    String objKey = "JSMC_RCV_SETTINGS";
    private ReceiverSettings rcv_settings = null;

    /**
     * pref and edit are obtained again on every onResume.
     */
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;

    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding starts here, and FBIFConnection.onServiceConnected then binds MusicUtil, so the
        // music binding always follows this connection.
        bindService(new Intent(this, FBIFBoundService.class), FBIFConnection, Context.BIND_AUTO_CREATE);
        isFBIFBindRequested = true;

        // Every outgoing command goes out as a broadcast with this action.
        srv_intent = new Intent("android.jvc.bkservice");

        // Both receivers are registered before the first request is posted, so replies that come
        // back quickly are not missed; onDestroy unregisters them.
        IntentFilter filter = new IntentFilter("jsmc.rcvsettings.time_allign");
        registerReceiver(this.mReceiver, filter);

        // The disconnect broadcast closes this screen through mBroadcastRcv.
        IntentFilter filter2 = new IntentFilter("OpenLink Disconnected");
        registerReceiver(mBroadcastRcv, filter2);

        // The handler must exist before sendEmptyMessage, and onDestroy clears whatever is still
        // queued on it.
        mHandler = new IncomingHandler(this);

        initResources();

        // Queued rather than sent directly, so the first request runs on the main looper after
        // onCreate has finished and the views are set up.
        mHandler.sendEmptyMessage(SEND_DTA_Settings);
    }



    /**
     * Inflates the layout, connects every arrow and mode row to onClick, sets visibility by
     * protocol version, reads the stored settings and sets the channel titles.
     */
    private void initResources() {
        setContentView(R.layout.receiversettings_time_alignment);
        Utils.initBackground(this,findViewById(R.id.receiversettings_time_align));
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        rl_listen_right = (RelativeLayout) this.findViewById(R.id.rl_listen_right);
        rl_listen_right.setOnClickListener(this);

        rl_listen_left = (RelativeLayout) this.findViewById(R.id.rl_listen_left);
        rl_listen_left.setOnClickListener(this);

        rl_front_l_left = (RelativeLayout) this.findViewById(R.id.rl_front_l_left);
        rl_front_l_left.setOnClickListener(this);

        rl_front_l_right = (RelativeLayout) this.findViewById(R.id.rl_front_l_right);
        rl_front_l_right.setOnClickListener(this);

        rl_front_r_left = (RelativeLayout) this.findViewById(R.id.rl_front_r_left);
        rl_front_r_left.setOnClickListener(this);

        rl_front_r_right = (RelativeLayout) this.findViewById(R.id.rl_front_r_right);
        rl_front_r_right.setOnClickListener(this);

        rl_rear_l_left = (RelativeLayout) this.findViewById(R.id.rl_rear_l_left);
        rl_rear_l_left.setOnClickListener(this);

        rl_rear_l_right = (RelativeLayout) this.findViewById(R.id.rl_rear_l_right);
        rl_rear_l_right.setOnClickListener(this);

        rl_rear_r_right = (RelativeLayout) this.findViewById(R.id.rl_rear_r_right);
        rl_rear_r_right.setOnClickListener(this);

        rl_rear_r_left = (RelativeLayout) this.findViewById(R.id.rl_rear_r_left);
        rl_rear_r_left.setOnClickListener(this);

        rl_subwoofer_left = (RelativeLayout) this.findViewById(R.id.rl_subwoofer_left);
        rl_subwoofer_left.setOnClickListener(this);

        rl_subwoofer_right = (RelativeLayout) this.findViewById(R.id.rl_subwoofer_right);
        rl_subwoofer_right.setOnClickListener(this);

        ll_distance = (LinearLayout) this.findViewById(R.id.ll_distance);
        ll_distance.setOnClickListener(this);

        ll_gain = (LinearLayout) this.findViewById(R.id.ll_gain);
        ll_gain.setOnClickListener(this);

        tv_front_l = (TextView) this.findViewById(R.id.tv_front_l);
        tv_front_r = (TextView) this.findViewById(R.id.tv_front_r);
        tv_rear_l = (TextView) this.findViewById(R.id.tv_rear_l);
        tv_rear_r = (TextView) this.findViewById(R.id.tv_rear_r);
        tv_subwoofer = (TextView) this.findViewById(R.id.tv_subwoofer);
        tv_listen_pos = (TextView) this.findViewById(R.id.tv_listen_pos);

        tv_front_l_title = (TextView) this.findViewById(R.id.tv_front_l_title);
        tv_front_r_title = (TextView) this.findViewById(R.id.tv_front_r_title);
        tv_rear_l_title = (TextView) this.findViewById(R.id.tv_rear_l_title);
        tv_rear_r_title = (TextView) this.findViewById(R.id.tv_rear_r_title);
        tv_subwoofer_title = (TextView) this.findViewById(R.id.tv_subwoofer_title);

        // Versions 1 and 2 show the listen-position arrows and rely on Save. Versions 3 and 4 hide
        // the listen arrows and Save, and every value tap sends at once instead. Any other version
        // keeps the layout's default visibility.
        if (Status.Remo_Version == 1 ||
                Status.Remo_Version == 2) {
            rl_listen_left.setVisibility(View.VISIBLE);
            rl_listen_right.setVisibility(View.VISIBLE);
        }else if (Status.Remo_Version == 4 ||
                Status.Remo_Version == 3){
            rl_listen_left.setVisibility(View.GONE);
            rl_listen_right.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
        }

        ReceiverSettings rcv_settings = new ReceiverSettings();

        SharedPreferences prefset = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gs = new Gson();
        String lg = prefset.getString(objKey, "");
        rcv_settings = gs.fromJson(lg, ReceiverSettings.class);

        // Titles depend on Status.spk_type, so this runs after the title views have been found.
        Check2Way3Way();

    }

    /**
     * A speaker type of 1 relabels the four non-subwoofer channels as tweeter and mid range; any
     * other value uses front and rear labels. The subwoofer label is the same in both cases.
     */
    private void Check2Way3Way(){
        if (Status.spk_type == 1){
            tv_front_l_title.setText("Tweeter L");
            tv_front_r_title.setText("Tweeter R");
            tv_rear_l_title.setText("Mid Range L");
            tv_rear_r_title.setText("Mid Range R");
            tv_subwoofer_title.setText("Subwoofer");
        }else {
            tv_front_l_title.setText("Front L");
            tv_front_r_title.setText("Front R");
            tv_rear_l_title.setText("Rear L");
            tv_rear_r_title.setText("Rear R");
            tv_subwoofer_title.setText("Subwoofer");
        }
    }


    /*
     * Bind to MusicUtil service
     */
    public void bindMusicUtil() {
        // Called from FBIFConnection once FBIFBoundService connects; the returned token is kept
        // for unbinding in onDestroy.
        this.mToken = MusicUtil.bindToService(this.getLocalClassName(),
                this, this.musicServiceConnection);
    }

    /**
     * Set by musicServiceConnection on connect and cleared on disconnect or in onDestroy.
     */
    private IMusicService mMusicService = null;


    /**
     * Turns the raw binder into the AIDL IMusicService proxy when MusicUtil's service connects.
     */
    private final ServiceConnection musicServiceConnection = new ServiceConnection() {

        /*
         * (non-Javadoc)
         *
         * @see
         * android.content.ServiceConnection#onServiceConnected(android.content
         * .ComponentName, android.os.IBinder)
         */
        @Override
        public void onServiceConnected(final ComponentName name,
                                       final IBinder service) {
            mMusicService = IMusicService.Stub.asInterface(service);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.content.ServiceConnection#onServiceDisconnected(android.content
         * .ComponentName)
         */
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            mMusicService = null;
        }
    };

    /**
     * Broadcasts the shared srv_intent with cmdKey and the given payload. The reply does not come
     * back here; it arrives asynchronously in mReceiver.
     */
    private void sendCommand(int cmdKey,byte[] content){
        srv_intent.putExtra("CMDKEY", cmdKey);
        srv_intent.putExtra("OBJCONTENT", content);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    /**
     * Same as the two-argument form but always sends a one-byte payload of 0; used for the first
     * request.
     */
    private void sendCommand(int cmdKey){
        byte[] content;
        content = new byte[]{0};
        srv_intent.putExtra("CMDKEY", cmdKey);
        srv_intent.putExtra("OBJCONTENT", content);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }


    /**
     * Handles every tap: back finishes, Save sends the current values and arms save_status, the
     * listen arrows step through position names, the channel arrows step one count in the current
     * mode, and the two mode rows request a descriptor or switch modes.
     */
    @Override
    public void onClick(View v) {

        byte[] status;
        String cm;

        switch (v.getId()) {

            case R.id.iv_return:
                finish();
                break;

            case R.id.tv_save:
                // save_status is armed before saveDTA so that the CMDID 94 completion reply knows
                // this send came from Save and can close the screen.
                save_status = 1;
                saveDTA();

                break;

            case R.id.rl_listen_right:

                if (DTA_listen_pos.size() >0){
                    // event_type 0 moves to the next name and stops at the last one, with no
                    // wrap-around; for example, with 3 names, position 2 stays at 2.
                    listen_pos = getCorrectIndex((byte) listen_pos, 0, DTA_listen_pos.size());

                    cm = DTA_listen_pos.get(listen_pos);
                    tv_listen_pos.setText(cm);

                    if (Status.Remo_Version == 4 ||
                            Status.Remo_Version == 3) {
                        saveDTA();
                    }
                }

                break;

            case R.id.rl_listen_left:

                if (DTA_listen_pos.size() > 0){
                    // event_type 1 moves to the previous name and stops at 0.
                    listen_pos = getCorrectIndex((byte) listen_pos, 1, DTA_listen_pos.size());

                    cm = DTA_listen_pos.get(listen_pos);
                    tv_listen_pos.setText(cm);

                    if (Status.Remo_Version == 4 ||
                            Status.Remo_Version == 3) {
                        saveDTA();
                    }
                }

                break;

            case R.id.rl_front_l_left:

                // The left arrow lowers distance but raises the gain count, so in both modes the
                // shown number moves down, because gain is shown negated.
                if (adj_type == 0){
                    if (valDFrontL > 0){
                        valDFrontL--;
                        if (distUnit.equalsIgnoreCase("cm")){
                            // A "cm" display is the plain product; for example, count 12 with step
                            // 5 shows "60cm".
                            tv_front_l.setText((valDFrontL * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            // A "ft" display goes through c2f, with distStepSize as the centimetre
                            // step and the count as the multiplier.
                            cm = c2f(distUnit, distStepSize, valDFrontL);
                            tv_front_l.setText(cm);
                        }
                    }
                }else {
                    // Gain counts stop at gainMaxSize, which the CMDID 90 reply sets.
                    if (valGFrontL < gainMaxSize){
                        valGFrontL++;
                        tv_front_l.setText((valGFrontL * gainStepSize * -1)+gainUnit);
                    }
                }

                // On versions 3 and 4 each tap is sent at once, because those versions have no
                // Save button.
                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            // Mirror of the left arrow: distance goes up to distMaxSize, and the gain count goes
            // down to 0, which raises the shown gain toward zero.
            case R.id.rl_front_l_right:

                if (adj_type == 0){
                    if (valDFrontL < distMaxSize){
                        valDFrontL++;
                        if (distUnit.equalsIgnoreCase("cm")){
                        tv_front_l.setText((valDFrontL * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDFrontL);
                            tv_front_l.setText(cm);
                        }
                    }
                }else {
                    if (valGFrontL > 0){
                        valGFrontL--;
                        tv_front_l.setText((valGFrontL * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            case R.id.rl_front_r_left:

                if (adj_type == 0){
                    if (valDFrontR > 0){
                        valDFrontR--;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_front_r.setText((valDFrontR * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDFrontR);
                            tv_front_r.setText(cm);
                        }
                    }
                }else {
                    if (valGFrontR < gainMaxSize){
                        valGFrontR++;
                        tv_front_r.setText((valGFrontR * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            case R.id.rl_front_r_right:
                if (adj_type == 0){
                    if (valDFrontR < distMaxSize){
                        valDFrontR++;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_front_r.setText((valDFrontR * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDFrontR);
                            tv_front_r.setText(cm);
                        }
                    }
                }else {
                    if (valGFrontR > 0){
                        valGFrontR--;
                        tv_front_r.setText((valGFrontR * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            case R.id.rl_rear_l_left:

                if (adj_type == 0){
                    if (valDRearL > 0){
                        valDRearL--;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_rear_l.setText((valDRearL * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDRearL);
                            tv_rear_l.setText(cm);
                        }
                    }
                }else {
                    if (valGRearL < gainMaxSize){
                        valGRearL++;
                        tv_rear_l.setText((valGRearL * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            case R.id.rl_rear_l_right:

                if (adj_type == 0){
                    if (valDRearL < distMaxSize){
                        valDRearL++;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_rear_l.setText((valDRearL * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDRearL);
                            tv_rear_l.setText(cm);
                        }
                    }
                }else {
                    if (valGRearL > 0){
                        valGRearL--;
                        tv_rear_l.setText((valGRearL * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            case R.id.rl_rear_r_left:

                if (adj_type == 0){
                    if (valDRearR > 0){
                        valDRearR--;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_rear_r.setText((valDRearR * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDRearR);
                            tv_rear_r.setText(cm);
                        }
                    }
                }else {
                    if (valGRearR < gainMaxSize){
                        valGRearR++;
                        tv_rear_r.setText((valGRearR * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            case R.id.rl_rear_r_right:
                if (adj_type == 0){
                    if (valDRearR < distMaxSize){
                        valDRearR++;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_rear_r.setText((valDRearR * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDRearR);
                            tv_rear_r.setText(cm);
                        }
                    }
                }else {
                    if (valGRearR > 0){
                        valGRearR--;
                        tv_rear_r.setText((valGRearR * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            // The subwoofer arrows follow the same rules as the other four channels, using
            // valDSubwoofer and valGSubwoofer.
            case R.id.rl_subwoofer_left:
                if (adj_type == 0){
                    if (valDSubwoofer > 0){
                        valDSubwoofer--;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_subwoofer.setText((valDSubwoofer * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDSubwoofer);
                            tv_subwoofer.setText(cm);
                        }
                    }
                }else {
                    if (valGSubwoofer < gainMaxSize){
                        valGSubwoofer++;
                        tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            case R.id.rl_subwoofer_right:
                if (adj_type == 0){
                    if (valDSubwoofer < distMaxSize){
                        valDSubwoofer++;
                        if (distUnit.equalsIgnoreCase("cm")){
                            tv_subwoofer.setText((valDSubwoofer * distStepSize)+distUnit);
                        }else if (distUnit.equalsIgnoreCase("ft")){
                            cm = c2f(distUnit, distStepSize, valDSubwoofer);
                            tv_subwoofer.setText(cm);
                        }
                    }
                }else {
                    if (valGSubwoofer > 0){
                        valGSubwoofer--;
                        tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1)+gainUnit);
                    }
                }

                if (Status.Remo_Version == 4 ||
                        Status.Remo_Version == 3) {
                    saveDTA();
                }

                break;

            // The distance row first requests the distance descriptor with payload 0; after that
            // it only switches to distance mode and redraws all five channels from the cached
            // counts. Switching modes sends nothing until a value change or Save.
            case R.id.ll_distance:

                if (distStus == 0){

                    distStus = 1;

                    status = new byte[] {0};
                    // Payload 0 matches adj_type 0; the reply comes back as CMDID 90 and, it
                    // seems, CMDID 93.
                    sendCommand(5258589,status);
                }else {
                    adj_type = 0;
                    if ("cm".equalsIgnoreCase(distUnit)){
                        tv_front_l.setText((valDFrontL * distStepSize)+distUnit);
                        tv_front_r.setText((valDFrontR * distStepSize)+distUnit);
                        tv_rear_l.setText((valDRearL * distStepSize)+distUnit);
                        tv_rear_r.setText((valDRearR * distStepSize)+distUnit);
                        tv_subwoofer.setText((valDSubwoofer * distStepSize)+distUnit);
                    }else if ("ft".equalsIgnoreCase(distUnit)){
                        cm = c2f(distUnit, distStepSize, valDFrontL);
                        tv_front_l.setText(cm);
                        cm = c2f(distUnit, distStepSize, valDFrontR);
                        tv_front_r.setText(cm);
                        cm = c2f(distUnit, distStepSize, valDRearL);
                        tv_rear_l.setText(cm);
                        cm = c2f(distUnit, distStepSize, valDRearR);
                        tv_rear_r.setText(cm);
                        cm = c2f(distUnit, distStepSize, valDSubwoofer);
                        tv_subwoofer.setText(cm);
                    }
                }

                break;

            // The gain row works like the distance row: the first tap requests the gain descriptor
            // with payload 1, and later taps switch to gain mode and redraw.
            case R.id.ll_gain:

                if (gainStus == 0){

                    gainStus = 1;
                    status = new byte[] {1};
                    sendCommand(5258589,status);

                }else {

                    // Gain text needs no unit check, unlike distance; it is always count times
                    // step, negated, followed by gainUnit.
                    adj_type = 1;
                    tv_front_l.setText((valGFrontL * gainStepSize * -1)+gainUnit);
                    tv_front_r.setText((valGFrontR * gainStepSize * -1)+gainUnit);
                    tv_rear_l.setText((valGRearL * gainStepSize * -1)+gainUnit);
                    tv_rear_r.setText((valGRearR * gainStepSize * -1)+gainUnit);
                    tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1)+gainUnit);

                }

                break;

        }

    }

    /**
     * Closes this screen when the "OpenLink Disconnected" broadcast arrives.
     */
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("OpenLink Disconnected")) {
                ReceiverSettings_Time_Allignment.this.finish();
            }
        }
    };

    /**
     * Packs the current state into 17 bytes: adj_type, listen_pos, then five groups of channel id,
     * high byte and low byte, in the order Front L, Front R, Rear L, Rear R, Subwoofer. The CMDID
     * 93 parser reads the same group layout starting at offset 2.
     */
    private void saveDTA() {

        int ind=0;
        // 2 header bytes plus 5 groups of 3 bytes each make 17.
        byte[] wrtoBytes = new byte[17];

        wrtoBytes[ind] = (byte) adj_type;
        ind++;

        wrtoBytes[ind] = (byte) listen_pos;
        ind++;

        // Only the counts for the active mode are sent; the other mode's cached counts are left
        // out.
        if (adj_type == 0){
            wrtoBytes[ind] = (byte) (FRONT_L);
            ind++;
            // Distance counts are split big-endian into two bytes; for example, 300 (0x012C) is
            // sent as 0x01, 0x2C.
            wrtoBytes[ind] = (byte) ((valDFrontL>>8) & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (valDFrontL & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (FRONT_R);
            ind++;
            wrtoBytes[ind] = (byte) ((valDFrontR>>8) & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (valDFrontR & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (REAR_L);
            ind++;
            wrtoBytes[ind] = (byte) ((valDRearL>>8) & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (valDRearL & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (REAR_R);
            ind++;
            wrtoBytes[ind] = (byte) ((valDRearR>>8) & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (valDRearR & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (SUBWOOFER_DTA);
            ind++;
            wrtoBytes[ind] = (byte) ((valDSubwoofer>>8) & 0xFF);
            ind++;
            wrtoBytes[ind] = (byte) (valDSubwoofer & 0xFF);
            ind++;
        }else {
            wrtoBytes[ind] = (byte) (FRONT_L);
            ind++;
            wrtoBytes[ind] = (byte) (0);
            ind++;
            wrtoBytes[ind] = (byte) (valGFrontL);
            ind++;
            wrtoBytes[ind] = (byte) (FRONT_R);
            ind++;
            wrtoBytes[ind] = (byte) (0);
            ind++;
            wrtoBytes[ind] = (byte) (valGFrontR);
            ind++;
            wrtoBytes[ind] = (byte) (REAR_L);
            ind++;
            wrtoBytes[ind] = (byte) (0);
            ind++;
            wrtoBytes[ind] = (byte) (valGRearL);
            ind++;
            wrtoBytes[ind] = (byte) (REAR_R);
            ind++;
            wrtoBytes[ind] = (byte) (0);
            ind++;
            wrtoBytes[ind] = (byte) (valGRearR);
            ind++;
            wrtoBytes[ind] = (byte) (SUBWOOFER_DTA);
            ind++;
            wrtoBytes[ind] = (byte) (0);
            ind++;
            wrtoBytes[ind] = (byte) (valGSubwoofer);
            ind++;
        }

        // One broadcast per call; on versions 3 and 4 this happens on every arrow tap.
        sendCommand(5258590,wrtoBytes);

    }

    /**
     * Reloads the stored ReceiverSettings each time the screen comes to the front and resets
     * button_pressed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        button_pressed = false;
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        edit = pref.edit();

        // Starts from a new object so the field is set even when nothing is stored under objKey.
        this.rcv_settings = new ReceiverSettings();

        this.gson = new Gson();
        String json = pref.getString(objKey, "");
        if(json != ""){
            this.rcv_settings = gson.fromJson(json,
                    ReceiverSettings.class);
        }

    }

    /**
     * Stores settings_changed, which is the constant false in this class.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("Setting change", settings_changed);
    }

    /**
     * Releases, in turn, both receivers, the FBIFBoundService binding, the MusicUtil binding and
     * the handler queue.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        button_pressed = false;

        // Each receiver is unregistered and then nulled, so a second pass cannot unregister it
        // again.
        if(this.mReceiver != null){
            unregisterReceiver(this.mReceiver);
            this.mReceiver = null;

        }

        if (this.mBroadcastRcv != null) {
            unregisterReceiver(this.mBroadcastRcv);
            this.mBroadcastRcv = null;
        }

        // Unbinds once when the bind was requested in onCreate, whether or not the service is
        // still connected, since unbinding a connection that is not registered throws.
        if (isFBIFBindRequested){
            unbindService(this.FBIFConnection);
            isFBIFBindRequested = false;
            isFBIFBound = false;
        }

        // The token is set only once FBIFConnection has connected, so this step is skipped if that
        // never happened.
        if (this.mToken != null) {
            MusicUtil.unbindFromService(this.mToken);
            this.mMusicService = null;
            this.mToken =null;
        }

        // Removes any queued SEND_DTA_Settings so that it cannot broadcast after the activity is
        // gone.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    private boolean button_pressed = false;
    private IncomingHandler mHandler;


    /**
     * Casts the binder to FBIFBoundService.MyLocalBinder, which works only for a service bound in
     * the same process. It then stores the service and starts the MusicUtil binding.
     */
    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            ReceiverSettings_Time_Allignment.this.bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

            // Clears only the flag; the binding is still released in onDestroy because
            // isFBIFBindRequested stays true.
            isFBIFBound = false;
        }

    };

    /**
     * Runs on the main looper through IncomingHandler; SEND_DTA_Settings is the only code it
     * handles.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case SEND_DTA_Settings:

                // The first request in the reply chain; the replies with CMDID 91 to 94 arrive in
                // mReceiver.
                sendCommand(5258586);
                break;

        }
    }

    /**
     * Returns index plus 1 for event_type 0 and index minus 1 otherwise, clamped to the range 0 to
     * length-1 with no wrap-around. The index and the result are bytes, so positions must stay
     * below 128. For example, index 0 with event 1 gives 0, and index 1 with length 2 and event 0
     * gives 1.
     */
    public int getCorrectIndex(byte index, int event_type, int length) {
        byte b;

        if (event_type == 0) {
            if (index < length - 1) {
                b = (byte) (index + 1);
            } else {
                b = index;
            }
        } else if (index > 0) {
            // Moves back one position only when the index is above 0; at 0 it stays where it is.
            b = (byte) (index - 1);
        } else {
            b = index;
        }

        return b;
    }


    /**
     * Handles only replies whose SNDID is 80 and whose CATID is 93, then dispatches on CMDID. It
     * assumes OBJCONTENT holds a byte array.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();

            // Bundle.getByte returns 0 for a missing key, so an intent without these extras fails
            // the check below.
            byte sndid = extras.getByte("SNDID");
            byte cmdcatid = extras.getByte("CATID");
            byte cmdid = extras.getByte("CMDID");
            extras.getByte("OBJTYPE");
            Object objcontent = extras.get("OBJCONTENT");

            if (sndid == 80 && cmdcatid == 93) {

                switch (cmdid) {

                    case 91:

                        // Position names come as a count byte followed by 9-byte entries; an empty
                        // payload gives a count of 0 and an empty list.
                        byte[] NUMBER_LISTEN_POS = (byte[]) objcontent;

                        String logFromF0 = "";
                        for (int i = 0; i < NUMBER_LISTEN_POS.length; i++) {
                            logFromF0 += ("," + String.valueOf(NUMBER_LISTEN_POS[i]));
                        }

                        DTA_listen_pos = getArrayListDTA(NUMBER_LISTEN_POS,
                                NUMBER_LISTEN_POS.length > 0 ? NUMBER_LISTEN_POS[0] : 0, 9);

                        // Prints the payload as comma-separated signed byte values.
                        System.out.println(logFromF0);

                        break;

                    case 92:

                        String logFrom = "";
                        byte[] spk_type = (byte[]) objcontent;
                        for (int i = 0; i < spk_type.length; i++) {
                            logFrom += ("," + String.valueOf(spk_type[i]));
                        }

                        System.out.println(logFrom);

                        // Channel names use the same layout of a count byte followed by 9-byte
                        // entries.
                        DTA_chnl = getArrayListDTA(spk_type, spk_type.length > 0 ? spk_type[0] : 0, 9);

                        byte[] status = new byte[] {0};


                        // distStus is set before the request so that the first tap on ll_distance
                        // does not ask again.
                        distStus = 1;
                        sendCommand(5258589,status);

                        break;

                    case 90:

                        // Holds a count byte followed by 13-byte records. Record i covers bytes
                        // 13i+1 through 13i+13: step, max high byte, max low byte, two unit bytes,
                        // then an 8-byte name. Record 0 therefore has its name at bytes 6 through
                        // 13.
                        byte[] distStatus = (byte[]) objcontent;

                        String logMsg1 = "";
                        byte numba_of_chnl= 0;
                        int mInd = 0;

                        int pos = 0;

                        byte[] buffer = new byte[8];
                        int i = 0;

                            for (int j = 0; j < distStatus.length; j++) {
                                logMsg1 += ("," + String.valueOf(distStatus[j]));
                            }

                            System.out.println(logMsg1);

                            // Byte 0 is the record count; an empty payload gives a count of 0 and
                            // skips the loop.
                            numba_of_chnl = distStatus.length > 0 ? distStatus[0] : 0;

                            // Stops at the declared count or at the first record whose 8-byte name
                            // would run past the payload end.
                            while (i < (int) numba_of_chnl && i * 8 + mInd + 6 + 8 <= distStatus.length) {
                                for (int j = 0; j < 8; j++) {
                                    // i*8 plus mInd (5 per record) plus 6 puts record i's name at
                                    // offset 13i+6, so the stride is 13 bytes.
                                    pos = i * 8 + mInd + 6 + j;
                                    buffer[j] = (byte) distStatus[pos];
                                }

                                String le = new String(buffer, StandardCharsets.UTF_8);
                                // The distance name must be exactly the 8 characters "DISTANCE".
                                // The gain name is trimmed first, so padding such as spaces or NUL
                                // bytes around "GAIN" is accepted.
                                if (le.equals("DISTANCE")){
                                    // After the loop, pos is the last name byte, so pos-12 is the
                                    // record's step byte and pos-11 to pos-8 hold the maximum and
                                    // the unit.
                                    distStepSize = distStatus[pos - 8 - 4];
                                    // The two bytes are joined as hex text and parsed in base 16,
                                    // which gives high*256+low. For example, 0x01 and 0x2C give
                                    // "1" plus "2c", which parses to 300.
                                    String minBand1 = Integer.toHexString(distStatus[pos - 8 - 3] & 0xFF);
                                    String minBand2 = String.format("%02x", distStatus[pos - 8 - 2] & 0xFF);
                                    distMaxSize = Integer.parseInt(minBand1 + minBand2, 16);
                                    byte[] bazzze = {
                                            (byte) distStatus[pos - 8 - 1],
                                            (byte) distStatus[pos - 8]
                                    };
                                    // Two unit bytes decoded as UTF-8; the drawing code compares
                                    // the result with "cm" and "ft".
                                    distUnit = new String(bazzze,StandardCharsets.UTF_8);

                                    System.out.println("Distance-Completed");
                                }else if (le.trim().equals("GAIN")){
                                    System.out.println("GAIN");
                                    gainStepSize = distStatus[pos - 8 - 4];
                                    String minBand1 = Integer.toHexString(distStatus[pos - 8 - 3] & 0xFF);
                                    String minBand2 = String.format("%02x", distStatus[pos - 8 - 2] & 0xFF);
                                    gainMaxSize = Integer.parseInt(minBand1 + minBand2, 16);
                                    byte[] bazzze = {
                                            (byte) distStatus[pos - 8 - 1],
                                            (byte) distStatus[pos - 8]
                                    };
                                    gainUnit = new String(bazzze,StandardCharsets.UTF_8);
                                }

                                // Adds the 5 header bytes of each record to the running offset.
                                mInd += 5;

                                i++;
                            }

                        break;

                    case 93:

                        // Current values: byte 0 is adj_type, byte 1 is listen_pos, then groups of
                        // channel id, high byte and low byte, matching saveDTA's layout.
                        byte[] dtaVal = (byte[])objcontent;
                        String cm;

                        // A payload shorter than the two header bytes is ignored and leaves the
                        // current state unchanged.
                        if (dtaVal.length < 2) {
                            break;
                        }

                        // The device's mode replaces the local adj_type, so later arrow taps
                        // change that mode's counts.
                        adj_type = (byte)dtaVal[0];
                        listen_pos = dtaVal[1];

                        // The name is shown only when the position names have arrived and the
                        // index is in range; listen_pos is stored either way.
                        if (listen_pos >= 0 && listen_pos < DTA_listen_pos.size()) {
                            tv_listen_pos.setText(DTA_listen_pos.get(listen_pos));
                        }

                        // Reads groups only while all three of their bytes are present; a trailing
                        // partial group is skipped.
                        for (int k=2; k + 2 < dtaVal.length; k=k+3) {

                            // Channel ids 0 to 4 match FRONT_L through SUBWOOFER_DTA; any other id
                            // is skipped.
                            switch (dtaVal[k]){
                                case 0:
                                    if (adj_type == 0){

                                        // The hex-text join gives high*256+low, as in the CMDID 90
                                        // parser; for example, 0x00 and 0x0C give 12.
                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valDFrontL = Integer.parseInt(minBand1+minBand2, 16);
                                        if (distUnit.equalsIgnoreCase("cm")){
                                            tv_front_l.setText((valDFrontL * distStepSize)+distUnit);
                                        }else if (distUnit.equalsIgnoreCase("ft")){
                                            cm  = c2f(distUnit,distStepSize,valDFrontL);
                                            tv_front_l.setText(cm);
                                        }

                                    }else {
                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        // Gain is also read as two bytes here, although saveDTA
                                        // sends 0 as the high byte for gain.
                                        valGFrontL = Integer.parseInt(minBand1+minBand2, 16);
                                        // Drawn the same way as in onClick: count times
                                        // gainStepSize, negated, followed by gainUnit.
                                        tv_front_l.setText((valGFrontL * gainStepSize * -1)+gainUnit);
                                    }
                                    break;

                                case 1:

                                    if (adj_type == 0){

                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valDFrontR = Integer.parseInt(minBand1+minBand2, 16);
                                        if (distUnit.equalsIgnoreCase("cm")){
                                            tv_front_r.setText((valDFrontR * distStepSize)+distUnit);
                                        }else if (distUnit.equalsIgnoreCase("ft")){
                                            cm  = c2f(distUnit,distStepSize,valDFrontR);
                                            tv_front_r.setText(cm);
                                        }

                                    }else {
                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valGFrontR = Integer.parseInt(minBand1+minBand2, 16);
                                        tv_front_r.setText((valGFrontR * gainStepSize * -1)+gainUnit);
                                    }
                                    break;

                                case 2:

                                    if (adj_type == 0){

                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valDRearL = Integer.parseInt(minBand1+minBand2, 16);
                                        if (distUnit.equalsIgnoreCase("cm")){
                                            tv_rear_l.setText((valDRearL * distStepSize)+distUnit);
                                        }else if (distUnit.equalsIgnoreCase("ft")){
                                            cm  = c2f(distUnit,distStepSize,valDRearL);
                                            tv_rear_l.setText(cm);
                                        }

                                    }else {
                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valGRearL = Integer.parseInt(minBand1+minBand2, 16);
                                        tv_rear_l.setText((valGRearL * gainStepSize * -1)+gainUnit);
                                    }

                                    break;

                                case 3:

                                    if (adj_type == 0){

                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valDRearR = Integer.parseInt(minBand1+minBand2, 16);
                                        if (distUnit.equalsIgnoreCase("cm")){
                                            tv_rear_r.setText((valDRearR * distStepSize)+distUnit);
                                        }else if (distUnit.equalsIgnoreCase("ft")){
                                            cm  = c2f(distUnit,distStepSize,valDRearR);
                                            tv_rear_r.setText(cm);
                                        }

                                    }else {
                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valGRearR = Integer.parseInt(minBand1+minBand2, 16);
                                        tv_rear_r.setText((valGRearR * gainStepSize * -1)+gainUnit);
                                    }

                                    break;

                                case 4:

                                    if (adj_type == 0){

                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valDSubwoofer = Integer.parseInt(minBand1+minBand2, 16);
                                        if (distUnit.equalsIgnoreCase("cm")){
                                            tv_subwoofer.setText((valDSubwoofer * distStepSize)+distUnit);
                                        }else if (distUnit.equalsIgnoreCase("ft")){
                                            cm  = c2f(distUnit,distStepSize,valDSubwoofer);
                                            tv_subwoofer.setText(cm);
                                        }

                                    }else {
                                        String minBand1 = Integer.toHexString(dtaVal[k+1] & 0xFF);
                                        String minBand2 = String.format("%02x", dtaVal[k+2] & 0xFF);
                                        valGSubwoofer = Integer.parseInt(minBand1+minBand2, 16);
                                        tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1)+gainUnit);
                                    }

                                    break;
                            }
                        }
                        break;

                    case 94:

                        // A first byte of 1 reports success.
                        byte[] completed = (byte[])objcontent;

                        // Success closes the screen only when the send came from Save; a change
                        // sent by an arrow tap leaves the screen open.
                        if (completed.length > 0 && completed[0] == 1) {
                            if (save_status == 1){
                                finish();
                            }
                        }else {
                            // Without success, a pending save still closes the screen on versions
                            // 3 and 4; on versions 1 and 2 the screen stays open.
                            if (save_status == 1) {
                                if (Status.Remo_Version == 4 ||
                                        Status.Remo_Version == 3) {
                                    finish();
                                }
                            }
                        }
                        // Cleared on every completion reply, so each Save tap is matched with at
                        // most one reply.
                        save_status = 0;

                        break;

                }

            }

        }
    };

}
