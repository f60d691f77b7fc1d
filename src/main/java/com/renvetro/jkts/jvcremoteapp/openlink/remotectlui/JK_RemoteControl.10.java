package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.FBIFService.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.mood.CursorView;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.JVCGesture;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class JK_RemoteControl extends Activity implements View.OnClickListener {

    /**
     * Static, so the current source outlives this activity instance.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    /**
     * Fixed at 50 slots, shared by all instances. Slots hold null until filled.
     */
    public static AvailableSourceListClass[] AvailableSourceList = new AvailableSourceListClass[50];

    Context _context = this;
    private TextView _tv_system_time;
    private ImageView _iv_mp_airplane, _iv_mp_nosim, _iv_mp_signal;
    private Dialog _dialog;
    private ServiceConnection FBIFConnection;
    private FBIFBoundService FBIFboundservice;
    private boolean _b_sourcelist_dialog_shown;
    private Runnable _r;
    private Handler _handler;
    boolean isFBIFBound = false;

    Constants.OPStatus CurrentOP = Constants.OPStatus.OFF;
    Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;
    Constants.HFStatus CurrentHF = Constants.HFStatus.OFF;
    Constants.BTStatus CurrentBT = Constants.BTStatus.OFF;
    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
    Constants.StereoMono CurrentStereoMono = Constants.StereoMono.Mono;
    Constants.RadioTimer CurrentRadioTimer = Constants.RadioTimer.OFF;
    Constants.TP CurrentTP = Constants.TP.OFF;
    String CurrentPreEq = "FLAT";

    private String str_SongTitle;
    private String str_Artist;
    private String str_Albumn;
    private String str_FrequencyNum;
    private String str_Station;
    private String str_GeneralStatus;
    private boolean UILoading_status;
    private boolean SafetyAgreementAccepted;
    private boolean front_exist;
    private boolean bluetooth_request;
    private boolean Status_Dialog_Open;

    private BroadcastReceiver mUIReceiver;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mRecvMP;

    private boolean bReconnectionShow;
    private int[][] TunerList;

    private JVCGesture[] gesturectl;
    private GestureView gestures;

    private int CurrentViewFlipperIndex;
    private int SensorPrevState;

    private boolean isMultiTouch;
    private boolean isCursorTouch;
    private boolean isSDAvailable;

    private boolean bNoMedia = false;
    private boolean bRotation;
    private boolean bMediaReading;
    private boolean bHDRadioMusicView;

    private long timestart, timeend;
    float left, right, top, bottom;
    private float touchX;
    private Timer touchVibrateTimer;

    private MoodLayout _ml_mood = null;
    private CursorView _cv_mood = null;

    private Constants.Playing playing_status;
    private Constants.Mute mute_status;

    // For the phone status
    private int _iSimStatus;

    /**
     * Runs on the Timer's own thread after the delay and only cancels the timer again.
     */
    private class TouchVibrate extends java.util.TimerTask {
        @Override
        public void run() {
            cancelVibrateTimer();
        }
    }

    /**
     * Unregisters the three receivers first and nulls them, so calling this twice never
     * unregisters one twice. It then packs the screen state, the service connection and the
     * binding into one map for the next instance to restore.
     */
    private Object SaveData() {

        if (mUIReceiver != null) {
            this.unregisterReceiver(mUIReceiver);
            mUIReceiver = null;
        }

        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mRecvMP != null) {
            this.unregisterReceiver(mRecvMP);
            mRecvMP = null;
        }

        HashMap<String, Object> hashmap = new HashMap<String, Object>();

        hashmap.put("Safety Agreement", SafetyAgreementAccepted);
        hashmap.put("Loading UI Display", UILoading_status);
        hashmap.put("OpenLink", CurrentOP);
        hashmap.put("STATUS_A2DP", CurrentA2DP);
        hashmap.put("Hansfree", CurrentHF);
        hashmap.put("Bluetooth", CurrentBT);
        hashmap.put("Repeat", CurrentRepeat);
        hashmap.put("Shuffle", CurrentShuffle);
        hashmap.put("Song Title", str_SongTitle);
        hashmap.put("Artist", str_Artist);
        hashmap.put("Albumn", str_Albumn);
        hashmap.put("Current ScollView Index", CurrentViewFlipperIndex);
        // Always stored as true, whatever the actual orientation.
        hashmap.put("Current Orientation", true);
        hashmap.put("Frequency", str_FrequencyNum);
        hashmap.put("Station Name", str_Station);
        hashmap.put("Timer", CurrentRadioTimer);
        hashmap.put("TP", CurrentTP);
        hashmap.put("Stereo Mono", CurrentStereoMono);
        hashmap.put("Pre EQ", CurrentPreEq);
        hashmap.put("General Status", str_GeneralStatus);
        hashmap.put("BT Request Status", bluetooth_request);
        hashmap.put("Front exists", front_exist);
        // Only slot 0 is filled with the source id; slot 1 stays 0.
        int[] currentSourceInfo = new int[2];
        currentSourceInfo[0] = CurrentSource.getSrcId();
        hashmap.put("Current Source", currentSourceInfo);

        Gson m_gson = new Gson();
        // The source list is stored as a Gson JSON string, while the tuner list is put in as the
        // array itself. A reader must undo each in its own way.
        String m_strlist = m_gson.toJson(AvailableSourceList);
        hashmap.put("Source List", m_strlist);
        hashmap.put("Tuner List", TunerList);
        hashmap.put("Open Dialog", Status_Dialog_Open);
        hashmap.put("Playing Song", playing_status);
        hashmap.put("Mute Volume", mute_status);
        hashmap.put("Reconnection Show", bReconnectionShow);
        hashmap.put("No Media", bNoMedia);
        hashmap.put("HD Radio Music View",bHDRadioMusicView);
        hashmap.put("Screen Rotation", bRotation);
        hashmap.put("Media Reading", bMediaReading);
        hashmap.put("MOODLAYOUT", _ml_mood);
        // Also updates _b_sourcelist_dialog_shown as a side effect: true only when the dialog
        // exists and is showing, false otherwise.
        hashmap.put("SOURCELIST DIALOG", _b_sourcelist_dialog_shown = (_dialog == null || _dialog.isShowing() == false) ? false : true);
        hashmap.put("FBIFConnection", FBIFConnection);
        hashmap.put("FBIFBoundService", FBIFboundservice);
        hashmap.put("FBIF Service",isFBIFBound);

        return hashmap;
    }

    /**
     * Turns raw touch events into the gesture trackers' input and gesture actions. gesturectl[0]
     * follows the first finger and gesturectl[1] the second. Expects _ml_mood, _cv_mood, gestures
     * and at least two gesturectl entries to be set up before the first event.
     */
    public void TouchScreen(MotionEvent event) {

        int action = event.getAction();
        SensorPrevState = 0;

        int actionNoMask = action & MotionEvent.ACTION_MASK;
        switch (actionNoMask) {
            case MotionEvent.ACTION_DOWN:
                // A down on the mood cursor is routed to the cursor view for the whole gesture.
                // Any other down starts gesture tracking.
                if (_ml_mood.getVisibility() == View.VISIBLE) {
                    if (_ml_mood.isCursorTouched(event.getX(0), event.getY(0))) {
                        isCursorTouch = true;
                        gestures.setCandraw(false);
                        // Cursor handling needs the SD card. Without it, only a toast appears, and
                        // the later move and up events are not forwarded because isSDAvailable
                        // stays false.
                        if (JK_AudioPlayerUtils.SDCardAvailable()) {
                            sendBC2MPSERV_CancelMoodPlay();
                            isSDAvailable = true;
                            VisualizerUpdate(false);
                            update_MediaBitmap(true);
                            _cv_mood.dispatchTouchEvent(event);
                        } else {
                            isSDAvailable = false;

                            Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else{
                        timestart = System.currentTimeMillis();

                        touchX = event.getX(0);

                        gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                        gesturectl[0].Gesture_MovementDataSwap();

                        cancelVibrateTimer();
                        touchVibrateTimer = new Timer();
                        // Arms a one-shot 1000 ms timer. A move of 40 or more, a second finger or
                        // a release cancels it first.
                        touchVibrateTimer.schedule(new TouchVibrate(), 1000);
                    }
                } else {
                    timestart = System.currentTimeMillis();

                    touchX = event.getX(0);

                    gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                    gesturectl[0].Gesture_MovementDataSwap();

                    cancelVibrateTimer();
                    touchVibrateTimer = new Timer();
                    touchVibrateTimer.schedule(new TouchVibrate(), 1000);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the cursor is being dragged, moves never reach the gesture trackers.
                if (isCursorTouch){
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                    return;
                }

                // Two pointers feed both trackers. A single pointer also cancels the hold timer
                // once it has moved 40 or more from the start.
                if (event.getPointerCount() == 2) {
                    gesturectl[1].Gesture_FingerMove(event.getX(1), event.getY(1));
                    gesturectl[1].FDFunc(event.getX(1), event.getY(1), true);
                    gesturectl[1].Gesture_MovementDataSwap();

                    gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                    gesturectl[0].Gesture_MovementDataSwap();
                } else {
                    //check for distance
                    if (gesturectl[0].GetStartEndDis(event.getX(0), event.getY(0)) >= 40) {
                        cancelVibrateTimer();
                    }

                    gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                    gesturectl[0].Gesture_MovementDataSwap();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if ((!isMultiTouch) && (!isCursorTouch)) {

                    cancelVibrateTimer();

                    float x = event.getX(0);
                    float y = event.getY(0);
                    boolean ACT_FLAG;

                    ACT_FLAG = false;

                    gesturectl[0].Gesture_FingerUp(x, y);

                    timeend = System.currentTimeMillis();
                    // Tap: released within 500 ms, moved less than 40 from the start, and every
                    // tracked point within 40. A release between 500 and 1000 ms goes on to
                    // direction matching.
                    if (timeend - timestart < 500) {
                        if ((gesturectl[0].GetStartEndDis(x, y) < 40)
                                && (gesturectl[0].checkRangepoints(x, y, 40))) {
                            GR_ACTION(9);
                            // This break leaves the switch and skips the reset below. On this path
                            // isMultiTouch and isCursorTouch are already false.
                            break;
                        }
                    } else if (timeend - timestart >= 1000) {
                        if ((gesturectl[0].GetStartEndDis(x, y) < 40)
                                && (gesturectl[0].checkRangepoints(x, y, 40))) {
                            break;
                        }
                    }
                    if (gesturectl[0].get_ndir_no() == 0) {
                        ACT_FLAG = true;
                    } else {
                        gesturectl[0].Gesture_FingerUp(x, y);
                        gesturectl[0].FDFunc(x, y, true);
                        gesturectl[0].Curve_Analysis();

                        if (gesturectl[0].get_matching_direction() == 14) {
                            gesturectl[0].check_curve_orientation1(top, left, bottom, right);
                        }

                        // an unmatched gesture does nothing; an unknown direction counts as a tap
                        if (gesturectl[0].Gesture_Matching() == 1) {
                            switch (gesturectl[0].get_matching_direction()) {
                                case 13:
                                    GR_ACTION(1);
                                    break;
                                case 12:
                                    GR_ACTION(2);
                                    break;
                                case 11:
                                    // On HD tuner sources, directions 11 and 10 toggle between the
                                    // tuner view and the other view instead of a gesture action.
                                    // Nothing happens if neither view is visible.
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {

                                        {
                                            RelativeLayout hdview_others = (RelativeLayout) findViewById(R.id.source_view_other);
                                            RelativeLayout hdview_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
                                            if (hdview_tuner.getVisibility() == View.VISIBLE) {

                                                HD_SwitchView_Normal_To_Others();

                                            } else if (hdview_others.getVisibility() == View.VISIBLE) {
                                                HD_SwitchView_Others_To_Normal();
                                            }
                                        }
                                    } else {
                                        GR_ACTION(3);
                                    }
                                    break;
                                case 10:
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {

                                        {
                                            RelativeLayout hdview_others = (RelativeLayout) findViewById(R.id.source_view_other);
                                            RelativeLayout hdview_tuner = (RelativeLayout) findViewById(R.id.source_view_tuner);
                                            if (hdview_tuner.getVisibility() == View.VISIBLE) {

                                                HD_SwitchView_Normal_To_Others();

                                            } else if (hdview_others.getVisibility() == View.VISIBLE) {
                                                HD_SwitchView_Others_To_Normal();
                                            }
                                        }

                                    } else {
                                        GR_ACTION(4);
                                    }
                                    break;
                                case 2:
                                    GR_ACTION(6);
                                    break;
                                case 6:
                                    GR_ACTION(5);
                                    break;
                                case 4:
                                    GR_ACTION(7);
                                    break;
                                case 0:
                                    GR_ACTION(8);
                                    break;
                                default:
                                    ACT_FLAG = true;
                                    break;
                            }
                        }
                    }
                    if (ACT_FLAG) {
                        // A directionless or unknown stroke counts as a tap only if released
                        // within 1000 ms. For example, a 1200 ms stroke with no direction does
                        // nothing.
                        if (timeend - timestart < 1000) {
                            GR_ACTION(9);
                        }
                    }
                } else if ((!isMultiTouch) && (isCursorTouch)) {
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                }

                // Cleared on every final release or cancel, ready for the next gesture.
                isMultiTouch = false;
                isCursorTouch = false;
                gestures.setCandraw(true);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isCursorTouch) {
                    cancelVibrateTimer();
                    isMultiTouch = true;
                    // When pointer 1 sits at the x recorded on the first down, finger 0's track is
                    // restarted from pointer 0's current position.
                    if (event.getX(1) == touchX) {
                        gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                        gesturectl[0].Gesture_MovementDataSwap();
                    }

                    gesturectl[1].Gesture_FingerDown(event.getX(1), event.getY(1));
                    gesturectl[1].FDFunc(event.getX(1), event.getY(1), false);
                    gesturectl[1].Gesture_MovementDataSwap();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:

                // Runs only after a second finger went down. isMultiTouch is not cleared here; it
                // stays set until the final ACTION_UP, so the last finger's release is not treated
                // as a single-finger gesture.
                if (isMultiTouch) {
                    if (isCursorTouch){
                        return;
                    }

                    cancelVibrateTimer();

                    float x[] = {
                            event.getX(0), event.getX(1)
                    };
                    float y[] = {
                            event.getY(0), event.getY(1)
                    };

                    float dis[] = {
                            0, 0
                    };

                    int exitAnalysis[] = {
                            0, 0
                    };

                    boolean isAction[] = {
                            false, false
                    };

                    timeend = System.currentTimeMillis();

                    // check for tap mode
                    for (int i = 0; i < 2; i++) {
                        gesturectl[i].Gesture_FingerUp(x[i], y[i]);

                        dis[i] = gesturectl[i].GetStartEndDis(x[i], y[i]);

                        // timestart comes from the first finger's down, so both fingers' tap test
                        // is timed from that moment.
                        if ((timeend - timestart < 500)
                                && (dis[i] < 40)
                                && (gesturectl[i].checkRangepoints(x[i], y[i], 40))) {
                            // 255 marks a finger that needs no direction analysis, either because
                            // it tapped or because it never changed direction.
                            isAction[i] = true;
                            exitAnalysis[i] = 255;
                            continue;
                        }
                        if (gesturectl[i].get_ndir_no() == 0) {
                            exitAnalysis[i] = 255;
                        } else {
                            gesturectl[i].Gesture_FingerUp(x[i], y[i]);
                            gesturectl[i].FDFunc(x[i], y[i], true);
                            gesturectl[i].Curve_Analysis();

                            if (gesturectl[i].get_matching_direction() == 14) {
                                gesturectl[i].check_curve_orientation1(top, left, bottom, right);
                            }

                        }
                    }

                    // A two-finger tap triggers nothing.
                    if ((isAction[0] == true)
                            && (isAction[1] == true)) {
                        break;
                    }

                    // Volume changes only when both fingers produced a direction and both matched.
                    if ((exitAnalysis[0] != 255)
                            && (exitAnalysis[1] != 255)) {
                        // matching check
                        if (gesturectl[0].Gesture_Matching() == 1
                                && gesturectl[1].Gesture_Matching() == 1) {
                            if ((gesturectl[0].get_matching_direction()) == (gesturectl[1]
                                    .get_matching_direction())) {
                                // Same direction on both fingers: 2 lowers volume and 6 raises it.
                                // Other matched directions are ignored.
                                switch (gesturectl[0].get_matching_direction()) {
                                    case 2:
                                        volumeDown();
                                        break;
                                    case 6:
                                        volumeUp();
                                        break;
                                    case 0:
                                    case 4:
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                        break;
                                    default:
                                        exitAnalysis[0] = 255;
                                        exitAnalysis[1] = 255;
                                        break;

                                }

                            } else {
                                // Different directions: ignored if either finger went 0 or 4.
                                // Otherwise a 2 on either finger wins over a 6.
                                if ((gesturectl[0].get_matching_direction() != 0)
                                        && (gesturectl[1].get_matching_direction() != 0)
                                        && (gesturectl[0].get_matching_direction() != 4)
                                        && (gesturectl[1].get_matching_direction() != 4)) {
                                    if ((gesturectl[0].get_matching_direction() == 2)
                                            || (gesturectl[1].get_matching_direction() == 2)) {
                                        volumeDown();
                                    } else if ((gesturectl[0].get_matching_direction() == 6)
                                            || (gesturectl[1].get_matching_direction() == 6)) {
                                        volumeUp();
                                    }
                                }

                            }

                        }
                    }

                }
                break;
        }
    }

    /**
     * Same as volumeUp: both only start the volume control.
     */
    private void volumeDown() {
        startVolControl();
    }

    private void volumeUp() {
        startVolControl();
    }

    /**
     * Closes any open popup and general status screen by broadcast before starting a new one. The
     * source is passed as its integer id, not the enum.
     */
    private void startGeneralStatusIntent(Constants.SRC_TYPE CurrentSource, String GeneralStatus, boolean StartTimer,
                                          int TimeOut) {
        stopPopWindow();
        stopGeneralStatusIntent();
        Intent intent = new Intent(this, JK_GerneralStatus.class);
        intent.putExtra("GeneralStatus", GeneralStatus);
        intent.putExtra("CurrentSource", CurrentSource.getSrcId());
        intent.putExtra("StartTimer", StartTimer);
        intent.putExtra("TimeOut", TimeOut);
        startActivity(intent);
    }

    private void stopGeneralStatusIntent() {
        Intent intent = new Intent();
        intent.setAction("action.StopGeneralStatus");
        _context.sendBroadcast(intent);
    }

    private void stopPopWindow() {
        Intent intent = new Intent();
        intent.setAction("StopIntent");
        _context.sendBroadcast(intent);

    }

    /**
     * Pads only the minute, using the 24-hour field from Time. For example, 9 h 5 min shows "9:05"
     * and 14 h 30 min shows "14:30".
     */
    private void initClockInfo() {
        String strDate_punc = ":";
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        int min = t.minute;
        if (min < 10) {
            strDate_punc = ":0";
        } else {
            strDate_punc = ":";
        }

        _tv_system_time.setText(hour + strDate_punc + min);
    }

    /**
     * Only builds the runnable; nothing runs until it is posted. Each run redraws the clock and
     * reposts itself every 30 s, so the shown minute can lag by up to 30 s. The Handler is created
     * on the first run, so it binds to the looper of the thread that first runs it.
     */
    private void initClockUpdate() {
        _r = new Runnable() {
            @Override
            public void run() {
                initClockInfo();
                if (_handler == null) {
                    _handler = new Handler();
                }
                _handler.postDelayed(this, 30000L);
            }
        };
    }

    /**
     * An absent or unknown SIM shows the no-SIM icon; any other state shows the signal icon. The
     * airplane icon is always hidden here.
     */
    private void initSignalStatus() {
        if (_iSimStatus == TelephonyManager.SIM_STATE_ABSENT
                || _iSimStatus == TelephonyManager.SIM_STATE_UNKNOWN) {
            _iv_mp_signal.setVisibility(View.GONE);
            _iv_mp_airplane.setVisibility(View.GONE);
            _iv_mp_nosim.setVisibility(View.VISIBLE);
        } else {
            _iv_mp_nosim.setVisibility(View.GONE);
            _iv_mp_airplane.setVisibility(View.GONE);
            _iv_mp_signal.setVisibility(View.VISIBLE);
        }
    }

}
