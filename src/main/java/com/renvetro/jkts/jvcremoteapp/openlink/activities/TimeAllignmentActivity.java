/*
 * Edits per-speaker distance and gain step counts for five output channels and exchanges them with
 * a background component through broadcasts. onCreate binds FBIFBoundService, whose connection
 * then binds the music service. It also registers two receivers and posts SEND_DTA_Settings, whose
 * handler broadcasts command 5258586. Replies reach mReceiver and are told apart by CMDID: 0x5a
 * sets step sizes, maximums and units, 0x5b and 0x5c fill name lists, 0x5d loads current values
 * and 0x5e acknowledges a save. onClick moves the counts within their limits and redraws them.
 * saveDTA packs the five counts of the set chosen by adj_type into a 17-byte payload sent as
 * command 5258590; with Status.Remo_Version 3 or 4 each change is sent at once, otherwise values
 * go out only when Save is tapped.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Registers itself as the click listener of every tappable view, so the switch on view id in
 * onClick is the single entry point for user input.
 */
public class TimeAllignmentActivity extends AppCompatActivity implements View.OnClickListener {

      /**
       * Fixed at false, so onSaveInstanceState always stores false under "Setting change".
       */
      private final boolean settings_changed = false;
    /**
     * Key in the default preferences whose JSON string onResume turns into a ReceiverSettings
     * object.
     */
    private String objKey = "JSMC_RCV_SETTINGS";
    private Context _context = this;

    private static final String TAG = "RecvSet_TimeAlignment";
    /**
     * Message code posted once by onCreate; handleMessage answers it by broadcasting the initial
     * settings request.
     */
    private static final int SEND_DTA_Settings = 100;

    private IncomingHandler mHandler;
    private ImageView iv_return;
    private RelativeLayout rl_listen_right, rl_listen_left;
    private RelativeLayout rl_front_l_left, rl_front_l_right;
    private RelativeLayout rl_front_r_left, rl_front_r_right;
    private RelativeLayout rl_rear_l_left, rl_rear_l_right;
    private RelativeLayout rl_rear_r_right, rl_rear_r_left;
    private RelativeLayout rl_subwoofer_left, rl_subwoofer_right;
    private LinearLayout ll_distance, ll_gain;
    private TextView tv_front_l, tv_front_r, tv_rear_l, tv_rear_r, tv_subwoofer, tv_listen_pos;
    private TextView tv_front_l_title, tv_front_r_title, tv_rear_l_title;
    private TextView tv_rear_r_title, tv_subwoofer_title;
    private TextView tv_save;
    /**
     * Each flag is 0 until its tab's first tap has sent the values request with command 5258589;
     * for distance, the 0x5c reply can also set it. From then on a tap on the tab redraws the
     * stored counts instead of asking again.
     */
    int distStus = 0, gainStus = 0;
    /**
     * Two characters from the 0x5a reply, compared case-insensitively with "cm" and "ft" to choose
     * between plain steps-times-size text and c2f.
     */
    public String distUnit; // in cm or ft
    /**
     * Two characters from the GAIN record of the 0x5a reply, appended unchanged after the negated
     * gain value.
     */
    public String gainUnit;
    /**
     * Distances are held as step counts, not lengths. The arrows keep them between 0 and
     * distMaxSize, and the display multiplies by distStepSize, so 12 steps of 2 show as "24cm".
     */
    private int valDFrontL, valDFrontR, valDRearL, valDRearR, valDSubwoofer;
    /**
     * Gain step counts are kept between 0 and gainMaxSize and shown negated: a count of 3 with
     * step size 2 displays as -6 followed by gainUnit.
     */
    private int valGFrontL, valGFrontR, valGRearL, valGRearR, valGSubwoofer;
    /**
     * Filled by the 0x5a reply; maximums are read as unsigned 16-bit values, step sizes as signed
     * bytes.
     */
    private int distStepSize, distMaxSize, gainStepSize, gainMaxSize;
    /**
     * adj_type 0 makes the arrows and saveDTA work on distance counts and 1 on gain counts.
     * listen_pos indexes DTA_listen_pos and is sent as byte 1 of each save.
     */
    private int adj_type, listen_pos;
    /**
     * Listening-position names cut from the 0x5b reply in 9-byte groups; while the list is empty
     * the position arrows do nothing.
     */
    private ArrayList<String> DTA_listen_pos = new ArrayList<String>();
    ;
    /**
     * Channel names cut from the 0x5c reply in 9-byte groups.
     */
    private ArrayList<String> DTA_chnl = new ArrayList<String>();

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Name = "nameKey";
    SharedPreferences sharedpreferences;
    /**
     * Speaker ids written before each value pair in saveDTA and matched by the speaker switch when
     * a 0x5d reply is parsed.
     */
    public static final int FRONT_L = 0, FRONT_R = 1, REAR_L = 2, REAR_R = 3, SUBWOOFER_DTA = 4;
    /**
     * Set to 1 only by the Save button; the next 0x5e acknowledgement then closes the screen and
     * resets it to 0.
     */
    private int save_status = 0;
    private FBIFBoundService FBIFboundservice;
    private boolean isFBIFBound = false;
    /**
     * Holds the result of bindService, so onDestroy calls unbindService only when the bind was
     * accepted.
     */
    private boolean fbifBindRequested = false;
    private boolean button_pressed = false;
    private ReceiverSettings rcv_settings = null;

    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;
    private Gson gson = null;
    private Intent srv_intent;
    private IMusicService mMusicService = null;
    public static int submit;

    private MusicUtil.ServiceToken mToken;
    /**
     * Receives the music-service binder. MusicUtil binds with this connection only from
     * FBIFConnection, so mMusicService stays null until FBIFBoundService has connected.
     */
    private final ServiceConnection osc = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName classname, final IBinder obj) {
            mMusicService = IMusicService.Stub.asInterface(obj);
            // Assign the connected service to object.
        }

        @Override
        public void onServiceDisconnected(final ComponentName classname) {
            mMusicService = null;
        }
    };

    /**
     * The binder is cast to FBIFBoundService.MyLocalBinder, which requires the service to run in
     * this process. Once the service is stored, the music-service bind starts, so that bind
     * follows the FBIF bind.
     */
    private final ServiceConnection FBIFConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }

        public void onServiceDisconnected(ComponentName className) {
            // Only clears the flag; FBIFboundservice keeps its last reference.
            isFBIFBound = false;
        }
    };

    public TimeAllignmentActivity() {

    }

    /**
     * Order matters here. The receivers are registered before the request is posted, so replies
     * are not missed. The request runs from the handler only after onCreate returns, by which
     * point initResources has built every view the replies write to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Intent intent = new Intent(TimeAllignmentActivity.this, FBIFBoundService.class);
        // bindService returns false when the service cannot be bound; this value decides whether
        // onDestroy unbinds.
        fbifBindRequested = bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);
        // Every command goes out as a broadcast with this action, through the single intent reused
        // by both sendCommand overloads.
        srv_intent = new Intent("android.jvc.bkservice");
        IntentFilter intentFilter = new IntentFilter("jsmc.rcvsettings.time_allign");
        // Replies carrying settings data arrive on this action and are parsed by mReceiver.
        registerReceiver(mReceiver, intentFilter);
        intentFilter = new IntentFilter("OpenLink Disconnected");
        // A disconnect broadcast on this action closes the screen.
        registerReceiver(mBroadcastRcv, intentFilter);
        mHandler = new IncomingHandler(TimeAllignmentActivity.this);
        initResources();
        mHandler.sendEmptyMessage(SEND_DTA_Settings);
        // The keep-screen-on flag follows the "Preference_Display" boolean in the default
        // preferences, which counts as true when unset.
        boolean for_screen = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_Display", true);
        if (for_screen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Inflates the layout and wires every arrow, tab, return and Save view to onClick. It then
     * adapts the screen to the connected version and speaker type.
     */
    private void initResources() {
        setContentView(R.layout.activity_time_alignment);
        Utils.initBackground(this, findViewById(R.id.receiversettings_time_align));
        iv_return = findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        rl_listen_right = findViewById(R.id.rl_listen_right);
        rl_listen_right.setOnClickListener(this);
        rl_listen_left = findViewById(R.id.rl_listen_left);
        rl_listen_left.setOnClickListener(this);
        rl_front_l_left = findViewById(R.id.rl_front_l_left);
        rl_front_l_left.setOnClickListener(this);
        rl_front_l_right = findViewById(R.id.rl_front_l_right);
        rl_front_l_right.setOnClickListener(this);
        rl_front_r_left = findViewById(R.id.rl_front_r_left);
        rl_front_r_left.setOnClickListener(this);
        rl_front_r_right = findViewById(R.id.rl_front_r_right);
        rl_front_r_right.setOnClickListener(this);
        rl_rear_l_left = findViewById(R.id.rl_rear_l_left);
        rl_rear_l_left.setOnClickListener(this);
        rl_rear_l_right = findViewById(R.id.rl_rear_l_right);
        rl_rear_l_right.setOnClickListener(this);
        rl_rear_r_right = findViewById(R.id.rl_rear_r_right);
        rl_rear_r_right.setOnClickListener(this);
        rl_rear_r_left = findViewById(R.id.rl_rear_r_left);
        rl_rear_r_left.setOnClickListener(this);
        rl_subwoofer_left = findViewById(R.id.rl_subwoofer_left);
        rl_subwoofer_left.setOnClickListener(this);
        rl_subwoofer_right = findViewById(R.id.rl_subwoofer_right);
        rl_subwoofer_right.setOnClickListener(this);
        ll_distance = findViewById(R.id.ll_distance);
        ll_distance.setOnClickListener(this);
        ll_gain = findViewById(R.id.ll_gain);
        ll_gain.setOnClickListener(this);

        tv_front_l = findViewById(R.id.tv_front_l);
        tv_front_r = findViewById(R.id.tv_front_r);
        tv_rear_l = findViewById(R.id.tv_rear_l);
        tv_rear_r = findViewById(R.id.tv_rear_r);
        tv_subwoofer = findViewById(R.id.tv_subwoofer);
        tv_listen_pos = findViewById(R.id.tv_listen_pos);

        tv_front_l_title = findViewById(R.id.tv_front_l_title);
        tv_front_r_title = findViewById(R.id.tv_front_r_title);
        tv_rear_l_title = findViewById(R.id.tv_rear_l_title);
        tv_rear_r_title = findViewById(R.id.tv_rear_r_title);
        tv_subwoofer_title = findViewById(R.id.tv_subwoofer_title);



        // Versions 1 and 2 show the listening-position arrows. Versions 3 and 4 hide them and
        // Save, and rely on the per-change saveDTA calls in onClick. Other versions keep the
        // visibility set in the layout.
        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {

            rl_listen_left.setVisibility(View.VISIBLE);
            rl_listen_right.setVisibility(View.VISIBLE);

        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
            rl_listen_left.setVisibility(View.GONE);
            rl_listen_right.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);


        }


        // Row titles are set last, after all title views have been looked up.
        Check2Way3Way();

    }

    /**
     * Speaker type 1 relabels the five rows as tweeter, mid range and subwoofer. Only the titles
     * change, so the Tweeter L row still edits and sends the FRONT_L value, and the Mid Range L
     * row the REAR_L value.
     */
    private void Check2Way3Way() {
        if(Status.spk_type==1)
        {
            tv_front_l_title.setText("Tweeter L");
            tv_front_r_title.setText("Tweeter R");
            tv_rear_l_title.setText("Mid Range L");
            tv_rear_r_title.setText("Mid Range R");
            tv_subwoofer_title.setText("Subwoofer");

        }
        else{
            tv_front_l_title.setText("Front L");
            tv_front_r_title.setText("Front R");
            tv_rear_l_title.setText("Rear L");
            tv_rear_r_title.setText("Rear R");
            tv_subwoofer_title.setText("Subwoofer");

        }
    }


    /**
     * The returned token is kept so onDestroy can unbind; it stays null until FBIFConnection has
     * connected.
     */
    public void bindMusicUtil() {
        mToken = MusicUtil.bindToService(getLocalClassName(), this, osc);
    }

    /**
     * Writes the command code under "CMDKEY" and the payload under "OBJCONTENT" on the shared
     * srv_intent, replacing the extras of the previous command, then broadcasts it.
     */
    private void sendCommand(int cmd, byte[] obj) {
        srv_intent.putExtra("CMDKEY", cmd);
        srv_intent.putExtra("OBJCONTENT", obj);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);

        }
    }

    /**
     * Variant for commands without data: it sends a one-byte payload holding 0.
     */
    private void sendCommand(int cmd) {
        byte[] obj = {0};
        srv_intent.putExtra("CMDKEY", cmd);
        srv_intent.putExtra("OBJCONTENT", obj);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);

        }
    }

    /**
     * Each arrow changes one speaker's count in the mode chosen by adj_type and redraws only that
     * speaker's text. The tabs switch mode and redraw all five texts. Save, and on versions 3 and
     * 4 every change, calls saveDTA.
     */
    @Override
    public void onClick(View v) {

        // One-byte selector for command 5258589: 0 asks for distance values and 1 for gain values.
        byte[] cmdObj = new byte[1];

        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

            case R.id.rl_listen_left:
                // Until the 0x5b reply has filled the list, position taps are ignored, which also
                // keeps get() from indexing an empty list.
                if (DTA_listen_pos.size() > 0) {
                    // Direction 1 steps back and stops at 0, so from position 0 the index stays 0.
                    listen_pos = (byte) getCorrectIndex((byte) listen_pos, 1, DTA_listen_pos.size());
                    String temp = DTA_listen_pos.get(listen_pos);
                    tv_listen_pos.setText(temp);
                    if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
                        saveDTA();
                    }
                }

                break;

            case R.id.rl_listen_right:
                if (DTA_listen_pos.size() > 0) {
                    // Direction 0 steps forward and stops at the last entry: with three names,
                    // position 2 stays 2.
                    listen_pos = (byte) getCorrectIndex((byte) listen_pos, 0, DTA_listen_pos.size());
                    String temp = DTA_listen_pos.get(listen_pos);
                    tv_listen_pos.setText(temp);
                    if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
                        saveDTA();
                    }
                }

                break;

            case R.id.ll_distance:
                // The first tap only sends the distance request and sets distStus, leaving
                // adj_type unchanged. Later taps switch to distance mode and redraw locally.
                if (distStus == 0) {
                    distStus = 1;
                    cmdObj[0] = 0;
                    sendCommand(5258589, cmdObj);

                } else {
                    adj_type = 0;
                    // With "cm" each text shows count times step size (12 times 2 gives "24cm"),
                    // and with "ft" it goes through c2f. Any other unit leaves the texts as they
                    // were.
                    if ("cm".equalsIgnoreCase(distUnit)) {
                        tv_front_l.setText((valDFrontL * distStepSize) + distUnit);
                        tv_front_r.setText((valDFrontR * distStepSize) + distUnit);
                        tv_rear_l.setText((valDRearL * distStepSize) + distUnit);
                        tv_rear_r.setText((valDRearR * distStepSize) + distUnit);
                        tv_subwoofer.setText((valDSubwoofer * distStepSize) + distUnit);
                    } else if ("ft".equalsIgnoreCase(distUnit)) {
                        String distString = c2f(distUnit, distStepSize, valDFrontL);
                               tv_front_l.setText(distString);
                                   distString = c2f(distUnit, distStepSize, valDFrontR);
                           tv_front_r.setText(distString);
                                distString = c2f(distUnit, distStepSize, valDRearL);
                          tv_rear_l.setText(distString);
                                distString = c2f(distUnit, distStepSize, valDRearR);
                            tv_rear_r.setText(distString);
                                distString = c2f(distUnit, distStepSize, valDSubwoofer);
                            tv_subwoofer.setText(distString);
                     }

                }

                break;

            case R.id.ll_gain:
                // Same two-step behaviour as the distance tab, using selector 1 for gain.
                if (gainStus == 0) {
                    gainStus = 1;
                    cmdObj[0] = 1;
                    sendCommand(5258589, cmdObj);
                } else {
                    adj_type = 1;
                    // Gain is shown as the negated product, so a count of 4 with step size 1 reads
                    // -4 followed by gainUnit.
                    tv_front_l.setText((valGFrontL * gainStepSize * -1) + gainUnit);
                    tv_front_r.setText(valGFrontR * gainStepSize * -1 + gainUnit);
                    tv_rear_l.setText((valGRearL * gainStepSize * -1) + gainUnit);
                    tv_rear_r.setText((valGRearR * gainStepSize * -1) + gainUnit);
                    tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1) + gainUnit);
                }

                break;

            // In distance mode the left arrow lowers the count, stopping at 0. In gain mode it
            // raises the count up to gainMaxSize, which makes the displayed negated gain fall. So
            // left lowers the shown value in both modes.
            case R.id.rl_front_l_left:
                if (adj_type == 0) {
                    if (valDFrontL > 0) {
                        valDFrontL--;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_front_l.setText((valDFrontL * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDFrontL);
                            tv_front_l.setText(distString);
                        }

                    }
                } else {
                    if (valGFrontL < gainMaxSize) {
                        valGFrontL++;
                        tv_front_l.setText((valGFrontL * gainStepSize * -1) + gainUnit);
                    }
                }
                // On versions 3 and 4 every tap is sent straight away, even when the count was
                // already at its limit and did not change.
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // In distance mode the right arrow raises the count up to distMaxSize. In gain mode it
            // lowers the count toward 0, so the displayed gain climbs toward 0.
            case R.id.rl_front_l_right:
                if (adj_type == 0) {
                    if (valDFrontL < distMaxSize) {
                        // The increment sits inside each unit branch, so with a unit other than cm
                        // or ft this row's count stays unchanged.
                        if (distUnit.equalsIgnoreCase("cm")) {
                            valDFrontL++;
                            tv_front_l.setText((valDFrontL * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {

                            // Pre-increment, so c2f formats the new count.
                            String distString = c2f(distUnit, distStepSize, ++valDFrontL);
                            tv_front_l.setText(distString);
                        }
                    }
                } else {
                    if (valGFrontL > 0) {
                        valGFrontL--;
                        tv_front_l.setText((valGFrontL * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // Same limits as the front-left left arrow, applied to the front-right counts and
            // text.
            case R.id.rl_front_r_left:
                if (adj_type == 0) {
                    if (valDFrontR > 0) {
                        valDFrontR--;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_front_r.setText((valDFrontR * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDFrontR);
                                    tv_front_r.setText(distString);

                        }

                    }
                } else {
                    if (valGFrontR < gainMaxSize) {
                        valGFrontR++;
                        tv_front_r.setText((valGFrontR * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // As for front left, the distance increment sits inside the unit branches.
            case R.id.rl_front_r_right:
                if (adj_type == 0) {
                    if (valDFrontR < distMaxSize) {
                        if (distUnit.equalsIgnoreCase("cm")) {
                            valDFrontR++;
                            tv_front_r.setText((valDFrontR * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, ++valDFrontR);
                            tv_front_r.setText(distString);

                        }
                    }
                } else {
                    if (valGFrontR > 0) {
                        valGFrontR--;
                        tv_front_r.setText((valGFrontR * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // Rear-left left arrow: distance count down to 0, or gain count up to gainMaxSize.
            case R.id.rl_rear_l_left:
                if (adj_type == 0) {
                    if (valDRearL > 0) {
                        valDRearL--;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_rear_l.setText((valDRearL * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDRearL);
                            tv_rear_l.setText(distString);
                        }

                    }
                } else {
                    if (valGRearL < gainMaxSize) {
                        valGRearL++;
                        tv_rear_l.setText((valGRearL * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // Here the count rises before the unit check, so it changes for any unit and only the
            // text depends on the unit.
            case R.id.rl_rear_l_right:
                if (adj_type == 0) {
                    if (valDRearL < distMaxSize) {
                        valDRearL++;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_rear_l.setText((valDRearL * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDRearL);
                            tv_rear_l.setText(distString);
                        }
                    }
                } else {
                    if (valGRearL > 0) {
                        valGRearL--;
                        tv_rear_l.setText((valGRearL * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // Rear-right left arrow with the same limits: distance floor 0, gain cap gainMaxSize.
            case R.id.rl_rear_r_left:
                if (adj_type == 0) {
                    if (valDRearR > 0) {
                        valDRearR--;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_rear_r.setText((valDRearR * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDRearR);
                            tv_rear_r.setText(distString);
                        }
                    }
                } else {
                    if (valGRearR < gainMaxSize) {
                        valGRearR++;
                        tv_rear_r.setText((valGRearR * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // The count rises before the unit check, as for rear left.
            case R.id.rl_rear_r_right:
                if (adj_type == 0) {
                    if (valDRearR < distMaxSize) {
                        valDRearR++;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_rear_r.setText((valDRearR * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDRearR);
                            tv_rear_r.setText(distString);
                        }
                    }
                } else {
                    if (valGRearR > 0) {
                        valGRearR--;
                        tv_rear_r.setText((valGRearR * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();
                }
                break;

            // Subwoofer left arrow: distance count down to 0, or gain count up to gainMaxSize.
            case R.id.rl_subwoofer_left:
                if (adj_type == 0) {
                    if (valDSubwoofer > 0) {
                        valDSubwoofer--;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_subwoofer.setText((valDSubwoofer * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDSubwoofer);
                            tv_subwoofer.setText(distString);
                        }
                    }
                } else {
                    if (valGSubwoofer < gainMaxSize) {
                        valGSubwoofer++;
                        tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1) + gainUnit);
                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();

                }
                break;

            // Subwoofer right arrow: distance count up to distMaxSize, or gain count down to 0.
            case R.id.rl_subwoofer_right:
                if (adj_type == 0) {
                    if (valDSubwoofer < distMaxSize) {
                        valDSubwoofer++;
                        if (distUnit.equalsIgnoreCase("cm")) {
                            tv_subwoofer.setText((valDSubwoofer * distStepSize) + distUnit);
                        } else if (distUnit.equalsIgnoreCase("ft")) {
                            String distString = c2f(distUnit, distStepSize, valDSubwoofer);
                            tv_subwoofer.setText(distString);
                        }
                    }
                } else {
                    if (valGSubwoofer > 0) {
                        valGSubwoofer--;
                        tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1) + gainUnit);

                    }
                }
                if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {

                    saveDTA();

                }
                break;

            // Marks the save as started by the user, so the 0x5e acknowledgement finishes the
            // activity. It then sends the counts of the current mode.
            case R.id.tv_save:
                save_status = 1;
                saveDTA();
                break;


        }
    }

    /**
     * Byte 0 holds adj_type and byte 1 listen_pos, followed by five triplets of speaker id, high
     * byte and low byte in FRONT_L to SUBWOOFER_DTA order. Only the set selected by adj_type is
     * sent; the other set's counts stay local.
     */
    private void saveDTA() {
        byte[] tempObj = new byte[17];
        tempObj[0] = (byte) adj_type;
        tempObj[1] = (byte) listen_pos;
        if (adj_type == 0) {
            tempObj[2] = FRONT_L;
            // Distance counts are split big-endian: 300 becomes 0x01 then 0x2C, and the masks drop
            // any bits above 16.
            tempObj[3] = (byte) ((valDFrontL >> 8) & 0xff);
            tempObj[4] = (byte) (valDFrontL & 0xff);
            tempObj[5] = FRONT_R;
            tempObj[6] = (byte) ((valDFrontR >> 8) & 0xff);
            tempObj[7] = (byte) (valDFrontR & 0xff);
            tempObj[8] = REAR_L;
            tempObj[9] = (byte) ((valDRearL >> 8) & 0xff);
            tempObj[10] = (byte) (valDRearL & 0xff);
            tempObj[11] = REAR_R;
            tempObj[12] = (byte) ((valDRearR >> 8) & 0xff);
            tempObj[13] = (byte) (valDRearR & 0xff);
            tempObj[14] = SUBWOOFER_DTA;
            tempObj[15] = (byte) ((valDSubwoofer >> 8) & 0xff);
            tempObj[16] = (byte) (valDSubwoofer & 0xff);
        } else {
            tempObj[2] = FRONT_L;
            // Gain high bytes are always 0, and the low byte is the count cast to byte, so only
            // its low 8 bits travel; a count of 6 goes as 0x00 0x06.
            tempObj[3] = 0;
            tempObj[4] = (byte) valGFrontL;
            tempObj[5] = FRONT_R;
            tempObj[6] = 0;
            tempObj[7] = (byte) valGFrontR;
            tempObj[8] = REAR_L;
            tempObj[9] = 0;
            tempObj[10] = (byte) valGRearL;
            tempObj[11] = REAR_R;
            tempObj[12] = 0;
            tempObj[13] = (byte) valGRearR;
            tempObj[14] = SUBWOOFER_DTA;
            tempObj[15] = 0;
            tempObj[16] = (byte) valGSubwoofer;

        }
        // Command 5258590 carries the packed values.
        sendCommand(5258590, tempObj);
    }


    /**
     * Restarts through SplashActivity when the display language differs from the name stored under
     * "nameKey" in MyPrefs. It then reloads ReceiverSettings from the JSON stored under objKey in
     * the default preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String stored_name = sharedpreferences.getString(Name, "");
        String cur_name = Locale.getDefault().getDisplayLanguage();
        if (!(cur_name.equals(stored_name))) {
            Toast.makeText(TimeAllignmentActivity.this, "Language change detected", Toast.LENGTH_LONG).show();
            startActivity(new Intent(TimeAllignmentActivity.this, SplashActivity.class));
            // finish() does not return from onResume, so the preference reload below still runs.
            finish();
        }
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

    /**
     * Writes the settings_changed flag under "Setting change" before the framework saves its own
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (settings_changed == true) {
            outState.putBoolean("Setting change", true);
        } else {
            outState.putBoolean("Setting change", false);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Each resource is released once and its field nulled or flag cleared. The service is unbound
     * only when bindService had accepted, the music token is released, and queued handler messages
     * are removed, so a pending SEND_DTA_Settings cannot broadcast after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        button_pressed = false;
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv != null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
        if (fbifBindRequested) {
            unbindService(FBIFConnection);
            isFBIFBound = false;
            fbifBindRequested = false;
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

    /**
     * Closes this screen when an "OpenLink Disconnected" broadcast arrives.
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

    /**
     * Only broadcasts with SNDID 0x50, CATID 0x5d and a non-empty byte-array OBJCONTENT are
     * processed; CMDID then selects how the bytes are parsed. The receiver is registered without a
     * handler, so it runs on the main thread and updates the views directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // Extras are read with getByte, so a missing key yields 0.
            byte sndID = extras.getByte("SNDID");
            byte catID = extras.getByte("CATID");
            byte cmdID = extras.getByte("CMDID");
            byte objType = extras.getByte("OBJTYPE");
            // Read untyped, so the instanceof check below can reject payloads that are not byte
            // arrays.
            Object objContent = extras.get("OBJCONTENT");

            if ((sndID == (byte) 0x50) && (catID == (byte) 0x5d)) {
                if (!(objContent instanceof byte[]) || ((byte[]) objContent).length == 0) {
                    return;
                }
                String str = "";
                switch (cmdID) {
                    case (byte) 0x5a:    /* DTA distance and gain step settings */
                        // Byte 0 is the record count, followed by 13-byte records from offset 1.
                        // Each record holds step size (1 byte), maximum (2 bytes, big-endian),
                        // unit (2 bytes) and name (8 bytes). Record 0 spans bytes 1 to 13, with
                        // its name at 6 to 13.
                        byte[] tmpobj = (byte[]) objContent;
                        byte[] temp = new byte[8];
                        for (int i = 0; i < tmpobj.length; i++) {
                            str = str + "," + String.valueOf(tmpobj[i]);
                        }
                        System.out.println(str);
                        int totSpeaker = tmpobj[0];
                        int skipDataBy = 0;
                        int nameIndex = 0;
                        for (int j = 0; j < totSpeaker; j++) {
                            // Stops when the last name byte of record j, at index 13j+13, would
                            // lie past the array, so a short payload ends parsing instead of
                            // throwing.
                            if (j * 8 + skipDataBy + 6 + 7 >= tmpobj.length) {
                                break;
                            }
                            for (int k = 0; k < 8; k++) {
                                nameIndex = j * 8 + skipDataBy + 6 + k;
                                temp[k] = tmpobj[nameIndex]; //parameter name
                            }
                            // Names are compared as 8-byte strings. "DISTANCE" fills all eight,
                            // while the GAIN check trims leading and trailing spaces or control
                            // bytes, so a padded name still matches. Any other name is skipped.
                            String speakerName = new String(temp, StandardCharsets.UTF_8);

                            if (speakerName.equals("DISTANCE")) {
                                // step size, max steps and unit are stored right before the name
                                int unitEnd = nameIndex - 8;
                                // unitEnd points at the second unit byte, 13j+5, and the step size
                                // sits four bytes before it. The maximum is rebuilt unsigned:
                                // bytes 0x01 and 0x2C give 300.
                                distStepSize = tmpobj[unitEnd - 4]; //distance step size data
                                distMaxSize = ((tmpobj[unitEnd - 3] & 0xFF) << 8) | (tmpobj[unitEnd - 2] & 0xFF); //total steps
                                byte[] tempUnit = new byte[2];
                                tempUnit[0] = tmpobj[unitEnd - 1];
                                tempUnit[1] = tmpobj[unitEnd];
                                distUnit = new String(tempUnit, StandardCharsets.UTF_8);
                                System.out.println("Distance-Completed");
                            } else if (speakerName.trim().equals("GAIN")) {
                                System.out.println("GAIN");
                                int unitEnd = nameIndex - 8;
                                gainStepSize = tmpobj[unitEnd - 4];
                                gainMaxSize = ((tmpobj[unitEnd - 3] & 0xFF) << 8) | (tmpobj[unitEnd - 2] & 0xFF);
                                byte[] tempUnit = new byte[2];
                                tempUnit[0] = tmpobj[unitEnd - 1];
                                tempUnit[1] = tmpobj[unitEnd];
                                gainUnit = new String(tempUnit, StandardCharsets.UTF_8);
                            }
                            // Adds 5 per record, so the name offset advances by 13 (8 plus 5) each
                            // time.
                            skipDataBy = skipDataBy + 5;
                        }
                        break;

                    case (byte) 0x5b:
                        tmpobj = (byte[]) objContent;
                        for (int i = 0; i < tmpobj.length; i++) {
                            str = str + "," + String.valueOf(tmpobj[i]);
                        }
                        // Byte 0 counts the names, which follow from byte 1 in 9-byte groups.
                        DTA_listen_pos = getArrayListDTA(tmpobj, tmpobj[0], 9);
                        System.out.println(str);
                        break;

                    case (byte) 0x5c:
                        tmpobj = (byte[]) objContent;
                        for (int i = 0; i < tmpobj.length; i++) {
                            str = str + "," + String.valueOf(tmpobj[i]);
                        }
                        System.out.println(str);
                        // After the channel names, distance values are requested with selector 0
                        // and distStus is set, so the distance tab then redraws locally instead of
                        // asking again.
                        DTA_chnl = getArrayListDTA(tmpobj, tmpobj[0], 9);
                        byte[] cmdObj2 = new byte[1];
                        cmdObj2[0] = 0;
                        distStus = 1;
                        sendCommand(5258589, cmdObj2);
                        break;

                    case (byte) 0x5d:
                        //  0x5d: byte adj_type (dist 0, gain 1), byte listen_pos, then per speaker: byte speaker id (FRONT_L..SUBWOOFER_DTA, 0..4), two value bytes
                        tmpobj = (byte[]) objContent;
                        // The payload must hold adj_type and listen_pos, and listen_pos must index
                        // DTA_listen_pos, so a 0x5d arriving before the 0x5b names is dropped.
                        if (tmpobj.length < 2 || tmpobj[1] < 0 || tmpobj[1] >= DTA_listen_pos.size()) {
                            break;
                        }
                        adj_type = tmpobj[0];
                        listen_pos = tmpobj[1];
                        tv_listen_pos.setText(DTA_listen_pos.get(listen_pos));
                        // Walks the id/high/low triplets that follow, and the loop condition drops
                        // an incomplete tail. A 17-byte payload gives triplets at 2, 5, 8, 11 and
                        // 14.
                        for (int i = 2; i + 2 < tmpobj.length; ) {
                            switch (tmpobj[i]) {  //speaker number
                                case (byte) 0x01:
                                    if (adj_type == 0) {
                                        String str1 = "";
                                        // The distance count is the high byte in hex followed by
                                        // the low byte as two hex digits. A negative low byte is
                                        // turned back into its unsigned value: -44 gives 128 + 84
                                        // = 212 (0xD4), so a high byte of 1 yields 0x1D4 = 468.
                                        if (String.valueOf(tmpobj[i + 2]).contains("-")) {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(128 + (128 - Math.abs(tmpobj[i + 2])));
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDFrontR = Integer.parseInt(str1 + str2, 16);
                                        } else {
                                            // A non-negative low byte is padded to two digits:
                                            // high 1 and low 44 give "1" + "2c", so 0x12C = 300.
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(tmpobj[i + 2]);
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDFrontR = Integer.parseInt(str1 + str2, 16);
                                        }
                                        if (distUnit.equalsIgnoreCase("cm")) {
                                            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("age", 0);

                                            tv_front_r.setText((valDFrontR * distStepSize) + distUnit);
                                        } else if (distUnit.equalsIgnoreCase("ft")) {
                                            String distStr = c2f(distUnit, distStepSize, valDFrontR);
                                            tv_front_r.setText(distStr);
                                        }
                                    } else {
                                        // Gain bytes are masked to unsigned before joining, so
                                        // 0x00, 0x06 gives a count of 6, shown as the negated
                                        // product of 6 and gainStepSize.
                                        String str1 = Integer.toHexString(tmpobj[i + 1] & 0xFF);
                                        String str2 = Integer.toHexString(tmpobj[i + 2] & 0xFF);
                                        if (str2.length() == 1) {
                                            str2 = "0" + str2;
                                        }
                                        valGFrontR = Integer.parseInt(str1 + str2, 16);
                                        tv_front_r.setText((valGFrontR * gainStepSize * -1) + gainUnit);
                                    }
                                    break;
                                // Cases are ordered 1, 3, 2, 0, 4. Each id writes its own count
                                // and text, and ids outside 0 to 4 only advance the loop.
                                case (byte) 0x03:
                                    if (adj_type == 0) {
                                        String str1 = "";
                                        if (String.valueOf(tmpobj[i + 2]).contains("-")) {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(128 + (128 - Math.abs(tmpobj[i + 2])));
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDRearR = Integer.parseInt(str1 + str2, 16);
                                        } else {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(tmpobj[i + 2]);
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDRearR = Integer.parseInt(str1 + str2, 16);
                                        }
                                        if (distUnit.equalsIgnoreCase("cm")) {
                                            tv_rear_r.setText((valDRearR * distStepSize) + distUnit);
                                        } else if (distUnit.equalsIgnoreCase("ft")) {
                                            String distStr = c2f(distUnit, distStepSize, valDRearR);
                                             tv_rear_r.setText(distStr);
                                        }
                                    } else {
                                        String str1 = Integer.toHexString(tmpobj[i + 1] & 0xFF);
                                        String str2 = Integer.toHexString(tmpobj[i + 2] & 0xFF);
                                        if (str2.length() == 1) {
                                            str2 = "0" + str2;
                                        }
                                        valGRearR = Integer.parseInt(str1 + str2, 16);
                                        tv_rear_r.setText((valGRearR * gainStepSize * -1) + gainUnit);
                                    }
                                    break;
                                case (byte) 0x02:
                                    if (adj_type == 0) {
                                        String str1 = "";
                                        if (String.valueOf(tmpobj[i + 2]).contains("-")) {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(128 + (128 - Math.abs(tmpobj[i + 2])));
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDRearL = Integer.parseInt(str1 + str2, 16);
                                        } else {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(tmpobj[i + 2]);
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDRearL = Integer.parseInt(str1 + str2, 16);

                                        }
                                        if (distUnit.equalsIgnoreCase("cm")) {
                                            tv_rear_l.setText((valDRearL * distStepSize) + distUnit);
                                        } else if (distUnit.equalsIgnoreCase("ft")) {
                                            String distStr = c2f(distUnit, distStepSize, valDRearL);
                                            tv_rear_l.setText(distStr);
                                        }
                                    } else {
                                        String str1 = Integer.toHexString(tmpobj[i + 1] & 0xFF);
                                        String str2 = Integer.toHexString(tmpobj[i + 2] & 0xFF);
                                        if (str2.length() == 1) {
                                            str2 = "0" + str2;
                                        }
                                        valGRearL = Integer.parseInt(str1 + str2, 16);
                                        tv_rear_l.setText((valGRearL * gainStepSize * -1) + gainUnit);
                                    }
                                    break;
                                case (byte) 0x00:
                                    if (adj_type == 0) {
                                        String str1 = "";
                                        if (String.valueOf(tmpobj[i + 2]).contains("-")) {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(128 + (128 - Math.abs(tmpobj[i + 2])));
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDFrontL = Integer.parseInt(str1 + str2, 16);
                                        } else {
                                            // Math.abs leaves non-negative bytes unchanged, so for
                                            // those this branch matches the formula used for the
                                            // other speakers.
                                            str1 = Integer.toHexString(Math.abs(tmpobj[i + 1]));
                                            String str2 = Integer.toHexString(Math.abs(tmpobj[i + 2]));

                                            Boolean check = str2.contains("-");
                                            if(check)
                                            {
                                                str2=str2.replace("-","");
                                            }
                                                if (str2.length() == 1) {
                                                    str2 = "0" + str2;
                                                }
                                                valDFrontL = Integer.parseInt(str1 + str2, 16);

                                        }

                                        if (distUnit.equalsIgnoreCase("cm")) {
                                            tv_front_l.setText((valDFrontL * distStepSize) + distUnit);
                                        } else if (distUnit.equalsIgnoreCase("ft")) {
                                            String distStr = c2f(distUnit, distStepSize, valDFrontL);
                                            tv_front_l.setText(distStr);
                                        }
                                    } else {
                                        String str1 = Integer.toHexString(tmpobj[i + 1] & 0xFF);
                                        String str2 = Integer.toHexString(tmpobj[i + 2] & 0xFF);
                                        if (str2.length() == 1) {
                                            str2 = "0" + str2;
                                        }
                                        valGFrontL = Integer.parseInt(str1 + str2, 16);
                                        tv_front_l.setText((valGFrontL * gainStepSize * -1) + gainUnit);
                                    }
                                    break;

                                case (byte) 0x04:
                                    if (adj_type == 0) {
                                        String str1 = "";
                                        if (String.valueOf(tmpobj[i + 2]).contains("-")) {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(128 + (128 - Math.abs(tmpobj[i + 2])));
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDSubwoofer = Integer.parseInt(str1 + str2, 16);
                                        } else {
                                            str1 = Integer.toHexString(tmpobj[i + 1]);
                                            String str2 = Integer.toHexString(tmpobj[i + 2]);
                                            if (str2.length() == 1) {
                                                str2 = "0" + str2;
                                            }
                                            valDSubwoofer = Integer.parseInt(str1 + str2, 16);
                                        }

                                        if (distUnit.equalsIgnoreCase("cm")) {
                                            tv_subwoofer.setText((valDSubwoofer * distStepSize) + distUnit);
                                        } else if (distUnit.equalsIgnoreCase("ft")) {

                                            String distStr = c2f(distUnit, distStepSize, valDSubwoofer);
                                               tv_subwoofer.setText(distStr);
                                        }
                                    } else {
                                        String str1 = Integer.toHexString(tmpobj[i + 1] & 0xFF);
                                        String str2 = Integer.toHexString(tmpobj[i + 2] & 0xFF);
                                        if (str2.length() == 1) {
                                            str2 = "0" + str2;
                                        }
                                        valGSubwoofer = Integer.parseInt(str1 + str2, 16);
                                        tv_subwoofer.setText((valGSubwoofer * gainStepSize * -1) + gainUnit);
                                    }
                                    break;
                            }
                            // Three bytes per speaker: id, high, low.
                            i = i + 3;
                        }
                        break;
                    case (byte) 0x5e:
                        //  save result
                        byte[] ack = (byte[]) objContent;
                        // In both outcomes the screen closes only when Save started the write, so
                        // acks for the per-change saves of versions 3 and 4 leave it open.
                        // save_status then returns to 0.
                        if (ack[0] == 0x01) {
                            if (save_status == 1) {
                                finish();
                            }
                        } else {
                            if (save_status == 1) {
                                finish();
                            }
                        }
                        save_status = 0;
                        break;
                }
            }
        }
    };

    /**
     * At each i that is a multiple of sizeOfGroup, bytes i-sizeOfGroup+1 to i become one string.
     * With a count of 2 and size 9, that is bytes 1 to 9 and 10 to 18. A group that would end past
     * the array is left out. new String without a charset uses the platform default, UTF-8 on
     * Android, and padding bytes remain in the strings.
     */
    public static ArrayList<String> getArrayListDTA (byte tmpobj[], int tmpobjLength, int sizeOfGroup) {
        ArrayList<String> temp = new ArrayList<>();
        byte[] tmpGroup;
        for(int i = 1; i<=tmpobjLength*sizeOfGroup && i < tmpobj.length; i++) {
            byte mid = tmpobj[i];
            if(i%sizeOfGroup==0) {
                tmpGroup = new byte[sizeOfGroup];
                System.arraycopy(tmpobj,i-sizeOfGroup+1,tmpGroup,0,sizeOfGroup);
                temp.add(new String(tmpGroup));
            }
        }
        return  temp;
    }

    /**
     * Handler for all non-receivers
     * <p>
     * Receivers in mBroadcastRcv and mReceiver
     * <p>
     * Holds the activity through a weak reference.
     */
    static class IncomingHandler extends Handler {
        /**
         * A weak reference, so a message still queued does not keep the activity reachable.
         */
        private final WeakReference<TimeAllignmentActivity> mJK_ReceiverSettings_Time_Allignment;

        IncomingHandler(TimeAllignmentActivity time_allignment_activity) {
            mJK_ReceiverSettings_Time_Allignment = new WeakReference<>(time_allignment_activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null means the activity has been collected, and the message is dropped.
            TimeAllignmentActivity activity = mJK_ReceiverSettings_Time_Allignment.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }

        }
    }

    /**
     * Handler method for all non-received inter thread communication
     */
    private void handleMessage(Message msg) {
        // Only SEND_DTA_Settings is handled; it broadcasts command 5258586 with a single zero
        // byte.
        switch (msg.what) {
            case SEND_DTA_Settings:
                sendCommand(5258586);
                break;
        }
    }

    /**
     * Converts a step count to feet. The step size in centimetres is divided by 30.48 and rounded
     * to four decimals, multiplied by the count, and printed with at most two decimals followed by
     * the given unit. Step 5, count 10: 0.1640 times 10 gives "1.64ft". Because the rounded factor
     * is used, 1000 such steps print 164 rather than 164.04.
     */
    public static String c2f(String ft, int distStepSize, int stp) {
        DecimalFormat df = new DecimalFormat("#.####");
        // String.format and DecimalFormat follow the default locale, which may write a decimal
        // comma. Both replace calls turn it into a dot, so Float.valueOf can parse the factor and
        // the text is consistent.
        String tem = String.format("%.4f", distStepSize / 30.48);
        tem = tem.contains(",") ? tem.replace(",", ".") : tem;
        double tem2 = stp * Float.valueOf(tem);
        String tempStr = new DecimalFormat("#.##").format(tem2) + ft;
        tempStr = tempStr.contains(",") ? tempStr.replace(",", ".") : tempStr;
        return tempStr;
    }

    /**
     * @param curPosFromJSMC current selection of the user.
     * @param direction      0 for next eleemnt and 1 for previous element.
     * @param sizeOfList     size of the list from where the next or previous item needs to be extracted.
     * @return the byte value corresponding to the next or previous element.
     */
    public int getCorrectIndex(byte curPosFromJSMC, int direction, int sizeOfList) {
        // The result is narrowed to byte. Direction 0 from 1 in a list of 3 gives 2, and from 2 it
        // stays 2.
        if (direction == 0) {
            if (curPosFromJSMC < sizeOfList - 1) {
                curPosFromJSMC += 1;
            }
        } else {
            if (curPosFromJSMC > 0) {
                curPosFromJSMC -= 1;
            }

        }
        return (byte) curPosFromJSMC;
    }

}
