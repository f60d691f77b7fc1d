/*
 * Implements a passenger-mode remote control panel as a Fragment, turning button presses into
 * broadcasts that carry an int command under "CMDKEY" and an array under "OBJCONTENT". Plain taps
 * go through onClick. Prev and next choose a command from the source currently held in
 * PassengerModeActivity, or fall back to a one-byte key code when the "E-Volume" preference is
 * nonzero. Holding a volume button posts a message to IncomingHandler, which resends the step
 * every 200 ms until the finger lifts or slides away. A receiver for "android.jvc.playpause" keeps
 * the play/pause icon current, and onDestroy unregisters it and clears pending messages.
 */
package com.renvetro.jkts.jvcremoteapp.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.PassengerModeActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;

import java.lang.ref.WeakReference;

public class PassengerMode_PassControl extends Fragment implements View.OnClickListener {

    private TextView tv_att;
    private TextView tv_sound;
    private TextView tv_mute;

    private ImageView iv_down;
    private ImageView iv_up;

    private ImageView iv_prev;
    private ImageView iv_next;
    private ImageView iv_playpause;
    private ImageButton iv_vol_up;

    private ImageButton iv_vol_down;

    private RelativeLayout rl_vol_up;
    private RelativeLayout rl_vol_down;

    /**
     * Touch-down coordinates in the button's own view space. Moves are measured against them. Both
     * volume buttons share these fields.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Latest ACTION_MOVE coordinates, compared against mDownX and mDownY.
     */
    private float nDownX, nDownY;

    /**
     * Set on touch-down and cleared when the gesture ends or drifts too far. This gates the drift
     * check so it cancels the repeat only once per gesture.
     */
    boolean isOnClick;
    private final boolean enableButton = true;

    /**
     * Drift allowed before a volume hold counts as a scroll. For example, a touch-down at x=10
     * followed by a move to x=16 gives 6 > 5, so the repeat stops even though the finger is still
     * down.
     */
    private final float SCROLL_THRESHOLD = 5;
    /**
     * Message.what codes that IncomingHandler routes back to handleMessage. They are also used to
     * remove pending repeats selectively.
     */
    private static final int SEND_COMMAND_VOL_UP = 100;
    private static final int SEND_COMMAND_VOL_DOWN = 101;

    /**
     * Created in onCreate and set to null in onDestroy. The volume touch listeners and
     * handleMessage post to it in between.
     */
    private IncomingHandler mHandler = null;
    /**
     * Captured once when the fragment is built. The prev and next handlers re-read it from
     * PassengerModeActivity on each press.
     */
    private Constants.SRC_TYPE CurrentSource = PassengerModeActivity.CurrentSource;
    /**
     * One Intent is reused for every broadcast. Each send overwrites the CMDKEY and OBJCONTENT
     * extras, so no value from an earlier press is left behind under those keys.
     */
    Intent srv_intent;

    Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;

    private enum Playing {
        PLAY, PAUSE, STOP, UNKNOWN
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        srv_intent = new Intent("android.jvc.bkservice");
        IntentFilter filter = new IntentFilter("android.jvc.playpause");
        // Registered on the activity rather than the fragment, so onDestroy must unregister it on
        // the same activity.
        getActivity().registerReceiver(mUIReceiver, filter);
        // Created here, before any view exists, so the handler is ready by the time the touch
        // listeners from onCreateView can post to it.
        mHandler = new IncomingHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.passenger_control, container, false);
        // Must run before the listener calls below because it assigns every view field they use.
        // It also attaches the volume touch listeners, so the volume buttons get no click listener
        // here.
        initResources(v);
        tv_att.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        iv_up.setOnClickListener(this);
        iv_prev.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_playpause.setOnClickListener(this);
        tv_sound.setOnClickListener(this);
        tv_mute.setOnClickListener(this);
        // The initial icon follows the shared Status.PlayStatus. A value of 1 shows play and
        // anything else shows pause. After this, the broadcast receiver keeps the icon updated.
        if (Status.PlayStatus == 1){
            iv_playpause.setImageResource(R.drawable.ic_control_play);
        }else {
            iv_playpause.setImageResource(R.drawable.ic_control_pause);
        }
        return v;
    }

    private void initResources(View v) {
        tv_att = (TextView) v.findViewById(R.id.tv_att);
        tv_sound = (TextView) v.findViewById(R.id.tv_sound);
        tv_mute = (TextView) v.findViewById(R.id.tv_mute);

        iv_down = (ImageView) v.findViewById(R.id.iv_down);
        iv_up = (ImageView) v.findViewById(R.id.iv_up);
        iv_prev = (ImageView) v.findViewById(R.id.iv_prev);
        iv_next = (ImageView) v.findViewById(R.id.iv_next);
        iv_playpause = (ImageView) v.findViewById(R.id.iv_playpause);
        iv_vol_up = (ImageButton) v.findViewById(R.id.iv_vol_up);
        iv_vol_down = (ImageButton) v.findViewById(R.id.iv_vol_down);

        rl_vol_up = (RelativeLayout) v.findViewById(R.id.rl_vol_up);
        rl_vol_down = (RelativeLayout) v.findViewById(R.id.rl_vol_down);
        // Press-and-hold volume up. ACTION_DOWN sends one step at once through the handler, which
        // then repeats it every 200 ms. Moving beyond the threshold, lifting, or a cancel removes
        // the pending repeat.
        iv_vol_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        isOnClick = true;
                        view.setPressed(true);
                        mHandler.sendEmptyMessage(SEND_COMMAND_VOL_UP);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        nDownX = event.getX();
                        nDownY = event.getY();
                        // Either axis exceeding SCROLL_THRESHOLD is enough. The isOnClick check
                        // keeps later moves in the same gesture from repeating the cancellation.
                        if (isOnClick && (Math.abs(mDownX - nDownX) > SCROLL_THRESHOLD || Math.abs(mDownY - nDownY) > SCROLL_THRESHOLD)) {
                            view.setPressed(false);
                            mHandler.removeMessages(SEND_COMMAND_VOL_UP);
                            isOnClick = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // UP and CANCEL share one path, so a gesture taken over by a parent view also
                    // stops the repeat.
                    case MotionEvent.ACTION_CANCEL:
                        view.setPressed(false);
                        isOnClick = false;
                        mHandler.removeMessages(SEND_COMMAND_VOL_UP);
                        break;
                }
                // Returning true consumes the gesture, so MOVE and UP keep arriving here and the
                // view's own click handling is not reached.
                return true;
            }
        });
        // Mirror of the volume-up listener, posting SEND_COMMAND_VOL_DOWN instead.
        iv_vol_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        isOnClick = true;
                        view.setPressed(true);
                        mHandler.sendEmptyMessage(SEND_COMMAND_VOL_DOWN);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        nDownX = event.getX();
                        nDownY = event.getY();
                        if (isOnClick && (Math.abs(mDownX - nDownX) > SCROLL_THRESHOLD || Math.abs(mDownY - nDownY) > SCROLL_THRESHOLD)) {
                            view.setPressed(false);
                            mHandler.removeMessages(SEND_COMMAND_VOL_DOWN);
                            isOnClick = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setPressed(false);
                        mHandler.removeMessages(SEND_COMMAND_VOL_DOWN);
                        isOnClick = false;
                        break;
                }
                return true;
            }
        });

        // Chooses the layout by remote version. Version 1 shows sound and mute with directional
        // arrows, and version 3 shows att with plain arrows. Any other value leaves the inflated
        // layout as it is.
        if (Status.Remo_Version  == 1){
            iv_down.setImageResource(R.drawable.ic_control_directional_down);
            iv_up.setImageResource(R.drawable.ic_control_directional_up);
            tv_att.setVisibility(View.GONE);
            tv_sound.setVisibility(View.VISIBLE);
            tv_mute.setVisibility(View.VISIBLE);
        }else if (Status.Remo_Version == 3){
            iv_down.setImageResource(R.drawable.ic_control_down);
            iv_up.setImageResource(R.drawable.ic_control_up);
            tv_sound.setVisibility(View.GONE);
            tv_mute.setVisibility(View.GONE);
            tv_att.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // key code sent in a single byte; its value depends on the remote version
        byte[] CmdByte = new byte[1];
        // Read on every click, so a change to "E-Volume" takes effect on the next prev or next
        // press without rebuilding the fragment.
        SharedPreferences mPref = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);

        switch (view.getId()) {
            case R.id.tv_att:
                CmdByte[0] = 4;
                // Every key-style button sends command 5247237 and differs only in the single
                // payload byte.
                BroadcastMSG(5247237, CmdByte);
                break;
            case R.id.iv_down:
                // For a version other than 1 or 3, CmdByte keeps its default 0 and that byte is
                // still broadcast. The same holds for play/pause below.
                if (Status.Remo_Version == 1) {
                    CmdByte[0] = 6;
                } else if (Status.Remo_Version == 3) {
                    CmdByte[0] = 9;
                }
                BroadcastMSG(5247237, CmdByte);
                break;
            case R.id.iv_up:
                if (Status.Remo_Version == 1) {
                    CmdByte[0] = 5;
                } else if (Status.Remo_Version == 3) {
                    CmdByte[0] = 5;
                }
                BroadcastMSG(5247237, CmdByte);
                break;
            case R.id.tv_mute:
                CmdByte[0] = 1;
                BroadcastMSG(5247237, CmdByte);
                break;
            case R.id.tv_sound:
                CmdByte[0] = 2;
                BroadcastMSG(5247237, CmdByte);
                break;
            case R.id.iv_playpause:
                if (Status.Remo_Version == 1) {
                    CmdByte[0] = 1;
                } else if (Status.Remo_Version == 3) {
                    CmdByte[0] = 7;
                }
                BroadcastMSG(5247237, CmdByte);
                break;
            case R.id.iv_prev:
                // Re-read at press time so that a source change in the activity since the fragment
                // was built is picked up.
                CurrentSource = PassengerModeActivity.CurrentSource;
                // An absent key also reads as 0, so by default prev and next take the
                // source-specific path. Any nonzero value switches them to the key-byte path.
                if (mPref.getInt("E-Volume", 0) == 0) {

                    switch (CurrentSource) {

                        case SRC_CDDATA:
                        case SRC_CDAUDIO:
                            // Source-specific commands carry a null int[] payload. Within each
                            // source family, prev and next commands differ by one, for example
                            // 8458641 here and 8458640 for next.
                            BroadcastMSG(8458641, null, true);
                            break;

                        case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                        case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                        case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                        case SRC_FrontUSB_ANDROID_BROWSING:
                        case SRC_BackUSB1_ANDROID_BROWSING:
                        case SRC_BackUSB2_ANDROID_BROWSING:
                        case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                        case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                        case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                        case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                            BroadcastMSG(10293649, null, true);
                            break;

                        case SRC_FrontUSB_iPodHeadUnit:
                        case SRC_FrontUSB_iPodMode:
                        case SRC_BackUSB1_iPodHeadUnit:
                        case SRC_BackUSB1_iPodMode:
                        case SRC_BackUSB2_iPodHeadUnit:
                        case SRC_BackUSB2_iPodMode:
                            BroadcastMSG(10228113, null, true);
                            break;

                        case SRC_FrontUSB_MassStorage:
                        case SRC_BackUSB1_MassStorage:
                        case SRC_BackUSB2_MassStorage:
                        case SRC_FrontUSB_SPECIAL:
                        case SRC_BackUSB1_SPECIAL:
                        case SRC_BackUSB2_SPECIAL:
                            BroadcastMSG(5706129, null, true);
                            break;

                        case SRC_FrontUSB_MassStorage_Music:
                            BroadcastMSG(5706129, null, true);
                            break;

                        case SRC_FrontUSB_MassStorage_Video:
                            BroadcastMSG(5706129, null, true);
                            break;


                        case SRC_SD:
                            BroadcastMSG(12259729, null, true);
                            break;

                        case SRC_BT:
                        case SRC_FrontUSB_BT_A2DP:
                        case SRC_BackUSB1_BT_A2DP:
                        case SRC_BackUSB2_BT_A2DP:
                            // Bluetooth sources share command 4999760 and put the direction in the
                            // first of three ints: 17 here and 16 for next. The other two ints
                            // stay 0.
                            int status = 17;
                            int[] statusBT = new int[3];
                            statusBT[0] = status;
                            BroadcastMSG(4999760, statusBT, true);
                            break;

                        case SRC_TunerAM:
                        case SRC_TunerSW1:
                        case SRC_TunerSW2:
                        case SRC_TunerFM:
                        case SRC_TunerFMLO:
                            BroadcastMSG(1446422, null, true);
                            break;

                        case SRC_TunerHDAM:
                        case SRC_TunerHDFM:
                        case SRC_SXM:
                            BroadcastMSG(1446422, null, true);
                            break;


                        // Sources not listed, including SRC_FrontUSB_MassStorage_Music and
                        // _Video's siblings on the back ports, send nothing.
                        default:
                            break;
                    }

                } else {
                    // Key-byte path: version 1 sends 4 and version 3 sends 6. Any other version
                    // sends nothing because both broadcasts sit inside the version checks.
                    if (Status.Remo_Version == 1) {
                        CmdByte[0] = 4;
                        BroadcastMSG(5247237, CmdByte);
                    } else if (Status.Remo_Version == 3) {
                        CmdByte[0] = 6;
                        BroadcastMSG(5247237, CmdByte);
                    }
                }
                break;
            case R.id.iv_next:
                CurrentSource = PassengerModeActivity.CurrentSource;
                if (mPref.getInt("E-Volume", 0) == 0) {

                    switch (CurrentSource) {

                        case SRC_CDDATA:
                        case SRC_CDAUDIO:
                            BroadcastMSG(8458640, null, true);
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

                        case SRC_FrontUSB_iPodHeadUnit:
                        case SRC_FrontUSB_iPodMode:
                        case SRC_BackUSB1_iPodHeadUnit:
                        case SRC_BackUSB1_iPodMode:
                        case SRC_BackUSB2_iPodHeadUnit:
                        case SRC_BackUSB2_iPodMode:
                            BroadcastMSG(10228112, null, true);
                            break;

                        case SRC_FrontUSB_MassStorage:
                        case SRC_BackUSB1_MassStorage:
                        case SRC_BackUSB2_MassStorage:
                        case SRC_FrontUSB_SPECIAL:
                        case SRC_BackUSB1_SPECIAL:
                        case SRC_BackUSB2_SPECIAL:
                            BroadcastMSG(5706128, null, true);
                            break;

                        case SRC_FrontUSB_MassStorage_Music:
                            BroadcastMSG(5706128, null, true);
                            break;

                        case SRC_FrontUSB_MassStorage_Video:
                            BroadcastMSG(5706128, null, true);
                            break;

                        case SRC_SD:
                            BroadcastMSG(12259728, null, true);
                            break;

                        case SRC_BT:
                        case SRC_FrontUSB_BT_A2DP:
                        case SRC_BackUSB1_BT_A2DP:
                        case SRC_BackUSB2_BT_A2DP:
                            int status = 16;
                            int[] statusBT = new int[3];
                            statusBT[0] = status;
                            BroadcastMSG(4999760, statusBT, true);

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


                } else {
                    // Next on the key-byte path: version 1 sends 3 and version 3 sends 8.
                    if (Status.Remo_Version == 1) {
                        CmdByte[0] = 3;
                        BroadcastMSG(5247237, CmdByte);
                    } else if (Status.Remo_Version == 3) {
                        CmdByte[0] = 8;
                        BroadcastMSG(5247237, CmdByte);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Byte-payload send. Nothing is broadcast when the payload or the intent is null, so a caller
     * must always pass an allocated array.
     */
    private void BroadcastMSG(int command, byte[] value) {
        if (srv_intent != null && value != null) {
            srv_intent.putExtra("CMDKEY", command);
            srv_intent.putExtra("OBJCONTENT", value);
            if (srv_intent != null) {
                getActivity().sendBroadcast(srv_intent);
            }
        }
    }

    /**
     * One volume-up step: byte 8 for version 1 and byte 1 for version 3. For other versions
     * nothing is sent, although handleMessage still schedules the next repeat.
     */
    private void volup() {
        byte[] CmdByte = new byte[1];
        if (Status.Remo_Version == 1) {
            CmdByte[0] = 8;
            BroadcastMSG(5247237, CmdByte);
        } else if (Status.Remo_Version == 3) {
            CmdByte[0] = 1;
            BroadcastMSG(5247237, CmdByte);
        }

    }

    /**
     * One volume-down step: byte 7 for version 1 and byte 2 for version 3.
     */
    private void voldown() {

        byte[] CmdByte = new byte[1];
        if (Status.Remo_Version == 1) {
            CmdByte[0] = 7;
            BroadcastMSG(5247237, CmdByte);
        } else if (Status.Remo_Version == 3) {
            CmdByte[0] = 2;
            BroadcastMSG(5247237, CmdByte);
        }

    }

    /**
     * Int-array send used by the source-specific prev and next commands. It writes both extras and
     * broadcasts even when value is null, which clears OBJCONTENT for the receiver.
     */
    private void BroadcastMSG(int command, int[] value, boolean piority) {
        srv_intent.putExtra("CMDKEY", command);
        srv_intent.putExtra("OBJCONTENT", value);
        if (srv_intent != null) {
            getActivity().sendBroadcast(srv_intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Setting the field to null after unregistering means a second pass through onDestroy does
        // not unregister the same receiver twice.
        if (mUIReceiver != null) {
            getActivity().unregisterReceiver(mUIReceiver);
            mUIReceiver = null;
        }

        if (mHandler != null) {
            // A null token removes every pending message, which stops a volume repeat that is
            // still queued when the fragment goes away.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    private BroadcastReceiver mUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A PlayStatus of 0, or a missing value since getInt defaults to 0, shows the play
            // icon. Any other value shows pause. Inside this method the local named Status hides
            // the Status class.
            Bundle bundle = intent.getExtras();
            int Status = bundle.getInt("PlayStatus");
            if (Status == 0) {
                iv_playpause.setImageResource(R.drawable.ic_control_play);
            } else {
                iv_playpause.setImageResource(R.drawable.ic_control_pause);
            }
        }
    };

    /**
     * Volume up repeats only while Status.cur_volume_level is below 14. At 13 it sends a step and
     * schedules another in 200 ms. At 14 or above it sends one final step and clears any queued
     * repeat. Volume down has no level check and repeats until the touch listener removes its
     * message.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case SEND_COMMAND_VOL_UP:
                if (Status.cur_volume_level < 14) {
                    volup();
                    mHandler.sendEmptyMessageDelayed(SEND_COMMAND_VOL_UP, 200);
                } else {
                    volup();
                    mHandler.removeMessages(SEND_COMMAND_VOL_UP);
                }

                break;
            case SEND_COMMAND_VOL_DOWN:
                voldown();
                mHandler.sendEmptyMessageDelayed(SEND_COMMAND_VOL_DOWN, 200);

                break;
        }
    }

    /**
     * Holds the fragment through a WeakReference so that queued delayed messages do not keep it
     * reachable. Once the fragment is collected, arriving messages are dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<PassengerMode_PassControl> mJK_PassengerMode_PassControl;

        IncomingHandler(PassengerMode_PassControl passengerMode_PassControl) {
            mJK_PassengerMode_PassControl = new WeakReference<>(passengerMode_PassControl);
        }

        /**
         * Created on the main thread in onCreate, so the no-argument Handler binds to that looper
         * and these callbacks run on the UI thread alongside the touch listeners.
         */
        @Override
        public void handleMessage(Message msg) {
            PassengerMode_PassControl fragment = mJK_PassengerMode_PassControl.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }
}
