/*
 * Mirrors the connected receiver's source, track, tuner, volume and play state onto a passenger
 * screen, and sends source and preset choices back to it. onCreate binds FBIFBoundService, whose
 * connection callback then starts the music-service binding. It also registers three broadcast
 * receivers, inflates the views through DisplayUIContent and FindView, and restores the texts with
 * SetsavedValues; onDestroy undoes the registrations and the bindings. Incoming notifications
 * rewrite the static fields and Status, and call FBIFBoundService to resolve source types.
 * Outgoing commands all reuse srv_intent and go out through the BroadcastMSG overloads, gated by
 * enableButton and AckSend. The source strip is rebuilt from Status.sourceList_passenger on every
 * adapter callback, and a tapped tile is resolved by position through a parallel SimpleAdapter.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import com.renvetro.jkts.jvcremoteapp.homeLauncher.JK_HomeLauncher;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicPlayQueue;
import android.content.IntentFilter;
import android.view.WindowManager.LayoutParams;
import android.view.Gravity;
import android.view.WindowManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.PassengerModeNumericFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.PassengerModePassControlFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import java.util.TimerTask;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Vibrator;

/**
 * The activity itself implements the click listener, so it can be passed directly to each view's
 * setOnClickListener.
 * <p>
 * Passenger-mode remote screen. mReceiver decodes head-unit notifications by sender (SNDID),
 * category (CATID) and command (CMDID), then mirrors them into the views and the static state
 * below. The handlers assume the views are inflated and the FBIF service is bound.
 * <p>
 * Passenger-mode screen. Its state comes either from a saved instance bundle or from the launching
 * intent's extras, never both.
 * <p>
 * Passenger-mode screen that mirrors the current source and its track texts. Most of the work is
 * in SetsavedValues(), which picks the label, the layout and the fallbacks for each source.
 * <p>
 * Activity that turns a source display name into a two-byte code in msg_ar_byte and broadcasts it.
 * <p>
 * Activity for passenger mode. order() turns the reported sources into a fixed display order and
 * fills the static idList alongside, so each position in the result has a matching source id.
 * <p>
 * Passenger-mode screen that shows track or tuner details for the current source. It reads the
 * shared state in Status and the static fields below.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "PassengerModeActivity";

    /**
     * Set only in FBIFConnection.onServiceConnected. mReceiver calls ChangeCurrentSource and
     * UpdateSourceListArray on it, so those source notifications need the binding to have
     * completed before they arrive. onServiceDisconnected lowers isFBIFBound but leaves this
     * reference in place.
     */
    FBIFBoundService FBIFboundservice;
    /**
     * True from onServiceConnected until onServiceDisconnected or onDestroy sets it back to false.
     */
    boolean isFBIFBound;
    /**
     * Holds bindService's return value, so onDestroy calls unbindService only when the bind
     * request was accepted, and only once, because onDestroy resets it there.
     */
    private boolean fbifBindRequested;
    /**
     * Written from the "Status A2DP" broadcast in mRecvMP: ON when the Status_A2DP extra is true,
     * OFF otherwise.
     */
    Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;
    public static final String PREFERENCE = "Preference";
    /**
     * Gate for the four-argument BroadcastMSG. A send with Need false sets it to false, and
     * CountdownTask sets it back to true 500 ms later. While it is false, every gated command is
     * dropped, not queued.
     */
    boolean AckSend = true;
    /**
     * 0x7B equals 123, the request code the preference screen is started with as a literal in
     * onOptionsItemSelected and onClick.
     */
    public static final int REQ_SYSTEM_SETTINGS = 0x7B;

    /**
     * Same text as the action mBroadcastRcv is registered for in onCreate, where the literal is
     * written out instead of this constant.
     */
    public static final String OPENLIKDISCONNECTED = "OpenLink Disconnected";

    /**
     * The ordinals of this enum are what onSaveInstanceState and the "Playing Song" launch extra
     * carry, and onCreate turns them back with values()[ordinal]. Reordering or inserting
     * constants would change which state a stored number restores, and a stored value of 4 or more
     * would throw.
     */
    private enum Playing {
        PLAY,
        PAUSE,
        STOP,
        UNKNOWN
    }

    /**
     * Static, so the play state outlives an activity instance within the process. Receiver
     * branches write it; UpdateLaunchUI and ChangeCurrentSourceUI turn it into icons;
     * SetsavedValues and ChangeCurrentSourceUI turn it into a play/pause broadcast.
     */
    public static Playing playing_status = Playing.PAUSE;
    private ImageView IV_CarMode;

    private ProgressDialog progressDlg;
    /**
     * onResume reads it from "Preference_Vibration", but sendOpenLinkDisconnectMSG overwrites it
     * from "Preference_VibrationCarRecv" just before deciding whether to vibrate.
     */
    private boolean bVibrationOn;
    private static final int REQ_CONTENTLIST_CURRENT = 225;

    LinearLayout layoutContainerConnect, layoutContainerConnecting,
            change_mode_lyt, ll_rec_settings;

    private HashMap<String, Object> savedValues;
    private RelativeLayout _rl_main, rl_media_buttons;

    /**
     * Static current source. Most receiver branches both read and rewrite it. CheckSourceSelection
     * also persists its id under "CurrentSource" in the "Preference" file, and mAdapter compares
     * its getSrcId() against idList to highlight a tile. onCreate sets it from the "Current
     * Source" extra only on a fresh launch.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;

    /**
     * Created by onCreateDialog for id 100. Later showDialog calls reuse the same instance, and
     * _r_volume_dlg_dismiss closes it.
     */
    private AlertDialog _dlg_volume;
    private final int _scrolling = 2;
    /**
     * Last volume level reported by the receiver. It comes from the sender-80 volume report or
     * from element 10 of the source-info track array.
     */
    private int _i_volume_level;

    /**
     * Local-player seek bar, driven only by mRecvMP: Update_CR_SeekBar sets its range and
     * position, and a STOP status resets it to 0.
     */
    private SeekBar _sb_cm_bt;

    /**
     * Timer behind the 500 ms send lock of the four-argument BroadcastMSG. It is replaced on each
     * locking send, and CountdownTask cancels and drops it when it fires.
     */
    private Timer sendTimer;
    private final boolean bSeekBarTouched = false;
    /**
     * Receiver progress bar counted in seconds. The time reports set its max to the total length
     * and its progress to the elapsed time; clearSeekbar zeroes max, progress and secondary
     * progress.
     */
    private SeekBar seekbar;
    private final boolean UILoading_status = true;
    /**
     * Created while the activity is constructed on the main thread, so its delayed posts run on
     * the main thread, where the volume dialog lives.
     */
    private final Handler _handler = new Handler();

    /**
     * Posted with a one-second delay after each volume dialog show. Several reports within a
     * second queue several dismisses, and the first one to run closes the dialog. The null check
     * covers a post that runs before onCreateDialog has built the dialog.
     */
    private final Runnable _r_volume_dlg_dismiss = new Runnable() {

        @Override
        public void run() {
            if (_dlg_volume != null) {
                _dlg_volume.dismiss();
            }
        }
    };
    private Runnable _r;

    // Handles the notifications forwarded from the head unit
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            Log.d("PassengerModeActivity", "TAGG mReceiver " + i.getAction());
            // Fresh, empty payload objects, replaced only when OBJTYPE is 6 or 7. Branches that
            // read music.play_mode, music.char_begin_pos or toc.track see real data only when the
            // notification carried that type; otherwise they see whatever the empty object holds.
            UIControlParameter.MusicTypeFile music = new UIControlParameter.MusicTypeFile();
            UIControlParameter.TOCInfo toc = new UIControlParameter.TOCInfo();
            Bundle bundle = i.getExtras();
            // Bundle.getByte yields 0 for a missing key. A broadcast without SNDID therefore
            // matches none of the sender branches below and only passes through the finishing
            // steps.
            byte addr = bundle.getByte("SNDID");
            byte cat = bundle.getByte("CATID");
            byte cmd = bundle.getByte("CMDID");
            byte objtype = bundle.getByte("OBJTYPE");
            Object obj = bundle.get("OBJCONTENT");
            // Read on every broadcast, but used only in the general-status mode 208 and 209
            // branches. There, 0 selects the Y2015 Android source types and any other value
            // selects the plain ones; 0 is also the value when the preference was never stored.
            int aoaSupportVersion = getSharedPreferences("Preference", Context.MODE_PRIVATE)
                    .getInt("AOA Support Version", 0);
            String objcontent;
            // objcontent is the text form that the later text branches read: a String payload as
            // it is, a MusicTypeFile's MusicS, a TOCInfo's time, and a fixed marker for int
            // arrays. Any other OBJTYPE leaves it null, and the title, artist and album branches
            // turn null into "No Name".
            if (objtype == 2) {
                try {
                    // The cast result is discarded and a failure only prints; branches that need
                    // the array cast obj again themselves.
                    int[] int_array = (int[]) obj;
                } catch (Exception e) {
                    System.out.println("Class Cast Exception Error: " + "BroadcastReceiver {int_array = (int[]) obj;}" + e);
                }
                objcontent = "ara";
            } else if (objtype == 5) {
                objcontent = (String) obj;
            } else if (objtype == 6) {
                music = (UIControlParameter.MusicTypeFile) obj;
                objcontent = music.MusicS;
            } else if (objtype == 7) {
                toc = (UIControlParameter.TOCInfo) obj;
                objcontent = toc.time;
            } else {
                objcontent = null;
            }

            Log.d("PassengerModeActivity", "TAGG addr " + addr);
            String text = "";

            // Sender 22 carries tuner notifications. Header bytes are signed, so byte values from
            // 0x80 upward appear below as negatives, such as -116.
            if (addr == 22) {
                if (cat == -116) {
                    getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();
                    // Frequency report, read as band, a number shown after "HD", integer part and
                    // fractional part. Bands 2, 4 and 9 join the parts with a dot and pad the
                    // fraction to two digits, so 98 and 5 give "98.05". Bands 1, 3, 7 and 8 join
                    // them with no dot, so 5 and 30 give "530" and 10 and 5 give "1005". Any band
                    // not listed keeps the previous text.
                    if (cmd == 1) {
                        int[] freq = (int[]) obj;
                        int band = freq[0];
                        if (band == 2 || band == 4) {
                            if (freq[3] >= 10) {
                                str_FrequencyNum = freq[2] + "." + freq[3];
                            } else {
                                str_FrequencyNum = freq[2] + ".0" + freq[3];
                            }
                        } else if (band == 1 || band == 3) {
                            if (freq[3] >= 10) {
                                str_FrequencyNum = Integer.toString(freq[2]) + freq[3];
                            } else {
                                str_FrequencyNum = freq[2] + "0" + freq[3];
                            }
                        } else if (band == 5) {
                            // frequency left unchanged
                        } else if (band == 7 || band == 8) {
                            if (freq[3] >= 10) {
                                str_FrequencyNum = Integer.toString(freq[2]) + freq[3];
                            } else {
                                str_FrequencyNum = freq[2] + "0" + freq[3];
                            }
                        } else if (band == 9) {
                            if (freq[3] >= 10) {
                                str_FrequencyNum = freq[2] + "." + freq[3];
                            } else {
                                str_FrequencyNum = freq[2] + ".0" + freq[3];
                            }
                        }
                        // For the HD sources, element 1 becomes a prefix such as "HD2 ", which
                        // later station-name reports put in front of the name. The old station
                        // name survives only while the new text equals _strFreqNum, the value the
                        // sender-80 frequency report last stored. While that field is still null,
                        // any frequency clears the name.
                        if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM
                                || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM) {
                            if (freq[1] > 0) {
                                str_Station_sub = "HD" + freq[1] + " ";
                            } else {
                                str_Station_sub = "";
                            }
                            if (!str_FrequencyNum.equals(_strFreqNum)) {
                                str_Station = "";
                            }
                        }
                        // A nonzero Status.pass_src_info_hide keeps this screen from showing track
                        // or tuner details, so every layout switch and detail text below is
                        // guarded by it.
                        if (Status.pass_src_info_hide == 0) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.VISIBLE);
                            // The unit follows the current source, not the band in the report. FM
                            // types get " MHz"; AM, HD AM and short-wave get " kHz"; any other
                            // source only has txt_station_info updated below.
                            if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_TunerFM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_TunerFMLO) {
                                txt_frequency_info1.setText(str_FrequencyNum + " MHz");
                                txt_station_info1.setText(str_Station);
                            } else if (CurrentSource == Constants.SRC_TYPE.SRC_TunerAM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1
                                    || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2) {
                                txt_frequency_info1.setText(str_FrequencyNum + " kHz");
                                txt_station_info1.setText(str_Station);
                            }
                        }
                        txt_station_info.setText(str_Station);
                    } else if (cmd == 3) {
                        // Scan report. A first element of 1 shows "Scan" in both frequency views
                        // and 2 empties them; in every case the stored station name ends up empty.
                        int[] scan = (int[]) obj;
                        if (scan[0] == 1) {
                            str_FrequencyNum = "Scan";
                            str_Station = "";
                            txt_frequency_info.setText(str_FrequencyNum);
                            txt_frequency_info1.setText(str_FrequencyNum);
                            txt_station_info1.setText(str_Station);
                        }
                        if (scan[0] == 2) {
                            str_FrequencyNum = "";
                            str_Station = "";
                            txt_frequency_info.setText(str_FrequencyNum);
                            txt_frequency_info1.setText(str_FrequencyNum);
                            txt_station_info1.setText(str_Station);
                        } else if (scan[1] != 1 && scan[2] != 0) {
                            int scanValue = scan[3];
                        }
                        str_Station = "";
                    } else if (cmd == 4) {
                        int tunerValue = ((int[]) obj)[0];
                    } else if (cmd == 5) {
                        // Program type (PTY) names
                        byte ptyCode = ((byte[]) obj)[0];
                        // The code is a signed byte, so only 0 to 127 can reach the table. Codes
                        // not in the table, including any negative one, leave text empty, and the
                        // toast then shows an empty string. Codes 32 to 47 and 80 to 95 have no
                        // entry.
                        switch (ptyCode) {
                            case 0: text = "NO PTY"; break;
                            case 1: text = "NEWS"; break;
                            case 2: text = "AFFAIRS"; break;
                            case 3: text = "INFO"; break;
                            case 4: text = "SPORT"; break;
                            case 5: text = "EDUCATE"; break;
                            case 6: text = "DRAMA"; break;
                            case 7: text = "CULTURE"; break;
                            case 8: text = "SCIENCE"; break;
                            case 9: text = "VARIED"; break;
                            case 10: text = "POP M"; break;
                            case 11: text = "ROCK M"; break;
                            case 12: text = "EASY M"; break;
                            case 13: text = "LIGHT M"; break;
                            case 14: text = "CLASSICS"; break;
                            case 15: text = "OTHER M"; break;
                            case 16: text = "WEATHER"; break;
                            case 17: text = "FINANCE"; break;
                            case 18: text = "CHILDREN"; break;
                            case 19: text = "SOCIAL"; break;
                            case 20: text = "RELIGION"; break;
                            case 21: text = "PHONE IN"; break;
                            case 22: text = "TRAVEL"; break;
                            case 23: text = "LEISURE"; break;
                            case 24: text = "JAZZ"; break;
                            case 25: text = "COUNTRY"; break;
                            case 26: text = "NATION M"; break;
                            case 27: text = "OLDIES"; break;
                            case 28: text = "FOLK M"; break;
                            case 29: text = "DOCUMENT"; break;
                            case 30: text = "TEST"; break;
                            case 31: text = "ALARM"; break;
                            case 48: text = "ANALOG"; break;
                            case 49: text = "HD RADIO"; break;
                            case 50: text = "NEWS"; break;
                            case 51: text = "INFORM"; break;
                            case 52: text = "SPORTS"; break;
                            case 53: text = "TALK"; break;
                            case 54: text = "ROCK"; break;
                            case 55: text = "CLS ROCK"; break;
                            case 56: text = "ADLT HIT"; break;
                            case 57: text = "SOFT RCK"; break;
                            case 58: text = "TOP 40"; break;
                            case 59: text = "COUNTRY"; break;
                            case 60: text = "OLDIES"; break;
                            case 61: text = "EASY LIS"; break;
                            case 62: text = "NOSTALGA"; break;
                            case 63: text = "JAZZ"; break;
                            case 64: text = "CLASSICL"; break;
                            case 65: text = "R&B"; break;
                            case 66: text = "SOFT R&B"; break;
                            case 67: text = "LANGUAGE"; break;
                            case 68: text = "REL MUSIC"; break;
                            case 69: text = "REL TALK"; break;
                            case 70: text = "PERSNLTY"; break;
                            case 71: text = "PUBLIC"; break;
                            case 72: text = "COLLEGE"; break;
                            case 73: text = "WEATHER"; break;
                            case 74: text = "TEST"; break;
                            case 75: text = "ALERT"; break;
                            case 76: text = "TRAFFIC"; break;
                            case 77: text = "READING"; break;
                            case 78: text = "CLASSICAL"; break;
                            case 79: text = "CLASSICAL"; break;
                            case 96: text = "NO PTY"; break;
                            case 97: text = "NEWS"; break;
                            case 98: text = "INFOM"; break;
                            case 99: text = "SPORTS"; break;
                            case 100: text = "TALK"; break;
                            case 101: text = "ROCK"; break;
                            case 102: text = "CLS ROCK "; break;
                            case 103: text = "ADLT HIT"; break;
                            case 104: text = "SOFT RCK"; break;
                            case 105: text = "TOP 40"; break;
                            case 106: text = "COUNTRY"; break;
                            case 107: text = "OLDIES"; break;
                            case 108: text = "SOFT"; break;
                            case 109: text = "NOSTALGA"; break;
                            case 110: text = "JAZZ"; break;
                            case 111: text = "CLASSICL"; break;
                            case 112: text = "R&B"; break;
                            case 113: text = "SOFT R&B"; break;
                            case 114: text = "LANGUAGE"; break;
                            case 115: text = "REL MUSIC"; break;
                            case 116: text = "REL TALK "; break;
                            case 117: text = "PERSONLTY"; break;
                            case 118: text = "PUBLIC"; break;
                            case 119: text = "COLLEGE"; break;
                            case 120: text = "HABL ESP"; break;
                            case 121: text = "MUSC ESP"; break;
                            case 122: text = "HIP HOP"; break;
                            case 123: text = "NO PTY"; break;
                            case 124: text = "NO PTY"; break;
                            case 125: text = "WEATHER"; break;
                            case 126: text = "NO PTY"; break;
                            case 127: text = "ALERT!"; break;
                            default: break;
                        }
                        // Each program-type report only pops a short toast; the text is not stored
                        // or shown anywhere else on this screen.
                        Toast.makeText(_context, text, Toast.LENGTH_SHORT).show();
                    }
                } else if (cat == 92) {
                    if (cmd == 48) {
                        String stationText = (String) obj;
                    } else if (cmd == 64) {
                        // Preset list received from the head unit
                        byte[] data = (byte[]) obj;
                        // Preset payload. Byte 0 is the band and byte 1 the count, read as
                        // unsigned so that 0xC8 gives 200 rather than -56; then come two bytes per
                        // preset. For 3 presets, bytes 2 to 7 are copied. A payload shorter than 2
                        // + 2 × count makes arraycopy throw.
                        byte band = data[0];
                        int presetCount = 0xff & data[1];
                        String[] presetNames = new String[presetCount];
                        int byteCount = presetCount * 2;
                        byte[] freqBytes = new byte[byteCount];
                        System.arraycopy(data, 2, freqBytes, 0, byteCount);
                        // Turns each two-byte frequency into a row of the form "Preset NN - value
                        // unit"; convertFreqToString holds the decoding and the band rules.
                        String[] presets = convertFreqToString(freqBytes, presetCount, band);
                        ArrayAdapter<String> presetAdapter = new ArrayAdapter<>(_context,
                                R.layout.jk_bassboost_adapter, presets);
                        AlertDialog.Builder builder = new AlertDialog.Builder(_context,
                                android.R.style.ThemeOverlay_Material_Dialog_Alert);
                        // Only bands 0 to 4 get a title; any other band shows the list without
                        // one.
                        if (band == 0) {
                            builder.setTitle("FM Preset List");
                        } else if (band == 1) {
                            builder.setTitle("AM Preset List");
                        } else if (band == 2) {
                            builder.setTitle("SW1 Preset List");
                        } else if (band == 3) {
                            builder.setTitle("SW2 Preset List");
                        } else if (band == 4) {
                            builder.setTitle("FML Preset List");
                        }
                        // A tap sends the one-based preset number, so the first row sends 1. It
                        // uses the gated form with Need true, so it is dropped while enableButton
                        // or AckSend is false, but it does not start the 500 ms lock. Only element
                        // 0 of the shared msg_ar_int is written, and the other elements keep their
                        // earlier values.
                        builder.setAdapter(presetAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                msg_ar_int[0] = which + 1;
                                BroadcastMSG(1446432, msg_ar_int, true);
                            }
                        });
                        builder.create().show();
                    } else {
                        switch (cmd) {
                            case 32: {
                                // The raw name is logged before the prefix is added. The stored
                                // str_Station then holds the HD prefix followed by the name, for
                                // example "HD2 " plus the name.
                                str_Station = (String) obj;
                                JK_Log.e(str_Station + " ->" + str_Station_sub);
                                str_Station = str_Station_sub + str_Station;
                                if (Status.pass_src_info_hide == 0) {
                                    // A blank name becomes "No Name". For SiriusXM the station
                                    // goes on the album line; for other sources it goes in the
                                    // tuner's station view.
                                    if (str_Station.trim().equals("")) {
                                        str_Station = "No Name";
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_SXM) {
                                            tv_albumname.setText(str_Station);
                                            if (str_Station.trim().equals("")) {
                                                tv_albumname.setText("No Name");
                                            } else {
                                                tv_albumname.setText(str_Station.trim());
                                            }
                                        } else {
                                            txt_station_info1.setText(str_Station);
                                        }
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_SXM) {
                                        tv_albumname.setText(str_Station);
                                    } else {
                                        txt_station_info1.setText(str_Station);
                                    }
                                }
                                break;
                            }
                            case 33: {
                                // Title, artist and album always update the stored strings. Title
                                // and artist reach the screen here only for SiriusXM, and album
                                // only when a display method next runs.
                                String title = (String) obj;
                                if (title == null) {
                                    str_SongTitle = "No Name";
                                } else {
                                    str_SongTitle = title;
                                }
                                JK_Log.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                if (CurrentSource == Constants.SRC_TYPE.SRC_SXM && Status.pass_src_info_hide == 0) {
                                    JK_Log.e("ntfy_man_rad_title_info() Current Song: " + str_SongTitle);
                                    if (str_SongTitle.trim().equals("")) {
                                        tv_songname.setText("No Name");
                                    } else {
                                        tv_songname.setText(str_SongTitle.trim());
                                    }
                                }
                                break;
                            }
                            case 34: {
                                String artist = (String) obj;
                                if (artist == null) {
                                    str_Artist = "No Name";
                                } else {
                                    str_Artist = artist;
                                }
                                JK_Log.e("ControlParameter.req_title_name() Current Artist: " + str_Artist);
                                if (CurrentSource == Constants.SRC_TYPE.SRC_SXM && Status.pass_src_info_hide == 0) {
                                    if (str_Artist.trim().equals("")) {
                                        tv_artistname.setText("No Name");
                                    } else {
                                        tv_artistname.setText(str_Artist.trim());
                                    }
                                }
                                break;
                            }
                            case 35: {
                                String album = (String) obj;
                                if (album == null) {
                                    str_Albumn = "No Name";
                                } else {
                                    str_Albumn = album;
                                }
                                JK_Log.e("ControlParameter.req_title_name() Current Albumn: " + str_Albumn);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            } else if (addr == 76) {
                // Sender 76 is handled only while the current source is one of the four Bluetooth
                // audio types; for any other source the whole notification is ignored.
                Log.d("PassengerModeActivity", "TAGG CurrentSource " + CurrentSource);
                if (CurrentSource == Constants.SRC_TYPE.SRC_BT
                        || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                        || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                        || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                    if (cat == 74) {
                        Log.d("PassengerModeActivity", "TAGG if cat " + cat);
                        if (cmd == 56) {
                            if (objtype == 2) {
                                int[] playInfo = (int[]) obj;
                                // When elements 1 and 2 are 0 and 2, the repeat and shuffle icons
                                // are removed. If the state was not already PLAY, both play views
                                // switch to the combined play/pause image and the state becomes
                                // UNKNOWN.
                                if (playInfo[1] == 0 && playInfo[2] == 2) {
                                    iv_Repeat.setImageDrawable(null);
                                    iv_Shuffle.setImageDrawable(null);
                                    if (playing_status != Playing.PLAY) {
                                        iv_PlayPause.setImageResource(R.drawable.st_playpause);
                                        iv_PlayBtn.setImageResource(R.drawable.st_playpause);
                                        playing_status = Playing.UNKNOWN;
                                    }
                                }
                            }
                        } else if (cmd == 85) {
                            // Time report. Elements 0 to 2 are elapsed hours, minutes and seconds,
                            // and 3 to 5 the total. An elapsed-hours value of 255 skips the whole
                            // update. Minutes and seconds are zero-padded, so 0 h 4 min 7 s shows
                            // "04:07". A 0:04:10 total gives a bar max of 250 and that elapsed
                            // time a progress of 247.
                            if (objtype == 2) {
                                int[] time = (int[]) obj;
                                int elapsedHours = time[0];
                                if (elapsedHours != 255) {
                                    if (elapsedHours > 0) {
                                        text = Integer.toString(elapsedHours);
                                    }
                                    String minutesPart;
                                    if (time[1] < 10) {
                                        minutesPart = text + "0" + time[1] + ":";
                                    } else {
                                        minutesPart = text + time[1] + ":";
                                    }
                                    String playTime = time[2] < 10 ? minutesPart + "0" + time[2]
                                            : minutesPart + Integer.toString(time[2]);
                                    // Total length in seconds: 1 h 2 min 3 s gives 3723. The bar's
                                    // max is rewritten only when this differs from it.
                                    int total = time[3] * 3600 + time[4] * 60 + time[5];
                                    if (seekbar.getMax() != total) {
                                        int totalHours = time[3];
                                        if (totalHours > 0) {
                                            Integer.toString(totalHours);
                                        }
                                        int totalMinutes = time[4];
                                        if (time[5] < 10) {
                                            int totalSeconds = time[5];
                                        } else {
                                            Integer.toString(time[5]);
                                        }
                                        seekbar.setMax(total);
                                    }
                                    int progress = time[0] * 3600 + time[1] * 60 + time[2];
                                    seekbar.setSecondaryProgress(progress);
                                    seekbar.setProgress(progress);
                                    tv_playtime_others.setText(playTime);
                                }
                            }
                        } else if (cmd == 89) {
                            Log.d("PassengerModeActivity", "TAGG ControlParameter.BTC_AU_sta_ntfy ");
                            // Applied only when the local player is not in charge, that is, when
                            // the default-headset preference is off or Status.ext_bt_chg is
                            // nonzero; otherwise mRecvMP's local status stays on screen. In this
                            // report 0 means playing and 1 or 2 paused, whereas the sender-80
                            // source-info report uses 1 for playing.
                            if (!activatedLocalPlayer()) {
                                Log.d("PassengerModeActivity", "TAGG ControlParameter.BTC_AU_sta_ntfy after if");
                                if (objtype == 2) {
                                    int playState = ((int[]) obj)[0];
                                    if (playState == 0) {
                                        iv_PlayPause.setImageResource(R.drawable.st_play);
                                        iv_PlayBtn.setImageResource(R.drawable.st_play);
                                        playing_status = Playing.PLAY;
                                    } else if (playState == 1 || playState == 2) {
                                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                                        iv_PlayBtn.setImageResource(R.drawable.st_pause);
                                        playing_status = Playing.PAUSE;
                                    } else if (playState == 255) {
                                        iv_PlayPause.setImageResource(R.drawable.st_playpause);
                                        iv_PlayBtn.setImageResource(R.drawable.st_playpause);
                                        playing_status = Playing.UNKNOWN;
                                    }
                                }
                            }
                        } else if (cmd == 91) {
                            // dir_no picks the field: 1 title, 2 artist, 3 album. Only the stored
                            // strings change, and the views pick them up when a display method
                            // next runs. A null title becomes "No Title Name " and a null artist
                            // or album "No Name".
                            music = (UIControlParameter.MusicTypeFile) obj;
                            String name = music.MusicS;
                            int dir_no = music.dir_no;
                            if (dir_no == 1) {
                                if (name == null) {
                                    str_SongTitle = "No Title Name ";
                                } else {
                                    str_SongTitle = name;
                                }
                            } else if (dir_no == 2) {
                                if (name == null) {
                                    str_Artist = "No Name";
                                } else {
                                    str_Artist = name;
                                }
                            } else if (dir_no == 3) {
                                if (name == null) {
                                    str_Albumn = "No Name";
                                } else {
                                    str_Albumn = name;
                                }
                            }
                        } else if (cmd == 93 && objtype == 2) {
                            // Random comes from element 2 and repeat from element 1. Skipped while
                            // the local player is in charge, so that the player's own settings
                            // stay on screen.
                            int[] repeatRandom = (int[]) obj;
                            if (!activatedLocalPlayer()) {
                                changeRepeatRandom(repeatRandom[2], repeatRandom[1]);
                            }
                        }
                    } else if (cat == 91) {
                        Log.d("PassengerModeActivity", "TAGG else cat " + cat);
                        Log.d("PassengerModeActivity", "TAGG else cmd " + cmd);
                        // Title, artist and album texts arrive under -128, -127 and -111. Each
                        // forces the track layout over the tuner layout, stores the text and shows
                        // it trimmed; null or blank becomes "No Name". The start-position log
                        // fires only when the payload was a MusicTypeFile, because music is
                        // otherwise the empty object.
                        if (cmd == -128) {
                            if (music.char_begin_pos > 1) {
                                JK_Log.e("ControlParameter.req_title_name() Current Song: request pos"
                                        + music.char_begin_pos);
                            }
                            if (Status.pass_src_info_hide == 0) {
                                if (objcontent == null) {
                                    str_SongTitle = "No Name";
                                } else {
                                    str_SongTitle = objcontent;
                                }
                                JK_Log.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                if (str_SongTitle.trim().equals("")) {
                                    ll_media_track_others.setVisibility(View.VISIBLE);
                                    ll_media_track_tuner.setVisibility(View.GONE);
                                    str_SongTitle = "No Name";
                                    tv_songname.setText("No Name");
                                } else {
                                    ll_media_track_others.setVisibility(View.VISIBLE);
                                    ll_media_track_tuner.setVisibility(View.GONE);
                                    tv_songname.setText(str_SongTitle.trim());
                                }
                            }
                        } else if (cmd == -127) {
                            if (Status.pass_src_info_hide == 0) {
                                if (objcontent == null) {
                                    str_Artist = "No Name";
                                } else {
                                    str_Artist = objcontent;
                                }
                                if (str_Artist.trim().equals("")) {
                                    ll_media_track_others.setVisibility(View.VISIBLE);
                                    ll_media_track_tuner.setVisibility(View.GONE);
                                    str_Artist = "No Name";
                                    tv_artistname.setText("No Name");
                                } else {
                                    ll_media_track_others.setVisibility(View.VISIBLE);
                                    ll_media_track_tuner.setVisibility(View.GONE);
                                    if (str_Artist.trim().equals("")) {
                                        str_Artist = "No Name";
                                        tv_artistname.setText("No Name");
                                    } else {
                                        tv_artistname.setText(str_Artist.trim());
                                    }
                                }
                            }
                        } else if (cmd == -111) {
                            if (Status.pass_src_info_hide == 0) {
                                if (objcontent == null) {
                                    str_Albumn = "No Name";
                                } else {
                                    str_Albumn = objcontent;
                                }
                                if (str_Albumn.trim().equals("")) {
                                    ll_media_track_others.setVisibility(View.VISIBLE);
                                    ll_media_track_tuner.setVisibility(View.GONE);
                                    str_Albumn = "No Name";
                                    tv_albumname.setText("No Name");
                                } else {
                                    ll_media_track_others.setVisibility(View.VISIBLE);
                                    ll_media_track_tuner.setVisibility(View.GONE);
                                    tv_albumname.setText(str_Albumn.trim());
                                }
                            }
                        } else if (cmd == 2) {
                            Log.d("PassengerModeActivity", "TAGG else objtype " + objtype);
                            if (objtype == 2) {
                                int[] time = (int[]) obj;
                                int elapsedHours = time[0];
                                if (elapsedHours > 0) {
                                    text = Integer.toString(elapsedHours);
                                }
                                String minutesPart;
                                if (time[1] < 10) {
                                    minutesPart = text + "0" + time[1] + ":";
                                } else {
                                    minutesPart = text + time[1] + ":";
                                }
                                String playTime = time[2] < 10 ? minutesPart + "0" + time[2]
                                        : minutesPart + Integer.toString(time[2]);
                                // Total and progress are both in seconds; for 0 h 3 min 25 s both
                                // come to 205. A total of 0 hides the thumb and leaves max as it
                                // was. The thumb is only touched when max changes.
                                int total = time[3] * 3600 + time[4] * 60 + time[5];
                                if (seekbar.getMax() != total) {
                                    if (total == 0) {
                                        seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_transparent));
                                    } else {
                                        int totalHours = time[3];
                                        if (totalHours > 0) {
                                            Integer.toString(totalHours);
                                        }
                                        int totalMinutes = time[4];
                                        if (time[5] < 10) {
                                            int totalSeconds = time[5];
                                        } else {
                                            Integer.toString(time[5]);
                                        }
                                        seekbar.setMax(total);
                                        seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb));
                                    }
                                }
                                int progress = time[0] * 3600 + time[1] * 60 + time[2];
                                seekbar.setSecondaryProgress(progress);
                                seekbar.setProgress(progress);
                                tv_playtime_others.setText(playTime);
                            }
                        } else if (cmd == 4) {
                            // Random comes from element 0 and repeat from element 1.
                            if (objtype == 2) {
                                int[] repeatRandom = (int[]) obj;
                                changeRepeatRandom(repeatRandom[0], repeatRandom[1]);
                            }
                        } else if (cmd == 7
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                            // Play-mode report for sources that are not audio-only. Codes 5 and 21
                            // mean playing: play icons, a play broadcast, the general-status popup
                            // closed and buttons enabled. 37 pauses. -123 pauses and also clears
                            // the bar and all texts. -91 closes the popup, flags media reading
                            // unless there is no disc, and disables buttons. -59 only records the
                            // pause. play_mode holds real data only when OBJTYPE was 6.
                            if (music.play_mode == 5 || music.play_mode == 21) {
                                iv_PlayPause.setVisibility(View.VISIBLE);
                                iv_PlayPause.setImageResource(R.drawable.st_play);
                                iv_PlayBtn.setImageResource(R.drawable.st_play);
                                BroadcastPlayPause(1);
                                str_GeneralStatus = "";
                                stopGeneralStatusIntent();
                                playing_status = Playing.PLAY;
                                enableButton = true;
                                bMediaReading = false;
                                if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                                        || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
                                    tv_soucename.setText(CurrentSource.getSourceName());
                                } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                                        || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015) {
                                    tv_soucename.setText("" + CurrentSource.getSourceName());
                                }
                            } else if (music.play_mode == 37) {
                                iv_PlayPause.setVisibility(View.VISIBLE);
                                iv_PlayPause.setImageResource(R.drawable.st_pause);
                                iv_PlayBtn.setImageResource(R.drawable.st_pause);
                                BroadcastPlayPause(0);
                                playing_status = Playing.PAUSE;
                                enableButton = true;
                            } else if (music.play_mode == -123) {
                                iv_PlayPause.setVisibility(View.VISIBLE);
                                iv_PlayPause.setImageResource(R.drawable.st_pause);
                                iv_PlayBtn.setImageResource(R.drawable.st_pause);
                                BroadcastPlayPause(0);
                                playing_status = Playing.PAUSE;
                                clearSeekbar();
                                clearText();
                                playing_status = Playing.PAUSE;
                            } else if (music.play_mode == -91) {
                                // Both arms reset the label to the source name and close the
                                // popup. Media reading is flagged only when the last source-change
                                // report did not mark the source as having no disc.
                                if (_b_nodisk) {
                                    tv_soucename.setText(CurrentSource.getSourceName());
                                    stopGeneralStatusIntent();
                                } else {
                                    tv_soucename.setText(CurrentSource.getSourceName());
                                    stopGeneralStatusIntent();
                                    bMediaReading = true;
                                }
                                playing_status = Playing.PAUSE;
                                BroadcastPlayPause(0);
                                enableButton = false;
                            } else if (music.play_mode == -59) {
                                playing_status = Playing.PAUSE;
                                BroadcastPlayPause(0);
                            }
                        }
                    }
                }
            } else if (addr == 80) {
                if (cat == 18) {
                    // Source-change report, and the order of steps matters. Local Bluetooth
                    // playback is paused and its state saved while CurrentSource still names the
                    // old source. Then texts and icons are reset, the new source is resolved
                    // through FBIFBoundService and compared with the previous one. Last, the
                    // Bluetooth case may resume playback from the saved flag.
                    if (cmd == 1) {
                        mAdapter.notifyDataSetChanged();
                        ll_media_track_others.setVisibility(View.GONE);
                        ll_media_track_tuner.setVisibility(View.GONE);
                        if (CurrentSource == Constants.SRC_TYPE.SRC_BT
                                || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                            // A2DP_PLAYING remembers whether the local player was running when the
                            // screen left a Bluetooth source; the Bluetooth branch further down
                            // reads it to decide whether to call playAudio. An UNKNOWN or STOP
                            // state commits the editor without changing the stored flag.
                            SharedPreferences.Editor editor = getSharedPreferences("LocalMusicPlayerActivity",
                                    Context.MODE_PRIVATE).edit();
                            if (playing_status == Playing.PLAY) {
                                pauseAudio();
                                editor.putBoolean("A2DP_PLAYING", true);
                            } else if (playing_status == Playing.PAUSE) {
                                editor.putBoolean("A2DP_PLAYING", false);
                            }
                            editor.commit();
                        }
                        // obj must be a TOCInfo here. track[1] is the category passed to IntToEnum
                        // and track[2] the sub-type; _b_nodisk is set when track[2] and track[3]
                        // are both 0.
                        UIControlParameter.TOCInfo tocInfo = (UIControlParameter.TOCInfo) obj;
                        int[] track = tocInfo.track;
                        bNoMedia = false;
                        if (progressDlg != null) {
                            progressDlg.dismiss();
                        }
                        enableButton = true;
                        ImgArtwork.setClickable(true);
                        mute_status = Mute.MUTEOFF;
                        clearText();
                        resetPlayPause();
                        _b_nodisk = track[2] == 0 && track[3] == 0;
                        Constants.SRC_TYPE pre_srctype = CurrentSource;
                        // FBIFboundservice must already be bound. The previous source is kept in
                        // pre_srctype so that CheckSourceSelection can switch between the tuner
                        // and media layouts, and do nothing when the source did not change.
                        CurrentSource = FBIFboundservice.ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(track[1]), track[2]);
                        tv_soucename.setText(CurrentSource.getSourceName());
                        CheckSourceSelection(0, CurrentSource, pre_srctype);
                        // For a source named "AUX IN", the track, tuner and media-control areas
                        // are all hidden.
                        if (CurrentSource.getSourceName().equals("AUX IN")) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.GONE);
                            rl_media_control.setVisibility(View.GONE);
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // Sources that are not Bluetooth reset shuffle and repeat to code 0 for
                        // their group. A Bluetooth source with the local player in charge seeds
                        // the icons once from the music service's saved settings: OFF/OFF sends
                        // (1,1), shuffle ON sends (3,1), repeat ONE sends (1,2), repeat ALL sends
                        // (1,3). For the A2DP ordinals 22, 24 and 26 these mean off, all-shuffle,
                        // repeat one and repeat all. Other combinations leave the icons unchanged.
                        // Bluetooth without the local player gets (1,1).
                        if (CurrentSource != Constants.SRC_TYPE.SRC_BT
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                            changeRepeatRandom(0, 0);
                        } else if (PreferenceManager.getDefaultSharedPreferences(_context)
                                .getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg == 0) {
                            if (!_b) {
                                SharedPreferences prefSave = getSharedPreferences(
                                        "com.renvetro.jkts.jvcremoteapp.MusicService.PrefSave", Context.MODE_PRIVATE);
                                String repeat = prefSave.getString("com.renvetro.jkts.jvcremoteapp.MusicService.PrefRepeat",
                                        MusicPlayQueue.LoopFlag.OFF.name());
                                String shuffle = prefSave.getString("com.renvetro.jkts.jvcremoteapp.MusicService.PrefShuffle",
                                        MusicPlayQueue.ShuffleFlag.OFF.name());
                                if (repeat.equals(MusicPlayQueue.LoopFlag.OFF.name())
                                        && shuffle.equals(MusicPlayQueue.ShuffleFlag.OFF.name())) {
                                    changeRepeatRandom(1, 1);
                                } else if (repeat.equals(MusicPlayQueue.LoopFlag.OFF.name())
                                        && shuffle.equals(MusicPlayQueue.ShuffleFlag.ON.name())) {
                                    changeRepeatRandom(3, 1);
                                } else if (repeat.equals(MusicPlayQueue.LoopFlag.ONE.name())
                                        && shuffle.equals(MusicPlayQueue.ShuffleFlag.OFF.name())) {
                                    changeRepeatRandom(1, 2);
                                } else if (repeat.equals(MusicPlayQueue.LoopFlag.ALL.name())
                                        && shuffle.equals(MusicPlayQueue.ShuffleFlag.OFF.name())) {
                                    changeRepeatRandom(1, 3);
                                }
                                // _b makes the seeding above happen once per activity instance;
                                // later switches back to Bluetooth keep whatever the icons show.
                                _b = true;
                            }
                            SharedPreferences localPrefs = getSharedPreferences("LocalMusicPlayerActivity",
                                    Context.MODE_PRIVATE);
                            _b_a2dp_playing = localPrefs.getBoolean("A2DP_PLAYING", false);
                            if (_b_a2dp_playing) {
                                playAudio();
                            }
                        } else {
                            changeRepeatRandom(1, 1);
                        }
                        ChangeCurrentSourceUI();
                        String time = tocInfo.time;
                        clearSeekbar();
                        // A phone source blocks the screen with a non-cancellable progress dialog
                        // and makes the artwork unclickable; the next source-change report
                        // dismisses the dialog. onSearchRequested returning false keeps the search
                        // key from starting a search behind the dialog.
                        if (CurrentSource == Constants.SRC_TYPE.SRC_BT_Phone) {
                            progressDlg = new ProgressDialog(_context) {
                                @Override
                                public boolean onSearchRequested() {
                                    return false;
                                }
                            };
                            ImgArtwork.setClickable(false);
                            progressDlg.setMessage("CAR RECEIVER GOT PHONE CALL");
                            progressDlg.setCancelable(false);
                            progressDlg.show();
                        }
                        // Redraws the source strip so the highlight follows the new CurrentSource.
                        mAdapter.notifyDataSetChanged();
                    } else if (cmd == 2) {
                        // Forwards the equalizer name, trimmed, as a "ChangeProEQ" broadcast. It
                        // needs a non-null objcontent, which only payload types 2, 5, 6 and 7 can
                        // produce.
                        Intent intent = new Intent();
                        intent.setAction("ChangeProEQ");
                        intent.putExtra("NewProEQ", objcontent.trim());
                        _context.sendBroadcast(intent);
                    } else if (cmd == 4) {
                        int[] volume = (int[]) obj;
                        // volume[0] is the level, pushed to VolumeControlActivity without opening
                        // that screen. Only dialog 100 exists (onCreateDialog), so showDialog(4)
                        // shows nothing; dialog 100 is always shown. Each show posts a dismiss of
                        // _dlg_volume one second later.
                        _i_volume_level = volume[0];
                        VolumeControlActivity.volumeChange(_context, _i_volume_level, false);
                        if (!VolumeControlActivity.UIStarted) {
                            Bundle volumeBundle = new Bundle();
                            volumeBundle.putInt("volume", volume[0]);
                            showDialog(4, volumeBundle);
                            _handler.postDelayed(_r_volume_dlg_dismiss, 1000L);
                        }
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("volume", volume[0]);
                        showDialog(100, bundle1);
                        _handler.postDelayed(_r_volume_dlg_dismiss, 1000L);
                    } else if (cmd == 5) {
                        // Title, artist and album reports (cmd 5 to 7) carry a MusicTypeFile. A
                        // null text keeps the previous value, and falls back to "No Name" only
                        // when there was none; that happens when onCreate copied a missing extra.
                        music = (UIControlParameter.MusicTypeFile) obj;
                        String title = music.MusicS;
                        if (title == null) {
                            if (str_SongTitle == null) {
                                str_SongTitle = "No Name";
                            }
                        } else {
                            str_SongTitle = title;
                        }
                    } else if (cmd == 6) {
                        music = (UIControlParameter.MusicTypeFile) obj;
                        String artist = music.MusicS;
                        if (artist == null) {
                            if (str_Artist == null) {
                                str_Artist = "No Name";
                            }
                        } else {
                            str_Artist = artist;
                        }
                    } else if (cmd == 7) {
                        music = (UIControlParameter.MusicTypeFile) obj;
                        String album = music.MusicS;
                        if (album == null) {
                            if (str_Albumn == null) {
                                str_Albumn = "No Name";
                            }
                        } else {
                            str_Albumn = album;
                        }
                        // For a Bluetooth source with the default-headset preference on, the album
                        // report also resyncs repeat and shuffle from the local player's
                        // "key_repeat" and "key_shuffle" preferences, and the play icons from the
                        // music service. Any shuffle text other than "OFF" shows all-shuffle.
                        // Without a music-service connection the play icons stay as they are; a
                        // RemoteException shows pause.
                        boolean defaultHeadset = PreferenceManager.getDefaultSharedPreferences(_context)
                                .getBoolean("Preference_DefaultHeadset", true);
                        if ((CurrentSource == Constants.SRC_TYPE.SRC_BT
                                || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) && defaultHeadset) {
                            SharedPreferences localPrefs = getSharedPreferences("LocalMusicPlayerActivity",
                                    Context.MODE_PRIVATE);
                            String repeat = localPrefs.getString("key_repeat", Constants.Repeat.OFF.name());
                            String shuffle = localPrefs.getString("key_shuffle", Constants.Shuffle.OFF.name());
                            if (repeat.equals("OFF")) {
                                CurrentRepeat = Constants.Repeat.OFF;
                                iv_Repeat.setImageResource(R.drawable.st_repeat_off);
                            } else if (repeat.equals("ONE")) {
                                CurrentRepeat = Constants.Repeat.ONE;
                                iv_Repeat.setImageResource(R.drawable.st_repeat_one);
                            } else if (repeat.equals("ALL")) {
                                CurrentRepeat = Constants.Repeat.ALL;
                                iv_Repeat.setImageResource(R.drawable.st_repeat_all);
                            }
                            if (shuffle.equals("OFF")) {
                                CurrentShuffle = Constants.Shuffle.OFF;
                                iv_Shuffle.setImageResource(R.drawable.st_shuffle_off);
                            } else {
                                CurrentShuffle = Constants.Shuffle.ON;
                                iv_Shuffle.setImageResource(R.drawable.st_shuffle_all);
                            }
                            if (mMusicService != null) {
                                try {
                                    if (mMusicService.isMusicPlaying()) {
                                        iv_PlayPause.setImageResource(R.drawable.st_play);
                                        iv_PlayBtn.setImageResource(R.drawable.st_play);
                                        playing_status = Playing.PLAY;
                                    } else {
                                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                                        iv_PlayBtn.setImageResource(R.drawable.st_pause);
                                        playing_status = Playing.PAUSE;
                                    }
                                } catch (RemoteException e) {
                                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                                    iv_PlayBtn.setImageResource(R.drawable.st_pause);
                                    playing_status = Playing.PAUSE;
                                }
                            }
                        }
                    } else if (cmd == 18) {
                        // External Bluetooth flag: 0 records Status.ext_bt_chg as 0 and 1 records
                        // 1, and both show the track layout with blank values as "No Name". The
                        // first arm trims the texts, and its catch repeats the checks without
                        // trimming. Any other value, or hidden source info, changes nothing.
                        int[] extBt = (int[]) obj;
                        if (extBt[0] == 0 && Status.pass_src_info_hide == 0) {
                            Status.ext_bt_chg = 0;
                            ll_media_track_others.setVisibility(View.VISIBLE);
                            ll_media_track_tuner.setVisibility(View.GONE);
                            try {
                                if (str_SongTitle.trim().equals("")) {
                                    tv_songname.setText("No Name");
                                } else {
                                    tv_songname.setText(str_SongTitle);
                                }
                                if (str_Albumn.trim().equals("")) {
                                    tv_albumname.setText("No Name");
                                } else {
                                    tv_albumname.setText(str_Albumn);
                                }
                                if (str_Artist.trim().equals("")) {
                                    tv_artistname.setText("No Name");
                                } else {
                                    tv_artistname.setText(str_Artist);
                                }
                            } catch (Exception e) {
                                if (str_SongTitle.equals("")) {
                                    tv_songname.setText("No Name");
                                } else {
                                    tv_songname.setText(str_SongTitle);
                                }
                                if (str_Artist.equals("")) {
                                    tv_artistname.setText("No Name");
                                } else {
                                    tv_artistname.setText(str_Artist);
                                }
                                if (str_Albumn.equals("")) {
                                    tv_albumname.setText("No Name");
                                } else {
                                    tv_albumname.setText(str_Albumn);
                                }
                            }
                        } else if (extBt[0] == 1 && Status.pass_src_info_hide == 0) {
                            Status.ext_bt_chg = 1;
                            ll_media_track_tuner.setVisibility(View.GONE);
                            ll_media_track_others.setVisibility(View.VISIBLE);
                            if (str_SongTitle.equals("")) {
                                tv_songname.setText("No Name");
                            } else {
                                tv_songname.setText(str_SongTitle);
                            }
                            if (str_Artist.equals("")) {
                                tv_artistname.setText("No Name");
                            } else {
                                tv_artistname.setText(str_Artist);
                            }
                            if (str_Albumn.equals("")) {
                                tv_albumname.setText("No Name");
                            } else {
                                tv_albumname.setText(str_Albumn);
                            }
                        }
                    } else {
                        switch (cmd) {
                            case 10: {
                                // Frequency report from sender 80, decoded like the sender-22 one
                                // except that band 6 uses the dotted form and bands 5 and 9 are
                                // not listed. It always clears the station name and stores the
                                // text in _strFreqNum, which the sender-22 report compares against
                                // before keeping a station name.
                                int[] freq = (int[]) obj;
                                int band = freq[0];
                                if (band == 2 || band == 4) {
                                    if (freq[3] >= 10) {
                                        str_FrequencyNum = freq[2] + "." + freq[3];
                                    } else {
                                        str_FrequencyNum = freq[2] + ".0" + freq[3];
                                    }
                                } else if (band == 1 || band == 3) {
                                    if (freq[3] >= 10) {
                                        str_FrequencyNum = Integer.toString(freq[2]) + freq[3];
                                    } else {
                                        str_FrequencyNum = freq[2] + "0" + freq[3];
                                    }
                                } else if (band == 6) {
                                    if (freq[3] >= 10) {
                                        str_FrequencyNum = freq[2] + "." + freq[3];
                                    } else {
                                        str_FrequencyNum = freq[2] + ".0" + freq[3];
                                    }
                                } else if (band == 7 || band == 8) {
                                    if (freq[3] >= 10) {
                                        str_FrequencyNum = Integer.toString(freq[2]) + freq[3];
                                    } else {
                                        str_FrequencyNum = freq[2] + "0" + freq[3];
                                    }
                                }
                                if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM
                                        || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM) {
                                    if (freq[1] > 0) {
                                        str_Station_sub = "HD" + freq[1] + " ";
                                    } else {
                                        str_Station_sub = "";
                                    }
                                }
                                str_Station = "";
                                txt_frequency_info.setText(str_FrequencyNum);
                                txt_frequency_info1.setText(str_FrequencyNum);
                                txt_station_info1.setText(str_Station);
                                _strFreqNum = str_FrequencyNum;
                                break;
                            }
                            case 11: {
                                // The stored name gets the HD prefix from the latest frequency
                                // report, for example "HD1 " plus the name. The log line shows the
                                // previous name and prefix.
                                String station = (String) obj;
                                JK_Log.e(str_Station + " ->" + str_Station_sub);
                                str_Station = str_Station_sub + station;
                                if (str_Station == null) {
                                    str_Station = "";
                                }
                                txt_station_info.setText(str_Station);
                                break;
                            }
                            case 12: {
                                // Mute flag: 0 unmutes, 1 mutes, and any other value keeps the
                                // current state. The state is kept for the instance-state bundle
                                // and reset on each source change.
                                int mute = ((int[]) obj)[0];
                                if (mute == 0) {
                                    mute_status = Mute.MUTEOFF;
                                    break;
                                }
                                if (mute == 1) {
                                    mute_status = Mute.MUTEON;
                                }
                                break;
                            }
                            case 13: {
                                // Cases 13 to 15 carry plain strings. Unlike cmd 5 to 7, a null
                                // here replaces the stored text with "No Name" even when one was
                                // already stored.
                                String title = (String) obj;
                                if (title == null) {
                                    str_SongTitle = "No Name";
                                    break;
                                }
                                str_SongTitle = title;
                                break;
                            }
                            case 14: {
                                String artist = (String) obj;
                                if (artist == null) {
                                    str_Artist = "No Name";
                                    break;
                                }
                                str_Artist = artist;
                                break;
                            }
                            case 15: {
                                String album = (String) obj;
                                if (album == null) {
                                    str_Albumn = "No Name";
                                    break;
                                }
                                str_Albumn = album;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else if (cat == 91) {
                    if (cmd == 18) {
                        // Source-info report read from toc, which holds the TOCInfo only when
                        // OBJTYPE was 7. track[0] is the category and track[1] the sub-type for
                        // FBIFBoundService. track[2] is a status, where 6 means no media. track[3]
                        // and track[4] are the random and repeat codes, track[5] the play state,
                        // track[9] equal to 255 triggers the firmware toast, and track[10] is the
                        // volume.
                        String time = toc.time;
                        int[] track = toc.track;
                        CurrentSource = FBIFboundservice.ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(track[0]), track[1]);
                        ChangeCurrentSourceUI();
                        if (track[9] == 255) {
                            Toast.makeText(_context, "Please Update Your Firmware!!", Toast.LENGTH_LONG).show();
                        }
                        // Status 6 marks the source as having no media and disables the media
                        // buttons. The status text and label depend on the source family; iPod and
                        // Android types set only the status text.
                        if (track[2] == 6) {
                            bNoMedia = true;
                            enableButton = false;
                            switch (CurrentSource) {
                                case SRC_FrontUSB_MassStorage:
                                case SRC_FrontUSB_MassStorage_Music:
                                case SRC_FrontUSB_MassStorage_Video:
                                case SRC_BackUSB1_MassStorage:
                                case SRC_BackUSB2_MassStorage:
                                case SRC_FrontUSB_SPECIAL:
                                case SRC_BackUSB1_SPECIAL:
                                case SRC_BackUSB2_SPECIAL:
                                    str_GeneralStatus = "NO USB";
                                    clearText();
                                    tv_soucename.setText("No USB");
                                    break;
                                case SRC_FrontUSB_iPodAppMode:
                                case SRC_FrontUSB_iPodHeadUnit:
                                case SRC_FrontUSB_iPodMode:
                                case SRC_BackUSB1_iPodAppMode:
                                case SRC_BackUSB1_iPodHeadUnit:
                                case SRC_BackUSB1_iPodMode:
                                case SRC_BackUSB2_iPodAppMode:
                                case SRC_BackUSB2_iPodHeadUnit:
                                case SRC_BackUSB2_iPodMode:
                                    str_GeneralStatus = "No IPod";
                                    clearText();
                                    break;
                                case SRC_FrontUSB_ANDROID_BROWSING:
                                case SRC_BackUSB1_ANDROID_BROWSING:
                                case SRC_BackUSB2_ANDROID_BROWSING:
                                case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                                case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                                case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                                case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                                case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                                case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                                case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                                case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                                case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                                case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                                case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                                    str_GeneralStatus = "No Android";
                                    clearText();
                                    break;
                                case SRC_SD:
                                    str_GeneralStatus = "No SD Card";
                                    clearText();
                                    tv_soucename.setText("No SD Card");
                                    break;
                                case SRC_CDAUDIO:
                                case SRC_CDDATA:
                                case SRC_CDDATA_MUSIC:
                                case SRC_CDAUDIO_MM:
                                case SRC_VCD:
                                case SRC_DVD:
                                    str_GeneralStatus = "NO DISC";
                                    clearText();
                                    tv_soucename.setText("NO DISC");
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Random comes from track[3] and repeat from track[4], and
                        // changeRepeatRandom reads them by the group of the source just resolved.
                        changeRepeatRandom(track[3], track[4]);
                        // A track array with ten or fewer elements throws here. The catch reports
                        // that volume change is not supported and leaves the last level in place.
                        try {
                            _i_volume_level = track[10];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Toast.makeText(_context, "Volume change not support!", Toast.LENGTH_SHORT).show();
                        }
                        // 1 means playing and 0 or 2 paused. 255 shows the combined icon only when
                        // the local player is not in charge, the reverse of activatedLocalPlayer;
                        // otherwise the local player's state stays on screen.
                        int playState = track[5];
                        if (playState == 1) {
                            iv_PlayPause.setImageResource(R.drawable.st_play);
                            iv_PlayBtn.setImageResource(R.drawable.st_play);
                            playing_status = Playing.PLAY;
                        } else if (playState == 0 || playState == 2) {
                            iv_PlayPause.setImageResource(R.drawable.st_pause);
                            iv_PlayBtn.setImageResource(R.drawable.st_pause);
                            playing_status = Playing.PAUSE;
                        } else if (playState == 255
                                && (!PreferenceManager.getDefaultSharedPreferences(_context)
                                .getBoolean("Preference_DefaultHeadset", true) || Status.ext_bt_chg != 0)) {
                            iv_PlayPause.setImageResource(R.drawable.st_playpause);
                            iv_PlayBtn.setImageResource(R.drawable.st_playpause);
                            playing_status = Playing.UNKNOWN;
                        }
                    } else if (cmd == 48) {
                        // Source-list entry. srcInfo[0] is the total count, stored in
                        // Status.TotalAvailableSourceList, and srcInfo[1] to [4] describe one
                        // source for UpdateSourceListArray. The strip is rebuilt before this entry
                        // is merged, so it shows the list as it stood before the entry.
                        if (objtype == 2) {
                            int[] srcInfo = (int[]) obj;
                            Status.TotalAvailableSourceList = srcInfo[0];
                            JK_Log.displayUIData("Index no:",
                                    srcInfo[1] + "-" + srcInfo[2] + "-" + srcInfo[3] + "-" + srcInfo[4]);
                            showSourceListDlg1();
                            // A value of 4 in srcInfo[2] is the one paired with the front USB
                            // sources below. front_exist becomes true unless that entry's
                            // srcInfo[4] is 255, and the flag switches every rear name suffix
                            // between "2" and " Rear" in getSourceName, order and changeSource.
                            if (srcInfo[2] == 4) {
                                front_exist = srcInfo[4] != 255;
                            }
                            Constants.SRC_TYPE type = FBIFboundservice.UpdateSourceListArray(
                                    RemoteMusicPlayerActivity.AvailableSourceList,
                                    srcInfo[1], srcInfo[2], srcInfo[3], srcInfo[4]);
                            // When the updated entry and the current source sit on the same port
                            // (front, rear 1 or rear 2), the source is re-checked if srcInfo[4] is
                            // nonzero, and the screen is refreshed either way.
                            if ((type == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage
                                    || type == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music
                                    || type == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video
                                    || type == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                                    || type == Constants.SRC_TYPE.SRC_FrontUSB_BT_Pandora
                                    || type == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                                    || type == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL)
                                    && (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_Pandora
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL)) {
                                if (srcInfo[4] != 0) {
                                    CheckSourceSelection(0, type, CurrentSource);
                                }
                                ChangeCurrentSourceUI();
                            }
                            if ((type == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage
                                    || type == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                                    || type == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode
                                    || type == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode
                                    || type == Constants.SRC_TYPE.SRC_BackUSB1_BT_Pandora
                                    || type == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                                    || type == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL)
                                    && (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_Pandora
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL)) {
                                if (srcInfo[4] != 0) {
                                    CheckSourceSelection(0, type, CurrentSource);
                                }
                                ChangeCurrentSourceUI();
                            }
                            if ((type == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage
                                    || type == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit
                                    || type == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode
                                    || type == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode
                                    || type == Constants.SRC_TYPE.SRC_BackUSB2_BT_Pandora
                                    || type == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP
                                    || type == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL)
                                    && (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_Pandora
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL)) {
                                if (srcInfo[4] != 0) {
                                    CheckSourceSelection(0, type, CurrentSource);
                                }
                                ChangeCurrentSourceUI();
                            }
                            // srcInfo[4] equal to 0 for the port the current source uses switches
                            // the play views to pause. The groups below pair the ports as 4 front
                            // USB, 5 rear USB 1, 6 rear USB 2, 1 disc and 7 SD. && binds tighter
                            // than ||, so each port test is one whole alternative.
                            if (srcInfo[2] == 4 && srcInfo[4] == 0 && (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Music
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode_Video
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM)
                                    || srcInfo[2] == 5 && srcInfo[4] == 0 && (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015)
                                    || srcInfo[2] == 6 && srcInfo[4] == 0 && (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015)
                                    || srcInfo[2] == 1 && srcInfo[4] == 0 && (CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO
                                    || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA
                                    || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC
                                    || CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_VCD
                                    || CurrentSource == Constants.SRC_TYPE.SRC_DVD)
                                    || srcInfo[2] == 7 && srcInfo[4] == 0
                                    && CurrentSource == Constants.SRC_TYPE.SRC_SD) {
                                if (iv_PlayPause.getVisibility() == View.VISIBLE) {
                                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                                }
                                iv_PlayBtn.setImageResource(R.drawable.st_pause);
                            }
                            // Y2015 audio-only Android sources get the media buttons enabled again
                            // after every source-list entry.
                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                                enableButton = true;
                            }
                        }
                    } else if (cmd == 54) {
                        // The first payload byte becomes Status.Remo_Version. Most display and
                        // command code splits on 1 or 2 against 3 or 4, and the pager shows a
                        // second page for 3 and 4.
                        Status.Remo_Version = Integer.valueOf(((byte[]) obj)[0]);
                    }
                }
            } else if (addr == -127 || addr == -69 || addr == 87 || addr == -100 || addr == -99) {
                if (cat == 91) {
                    // Rear-port label suffix: " Rear" when a front port exists and "2" otherwise,
                    // so a rear Android browsing label reads as its name followed by one of those.
                    String suffix;
                    if (front_exist) {
                        suffix = " Rear";
                    } else {
                        suffix = "2";
                    }
                    if (cmd == -128) {
                        if (music.char_begin_pos > 1) {
                            JK_Log.e("ControlParameter.req_title_name() Current Song: request pos"
                                    + music.char_begin_pos);
                        }
                        if (Status.pass_src_info_hide == 0) {
                            if (objcontent == null) {
                                str_SongTitle = "No Name";
                            } else {
                                str_SongTitle = objcontent;
                            }
                            JK_Log.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                            if (str_SongTitle.trim().equals("")) {
                                ll_media_track_others.setVisibility(View.VISIBLE);
                                ll_media_track_tuner.setVisibility(View.GONE);
                                str_SongTitle = "No Name";
                                tv_songname.setText("No Name");
                            } else {
                                ll_media_track_others.setVisibility(View.VISIBLE);
                                ll_media_track_tuner.setVisibility(View.GONE);
                                tv_songname.setText(str_SongTitle.trim());
                            }
                        }
                    } else if (cmd == -127) {
                        if (Status.pass_src_info_hide == 0) {
                            if (objcontent == null) {
                                str_Artist = "No Name";
                            } else {
                                str_Artist = objcontent;
                            }
                            if (str_Artist.trim().equals("")) {
                                ll_media_track_others.setVisibility(View.VISIBLE);
                                ll_media_track_tuner.setVisibility(View.GONE);
                                str_Artist = "No Name";
                                tv_artistname.setText("No Name");
                            } else {
                                ll_media_track_others.setVisibility(View.VISIBLE);
                                ll_media_track_tuner.setVisibility(View.GONE);
                                if (str_Artist.trim().equals("")) {
                                    str_Artist = "No Name";
                                    tv_artistname.setText("No Name");
                                } else {
                                    tv_artistname.setText(str_Artist.trim());
                                }
                            }
                        }
                    } else if (cmd == -111) {
                        if (Status.pass_src_info_hide == 0) {
                            if (objcontent == null) {
                                str_Albumn = "No Name";
                            } else {
                                str_Albumn = objcontent;
                            }
                            if (str_Albumn.trim().equals("")) {
                                ll_media_track_others.setVisibility(View.VISIBLE);
                                ll_media_track_tuner.setVisibility(View.GONE);
                                str_Albumn = "No Name";
                                tv_albumname.setText("No Name");
                            } else {
                                ll_media_track_others.setVisibility(View.VISIBLE);
                                ll_media_track_tuner.setVisibility(View.GONE);
                                tv_albumname.setText(str_Albumn.trim());
                            }
                        }
                    } else if (cmd == -104 || cmd == 7) {
                        // Play-mode handling as for sender 76, with three differences: rear Y2015
                        // browsing labels get the suffix, the play/pause view is not forced
                        // visible, and code -123 does not clear the bar.
                        if (CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                            if (music.play_mode == 5 || music.play_mode == 21) {
                                iv_PlayPause.setImageResource(R.drawable.st_play);
                                iv_PlayBtn.setImageResource(R.drawable.st_play);
                                BroadcastPlayPause(1);
                                str_GeneralStatus = "";
                                stopGeneralStatusIntent();
                                playing_status = Playing.PLAY;
                                enableButton = true;
                                bMediaReading = false;
                                if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                                        || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) {
                                    tv_soucename.setText(CurrentSource.getSourceName());
                                } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                                        || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015) {
                                    tv_soucename.setText(CurrentSource.getSourceName() + suffix);
                                }
                            } else if (music.play_mode == 37) {
                                iv_PlayPause.setImageResource(R.drawable.st_pause);
                                iv_PlayBtn.setImageResource(R.drawable.st_pause);
                                BroadcastPlayPause(0);
                                playing_status = Playing.PAUSE;
                                enableButton = true;
                            } else if (music.play_mode == -123) {
                                iv_PlayPause.setImageResource(R.drawable.st_pause);
                                iv_PlayBtn.setImageResource(R.drawable.st_pause);
                                BroadcastPlayPause(0);
                                playing_status = Playing.PAUSE;
                                clearText();
                                playing_status = Playing.PAUSE;
                            } else if (music.play_mode == -91) {
                                if (_b_nodisk) {
                                    tv_soucename.setText(CurrentSource.getSourceName());
                                    stopGeneralStatusIntent();
                                } else {
                                    tv_soucename.setText(CurrentSource.getSourceName());
                                    stopGeneralStatusIntent();
                                    bMediaReading = true;
                                }
                                playing_status = Playing.PAUSE;
                                BroadcastPlayPause(0);
                                enableButton = false;
                            } else if (music.play_mode == -59) {
                                playing_status = Playing.PAUSE;
                                BroadcastPlayPause(0);
                            }
                        }
                    } else if (cmd == 2) {
                        // Time report with the same layout and seek-bar rules as the sender-76 one
                        // under category 91.
                        if (objtype == 2) {
                            int[] time = (int[]) obj;
                            int elapsedHours = time[0];
                            if (elapsedHours > 0) {
                                text = Integer.toString(elapsedHours);
                            }
                            String minutesPart;
                            if (time[1] < 10) {
                                minutesPart = text + "0" + time[1] + ":";
                            } else {
                                minutesPart = text + time[1] + ":";
                            }
                            String playTime = time[2] < 10 ? minutesPart + "0" + time[2]
                                    : minutesPart + Integer.toString(time[2]);
                            int total = time[3] * 3600 + time[4] * 60 + time[5];
                            if (seekbar.getMax() != total) {
                                if (total == 0) {
                                    seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_transparent));
                                } else {
                                    int totalHours = time[3];
                                    if (totalHours > 0) {
                                        Integer.toString(totalHours);
                                    }
                                    int totalMinutes = time[4];
                                    if (time[5] < 10) {
                                        int totalSeconds = time[5];
                                    } else {
                                        Integer.toString(time[5]);
                                    }
                                    seekbar.setMax(total);
                                    seekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb));
                                }
                            }
                            int progress = time[0] * 3600 + time[1] * 60 + time[2];
                            seekbar.setSecondaryProgress(progress);
                            seekbar.setProgress(progress);
                            tv_playtime_others.setText(playTime);
                        }
                    } else if (cmd == 3) {
                        if (objtype == 2) {
                            int[] generalStatus = (int[]) obj;
                            int statusCode = generalStatus[0];
                            // General status 6 means no media. Each source family reacts only to
                            // its own sender: it clears texts, sets a no-media label where one is
                            // written, and disables buttons. The front iPod and Android arms
                            // change the artwork but keep the label.
                            if (statusCode == 6) {
                                switch (CurrentSource) {
                                    case SRC_FrontUSB_MassStorage:
                                    case SRC_FrontUSB_MassStorage_Music:
                                    case SRC_FrontUSB_MassStorage_Video:
                                    case SRC_BackUSB1_MassStorage:
                                    case SRC_BackUSB2_MassStorage:
                                    case SRC_FrontUSB_SPECIAL:
                                    case SRC_BackUSB1_SPECIAL:
                                    case SRC_BackUSB2_SPECIAL:
                                        if (addr == 87) {
                                            clearText();
                                            str_GeneralStatus = "NO USB";
                                            tv_soucename.setText("NO USB");
                                            enableButton = false;
                                        }
                                        break;
                                    case SRC_FrontUSB_iPodAppMode:
                                    case SRC_FrontUSB_iPodHeadUnit:
                                    case SRC_FrontUSB_iPodMode:
                                        if (addr == -100) {
                                            clearText();
                                            str_GeneralStatus = "NO USB";
                                            ImgArtwork.setImageResource(R.drawable.sr_usb);
                                            enableButton = false;
                                        }
                                        break;
                                    case SRC_BackUSB1_iPodAppMode:
                                    case SRC_BackUSB1_iPodHeadUnit:
                                    case SRC_BackUSB1_iPodMode:
                                        if (addr == -100) {
                                            clearText();
                                            str_GeneralStatus = "NO USB";
                                            ImgArtwork.setImageResource(R.drawable.sr_usb);
                                            tv_soucename.setText("NO USB");
                                            enableButton = false;
                                        }
                                        break;
                                    case SRC_BackUSB2_iPodAppMode:
                                    case SRC_BackUSB2_iPodHeadUnit:
                                    case SRC_BackUSB2_iPodMode:
                                        if (addr == -100) {
                                            clearText();
                                            str_GeneralStatus = "NO USB";
                                            ImgArtwork.setImageResource(R.drawable.sr_usb);
                                            tv_soucename.setText("NO USB");
                                            enableButton = false;
                                        }
                                        break;
                                    case SRC_FrontUSB_ANDROID_BROWSING:
                                    case SRC_BackUSB1_ANDROID_BROWSING:
                                    case SRC_BackUSB2_ANDROID_BROWSING:
                                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                                    case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                                    case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                                        if (addr == -99) {
                                            clearText();
                                            str_GeneralStatus = "NO USB";
                                            ImgArtwork.setImageResource(R.drawable.sr_usb);
                                            enableButton = false;
                                        }
                                        break;
                                    case SRC_SD:
                                        if (addr == -69) {
                                            clearText();
                                            str_GeneralStatus = "No SD Media";
                                            tv_soucename.setText("No SD Media");
                                            enableButton = false;
                                        }
                                        break;
                                    case SRC_CDAUDIO:
                                    case SRC_CDDATA:
                                    case SRC_CDDATA_MUSIC:
                                    case SRC_CDAUDIO_MM:
                                    case SRC_VCD:
                                    case SRC_DVD:
                                        if (addr == -127) {
                                            clearText();
                                            str_GeneralStatus = "NO DISC";
                                            tv_soucename.setText(str_GeneralStatus);
                                            enableButton = false;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (statusCode == 10) {
                                // Eject. If the current source is not a disc, a one-second
                                // general-status popup opens for a disc type: CD audio on version
                                // 1 or 2, and on 3 or 4 a type chosen from the source id (31, 32,
                                // 36 or 38; any other id opens nothing). On a disc source, texts
                                // are cleared and the popup opens for that source with no timer.
                                str_GeneralStatus = "EJECT";
                                if (CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO
                                        && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA
                                        && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA_MUSIC
                                        && CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO_MM
                                        && CurrentSource != Constants.SRC_TYPE.SRC_VCD
                                        && CurrentSource != Constants.SRC_TYPE.SRC_DVD) {
                                    if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                        startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDAUDIO, "Eject", true, 1000);
                                    } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                        if (CurrentSource.getSrcId() == 31) {
                                            startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDAUDIO_MM, "Eject", true, 1000);
                                        } else if (CurrentSource.getSrcId() == 32) {
                                            startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDDATA_MUSIC, "Eject", true, 1000);
                                        } else if (CurrentSource.getSrcId() == 36) {
                                            startGeneralStatusIntent(Constants.SRC_TYPE.SRC_DVD, "Eject", true, 1000);
                                        } else if (CurrentSource.getSrcId() == 38) {
                                            startGeneralStatusIntent(Constants.SRC_TYPE.SRC_VCD, "Eject", true, 1000);
                                        }
                                    }
                                } else {
                                    clearText();
                                    startGeneralStatusIntent(CurrentSource, "Eject", false, 0);
                                }
                            } else if (statusCode == 18) {
                                // Load: clears texts, opens an untimed popup for CD data, labels
                                // the source "CD" or "DISC" by version, and lifts the no-media
                                // flag.
                                clearText();
                                str_GeneralStatus = "LOAD";
                                startGeneralStatusIntent(Constants.SRC_TYPE.SRC_CDDATA, "Load", false, 0);
                                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                    tv_soucename.setText("CD");
                                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                    tv_soucename.setText("DISC");
                                }
                                bNoMedia = false;
                            } else if (statusCode == 0) {
                                // Normal status, where generalStatus[3] names the media mode. 64
                                // and 65 relabel disc sources. 202, 203 and 206 move the current
                                // iPod source to the matching mode variant on the same port. 208
                                // and 209 move Android sources to the browsing or audio-only
                                // variant.
                                bMediaReading = false;
                                if (generalStatus[3] == 64) {
                                    if ((CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO
                                            || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA
                                            || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC
                                            || CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_DVD
                                            || CurrentSource == Constants.SRC_TYPE.SRC_VCD) && addr == -127) {
                                        // On version 3 or 4, source ids 31 and 32 both become CD
                                        // audio (MM), 36 becomes DVD and 38 VCD; any other id
                                        // keeps its type.
                                        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                            CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
                                        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                            if (CurrentSource.getSrcId() == 31) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO_MM;
                                            } else if (CurrentSource.getSrcId() == 32) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO_MM;
                                            } else if (CurrentSource.getSrcId() == 36) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_DVD;
                                            } else if (CurrentSource.getSrcId() == 38) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_VCD;
                                            }
                                        }
                                        ChangeCurrentSourceUI();
                                        str_GeneralStatus = "CD-DA";
                                        ImgArtwork.setImageResource(R.drawable.sr_cd);
                                        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                            tv_soucename.setText("CD");
                                        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                            tv_soucename.setText("DISC");
                                        }
                                    }
                                    // USB labels change only for a sender-87 report. The rear-2
                                    // label is "USB-" followed by the suffix, so "USB- Rear" or
                                    // "USB-2". An SD source is labelled "Unknown".
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_SPECIAL
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Music
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_MassStorage_Video) {
                                        if (addr == 87) {
                                            tv_soucename.setText("USB");
                                        }
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_MassStorage
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_SPECIAL) {
                                        if (addr == 87) {
                                            tv_soucename.setText("USB" + suffix);
                                        }
                                    } else if ((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_MassStorage
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_SPECIAL) && addr == 87) {
                                        tv_soucename.setText("USB-" + suffix);
                                    }
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_SD) {
                                        tv_soucename.setText("Unknown");
                                    }
                                }
                                if (generalStatus[3] == 65 && (CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO
                                        || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA
                                        || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC
                                        || CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM
                                        || CurrentSource == Constants.SRC_TYPE.SRC_VCD
                                        || CurrentSource == Constants.SRC_TYPE.SRC_DVD)) {
                                    ChangeCurrentSourceUI();
                                    str_GeneralStatus = "CD-DATA";
                                    ImgArtwork.setImageResource(R.drawable.sr_cd);
                                    if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                        tv_soucename.setText("CD");
                                    } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                        tv_soucename.setText("DISC");
                                    }
                                }
                                if (generalStatus[3] == 202) {
                                    str_GeneralStatus = "IPOD MOD";
                                    // The label is chosen from the old source before CurrentSource
                                    // moves to the iPod-mode variant, so "iPod BT" appears only
                                    // when the front source already was iPod mode. The same order
                                    // holds for modes 203 and 206.
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode) {
                                            tv_soucename.setText("iPod BT");
                                        } else {
                                            tv_soucename.setText("iPod");
                                        }
                                        CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodMode;
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                                        tv_soucename.setText("iPod" + suffix);
                                        CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_iPodMode;
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                                        tv_soucename.setText("iPod" + suffix);
                                        CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_iPodMode;
                                    }
                                    EnableiPodControl();
                                }
                                if (generalStatus[3] == 203) {
                                    str_GeneralStatus = "HEAD MOD";
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode) {
                                            tv_soucename.setText("iPod BT");
                                        } else {
                                            tv_soucename.setText("iPod");
                                        }
                                        CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit;
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                                        tv_soucename.setText("iPod" + suffix);
                                        CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit;
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_head);
                                        tv_soucename.setText("iPod" + suffix);
                                        CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit;
                                    }
                                    EnableiPodControl();
                                }
                                if (generalStatus[3] == 206) {
                                    str_GeneralStatus = "APP MOD";
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                                        if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode) {
                                            tv_soucename.setText("iPod BT");
                                        } else {
                                            tv_soucename.setText("iPod");
                                        }
                                        CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode;
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                                        tv_soucename.setText("iPod" + suffix);
                                        CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode;
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_app);
                                        tv_soucename.setText("iPod" + suffix);
                                        CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode;
                                    }
                                    EnableiPodControl();
                                }
                                if (generalStatus[3] == 208) {
                                    str_GeneralStatus = "AOA BROWSE";
                                    // The label and artwork come from the old source before the
                                    // switch. On the front port, version 1 or 2 picks
                                    // BROWSING_Y2015 when aoaSupportVersion is 0 and BROWSING
                                    // otherwise; version 3 or 4 picks the _MM variant in place of
                                    // Y2015; other versions keep the type. Rear ports use the
                                    // aoaSupportVersion rule alone.
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
                                        ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                        tv_soucename.setText(CurrentSource.getSourceName());
                                        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                            if (aoaSupportVersion == 0) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015;
                                            } else {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING;
                                            }
                                        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                            if (aoaSupportVersion == 0) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM;
                                            } else {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING;
                                            }
                                        }
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) {
                                        ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                        tv_soucename.setText(CurrentSource.getSourceName() + suffix);
                                        if (aoaSupportVersion == 0) {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015;
                                        } else {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING;
                                        }
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                                        ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                        tv_soucename.setText(CurrentSource.getSourceName() + suffix);
                                        if (aoaSupportVersion == 0) {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015;
                                        } else {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING;
                                        }
                                    }
                                    if (CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                                            && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM
                                            && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                                            && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015) {
                                        EnableAOAControl();
                                    } else {
                                        EnableAOAControl();
                                    }
                                }
                                if (generalStatus[3] == 209) {
                                    str_GeneralStatus = "AOA AUDIO";
                                    // Same selection as mode 208, but moving to the audio-only
                                    // variants.
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
                                        ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                        tv_soucename.setText(CurrentSource.getSourceName());
                                        if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                                            if (aoaSupportVersion == 0) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015;
                                            } else {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY;
                                            }
                                        } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                                            if (aoaSupportVersion == 0) {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM;
                                            } else {
                                                CurrentSource = Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY;
                                            }
                                        }
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) {
                                        ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                        tv_soucename.setText(CurrentSource.getSourceName() + suffix);
                                        if (aoaSupportVersion == 0) {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015;
                                        } else {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY;
                                        }
                                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                                        ImgArtwork.setImageResource(CurrentSource.getImageResId());
                                        tv_soucename.setText(CurrentSource.getSourceName() + suffix);
                                        if (aoaSupportVersion == 0) {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015;
                                        } else {
                                            CurrentSource = Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY;
                                        }
                                    }
                                    EnableAOAControl();
                                }
                            }
                        }
                    } else if (cmd == 4 && objtype == 2) {
                        int[] repeatRandom = (int[]) obj;
                        changeRepeatRandom(repeatRandom[0], repeatRandom[1]);
                    }
                } else if (cat == 45 && cmd == 32) {
                    // Reply to a monopoly request. A data[0] of 32 with data[2] equal to -92 (0xA4
                    // as a signed byte) sends a follow-up chosen by the current source's ordinal
                    // and sets browse_status. A data[0] of 48 with the same data[2] shows a
                    // rejection toast. Only msg_ar_byte[0] is written, so byte 1 keeps what the
                    // last source change left.
                    byte[] data = (byte[]) obj;
                    byte replyType = data[0];
                    if (replyType == 32 && data[2] == -92) {
                        // Matched against the same ordinal numbering getSourceName uses: 10, 14,
                        // 18, 67 and 68 are USB mass-storage types, 11, 15 and 19 iPod head-unit
                        // types, and 28, 29, 60, 64, 66 and 71 disc types.
                        int ordinal = CurrentSource.ordinal();
                        switch (ordinal) {
                            case 10:
                            case 67:
                            case 68:
                            case 14:
                            case 18:
                                msg_ar_byte[0] = 1;
                                BroadcastMSG(5716750, msg_ar_byte);
                                break;
                            case 11:
                            case 15:
                            case 19:
                                msg_ar_byte[0] = 0;
                                BroadcastMSG(10238733, msg_ar_byte);
                                break;
                            case 30:
                                msg_ar_byte[0] = 1;
                                BroadcastMSG(12270350, msg_ar_byte);
                                break;
                            case 28:
                            case 29:
                            case 60:
                            case 71:
                            case 66:
                            case 64:
                                msg_ar_byte[0] = 1;
                                BroadcastMSG(8469262, msg_ar_byte);
                                break;
                            default:
                                break;
                        }
                        // Set for every accepted reply, even when the ordinal matched no case and
                        // nothing was sent.
                        browse_status = true;
                    } else if (replyType == 48 && data[2] == -92) {
                        Toast.makeText(_context, "Monopoly rejected", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // When intentSource is set, the same extras are re-broadcast through it. This has to
            // happen before bundle.clear() below empties them.
            if (intentSource != null) {
                intentSource.putExtras(bundle);
                sendBroadcast(intentSource);
            }
            if (music != null) {
                music.clear();
            }
            bundle.clear();
        }
    };
    protected static final String tag = "My Tag";
    /**
     * The activity itself. Dialogs, toasts, adapters and preference lookups use it, so they belong
     * to this activity's window.
     */
    Context _context = this;
    private ImageView menu_disconnect;
    private ImageView iv_settings_btn_passenger;
    /**
     * Set together with the repeat and shuffle icons, by changeRepeatRandom and by the Bluetooth
     * album report.
     */
    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;

    /**
     * Optional forward target: when it is non-null, mReceiver re-broadcasts every notification's
     * extras through it.
     */
    Intent intentSource;
    int iScrolling = 1;
    /**
     * Static list kept parallel to the last result of order(), which clears and refills it, so
     * strip position i has source id idList.get(i). Every mAdapter.getCount and getView call runs
     * order again, which keeps the two aligned.
     */
    public static List<Integer> idList = new ArrayList<Integer>();
    int rem_ver;

    private LinearLayout lyt;
    private TextView txt_frequency_info, txt_station_info;
    private TextView txt_frequency_info1, txt_station_info1;
    /**
     * Model strings behind the tuner text views. They start empty; onCreate may replace
     * str_FrequencyNum and str_Station with launch extras, which are null when a key is absent.
     */
    private String str_FrequencyNum = "", str_Station = "", str_Station_sub = "", str_GeneralStatus = "";
    /**
     * Public and static; set when the receiver accepts the monopoly request.
     */
    public static boolean browse_status = false;
    private LinearLayout ll_passenger_name_disp;
    /**
     * Two-byte command buffer shared by changeSource and the monopoly reply. Each send passes this
     * same array, so a partial write resends the other byte's previous value.
     */
    byte[] msg_ar_byte = new byte[2];
    /**
     * Integer command buffer; only element 0 is written, by the preset list.
     */
    int[] msg_ar_int = new int[3];
    private final AlertDialog alertDialog = null;
    private AudioManager mAudioManager;
    /**
     * Copy of the A2DP_PLAYING preference, read during a Bluetooth source change.
     */
    private boolean _b_a2dp_playing;
    /**
     * Turns true after the first Bluetooth source change has seeded repeat and shuffle from the
     * music service's preferences, so the seeding happens once per instance.
     */
    private boolean _b;
    private LinearLayout ll_media_track_tuner, ll_media_track_others;
    private String src_title = "";
    private TextView tv_soucename;

    private ImageView iv_PlayPause, iv_Shuffle, iv_Repeat;
    private ImageView iv_PlayBtn;
    private boolean bMediaReading;

    /**
     * Finishes the screen when an "OpenLink Disconnected" broadcast arrives.
     */
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("PassengerModeActivity", "mBroadcastRcv " + intent.getAction());
            if (intent.getAction().equals("OpenLink Disconnected")) {
                finish();
            }
        }
    };

    /**
     * Released and cleared when the screen is left through change mode, if it is held at that
     * moment.
     */
    private PowerManager.WakeLock wl;

    private ImageView iv_mp_artist, iv_mp_album, iv_mp_song;
    private TextView tv_artistname, tv_albumname, tv_songname;
    byte[] tempbyte = new byte[2];
    private ImageView ImgArtwork;

    /**
     * Local music-player updates. Each action is tested in its own if block. A PAUSE status is
     * ignored when the model reports audio-settings support, and STOP also rewinds the local seek
     * bar.
     */
    private BroadcastReceiver mRecvMP = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("PassengerModeActivity", "mRecvMP " + intent.getAction());

            if (intent.getAction().equals("action.MPUpdateUI.PlayStatus")) {
                // A missing PlayStatus extra makes toString throw; the comparison uses the value's
                // text form.
                String playStatus = intent.getExtras().getSerializable("PlayStatus").toString();
                if (playStatus.equals("PLAY")) {
                    playing_status = Playing.PLAY;
                    iv_PlayPause.setImageResource(R.drawable.st_play);
                    iv_PlayBtn.setImageResource(R.drawable.st_play);
                } else if (playStatus.equals("PAUSE")) {
                    if (!getSharedPreferences("Preference", Context.MODE_PRIVATE)
                            .getBoolean("Audio Settings Support", false)) {
                        playing_status = Playing.PAUSE;
                        iv_PlayPause.setImageResource(R.drawable.st_pause);
                        iv_PlayBtn.setImageResource(R.drawable.st_pause);
                    }
                } else if (playStatus.equals("STOP")) {
                    playing_status = Playing.STOP;
                    iv_PlayPause.setImageResource(R.drawable.st_pause);
                    iv_PlayBtn.setImageResource(R.drawable.st_pause);
                    if (_sb_cm_bt != null) {
                        _sb_cm_bt.setProgress(0);
                    }
                }
            }

            if (intent.getAction().equals("action.MPUpdateUI.MediaInfos")) {
                String mediaPath = intent.getExtras().getString("action.MPUpdateUI.MediaInfos.MediaPath");
                int mediaAction = intent.getIntExtra("mediaAction", 0);

                // Reloads metadata for the given path and redraws the track texts.
                update_MediaInfos(mediaPath);
            }

            if (intent.getAction().equals("Update_CR_SeekBar")) {
                int current = intent.getIntExtra("current", 0);
                int total = intent.getIntExtra("total", 0);

                // The range is set before the position, so a position beyond the old range is not
                // clamped to it.
                _sb_cm_bt.setMax(total);
                _sb_cm_bt.setProgress(current);
            }

            if (intent.getAction().equals("Update_CR_Time")) {
                String cur_time = intent.getStringExtra("current");
                String total_time = intent.getStringExtra("total");
            }

            if (intent.getAction().equals("Status A2DP")) {
                // Local Bluetooth playback starts by itself only when four things hold: the
                // current source is Bluetooth audio, the other-source view is visible, the
                // default-headset preference is on, and no external Bluetooth change is flagged.
                // Losing A2DP only records the new state.
                if (intent.getBooleanExtra("Status_A2DP", false)) {
                    CurrentA2DP = Constants.A2DPStatus.ON;
                    if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                        RelativeLayout otherSourceView = (RelativeLayout) findViewById(R.id.source_view_other);
                        boolean defaultHeadset = PreferenceManager.getDefaultSharedPreferences(_context)
                                .getBoolean("Preference_DefaultHeadset", true);
                        if (otherSourceView.getVisibility() == View.VISIBLE && defaultHeadset && Status.ext_bt_chg == 0) {
                            playAudio();
                        }
                    }
                } else {
                    CurrentA2DP = Constants.A2DPStatus.OFF;
                    if (CurrentSource == Constants.SRC_TYPE.SRC_BT || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                            || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                        RelativeLayout mediaPlayerView = (RelativeLayout) findViewById(R.id.source_view_mediaplayer);
                    }
                }
            }
        }
    };
    String objKey = "JSMC_PASSENGER";

    private enum Mute {
        MUTEON,
        MUTEOFF
    }
    /**
     * Saved and restored by ordinal, like playing_status. The mute report sets it and every
     * source-change report resets it to MUTEOFF.
     */
    private Mute mute_status = Mute.MUTEOFF;

    /**
     * Title, artist and album model strings shared by every display path. clearText empties them,
     * and blank values are shown as "No Name". onCreate may set them to null from missing extras,
     * which the sender-80 reports for cmd 5 to 7 check for.
     */
    private String str_SongTitle = "", str_Artist = "", str_Albumn = "";

    private RelativeLayout rl_media_control;

    private String str_artist_sxm;
    private String str_title_sxm;
    private String str_album_sxm;
    private TextView tv_playtime_others, tv_title_sxm, tv_artist_sxm;
    private TextView tv_titlename_sxm, tv_artistname_sxm, tv_station_sxm;
    private boolean _b_openlink_first_connected;
    /**
     * Decides the rear name suffixes. It is set from the "Front exists" extra and updated by
     * source-list reports.
     */
    private boolean front_exist;
    /**
     * True when the last source-change report had track[2] and track[3] both 0.
     */
    private boolean _b_nodisk;
    /**
     * Instance list, separate from the static Status.sourceList_passenger that the strip and
     * order() read.
     */
    List<Map<String, Object>> sourceList_passenger = new ArrayList<Map<String, Object>>();
    int mSelectedItemPos = -1;
    /**
     * SimpleAdapter over the same order() result as mAdapter. It is not attached to a view; the
     * tap handler uses it to look up the tapped tile's name by position.
     */
    private SimpleAdapter adapter;

    /**
     * Set when a source reports no media, and cleared by a source-change or load report.
     */
    private boolean bNoMedia;
    private View childView;
    private static final int REQ_CONTENTLIST = 221;

    /**
     * Single "android.jvc.bkservice" intent reused for every command. Each send overwrites CMDKEY
     * and OBJCONTENT before broadcasting.
     */
    Intent srv_intent;
    ComponentName BKservice;
    /**
     * Remote interface of the music service. It is set once MusicUtil's binding connects, which
     * starts only after FBIFBoundService binds, and cleared on disconnect or in onDestroy.
     */
    private IMusicService mMusicService;
    /**
     * Token from MusicUtil.bindToService; onDestroy passes it back to unbind.
     */
    private MusicUtil.ServiceToken mToken;

    /**
     * Adapter shown in the source strip. Every callback rebuilds the ordered list with order(),
     * which also refills idList, so counts, names and ids come from the same pass.
     */
    private final BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return order(Status.sourceList_passenger).size();
        }

        // A new view is inflated for every position; convertView is not reused. A tile is
        // highlighted when its id equals the current source id, when the current id is 36 and the
        // tile's is 35, or when both ids fall in the disc group 70–76 and 81 or in the group
        // 64–67. With resetFlag set, the tile gets a transparent background instead.
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.sources_layout_passenger, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_source_name);
            ImageView imgv = (ImageView) view.findViewById(R.id.iv_source_image);

            tv.setText(order(Status.sourceList_passenger).get(index).get("name").toString());
            // The image entry holds a drawable id; parsing its text back to an int works because
            // order() stores Integer ids.
            int i = Integer.parseInt((order(Status.sourceList_passenger).get(index).get("image").toString()));
            imgv.setImageResource(i);
            int current_idList = CurrentSource.getSrcId();
            int selected_src = idList.get(index);
            if (current_idList == selected_src
                    || (current_idList == 36 && selected_src == 35)
                    || (current_idList == 70 || current_idList == 71 || current_idList == 72 || current_idList == 73
                    || current_idList == 74 || current_idList == 75 || current_idList == 76 || current_idList == 81)
                    && (selected_src == 70 || selected_src == 71 || selected_src == 72 || selected_src == 73
                    || selected_src == 74 || selected_src == 75 || selected_src == 76 || selected_src == 81)
                    || (current_idList == 66 || current_idList == 67 || current_idList == 64 || current_idList == 65)
                    && (selected_src == 66 || selected_src == 67 || selected_src == 64 || selected_src == 65)) {
                if (!resetFlag) {
                    // The highlight goes on the image's background, while clearing resets the
                    // background of the whole tile.
                    imgv.setBackgroundResource(R.drawable.bg_source_selected);
                } else {
                    view.setBackgroundResource(android.R.color.transparent);
                }
            } else {
                view.setBackgroundResource(android.R.color.transparent);
            }
            return view;
        }

        // No items or ids are exposed; the tap handler reads names through the separate
        // SimpleAdapter.
        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }
    };
    /**
     * Gate for the four-argument BroadcastMSG. Receiver reports turn it off for no-media and
     * reading states, and back on when playback starts, a pause is reported or a source changes.
     */
    private boolean enableButton = true;
    /**
     * Frequency text stored by the sender-80 frequency report. The sender-22 report keeps the
     * station name only while its own text equals this.
     */
    private String _strFreqNum;

    public static boolean browse_list = false;
    /**
     * When true, the strip draws no highlight.
     */
    public static boolean resetFlag = false;
    private String _str_media_title;
    private String _str_media_artist;
    private String _str_media_album;

    private final ServiceConnection osc = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Turns the binder into the remote interface whose isMusicPlaying the album report
            // calls.
            mMusicService = IMusicService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMusicService = null;
        }
    };
    private MediaInfosModel __Media_InfosModel;

    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast to MyLocalBinder requires the service to run in this process. The
            // music-service binding is chained from here, so mMusicService can only appear after
            // this callback.
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag changes; FBIFboundservice keeps its last reference.
            isFBIFBound = false;
        }
    };
    
/* Method to get the extras from the Main Screen Activity*/  
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
	        
	        // A saved bundle restores only the mute and play states. Texts, source and front_exist
	        // come from extras only on a fresh launch; after recreation the instance fields start
	        // from their declared values, while the static fields keep their last values.
	        if(savedInstanceState != null)
	        { 
	          // An ordinal outside the enum throws ArrayIndexOutOfBoundsException. When the key is
	          // missing, the defaults are MUTEOFF and STOP.
	          mute_status = Mute.values()[savedInstanceState.getInt("Mute Volume", Mute.MUTEOFF.ordinal())];
	          playing_status = Playing.values()[savedInstanceState.getInt("Playing Song", Playing.STOP.ordinal())];
	        }
	        else  
	         if(extras != null)
	           {
	            // getString returns null for any missing key, so a launch without, say, "Artist"
	            // leaves str_Artist null until a report sets it.
	            front_exist = extras.getBoolean("Front exists", false);
	        	str_SongTitle = extras.getString("Song Title");
	        	str_Artist = extras.getString("Artist");
	        	str_Albumn = extras.getString("Albumn");
	        	str_FrequencyNum = extras.getString("Frequency");
	        	str_Station = extras.getString("Station Name");
	        	src_title = extras.getString("Src_Title");
	        	_str_media_title = extras.getString("BT_title_info");
				_str_media_artist = extras.getString("BT_artist_info");
				_str_media_album = extras.getString("BT_album_info");
				str_title_sxm = extras.getString("sxm_title_info");
				str_artist_sxm = extras.getString("sxm_artist_info");
				str_album_sxm = extras.getString("sxm_album_info");
	        	// getInt yields 0 for a missing "Current Source", so IntToEnum(0) decides the
	        	// source in that case.
	        	CurrentSource = Constants.SRC_TYPE.IntToEnum(extras.getInt("Current Source"));
	        	mute_status = Mute.values()[extras.getInt("Mute Volume", Mute.MUTEOFF.ordinal())];
		        playing_status = Playing.values()[extras.getInt("Playing Song", Playing.STOP.ordinal())];
	            }
	        
	   	 /** Bind our service and start it */
	         Intent intent = new Intent(PassengerModeActivity.this, FBIFBoundService.class);
	         // Bound through the application context, which onDestroy must also use to unbind; the
	         // returned flag decides whether that unbind happens.
	         fbifBindRequested = getApplicationContext().bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);
		
		 // Every command broadcast goes through this one intent; the BroadcastMSG overloads fill
		 // its extras.
		 srv_intent = new Intent("android.jvc.bkservice");
		        
		 IntentFilter mIntentFilter = new IntentFilter("android.jvc.UI");
		 // Registered before the views are inflated. Its callbacks run on the main thread, so none
		 // can run until onCreate returns, and by then DisplayUIContent has looked up the views.
		 registerReceiver(mReceiver, mIntentFilter);
		 IntentFilter mIntentDisconnect = new IntentFilter("OpenLink Disconnected");
		 registerReceiver(mBroadcastRcv, mIntentDisconnect);
		 
		 // Each call adds one more action to the same receiver, as do the two calls in
		 // DisplayUIContent. The single unregisterReceiver in onDestroy removes all of them.
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.MediaInfos"));
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.PlayStatus"));
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.ShuffleArray"));
		 registerReceiver(mRecvMP,new IntentFilter("action.MPUpdateUI.ResetMarquee"));
		 registerReceiver(mRecvMP,new IntentFilter("Status A2DP"));
			
			 // DisplayUIContent must run first: it sets the content view and looks up the views
			 // that SetsavedValues writes to.
			 DisplayUIContent();
		     SetsavedValues();
		    
		  // Used by onKeyDown to move the phone's music-stream volume.
		  mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		  
		  // keep the screen on while the display preference is set
   		 if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_Display", true)) {
   			 getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);      		  
		  } else {
			  getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
  		  }
		 
		}

    // Restores the play state and the now-playing texts for the current source.
    private void SetsavedValues() {
        // The play/pause broadcast goes out before the layout is chosen, and ChangeCurrentSourceUI
        // sends it again at its end.
        if (playing_status == Playing.PLAY) {
            BroadcastPlayPause(1);
        } else {
            BroadcastPlayPause(0);
        }
        // ChangeCurrentSourceUI lays out the screen by source type first; the name-based branches
        // below then adjust labels and texts on top of that.
        ChangeCurrentSourceUI();

        // Bluetooth names: with no external change, the track layout shows blank values as "No
        // Name"; after an external change, only the hidden-info flag decides.
        if (CurrentSource.getSourceName().contains("BT-") || CurrentSource.getSourceName().contains("BT Audio")) {
            tv_soucename.setText(CurrentSource.getSourceName());
            if ((Status.ext_bt_chg == 0) && (Status.pass_src_info_hide == 0)) {
                ll_media_track_others.setVisibility(View.VISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);
                try {
                    if (str_SongTitle.trim().equals("")) {
                        tv_songname.setText("No Name");
                    } else
                        tv_songname.setText(str_SongTitle);

                    if (str_Albumn.trim().equals("")) {
                        tv_albumname.setText("No Name");
                    } else
                        tv_albumname.setText(str_Albumn);

                    if (str_Artist.trim().equals("")) {
                        tv_artistname.setText("No Name");
                    } else
                        tv_artistname.setText(str_Artist);
                } catch (Exception e) {

                    if (str_SongTitle.equals("")) {
                        tv_songname.setText("No Name");
                    } else
                        tv_songname.setText(str_SongTitle);

                    if (str_Artist.equals("")) {
                        tv_artistname.setText("No Name");
                    } else
                        tv_artistname.setText(str_Artist);

                    if (str_Albumn.equals("")) {
                        tv_albumname.setText("No Name");
                    } else
                        tv_albumname.setText(str_Albumn);
                }

            } else if (Status.pass_src_info_hide == 0) {
                ll_media_track_tuner.setVisibility(View.GONE);
                ll_media_track_others.setVisibility(View.VISIBLE);

                if (str_SongTitle.equals("")) {
                    tv_songname.setText("No Name");
                } else
                    tv_songname.setText(str_SongTitle);

                if (str_Artist.equals("")) {
                    tv_artistname.setText("No Name");
                } else
                    tv_artistname.setText(str_Artist);

                if (str_Albumn.equals("")) {
                    tv_albumname.setText("No Name");
                } else
                    tv_albumname.setText(str_Albumn);
            }

        }
        // Tuner and SiriusXM names. FM and HD FM show MHz, and AM, HD AM and short-wave show kHz,
        // unless the stored text is "scan" in any letter case, which is shown without a unit.
        // SiriusXM puts the station on the album line and hides the play button and the time.
        if (CurrentSource.getSourceName() == "FM" || CurrentSource.getSourceName() == "AM" ||
                CurrentSource.getSourceName() == "Sirius XM" ||
                CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1
                || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {
            tv_soucename.setText(CurrentSource.getSourceName());
            if (Status.pass_src_info_hide == 0) {
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.VISIBLE);
            }

            if (CurrentSource.getSourceName() == "FM" || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM) {
                tv_station_sxm.setVisibility(View.INVISIBLE);
                tv_title_sxm.setVisibility(View.INVISIBLE);
                tv_artist_sxm.setVisibility(View.INVISIBLE);
                txt_frequency_info1.setVisibility(View.VISIBLE);
                txt_station_info1.setVisibility(View.VISIBLE);

                if (str_FrequencyNum.equalsIgnoreCase("scan")) {
                    txt_frequency_info1.setText(str_FrequencyNum);
                } else
                    txt_frequency_info1.setText(str_FrequencyNum + " MHz");

                txt_station_info1.setText(str_Station);
            } else if (CurrentSource.getSourceName() == "AM" || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM
                    || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1
                    || (CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 && Status.pass_src_info_hide == 0)) {
                // In the condition above, && binds tighter than ||, so the hidden-info flag limits
                // only short-wave 2.
                tv_station_sxm.setVisibility(View.INVISIBLE);
                tv_title_sxm.setVisibility(View.INVISIBLE);
                tv_artist_sxm.setVisibility(View.INVISIBLE);
                txt_frequency_info1.setVisibility(View.VISIBLE);
                txt_station_info1.setVisibility(View.VISIBLE);

                if (str_FrequencyNum.equalsIgnoreCase("scan")) {
                    txt_frequency_info1.setText(str_FrequencyNum);
                } else
                    txt_frequency_info1.setText(str_FrequencyNum + " kHz");

                txt_station_info1.setText(str_Station);
            } else if (CurrentSource == Constants.SRC_TYPE.SRC_SXM && Status.pass_src_info_hide == 0) {
                ll_media_track_others.setVisibility(View.VISIBLE);
                tv_playtime_others.setVisibility(View.INVISIBLE);
                iv_PlayBtn.setVisibility(View.INVISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);
                if (!str_Station.trim().equals(""))
                    tv_albumname.setText(str_Station);
                else
                    tv_albumname.setText("No Name");

                if (!str_SongTitle.trim().equals(""))
                    tv_songname.setText(str_SongTitle);
                else
                    tv_songname.setText("No Name");

                if (!str_Artist.trim().equals(""))
                    tv_artistname.setText(str_Artist);
                else
                    tv_artistname.setText("No Name");

            }

        } else if (CurrentSource.getSourceName() != "BT-" && CurrentSource.getSourceName() != "BT Audio" && CurrentSource.getSourceName() != "FM" &&
                CurrentSource.getSourceName() != "AM" &&
                CurrentSource.getSourceName() != "SXM") {

            // For every other source the track layout is shown unless source info is hidden. The
            // branches below then pick the label and texts by name or source id, treating a stored
            // "No Name" like a blank value.
            if (Status.pass_src_info_hide == 0) {
                ll_media_track_others.setVisibility(View.VISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);
            }

            // Input-like sources hide both detail layouts. AUX and AV-IN are labelled by protocol
            // version: "AUX" for 1 or 2 and "AV-IN" for 3 or 4.
            if (CurrentSource.getSourceName() == "AUX" || CurrentSource.getSourceName() == "AV-IN" || CurrentSource == Constants.SRC_TYPE.SRC_APPSRC
                    || CurrentSource == Constants.SRC_TYPE.SRC_ADS || CurrentSource == Constants.SRC_TYPE.SRC_HDMI_MHL
                    || CurrentSource == Constants.SRC_TYPE.SRC_HDMI_Mirror) {
                if (CurrentSource.getSourceName() == "AUX" || CurrentSource.getSourceName() == "AV-IN") {
                    if (Status.Remo_Version == 2 || Status.Remo_Version == 1) {
                        tv_soucename.setText("AUX");
                    } else if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
                        tv_soucename.setText("AV-IN");
                    } else
                        tv_soucename.setText(CurrentSource.getSourceName());
                } else
                    tv_soucename.setText(CurrentSource.getSourceName());

                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

                tv_albumname.setText(str_Albumn);
                tv_artistname.setText(str_Artist);
                tv_songname.setText(str_SongTitle);

            }

            // Source ids 64, 58 and 82 are labelled "Android", and 60 and 66 "Android Rear"; both
            // hide the details. Other Android types go to the branches below.
            if (CurrentSource.getSrcId() == 64 || CurrentSource.getSrcId() == 58 || CurrentSource.getSrcId() == 82) {
                tv_soucename.setText("Android");
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

            } else if (CurrentSource.getSrcId() == 60 || CurrentSource.getSrcId() == 66) {
                tv_soucename.setText("Android Rear");

                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

            } else if (((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015)
                    || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015))) {

                if ((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015)) {
                    tv_soucename.setText(CurrentSource.getSourceName());
                } else if ((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY)) {
                    tv_soucename.setText("Android Rear");
                }

                if (Status.pass_src_info_hide == 0) {
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");


                    if ((str_Artist.trim().equals("")) || (str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText("No Name");
                    } else
                        tv_artistname.setText(str_Artist);

                    if ((str_SongTitle.trim().equals("")) || (str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText("No Name");
                    } else
                        tv_songname.setText(str_SongTitle);
                }

            } else if (((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015)
                    || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015))) {

                if ((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015)) {
                    tv_soucename.setText(CurrentSource.getSourceName());
                } else if ((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING)) {
                    tv_soucename.setText("Android Rear");
                }

                if (Status.pass_src_info_hide == 0) {
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");

                    if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText(str_Artist);
                    } else
                        tv_artistname.setText("No Name");

                    if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText(str_SongTitle);
                    } else
                        tv_songname.setText("No Name");
                }

            } else if (CurrentSource.getSourceName() == "USB" || CurrentSource.getSourceName() == "USB Rear") {
                // src_title comes from the "Src_Title" extra. "NO USB" keeps that label, hides the
                // play button and clears all texts.
                if (src_title.equals("NO USB")) {
                    tv_soucename.setText(src_title);
                    iv_PlayBtn.setVisibility(View.GONE);
                    clearText();
                } else {
                    tv_soucename.setText(src_title);

                    if (Status.pass_src_info_hide == 0) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    }
                }
            } else if (CurrentSource.getSourceName() == "AV Off" || CurrentSource.getSourceName() == "APPs") {
                tv_soucename.setText(CurrentSource.getSourceName());
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

            } else if (CurrentSource.getSourceName() == "CD" || CurrentSource.getSourceName() == "DISC") {
                // On version 1 or 2 a disc is labelled "CD" and on 3 or 4 "DISC", unless the
                // launch title said "NO DISC"; that label is kept and the time text is emptied.
                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                    if (src_title.equals("NO DISC")) {
                        tv_soucename.setText(src_title);
                        tv_playtime_others.setText("");
                    } else
                        tv_soucename.setText("CD");
                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                    if (src_title.equals("NO DISC")) {
                        tv_soucename.setText(src_title);
                        tv_playtime_others.setText("");
                    } else {
                        tv_soucename.setText("DISC");
                    }
                }


                // && binds tighter than ||, so version 1 fills the texts even when source info is
                // hidden, and version 2 only when it is not. Only source ids 36 and 35 are filled
                // here.
                if (Status.Remo_Version == 1 || (Status.Remo_Version == 2 && Status.pass_src_info_hide == 0)) {
                    if (CurrentSource.getSrcId() == 36) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");

                    } else if (CurrentSource.getSrcId() == 35) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");

                    }
                }

                // Same precedence for versions 3 and 4; every disc type fills the texts in the
                // same way.
                if (Status.Remo_Version == 3 || (Status.Remo_Version == 4 && Status.pass_src_info_hide == 0)) {
                    if (CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC || CurrentSource.getSrcId() == 70) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM || CurrentSource.getSrcId() == 76
                            || CurrentSource.getSrcId() == 74) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    } else {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    }
                }

            } else if (CurrentSource.getSourceName() == "StandBy") {
                tv_soucename.setText(CurrentSource.getSourceName());
                iv_PlayBtn.setVisibility(View.INVISIBLE);

                if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                    tv_albumname.setText(str_Albumn);
                } else
                    tv_albumname.setText("No Name");

                if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                    tv_artistname.setText(str_Artist);
                } else
                    tv_artistname.setText("No Name");

                if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                    tv_songname.setText(str_SongTitle);
                } else
                    tv_songname.setText("No Name");

            } else if (CurrentSource.getSourceName() == "WebLink") {
                tv_soucename.setText(CurrentSource.getSourceName());
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);
            } else if (CurrentSource.getSourceName() == "DAB") {
                // DAB shows blank values as empty strings instead of "No Name", and hides the time
                // and the play button.
                tv_soucename.setText(CurrentSource.getSourceName());
                tv_playtime_others.setVisibility(View.GONE);
                iv_PlayBtn.setVisibility(View.GONE);

                if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                    tv_albumname.setText(str_Albumn);
                } else
                    tv_albumname.setText("");

                if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                    tv_artistname.setText(str_Artist);
                } else
                    tv_artistname.setText("");

                if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                    tv_songname.setText(str_SongTitle);
                } else
                    tv_songname.setText("");

            } else if (CurrentSource.getSourceName() == "Sirius XM" && Status.pass_src_info_hide == 0) {
                ll_media_track_others.setVisibility(View.VISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);

                iv_PlayBtn.setVisibility(View.INVISIBLE);
                tv_playtime_others.setVisibility(View.INVISIBLE);

                if (!str_Station.trim().equals(""))
                    tv_albumname.setText(str_Station);
                else
                    tv_albumname.setText("No Name");

                if (!str_SongTitle.trim().equals(""))
                    tv_songname.setText(str_SongTitle);
                else
                    tv_songname.setText("No Name");

                if (!str_Artist.trim().equals(""))
                    tv_artistname.setText(str_Artist);
                else
                    tv_artistname.setText("No Name");

            } else if (CurrentSource.getSourceName() == "Unknown") {
                tv_soucename.setText(CurrentSource.getSourceName());
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);
            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode ||
                    CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                tv_soucename.setText("iPod Rear");

                if (Status.pass_src_info_hide == 0) {
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");

                    if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText(str_Artist);
                    } else
                        tv_artistname.setText("No Name");

                    if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText(str_SongTitle);
                    } else
                        tv_songname.setText("No Name");
                }

            } else {
                // AUX types keep the label ChangeCurrentSourceUI already set.
                if (CurrentSource != Constants.SRC_TYPE.SRC_AuxIn && CurrentSource != Constants.SRC_TYPE.SRC_AuxIn_MM) {
                    tv_soucename.setText(CurrentSource.getSourceName());
                }
                if (Status.pass_src_info_hide == 0) {
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");

                    if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText(str_Artist);
                    } else
                        tv_artistname.setText("No Name");

                    if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText(str_SongTitle);
                    } else
                        tv_songname.setText("No Name");
                }
            }
        }
    }

	/**
	 * Pages of the control pager. Page 0 is always the pass-control fragment, and page 1 is the
	 * numeric pad on version 3 only. getCount gives 2 pages for versions 3 and 4 and 1 otherwise,
	 * so version 4 shows a second pass-control page.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			switch (pos) {
			case 0:
				return new PassengerModePassControlFragment();
			case 1:
				if (Status.Remo_Version == 3) {
					return new PassengerModeNumericFragment();
				} else
					return new PassengerModePassControlFragment();
				
			default:
				return new PassengerModePassControlFragment();
			}
		}

		@Override
		public int getCount() {
			if(Status.Remo_Version == 4 || Status.Remo_Version == 3 ) {
				return 2;
		   } else if(Status.Remo_Version == 1) {
			   return 1;
		   } else {
			   return 1;
		   }
		}
	}

	public void onButtonHomeClick(View view) {
		Intent Intent111 = new Intent(this.getBaseContext(),
				JK_HomeLauncher.class);
		startActivityForResult(Intent111, 142);
	}

	@Override
	protected void onResume() {
		// Tells the background service the UI is visible, then rebuilds the source strip from the
		// current Status list and reloads the background and the vibration preference. onPause
		// reports the UI as hidden.
		super.onResume();
        JK_BKService.sendIntentUIState(this, true);
        showSourceListDlg1();
		Utils.initBackground(this, (View)findViewById(R.id.cr_main));
		bVibrationOn = (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_Vibration",
                false));
	}


	@Override
	protected void onPause() {
		super.onPause();
        JK_BKService.sendIntentUIState(this, false);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only these two ordinals survive recreation; onCreate reads the same keys back.
		outState.putInt("Mute Volume", mute_status.ordinal());
		outState.putInt("Playing Song", playing_status.ordinal());
	}
	
	
	@Override
	protected void onDestroy() {
		// Each receiver is unregistered once and nulled. The music binding is released through its
		// token, and the FBIF binding only when bindService accepted it, through the same
		// application context.
		super.onDestroy();

        if (mReceiver!= null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv!= null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
		if (mRecvMP!= null) {
			unregisterReceiver(mRecvMP);
			mRecvMP = null;
		}
		if (mToken != null) {
			MusicUtil.unbindFromService(mToken);
			mMusicService = null;
			mToken = null;
		}
		if (fbifBindRequested) {
			getApplicationContext().unbindService(FBIFConnection);
			fbifBindRequested = false;
		}
		isFBIFBound = false;

	}

	
	/**
	 * Sets the play views from playing_status. UNKNOWN has no break and continues into default, so
	 * the play button shows pause, as it does for STOP. A phone source also raises the blocking
	 * call dialog, and the frequency and station views are refilled from the model strings.
	 */
	private void UpdateLaunchUI() 
	{
		switch(playing_status) {
			case PLAY:
				iv_PlayPause.setImageResource(R.drawable.st_play);
				iv_PlayBtn.setImageResource(R.drawable.st_play);
				break;
			case PAUSE:
				iv_PlayPause.setImageResource(R.drawable.st_pause);
				iv_PlayBtn.setImageResource(R.drawable.st_pause);
				break;
			case UNKNOWN:
				iv_PlayPause.setImageResource(R.drawable.st_playpause);
				iv_PlayBtn.setImageResource(R.drawable.st_pause);
			default :
				iv_PlayBtn.setImageResource(R.drawable.st_pause);	
		}
		
		if (CurrentSource == Constants.SRC_TYPE.SRC_BT_Phone)
        {
            progressDlg = new ProgressDialog(_context) {
                @Override
                public boolean onSearchRequested() {
                    return false;
                }
            };
            progressDlg.setMessage("CAR RECEIVER GOT PHONE CALL");
            progressDlg.setCancelable(false);
            ImgArtwork.setClickable(true);
            progressDlg.show();
        }
		txt_frequency_info.setText(str_FrequencyNum);
	    txt_station_info.setText(str_Station);
	  
	    txt_frequency_info1.setText(str_FrequencyNum);
	}

	/**
	 * Looks up every view and wires the popup menu; it must run after setContentView. The menu
	 * layout is inflated without a parent and attached to lyt only while the popup is open, but
	 * its views exist even while it is hidden.
	 */
	private void FindView()
	{		
		iv_settings_btn_passenger = (ImageView) findViewById(R.id.iv_settings_btn_passenger);
        iv_settings_btn_passenger.setOnClickListener(this);
        lyt = (LinearLayout) findViewById(R.id.flip_view);
        LayoutInflater inflater =(LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childView = inflater.inflate(R.layout.inflated_layout_menu_driver_mode, null);
        layoutContainerConnect = (LinearLayout)childView.findViewById(R.id.action_ic_popup_connect_lyt);
        layoutContainerConnecting = (LinearLayout)childView.findViewById(R.id.action_ic_popup_connecting_lyt);
        ll_rec_settings = (LinearLayout)childView.findViewById(R.id.ll_rec_settings);
        
        ImageView ivSettings = (ImageView) childView.findViewById(R.id.settings);
		ivSettings.setImageResource(R.drawable.ic_popup_preference);
		
		ImageView ivsettings_rcv = (ImageView) childView
				.findViewById(R.id.rcv_settings);
		ivsettings_rcv.setImageResource(R.drawable.ic_popup_setting);
		
		ImageView ivDisconnect = (ImageView) childView
				.findViewById(R.id.menu_disconnect);
		ivDisconnect.setImageResource(R.drawable.ic_popup_disconnect);
		
		ImageView ivChangeMode = (ImageView) childView
				.findViewById(R.id.change_mode);
		ivChangeMode.setImageResource(R.drawable.ic_popup_mode);
		
		ImageView ivPreset_list = (ImageView) childView
				.findViewById(R.id.preset_list);
		ivPreset_list.setImageResource(R.drawable.ic_content_playlist);
		
		change_mode_lyt = (LinearLayout) childView.findViewById(R.id.change_mode_lyt);
		// A nonzero "Passenger Mode Only" hides the popup's change-mode entry.
		SharedPreferences preferences = getSharedPreferences("Preference", 0);
		int isPassMode = preferences.getInt("Passenger Mode Only", 0);
		if (isPassMode != 0) {
		    change_mode_lyt.setVisibility(View.GONE);
		} else {
		    change_mode_lyt.setVisibility(View.VISIBLE);
		}
		
		ivChangeMode.setOnClickListener(this);
		ivSettings.setOnClickListener(this);
		ivsettings_rcv.setOnClickListener(this);
		ivDisconnect.setOnClickListener(this);
		ivPreset_list.setOnClickListener(this);
		
		tv_songname = (TextView) findViewById(R.id.tv_songname);
		tv_artistname = (TextView) findViewById(R.id.tv_artistname);
		tv_albumname = (TextView) findViewById(R.id.tv_albumname);
		// The selected state lets marquee scrolling run on text views whose layout asks for it.
		tv_songname.setSelected(true);
		tv_artistname.setSelected(true);
		tv_albumname.setSelected(true);
		
		tv_artistname_sxm = (TextView) findViewById(R.id.tv_artistname_sxm);
		tv_titlename_sxm = (TextView) findViewById(R.id.tv_titlename_sxm);
		tv_station_sxm = (TextView) findViewById(R.id.tv_station_sxm);
		tv_title_sxm = (TextView) findViewById(R.id.tv_title_sxm);
		tv_artist_sxm = (TextView) findViewById(R.id.tv_artist_sxm);
		tv_title_sxm.setSelected(true);
		tv_artist_sxm.setSelected(true);
		tv_station_sxm.setSelected(true);
		
		tv_playtime_others = (TextView) findViewById(R.id.tv_playtime_others);

		ViewPager vPager = (ViewPager) findViewById(R.id.viewPager);
		MyPagerAdapter adapter = new MyPagerAdapter(
				getSupportFragmentManager());
		vPager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The page indicator is attached only for version 3, the version whose second page is the
		// numeric pad.
		if(Status.Remo_Version == 3)
			mIndicator.setViewPager(vPager);
		
		_rl_main = (RelativeLayout) findViewById(R.id.cr_main);
		ImgArtwork = (ImageView) findViewById(R.id.imageView_Artwork);
		tv_soucename = (TextView) findViewById(R.id.TV_SourceName);
		rl_media_control = (RelativeLayout) findViewById(R.id.rl_media_control);
		rl_media_buttons = (RelativeLayout) findViewById(R.id.rl_media_buttons);
		ll_media_track_others = (LinearLayout) findViewById(R.id.ll_media_track_others);
		ll_media_track_tuner = (LinearLayout) findViewById(R.id.ll_media_track_tuner);
		ll_passenger_name_disp = (LinearLayout) findViewById(R.id.ll_passenger_name_disp);
		
		iv_mp_song = (ImageView) findViewById(R.id.iv_mp_song);
		iv_mp_artist = (ImageView) findViewById(R.id.iv_mp_artist);
		iv_mp_album = (ImageView) findViewById(R.id.iv_mp_album);
		IV_CarMode = (ImageView) findViewById(R.id.IV_CarMode);	
		iv_Repeat = (ImageView) findViewById(R.id.IV_Repeat);
		iv_Shuffle = (ImageView) findViewById(R.id.IV_Shuffle);
		iv_PlayPause = (ImageView) findViewById(R.id.IV_PlayPause);
		iv_PlayBtn = (ImageView) findViewById(R.id.iv_playbtn);
		
		if (_handler != null && _r != null) {
			_handler.post(_r);
		}
		
		txt_frequency_info = (TextView) findViewById(R.id.ViewerRadioFrequency_Text);
		txt_station_info = (TextView) findViewById(R.id.ViewerStationName_Text);
		txt_frequency_info.setGravity(Gravity.RIGHT);
		
		txt_frequency_info1 = (TextView) findViewById(R.id.ViewerRadioFrequency_Text1);
		txt_frequency_info1.setSelected(true);
		txt_station_info1 = (TextView) findViewById(R.id.ViewerStationName_Text1);
		txt_station_info1.setSelected(true);
		seekbar = (SeekBar) findViewById(R.id.seekBar);
		_sb_cm_bt = (SeekBar) findViewById(R.id.sb_cm_bt);
		
	}

	/**
	 * Empties every model string and the track and tuner texts. The source label, the time text
	 * and the seek bar keep their values; clearSeekbar handles the latter two.
	 */
	public void clearText() {
		str_SongTitle = "";
		str_Artist = "";
		str_Albumn = "";
		str_FrequencyNum = "";
		str_Station = "";
		str_Station_sub = "";
		str_GeneralStatus = "";
		
		tv_songname.setText("");
		tv_albumname.setText("");
		tv_artistname.setText("");
		
		txt_frequency_info.setText("");
	    txt_station_info.setText("");
	    txt_frequency_info1.setText("");
		txt_station_info1.setText("");

	}

	/**
	 * Builds the screen in this order: keep-screen-on flag from "Preference_Display", content
	 * view, view lookup, background, two more actions for mRecvMP, launch icons, then the source
	 * strip.
	 */
	public void DisplayUIContent() {
		Log.i("Jkpassenger", "100000");
		final boolean displayon = PreferenceManager.getDefaultSharedPreferences(_context).getBoolean(
                "Preference_Display", true);
		if(displayon)
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_passenger_mode);
		FindView();
		Utils.initBackground(this, (View)findViewById(R.id.cr_main));
		
		// These two actions are added here, so they are registered every time DisplayUIContent
		// runs.
		registerReceiver(mRecvMP, new IntentFilter("Update_CR_SeekBar"));
		registerReceiver(mRecvMP, new IntentFilter("Update_CR_Time"));
		UpdateLaunchUI();
		showSourceListDlg1();
	}

	/**
	 * Finds the display name's two-byte code by comparing it against the same resource names and
	 * suffixes getSourceName builds, so the suffix rules here must match that method's. With a
	 * front port, rear names end in " Rear" and the iPod-mode name in "F"; otherwise they end in
	 * "2" and "1". A name that matches nothing resends whatever msg_ar_byte already held.
	 */
	private void changeSource(String targetSRC)
	{
		String SRC_BACK_MASS;
		String SRC_BACK_SPEC;
		String SRC_BACK_IPMOD;
		String SRC_BACK_APP;
		String SRC_BACK_IPOD;
		String SRC_BACK_ANDRO;
		String SRC_BACK_ANDRO_B;

		if(front_exist == true)
		{
			SRC_BACK_IPOD = " Rear";
			SRC_BACK_MASS = " Rear";
			SRC_BACK_SPEC = " Rear";
			SRC_BACK_IPMOD = "F";
			SRC_BACK_APP = " Rear";
			SRC_BACK_ANDRO = " Rear";
			SRC_BACK_ANDRO_B = " Rear";
		}
		else
		{
			SRC_BACK_IPOD = "2";
			SRC_BACK_MASS = "2";
			SRC_BACK_SPEC = "2";
			SRC_BACK_IPMOD = "1";
			SRC_BACK_APP = "2";
			SRC_BACK_ANDRO = "2";
			SRC_BACK_ANDRO_B = "2";
		}

		// Versions 1 and 2 use this table and versions 3 and 4 the next one; any other version
		// sends the buffer unchanged.
		if( (Status.Remo_Version == 1) || (Status.Remo_Version == 2) )
		{
			if(targetSRC.equals( getResources().getString( R.string.SRC_CDAUDIO ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x21;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_CDDATA ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x22;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn ))||
					(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn_MM ) )))
			{
				msg_ar_byte[0] = (byte)0x02; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x01;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x02;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x03;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x04;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerDAB ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x05;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_SXM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x06;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW1 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x07;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW2 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x08;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFMLO ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x09;
			}
			else if( (targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_MassStorage ) ))||
						(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_SPECIAL) )))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x10;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_iPodHeadUnit) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x11;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_iPodAppMode) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x13;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_iPodMode) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x14;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName()) )||
						   (targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName()) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x18;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName()) )||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName()) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x19;
			}
			else if((targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_MassStorage)+SRC_BACK_MASS ))||
						 (targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_SPECIAL)+SRC_BACK_SPEC ))  )
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x10;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodHeadUnit)+SRC_BACK_IPOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x11;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodMode)+SRC_BACK_IPMOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x12;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodAppMode)+SRC_BACK_APP))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x13;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodMode)+SRC_BACK_IPMOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x14;
			}

			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName()+SRC_BACK_ANDRO ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+SRC_BACK_ANDRO ))  )
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x18;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName()+SRC_BACK_ANDRO_B ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName()+SRC_BACK_ANDRO_B) ))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x19;
			}
				else if((targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_MassStorage)+SRC_BACK_MASS ))||
						 (targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_SPECIAL)+SRC_BACK_SPEC ))  )
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x10;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_iPodHeadUnit)+SRC_BACK_IPOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x11;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_iPodMode)+SRC_BACK_IPOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x12;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_iPodAppMode)+SRC_BACK_APP))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x13;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_BT_A2DP) ))
			{
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x14;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName()+SRC_BACK_ANDRO ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+SRC_BACK_ANDRO ))  )
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x18;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName()+SRC_BACK_ANDRO_B ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName()+SRC_BACK_ANDRO_B) ))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x19;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_PANDORA ) ))
			{
				msg_ar_byte[0] = (byte)0x07; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_BT ) ))
			{
				// BT audio keeps the previous source bytes
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_BT_Phone ) ))
			{
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x16;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_STANDBY ) ))
			{
				msg_ar_byte[0] = (byte)0x0D; msg_ar_byte[1] = (byte)0x00;
			}
		}
		else if( (Status.Remo_Version == 3) || (Status.Remo_Version == 4) )
		{
			if(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn ))||
				(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn_MM ) )))
			{
				msg_ar_byte[0] = (byte)0x02; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x01;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x02;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x03;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x04;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerDAB ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x05;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_SXM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x06;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW1 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x07;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW2 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x08; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFMLO ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x09; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_BT_A2DP) ))
			{
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x14; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BT_Phone ) ))
			{
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x16; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_STANDBY ) ))
			{
				msg_ar_byte[0] = (byte)0x0D; msg_ar_byte[1] = (byte)0x00;
			}
			
			
			// Second chain for versions 3 and 4. It is not an else of the first, so when it
			// matches, it overwrites the bytes the first chain set.
			if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_MassStorage_Music) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x20;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_MassStorage_Video) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x21;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_CDAUDIO_MM ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x31;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_CDDATA_MUSIC ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x32;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_CDDATA_VIDEO ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x33;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVDDATA_MUSIC ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x34;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVDDATA_VIDEO ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x35;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVD ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x36;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVD_VR ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x37;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_VCD ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x38;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_iPodMode_Music) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x22;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_iPodMode_Video) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x23;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x24;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x25;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_ADS) ))
			{
				msg_ar_byte[0] = (byte)0x0C; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_APPSRC) ))
			{
				msg_ar_byte[0] = (byte)0x0B; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_PANDORA) ))
			{
				msg_ar_byte[0] = (byte)0x07; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_AVSrc) ))
			{
				msg_ar_byte[0] = (byte)0x0A; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_HDMI_MHL) ))
			{
				msg_ar_byte[0] = (byte)0x0E; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_HDMI_MIRROR) ))
			{
				msg_ar_byte[0] = (byte)0x0E; msg_ar_byte[1] = (byte)0x01;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_WebLink) ))
			{
				msg_ar_byte[0] = (byte)0x0F; msg_ar_byte[1] = (byte)0x00;
			}
		}
		
		// Sent through the Srctype-100 form, which skips the enableButton and AckSend gates, so
		// source changes go out even while the media buttons are disabled.
		BroadcastMSG(0x501101,msg_ar_byte, 100);
	}

    /**
     * Runs on the timer's own thread 500 ms after a locking send. It reopens the send gate and
     * disposes of the timer.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run()
        {
            AckSend=true;
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer=null;
        }
    };

    /**
     * Rebuilds the lookup adapter from the current order() result, then reattaches mAdapter and a
     * fresh tap listener. On a tap, the tile's name is read from the SimpleAdapter by position and
     * passed to changeSource.
     */
    private void showSourceListDlg1()
    {
        adapter  = new SimpleAdapter(
                _context, order(Status.sourceList_passenger), R.layout.sources_layout_passenger, new String[] { "name", "image" },
                new int[] { R.id.tv_source_name, R.id.iv_source_image });

        HorizontalListView list = (HorizontalListView)findViewById(R.id.listview);
        // The strip shows mAdapter, not the SimpleAdapter built above.
        list.setAdapter(mAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped position means the same tile in both adapters because both come from
                // order() over Status.sourceList_passenger. The redraw cannot move the highlight
                // until a report changes CurrentSource.
                mSelectedItemPos = position;
                changeSource((String)((Map)adapter.getItem(position)).get("name"));
                mAdapter.notifyDataSetChanged();
            }

        });
    }



    public void bindMusicUtil() {
        // The returned token is kept so onDestroy can unbind; osc fills mMusicService once the
        // connection completes.
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, osc);
    }

    /**
     * Reads title, artist and album from the media file into the _str_media_* fields. The track
     * texts are then redrawn from str_SongTitle, str_Albumn and str_Artist, with blank values
     * shown as "No Name".
     */
    private void update_MediaInfos(String FilePath)
    {
        __Media_InfosModel = AudioPlayerUtils.getMediaInfos(_context,FilePath,false);


        String media_Title = __Media_InfosModel.getTitle();
        String media_Artist = __Media_InfosModel.getArtist();
        String media_Album = __Media_InfosModel.getAlbum();

        __Media_InfosModel.getTrackID();

        _str_media_title = media_Title;
        _str_media_artist = media_Artist;
        _str_media_album = media_Album;

        if(Status.pass_src_info_hide == 0) {
            ll_media_track_others.setVisibility(View.VISIBLE);
            ll_media_track_tuner.setVisibility(View.GONE);
            tv_soucename.setText(CurrentSource.getSourceName());
            if (str_SongTitle.trim().equals("")) {
                tv_songname.setText("No Name");
            } else {
                tv_songname.setText(str_SongTitle);
            }
            if (str_Albumn.trim().equals("")) {
                tv_albumname.setText("No Name");
            } else {
                tv_albumname.setText(str_Albumn);
            }
            if (str_Artist.trim().equals("")) {
                tv_artistname.setText("No Name");
            } else {
                tv_artistname.setText(str_Artist);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu is rebuilt each time it opens; receiver settings appears only when the model
        // reports audio-settings support.
        SharedPreferences preference = getSharedPreferences("Preference", Context.MODE_PRIVATE);

        menu.clear();

        menu.add(Menu.NONE,R.id.settings, 0, R.string.menu_preference).setIcon(R.drawable.ic_popup_preference);
        menu.add(Menu.NONE,R.id.change_mode, 0, R.string.menu_change_mode).setIcon(R.drawable.ic_popup_mode);
        menu.add(Menu.NONE, R.id.menu_disconnect, 0, R.string.menu_disconnect).setIcon(R.drawable.ic_popup_disconnect);

        if (preference.getBoolean("Audio Settings Support", false)) {
            menu.add(Menu.NONE, R.id.rcv_settings, 0, R.string.menu_recv_settings).setIcon(R.drawable.ic_popup_setting);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.settings) {
            Intent startPreferenceActivity = new Intent(this, PreferenceMainActivity.class);
            startActivityForResult(startPreferenceActivity, 123);
            return true;
        }
        else if (item.getItemId() == R.id.change_mode) {
            // Leaving for the other mode releases a held wake lock, then returns RESULT_OK to the
            // caller.
            if(wl != null && wl.isHeld()) {
                wl.release();
                wl = null;
            }

            setResult(RESULT_OK);
            finish();
            return true;
        }
        else if (item.getItemId() == R.id.menu_disconnect) {
            sendOpenLinkDisconnectMSG();
            return true;
        }
        else if(item.getItemId() == R.id.menu_contentlist) {
            Intent startCntList = new Intent(this, AllMusicListActivity.class);
            startActivityForResult(startCntList, 221);
            return true;
        }
        else if (item.getItemId() == R.id.rcv_settings) {
            Intent receiverSettings = new Intent(this, SettingsMainActivity.class);
            startActivity(receiverSettings);
            return true;
        }
        else if (item.getItemId() == R.id.preset_list) {
            // Asks for the preset list with a null payload, through the gated form with Need true,
            // so it is dropped while buttons are disabled or the send lock is on. The list then
            // comes back as a category-92 report.
            BroadcastMSG(1457216, null, true);
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys move the phone's music stream and show the system volume UI. Back first
        // closes the popup menu if it is open; otherwise it launches the home screen instead of
        // finishing, so the activity stays alive.
        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                if(lyt.getVisibility()==View.VISIBLE)
                {
                    lyt.setVisibility(View.GONE);
                    lyt.removeView(childView);
                    return true;
                }
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
        }
        return false;
    }

    /**
     * The two-argument forms send without any gate, and do nothing when the payload is null.
     */
    private void BroadcastMSG(int CMDKEY,int[] bundle)
    {
        if (srv_intent!=null&&bundle!=null)
        {
            srv_intent.putExtra("CMDKEY", CMDKEY);
            srv_intent.putExtra("OBJCONTENT", bundle);
            if (srv_intent!=null)
            {
                sendBroadcast(srv_intent);
            }
        }

    }

    private void BroadcastMSG(int CMDKEY,byte[] bundle)
    {
        if (srv_intent!=null&&bundle!=null)
        {
            srv_intent.putExtra("CMDKEY", CMDKEY);
            srv_intent.putExtra("OBJCONTENT", bundle);
            if (srv_intent!=null)
            {
                sendBroadcast(srv_intent);
            }
        }

    }


    /**
     * Sends only when Srctype is 100, and checks neither enableButton nor AckSend.
     */
    private void BroadcastMSG(int CMDKEY,byte[] bundle,int Srctype)
    {
        if (Srctype==100)
        {
            srv_intent.putExtra("CMDKEY", CMDKEY);
            srv_intent.putExtra("OBJCONTENT", bundle);
            if (srv_intent!=null)
            {
                sendBroadcast(srv_intent);
            }
        }
    }
    /**
     * Gated send: nothing goes out unless enableButton and AckSend are both true. With Need true
     * the command is simply sent. With Need false it is sent and the gate closes for 500 ms, so a
     * second such command 200 ms later is dropped and one 600 ms later goes out.
     */
    private void BroadcastMSG(int CMDKEY,int[] Content,boolean Need)
    {
        if (enableButton&&AckSend)
        {
            if (Need)
            {
                srv_intent.putExtra("CMDKEY", CMDKEY);
                srv_intent.putExtra("OBJCONTENT", Content);
                if (srv_intent!=null)
                {
                    sendBroadcast(srv_intent);
                }
            }
            else
            {
                srv_intent.putExtra("CMDKEY", CMDKEY);
                srv_intent.putExtra("OBJCONTENT", Content);
                if (srv_intent!=null)
                {
                    sendBroadcast(srv_intent);
                }

                AckSend = false;
                // Any earlier timer is cancelled before a new one is scheduled, so only one
                // CountdownTask is pending at a time.
                if (sendTimer != null) {
                    sendTimer.cancel();
                    sendTimer.purge();
                    sendTimer = null;
                }

                sendTimer = new Timer();
                sendTimer.schedule(new CountdownTask(), 500);
            }
        }

    }
    private void stopPopWindow()
    {
        Intent startGeneralStatus = new Intent();
        startGeneralStatus.setAction("StopIntent");
        _context.sendBroadcast(startGeneralStatus);
    }

    private void stopGeneralStatusIntent()
    {
        Intent startGeneralStatus = new Intent();
        startGeneralStatus.setAction("action.StopGeneralStatus");
        _context.sendBroadcast(startGeneralStatus);
    }

    /**
     * First tells any open popup and general-status screen to close, then starts
     * GeneralStatusActivity with the status text, the source id, whether to time out, and the
     * timeout in ms.
     */
    private void startGeneralStatusIntent(Constants.SRC_TYPE src,String status,boolean startTimer,int Timeout)
    {
        stopPopWindow();
        stopGeneralStatusIntent();
        Intent startGeneralStatus = new Intent(this, GeneralStatusActivity.class);
        startGeneralStatus.putExtra("GeneralStatus",status);
        startGeneralStatus.putExtra("CurrentSource",src.getSrcId());
        startGeneralStatus.putExtra("StartTimer",startTimer);
        startGeneralStatus.putExtra("TimeOut",Timeout);
        startActivity(startGeneralStatus);
    }



    /**
     * Broadcasts the play state for other screens: callers pass 1 for playing and 0 otherwise.
     */
    private void BroadcastPlayPause(int status)
    {
        Intent Play_Pause_Intent = new Intent("android.jvc.playpause");
        Play_Pause_Intent.putExtra("PlayStatus", status);
        sendBroadcast(Play_Pause_Intent);
    }

    /**
     * Maps the receiver's random and repeat codes to states and icons. What a code means depends
     * on the current source's ordinal group. A value a group does not list leaves that icon
     * unchanged, and an ordinal outside every group changes nothing.
     */
    public void changeRepeatRandom(int random,int repeat) {
        // cases are ordinals of Constants.SRC_TYPE
        switch (CurrentSource.ordinal()) {
            // Per getSourceName, ordinals 11 to 13 and 15 to 21 are iPod types. Here random 0 is
            // off, 1 and 3 show all-shuffle, and 2 album; repeat 0 is off, 1 one, and 2 or 3 all.
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 49:
            case 51:
            case 53:
                switch (random)
                {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_off);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleOne;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_all);
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ShuffleAlbumn;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_folder);
                        break;
                    case 3:
                        CurrentShuffle = Constants.Shuffle.ON;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_all);
                        break;
                }
                switch (repeat)
                {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_off);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_one);
                        break;
                    case 2:
                        CurrentRepeat = Constants.Repeat.ALL;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_all);
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.ALL;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_all);
                        break;
                }
                break;

            // Per getSourceName, ordinals 22, 24 and 26 are the A2DP types, whose codes start at
            // 1. Random 1 is off and 2 or 3 on; repeat 1 is off, 2 one, and 3 or 4 all. A code of
            // 0 changes nothing.
            case 22:
            case 24:
            case 26:
            case 31:
                switch (random)
                {
                    case 1:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_off);
                        break;
                    case 2:
                    case 3:
                        CurrentShuffle = Constants.Shuffle.ON;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_all);
                        break;
                }
                switch (repeat)
                {
                    case 1:
                        CurrentRepeat = Constants.Repeat.OFF;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_off);
                        break;
                    case 2:
                        CurrentRepeat = Constants.Repeat.ONE;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_one);
                        break;
                    case 3:
                    case 4:
                        CurrentRepeat = Constants.Repeat.ALL;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_all);
                        break;
                }
                break;

            // Disc types here, and USB mass-storage types in the next group, share one mapping.
            // Random 0 is off, 1 folder and 2 all; repeat 0 is off, 1 one and 3 folder. A repeat
            // code of 2 leaves the icon as it was.
            case 28:
            case 60:
            case 64:
            case 66:
            case 71:

                switch (random)
                {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_off);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleFolder;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_folder);
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_all);
                        break;
                }
                switch (repeat)
                {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_off);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_one);
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.RepeatFolder;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_folder);
                        break;
                }
                break;

            case 10:
            case 14:
            case 18:
            case 29:
            case 30:
            case 42:
            case 43:
            case 44:
            case 67:
            case 68:
                switch (random)
                {
                    case 0:
                        CurrentShuffle = Constants.Shuffle.OFF;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_off);
                        break;
                    case 1:
                        CurrentShuffle = Constants.Shuffle.ShuffleFolder;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_folder);
                        break;
                    case 2:
                        CurrentShuffle = Constants.Shuffle.ON;
                        iv_Shuffle.setImageResource(R.drawable.st_shuffle_all);
                        break;
                }
                switch (repeat)
                {
                    case 0:
                        CurrentRepeat = Constants.Repeat.OFF;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_off);
                        break;
                    case 1:
                        CurrentRepeat = Constants.Repeat.ONE;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_one);
                        break;
                    case 3:
                        CurrentRepeat = Constants.Repeat.RepeatFolder;
                        iv_Repeat.setImageResource(R.drawable.st_repeat_folder);
                        break;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Switches between the tuner and media layouts when the source changes, then stores the
     * source. Tuner types are those whose id lies between the FM-low and XM ids inclusive. Going
     * from FM to an AM-like type switches the unit to kHz, and the reverse to MHz. Entering the
     * tuner from outside picks the unit for AM/HD AM or FM/HD FM only. Leaving the tuner restores
     * the track layout.
     */
    private void CheckSourceSelection(final int sourceId, final Constants.SRC_TYPE currentSrc, final Constants.SRC_TYPE preSrc) {
        Constants.SRC_TYPE curSrc = Constants.SRC_TYPE.SRC_UNKNOWN;

        curSrc = currentSrc;

        // Nothing is done, not even the preference write, when the source did not change.
        if (curSrc == preSrc) {
            return;
        }

        if (curSrc.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && curSrc.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
            if ((preSrc == Constants.SRC_TYPE.SRC_TunerFM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerHDFM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerFMLO)
                    && (curSrc == Constants.SRC_TYPE.SRC_TunerAM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerHDAM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerSW1
                        || curSrc == Constants.SRC_TYPE.SRC_TunerSW2)) {
                if (Status.pass_src_info_hide == 0) {
                    ll_media_track_others.setVisibility(View.GONE);
                    ll_media_track_tuner.setVisibility(View.VISIBLE);
                }
                DisableSXMtoFM();
                txt_frequency_info1.setText(str_FrequencyNum + "kHz");
                txt_station_info1.setText(str_Station);
            }
            if ((preSrc == Constants.SRC_TYPE.SRC_TunerAM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerHDAM
                    || preSrc == Constants.SRC_TYPE.SRC_TunerSW1
                    || preSrc == Constants.SRC_TYPE.SRC_TunerSW2)
                    && (curSrc == Constants.SRC_TYPE.SRC_TunerFM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerHDFM
                        || curSrc == Constants.SRC_TYPE.SRC_TunerFMLO)) {
                if (Status.pass_src_info_hide == 0) {
                    ll_media_track_others.setVisibility(View.GONE);
                    ll_media_track_tuner.setVisibility(View.VISIBLE);
                }
                DisableSXMtoFM();
                txt_frequency_info1.setText(str_FrequencyNum + "MHz");
                txt_station_info1.setText(str_Station);
            }

            if (preSrc.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && preSrc.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId()) {
            } else {
                switch (curSrc) {
                    case SRC_TunerAM:
                    case SRC_TunerHDAM:
                        if (Status.pass_src_info_hide == 0) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.VISIBLE);
                        }
                        DisableSXMtoFM();
                        txt_frequency_info1.setText(str_FrequencyNum + "kHz");
                        txt_station_info1.setText(str_Station);
                        break;
                    case SRC_TunerFM:
                    case SRC_TunerHDFM:
                        if (Status.pass_src_info_hide == 0) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.VISIBLE);
                        }
                        DisableSXMtoFM();
                        txt_frequency_info1.setText(str_FrequencyNum + "MHz");
                        txt_station_info1.setText(str_Station);
                        break;
                }
            }
        } else {
            // SwitchViewFrom_Tuner_To_Others reads the CurrentSource field, which this method sets
            // only further down. The source-change report stores the new source before calling,
            // while the source-list path passes the current source as preSrc.
            if (preSrc.getSrcId() >= Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() && preSrc.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM.getSrcId())
                SwitchViewFrom_Tuner_To_Others();
        }

        // Persists the id with commit(), which writes synchronously before returning.
        CurrentSource = curSrc;
        SharedPreferences.Editor editor = _context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();
        editor.putInt("CurrentSource", CurrentSource.getSrcId());
        editor.commit();
    }

    /**
     * Maps a source type, by ordinal, to the display name and icon the strip shows; these exact
     * pairs are what order() looks for. Rear names get a suffix that depends on front_exist.
     * Unmapped ordinals return null so checkAvailableSources can skip them; ordinal 31 maps to an
     * empty name with image 0.
     */
    private Map<String, Object> getSourceName(Constants.SRC_TYPE srcType) {
        String sourceName = "";
        int imageId = 0;
        String front, rear;
        if (front_exist) {
            front = " Rear";
            rear = "F";
        } else {
            front = "2";
            rear = "1";
        }
        Map<String, Object> map = new HashMap<>();
        // cases are SRC_TYPE ordinals
        switch (srcType.ordinal()) {
            case 28:
                sourceName = getResources().getString(R.string.SRC_CDAUDIO);
                imageId = R.drawable.ic_source_disc;
                break;
            case 29:
                sourceName = getResources().getString(R.string.SRC_CDDATA);
                imageId = R.drawable.ic_source_disc;
                break;
            case 60:
                sourceName = getResources().getString(R.string.SRC_CDDATA_MUSIC);
                imageId = R.drawable.ic_source_disc;
                break;
            case 61:
                sourceName = getResources().getString(R.string.SRC_CDDATA_VIDEO);
                imageId = R.drawable.ic_source_disc;
                break;
            case 71:
                sourceName = getResources().getString(R.string.SRC_CDAUDIO_MM);
                imageId = R.drawable.ic_source_disc;
                break;
            case 66:
                sourceName = getResources().getString(R.string.SRC_VCD);
                imageId = R.drawable.ic_source_disc;
                break;
            case 64:
                sourceName = getResources().getString(R.string.SRC_DVD);
                imageId = R.drawable.ic_source_disc;
                break;
            case 65:
                sourceName = getResources().getString(R.string.SRC_DVD_VR);
                imageId = R.drawable.ic_source_disc;
                break;
            case 62:
                sourceName = getResources().getString(R.string.SRC_DVDDATA_MUSIC);
                imageId = R.drawable.ic_source_disc;
                break;
            case 63:
                sourceName = getResources().getString(R.string.SRC_DVDDATA_VIDEO);
                imageId = R.drawable.ic_source_disc;
                break;
            case 39:
            case 40:
                // AUX is named by protocol version; any version other than 1 to 4 gets an empty
                // name.
                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                    sourceName = getResources().getString(R.string.SRC_AuxIn);
                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                    sourceName = getResources().getString(R.string.SRC_AuxIn_MM);
                }
                imageId = R.drawable.ic_source_aux;
                break;
            case 10:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_MassStorage);
                imageId = R.drawable.ic_source_usb;
                break;
            case 67:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music);
                imageId = R.drawable.ic_source_usb;
                break;
            case 68:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video);
                imageId = R.drawable.ic_source_usb;
                break;
            case 11:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 12:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodMode);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 69:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 70:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 13:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_iPodAppMode);
                imageId = R.drawable.ic_source_ipod;
                break;
            case 42:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_SPECIAL);
                imageId = R.drawable.ic_source_usb;
                break;
            case 14:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_MassStorage) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            case 17:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_iPodAppMode) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 15:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 16:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_iPodMode) + rear;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 43:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_SPECIAL) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            case 18:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_MassStorage) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            case 21:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_iPodAppMode) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 19:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 20:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_iPodMode) + front;
                imageId = R.drawable.ic_source_ipod;
                break;
            case 44:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_SPECIAL) + front;
                imageId = R.drawable.ic_source_usb;
                break;
            case 48:
            case 49:
            case 54:
            case 55:
            case 72:
            case 73:
                // These types supply their own name and icon; the next group adds the rear suffix
                // as well.
                sourceName = srcType.getSourceName();
                imageId = srcType.getImageResId();
                break;
            case 50:
            case 51:
            case 52:
            case 53:
            case 56:
            case 57:
            case 58:
            case 59:
                sourceName = srcType.getSourceName() + front;
                imageId = srcType.getImageResId();
                break;
            case 22:
                sourceName = getResources().getString(R.string.SRC_BackUSB1_BT_A2DP) + rear;
                imageId = R.drawable.ic_source_bt;
                break;
            case 26:
                sourceName = getResources().getString(R.string.SRC_BackUSB2_BT_A2DP);
                imageId = R.drawable.ic_source_bt;
                break;
            case 24:
                sourceName = getResources().getString(R.string.SRC_FrontUSB_BT_A2DP);
                imageId = R.drawable.ic_source_bt;
                break;
            case 1:
                sourceName = getResources().getString(R.string.SRC_TunerFMLO);
                imageId = R.drawable.ic_source_radio;
                break;
            case 2:
                sourceName = getResources().getString(R.string.SRC_TunerSW1);
                imageId = R.drawable.ic_source_radio;
                break;
            case 3:
                sourceName = getResources().getString(R.string.SRC_TunerSW2);
                imageId = R.drawable.ic_source_radio;
                break;
            case 4:
                sourceName = getResources().getString(R.string.SRC_TunerAM);
                imageId = R.drawable.ic_source_radio;
                break;
            case 6:
                sourceName = getResources().getString(R.string.SRC_TunerHDAM);
                imageId = R.drawable.ic_source_hd;
                break;
            case 5:
                sourceName = getResources().getString(R.string.SRC_TunerFM);
                imageId = R.drawable.ic_source_radio;
                break;
            case 7:
                sourceName = getResources().getString(R.string.SRC_TunerHDFM);
                imageId = R.drawable.ic_source_hd;
                break;
            case 8:
                sourceName = getResources().getString(R.string.SRC_TunerDAB);
                imageId = R.drawable.ic_source_dab;
                break;
            case 9:
                sourceName = getResources().getString(R.string.SRC_TunerXM);
                imageId = R.drawable.ic_source_sxm;
                break;
            case 45:
                sourceName = getResources().getString(R.string.SRC_SXM);
                imageId = R.drawable.ic_source_sxm;
                break;
            case 47:
                sourceName = getResources().getString(R.string.SRC_IHEARTRADIO);
                imageId = R.drawable.ic_source_usb;
                break;
            case 46:
                sourceName = getResources().getString(R.string.SRC_PANDORA);
                imageId = R.drawable.sr_unknown;
                break;
            case 77:
                sourceName = getResources().getString(R.string.SRC_ADS);
                imageId = R.drawable.sr_unknown;
                break;
            case 41:
                sourceName = getResources().getString(R.string.SRC_BT_Phone);
                imageId = R.drawable.ic_source_bt;
                break;
            case 31:
                sourceName = "";
                imageId = 0;
                break;
            case 78:
                sourceName = getResources().getString(R.string.SRC_APPSRC);
                imageId = R.drawable.sr_unknown;
                break;
            case 79:
                sourceName = getResources().getString(R.string.SRC_AVSrc);
                imageId = R.drawable.ic_source_avoff;
                break;
            case 75:
                sourceName = getResources().getString(R.string.SRC_HDMI_MIRROR);
                imageId = R.drawable.ic_source_mirroring;
                break;
            case 76:
                sourceName = getResources().getString(R.string.SRC_HDMI_MHL);
                imageId = R.drawable.ic_source_hdmi;
                break;
            case 74:
                sourceName = getResources().getString(R.string.SRC_STANDBY);
                imageId = R.drawable.ic_source_standby;
                break;
            case 80:
                sourceName = getResources().getString(R.string.SRC_WebLink);
                imageId = R.drawable.ic_source_hdmi;
                break;
            default:
                return null;
        }
        map.put("name", sourceName);
        map.put("image", imageId);
        return map;
    }

    /**
     * Builds the strip's order from the reported list. Each candidate is built as a name/image map
     * and kept only if the list contains an equal map; HashMap equality needs both the name and
     * the image id to match getSourceName's entry. Flags keep only the first match in each family,
     * so on version 1 or 2 CD data is skipped when CD audio is present.
     */
    private List<Map<String, Object>> order(List<Map<String, Object>> list){

        List<Map<String, Object>> l = new ArrayList<>();
        // Cleared at the start, so idList always describes this call's result alone.
        idList.clear();
        String o, i2;
        // The suffixes follow getSourceName: o ends the rear-1 Bluetooth and iPod-mode names, and
        // i2 the other rear names.
        if(front_exist){
            o = "F";
            i2 = " Rear";
        }else{
            o = "1";
            i2 = "2";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerFM));
        map.put("image", R.drawable.ic_source_radio);
        // With FM available, FM is the first tile and idList[0] is 12.
        if(list.contains(map)) {
            l.add(map);
            idList.add(12);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerAM));
        map.put("image", R.drawable.ic_source_radio);
        if(list.contains(map)){
            l.add(map);
            idList.add(11);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerHDFM));
        map.put("image", R.drawable.ic_source_hd);
        if(list.contains(map)){
            l.add(map);
            idList.add(14);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerHDAM));
        map.put("image", R.drawable.ic_source_hd);
        if(list.contains(map)){
            l.add(map);
            idList.add(13);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerDAB));
        map.put("image", R.drawable.ic_source_dab);
        if(list.contains(map)){
            l.add(map);
            idList.add(15);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_SXM));
        map.put("image", R.drawable.ic_source_sxm);
        if(list.contains(map)){
            l.add(map);
            idList.add(55);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerSW1));
        map.put("image", R.drawable.ic_source_radio);
        if(list.contains(map)){
            l.add(map);
            idList.add(9);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_TunerSW2));
        map.put("image", R.drawable.ic_source_radio);
        if(list.contains(map)){
            l.add(map);
            idList.add(10);
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_STANDBY));
        map.put("image", R.drawable.ic_source_standby);
        if(list.contains(map)){
            l.add(map);
            idList.add(84);
        }
        // The version checks written as 01 and 02 are octal literals equal to 1 and 2.
        if(Status.Remo_Version == 01 || Status.Remo_Version == 02){
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDAUDIO));
            map.put("image", R.drawable.ic_source_disc);
            boolean flag = false;
            if(list.contains(map)){
                l.add(map);
                idList.add(35);
                flag = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDDATA));
            map.put("image", R.drawable.ic_source_disc);
            if(!flag && list.contains(map)) {
                l.add(map);
                idList.add(36);
            }
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_FrontUSB_BT_A2DP));
        map.put("image", R.drawable.ic_source_bt);
        // At most one Bluetooth tile appears: front first, then rear 2, then rear 1.
        boolean flag = false;
        if(list.contains(map)){
            l.add(map);
            idList.add(31);
            flag = true;
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_BackUSB2_BT_A2DP));
        map.put("image", R.drawable.ic_source_bt);
        if(!flag && list.contains(map)) {
            l.add(map);
            idList.add(33);
            flag = true;
        }
        map = new HashMap<>();
        map.put("name", getResources().getString(R.string.SRC_BackUSB1_BT_A2DP)+o);
        map.put("image", R.drawable.ic_source_bt);
        if(!flag && list.contains(map)) {
            l.add(map);
            idList.add(29);
        }
        boolean f =false;
        boolean b1 = false;
        boolean b2 = false;
        // f, b1 and b2 follow the front, rear-1 and rear-2 USB families. f is reset before the
        // iPod block, while b1 and b2 carry into the Android block, so an Android entry is added
        // only if no earlier entry set its flag.
        if(Status.Remo_Version == 02 || Status.Remo_Version == 01){
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_MassStorage));
            map.put("image", R.drawable.ic_source_usb);
            if(list.contains(map)) {
                l.add(map);
                idList.add(17);
                f = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_SPECIAL));
            map.put("image", R.drawable.ic_source_usb);
            if(!f && list.contains(map)) {
                l.add(map);
                idList.add(52);
                f = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_MassStorage)+i2);
            map.put("image", R.drawable.ic_source_usb);
            if(list.contains(map)) {
                l.add(map);
                idList.add(21);
                b1 = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_SPECIAL)+i2);
            map.put("image", R.drawable.ic_source_usb);
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(53);
                b1 = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_MassStorage)+i2);
            map.put("image", R.drawable.ic_source_usb);
            if(list.contains(map)) {
                l.add(map);
                idList.add(25);
                b2 = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_SPECIAL)+i2);
            map.put("image", R.drawable.ic_source_usb);
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(54);
                b2 = true;
            }
        }

        if(Status.Remo_Version == 02 || Status.Remo_Version == 01){
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodHeadUnit));
            map.put("image", R.drawable.ic_source_ipod);
            f = false;
            if(list.contains(map)) {
                l.add(map);
                idList.add(18);
                f = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodMode));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f && list.contains(map)) {
                l.add(map);
                idList.add(19);
                f = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_FrontUSB_iPodAppMode));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f && list.contains(map)) {
                l.add(map);
                idList.add(20);
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodHeadUnit)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            // back iPod sources share one flag, separate from the mass storage flags checked below
            boolean backIpod = false;
            if(list.contains(map)) {
                l.add(map);
                idList.add(22);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodMode)+o);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod &&list.contains(map)) {
                l.add(map);
                idList.add(23);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB1_iPodAppMode)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(24);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodHeadUnit)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(26);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodMode)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(27);
                backIpod = true;
            }
            map = new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_BackUSB2_iPodAppMode)+i2);
            map.put("image", R.drawable.ic_source_ipod);
            if(!backIpod && list.contains(map)) {
                l.add(map);
                idList.add(28);
            }
        }
        if(Status.Remo_Version == 01 || Status.Remo_Version == 02){
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x41);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3B);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3A);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName());
            map.put("image", Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x40);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3C);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if(!b1  && list.contains(map)) {
                l.add(map);
                idList.add(0x42);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x3D);
                b1 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getImageResId());
            if(!b1 && list.contains(map)) {
                l.add(map);
                idList.add(0x43);
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x3E);
                b2 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x44);
                b2 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x3F);
                b2 = true;
            }
            map= new HashMap<>();
            map.put("name", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName()+i2);
            map.put("image", Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getImageResId());
            if(!b2 && list.contains(map)) {
                l.add(map);
                idList.add(0x45);
            }
        }
        // The AUX name depends on the version; for other versions the map holds only the image, so
        // it cannot match.
        map= new HashMap<>();
        if(Status.Remo_Version == 01 || Status.Remo_Version == 02){
            map.put("name", getResources().getString(R.string.SRC_AuxIn));
        }else if(Status.Remo_Version == 03 || Status.Remo_Version == 04){
            map.put("name", getResources().getString(R.string.SRC_AuxIn_MM));
        }
        map.put("image", R.drawable.ic_source_aux);
        if(list.contains(map)) {
            l.add(map);
            idList.add(47);
        }
        // On version 3 or 4 a single disc tile appears, taken in this order: CD audio, DVD, CD
        // data music, CD data video, DVD data music, DVD data video, DVD-VR, then VCD.
        if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDAUDIO_MM));
            map.put("image", R.drawable.ic_source_disc);
            boolean f3 = false;
            if(list.contains(map)){
                l.add(map);
                idList.add(81);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVD));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(74);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDDATA_MUSIC));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(70);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_CDDATA_VIDEO));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(71);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVDDATA_MUSIC));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(72);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVDDATA_VIDEO));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(73);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_DVD_VR));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(75);
                f3 = true;
            }
            map= new HashMap<>();
            map.put("name", getResources().getString(R.string.SRC_VCD));
            map.put("image", R.drawable.ic_source_disc);
            if(!f3 && list.contains(map)) {
                l.add(map);
                idList.add(76);
            }
        }
            // f is still false on version 3 or 4, because the blocks that set it run only for 1 or
            // 2.
            if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
                map= new HashMap<>();
                map.put("name",  getResources().getString(R.string.SRC_FrontUSB_MassStorage_Music));
                map.put("image", R.drawable.ic_source_usb);
                if(!f&&list.contains(map)) {
                    l.add(map);
                    idList.add(77);
                    f = true;
                }
                map= new HashMap<>();
                map.put("name",  getResources().getString(R.string.SRC_FrontUSB_MassStorage_Video));
                map.put("image", R.drawable.ic_source_usb);
                if(!f&&list.contains(map)) {
                    l.add(map);
                    idList.add(78);
                }
            }
        if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
            map= new HashMap<>();
            f = false;
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_iPodMode_Music));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(79);
                f = true;
            }
            map= new HashMap<>();
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_iPodMode_Video));
            map.put("image", R.drawable.ic_source_ipod);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(80);
            }
        }
        if(Status.Remo_Version == 04 || Status.Remo_Version == 03){
            map= new HashMap<>();
            f = false;
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM));
            map.put("image", R.drawable.ic_source_android);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(83);
                f = true;
            }
            map= new HashMap<>();
            map.put("name",  getResources().getString(R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM));
            map.put("image", R.drawable.ic_source_android);
            if(!f&&list.contains(map)) {
                l.add(map);
                idList.add(82);
            }
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_ADS));
        map.put("image", R.drawable.sr_unknown);
        if(list.contains(map)){
            l.add(map);
            idList.add(87);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_AVSrc));
        map.put("image", R.drawable.ic_source_avoff);
        if(list.contains(map)){
            l.add(map);
            idList.add(89);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_APPSRC));
        map.put("image", R.drawable.ic_source_apps);
        if(list.contains(map)) {
            l.add(map);
            idList.add(88);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_HDMI_MIRROR));
        map.put("image", R.drawable.ic_source_mirroring);
        if(list.contains(map)) {
            l.add(map);
            idList.add(85);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_HDMI_MHL));
        map.put("image", R.drawable.ic_source_hdmi);
        if(list.contains(map)) {
            l.add(map);
            idList.add(86);
        }
        map= new HashMap<>();
        map.put("name",  getResources().getString(R.string.SRC_WebLink));
        map.put("image", R.drawable.ic_source_hdmi);
        if(list.contains(map)) {
            l.add(map);
            idList.add(90);
        }
        return l;
    }

	/**
	 * Collect the enabled sources that have a display entry
	 */
	private List<Map<String,Object>> checkAvailableSources(){
		// Rebuilds Status.sourceList_passenger from the first Status.TotalAvailableSourceList
		// entries of the shared source array.
		List<Map<String,Object>> sourcelist = new ArrayList<Map<String,Object>>();
		Constants.SRC_TYPE src_type = null;
		for(int i=0; i<Status.TotalAvailableSourceList; i++){

			src_type = RemoteMusicPlayerActivity.AvailableSourceList[i].src_type;
			boolean flag = (RemoteMusicPlayerActivity.AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE) ? true : false;

			// Entries with no type or a non-positive id are skipped, as are disabled entries and
			// types getSourceName cannot map.
			if(src_type != null && src_type.getSrcId() > 0){
				if(flag && (getSourceName(src_type) != null)){
					sourcelist.add(getSourceName(src_type));
				}
			}
		}
		// Replacing the shared list is what makes the next order() pass, and so the strip, show
		// it.
		Status.sourceList_passenger = sourcelist;
		return sourcelist;
	}

	/**
	 * clear information in the seekbar
	 */
	public void clearSeekbar() {
		// A max of 0 also means the next time report with a nonzero total passes the max-changed
		// check and puts the visible thumb back.
		tv_playtime_others.setText("");
		seekbar.setMax(0);
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(0);
	}

	/**
	 *  Update the views for the current source
	 */
	public void ChangeCurrentSourceUI() {

		// Lays out the screen for the current source type, then always broadcasts the play state.
		// Hidden source info suppresses the track and tuner changes for most types; J-Bus and
		// phone types hide both layouts regardless.
		switch (CurrentSource)
		{
		//--- CDAUDIO	----------
		case SRC_CDAUDIO:
		case SRC_CDDATA_MUSIC:
		case SRC_CDAUDIO_MM:
		case SRC_VCD:
		case SRC_DVD:
		{
			if(Status.pass_src_info_hide == 0){
				ll_media_track_others.setVisibility(View.VISIBLE);
				ll_media_track_tuner.setVisibility(View.GONE); // Disable Tuner Control

				tv_playtime_others.setVisibility(View.VISIBLE);

				tv_songname.setText(str_SongTitle);

				tv_albumname.setText(str_Albumn);

				tv_artistname.setText(str_Artist);
			}
		}
		break;

		//--- CDDATA    ---------------
			case SRC_CDDATA:
				if(Status.pass_src_info_hide == 0){
					ll_media_track_others.setVisibility(View.VISIBLE);
					ll_media_track_tuner.setVisibility(View.GONE); // Disable Tuner Control

					tv_playtime_others.setVisibility(View.VISIBLE);

				tv_songname.setText(str_SongTitle);

				tv_albumname.setText(str_Albumn);

				tv_artistname.setText(str_Artist);
			}
			break;

		//--- Tuner AM FM_NOT_SW ---------------

		case SRC_TunerAM: 
		case SRC_TunerHDAM: 
		case SRC_TunerFM: 
		case SRC_TunerHDFM: 
		case SRC_TunerFMLO:
		case SRC_TunerSW1: 
		case SRC_TunerSW2: 
		case SRC_TunerXM:
			if(Status.pass_src_info_hide == 0){

				ll_media_track_others.setVisibility(View.GONE);
				ll_media_track_tuner.setVisibility(View.VISIBLE);

				// A source named "FM", or HD FM, shows MHz; AM, HD AM and short-wave show kHz; a
				// source named "SXM" switches to the SiriusXM views.
				if((CurrentSource.getSourceName() == "FM") ||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM))
				{
					DisableSXMtoFM();
					txt_frequency_info1.setText(str_FrequencyNum+" MHz");
					txt_station_info1.setText(str_Station);
				}
				else if ((CurrentSource.getSourceName() == "AM")||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) ||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1 ) ||
						(CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 ))
				{
					DisableSXMtoFM();
					txt_frequency_info1.setText(str_FrequencyNum+" kHz");
					txt_station_info1.setText(str_Station);
				}
				else if( CurrentSource.getSourceName() == "SXM")
				{
					EnableSXM();
					tv_station_sxm.setText(str_Station);
					tv_title_sxm.setText(str_title_sxm);
					tv_artist_sxm.setText(str_artist_sxm);
				}
			}
			break;

		//--- J-Bus   ---------------
		case SRC_JBus_HDAM: 
		case SRC_JBus_HDFM: 
		case SRC_JBus_XM:
		case SRC_JBus_SAT: 
		case SRC_JBus_SIRIUS: 
		case SRC_JBus_CDCHANGER: 
		case SRC_JBus_EXTIN:
			DisableNormalControl();
			DisableSeekBar();
			DisableEQControl();
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		//--- BT Music    --------------
		case SRC_BT:
		case SRC_FrontUSB_BT_A2DP: 
		case SRC_BackUSB1_BT_A2DP: 
		case SRC_BackUSB2_BT_A2DP:     
			// Bluetooth with no external change hides both detail layouts but still fills the
			// texts; after an external change the track layout and the play controls are shown.
			// The play icons then follow playing_status, and STOP leaves them unchanged.
			if(Status.ext_bt_chg == 0
			&& Status.pass_src_info_hide == 0)
			{
				ll_media_track_others.setVisibility(View.GONE);
				ll_media_track_tuner.setVisibility(View.GONE);
				try
				{
					if(str_SongTitle.trim().equals("")){
						tv_songname.setText("No Name");
					}else{
						tv_songname.setText(str_SongTitle);
					}

					if(str_Albumn.trim().equals("")){
						tv_albumname.setText("No Name");
					}else{
						tv_albumname.setText(str_Albumn);
					}

					if(str_Artist.trim().equals("")){
						tv_artistname.setText("No Name");
					}else{
						tv_artistname.setText(str_Artist);
					}
				}
				catch(Exception e)
				{
					if(str_SongTitle.equals("")){
						tv_songname.setText("No Name");
					}else{
						tv_songname.setText(str_SongTitle);
					}

					if(str_Artist.equals("")){
						tv_artistname.setText("No Name");
					}else{
						tv_artistname.setText(str_Artist);
					}

					if(str_Albumn.equals("")){
						tv_albumname.setText("No Name");
					}else{
						tv_albumname.setText(str_Albumn);
					}
				}
			}
			else if(Status.pass_src_info_hide == 0)
			{
				ll_media_track_tuner.setVisibility(View.GONE);
				ll_media_track_others.setVisibility(View.VISIBLE); // Enable   Control
				iv_PlayPause.setVisibility(View.VISIBLE);
				iv_PlayBtn.setVisibility(View.VISIBLE);
				tv_playtime_others.setVisibility(View.VISIBLE); // Enable SeekBar

				if(str_SongTitle.equals(""))
				{
					tv_songname.setText("No Name");
				}
				else
				{
					tv_songname.setText(str_SongTitle);
				}

				if(str_Artist.equals(""))
				{
					tv_artistname.setText("No Name");
				}
				else
				{
					tv_artistname.setText(str_Artist);
				}

				if(str_Albumn.equals(""))
				{
					tv_albumname.setText("No Name");
				}
				else
				{
					tv_albumname.setText(str_Albumn);
				}
			}

			if(playing_status == Playing.PLAY)
			{
				iv_PlayPause.setImageResource(R.drawable.st_play);
				iv_PlayBtn.setImageResource(R.drawable.st_play);
			}
			else if(playing_status == Playing.PAUSE)
			{
				iv_PlayPause.setImageResource(R.drawable.st_pause);
				iv_PlayBtn.setImageResource(R.drawable.st_pause);
			}
			else if(playing_status == Playing.UNKNOWN)
			{
				iv_PlayPause.setImageResource(R.drawable.st_playpause);
				iv_PlayBtn.setImageResource(R.drawable.st_playpause);
			}
			break;

		//--- BT Phone    ---------------
		case SRC_BT_Phone: 
			DisableNormalControl();
			DisableSeekBar();
			DisableEQControl();
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		//--- AUX_IN   ---------------
		case SRC_AuxIn:
		case SRC_AuxIn_MM: 

			// AUX and AV-IN are labelled by protocol version; any other name is used as the label
			// unchanged.
			if(CurrentSource.getSourceName() == "AUX" || 
					CurrentSource.getSourceName() == "AV-IN")
			{
				if(Status.Remo_Version == 1||
						Status.Remo_Version == 2)
				{
					tv_soucename.setText("AUX");
				}
				else if(Status.Remo_Version == 3||
						Status.Remo_Version == 4)
				{
					tv_soucename.setText("AV-IN");
				}
			}
			else
			{
				tv_soucename.setText(CurrentSource.getSourceName());
			}
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		//--- Unknown / Android audio only / Pandora / iHeartRadio  ----------
		case SRC_UNKNOWN: 
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY:

		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
		case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:

		case SRC_BackUSB1_BT_Pandora:
		case SRC_FrontUSB_BT_Pandora:
		case SRC_BackUSB2_BT_Pandora:
		case SRC_PANDORA:
		case SRC_IHEARTRADIO:
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

		case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
		case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
		case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
		case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:

			// Y2015 browsing types show the play controls but neither track nor tuner details.
			iv_PlayPause.setVisibility(View.VISIBLE);
			iv_PlayBtn.setVisibility(View.VISIBLE);
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
			break;

			case SRC_FrontUSB_iPodAppMode:
			case SRC_BackUSB1_iPodAppMode:
			case SRC_BackUSB2_iPodAppMode:
			{
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);
			}
			break;

			//--- USB-MS   SD   iPodMode   Android browsing   SXM ---------------
			case SRC_FrontUSB_MassStorage:
			case SRC_FrontUSB_MassStorage_Music:
			case SRC_FrontUSB_MassStorage_Video:
			case SRC_BackUSB1_MassStorage:
			case SRC_BackUSB2_MassStorage:

			case SRC_BackUSB1_SPECIAL:
			case SRC_BackUSB2_SPECIAL:
			case SRC_FrontUSB_SPECIAL:

			case SRC_SD:

			case SRC_FrontUSB_iPodMode:
			case SRC_BackUSB1_iPodHeadUnit:
			case SRC_BackUSB1_iPodMode:
			case SRC_BackUSB2_iPodHeadUnit:
			case SRC_BackUSB2_iPodMode:

			case SRC_FrontUSB_ANDROID_BROWSING:
			case SRC_BackUSB1_ANDROID_BROWSING:
			case SRC_BackUSB2_ANDROID_BROWSING:

			case SRC_SXM:

				if(Status.pass_src_info_hide == 0){
					ll_media_track_others.setVisibility(View.VISIBLE);

					tv_playtime_others.setVisibility(View.VISIBLE);

					// SiriusXM shares this branch but hides the play button and the time.
					if(CurrentSource == Constants.SRC_TYPE.SRC_SXM){
						iv_PlayBtn.setVisibility(View.INVISIBLE);
						tv_playtime_others.setVisibility(View.INVISIBLE);
					}
					ll_media_track_tuner.setVisibility(View.GONE);

					if(str_SongTitle.trim().equals("")){
						tv_songname.setText("No Name");
					}else{
						tv_songname.setText(str_SongTitle);
					}

					if(str_Albumn.trim().equals("")){
						tv_albumname.setText("No Name");
					}else{
						tv_albumname.setText(str_Albumn);
					}

					if(str_Artist.trim().equals("")){
						tv_artistname.setText("No Name");
					}else{
						tv_artistname.setText(str_Artist);
					}
				}
				break;

		default:
			break;
		}

		// Sent for every source type, including the ones the switch does not list.
		if(playing_status == Playing.PLAY)
		{
			BroadcastPlayPause(1);
		}
		else
		{
			BroadcastPlayPause(0);
		}
	}

	/**
	 * EnableTuner Control
	 */
	private void EnableTunerControl() {
		ll_media_track_tuner.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both layouts for a source named exactly "BT-", and otherwise shows the track layout.
	 */
	private void EnableNormalControl() {
		if(this.CurrentSource.getSourceName().equals("BT-")){
			ll_media_track_others.setVisibility(View.GONE);
			ll_media_track_tuner.setVisibility(View.GONE);
		}else if(!this.CurrentSource.getSourceName().equals("BT-")){
			ll_media_track_others.setVisibility(View.VISIBLE);
			ll_media_track_tuner.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Tuner view for FM and AM: hides the three SiriusXM text views and shows the frequency and
	 * station views. EnableSXM below does the reverse and also hides the play button and the time.
	 */
	private void DisableSXMtoFM() {
		tv_station_sxm.setVisibility(View.INVISIBLE);
		tv_title_sxm.setVisibility(View.INVISIBLE);
		tv_artist_sxm.setVisibility(View.INVISIBLE);
		txt_frequency_info1.setVisibility(View.VISIBLE);
		txt_station_info1.setVisibility(View.VISIBLE);
	}
	private void EnableSXM() {
		txt_frequency_info1.setVisibility(View.INVISIBLE);
		txt_station_info1.setVisibility(View.INVISIBLE);
		
		iv_PlayBtn.setVisibility(View.INVISIBLE);
		tv_playtime_others.setVisibility(View.INVISIBLE);
		
		tv_station_sxm.setVisibility(View.VISIBLE);
		tv_title_sxm.setVisibility(View.VISIBLE);
		tv_artist_sxm.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the track layout after leaving the tuner; a StandBy source also hides the play
	 * button.
	 */
	private void SwitchViewFrom_Tuner_To_Others() {
		if(this.CurrentSource.getSourceName().equals("BT-")
				||this.CurrentSource.getSourceName().equals("BT Audio"))
		{
			if(Status.pass_src_info_hide == 0){
				ll_media_track_others.setVisibility(View.VISIBLE);
				ll_media_track_tuner.setVisibility(View.GONE);
			}
		}
		else if(!this.CurrentSource.getSourceName().equals("BT-")
				&&!this.CurrentSource.getSourceName().equals("BT Audio"))
		{
			if(this.CurrentSource.getSourceName().equals("StandBy"))
			{
				iv_PlayBtn.setVisibility(View.INVISIBLE);
			}
			if(Status.pass_src_info_hide == 0){
				ll_media_track_others.setVisibility(View.VISIBLE);
				ll_media_track_tuner.setVisibility(View.GONE);
			}
		}
	}

	public enum PlayResources { A2DP, REPEAT }
	public enum PlayStatus {
		OFF,           // 0
		ON,            //1
		ONE,           //2
		REPEATFOLDER,  //3
		ALL            //4
	}

	/**
	 * The high byte is sign-extended when read, and & 0xFFFF removes the extension: 0x90 and 0x10
	 * give -28672 + 16, masked to 36880. Bands 1 to 3 append "kHz" to the number. Bands 0 and 4
	 * put a dot before the last two digits and append "MHz", so 0x27 and 0x1A (10010) become
	 * "Preset 01 - 100.10MHz". Other bands get no unit.
	 */
	private String[] convertFreqToString(byte[] mArray, int mLength, int band)
	{
		String[] list = new String[mLength];
		for (int i = 0, idx = 0; i < mLength; i++) {
			// each frequency is a big-endian 16-bit value
			int str = mArray[idx];
			str = (str << 8) + (mArray[idx + 1] & 0xFF);
			str = str & 0xFFFF;
			list[i] = "Preset " + String.format("%02d", (i+1)) + " - " + str;
			if (band == 1 || band == 2 || band == 3) {
				list[i] = list[i] + "kHz";
			} else if (band == 0 || band == 4) {
				// the last two digits are the fractional MHz part
				list[i] = new StringBuilder(list[i]).insert(list[i].length() - 2, ".").toString();
				list[i] = list[i] + "MHz";
			}
			idx += 2;
		}
		return list;
	}

	/**
	 * playAudio, pauseAudio, suspendAudio and resumeAudio each broadcast one of the music
	 * service's control actions and do not wait for a reply.
	 */
	private void playAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PLAY");
		sendBroadcast(i);
	}

	private void pauseAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.PAUSE");
		sendBroadcast(i);
	}

	private void suspendAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SUSPEND");
		sendBroadcast(i);
	}

	private void resumeAudio()
	{
		Intent i = new Intent();
		i.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.RESUME");
		sendBroadcast(i);
	}

	/**
	 * Only iv_PlayPause is null-checked; FindView must already have looked up iv_PlayBtn.
	 */
	public void resetPlayPause()
	{
		if(iv_PlayPause != null) 
			iv_PlayPause.setImageResource(R.drawable.st_pause);/*Update UI with correct play-pause state*/
		iv_PlayBtn.setImageResource(R.drawable.st_pause);
	}

	/**
	 * True when the local player drives Bluetooth playback: the default-headset preference is on
	 * (it defaults to true) and no external Bluetooth change is flagged.
	 */
	private boolean activatedLocalPlayer() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_context);
		boolean locB = sp.getBoolean("Preference_DefaultHeadset", true);
		return locB && (Status.ext_bt_chg == 0x00);
	}

	/**
	 * Vibrates when "Preference_VibrationCarRecv" (default true) is set, storing that value in
	 * bVibrationOn, then broadcasts "OpenLinkDisconnect". This screen closes when an "OpenLink
	 * Disconnected" broadcast reaches mBroadcastRcv.
	 */
	private void sendOpenLinkDisconnectMSG(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_context);
		bVibrationOn = sp.getBoolean("Preference_VibrationCarRecv", true);
		if(bVibrationOn) Vibrator.vibrator(Vibrator.VIBRATOR_TYPE.CLICK,this);

		_b_openlink_first_connected = false;
		Intent i = new Intent();
		i.setAction("OpenLinkDisconnect");
		sendBroadcast(i);
	}

	private void DisableEQControl() 
	{
	}

	private void DisableNormalControl()
	{
	}
	private void DisableSeekBar()
	{

	}
	private void EnableiPodControl() 
	{
	}
	private void EnableEQControl() 
	{
	}
	private void EnableAOAControl()
	{
	}

	/**
	 * Popup-menu entries close the popup first and then act. The settings button toggles the popup
	 * by adding or removing childView from lyt, so the menu is attached only while visible.
	 * Receiver settings needs the audio-settings preference, and change mode finishes with
	 * RESULT_OK.
	 */
	public void onClick(View v) 
	{
		Log.d("PassengerModeActivity", "You have clicked");

		SharedPreferences settings =  getSharedPreferences("Preference",
				MODE_PRIVATE);

		switch(v.getId())
		{
		case R.id.menu_contentlist:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			startActivityForResult(new Intent(this, AllMusicListActivity.class), 221);
		}
		break;

		case R.id.menu_disconnect:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			sendOpenLinkDisconnectMSG();
		}
		break;

		case R.id.settings:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			startActivityForResult(new Intent(this, PreferenceMainActivity.class), 123);
		}
		break;

		case R.id.rcv_settings:
		{
			if (settings.getBoolean("Audio Settings Support", false))
			{
				lyt.setVisibility(View.GONE);
				lyt.removeView(childView);
				startActivity(new Intent(this, SettingsMainActivity.class));
			}
			else {
				Toast.makeText(this, "Not support for this Model", Toast.LENGTH_SHORT).show();
			}
		}
		break;

		case R.id.preset_list:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);
			BroadcastMSG(1457216, null, true);
		}
		break;

		case R.id.change_mode:
		{
			lyt.setVisibility(View.GONE);
			lyt.removeView(childView);

			if(wl != null && wl.isHeld()){
				wl.release();
				wl = null;
			}
			setResult(RESULT_OK);
			finish();
		}
		break;

		/*PassControl Fragment*/
		case R.id.iv_settings_btn_passenger:
		{

			if (lyt.getVisibility() == View.GONE)
			{
				// The receiver-settings row is shown only when the model reports audio-settings
				// support; this is checked each time the popup opens.
				if (settings.getBoolean("Audio Settings Support", false)) {
					ll_rec_settings.setVisibility(View.VISIBLE);
				} else {
					ll_rec_settings.setVisibility(View.GONE);
				}

				lyt.setVisibility(View.VISIBLE);
				lyt.addView(childView);
			}
			else
			{
				lyt.setVisibility(View.GONE);
				lyt.removeView(childView);
			}
		}
		break;
		}

	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		
	}

	/**
	 * Dialog 100 is the volume notice the receiver's volume reports show; other ids have none.
	 * onPrepareDialog writes the "volume" argument each time the kept dialog is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != 100) {
			return super.onCreateDialog(id);
		}
		_dlg_volume = new AlertDialog.Builder(_context, android.R.style.ThemeOverlay_Material_Dialog_Alert)
				.setView(getLayoutInflater().inflate(R.layout.volume, null)).create();
		return _dlg_volume;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// The bar's range is 0 to 35, so a reported level of 20 fills 20 of 35 and the label reads
		// "20". args must hold "volume", which both showDialog calls in the receiver provide.
		if (id == 100) {
			dialog.create(); // builds the views if the dialog was not shown yet
			ProgressBar pb_volume = (ProgressBar) dialog.findViewById(R.id.pb_volume);
			pb_volume.setMax(35);
			pb_volume.setProgress(args.getInt("volume"));
			((TextView) dialog.findViewById(R.id.tv_volume_level)).setText(String.valueOf(args.getInt("volume")));
		}
	}

	private void clearMediaTrackOthers()
	{

	}



	public void ChangeCurrentEQ(String CurrentPreEQ)
	{

	}

}
