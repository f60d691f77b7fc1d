package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.JKLog;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MoodSelection;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.openlink.gesture.GestureView;
import com.renvetro.jkts.jvcremoteapp.openlink.remotectlui.MarqueeViewSingle;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;

import java.lang.ref.WeakReference;

public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    public static int remoteStatus;
    public static boolean _exist = false;
    private boolean isAudioSWSupported;
    private boolean bRotation;
    private TextView _tv_att;
    private TextView _tv_am;
    private TextView _tv_fm;
    private ImageView _IV_VolumeUp;
    private ImageView _IV_VolumeDown;
    private TextView _tv_aud;
    private RelativeLayout _rl_main;
    private TextView _tv_ent;
    private TextView _tv_ret;
    private TextView tv_src;
    private ImageView _iv_prev;
    private ImageView _iv_next;
    private TextView tv_direct;
    private ImageView iv_Repeat;
    private TextView tv_zero;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    private TextView tv_five;
    private TextView tv_six;
    private TextView tv_seven;
    private TextView tv_eight;
    private TextView tv_nine;
    private TextView tv_Reconnect;
    private ImageView _iv_up;
    private ImageView _iv_down;
    private MoodLayout _ml_mood;
    private ImageView iv_songname;
    private ImageView iv_artistname;
    private ImageView iv_albumname;
    private LinearLayout ll_passenger_name_disp;
    private TextView tv_modechange1;
    private TextView tv_modechange;
    private IncomingHandler uiHandler;
    private GestureView gestures;
    private boolean isMood;
    private Handler _handler;
    private MarqueeViewSingle marquee;
    private Dialog _dialog;
    private TelephonyManager Tel;
    private MyPhoneStateListener MyListener;
    private boolean bReconnectionShow;
    private Cursor _cursor;
    private int _iSimStatus;
    private FBIFBoundService FBIFboundservice;
    private MoodSelection mSelection;

    /**
     * Handler that forwards messages to the activity through a weak reference, so queued messages
     * never keep a destroyed activity alive. Messages that arrive after the activity has been
     * collected are dropped.
     */
    static class IncomingHandler extends Handler {

        private final WeakReference<RemoteMusicPlayerActivity> mJK_DriverMode;

        IncomingHandler(RemoteMusicPlayerActivity mainActivity) {
            mJK_DriverMode = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been garbage collected. The message is then ignored.
            RemoteMusicPlayerActivity mainActivity = mJK_DriverMode.get();
            if (mainActivity != null) {
                mainActivity.handleMessage(msg);
            }
        }
    }

    private BroadcastReceiver mRecvMP;

    /**
     * Tears down the same listeners and views as onDestroy, and also calls VisualizerInit(false).
     * Each field is nulled after release so that a later onDestroy skips it. Unregistering the
     * same receiver twice would throw IllegalArgumentException.
     */
    private void do_before_finish() {
        _exist = false;
        bRotation = false;
        if (isAudioSWSupported) {
            setCR_AudioSW(false);
        }
        if (tv_Reconnect != null) {
            tv_Reconnect.setVisibility(View.INVISIBLE);
            bReconnectionShow = false;
        }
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
        ProximitySensor_release();
        // Pending runnables are removed before the handler is dropped. Otherwise a posted callback
        // could still run against views that are being removed.
        if (_handler != null) {
            _handler.removeCallbacks(_r);
            _handler.removeCallbacks(_r_volume_dlg_dismiss);
            _handler.removeCallbacks(_r_currentlist);
            _handler.removeCallbacks(_r_list);
            _handler = null;
        }
        // LISTEN_NONE stops signal-strength callbacks. It must be called while Tel still refers to
        // the manager, so it comes before Tel is cleared.
        if (Tel != null) {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
            Tel = null;
        }
        if (MyListener != null) {
            MyListener = null;
        }
        if (_ml_mood != null) {
            _ml_mood.removeCursorListener(_cl_mood);
            // The mood layout is detached from its rl_mood container, not only dereferenced.
            RelativeLayout Temp = (RelativeLayout) findViewById(R.id.rl_mood);
            Temp.removeView(_ml_mood);
            _ml_mood = null;
        }
        VisualizerInit(false);
        if (uiHandler != null) {
            // A null token removes every pending callback and message, not just particular
            // runnables.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (gestures != null) {
            gestures.setOnTouchListener(null);
        }
        if (mSelection != null) {
            mSelection.release();
            mSelection = null;
        }
        if (_rl_main != null) {
            _rl_main.removeAllViews();
        }
        System.gc();
    }

    /**
     * Repeats the teardown of do_before_finish and adds closing the cursor, dismissing the dialog
     * and unbinding services. Every step is null-guarded, so running it after do_before_finish is
     * harmless.
     */
    @Override
    protected void onDestroy() {
        JKLog.displayUIData("RemoteMusicPlayerActivity", "UI -> onDestroy");
        super.onDestroy();
        _exist = false;
        bRotation = false;
        if (isAudioSWSupported) {
            setCR_AudioSW(false);
        }
        if (tv_Reconnect != null) {
            tv_Reconnect.setVisibility(View.INVISIBLE);
            bReconnectionShow = false;
        }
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
        ProximitySensor_release();
        if (_handler != null) {
            _handler.removeCallbacks(_r);
            _handler.removeCallbacks(_r_volume_dlg_dismiss);
            _handler.removeCallbacks(_r_currentlist);
            _handler.removeCallbacks(_r_list);
            _handler = null;
        }
        if (Tel != null) {
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
            Tel = null;
        }
        if (MyListener != null) {
            MyListener = null;
        }
        if (_ml_mood != null) {
            _ml_mood.removeCursorListener(_cl_mood);
            RelativeLayout Temp = (RelativeLayout) findViewById(R.id.rl_mood);
            Temp.removeView(_ml_mood);
            _ml_mood = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (gestures != null) {
            gestures.setOnTouchListener(null);
        }
        if (mSelection != null) {
            mSelection.release();
            mSelection = null;
        }
        if (_cursor != null) {
            _cursor.close();
            _cursor = null;
        }
        if (_dialog != null) {
            _dialog.dismiss();
            _dialog = null;
        }
        // The FBIF service is left bound while isConfigurationChanging is set. Unbinding goes
        // through the application context, not the activity.
        if (!isConfigurationChanging) {
            if (this.isFBIFBound) {
                getApplicationContext().unbindService(FBIFConnection);
                FBIFboundservice = null;
                isFBIFBound = false;
            }
        }
        // The music service token is released on every destroy, including configuration changes.
        MusicUtil.unbindFromService(mToken);
        mMusicService = null;
        System.gc();
    }

    private final MoodLayout.CursorListener _cl_mood = null;

    private MusicUtil.ServiceToken mToken;
    public IMusicService mMusicService;
    boolean isFBIFBound;
    private ImageView iv_mp_song;
    private ImageView iv_mp_artist;
    private ImageView iv_mp_album;
    private boolean UILoading_status;
    private boolean isConfigurationChanging;
    private final Runnable _r_volume_dlg_dismiss;
    private final Runnable _r_currentlist;
    private final Runnable _r_list;
    private Runnable _r;
    private ServiceConnection FBIFConnection;
    private SeekBar seekbar;
    private BroadcastReceiver mUIReceiver;
    private BroadcastReceiver mReceiver;

    /**
     * Builds the player screen. setContentView must come first, because every findViewById below
     * depends on the inflated layout.
     */
    public void DisplayUIContent() {
        setContentView(R.layout.activity_remote_music_player);
        marquee = (MarqueeViewSingle) findViewById(R.id.marquee);
        iv_songname = (ImageView) findViewById(R.id.iv_songname);
        iv_artistname = (ImageView) findViewById(R.id.iv_artistname);
        iv_albumname = (ImageView) findViewById(R.id.iv_albumname);
        //To display only passenger mode//
        SharedPreferences sp = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // A non-zero value means passenger mode only, so the main frame is hidden. The default of
        // 0 keeps it visible.
        int value = sp.getInt("Passenger Mode Only", 0);

        if (value != 0) {
            FrameLayout main = (FrameLayout)findViewById(R.id.main_frame);
            main.setVisibility(View.INVISIBLE);
        }
        // The mood flag is read from the preferences file named LocalMusicPlayerActivity, so it is
        // shared with whatever writes to that file.
        isMood = getSharedPreferences("LocalMusicPlayerActivity", Activity.MODE_PRIVATE).getBoolean("key_isMood", false);
        FindView();
        Utils.initBackground(this, _rl_main);
        SetClickListener();
        initCR_AudioSW();
        if (Status.mode_flag) {
            initCR_AudioSW();
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is captured once here and is not refreshed by this method.
        _iSimStatus = tm.getSimState();
        MyListener = new MyPhoneStateListener(this);
        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // All four filters register the same mRecvMP receiver. A single unregisterReceiver call
        // removes every one of these registrations.
        registerReceiver(mRecvMP, new IntentFilter("Update_CR_SeekBar"));
        registerReceiver(mRecvMP, new IntentFilter("Update_CR_Time"));
        registerReceiver(mRecvMP, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        registerReceiver(mRecvMP, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        UpdateLaunchUI();
        initSignalStatus();
        UILoading_status=false;
        // The seek bar starts with a zero range.
        seekbar.setMax(0);
        // This activity is the click listener for these controls, so its onClick must handle each
        // of these view ids.
        _IV_VolumeUp.setOnClickListener(RemoteMusicPlayerActivity.this);
        _IV_VolumeDown.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_next.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_prev.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_att.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_am.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_fm.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_up.setOnClickListener(RemoteMusicPlayerActivity.this);
        _iv_down.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_aud.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_ent.setOnClickListener(RemoteMusicPlayerActivity.this);
        _tv_ret.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_src.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_direct.setOnClickListener(RemoteMusicPlayerActivity.this);
        iv_Repeat.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_zero.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_one.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_two.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_three.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_four.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_five.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_six.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_seven.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_eight.setOnClickListener(RemoteMusicPlayerActivity.this);
        tv_nine.setOnClickListener(RemoteMusicPlayerActivity.this);
        // remoteStatus is static, so its 0/1 state is shared by every instance of this activity.
        // From 0 this button switches to the remote layout and hides the gesture area and the
        // song, artist and album icons.
        tv_modechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remoteStatus == 0) {
                    EnableRemoteLayout();
                    ll_passenger_name_disp.setVisibility(View.VISIBLE);
                    remoteStatus = 1;
                    tv_modechange.setVisibility(View.GONE);
                    gestures.setVisibility(View.GONE);
                    iv_mp_song.setVisibility(View.GONE);
                    iv_mp_artist.setVisibility(View.GONE);
                    iv_mp_album.setVisibility(View.GONE);
                } else {
                    DisableRemoteLayout();
                }

            }
        });

        // Mirror of the handler above: from 1 it restores the gesture area and icons and sets
        // remoteStatus back to 0. The two visibility lists must stay in step, or a view stays
        // hidden after switching back.
        tv_modechange1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remoteStatus == 1) {
                    DisableRemoteLayout();
                    ll_passenger_name_disp.setVisibility(View.GONE);
                    remoteStatus = 0;
                    tv_modechange.setVisibility(View.VISIBLE);
                    gestures.setVisibility(View.VISIBLE);
                    iv_mp_song.setVisibility(View.VISIBLE);
                    iv_mp_artist.setVisibility(View.VISIBLE);
                    iv_mp_album.setVisibility(View.VISIBLE);
                } else {
                    EnableRemoteLayout();
                }

            }
        });
    }
}
