package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.gesture.JVCGesture;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.CursorView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    Context _context;
    /**
     * Static, so the current source and the source list are shared by every instance of this
     * activity.
     */
    static public Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    static public AvailableSourceListClass AvailableSourceList[] = new AvailableSourceListClass[50];
    Constants.A2DPStatus CurrentA2DP;
    Constants.HFStatus CurrentHF;
    Constants.BTStatus CurrentBT;
    Constants.OPStatus CurrentOP;
    Constants.Repeat CurrentRepeat;
    Constants.Shuffle CurrentShuffle;
    Constants.StereoMono CurrentStereoMono;
    Constants.RadioTimer CurrentRadioTimer;
    Constants.TP CurrentTP;
    String CurrentPreEq;
    boolean isFBIFBound;
    private boolean front_exist;
    private boolean bluetooth_request;
    private boolean bReconnectionShow;
    private boolean bNoMedia;
    private boolean bRotation;
    private boolean bMediaReading;
    private boolean bHDRadioMusicView;
    private boolean _b_sourcelist_dialog_shown;
    private BroadcastReceiver mRecvMP;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mUIReceiver;
    private GestureView gestures;
    private JVCGesture[] gesturectl;
    private ServiceConnection FBIFConnection;
    private FBIFBoundService FBIFboundservice;
    private int[][] TunerList;
    private Handler _handler;
    private Runnable _r;
    private Constants.Playing playing_status;
    private Constants.Mute mute_status;
    private boolean isMultiTouch;
    private boolean isCursorTouch;
    private boolean isSDAvailable;
    private long timestart, timeend;
    private float touchX;
    private int _iSimStatus;
    private MoodLayout _ml_mood;
    private CursorView _cv_mood;
    private TextView _tv_system_time;
    private ImageView _iv_mp_signal;
    private ImageView _iv_mp_nosim;
    private ImageView _iv_mp_airplane;
    private Dialog _dialog;
    /**
     * Bounds passed to check_curve_orientation1 when a stroke matches direction 14.
     */
    float top;
    float left;
    float bottom;
    float right;
    private String str_SongTitle;
    private String str_Artist;
    private String str_Albumn;
    private String str_FrequencyNum;
    private String str_Station;
    private String str_GeneralStatus;
    private boolean UILoading_status;
    private int SensorPrevState;
    private boolean SafetyAgreementAccepted;
    private boolean Status_Dialog_Open;
    private int CurrentViewFlipperIndex;
    private Timer touchVibrateTimer;

    /**
     * Unregisters the three receivers before packing the state. Each field is set to null so a
     * second call skips unregisterReceiver, which throws for a receiver that is not registered.
     */
    private Object SaveData() {
        if (mUIReceiver != null) {
            unregisterReceiver(mUIReceiver);
            mUIReceiver = null;
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mRecvMP != null) {
            unregisterReceiver(mRecvMP);
            mRecvMP = null;
        }

        // The map holds references to the live layout, service connection and bound service, along
        // with plain state values.
        HashMap localHashMap = new HashMap();
        localHashMap.put("Safety Agreement", Boolean.valueOf(SafetyAgreementAccepted));
        localHashMap.put("Loading UI Display", Boolean.valueOf(UILoading_status));
        localHashMap.put("OpenLink", CurrentOP);
        localHashMap.put("STATUS_A2DP", CurrentA2DP);
        localHashMap.put("Hansfree", CurrentHF);
        localHashMap.put("Bluetooth", CurrentBT);
        localHashMap.put("Repeat", CurrentRepeat);
        localHashMap.put("Shuffle", CurrentShuffle);
        localHashMap.put("Song Title", str_SongTitle);
        localHashMap.put("Artist", str_Artist);
        localHashMap.put("Albumn", str_Albumn);
        localHashMap.put("Current ScollView Index", Integer.valueOf(CurrentViewFlipperIndex));
        localHashMap.put("Current Orientation", Boolean.valueOf(true));
        localHashMap.put("Frequency", str_FrequencyNum);
        localHashMap.put("Station Name", str_Station);
        localHashMap.put("Timer", CurrentRadioTimer);
        localHashMap.put("TP", CurrentTP);
        localHashMap.put("Stereo Mono", CurrentStereoMono);
        localHashMap.put("Pre EQ", CurrentPreEq);
        localHashMap.put("General Status", str_GeneralStatus);
        localHashMap.put("BT Request Status", bluetooth_request);
        localHashMap.put("Front exists", front_exist);
        // The source is stored as an int pair {source id, 0}, not as the enum.
        localHashMap.put("Current Source", new int[]{CurrentSource.getSrcId(), 0});
        // The static 50-slot source list is stored as a JSON string. Empty slots serialise as
        // null.
        localHashMap.put("Source List", new Gson().toJson(AvailableSourceList));
        localHashMap.put("Tuner List", TunerList);
        localHashMap.put("Open Dialog", Boolean.valueOf(Status_Dialog_Open));
        localHashMap.put("Playing Song", playing_status);
        localHashMap.put("Mute Volume", mute_status);
        localHashMap.put("Reconnection Show", bReconnectionShow);
        localHashMap.put("No Media", bNoMedia);
        localHashMap.put("HD Radio Music View", bHDRadioMusicView);
        localHashMap.put("Screen Rotation", bRotation);
        localHashMap.put("Media Reading", bMediaReading);
        localHashMap.put("MOODLAYOUT", _ml_mood);
        // Refreshes the dialog flag from the dialog's current state before saving it, so a
        // dismissed dialog saves false.
        _b_sourcelist_dialog_shown = (null != _dialog && _dialog.isShowing());
        localHashMap.put("SOURCELIST DIALOG", _b_sourcelist_dialog_shown);
        localHashMap.put("FBIFConnection", FBIFConnection);
        localHashMap.put("FBIFBoundService", FBIFboundservice);
        localHashMap.put("FBIF Service", isFBIFBound);

        return localHashMap;
    }//SaveData

    public void TouchScreen(MotionEvent event) {
        float dist = 0;

        int action = event.getAction();
        // The sensor state is reset on every touch event, whatever the action.
        SensorPrevState = 0;
        Log.i("gestrures00", String.valueOf("12345"));

        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match their cases whichever finger caused them.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// first touch
                Log.i("gestureAction-->", "down");


                // A touch on the visible mood cursor switches to cursor mode: gesture drawing is
                // disabled and events go to the cursor view instead of the gesture trackers.
                if (_ml_mood.getVisibility() == View.VISIBLE && _ml_mood.isCursorTouched(event.getX(0), event.getY(0))) {
                    isCursorTouch = true;
                    gestures.setCandraw(false);
                    // Cursor mode works only with an SD card. Without one, isSDAvailable stays
                    // false and later move and up events are not forwarded.
                    if (AudioPlayerUtils.SDCardAvailable()) {
                        sendBC2MPSERV_CancelMoodPlay();
                        isSDAvailable = true;
                        VisualizerUpdate(false);
                        update_MediaBitmap(true);
                        _cv_mood.dispatchTouchEvent(event);
                    } else {
                        isSDAvailable = false;
                        Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    timestart = System.currentTimeMillis();
                    touchX = event.getX(0);
                    gesturectl[0].Gesture_FingerDown(event.getX(0), event.getY(0));
                    gesturectl[0].FDFunc(event.getX(0), event.getY(0), false);
                    gesturectl[0].Gesture_MovementDataSwap();

                    // Restarts the one-second long-press timer. Any earlier timer is cancelled
                    // first, so only one is pending.
                    cancelVibrateTimer();
                    touchVibrateTimer = new Timer();
                    touchVibrateTimer.schedule(new TouchVibrate(), 1000);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// second touch
                Log.i("gestureAction-->", "pointerdown");
                if (!isCursorTouch) {
                    cancelVibrateTimer();
                    isMultiTouch = true;
                    // When pointer 1 sits at the first finger's recorded X, gesture 0 is restarted
                    // from pointer 0, so each tracker follows one pointer index.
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
            case MotionEvent.ACTION_MOVE:
                Log.i("gestureAction-->", "actionmove");
                if (isCursorTouch) {
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                    break;
                } else {
                    if (event.getPointerCount() == 2) {
                        gesturectl[1].Gesture_FingerMove(event.getX(1), event.getY(1));
                        gesturectl[1].FDFunc(event.getX(1), event.getY(1), true);
                        gesturectl[1].Gesture_MovementDataSwap();

                        gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                        gesturectl[0].Gesture_MovementDataSwap();
                        break;
                    } else {
                        dist = gesturectl[0].GetStartEndDis(event.getX(0), event.getY(0));
                        // Moving 40 px or more from the start point is no longer a long press, so
                        // the timer is cancelled.
                        if (dist >= 40.f) {
                            cancelVibrateTimer();
                        }

                        gesturectl[0].Gesture_FingerMove(event.getX(0), event.getY(0));
                        gesturectl[0].FDFunc(event.getX(0), event.getY(0), true);
                        gesturectl[0].Gesture_MovementDataSwap();
                        break;
                    }
                }
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("gestureAction-->", "pointerup");

                // Reached only after a second finger went down outside cursor mode. Each finger is
                // judged on its own before the pair is compared.
                if (isMultiTouch && !isCursorTouch) {
                    cancelVibrateTimer();
                    float xArr[] = {event.getX(0), event.getX(1)};
                    float yArr[] = {event.getY(0), event.getY(1)};
                    float dis[] = {0, 0};
                    int Result[] = {0, 0};
                    boolean passLongtap[] = {false, false};

                    timeend = System.currentTimeMillis();

                    for (int i = 0; i < 2; i++) {
                        gesturectl[i].Gesture_FingerUp(xArr[i], yArr[i]);
                        dis[i] = gesturectl[i].GetStartEndDis(xArr[i], yArr[i]);

                        // A finger counts as a tap only if the whole touch lasted under 500 ms,
                        // moved under 40 px and stayed within the 40 px range. timestart is the
                        // first finger's down time, so the second finger shares it.
                        if ((timeend - timestart) < 500 && dis[i] < 40.0f && gesturectl[i].checkRangepoints(xArr[i], yArr[i], 40.0f)) {
                            passLongtap[i] = true;
                            Result[i] = 255;
                        } else {
                            // A finger with no recorded direction segments is marked 255 and skips
                            // curve analysis.
                            if (gesturectl[i].get_ndir_no() == 0) {
                                Result[i] = 255;
                                continue;
                            }

                            gesturectl[i].Gesture_FingerUp(xArr[i], yArr[i]);
                            gesturectl[i].FDFunc(xArr[i], yArr[i], true);
                            gesturectl[i].Curve_Analysis();

                            if (gesturectl[i].get_matching_direction() == 14) {
                                gesturectl[i].check_curve_orientation1(top, left, bottom, right);
                            }

                        }
                    }

                    // Two taps at once trigger nothing.
                    if (passLongtap[0] && passLongtap[1]) {
                        break;
                    }

                    // A 255 on either finger means no volume change, so a tap on one finger with a
                    // stroke on the other does nothing.
                    if (Result[0] == 255 || Result[1] == 255) {
                        break;
                    }


                    // Volume changes only when both fingers match a gesture. Equal directions use
                    // the table below, where 2 lowers and 6 raises the volume.
                    if (gesturectl[0].Gesture_Matching() == 1 && gesturectl[1].Gesture_Matching() == 1) {
                        if (gesturectl[0].get_matching_direction() == gesturectl[1].get_matching_direction()) {
                            switch (gesturectl[0].get_matching_direction()) {
                                case 0:
                                    break;

                                case 2:
                                    volumeDown();
                                    break;

                                case 4:
                                    break;

                                case 6:
                                    volumeUp();
                                    break;

                                case 10:

                                    break;

                                case 11:

                                    break;

                                case 12:
                                    break;

                                case 13:
                                    break;

                                default:
                                    Result[0] = 255;
                                    Result[1] = 255;
                                    break;
                            }

                        } else {
                            if (gesturectl[0].get_matching_direction() == 0 || gesturectl[1].get_matching_direction() == 0 || gesturectl[0].get_matching_direction() == 4 || gesturectl[1].get_matching_direction() == 4)
                            // either finger in direction 0 or 4 leaves the volume unchanged
                            {
                            } else if (gesturectl[0].get_matching_direction() == 2 || gesturectl[1].get_matching_direction() == 2)
                            {
                                volumeDown();
                            } else if (gesturectl[0].get_matching_direction() == 6 || gesturectl[1].get_matching_direction() == 6)
                            {
                                volumeUp();
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.i("gestureAction-->", "cancel");
                if (!isMultiTouch && !isCursorTouch) {
                    cancelVibrateTimer();
                    int iDirection = 255;
                    float x = event.getX(0);
                    float y = event.getY(0);

                    gesturectl[0].Gesture_FingerUp(x, y);

                    timeend = System.currentTimeMillis();
                    // Under 500 ms with under 40 px of movement this is a tap and ends here with
                    // GR_ACTION(9). At 1000 ms or more the same small movement is a long press and
                    // does nothing. Between 500 and 999 ms it goes on to stroke analysis.
                    if ((timeend - timestart) < 500) {
                        dist = gesturectl[0].GetStartEndDis(x, y);
                        if (dist < 40.0f && gesturectl[0].checkRangepoints(x, y, 40.f)) {
                            GR_ACTION(9);
                            break;
                        }
                    } else if ((timeend - timestart) >= 1000) {
                        dist = gesturectl[0].GetStartEndDis(x, y);
                        if (dist < 40.0f && gesturectl[0].checkRangepoints(x, y, 40.0f)) {
                            break;
                        }
                    }

                    // With no recorded direction segments, iDirection stays 255 and the tap check
                    // below decides.
                    if (gesturectl[0].get_ndir_no() != 0) {
                        gesturectl[0].Gesture_FingerUp(x, y);
                        gesturectl[0].FDFunc(x, y, true);
                        gesturectl[0].Curve_Analysis();

                        if (gesturectl[0].get_matching_direction() == 14) {
                            gesturectl[0].check_curve_orientation1(top, left, bottom, right);
                        }

                        if (gesturectl[0].Gesture_Matching() == 1) {
                            iDirection = gesturectl[0].get_matching_direction();

                            switch (iDirection) {
                                case 0:
                                    GR_ACTION(8);
                                    break;

                                case 2:
                                    GR_ACTION(6);
                                    break;

                                case 4:
                                    GR_ACTION(7);
                                    break;

                                case 6:
                                    GR_ACTION(5);
                                    break;

                                // On the HD tuner sources, directions 10 and 11 toggle between the
                                // tuner and other source views instead of sending an action.
                                // Neither view changes if neither is visible.
                                case 10:
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                        Log.d("showview--->", "8114");

                                        RelativeLayout hdradio_layout = (RelativeLayout) findViewById(R.id.source_view_other);
                                        RelativeLayout amfm_layout = (RelativeLayout) findViewById(R.id.source_view_tuner);

                                        if (amfm_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Normal_To_Others();
                                        } else if (hdradio_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Others_To_Normal();
                                        }
                                    } else {
                                        GR_ACTION(4);
                                    }
                                    break;

                                case 11:
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                        Log.d("showview--->", "8128");

                                        RelativeLayout hdradio_layout = (RelativeLayout) findViewById(R.id.source_view_other);
                                        RelativeLayout amfm_layout = (RelativeLayout) findViewById(R.id.source_view_tuner);

                                        if (amfm_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Normal_To_Others();
                                        } else if (hdradio_layout.getVisibility() == View.VISIBLE) {
                                            HD_SwitchView_Others_To_Normal();
                                        }
                                    } else {
                                        GR_ACTION(3);
                                    }
                                    break;

                                case 12:
                                    GR_ACTION(2);
                                    break;

                                case 13:
                                    GR_ACTION(1);
                                    break;

                                default:
                                    // an unhandled direction is treated like no stroke
                                    iDirection = 255;
                                    break;
                            }
                        } else {
                            // a stroke that matches no gesture triggers nothing
                            iDirection = 0;
                        }
                    }

                    // 255 means no stroke was recognised. Example: a 700 ms touch with no
                    // direction segments still sends GR_ACTION(9), while a 1200 ms one sends
                    // nothing.
                    if (iDirection == 255) {
                        if ((timeend - timestart) < 1000) {
                            GR_ACTION(9);
                        }
                    }
                } else if (!isMultiTouch && isCursorTouch) {
                    gestures.setCandraw(false);
                    if (isSDAvailable) {
                        _cv_mood.dispatchTouchEvent(event);
                    }
                }

                // Clears the per-gesture flags and re-enables drawing so the next ACTION_DOWN
                // starts a new gesture.
                isMultiTouch = false;
                isCursorTouch = false;
                gestures.setCandraw(true);
                break;
        }


    }


    /**
     * Fires one second after a single-finger touch starts unless movement or release cancels it
     * first.
     */
    private class TouchVibrate extends TimerTask {

        @Override
        public void run() {
            cancelVibrateTimer();
        }
    }

    private void volumeUp() {
        startVolControl();
    }

    private void volumeDown() {
        startVolControl();
    }

    /**
     * Closes any open popup and status screen through broadcasts before starting the new status
     * activity. The source is passed as its integer id.
     */
    private void startGeneralStatusIntent(Constants.SRC_TYPE CurSrc, String GeneralStatus, boolean bStartTimer, int tOut) {
        stopPopWindow();
        stopGeneralStatusIntent();

        Intent i = new Intent(this, GeneralStatusActivity.class);
        i.putExtra("GeneralStatus", GeneralStatus);
        i.putExtra("CurrentSource", CurSrc.getSrcId());
        i.putExtra("StartTimer", bStartTimer);
        i.putExtra("TimeOut", tOut);
        startActivity(i);
    }//startGeneralStatusIntent

    private void stopPopWindow() {
        Intent localIntent = new Intent();
        localIntent.setAction("StopIntent");
        _context.sendBroadcast(localIntent);
    }//stopPopWindow

    private void stopGeneralStatusIntent() {
        Intent localIntent = new Intent();
        localIntent.setAction("action.StopGeneralStatus");
        _context.sendBroadcast(localIntent);
    }//stopGeneralStatusIntent

    private void initClockInfo() {

        Time now = new Time();

        now.setToNow();
        // Only minutes are zero-padded: 9:05 shows "9:05" and 14:07 shows "14:07".
        int targethours = now.hour;       //24 hours
        int targetminute = now.minute;
        if (targetminute < 10)
            _tv_system_time.setText("" + targethours + ":0" + targetminute);
        else
            _tv_system_time.setText("" + targethours + ":" + targetminute);

    }

    private void initClockUpdate() {
        // This only builds the runnable. Once run, it redraws the clock and reposts itself every
        // 30 s until it is removed from the handler.
        _r = new Runnable() {
            @Override
            public void run() {
                initClockInfo();

                // The handler is created on the first run, on that thread's looper.
                if (_handler == null) {
                    _handler = new Handler();
                }
                _handler.postDelayed(this, 30000);
            }
        };
    }

    private void initSignalStatus() {
        // Unknown and absent SIM states both show the no-SIM icon. The airplane icon is hidden in
        // both branches.
        if (_iSimStatus == TelephonyManager.SIM_STATE_UNKNOWN ||
                _iSimStatus == TelephonyManager.SIM_STATE_ABSENT) {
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
