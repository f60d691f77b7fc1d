package com.renvetro.jkts.jvcremoteapp.openlink.activities;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MoodLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteMusicPlayerActivity
        extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Layout
     */
    Context _context;

    private ImageView iv_Shuffle, iv_Repeat, iv_PlayPause, _iv_mp_signal;

    private boolean TouchEnable;


    /**
     * Play State
     */
    public enum PlayStatus {
        OFF, ON, ONE, REPEATFOLDER, ALL
    }

    public enum PlayResources {
        A2DP, REPEAT
    }

    private Constants.Playing playing_status;
    Constants.Shuffle CurrentShuffle;
    Constants.Repeat CurrentRepeat;
    /**
     * This is static, so every instance shares the source, and it starts as CD audio.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    /**
     * Play Setting
     */
    public IMusicService mMusicService;
    private MoodLayout _ml_mood;

    /**
     * Builds the preset labels; each frequency takes two bytes, high byte first.
     */
    private String[] convertFreqToString(byte[] freq, int total, int type) {
        String[] presets = new String[total];
        int offset = 0;
        for (int index = 0; index < total; index++) {
            // The sum is built before the mask because + binds tighter than &, and the 0xffff mask
            // removes the sign extension of the high byte. For example, bytes 0x22, 0x2E give
            // 0x222E = 8750. freq must hold at least 2 * total bytes. A total of 0 returns an
            // empty array.
            int value = (freq[offset] << 8) + (freq[offset + 1] & 0xff) & 0xffff;
            presets[index] = "Preset " + String.format("%02d", index + 1) + " - " + value;
            if (type == 1 || type == 2 || type == 3) {
                presets[index] = presets[index] + "kHz";
            } else if (type == 0 || type == 4) {
                // Types 0 and 4 get a point before the last two digits, so 8750 becomes "Preset 01
                // - 87.50MHz". Types 1 to 3 get "kHz" with no point, for example "Preset 02 -
                // 531kHz". Any other type gets no unit.
                presets[index] = new StringBuilder(presets[index]).insert(presets[index].length() - 2, ".").toString();
                presets[index] = presets[index] + "MHz";
            }
            offset += 2;
        }
        return presets;
    }

    //音声同期制御用タイマ
    private boolean isAudioSWSupported;
    private Timer audioSWTimer;
    //Audio Switchの初期化
    private void initCR_AudioSW() {
        SharedPreferences settings = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // The switch is off unless the "BT Audio Switch" preference says otherwise.
        isAudioSWSupported = settings.getBoolean("BT Audio Switch", false);
    }

    //Audio Switchの開始 or 終了
    private void setCR_AudioSW(boolean bEnable) {
        if (bEnable) {
            // Any running timer is stopped first, so that two timers never send in parallel.
            if (audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                audioSWTimer = null;
            }

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    BroadcastMSG(5258035, new byte[]{0x01});
                }
            };
            audioSWTimer = new Timer();
            // This sends 0x01 at once and then every 4000 ms on the timer's own thread, not the UI
            // thread.
            audioSWTimer.scheduleAtFixedRate(task, 0L, 4000L);
        } else {
            // 0x00 is sent only when a timer was running. Disabling twice sends nothing the second
            // time.
            if (audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                BroadcastMSG(5258035, new byte[]{0x00});
                audioSWTimer = null;
            }
        }
    }

    private TextView marqueeltext1, marqueeltext2, marqueeltext3;
    private MarqueeTextView marqueeltext11, marqueeltext22, marqueeltext33, marqueeltextMood;

    /**
     * 初始化滚动
     */
    private void loadScrollingText(String Text1, String Text2, String Text3) {
        marqueeltext1.setText(Text1);
        marqueeltext2.setText(Text2);
        marqueeltext3.setText(Text3);
        // The marquee copies take the text back from the plain views, so both sets show the same
        // text. The mood marquee follows only the first line.
        loadScrollingText1(marqueeltext1.getText().toString(), marqueeltext2.getText().toString(), marqueeltext3.getText().toString());

        marqueeltextMood.setText(Text1);
    }

    private void loadScrollingText1(String _str1, String _str2, String _str3) {
        marqueeltext11.setText(_str1);
        marqueeltext22.setText(_str2);
        marqueeltext33.setText(_str3);
    }

    private void updateMusicMetaData() {
        boolean bt_enable = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true);
        // Metadata is only refreshed for Bluetooth sources, and only when the default-headset
        // preference is on. That preference counts as on when it is unset.
        if(((CurrentSource == Constants.SRC_TYPE.SRC_BT)
                || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP)
                || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP)
                || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP))&&bt_enable)
        {


            SharedPreferences settings = getSharedPreferences("LocalMusicPlayerActivity", Context.MODE_PRIVATE);
            String loop = settings.getString("key_repeat", Constants.Repeat.OFF.name());
            String shuff = settings.getString("key_shuffle", Constants.Shuffle.OFF.name());
            // Repeat is stored by enum name. An unknown name leaves CurrentRepeat and its icon
            // unchanged.
            if (loop.equals("OFF")) {
                CurrentRepeat = Constants.Repeat.OFF;
                iv_Repeat.setVisibility(View.GONE);
            } else if (loop.equals("ONE")) {
                CurrentRepeat = Constants.Repeat.ONE;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
            } else if (loop.equals("ALL")) {
                CurrentRepeat = Constants.Repeat.ALL;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
            }
            // Any stored value other than "OFF" counts as shuffle on.
            if (shuff.equals("OFF")) {
                CurrentShuffle = Constants.Shuffle.OFF;
                iv_Shuffle.setVisibility(View.GONE);
            } else {
                CurrentShuffle = Constants.Shuffle.ON;
                iv_Shuffle.setVisibility(View.VISIBLE);
                iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
            }
            if (mMusicService != null) {
                try {
                    if (mMusicService.isInitial())
                        update_MediaInfos(mMusicService.getMusicPath());
                    // A playing service shows the st_play icon, and a paused one shows st_pause.
                    if (mMusicService.isMusicPlaying()) {
                        iv_PlayPause.setImageResource(R.drawable.st_play);
                        playing_status = Constants.Playing.PLAY;
                    } else {
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                        playing_status = Constants.Playing.PAUSE;
                    }
                } catch (RemoteException e) {// the playing service is not good for now.
                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                    playing_status = Constants.Playing.PAUSE;
                }
            }
        }
    }

    /**
     * 初始化音频中的可视化
     */
    public boolean initVisualizer() {
        // This returns true only when the service is bound and playing. A RemoteException counts
        // as not playing.
        if (mMusicService == null) {
            return false;
        }
        try {
            if (mMusicService.isMusicPlaying()) {
                VisualizerInit(true);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean startVisualizer() {
        // This has the same conditions as initVisualizer, but advances the visualizer instead of
        // creating it.
        if (mMusicService == null) {
            return false;
        }
        try {
            if (mMusicService.isMusicPlaying()) {
                VisualizerUpdate(true);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startVolControl() {
        /**
         * Start Volume Control Activity
         */
        Intent volintent = new Intent(RemoteMusicPlayerActivity.this, VolumeControlActivity.class);
        // The current volume level is passed to the volume screen, and its result comes back under
        // request code 500.
        volintent.putExtra("com.renvetro.jkts.kwdremoteapp.openlink.VolumeControlActivity.UPDATE_VOL_FIELD",
                _i_volume_level);
        volintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivityForResult(volintent,
                500);
    }

    private int _i_volume_level;
    private Timer touchTimer;

    public void DisableEQControl() {

    }

    public void DisableUPDNControl() {

    }

    public void onNewIntent() {

    }


    /**
     * CountdownTask
     */
    private Timer sendTimer;
    boolean AckSend;

    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // This runs on the timer thread. It cancels its own Timer from inside run, so this is
            // the last run. A cancelled Timer cannot be scheduled again, so the next use must
            // create a new one.
            AckSend = true;
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer = null;

        }

    }

    private boolean isCursorTouch;


    static class IncomingHandler extends Handler {

        /**
         * A weak reference lets queued messages go without keeping the activity alive. Messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference<RemoteMusicPlayerActivity> activityRef;

        IncomingHandler(RemoteMusicPlayerActivity mainActivity) {
            activityRef = new WeakReference<RemoteMusicPlayerActivity>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemoteMusicPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {


        // Codes 2 to 4 set repeat off, once or all, and codes 5 and 6 set shuffle off or on. Each
        // one passes the change on through sendBC2MPSERV. Codes not listed are ignored.
        switch (msg.what) {
            case 0:
                nextAudio();

                break;
            case 1:
                previousAudio();


                break;
            case 2:
                iv_Repeat.setVisibility(View.GONE);
                sendBC2MPSERV();
                break;
            case 3:
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
                sendBC2MPSERV();
                break;
            case 4:
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
                sendBC2MPSERV();
                break;
            case 5:
                iv_Shuffle.setVisibility(View.GONE);
                sendBC2MPSERV();
                break;
            case 6:
                iv_Shuffle.setVisibility(View.VISIBLE);
                iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
                sendBC2MPSERV();
                break;
            case 7:
                playMood();
                break;
            case 9:
                // The visualizer only advances while playing, but the mood is reset and the bitmap
                // redrawn either way.
                if (playing_status == Constants.Playing.PLAY) {
                    VisualizerUpdate(true);
                }
                _ml_mood.setMoodValid(false);
                update_MediaBitmap(false);
                break;
            case 11:
                // The bitmap refresh is skipped while the cursor is being touched.
                if (!isCursorTouch)
                    update_MediaBitmap(false);
                break;

        }
    }


    private void onFBIFServiceConnected() {

    }

    private void onFBIFServiceDisconnected() {

    }

    private static class MyPhoneStateListener extends PhoneStateListener {


        private static final int SIGNAL_STRENGTH_NONE = 0;
        private static final int SIGNAL_STRENGTH_POOR = 1;
        private static final int SIGNAL_STRENGTH_MODERATE = 2;
        private static final int SIGNAL_STRENGTH_GOOD = 3;
        private static final int SIGNAL_STRENGTH_GREAT = 4;
        private static final int INVALID_SNR = 0x7fffffff;

        private static final int SIGNAL_STRENGTH_UNKNOWN = 99;

        private final WeakReference<RemoteMusicPlayerActivity> activity;

        public MyPhoneStateListener(RemoteMusicPlayerActivity act) {
            activity = new WeakReference<RemoteMusicPlayerActivity>(act);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            RemoteMusicPlayerActivity act = activity.get();
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            int level_gsmdbm = 0, level_lteSnr = 0, signalValue = -1;
            if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                signalStrength.toString().split(" ");
                int asu, dbm;
                try {
                    if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        dbm = INVALID_SNR;
                        asu = INVALID_SNR;
                    } else {
                        dbm = 0;
                        asu = 0;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    e.getCause();
                    e.getMessage();
                    dbm = 0;
                    asu = 0;
                }

                if (dbm == INVALID_SNR) {
                    level_gsmdbm = SIGNAL_STRENGTH_UNKNOWN;
                } else if (dbm >= -95) {
                    level_gsmdbm = SIGNAL_STRENGTH_GREAT;
                } else if (dbm >= -105 && dbm < -95) {
                    level_gsmdbm = SIGNAL_STRENGTH_GOOD;
                } else if (dbm >= -115 && dbm < -105) {
                    level_gsmdbm = SIGNAL_STRENGTH_MODERATE;
                } else if (dbm >= -125 && dbm < -115) {
                    level_gsmdbm = SIGNAL_STRENGTH_POOR;
                } else {
                    //dbm < -125
                    level_gsmdbm = SIGNAL_STRENGTH_NONE;
                }

                if (asu == INVALID_SNR) {
                    level_lteSnr = SIGNAL_STRENGTH_UNKNOWN;
                } else if (asu >= 45) {
                    level_lteSnr = SIGNAL_STRENGTH_GREAT;
                } else if (asu >= 10 && asu < 45) {
                    level_lteSnr = SIGNAL_STRENGTH_GOOD;
                } else if (asu >= -25 && asu < 10) {
                    level_lteSnr = SIGNAL_STRENGTH_MODERATE;
                } else if (asu >= -60 && asu < -25) {
                    level_lteSnr = SIGNAL_STRENGTH_POOR;
                } else {
                    //asu < -60
                    level_lteSnr = SIGNAL_STRENGTH_NONE;
                }

                // Each level is 0 to 4, and 99 means unknown. Taking the lower of the two levels
                // therefore always prefers a known level over an unknown one. When dbm is unknown,
                // the SNR level is used as it stands.
                if (dbm != INVALID_SNR) {
                    if (asu == INVALID_SNR) {
                        signalValue = level_gsmdbm;
                    } else {
                        signalValue = level_gsmdbm < level_lteSnr ? level_gsmdbm : level_lteSnr;
                    }
                } else {
                    signalValue = level_lteSnr;
                }

            } else if (signalStrength.isGsm()) {

                int dbm = signalStrength.getGsmSignalStrength();
                // The GSM reading is in ASU, 0 to 31, and 99 marks it as not known.
                if (dbm != 99) {
                        if (dbm >= 23) {
                            signalValue = SIGNAL_STRENGTH_GREAT;
                        } else if (dbm >= 15 && dbm < 23) {
                            signalValue = SIGNAL_STRENGTH_GOOD;
                        } else if (dbm >= 7 && dbm < 15) {
                            signalValue = SIGNAL_STRENGTH_MODERATE;
                        } else if (dbm >= 1 && dbm < 7) {
                            signalValue = SIGNAL_STRENGTH_POOR;
                        } else if (dbm == 0) {
                            signalValue = SIGNAL_STRENGTH_NONE;
                        } else {
                            signalValue = SIGNAL_STRENGTH_UNKNOWN;
                        }
                } else {
                    signalValue = SIGNAL_STRENGTH_UNKNOWN;
                }

            } else {
                //CDMA
                int evdoSnr = signalStrength.getEvdoSnr();
                int level_cdma = 0, level_evdo = -1, cdmaDbm = signalStrength.getCdmaDbm(), cdmaEcio = signalStrength.getCdmaEcio();
                // An EVDO SNR of -1 means no EVDO reading, so the level comes from the CDMA dBm
                // and Ec/Io instead.
                if (evdoSnr == -1) {
                    if (cdmaDbm >= -75) {
                        level_cdma = SIGNAL_STRENGTH_GREAT;
                    } else if (cdmaDbm >= -82 && cdmaDbm < -75) {
                        level_cdma = SIGNAL_STRENGTH_GOOD;
                    } else if (cdmaDbm >= -90 && cdmaDbm < -82) {
                        level_cdma = SIGNAL_STRENGTH_MODERATE;
                    } else if (cdmaDbm >= -95 && cdmaDbm < -90) {
                        level_cdma = SIGNAL_STRENGTH_POOR;
                    } else if (cdmaDbm >= -100 && cdmaDbm < -95) {
                        level_cdma = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_cdma = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    if (cdmaEcio >= -90) {
                        level_evdo = SIGNAL_STRENGTH_GREAT;
                    } else if (cdmaEcio >= -100 && cdmaEcio < -90) {
                        level_evdo = SIGNAL_STRENGTH_GOOD;
                    } else if (cdmaEcio >= -115 && cdmaEcio < -100) {
                        level_evdo = SIGNAL_STRENGTH_MODERATE;
                    } else if (cdmaEcio >= -130 && cdmaEcio < -115) {
                        level_evdo = SIGNAL_STRENGTH_POOR;
                    } else if (cdmaEcio >= -150 && cdmaEcio < -130) {
                        level_evdo = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_evdo = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    // Because UNKNOWN is 99, the minimum falls back to whichever of the two
                    // readings is known. It is 99 only when both are out of range.
                    signalValue = level_cdma < level_evdo ? level_cdma : level_evdo;
                } else {
                    int dbm = signalStrength.getEvdoDbm(), snr = signalStrength.getEvdoSnr();
                    if (dbm >= -65) {
                        level_cdma = SIGNAL_STRENGTH_GREAT;
                    } else if (dbm >= -75 && dbm < -65) {
                        level_cdma = SIGNAL_STRENGTH_GOOD;
                    } else if (dbm >= -85 && dbm < -75) {
                        level_cdma = SIGNAL_STRENGTH_MODERATE;
                    } else if (dbm >= -95 && dbm < -85) {
                        level_cdma = SIGNAL_STRENGTH_POOR;
                    } else if (dbm >= -105 && dbm < -95) {
                        level_cdma = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_cdma = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    if (snr >= 7) {
                        level_evdo = SIGNAL_STRENGTH_GREAT;
                    } else if (snr >= 6 && snr < 7) {
                        level_evdo = SIGNAL_STRENGTH_GOOD;
                    } else if (snr >= 5 && snr < 6) {
                        level_evdo = SIGNAL_STRENGTH_MODERATE;
                    } else if (snr >= 3 && snr < 5) {
                        level_evdo = SIGNAL_STRENGTH_POOR;
                    } else if (snr >= 1 && snr < 3) {
                        level_evdo = SIGNAL_STRENGTH_NONE;
                    } else {
                        level_evdo = SIGNAL_STRENGTH_UNKNOWN;
                    }

                    signalValue = level_cdma < level_evdo ? level_cdma : level_evdo;
                }
            }
            // Level 99 shows the "none" antenna. Level 0 and the initial -1 both fall to the
            // default icon.
            switch (signalValue) {
                case 1:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_1);
                    break;
                case 2:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_2);
                    break;
                case 3:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_3);
                    break;
                case 4:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_full);
                    break;
                case 99:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_none);
                    break;
                default:
                    act._iv_mp_signal.setImageResource(R.drawable.st_ant_0);
                    break;
            }
        }
    }

    class MoodSelected extends TimerTask {

        @Override
        public void run() {
            moodSNSTimer.cancel();
            moodSNSTimer.purge();
            moodSNSTimer = null;

        }

    }

    private Timer moodSNSTimer;

    private boolean sendCR_Mood(boolean bSent, boolean isRetry) {
        return false;
    }

    private class MoodPlay extends TimerTask {

        @Override
        public void run() {
            // This runs on the timer thread, and moodTimer fires only once before clearing itself.
            playAudio(0, -1, -1, -1, 14, true, true);
            moodTimer.cancel();
            moodTimer.purge();
            moodTimer = null;
        }

    }

    private Timer moodTimer;

    class TouchDown extends TimerTask {

        @Override
        public void run() {
            // touchTimer is cancelled but not cleared. A cancelled Timer cannot take new tasks, so
            // it must be replaced before it is scheduled again.
            TouchEnable = true;
            touchTimer.cancel();
            touchTimer.purge();

        }

    }

    private class TouchVibrate extends TimerTask {

        @Override
        public void run() {
            cancelVibrateTimer();
        }
    }


}
