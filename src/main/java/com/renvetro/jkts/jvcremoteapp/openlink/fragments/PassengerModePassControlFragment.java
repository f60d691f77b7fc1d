/*
 * Shows a passenger-mode remote control screen and turns each button press into a broadcast
 * command. Taps go through onClick, which picks a command code and payload and sends them on one
 * reused intent with CMDKEY and OBJCONTENT extras. The payload depends on Status.Remo_Version (1
 * or 3) and, for previous and next, on a saved preference and the source read from
 * PassengerModeActivity. Holding a volume button starts IncomingHandler messages that resend the
 * volume command every 200 ms until the finger lifts or drifts. onCreate must register the
 * play/pause receiver and create the handler before the view's touch listeners can fire, and
 * onDestroy undoes both.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.PassengerModeActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.ServiceUtils;

import java.lang.ref.WeakReference;

/**
 * Taps on the arrow, track, play/pause and att/sound/mute views all arrive at the single onClick
 * below; the two volume buttons use touch listeners instead so they can repeat while held.
 */
public class PassengerModePassControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Message codes for IncomingHandler; the same code is posted, rescheduled and removed, so the
     * two codes keep up and down repeats apart.
     */
    private static final int SEND_COMMAND_VOL_UP = 100;
    private static final int SEND_COMMAND_VOL_DOWN = 101;
    private final boolean enableButton;
    /**
     * One Intent reused for every command; each send overwrites the CMDKEY and OBJCONTENT extras
     * from the previous one.
     */
    Intent srv_intent;
    Constants.A2DPStatus CurrentA2DP;
    private TextView tv_att, tv_sound, tv_mute;
    private ImageView iv_down, iv_up, iv_next, iv_prev, iv_playpause;
    private RelativeLayout rl_vol_up, rl_vol_down;
    private ImageButton iv_vol_up, iv_vol_down;
    /**
     * Touch-down position shared by both volume listeners; each ACTION_DOWN resets it, so it only
     * describes the current gesture.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Movement in pixels on either axis beyond which a hold is cancelled, e.g. down at x=10 and
     * move to x=16 gives 6 > 5, so repeating stops.
     */
    private final float SCROLL_THRESHOLD=5;

    /**
     * Latest ACTION_MOVE position, compared against mDownX and mDownY.
     */
    private float nDownX;
    private float nDownY;
    /**
     * Created in onCreate and set to null in onDestroy; the volume touch listeners assume it is
     * non-null.
     */
    private IncomingHandler mHandler;
    /**
     * True from ACTION_DOWN until release or until the drift check fires, so the drift cancel runs
     * at most once per gesture.
     */
    boolean isOnClick;

    /**
     * Snapshot of the activity's static source; onClick refreshes it on every previous/next tap.
     */
    private Constants.SRC_TYPE CurrentSource;

    public PassengerModePassControlFragment() {
        enableButton = true;
        CurrentA2DP = Constants.A2DPStatus.OFF;
        mHandler = null;
        CurrentSource= PassengerModeActivity.CurrentSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every command broadcast goes out on this action, built once here and reused by both
        // BroadcastMSG overloads.
        srv_intent = new Intent("android.jvc.bkservice");
        IntentFilter intfilter1 = new IntentFilter("android.jvc.playpause");
        // Registered through the host activity, so the fragment must be attached here; onDestroy
        // unregisters it with the same activity.
        getActivity().registerReceiver(mUIReceiver, intfilter1);
        // Created before onCreateView so the volume touch listeners always have a handler to post
        // to.
        mHandler = new IncomingHandler(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passenger_mode, container, false);

        // Assigns all view fields, so it has to run before the click listeners below are attached.
        initResources(view);

        tv_att.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        iv_up.setOnClickListener(this);
        iv_prev.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_playpause.setOnClickListener(this);
        tv_sound.setOnClickListener(this);
        tv_mute.setOnClickListener(this);

        // Initial icon from the shared play state: a value of 1 shows the play icon, anything else
        // shows the pause icon.
        if(Status.PlayStatus == 1){
            iv_playpause.setImageResource(R.drawable.ic_control_play);
        }else{
            iv_playpause.setImageResource(R.drawable.ic_control_pause);
        }

        return view;
    }

    private void initResources(View view) {
        tv_att = (TextView) view.findViewById(R.id.tv_att);
        tv_sound = (TextView) view.findViewById(R.id.tv_sound);
        tv_mute = (TextView) view.findViewById(R.id.tv_mute);
        iv_down = (ImageView) view.findViewById(R.id.iv_down);
        iv_up = (ImageView) view.findViewById(R.id.iv_up);
        iv_prev = (ImageView) view.findViewById(R.id.iv_prev);
        iv_next = (ImageView) view.findViewById(R.id.iv_next);
        iv_playpause = (ImageView) view.findViewById(R.id.iv_playpause);

        iv_vol_up = (ImageButton) view.findViewById(R.id.iv_vol_up);
        iv_vol_down = (ImageButton) view.findViewById(R.id.iv_vol_down);

        // ACTION_DOWN sends the first volume-up message at once; handleMessage then reschedules it
        // until UP, CANCEL or drift removes it.
        iv_vol_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        isOnClick = true;
                        v.setPressed(true);
                        mHandler.sendEmptyMessage(SEND_COMMAND_VOL_UP);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        nDownX = event.getX();
                        nDownY = event.getY();
                        // A drift past the threshold on either axis unpresses the view and drops
                        // the queued repeat, so a slide stops changing volume.
                        if (isOnClick && (Math.abs(mDownX - nDownX) > SCROLL_THRESHOLD || Math.abs(mDownY - nDownY) > SCROLL_THRESHOLD)) {
                            v.setPressed(false);
                            mHandler.removeMessages(SEND_COMMAND_VOL_UP);
                            isOnClick = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // Both release and cancel must remove the pending message; otherwise
                    // handleMessage would keep rescheduling itself.
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        isOnClick=false;
                        mHandler.removeMessages(SEND_COMMAND_VOL_UP);
                        break;
                }
                // Returning true for every action keeps MOVE, UP and CANCEL events of this gesture
                // coming to this listener.
                return true;
            }
        });

        // Same gesture handling as volume up, but posts and removes the volume-down message code.
        iv_vol_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        isOnClick = true;
                        v.setPressed(true);
                        mHandler.sendEmptyMessage(SEND_COMMAND_VOL_DOWN);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        nDownX = event.getX();
                        nDownY = event.getY();
                        if (isOnClick && (Math.abs(mDownX - nDownX) > SCROLL_THRESHOLD || Math.abs(mDownY - nDownY) > SCROLL_THRESHOLD)) {
                            v.setPressed(false);
                            mHandler.removeMessages(SEND_COMMAND_VOL_DOWN);
                            isOnClick = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        mHandler.removeMessages(SEND_COMMAND_VOL_DOWN);
                        isOnClick=false;
                        break;
                }
                return true;
            }
        });

        // Version 1 shows the directional icons with sound and mute; version 3 shows the plain
        // icons with att. Any other version leaves the layout defaults.
        if (Status.Remo_Version == 1) {
            iv_down.setImageResource(R.drawable.ic_control_directional_down);
            iv_up.setImageResource(R.drawable.ic_control_directional_up);

            tv_att.setVisibility(View.GONE);
            tv_sound.setVisibility(View.VISIBLE);
            tv_mute.setVisibility(View.VISIBLE);

        } else if (Status.Remo_Version == 3) {
            iv_down.setImageResource(R.drawable.ic_control_down);
            iv_up.setImageResource(R.drawable.ic_control_up);

            tv_sound.setVisibility(View.GONE);
            tv_mute.setVisibility(View.GONE);
            tv_att.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        //OBJContent[0] will have command byte value, update the buffer based on requirement
        byte[] OBJContent = new byte[1];
        // Only the first slot is filled, and only for Bluetooth sources; the other two stay 0.
        int[] PlayModeContent=new int[3];
        // Read on every tap, so a changed "E-Volume" value takes effect on the next press.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);

        switch (v.getId()) {
            case R.id.iv_down:
                // A version other than 1 or 3 leaves the byte at 0, and it is still broadcast
                // below.
                if (Status.Remo_Version == 1) {
                    OBJContent[0] = 6;
                } else if (Status.Remo_Version == 3) {
                    OBJContent[0] = 9;
                }
                BroadcastMSG(5247237, OBJContent);

                break;

            case R.id.iv_up:
                if (Status.Remo_Version == 1) {
                    OBJContent[0] = 5;
                } else if (Status.Remo_Version == 3) {
                    OBJContent[0] = 5;
                }
                BroadcastMSG(5247237, OBJContent);

                break;

            case R.id.iv_prev:
                // Re-read here because the activity's static source can change after this fragment
                // was constructed.
                CurrentSource= PassengerModeActivity.CurrentSource;
                // When "E-Volume" is 0, or missing since 0 is the default, the command code
                // depends on the source group and goes out through the int[] overload with no
                // payload.
                if (sharedPreferences.getInt("E-Volume",0) == 0) {
                    switch (CurrentSource) {
                        case SRC_CDAUDIO:
                        case SRC_CDDATA:
                            BroadcastMSG(8458641, null, true);
                            break;
                        case SRC_FrontUSB_MassStorage:
                        case SRC_FrontUSB_MassStorage_Music:
                        case SRC_FrontUSB_MassStorage_Video:
                        case SRC_BackUSB1_MassStorage:
                        case SRC_BackUSB2_MassStorage:
                        case SRC_FrontUSB_SPECIAL:
                        case SRC_BackUSB1_SPECIAL:
                        case SRC_BackUSB2_SPECIAL:
                            BroadcastMSG(5706129, null, true);
                            break;
                        case SRC_FrontUSB_iPodHeadUnit:
                        case SRC_FrontUSB_iPodMode:
                        case SRC_BackUSB1_iPodHeadUnit:
                        case SRC_BackUSB1_iPodMode:
                        case SRC_BackUSB2_iPodHeadUnit:
                        case SRC_BackUSB2_iPodMode:
                            BroadcastMSG(10228113, null, true);
                            break;
                        case SRC_FrontUSB_ANDROID_BROWSING:
                        case SRC_BackUSB1_ANDROID_BROWSING:
                        case SRC_BackUSB2_ANDROID_BROWSING:
                        case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                        case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                        case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                        case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                        case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                        case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                            BroadcastMSG(10293649, null, true);
                            break;
                        case SRC_SD:
                            BroadcastMSG(12259729, null, true);
                            break;
                        case SRC_BT:
                        case SRC_FrontUSB_BT_A2DP:
                        case SRC_BackUSB1_BT_A2DP:
                        case SRC_BackUSB2_BT_A2DP:
                            // Bluetooth sources share one command code and tell previous from next
                            // by the first payload int: 0x11 here, 0x10 for next.
                            PlayModeContent[0]=0x11;
                            BroadcastMSG(4999760, PlayModeContent, true);
                            break;
                        case SRC_TunerAM:
                        case SRC_TunerFM:
                        case SRC_TunerSW1:
                        case SRC_TunerSW2:
                        case SRC_TunerFMLO:
                            BroadcastMSG(1446422, null, true);
                            break;
                        case SRC_TunerHDAM:
                        case SRC_TunerHDFM:
                        case SRC_SXM:
                            BroadcastMSG(1446422, null, true);
                            break;

                        // Sources not listed here send nothing.
                        default:
                            break;
                    }

                }else {
                    // With "E-Volume" non-zero a version-based byte is sent instead; version 1
                    // also asks a running MusicService to rewind.
                    if (Status.Remo_Version == 1) {
                        OBJContent[0] = 4;
                        previousAudio();
                        BroadcastMSG(5247237, OBJContent);
                    } else if (Status.Remo_Version == 3) {
                        OBJContent[0] = 6;
                        BroadcastMSG(5247237, OBJContent);
                    }
                }
                break;

            case R.id.iv_next:
                CurrentSource=PassengerModeActivity.CurrentSource;
                if (sharedPreferences.getInt("E-Volume",0) == 0) {
                    // Mirrors the previous-track switch; each source group's next code is one
                    // below its previous code, e.g. 8458640 against 8458641 for CD.
                    switch (CurrentSource) {
                        case SRC_CDAUDIO:
                        case SRC_CDDATA:
                            BroadcastMSG(8458640, null, true);
                            break;
                        case SRC_FrontUSB_MassStorage:
                        case SRC_FrontUSB_MassStorage_Music:
                        case SRC_FrontUSB_MassStorage_Video:
                        case SRC_BackUSB1_MassStorage:
                        case SRC_BackUSB2_MassStorage:
                        case SRC_FrontUSB_SPECIAL:
                        case SRC_BackUSB1_SPECIAL:
                        case SRC_BackUSB2_SPECIAL:
                            BroadcastMSG(5706128, null, true);
                            break;
                        case SRC_FrontUSB_iPodHeadUnit:
                        case SRC_FrontUSB_iPodMode:
                        case SRC_BackUSB1_iPodHeadUnit:
                        case SRC_BackUSB1_iPodMode:
                        case SRC_BackUSB2_iPodHeadUnit:
                        case SRC_BackUSB2_iPodMode:
                            BroadcastMSG(10228112, null, true);
                            break;
                        case SRC_FrontUSB_ANDROID_BROWSING:
                        case SRC_BackUSB1_ANDROID_BROWSING:
                        case SRC_BackUSB2_ANDROID_BROWSING:
                        case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                        case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                        case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                        case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                        case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                        case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                            BroadcastMSG(10293648, null, true);
                            break;
                        case SRC_SD:
                            BroadcastMSG(12259728, null, true);
                            break;
                        case SRC_BT:
                        case SRC_FrontUSB_BT_A2DP:
                        case SRC_BackUSB1_BT_A2DP:
                        case SRC_BackUSB2_BT_A2DP:
                            PlayModeContent[0]=0x10;
                            BroadcastMSG(4999760, PlayModeContent, true);
                            break;
                        case SRC_TunerAM:
                        case SRC_TunerFM:
                        case SRC_TunerSW1:
                        case SRC_TunerSW2:
                        case SRC_TunerFMLO:
                            BroadcastMSG(1446421, null, true);
                            break;
                        case SRC_TunerHDAM:
                        case SRC_TunerHDFM:
                        case SRC_SXM:
                            BroadcastMSG(1446421, null, true);
                            break;
                        default:
                            break;
                    }


                }else {
                    // Version 1 sends byte 3 and skips in MusicService if it is running; version 3
                    // sends byte 8 only.
                    if (Status.Remo_Version == 1) {
                        OBJContent[0] = 3;
                        nextAudio();
                        BroadcastMSG(5247237, OBJContent);
                    } else if (Status.Remo_Version == 3) {
                        OBJContent[0] = 8;
                        BroadcastMSG(5247237, OBJContent);
                    }
                }
                break;

            case R.id.iv_playpause:
                Log.d("TAGG1", "Status.Remo_Version " + Status.Remo_Version);
                Log.d("TAGG1", "Status.PlayStatus " + Status.PlayStatus);
                // Version 1 toggles the shared state locally: with PlayStatus 1 (play icon) a tap
                // sets 0, broadcasts PLAY and shows pause. Version 3 sends byte 7 and leaves the
                // icon to mUIReceiver.
                if (Status.Remo_Version == 1) {
                    OBJContent[0] = 1;
                    if (Status.PlayStatus == 1) {
                        Status.PlayStatus = 0;
                        playAudio();
                        iv_playpause.setImageResource(R.drawable.ic_control_pause);
                    } else {
                        Status.PlayStatus = 1;
                        pauseAudio();
                        iv_playpause.setImageResource(R.drawable.ic_control_play);
                    }
                } else if (Status.Remo_Version == 3) {
                    OBJContent[0] = 7;
                }
                // Sent for every version; a version other than 1 or 3 sends byte 0.
                BroadcastMSG(5247237, OBJContent);
                break;

            // These three send fixed bytes whatever the version; initResources decides which of
            // them are visible.
            case R.id.tv_att:
                OBJContent[0] = 4;
                BroadcastMSG(5247237, OBJContent);
                break;

            case R.id.tv_mute:
                OBJContent[0] = 1;
                BroadcastMSG(5247237, OBJContent);
                break;

            case R.id.tv_sound:
                OBJContent[0] = 2;
                BroadcastMSG(5247237, OBJContent);
                break;

        }
    }

    /**
     * Sent only when ServiceUtils reports MusicService as started.
     */
    private void nextAudio() {
        if (ServiceUtils.isStartedService(getActivity(), MusicService.class)) {
            Intent in = new Intent();
            in.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SKIP");
            getActivity().sendBroadcast(in);
        }
    }

    /**
     * Same started-service check as nextAudio, with the rewind action.
     */
    private void previousAudio() {
        if (ServiceUtils.isStartedService(getActivity(), MusicService.class)) {
            Intent in = new Intent();
            in.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.REWIND");
            getActivity().sendBroadcast(in);
        }
    }

    /**
     * Unlike nextAudio and previousAudio, sent whether or not MusicService is running.
     */
    private void playAudio() {
        Intent in = new Intent();
        in.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY");
        getActivity().sendBroadcast(in);
    }

    private void pauseAudio() {
        Intent in = new Intent();
        in.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PAUSE");
        getActivity().sendBroadcast(in);
    }


    /**
     * Byte payload variant: sends nothing when the content is null, so every caller passes a
     * one-byte array.
     */
    private void BroadcastMSG(int cmd, byte[] OBJContent) {
        if ((srv_intent != null)&&(OBJContent!=null)) {
            srv_intent.putExtra("CMDKEY", cmd);
            srv_intent.putExtra("OBJCONTENT", OBJContent);
            if (srv_intent != null) {
                getActivity().sendBroadcast(srv_intent);
            }
        }
    }
    /**
     * Version 1 sends byte 8 and version 3 byte 1; other versions send nothing.
     */
    private void volup() {

        byte[] OBJContent = new byte[1];
        if (Status.Remo_Version == 1) {
            OBJContent[0] = 8;
            BroadcastMSG(5247237, OBJContent);
        } else if (Status.Remo_Version == 3) {
            OBJContent[0] = 1;
            BroadcastMSG(5247237, OBJContent);
        }
    }

    /**
     * Version 1 sends byte 7 and version 3 byte 2; other versions send nothing.
     */
    private void voldown() {
        byte[] OBJContent = new byte[1];
        if (Status.Remo_Version == 1) {
            OBJContent[0] = 7;
            BroadcastMSG(5247237, OBJContent);
        } else if (Status.Remo_Version == 3) {
            OBJContent[0] = 2;
            BroadcastMSG(5247237, OBJContent);
        }
    }



    /**
     * Int payload variant: sends even when the content is null, which the source-based
     * previous/next commands rely on.
     */
    private void BroadcastMSG(int cmd, int[] OBJContent, boolean enable) {
        srv_intent.putExtra("CMDKEY", cmd);
        srv_intent.putExtra("OBJCONTENT", OBJContent);
        if (srv_intent != null) {
            getActivity().sendBroadcast(srv_intent);
        }
    }

    /**
     * Keeps Status.PlayStatus and the icon in sync with incoming play/pause broadcasts; the
     * incoming value and the stored field use opposite meanings.
     */
    private BroadcastReceiver mUIReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("TAGG", "mUIReceiver " + intent.getAction());

            Log.d("TAGG", "mUIReceiver PlayStatus " + intent.getExtras().getInt("PlayStatus"));

            int PlayStatus_Int = intent.getExtras().getInt("PlayStatus");
            // Incoming 0, also the default when the extra is absent, stores 1 and shows the play
            // icon; any other value stores 0 and shows the pause icon.
            if (PlayStatus_Int == 0) {
                Status.PlayStatus = 1;
                iv_playpause.setImageResource(R.drawable.ic_control_play);
            } else {
                Status.PlayStatus = 0;
                iv_playpause.setImageResource(R.drawable.ic_control_pause);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering keeps a second onDestroy pass from
        // unregistering it again.
        if (mUIReceiver != null) {
            getActivity().unregisterReceiver(mUIReceiver);
            mUIReceiver = null;
        }
        if (null != mHandler) {
            // Dropping all pending messages stops any volume repeat that was still running when
            // the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }



    /**
     * Runs on the handler's thread for each queued message and does the actual resend and
     * reschedule.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case SEND_COMMAND_VOL_UP:
                // Volume up repeats every 200 ms while Status.cur_volume_level, read at each tick,
                // is below 14; e.g. 13 sends and reschedules, 14 sends once more and stops.
                if (Status.cur_volume_level < 14) {
                    volup();
                    mHandler.sendEmptyMessageDelayed(SEND_COMMAND_VOL_UP, 200);
                } else {
                    volup();
                    mHandler.removeMessages(SEND_COMMAND_VOL_UP);
                }
                break;
            case SEND_COMMAND_VOL_DOWN:
                    // Volume down resends every 200 ms until the touch listener or onDestroy
                    // removes the message.
                    voldown();
                    mHandler.sendEmptyMessageDelayed(SEND_COMMAND_VOL_DOWN, 200);
                break;
        }
    }

    private enum Playing {
        PLAY,
        PAUSE,
        STOP,
        UNKNOWN
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     */
    static class IncomingHandler extends Handler {

        private final WeakReference<PassengerModePassControlFragment> mJK_PassengerMode_PassControl;

        IncomingHandler(PassengerModePassControlFragment mainActivity) {
            mJK_PassengerMode_PassControl = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected the reference is null and the message is
            // dropped.
            PassengerModePassControlFragment mainActivity = mJK_PassengerMode_PassControl.get();
            if (mainActivity != null) {
                mainActivity.handleMessage(msg);
            }
        }
    }
}
