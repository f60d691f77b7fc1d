package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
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
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.MarqueeTextView;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import jvcremoteapp.musicplayer.IMusicService;

public class JK_RemoteControl extends Activity implements View.OnClickListener {
    Context _context = this;

    private ImageView _iv_mp_signal;

    public enum PlayStatus{
        OFF,ON,ONE,REPEATFOLDER,ALL;
    }
    public enum PlayResources{
        A2DP,
        REPEAT;
    }
    public  IMusicService mMusicService = null;

    private boolean isAudioSWSupported;
    private Timer audioSWTimer;
    private Timer sendTimer;
    private Timer moodSNSTimer;
    private Timer touchTimer;
    private Timer moodTimer;
    private ImageView iv_PlayPause ;
    private ImageView iv_Shuffle ;
    private ImageView iv_Repeat ;
    private int _i_volume_level;

    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    private Constants.Playing playing_status;

    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;

    boolean AckSend = true;
    private boolean isCursorTouch;
    private boolean TouchEnable;

    private TextView marqueeltext1;
    private TextView marqueeltext2;
    private TextView marqueeltext3;
    private MarqueeTextView marqueeltext11;
    private MarqueeTextView marqueeltext22;
    private MarqueeTextView marqueeltext33;
    private MarqueeTextView marqueeltextMood;

    private MoodLayout _ml_mood = null;

    /**
     * Turns a packed preset table into display lines "Preset NN - value". It reads count 16-bit
     * big-endian values, two bytes each, so data must hold at least 2 * count bytes. Mode 1, 2 or
     * 3 adds "kHz". Mode 0 or 4 puts a point before the last two digits and adds "MHz". Any other
     * mode gets no unit.
     */
    private String[] convertFreqToString(byte[] data, int count, int mode) {

        int fdata;
        String[] freqstring;

        freqstring = new String[count];
        int i = 0;
        int j = 0;
        while (i <count){
            // The high byte is sign-extended by the shift, and the low byte is masked to 0..255.
            // For example, bytes 0x22 and 0x2E give 0x222E = 8750, which shows as "Preset 01 -
            // 87.50MHz" in mode 0.
            fdata = (data[j] << 8) + (data[j+1] & 0xFF);
            // Keeps only 16 bits, so a high byte of 0x80 or more still gives 0..65535 and never a
            // negative number.
            fdata &= 0xFFFF;
            freqstring[i] = "Preset " + String.format("%02d",i+1) + " - " + fdata;
            if(mode == 1 || mode == 2 || mode == 3) {
                freqstring[i] += "kHz";
            }
            else if(mode == 0 || mode == 4) {
                // the last two digits are the fractional part
                freqstring[i] = (new StringBuilder(freqstring[i])).insert(freqstring[i].length() - 2, ".").toString();
                freqstring[i] += "MHz";
            }
            i++;
            j+=2;
        }
        return freqstring;
    }

    /**
     * The flag stays false when the preference has never been written.
     */
    private void initCR_AudioSW(){
		SharedPreferences prefs;
		prefs = getSharedPreferences("Preference",MODE_PRIVATE);
		isAudioSWSupported = prefs.getBoolean("BT Audio Switch", false);
    }
    /**
     * With true, it replaces any running timer so only one keeps repeating. It sends value 1 right
     * away and then every 4000 ms from the timer thread. With false, value 0 is sent only if a
     * timer was running, so calling it twice sends 0 once.
     */
    private void setCR_AudioSW(boolean status) {
        if(status) {
            if(audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                audioSWTimer = null;
            }
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                	byte[] _data = new byte[1];
                    _data[0] = 0x1;
                    BroadcastMSG(5258035, _data);
                }

            };
            audioSWTimer = new Timer();
            audioSWTimer.scheduleAtFixedRate(task, 0L, 4000L);
        }
        else {
            if(audioSWTimer != null) {
                audioSWTimer.cancel();
                audioSWTimer.purge();
                byte[] _data = new byte[1];
                _data[0] = 0;
                BroadcastMSG(5258035, _data);
                audioSWTimer = null;
            }
        }
    }

    /**
     * The second row of marquees is filled from the text the first row now holds, so both rows
     * show the same strings. The mood marquee gets only the first line.
     */
    private void loadScrollingText(String text1, String text2, String text3) {
        marqueeltext1.setText(text1);
        marqueeltext2.setText(text2);
        marqueeltext3.setText(text3);
        loadScrollingText1(marqueeltext1.getText().toString(), marqueeltext2.getText().toString(),
                marqueeltext3.getText().toString());
        marqueeltextMood.setText(text1);
    }

    private void loadScrollingText1(String text1, String text2, String text3) {
        marqueeltext11.setText(text1);
        marqueeltext22.setText(text2);
        marqueeltext33.setText(text3);
    }

    /**
     * This only runs for a Bluetooth audio source while the default-headset preference is on; that
     * preference counts as on when it was never set. Repeat and shuffle are restored from the
     * music player's saved preferences.
     */
    private void updateMusicMetaData() {
        boolean defaultHeadset = PreferenceManager.getDefaultSharedPreferences(_context)
                .getBoolean("Preference_DefaultHeadset", true);
        if ((CurrentSource == Constants.SRC_TYPE.SRC_BT
                || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) && defaultHeadset) {
            SharedPreferences sp = getSharedPreferences("JK_Music_Player", MODE_PRIVATE);
            String repeat = sp.getString("key_repeat", Constants.Repeat.OFF.name());
            String shuffle = sp.getString("key_shuffle", Constants.Shuffle.OFF.name());
            if (repeat.equals("OFF")) {
                CurrentRepeat = Constants.Repeat.OFF;
                iv_Repeat.setVisibility(View.GONE);
            } else if (repeat.equals("ONE")) {
                CurrentRepeat = Constants.Repeat.ONE;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
            } else if (repeat.equals("ALL")) {
                CurrentRepeat = Constants.Repeat.ALL;
                iv_Repeat.setVisibility(View.VISIBLE);
                iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
            }
            if (shuffle.equals("OFF")) {
                CurrentShuffle = Constants.Shuffle.OFF;
                iv_Shuffle.setVisibility(View.GONE);
            } else {
                CurrentShuffle = Constants.Shuffle.ON;
                iv_Shuffle.setVisibility(View.VISIBLE);
                iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
            }
            if (mMusicService != null) {
                try {
                    if (mMusicService.isInitial()) {
                        update_MediaInfos(mMusicService.getMusicPath());
                    }
                    if (mMusicService.isMusicPlaying()) {
                        iv_PlayPause.setImageResource(R.drawable.st_play);
                        playing_status = Constants.Playing.PLAY;
                    } else {
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                        playing_status = Constants.Playing.PAUSE;
                    }
                } catch (RemoteException e) {
                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                    playing_status = Constants.Playing.PAUSE;
                }
            }
        }
    }

    /**
     * Returns true only when the service is bound and reports music playing. It returns false when
     * the service is null, when nothing is playing, or when the call throws.
     */
    public boolean initVisualizer() {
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
        Intent intent = new Intent(this, JK_VolControlPopupActivity.class);
        intent.putExtra("com.renvetro.jkts.kwdremoteapp.openlink.JK_VolControlPopupActivity.UPDATE_VOL_FIELD",
                _i_volume_level);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The popup's result comes back with request code 500.
        startActivityForResult(intent, 500);
    }

    private void onFBIFServiceConnected() {
	}
    private void onFBIFServiceDisconnected() {
    }
    public void DisableEQControl() {

     }
    public void DisableUPDNControl() {

     }

    private boolean sendCR_Mood(boolean type,boolean isReSend){
        return false;
    }

    public void onNewIntent() {
    }
    /**
     * Runs on the timer thread. It lets the next command go out and disposes of sendTimer, so a
     * new Timer must be made before the next countdown.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run(){
            AckSend = true;
            // Cancelling from inside its own task is allowed; the run in progress is the last one.
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer = null;
        }
     };
     class MoodSelected extends TimerTask {
        @Override
        public void run(){
            moodSNSTimer.cancel();
            moodSNSTimer.purge();
            moodSNSTimer = null;
        }
     };

    /**
     * Holds the activity only weakly, so a queued message does not keep it alive. Messages that
     * arrive after the activity is collected are dropped.
     */
    static class IncomingHandler extends Handler {

		private final WeakReference<JK_RemoteControl> mJK_DriverMode;

		IncomingHandler(JK_RemoteControl JK_DriverMode) {

			mJK_DriverMode = new WeakReference<>(JK_DriverMode);
		}
		@Override
        public void handleMessage(Message msg) {
			JK_RemoteControl driver = mJK_DriverMode.get();
            if (driver != null) {
                driver.handleMessage(msg);
            }
        }

	}
	private void handleMessage(Message msg) {

		// Codes 2 to 4 set the repeat icon (off, once, all) and codes 5 to 6 set the shuffle icon,
		// and then the player service is notified. They do not change CurrentRepeat or
		// CurrentShuffle. Codes 8, 10 and anything above 11 are ignored.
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
            // The visualizer restarts only while playing, but the mood view is marked invalid in
            // every case.
            case 9:
                if(playing_status == Constants.Playing.PLAY) {
                    /* Restart Visualizer */
                    VisualizerUpdate(true);
                }
                _ml_mood.setMoodValid(false);
                update_MediaBitmap(false);
                break;
			case 11:
					// The bitmap is not redrawn while the cursor is being touched.
					if(isCursorTouch == false)
					{
						update_MediaBitmap(false);
					}
                break;
            default:
                break;
		}

	}


    /**
     * touchTimer is cancelled but not set to null. A cancelled Timer throws IllegalStateException
     * if asked to schedule again, so a new Timer is needed.
     */
    class TouchDown extends TimerTask {
        @Override
        public void run(){
            TouchEnable = true;
            touchTimer.cancel();
            touchTimer.purge();
        }
    };

    private class MoodPlay extends TimerTask {
        @Override
        public void run(){
                playAudio(0,-1,-1,-1,14,true, true);
                moodTimer.cancel();
                moodTimer.purge();
                moodTimer = null;

        }
    };

    private class TouchVibrate extends TimerTask {
        @Override
        public void run(){
            cancelVibrateTimer();
        }
    };

    /**
     * Maps the radio reading to 0 (none) through 4 (great), or to 99 when unknown, and shows the
     * matching antenna icon. It is static and holds the activity weakly so it does not keep the
     * activity alive.
     */
    private static class MyPhoneStateListener extends PhoneStateListener {
        private static final int INVALID_SNR = Integer.MAX_VALUE;
        private static final int SIGNAL_STRENGTH_NONE = 0;
        private static final int SIGNAL_STRENGTH_POOR = 1;
        private static final int SIGNAL_STRENGTH_MODERATE = 2;
        private static final int SIGNAL_STRENGTH_GOOD = 3;
        private static final int SIGNAL_STRENGTH_GREAT = 4;
        private static final int SIGNAL_STRENGTH_UNKNOWN = 99;
        private final WeakReference<JK_RemoteControl> activity;

        public MyPhoneStateListener (JK_RemoteControl act) {
            activity = new WeakReference<>(act);
        }
        @Override
        public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            JK_RemoteControl JK_RemoteControl = activity.get();
            TelephonyManager tm = (TelephonyManager) JK_RemoteControl.getSystemService(Context.TELEPHONY_SERVICE);

            int level = SIGNAL_STRENGTH_NONE;
            if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                String ssignal = signalStrength.toString();
                String[] parts = ssignal.split(" ");
                int lteSignalStrength = 0;
                int lteRssnr = 0;

                try {
                    // When the SIM is ready, both LTE values are marked invalid, which makes the
                    // level unknown below.
                    if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        lteSignalStrength = INVALID_SNR;
                        lteRssnr = INVALID_SNR;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Throwable rootCause = ex.getCause();
                    String errMsg = ex.getMessage();
                }

                if (lteSignalStrength == INVALID_SNR) {
                    level = SIGNAL_STRENGTH_UNKNOWN;
                } else {
                    if (lteSignalStrength >= -95) {
                        level = SIGNAL_STRENGTH_GREAT;
                    } else if (lteSignalStrength >= -105) {
                        level = SIGNAL_STRENGTH_GOOD;
                    } else if (lteSignalStrength >= -115) {
                        level = SIGNAL_STRENGTH_MODERATE;
                    } else if (lteSignalStrength >= -125) {
                        level = SIGNAL_STRENGTH_POOR;
                    } else {
                        level = SIGNAL_STRENGTH_NONE;
                    }
                }
                int level2 = SIGNAL_STRENGTH_NONE;
                if (lteRssnr == INVALID_SNR) {
                    level2 = SIGNAL_STRENGTH_UNKNOWN;
                } else {
                    if (lteRssnr >= 45) {
                        level2 = SIGNAL_STRENGTH_GREAT;
                    } else if (lteRssnr >= 10) {
                        level2 = SIGNAL_STRENGTH_GOOD;
                    } else if (lteRssnr >= -25) {
                        level2 = SIGNAL_STRENGTH_MODERATE;
                    } else if (lteRssnr >= -60) {
                        level2 = SIGNAL_STRENGTH_POOR;
                    } else {
                        level2 = SIGNAL_STRENGTH_NONE;
                    }
                }
                // The RSSNR level is used when the strength is invalid. Otherwise the lower of the
                // two levels is used, but only if RSSNR is valid.
                if ((lteSignalStrength == INVALID_SNR) || ((lteRssnr != INVALID_SNR) && (level2 < level))) {
                    level = level2;
                }
            } else if (signalStrength.isGsm() == true) {
                // ASU runs from 0 to 31, and 99 means unknown. Values 23 and up map to 4, 15 to 22
                // map to 3, 7 to 14 map to 2, 1 to 6 map to 1, and 0 maps to 0.
                int asu = signalStrength.getGsmSignalStrength();
                int signalLevel = 99;

                if (asu != 99) {
                    if (asu >= 23) {
                        signalLevel = 4;
                    } else if (asu >= 15) {
                        signalLevel = 3;
                    } else if (asu >= 7) {
                        signalLevel = 2;
                    } else if (asu >= 1) {
                        signalLevel = 1;
                    } else if (asu == 0) {
                        signalLevel = 0;
                    } else {
                        signalLevel = 99;
                    }
                } else {
                    signalLevel = 99;
                }
                level = signalLevel;

            }
            else {
                int cdmaLevel = 0;
                int evdoLevel = 0;
                int evdoDbm ;
                int evdoSNR ;
                int cdmaDbm;
                int cdmaEcio;
                int levelDbm;
                int levelEcio;

                evdoSNR = signalStrength.getEvdoSnr();
                cdmaDbm = signalStrength.getCdmaDbm();
                cdmaEcio = signalStrength.getCdmaEcio();

                // An EVDO SNR of -1 means there is no EVDO reading, so the CDMA dBm and Ec/Io are
                // used instead.
                if (evdoSNR == -1) {
                    if (cdmaDbm >= -75) {
                        levelDbm = 4;
                    } else if (cdmaDbm >= -82) {
                        levelDbm = 3;
                    } else if (cdmaDbm >= -90) {
                        levelDbm = 2;
                    } else if (cdmaDbm >= -95) {
                        levelDbm = 1;
                    } else if (cdmaDbm >= -100) {
                        levelDbm = 0;
                    } else {
                        levelDbm = 99;
                    }
                    if (cdmaEcio >= -90) {
                        levelEcio = 4;
                    } else if (cdmaEcio >= -100) {
                        levelEcio = 3;
                    } else if (cdmaEcio >= -115) {
                        levelEcio = 2;
                    } else if (cdmaEcio >= -130) {
                        levelEcio = 1;
                    } else if (cdmaEcio >= -150) {
                        levelEcio = 0;
                    } else {
                        levelEcio = 99;
                    }

                    // Because unknown is 99, taking the smaller level prefers a real level
                    // whenever only one is known. For example, -85 dBm gives 2 and Ec/Io -95 gives
                    // 3, so the level is 2.
                    cdmaLevel = (levelDbm < levelEcio) ? levelDbm : levelEcio;
                    level = cdmaLevel;
                } else {
                    evdoDbm = signalStrength.getEvdoDbm();
                    evdoSNR = signalStrength.getEvdoSnr();
                    if (evdoDbm >= -65) {
                        levelDbm = 4;
                    } else if (evdoDbm >= -75) {
                        levelDbm = 3;
                    } else if (evdoDbm >= -85) {
                        levelDbm = 2;
                    } else if (evdoDbm >= -95) {
                        levelDbm = 1;
                    } else if (evdoDbm >= -105) {
                        levelDbm = 0;
                    } else {
                        levelDbm = 99;
                    }
                    if (evdoSNR >= 7) {
                        levelEcio = 4;
                    } else if (evdoSNR >= 6) {
                        levelEcio = 3;
                    } else if (evdoSNR >= 5) {
                        levelEcio = 2;
                    } else if (evdoSNR >= 3) {
                        levelEcio = 1;
                    } else if (evdoSNR >= 1) {
                        levelEcio = 0;
                    } else {
                        levelEcio = 99;
                    }
                    // Same lower-of-two rule as the CDMA branch, this time using EVDO dBm and SNR.
                    evdoLevel = (levelDbm < levelEcio) ? levelDbm : levelEcio;
                    level = evdoLevel;
                }

            }
            switch (level)
            {
                case SIGNAL_STRENGTH_NONE:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_0);
                    break;
                case SIGNAL_STRENGTH_POOR:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_1);
                    break;
                case SIGNAL_STRENGTH_MODERATE:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_2);
                    break;
                case SIGNAL_STRENGTH_GOOD:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_3);
                    break;
                case SIGNAL_STRENGTH_GREAT:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_full);
                    break;
                case SIGNAL_STRENGTH_UNKNOWN:
                    JK_RemoteControl._iv_mp_signal.setImageResource(R.drawable.st_ant_none);
                    break;
            }
        }
    };
}
