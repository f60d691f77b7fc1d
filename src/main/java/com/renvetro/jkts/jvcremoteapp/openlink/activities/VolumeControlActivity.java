/*
 * Shows a short-lived volume popup that displays the volume it is told about and asks for one-step
 * volume changes while the up or down button is held. Reported volumes come from the
 * MSG_ACTION_UPDATE_VOLUME broadcast (sent by volumeChange) or from the launch extras. They pass
 * through IncomingHandler to handleMessage, where updateVolume records them. Held buttons post
 * self-repeating handler messages that call volumeUp or volumeDown; these broadcast the requested
 * level on "android.jvc.bkservice" and wait for the next reported volume before requesting another
 * step. Every action restarts a 2-second countdown that finishes the activity.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;

import java.lang.ref.WeakReference;

public class VolumeControlActivity extends AppCompatActivity {
    /**
     * onCreate divides the screen width by this to get mScale; a 1080-pixel-wide display gives 72.
     */
    private static final float GESTURE_SENSITIVITIVE_LEVEL = 15.0f;
    private static final int LONGPRESS_CON_TIME = 200;

    /**
     * Static flag set true in onCreate and false in onStop.
     */
    public static boolean UIStarted;

    /**
     * The receiver below listens for this action, and onCreate reads the same extra key from the
     * launch intent.
     */
    public static final String MSG_ACTION_UPDATE_VOLUME = "com.renvetro.jkts.kwdremoteapp.openlink.VolumeControlActivity.UPDATE_VOL_ACTION";
    public static final String MSG_FIELD_UPDATE_VOLUME_VOL = "com.renvetro.jkts.kwdremoteapp.openlink.VolumeControlActivity.UPDATE_VOL_FIELD";
    public static final int MSG_UPDATE = 500;
    private static final int UI_MSG_UPDATE_VOL = 1;
    private static final int UI_MSG_CLOSE_TIMEOUT = 10;
    /**
     * Delay in ms before UI_MSG_CLOSE_TIMEOUT finishes the activity; each startTimeOut call pushes
     * it back by the full amount.
     */
    private static final int VIEW_TIMEOUT = 2000;

    private static final int UI_MSG_UPDATE_CLEAR_VOLIMAGE = 4;
    private static final int UI_MSG_UPDATE_CON_VOLUPIMAGE = 5;
    private static final int UI_MSG_UPDATE_CON_VOLDOWNIMAGE = 6;
    private static final int UI_MSG_UPDATE_VOLUPIMAGE = 2;
    private static final int UI_MSG_UPDATE_VOLDOWNIMAGE = 3;

    private final boolean mClick = false;
    private final float mPrevPos = -1.0f;
    int mScreenWidth = 0;
    private float mScale = 35.0f;

    private int curVol = 0;

    /**
     * Volume level at which the last step request was sent, or -1 when no request is pending;
     * while it equals curVol, further steps are held back.
     */
    private int mWaitChangeVal = -1;
    /**
     * Number of steps skipped while waiting for a new volume; from 5 on, the guard in
     * volumeUp/volumeDown is bypassed and requests are sent again until updateVolume resets it to
     * 0.
     */
    private int mTried = 0;

    private IncomingHandler muiHandler;
    private ImageButton mBtnVolUp, mBtnVolDown;

    private TextView mVolumeVal;

    /**
     * Forwards messages to the activity through a weak reference, so queued delayed messages do
     * not keep a finished activity alive; messages that arrive after it is collected are dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<VolumeControlActivity> mJK_VolControlPopupActivity;

        IncomingHandler(VolumeControlActivity mainActivity) {
            mJK_VolControlPopupActivity = new WeakReference<VolumeControlActivity>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            VolumeControlActivity activity = mJK_VolControlPopupActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Any popup whose receiver is registered picks this value up and shows it.
     */
    public static void volumeChange(Context pContext, int pVolume, boolean pDiff) {
        Intent update = new Intent(MSG_ACTION_UPDATE_VOLUME);
        update.putExtra(MSG_FIELD_UPDATE_VOLUME_VOL, pVolume);
        pContext.sendBroadcast(update);
    }

    /**
     * Clearing mWaitChangeVal and mTried lets the next volumeUp/volumeDown send a new request at
     * once.
     */
    private void updateVolume(int pVolume, boolean pDiff) {
        curVol = pVolume;
        mWaitChangeVal = -1;
        mTried=0;
        mVolumeVal.setText(String.format("Volume %d", pVolume));
    }

    /**
     * Hands the value to muiHandler instead of updating the view directly, so every volume update
     * goes through handleMessage; a missing extra reads as 0. It also restarts the close
     * countdown.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(MSG_ACTION_UPDATE_VOLUME)) {
                int volumeVal = intent.getIntExtra(MSG_FIELD_UPDATE_VOLUME_VOL, 0);

                Message msg = Message.obtain(muiHandler, UI_MSG_UPDATE_VOL, volumeVal);
                muiHandler.sendMessage(msg);

                startTimeOut();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIStarted = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setTheme(R.style.Transparent);

        setContentView(R.layout.activity_volume_control);

        mVolumeVal = (TextView) findViewById(R.id.tvwVal);

        mBtnVolDown = (ImageButton) findViewById(R.id.imgBtnVolDown);
        mBtnVolUp = (ImageButton) findViewById(R.id.imgBtnVolUp);



        // Keep-screen-on follows the "Preference_Display" setting and is on when the setting has
        // never been stored.
        boolean bDisp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("Preference_Display", true);
        if (bDisp) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }



        // Holding a button: ACTION_DOWN starts a message that re-posts itself every
        // LONGPRESS_CON_TIME ms (200), and ACTION_UP or ACTION_CANCEL removes it. Returning false leaves the
        // button's own press handling in place.
        mBtnVolDown.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        muiHandler.sendEmptyMessage(UI_MSG_UPDATE_CON_VOLDOWNIMAGE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        muiHandler.removeMessages(UI_MSG_UPDATE_CON_VOLDOWNIMAGE);
                        break;
                }
                return false;
            }
        });

        mBtnVolUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        muiHandler.sendEmptyMessage(UI_MSG_UPDATE_CON_VOLUPIMAGE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        muiHandler.removeMessages(UI_MSG_UPDATE_CON_VOLUPIMAGE);
                        break;
                }
                return false;
            }
        });

        muiHandler = new IncomingHandler(this);

        // The initial volume uses the same key as MSG_FIELD_UPDATE_VOLUME_VOL; Bundle.getInt gives
        // 0 when the key is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            updateVolume((int) bundle.getInt(
                            "com.renvetro.jkts.kwdremoteapp.openlink.VolumeControlActivity.UPDATE_VOL_FIELD"),
                    false);
        }

        IntentFilter filter = new IntentFilter(MSG_ACTION_UPDATE_VOLUME);
        try {
            registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            // registration failures are ignored
        }

        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScale = mScreenWidth / GESTURE_SENSITIVITIVE_LEVEL;

        // Starts the close countdown so the popup goes away even if it is never touched.
        startTimeOut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending close and any repeating button messages so none run after destruction.
        muiHandler.removeCallbacksAndMessages(null);
        // mReceiver is set to null after unregistering, so this check stops a second unregister.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * UI_MSG_UPDATE_VOL carries the volume boxed as an Integer in obj.
     */
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case UI_MSG_UPDATE_VOL:
                updateVolume((int) msg.obj, false);
                break;

            case UI_MSG_CLOSE_TIMEOUT:
                finish();
                break;
            case UI_MSG_UPDATE_CON_VOLDOWNIMAGE:
                volumeDown();
                // Re-posts itself every 200 ms until ACTION_UP or ACTION_CANCEL removes it, giving
                // one step per interval while the button is held.
                muiHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_CON_VOLDOWNIMAGE, LONGPRESS_CON_TIME);
                break;
            case UI_MSG_UPDATE_CON_VOLUPIMAGE:
                // Once Status.cur_volume_level reaches 14, the up repeat requests one last step
                // and removes pending repeats, so a long press stops there.
                if (Status.cur_volume_level < 14) {
                    volumeUp();
                    muiHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_CON_VOLUPIMAGE, LONGPRESS_CON_TIME);
                } else {
                    volumeUp();
                    muiHandler.removeMessages(UI_MSG_UPDATE_CON_VOLUPIMAGE);
                }
                break;
        }
    }

    /**
     * The previous close message is removed before a new one is posted, so only one is ever
     * pending and the popup closes VIEW_TIMEOUT ms after the latest call.
     */
    private void startTimeOut() {
        muiHandler.removeMessages(UI_MSG_CLOSE_TIMEOUT);
        Message message = muiHandler.obtainMessage();
        message.what = UI_MSG_CLOSE_TIMEOUT;
        muiHandler.sendMessageDelayed(message, VIEW_TIMEOUT);

    }

    /**
     * Requests curVol - 1, clamped at 0, unless a request for the current value is pending.
     * Example: with curVol 10 and nothing pending it sends 9 and sets mWaitChangeVal to 10.
     * Repeats before a new volume arrives only raise mTried. When 9 is reported, updateVolume
     * clears the wait and the next repeat sends 8.
     */
    private void volumeDown() {
        int[] _obj = new int[3];
        Message msg = Message.obtain(muiHandler, UI_MSG_UPDATE_VOLDOWNIMAGE);
        muiHandler.sendMessage(msg);
        startTimeOut();

        // When curVol is 0 or below and mTried is under 5, nothing is sent.
        if (!((mWaitChangeVal == curVol) || curVol <= 0) || mTried >= 5) {
            mWaitChangeVal = curVol;
            _obj[0] = mWaitChangeVal - 1;

            if (_obj[0] < 0) {
                _obj[0] = 0;
            }

            // Only _obj[0] is filled; the other two elements stay 0.
            BroadcastMSG(5247234, _obj, true);
        } else if (mWaitChangeVal == curVol) {
            mTried++;
        }
    }

    /**
     * Mirrors volumeDown: requests curVol + 1, capped at 35, with the same wait-and-retry rule.
     * With curVol 35 and nothing pending, the curVol >= 35 guard sends nothing.
     */
    private void volumeUp() {
        int[] _obj = new int[3];
        Message msg = Message.obtain(muiHandler, UI_MSG_UPDATE_VOLUPIMAGE);
        muiHandler.sendMessage(msg);
        startTimeOut();

        if (!((mWaitChangeVal == curVol) || curVol >= 35) || mTried >= 5) {
            mWaitChangeVal = curVol;
            _obj[0] = mWaitChangeVal + 1;

            if (_obj[0] > 35) {
                _obj[0] = 35;
            }
            BroadcastMSG(5247234, _obj, true);
        } else if (mWaitChangeVal == curVol) {
            mTried++;
        }
    }

    /**
     * The command code goes out as the CMDKEY extra and the array as OBJCONTENT.
     */
    private void BroadcastMSG(int CMD, int[] _obj, boolean pState) {
        Intent intent = new Intent("android.jvc.bkservice");
        intent.putExtra("CMDKEY", CMD);
        intent.putExtra("OBJCONTENT", _obj);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the popup to JK_BKService as shown; onPause reports it as hidden.
        JK_BKService.sendIntentUIState(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JK_BKService.sendIntentUIState(this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        UIStarted = false;

    }

    /**
     * Views still receive the event normally, but every event is reported as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return true;
    }
}
