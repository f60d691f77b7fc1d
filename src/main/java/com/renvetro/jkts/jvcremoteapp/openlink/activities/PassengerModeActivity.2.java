package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.ControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.JKLog;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicPlayQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Passenger-mode remote screen. mReceiver decodes head-unit notifications by sender (SNDID),
 * category (CATID) and command (CMDID), then mirrors them into the views and the static state
 * below. The handlers assume the views are inflated and the FBIF service is bound.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so the value is shared across instances and with any code reading
     * PassengerModeActivity.CurrentSource. It stays CD audio until a source-change notification
     * replaces it.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    public static boolean browse_status = false;
    public static boolean resetFlag = false;
    public static List<Integer> idList = new ArrayList<Integer>();
    /**
     * Static and shared like CurrentSource; several handlers here write it.
     */
    public static Playing playing_status = Playing.PAUSE;

    FBIFBoundService FBIFboundservice;
    private ImageView ImgArtwork;
    private boolean _b_a2dp_playing;
    /**
     * Set on each source change when track[2] and track[3] are both 0. Play mode -91 reads it to
     * decide whether bMediaReading is set.
     */
    private boolean _b_nodisk;
    private AlertDialog _dlg_volume;
    private SeekBar _sb_cm_bt;
    private String _strFreqNum;
    private SimpleAdapter adapter;
    Intent intentSource;
    private ImageView iv_PlayBtn, iv_PlayPause, iv_Repeat, iv_Shuffle;
    private LinearLayout ll_media_track_others, ll_media_track_tuner;
    private RelativeLayout rl_media_control = null;
    private SeekBar seekbar;
    private TextView tv_albumname, tv_artistname, tv_playtime_others, tv_songname, tv_soucename,
            txt_frequency_info, txt_frequency_info1, txt_station_info, txt_station_info1;
    private final boolean UILoading_status = true;
    private final Handler _handler = new Handler();
    private final boolean bSeekBarTouched = false;
    private final int _scrolling = 2;
    private final AlertDialog alertDialog = null;
    String objKey = "JSMC_PASSENGER";
    Context _context = this;
    /**
     * Shared send buffer. Only [0] is written before each send, so [1] keeps its earlier contents.
     */
    byte[] msg_ar_byte = new byte[2];
    byte[] tempbyte = new byte[2];
    int[] msg_ar_int = new int[3];
    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
    Constants.A2DPStatus CurrentA2DP = Constants.A2DPStatus.OFF;
    int iScrolling = 1;
    boolean isFBIFBound = false;
    List<Map<String, Object>> sourceList_passenger = new ArrayList<Map<String, Object>>();
    int mSelectedItemPos = -1;
    boolean AckSend = true;
    private boolean bNoMedia = false;
    /**
     * Cleared when media is missing or being read, and set again on play, pause or a source
     * change.
     */
    private boolean enableButton = true;
    /**
     * Chooses " Rear" over "2" as the back-connector label suffix; updated from source-list
     * entries where srcInfo[2] is 4.
     */
    private boolean front_exist = false;

    private final BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // The row count comes from order(), so getView must index the same ordered list; the
            // list is reordered on every call.
            return order(Status.sourceList_passenger).size();
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.sources_layout_passenger, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_source_name);
            ImageView imgv = (ImageView) view.findViewById(R.id.iv_source_image);

            tv.setText(order(Status.sourceList_passenger).get(index).get("name").toString());
            // The "image" entry holds a drawable resource id as text. A value that is not a plain
            // integer makes parseInt throw NumberFormatException while the list is drawn.
            int i = Integer.parseInt((order(Status.sourceList_passenger).get(index).get("image").toString()));
            imgv.setImageResource(i);
            int current_idList = CurrentSource.getSrcId();
            // idList is read by position, so it must stay parallel to
            // order(Status.sourceList_passenger) and hold at least getCount() entries. Otherwise
            // get(index) throws IndexOutOfBoundsException.
            int selected_src = idList.get(index);
            // A row is highlighted when its id equals the current source id, or when both ids fall
            // in the same group. Current 36 matches row 35, any of 70–76 or 81 matches any other
            // id in that set, and any of 64–67 matches any other id in that set. && binds tighter
            // than ||, so each group test pairs the current-id set with the row-id set without
            // extra parentheses; a new group needs both halves.
            if (current_idList == selected_src
                    || (current_idList == 36 && selected_src == 35)
                    || (current_idList == 70 || current_idList == 71 || current_idList == 72 || current_idList == 73
                    || current_idList == 74 || current_idList == 75 || current_idList == 76 || current_idList == 81)
                    && (selected_src == 70 || selected_src == 71 || selected_src == 72 || selected_src == 73
                    || selected_src == 74 || selected_src == 75 || selected_src == 76 || selected_src == 81)
                    || (current_idList == 66 || current_idList == 67 || current_idList == 64 || current_idList == 65)
                    && (selected_src == 66 || selected_src == 67 || selected_src == 64 || selected_src == 65)) {
                // With resetFlag set, even the matching row gets a transparent background, so no
                // row appears selected.
                if (!resetFlag) {
                    imgv.setBackgroundResource(R.drawable.bg_source_selected);
                } else {
                    view.setBackgroundResource(android.R.color.transparent);
                }
            } else {
                view.setBackgroundResource(android.R.color.transparent);
            }
            return view;
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }
    };

    private String str_SongTitle = "", str_Artist = "", str_Albumn = "";
    private Mute mute_status = Mute.MUTEOFF;
    private String str_FrequencyNum = "", str_Station = "", str_Station_sub = "", str_GeneralStatus = "";
    private String src_title = "";
    private ProgressDialog progressDlg = null;
    /**
     * Latch for the one-time repeat and shuffle sync on entering a BT audio source.
     */
    private boolean _b = false;
    private boolean bVibrationOn = false;
    private int _i_volume_level = 0;
    private Timer sendTimer = null;

    /**
     * Posted one second after each volume dialog is shown. It only acts on _dlg_volume and does
     * nothing while that is null.
     */
    private final Runnable _r_volume_dlg_dismiss = new Runnable() {

        @Override
        public void run() {
            if (_dlg_volume != null) {
                _dlg_volume.dismiss();
            }
        }
    };

    // Handles the notifications forwarded from the head unit
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Every intent is expected to carry extras with SNDID, CATID, CMDID, OBJTYPE and
        // OBJCONTENT. A missing extras bundle makes the first getByte throw, and a missing byte
        // key reads as 0. The ids are signed Java bytes, so wire values from 0x80 upward appear
        // here as negatives: 0x80 is -128 and 0x8C is -116.
        @Override
        public void onReceive(Context context, Intent i) {
            Log.d("PassengerModeActivity", "TAGG mReceiver " + i.getAction());
            ControlParameter.MusicTypeFile music = new ControlParameter.MusicTypeFile();
            ControlParameter.TOCInfo toc = new ControlParameter.TOCInfo();
            Bundle bundle = i.getExtras();
            byte addr = bundle.getByte("SNDID");
            byte cat = bundle.getByte("CATID");
            byte cmd = bundle.getByte("CMDID");
            byte objtype = bundle.getByte("OBJTYPE");
            Object obj = bundle.get("OBJCONTENT");
            int aoaSupportVersion = getSharedPreferences("Preference", Context.MODE_PRIVATE)
                    .getInt("AOA Support Version", 0);
            String objcontent;
            // OBJTYPE picks the payload class: 2 is int[], 5 String, 6 MusicTypeFile and 7
            // TOCInfo. Only 5, 6 and 7 put real text into objcontent; 2 stores a fixed
            // placeholder, and any other type leaves it null. The branches below cast obj again on
            // their own, so a payload of another class throws ClassCastException there rather than
            // being caught here.
            if (objtype == 2) {
                try {
                    int[] int_array = (int[]) obj;
                } catch (Exception e) {
                    System.out.println("Class Cast Exception Error: " + "BroadcastReceiver {int_array = (int[]) obj;}" + e);
                }
                objcontent = "ara";
            } else if (objtype == 5) {
                objcontent = (String) obj;
            } else if (objtype == 6) {
                // When OBJTYPE is not 6, music stays the freshly constructed object from above.
                // Branches that read music.play_mode or music.char_begin_pos then see that new
                // object's initial values rather than anything sent by the head unit.
                music = (ControlParameter.MusicTypeFile) obj;
                objcontent = music.MusicS;
            } else if (objtype == 7) {
                // Likewise toc keeps its fresh instance unless OBJTYPE is 7. The addr 80, cat 91,
                // cmd 18 handler reads toc.track, so it depends on OBJTYPE 7 being sent.
                toc = (ControlParameter.TOCInfo) obj;
                objcontent = toc.time;
            } else {
                objcontent = null;
            }

            Log.d("PassengerModeActivity", "TAGG addr " + addr);
            String text = "";

            if (addr == 22) {
                if (cat == -116) {
                    getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();
                    if (cmd == 1) {
                        // freq holds the band in [0] and, in [1], a number that becomes an "HD<n>
                        // " prefix on HD tuner sources when positive. The frequency is split over
                        // [2] and [3], and [3] is treated as a two-digit part. Bands 2, 4 and 9
                        // render "[2].[3]": 98 and 5 give "98.05", and 98 and 10 give "98.10".
                        // Bands 1, 3, 7 and 8 concatenate: 5 and 30 give "530", and 16 and 2 give
                        // "1602". A [3] of 100 or more is appended in full and adds a digit. Band
                        // 5 and unlisted bands keep the previous text.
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
                        if (CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM
                                || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM) {
                            if (freq[1] > 0) {
                                str_Station_sub = "HD" + freq[1] + " ";
                            } else {
                                str_Station_sub = "";
                            }
                            // _strFreqNum is only written by the cmd 10 handler under addr 80. The
                            // station name is dropped whenever this frequency differs from that
                            // last one, and a null _strFreqNum also counts as different.
                            if (!str_FrequencyNum.equals(_strFreqNum)) {
                                str_Station = "";
                            }
                        }
                        // A non-zero Status.pass_src_info_hide leaves the tuner panel as it was;
                        // only txt_station_info below is still updated. FM-family sources show MHz
                        // and AM and SW sources show kHz. Any other source keeps its previous
                        // frequency text.
                        if (Status.pass_src_info_hide == 0) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.VISIBLE);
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
                        int[] scan = (int[]) obj;
                        // A scan[0] of 1 shows "Scan" and 2 blanks the frequency. These are
                        // separate ifs, so the else-if that reads up to scan[3] also runs when
                        // scan[0] is 1. The station name is cleared after any scan notification.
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
                        // Codes 0–31, 48–79 and 96–127 each have their own name table, and the
                        // same name can appear in more than one. A byte above 127 arrives
                        // negative, so it falls to default along with every unlisted code. text
                        // then stays empty, and the toast below still shows with no text.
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
                        Toast.makeText(_context, text, Toast.LENGTH_SHORT).show();
                    }
                } else if (cat == 92) {
                    if (cmd == 48) {
                        String stationText = (String) obj;
                    } else if (cmd == 64) {
                        // Preset list received from the head unit
                        byte[] data = (byte[]) obj;
                        byte band = data[0];
                        // The count byte is masked to 0–255, so 0x90 reads as 144 instead of -112.
                        // Each preset takes two bytes after the two header bytes, so 6 presets
                        // need data of at least 14 bytes. A shorter array makes arraycopy throw
                        // IndexOutOfBoundsException. A count of 0 gives a dialog with no rows.
                        int presetCount = 0xff & data[1];
                        String[] presetNames = new String[presetCount];
                        int byteCount = presetCount * 2;
                        byte[] freqBytes = new byte[byteCount];
                        System.arraycopy(data, 2, freqBytes, 0, byteCount);
                        String[] presets = convertFreqToString(freqBytes, presetCount, band);
                        ArrayAdapter<String> presetAdapter = new ArrayAdapter<>(_context,
                                R.layout.jk_bassboost_adapter, presets);
                        AlertDialog.Builder builder = new AlertDialog.Builder(_context,
                                android.R.style.ThemeOverlay_Material_Dialog_Alert);
                        // Bands outside 0–4 get a dialog with no title.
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
                        builder.setAdapter(presetAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0-based, and the head unit gets the preset number
                                // 1-based, so the first row sends 1. msg_ar_int is a shared field;
                                // only slot 0 is written, and slots 1 and 2 keep whatever they
                                // held before.
                                msg_ar_int[0] = which + 1;
                                BroadcastMSG(1446432, msg_ar_int, true);
                            }
                        });
                        builder.create().show();
                    } else {
                        switch (cmd) {
                            case 32: {
                                str_Station = (String) obj;
                                JKLog.e(str_Station + " ->" + str_Station_sub);
                                // str_Station_sub is only written on HD tuner sources, so the name
                                // shows as "HD2 " followed by the received text there. On other
                                // sources the prefix is whatever was last stored.
                                str_Station = str_Station_sub + str_Station;
                                if (Status.pass_src_info_hide == 0) {
                                    // A blank name becomes "No Name". SXM shows it in the album
                                    // field and every other source in the tuner station field.
                                    // Nothing is drawn while Status.pass_src_info_hide is
                                    // non-zero, though str_Station is still updated.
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
                                String title = (String) obj;
                                // A null title is stored as "No Name". The view is only touched
                                // for SXM with info shown; otherwise the value waits in
                                // str_SongTitle for later redraws such as the external BT switch.
                                if (title == null) {
                                    str_SongTitle = "No Name";
                                } else {
                                    str_SongTitle = title;
                                }
                                JKLog.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
                                if (CurrentSource == Constants.SRC_TYPE.SRC_SXM && Status.pass_src_info_hide == 0) {
                                    JKLog.e("ntfy_man_rad_title_info() Current Song: " + str_SongTitle);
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
                                JKLog.e("ControlParameter.req_title_name() Current Artist: " + str_Artist);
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
                                // Album is only stored; no view is updated here.
                                String album = (String) obj;
                                if (album == null) {
                                    str_Albumn = "No Name";
                                } else {
                                    str_Albumn = album;
                                }
                                JKLog.e("ControlParameter.req_title_name() Current Albumn: " + str_Albumn);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            } else if (addr == 76) {
                Log.d("PassengerModeActivity", "TAGG CurrentSource " + CurrentSource);
                // Everything from addr 76 is dropped unless the current source is one of the four
                // BT audio sources; the bundle is still forwarded at the end.
                if (CurrentSource == Constants.SRC_TYPE.SRC_BT
                        || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                        || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                        || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                    if (cat == 74) {
                        Log.d("PassengerModeActivity", "TAGG if cat " + cat);
                        if (cmd == 56) {
                            if (objtype == 2) {
                                int[] playInfo = (int[]) obj;
                                // This pair of values blanks the repeat and shuffle icons. A
                                // non-PLAY state moves to UNKNOWN with the combined icon, and a
                                // PLAY state is kept.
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
                            if (objtype == 2) {
                                int[] time = (int[]) obj;
                                int elapsedHours = time[0];
                                // time[0..2] are the elapsed hours, minutes and seconds, and
                                // time[3..5] the total. An elapsed hour of 255 skips the whole
                                // update. Hours are prefixed with no separator, so 0:05:07 reads
                                // "05:07" and 1:05:07 reads "105:07".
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
                                    // The total is in seconds: 0 h 3 min 25 s gives 205. Max is
                                    // only reset when it changes, so repeated notifications for
                                    // one track leave it alone.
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
                                    int progress = time[0] * 6000 + time[1] * 60 + time[2];
                                    // Secondary and primary progress are set to the same value.
                                    seekbar.setSecondaryProgress(progress);
                                    seekbar.setProgress(progress);
                                    tv_playtime_others.setText(playTime);
                                }
                            }
                        } else if (cmd == 89) {
                            Log.d("PassengerModeActivity", "TAGG ControlParameter.BTC_AU_sta_ntfy ");
                            // This is skipped while activatedLocalPlayer() returns true, so the
                            // head unit's play state does not override the icons then.
                            if (!activatedLocalPlayer()) {
                                Log.d("PassengerModeActivity", "TAGG ControlParameter.BTC_AU_sta_ntfy after if");
                                if (objtype == 2) {
                                    int playState = ((int[]) obj)[0];
                                    // Mapping for this command: 0 gives PLAY, 1 or 2 give PAUSE,
                                    // and 255 gives UNKNOWN. Any other value leaves the state and
                                    // icons unchanged. The source-change status under addr 80 (cat
                                    // 91, cmd 18) uses 1 for PLAY and 0 or 2 for PAUSE instead.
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
                            music = (ControlParameter.MusicTypeFile) obj;
                            String name = music.MusicS;
                            int dir_no = music.dir_no;
                            // dir_no selects the field: 1 is title, 2 artist and 3 album, and
                            // other values are ignored. A null name stores a placeholder, and the
                            // title placeholder carries a trailing space. Values are only stored
                            // here; no view is refreshed.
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
                            int[] repeatRandom = (int[]) obj;
                            if (!activatedLocalPlayer()) {
                                // The argument order differs from the cat 91, cmd 4 handlers,
                                // which pass [0] then [1]. This payload needs at least three ints.
                                changeRepeatRandom(repeatRandom[2], repeatRandom[1]);
                            }
                        }
                    } else if (cat == 91) {
                        Log.d("PassengerModeActivity", "TAGG else cat " + cat);
                        Log.d("PassengerModeActivity", "TAGG else cmd " + cmd);
                        // cmd -128, -127 and -111 carry the title, artist and album as text taken
                        // from objcontent, so they depend on OBJTYPE 5, 6 or 7. A null or blank
                        // value is stored and shown as "No Name". Either way the media panel
                        // replaces the tuner panel. Nothing happens while
                        // Status.pass_src_info_hide is non-zero.
                        if (cmd == -128) {
                            // char_begin_pos is only logged, and it comes from the payload only
                            // when OBJTYPE is 6.
                            if (music.char_begin_pos > 1) {
                                JKLog.e("ControlParameter.req_title_name() Current Song: request pos"
                                        + music.char_begin_pos);
                            }
                            if (Status.pass_src_info_hide == 0) {
                                if (objcontent == null) {
                                    str_SongTitle = "No Name";
                                } else {
                                    str_SongTitle = objcontent;
                                }
                                JKLog.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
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
                                // Here hours weigh 6000 in both total and progress, which keeps
                                // the two on one scale; for 0 h 3 min 25 s both come to 205. A
                                // total of 0 hides the thumb and leaves max as it was. The thumb
                                // is only touched when max changes.
                                int total = time[3] * 6000 + time[4] * 60 + time[5];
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
                                int progress = time[0] * 6000 + time[1] * 60 + time[2];
                                seekbar.setSecondaryProgress(progress);
                                seekbar.setProgress(progress);
                                tv_playtime_others.setText(playTime);
                            }
                        } else if (cmd == 4) {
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
                                // Unlike the same play mode under the addr -127 group, this path
                                // also clears the seek bar.
                                clearSeekbar();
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
                    }
                }
            } else if (addr == 80) {
                if (cat == 18) {
                    if (cmd == 1) {
                        // Source change. The list is refreshed here and again at the end, so the
                        // highlight follows CurrentSource after it is replaced below.
                        mAdapter.notifyDataSetChanged();
                        ll_media_track_others.setVisibility(View.GONE);
                        ll_media_track_tuner.setVisibility(View.GONE);
                        if (CurrentSource == Constants.SRC_TYPE.SRC_BT
                                || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                                || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                            // This runs before CurrentSource is replaced, so it looks at the
                            // source being left. Leaving a BT audio source while playing pauses
                            // local audio and records A2DP_PLAYING as true, and pausing records
                            // false. The flag is read back further down to resume playback when a
                            // BT audio source is entered. commit() writes synchronously, so the
                            // value is in place before that read.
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
                        // obj is cast to TOCInfo whatever the OBJTYPE. track[1] is turned into the
                        // source category, and track[2] is passed with it to ChangeCurrentSource.
                        // When both track[2] and track[3] are 0, _b_nodisk is set, which later
                        // decides whether play mode -91 sets bMediaReading.
                        ControlParameter.TOCInfo tocInfo = (ControlParameter.TOCInfo) obj;
                        int[] track = tocInfo.track;
                        bNoMedia = false;
                        // Dismisses the phone-call dialog left by an earlier BT phone source.
                        if (progressDlg != null) {
                            progressDlg.dismiss();
                        }
                        enableButton = true;
                        ImgArtwork.setClickable(true);
                        mute_status = Mute.MUTEOFF;
                        clearText();
                        resetPlayPause();
                        _b_nodisk = track[2] == 0 && track[3] == 0;
                        // The old source is kept so CheckSourceSelection can compare it with the
                        // new one.
                        Constants.SRC_TYPE pre_srctype = CurrentSource;
                        CurrentSource = FBIFboundservice.ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(track[1]), track[2]);
                        tv_soucename.setText(CurrentSource.getSourceName());
                        CheckSourceSelection(0, CurrentSource, pre_srctype);
                        // AUX IN is matched by its display name. If getSourceName() changes for
                        // that source, the panels stop hiding.
                        if (CurrentSource.getSourceName().equals("AUX IN")) {
                            ll_media_track_others.setVisibility(View.GONE);
                            ll_media_track_tuner.setVisibility(View.GONE);
                            rl_media_control.setVisibility(View.GONE);
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // Repeat and shuffle after a source change. Non-BT sources get (0, 0). BT
                        // audio with the default headset pref on and Status.ext_bt_chg at 0
                        // mirrors the local music service's saved flags once. Every other BT case
                        // gets (1, 1).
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
                                // In this mapping the first argument follows shuffle and the
                                // second follows repeat. OFF/OFF gives (1, 1), shuffle ON gives
                                // (3, 1), repeat ONE gives (1, 2) and repeat ALL gives (1, 3).
                                // Repeat and shuffle both on matches no branch, and the icons stay
                                // as they were.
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
                                // _b latches after the first sync, so later source changes keep
                                // whatever repeat and shuffle the user has set since.
                                _b = true;
                            }
                            SharedPreferences localPrefs = getSharedPreferences("LocalMusicPlayerActivity",
                                    Context.MODE_PRIVATE);
                            // Local playback resumes only when A2DP_PLAYING was saved as true on
                            // leaving a BT audio source.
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
                        // The BT phone source gets a non-cancelable progress dialog and
                        // unclickable artwork until the next source change dismisses it.
                        // onSearchRequested returning false keeps the search key from acting while
                        // the dialog is up.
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
                        // A second refresh after CurrentSource changed, so the selected row
                        // matches the new source.
                        mAdapter.notifyDataSetChanged();
                    } else if (cmd == 2) {
                        Intent intent = new Intent();
                        intent.setAction("ChangeProEQ");
                        // This needs a text payload (OBJTYPE 5, 6 or 7); a null objcontent makes
                        // trim() throw.
                        intent.putExtra("NewProEQ", objcontent.trim());
                        _context.sendBroadcast(intent);
                    } else if (cmd == 4) {
                        int[] volume = (int[]) obj;
                        // volume[0] is the level, pushed to VolumeControlActivity without opening
                        // that screen. Dialog 4 is only shown when that screen's UI is not up, and
                        // dialog 100 is always shown. Each show posts a dismiss of _dlg_volume one
                        // second later.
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
                        music = (ControlParameter.MusicTypeFile) obj;
                        String title = music.MusicS;
                        // A null field keeps the current value and only falls back to "No Name"
                        // when nothing was stored. The value is only stored here; views are
                        // refreshed by other handlers.
                        if (title == null) {
                            if (str_SongTitle == null) {
                                str_SongTitle = "No Name";
                            }
                        } else {
                            str_SongTitle = title;
                        }
                    } else if (cmd == 6) {
                        music = (ControlParameter.MusicTypeFile) obj;
                        String artist = music.MusicS;
                        if (artist == null) {
                            if (str_Artist == null) {
                                str_Artist = "No Name";
                            }
                        } else {
                            str_Artist = artist;
                        }
                    } else if (cmd == 7) {
                        music = (ControlParameter.MusicTypeFile) obj;
                        String album = music.MusicS;
                        if (album == null) {
                            if (str_Albumn == null) {
                                str_Albumn = "No Name";
                            }
                        } else {
                            str_Albumn = album;
                        }
                        boolean defaultHeadset = PreferenceManager.getDefaultSharedPreferences(_context)
                                .getBoolean("Preference_DefaultHeadset", true);
                        // When the album arrives on a BT audio source with the default headset,
                        // the repeat and shuffle icons follow the local player's saved keys. A
                        // repeat value other than OFF, ONE or ALL leaves CurrentRepeat as is. Any
                        // shuffle value other than "OFF" counts as ON.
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
                            // Play state is taken from the music service only when it is bound. A
                            // RemoteException is shown as PAUSE.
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
                        int[] extBt = (int[]) obj;
                        // extBt[0] of 0 or 1 is stored in Status.ext_bt_chg, and a non-zero value
                        // blocks local auto-play on source change and A2DP connect. The stored
                        // title, artist and album are then redrawn, with blanks shown as "No
                        // Name". Values other than 0 and 1, or a non-zero
                        // Status.pass_src_info_hide, change nothing.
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
                                // Same layout as the tuner frequency under addr 22, but band 6 is
                                // the decimal band here and bands 5 and 9 are not handled.
                                // Unlisted bands keep the previous text.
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
                                // Remembered so the addr 22 frequency handler can tell when the
                                // frequency changed and drop the stale station name.
                                _strFreqNum = str_FrequencyNum;
                                break;
                            }
                            case 11: {
                                String station = (String) obj;
                                JKLog.e(str_Station + " ->" + str_Station_sub);
                                str_Station = str_Station_sub + station;
                                if (str_Station == null) {
                                    str_Station = "";
                                }
                                txt_station_info.setText(str_Station);
                                break;
                            }
                            case 12: {
                                int mute = ((int[]) obj)[0];
                                // 0 and 1 set mute off and on; other values keep the current
                                // state.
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
                                String title = (String) obj;
                                if (str_SongTitle == null) {
                                    str_SongTitle = "No Name";
                                    break;
                                }
                                str_SongTitle = title;
                                break;
                            }
                            case 14: {
                                String artist = (String) obj;
                                if (str_Artist == null) {
                                    str_Artist = "No Name";
                                    break;
                                }
                                str_Artist = artist;
                                break;
                            }
                            case 15: {
                                String album = (String) obj;
                                if (str_Albumn == null) {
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
                        // This reads toc, so OBJTYPE must be 7. track needs at least ten entries:
                        // [0] category, [1] passed with it to ChangeCurrentSource, [2] 6 for no
                        // media, [3] and [4] repeat and random, [5] play state, and [9] 255 for
                        // the firmware notice. [10] is optional and its absence is caught below.
                        String time = toc.time;
                        int[] track = toc.track;
                        CurrentSource = FBIFboundservice.ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(track[0]), track[1]);
                        ChangeCurrentSourceUI();
                        if (track[9] == 255) {
                            Toast.makeText(_context, "Please Update Your Firmware!!", Toast.LENGTH_LONG).show();
                        }
                        // With no media the buttons are disabled and the general status names what
                        // is missing. USB, SD and disc sources also rename the source label, while
                        // iPod and Android keep theirs.
                        if (track[2] == 6) {
                            bNoMedia = true;
                            enableButton = false;
                            // Only the listed families get a status; any other source just keeps
                            // the disabled buttons.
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
                        changeRepeatRandom(track[3], track[4]);
                        // Payloads that stop before track[10] throw here. The bounds exception
                        // becomes a notice, so the rest of this handler still runs.
                        try {
                            _i_volume_level = track[10];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Toast.makeText(_context, "Volume change not support!", Toast.LENGTH_SHORT).show();
                        }
                        // Mapping here: 1 gives PLAY and 0 or 2 give PAUSE. 255 becomes UNKNOWN
                        // only when the default headset pref is off or Status.ext_bt_chg is
                        // non-zero; otherwise the current state is kept. Other values change
                        // nothing.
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
                        if (objtype == 2) {
                            int[] srcInfo = (int[]) obj;
                            // srcInfo[0] is the total number of sources. [1..4] describe one entry
                            // and are passed to UpdateSourceListArray.
                            Status.TotalAvailableSourceList = srcInfo[0];
                            JKLog.displayUIData("Index no:",
                                    srcInfo[1] + "-" + srcInfo[2] + "-" + srcInfo[3] + "-" + srcInfo[4]);
                            showSourceListDlg1();
                            if (srcInfo[2] == 4) {
                                // front_exist picks the label suffix for back connectors: " Rear"
                                // when true and "2" otherwise. Until this arrives, back USB names
                                // end in "2".
                                front_exist = srcInfo[4] != 255;
                            }
                            Constants.SRC_TYPE type = FBIFboundservice.UpdateSourceListArray(
                                    RemoteMusicActivity.AvailableSourceList,
                                    srcInfo[1], srcInfo[2], srcInfo[3], srcInfo[4]);
                            // These three blocks refresh the UI only when the updated entry and
                            // the current source sit on the same connector family: front USB, back
                            // USB1 or back USB2. The selection check is skipped when srcInfo[4] is
                            // 0.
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
                            // && binds tighter than ||, so each clause pairs one srcInfo[2] value
                            // with one source family, and each applies only when srcInfo[4] is 0.
                            // The pairs are 4 with front USB, 5 with back USB1, 6 with back USB2,
                            // 1 with disc and 7 with SD. A match forces the pause icon; the
                            // play/pause view only changes when it is visible.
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
                            if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                                    || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                                enableButton = true;
                            }
                        }
                    } else if (cmd == 54) {
                        // The first byte is signed, so values above 127 are stored negative.
                        // Remo_Version 1 or 2, and 3 or 4, select the two sets of disc names and
                        // mappings below. Other values skip those branches.
                        Status.Remo_Version = Integer.valueOf(((byte[]) obj)[0]);
                    }
                }
            } else if (addr == -127 || addr == -69 || addr == 87 || addr == -100 || addr == -99) {
                if (cat == 91) {
                    String suffix;
                    // With front_exist true, back USB labels read "USB Rear" and "USB- Rear";
                    // otherwise they read "USB2" and "USB-2".
                    if (front_exist) {
                        suffix = " Rear";
                    } else {
                        suffix = "2";
                    }
                    if (cmd == -128) {
                        if (music.char_begin_pos > 1) {
                            JKLog.e("ControlParameter.req_title_name() Current Song: request pos"
                                    + music.char_begin_pos);
                        }
                        if (Status.pass_src_info_hide == 0) {
                            if (objcontent == null) {
                                str_SongTitle = "No Name";
                            } else {
                                str_SongTitle = objcontent;
                            }
                            JKLog.e("ControlParameter.req_title_name() Current Song: " + str_SongTitle);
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
                        if (CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                && CurrentSource != Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015
                                && CurrentSource != Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015) {
                            // Same mapping as the play-mode handler under addr 76, with two
                            // differences. Mode -123 does not clear the seek bar here, and
                            // back-USB browsing sources get the connector suffix on their label.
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
                            int total = time[3] * 6000 + time[4] * 60 + time[5];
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
                            int progress = time[0] * 6000 + time[1] * 60 + time[2];
                            seekbar.setSecondaryProgress(progress);
                            seekbar.setProgress(progress);
                            tv_playtime_others.setText(playTime);
                        }
                    } else if (cmd == 3) {
                        if (objtype == 2) {
                            int[] generalStatus = (int[]) obj;
                            int statusCode = generalStatus[0];
                            // A status of 6 only acts when the sender matches the current source's
                            // family. That is 87 for USB mass storage and special, -100 for iPod,
                            // -99 for Android, -69 for SD and -127 for disc. The same status from
                            // any other sender is ignored, and an unlisted source does nothing.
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
                                str_GeneralStatus = "EJECT";
                                if (CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO
                                        && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA
                                        && CurrentSource != Constants.SRC_TYPE.SRC_CDDATA_MUSIC
                                        && CurrentSource != Constants.SRC_TYPE.SRC_CDAUDIO_MM
                                        && CurrentSource != Constants.SRC_TYPE.SRC_VCD
                                        && CurrentSource != Constants.SRC_TYPE.SRC_DVD) {
                                    // For a non-disc source, Remo_Version 3 or 4 picks the disc
                                    // type from the current source id (31, 32, 36 or 38). Any
                                    // other id starts nothing, and so do versions outside 1–4.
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
                                // Load shows "CD" or "DISC" by Remo_Version and clears bNoMedia;
                                // other versions keep the label.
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
                                bMediaReading = false;
                                // generalStatus needs at least four ints. [3] selects the
                                // sub-state, and each value below is checked in turn.
                                if (generalStatus[3] == 64) {
                                    // Disc sources from addr -127 are remapped by Remo_Version.
                                    // Versions 1 and 2 always map to CD audio. For 3 or 4, ids 31
                                    // and 32 both map to SRC_CDAUDIO_MM, 36 to DVD and 38 to VCD.
                                    // The label is "CD" or "DISC" by version.
                                    if ((CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO
                                            || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA
                                            || CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC
                                            || CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_DVD
                                            || CurrentSource == Constants.SRC_TYPE.SRC_VCD) && addr == -127) {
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
                                    // Under sub-state 64 an SD source is labelled "Unknown"
                                    // whatever the sender.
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
                                // Sub-states 202, 203 and 206 each move an iPod source on the same
                                // connector to the matching mode type and re-enable iPod controls.
                                // A source on no iPod connector only gets the status text and the
                                // control call.
                                if (generalStatus[3] == 202) {
                                    str_GeneralStatus = "IPOD MOD";
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodHeadUnit
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodMode
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode) {
                                        ImgArtwork.setImageResource(R.drawable.sr_ipod_ipod);
                                        // The label is chosen from the source before it is
                                        // reassigned below, so "iPod BT" appears only when the
                                        // front source was already in iPod mode.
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
                                    if (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015
                                            || CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) {
                                        // Image and name come from the source before the remap
                                        // below. An aoaSupportVersion of 0, the default when the
                                        // pref is unset, selects the Y2015 variants. Front sources
                                        // also depend on Remo_Version: 1 or 2 give plain Y2015, 3
                                        // or 4 the _MM variant, and other versions keep the
                                        // current type.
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
                                // Same as sub-state 208, but it maps to the audio-only variants.
                                if (generalStatus[3] == 209) {
                                    str_GeneralStatus = "AOA AUDIO";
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
                    byte[] data = (byte[]) obj;
                    byte replyType = data[0];
                    // data must hold at least three bytes; -92 is the signed form of 0xA4.
                    if (replyType == 32 && data[2] == -92) {
                        // Dispatch here depends on CurrentSource.ordinal(), so inserting, removing
                        // or reordering constants in Constants.SRC_TYPE changes which case runs
                        // without any compile error. Ordinals not listed send nothing, but
                        // browse_status is still set to true below.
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
                        browse_status = true;
                    } else if (replyType == 48 && data[2] == -92) {
                        Toast.makeText(_context, "Monopoly rejected", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Runs after every branch, so each notification is forwarded whole to intentSource
            // when one is set, whatever the branch above did with it. An exception thrown above
            // skips both the forwarding and the clears below.
            if (intentSource != null) {
                intentSource.putExtras(bundle);
                sendBroadcast(intentSource);
            }
            if (music != null) {
                music.clear();
            }
            // Clearing comes after putExtras, which copies the mappings into the intent; clearing
            // before it would forward an empty bundle.
            bundle.clear();
        }
    };

    /**
     * Set by play mode -91 when a disc is present, and cleared on play and on general status 0.
     */
    private boolean bMediaReading = false;
    private IMusicService mMusicService = null;

    private final ServiceConnection osc = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // mMusicService is null until bound and again after a disconnect. The cmd 7 handler
            // checks it before use.
            mMusicService = IMusicService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMusicService = null;
        }
    };

    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the local binder class, so this connection only works with the
            // in-process FBIFBoundService. The music service is bound only after this succeeds.
            // The source-change and source-list handlers call FBIFboundservice directly and rely
            // on this having run.
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared; FBIFboundservice keeps its last reference.
            isFBIFBound = false;
        }
    };

    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("PassengerModeActivity", "mBroadcastRcv " + intent.getAction());
            // Losing the link closes this screen.
            if (intent.getAction().equals("OpenLink Disconnected")) {
                finish();
            }
        }
    };

    private BroadcastReceiver mRecvMP = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("PassengerModeActivity", "mRecvMP " + intent.getAction());

            if (intent.getAction().equals("action.MPUpdateUI.PlayStatus")) {
                // PlayStatus is compared by its string form, so any serializable whose toString()
                // is PLAY, PAUSE or STOP works. Other values are ignored.
                String playStatus = intent.getExtras().getSerializable("PlayStatus").toString();
                if (playStatus.equals("PLAY")) {
                    playing_status = Playing.PLAY;
                    iv_PlayPause.setImageResource(R.drawable.st_play);
                    iv_PlayBtn.setImageResource(R.drawable.st_play);
                } else if (playStatus.equals("PAUSE")) {
                    // With the "Audio Settings Support" pref true, PAUSE updates are ignored and
                    // the current state stays.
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
                    // The STOP branch checks _sb_cm_bt for null before resetting its progress to
                    // 0.
                    if (_sb_cm_bt != null) {
                        _sb_cm_bt.setProgress(0);
                    }
                }
            }

            if (intent.getAction().equals("action.MPUpdateUI.MediaInfos")) {
                String mediaPath = intent.getExtras().getString("action.MPUpdateUI.MediaInfos.MediaPath");
                int mediaAction = intent.getIntExtra("mediaAction", 0);

                update_MediaInfos(mediaPath);
            }

            if (intent.getAction().equals("Update_CR_SeekBar")) {
                int current = intent.getIntExtra("current", 0);
                int total = intent.getIntExtra("total", 0);

                _sb_cm_bt.setMax(total);
                _sb_cm_bt.setProgress(current);
            }

            if (intent.getAction().equals("Update_CR_Time")) {
                String cur_time = intent.getStringExtra("current");
                String total_time = intent.getStringExtra("total");
            }

            if (intent.getAction().equals("Status A2DP")) {
                if (intent.getBooleanExtra("Status_A2DP", false)) {
                    CurrentA2DP = Constants.A2DPStatus.ON;
                    // On A2DP connect, local playback starts only when all of these hold: a BT
                    // audio source, the other-source view visible, the default headset pref on,
                    // and Status.ext_bt_chg at 0.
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

    /**
     * Mirrors the head unit's mute notification (addr 80, cmd 12) and is reset to MUTEOFF on every
     * source change.
     */
    private enum Mute {
        MUTEON,
        MUTEOFF
    }

    /**
     * UNKNOWN pairs with the combined play/pause icon, PLAY with st_play, and PAUSE and STOP with
     * st_pause.
     */
    private enum Playing {
        PLAY,
        PAUSE,
        STOP,
        UNKNOWN
    }
}
