/*
 * A transparent popup that shows the current volume, lets the user step it up or down, and closes
 * itself after two seconds without activity. New volume values arrive through the launch intent's
 * extra or through the broadcast that volumeChange sends, which mReceiver turns into a handler
 * message for updateVolume. Holding a button starts a handler loop that calls volumeUp or
 * volumeDown every 200 ms, and each call broadcasts a target level to the background service. Each
 * step and each received value restarts the close timer. onResume and onPause report the popup's
 * visibility to JK_BKService, and UIStarted is true from onCreate until onStop.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;

import java.lang.ref.WeakReference;

public class JK_VolControlPopupActivity extends Activity {
    /**
     * Holds the activity weakly, so a delayed timeout or repeat message does not keep a destroyed
     * popup reachable; once it is collected, messages are dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<JK_VolControlPopupActivity> mJK_VolControlPopupActivity;

        IncomingHandler(JK_VolControlPopupActivity service) {
            mJK_VolControlPopupActivity = new WeakReference<>(service);
        }
        @Override
        public void handleMessage(Message msg) {
            JK_VolControlPopupActivity service = mJK_VolControlPopupActivity.get();
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }

    public static final String MSG_ACTION_UPDATE_VOLUME     = "com.renvetro.jkts.kwdremoteapp.openlink.JK_VolControlPopupActivity.UPDATE_VOL_ACTION";
    /**
     * The same key carries the value in the broadcast and in the launch intent's extras read by
     * onCreate.
     */
    public static final String MSG_FIELD_UPDATE_VOLUME_VOL  = "com.renvetro.jkts.kwdremoteapp.openlink.JK_VolControlPopupActivity.UPDATE_VOL_FIELD";
    public static final int MSG_UPDATE = 500;

    private static final int UI_MSG_UPDATE_VOL              = 1;
    private static final int UI_MSG_UPDATE_VOLUPIMAGE       = 2;
    private static final int UI_MSG_UPDATE_VOLDOWNIMAGE     = 3;
    private static final int UI_MSG_UPDATE_CLEAR_VOLIMAGE   = 4;
    private static final int UI_MSG_UPDATE_CON_VOLUPIMAGE   = 5;
    private static final int UI_MSG_UPDATE_CON_VOLDOWNIMAGE = 6;
    private static final int UI_MSG_CLOSE_TIMEOUT           = 10;

    /**
     * Divides the screen width to give mScale, for example 1080 / 15.0 = 72.0.
     */
    private static final float GESTURE_SENSITIVITIVE_LEVEL = 15.0f;
    private static final int VIEW_TIMEOUT                   = 2000;
    private static final int LONGPRESS_CON_TIME             = 200;

    /**
     * Set in onCreate and cleared in onStop, not onDestroy.
     */
    public static boolean UIStarted = false;

    int mScreenWidth = 0;

    private IncomingHandler muiHandler = null;
    private int curVol = 0;

    /**
     * The curVol at which the last request was sent; -1 means no request is waiting, and
     * updateVolume restores -1.
     */
    private int mWaitChangeVal = -1;
    /**
     * Counts skipped steps while a request waits; once it reaches 5 the gate opens and each
     * further step sends again until updateVolume resets it.
     */
    private int mTried = 0;

    private final boolean mClick = false;
    private float mScale = 35.0f;
    private final float mPrevPos = -1f;

    private ImageButton mBtnVolUp = null;
    private ImageButton mBtnVolDown = null;
    private TextView mVolumeVal = null;


    //-------------------------------------------------------------------------------
    public static void volumeChange(Context context, int iVol, boolean flagCheck) {
        // Any open popup's registered receiver picks this up; flagCheck is not read.
        Intent intent = new Intent(MSG_ACTION_UPDATE_VOLUME);
        intent.putExtra(MSG_FIELD_UPDATE_VOLUME_VOL, iVol);
        context.sendBroadcast(intent);
    }

    private BroadcastReceiver     mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MSG_ACTION_UPDATE_VOLUME)) {
                // Falls back to 0 when the extra is missing.
                int iVal = intent.getIntExtra(MSG_FIELD_UPDATE_VOLUME_VOL, 0);
                // Passing the value through the handler runs updateVolume on the thread that
                // created the handler, the one running onCreate.
                Message msg = Message.obtain(muiHandler, JK_VolControlPopupActivity.UI_MSG_UPDATE_VOL, Integer.valueOf(iVal));
                muiHandler.sendMessage(msg);
                // Each incoming value pushes the close back another 2000 ms, so the popup stays
                // open while the volume keeps changing.
                startTimeOut();
            }
        }
    };


    //-------------------------------------------------------------------------------
    private void updateVolume(int val, boolean flagMute) {
        curVol = val;
        // A confirmed value clears the waiting state, so the next press sends a request at once.
        mWaitChangeVal = -1;
        mTried = 0;
        mVolumeVal.setText(String.format("Vol %d", curVol));
    }

    //-------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIStarted = true;

        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setTheme(R.style.Transparent);
        setContentView(R.layout.volchange_popup);
        mVolumeVal = (TextView)findViewById(R.id.tvwVal);
        mBtnVolDown = (ImageButton)findViewById(R.id.imgBtnVolDown);
        mBtnVolUp = (ImageButton)findViewById(R.id.imgBtnVolUp);

        mBtnVolDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.setPressed(true);
                    // Starts the repeat loop: the handler case sends one step and reschedules
                    // itself every LONGPRESS_CON_TIME ms until ACTION_UP or ACTION_CANCEL removes it.
                    muiHandler.sendEmptyMessage(UI_MSG_UPDATE_CON_VOLDOWNIMAGE);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    v.setPressed(false);
                    muiHandler.removeMessages(UI_MSG_UPDATE_CON_VOLDOWNIMAGE);
                    break;
                }
            }
            // Returning false lets the ImageButton handle the event as well.
            return false;
            }
        });

        mBtnVolUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.setPressed(true);
                    muiHandler.sendEmptyMessage(UI_MSG_UPDATE_CON_VOLUPIMAGE);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    v.setPressed(false);
                    muiHandler.removeMessages(UI_MSG_UPDATE_CON_VOLUPIMAGE);
                    break;
                }
            }
            return false;
            }
        });

        // Created before the receiver is registered and before startTimeOut, both of which use it.
        muiHandler = new JK_VolControlPopupActivity.IncomingHandler(this);

        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            // getInt returns 0 when the key is absent.
            int initVolVal = extrasBundle.getInt(MSG_FIELD_UPDATE_VOLUME_VOL);
            updateVolume(initVolVal, false);
        }

        IntentFilter intentFilter = new IntentFilter(MSG_ACTION_UPDATE_VOLUME);
        try {
            registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
        }

        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 720-pixel-wide display gives 720 / 15.0 = 48.0.
        mScale = mScreenWidth / GESTURE_SENSITIVITIVE_LEVEL;
        startTimeOut();
    }

    @Override
    protected void onDestroy() {
   	    super.onDestroy();
        // Drops the pending close and any repeat loop, so no message reaches the finished
        // activity.
        muiHandler.removeCallbacksAndMessages(null);

        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            // Nulling the field keeps the receiver from being unregistered twice.
            mReceiver = null;
        }
    }

    //-------------------------------------------------------------------------------
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UI_MSG_UPDATE_VOL: {
                updateVolume((Integer) msg.obj, false);
                break;
            }

            case UI_MSG_CLOSE_TIMEOUT: {
                finish();
                break;
            }

            case UI_MSG_UPDATE_CLEAR_VOLIMAGE: {
                break;
            }

            case UI_MSG_UPDATE_VOLUPIMAGE: {
                break;
            }

            case UI_MSG_UPDATE_VOLDOWNIMAGE: {
                break;
            }

            case UI_MSG_UPDATE_CON_VOLUPIMAGE: {
                // Auto-repeat continues only while Status.cur_volume_level is below 14. At 14
                // or more, one step is sent and the pending repeat is removed, so holding the
                // button gives a single step.
                if (Status.cur_volume_level < 14) {
                    volumeUp();
                    muiHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_CON_VOLUPIMAGE, LONGPRESS_CON_TIME);
                } else {
                    volumeUp();
                    muiHandler.removeMessages(UI_MSG_UPDATE_CON_VOLUPIMAGE);
                }
                break;
            }

            case UI_MSG_UPDATE_CON_VOLDOWNIMAGE: {
                // Unlike volume up, this loop has no level check and stops only on ACTION_UP,
                // ACTION_CANCEL or onDestroy; volumeDown itself skips sends at 0.
                volumeDown();
                muiHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_CON_VOLDOWNIMAGE, LONGPRESS_CON_TIME);
                break;
            }
        }
    }

    private void startTimeOut() {
        // Removing first keeps just one close message queued, so each call restarts the 2000 ms
        // countdown.
        muiHandler.removeMessages(UI_MSG_CLOSE_TIMEOUT);
        Message msg = muiHandler.obtainMessage();
        msg.what = UI_MSG_CLOSE_TIMEOUT;
        muiHandler.sendMessageDelayed(msg, VIEW_TIMEOUT);
    }

    private void volumeDown() {
        int[] content = new int[3];
		Message msg = Message.obtain(muiHandler, UI_MSG_UPDATE_VOLDOWNIMAGE);
		muiHandler.sendMessage(msg);

        // Every step, sent or skipped, keeps the popup open.
        startTimeOut();

        // Skip while the previous request is still pending, up to 5 attempts
        if ( ((mWaitChangeVal == curVol) || (curVol <= 0))
		     && (mTried < 5) ) {
		    // Only repeats at the same waiting value count; at curVol 0 with no request waiting
		    // the step is skipped without counting. Example: curVol 10 sends 9 and sets
		    // mWaitChangeVal to 10; five more steps at 10 are skipped, and the sixth resends 9.
		    if (mWaitChangeVal == curVol) {
			    mTried++;
			}
			return;
	    }
		mWaitChangeVal = curVol;
	    // Target is one below the level the request was based on, floored at 0.
	    content[0] = mWaitChangeVal - 1;
		if (content[0] < 0) {
			content[0] = 0;
		}
		BroadcastMSG(5247234, content, true);
    }

    private void volumeUp() {
        int[] content = new int[3];
		Message msg = Message.obtain(muiHandler, UI_MSG_UPDATE_VOLUPIMAGE);
		muiHandler.sendMessage(msg);

        startTimeOut();

        // Skip while the previous request is still pending, up to 5 attempts
        if ( ((mWaitChangeVal == curVol) || (curVol >= 35))
		     && (mTried < 5) ) {
		    // Example: curVol 20 sends 21; steps while curVol stays 20 are skipped until mTried
		    // reaches 5 or a new value arrives.
		    if (mWaitChangeVal == curVol) {
			    mTried++;
			}
			return;
	    }
		mWaitChangeVal = curVol;
	    // Target is one above, capped at 35; at curVol 35 the step is skipped while mTried is
	    // below 5.
	    content[0] = mWaitChangeVal + 1;
		if (content[0] > 35) {
			content[0] = 35;
		}
		BroadcastMSG(5247234, content, true);
    }

    private void BroadcastMSG(int cmd, int[] content, boolean flag) {
        // Element 0 of content holds the target level; the other two stay 0, and CMDKEY is always
        // 5247234 whatever cmd is passed.
        Intent intent = new Intent("android.jvc.bkservice");
        intent.putExtra("CMDKEY", 5247234);
        intent.putExtra("OBJCONTENT", content);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the service the popup is in the foreground; onPause sends false.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always reports the touch as consumed, whatever the views returned.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
