package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.global.Constants;

import jvcremoteapp.musicplayer.IMusicService;

public class JK_RemoteControl extends Activity implements View.OnClickListener {

    /**
     * Fixed at 50 entries and static, so it is shared by every instance. Only the first
     * TotalAvailableSourceList entries are read.
     */
    public static AvailableSourceListClass[] AvailableSourceList
            = new AvailableSourceListClass[50];
    /**
     * Static and shared across instances. The voice handlers dispatch on its ordinal.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    public IMusicService mMusicService = null;
    private IncomingHandler uiHandler;
    Context _context = this;
    Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
    Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
    /**
     * Reused send buffer for the tuner source switch: slot 0 is the command, slot 1 the tuner
     * type.
     */
    byte[] msg_ar_byte = new byte[2];
    /**
     * Reused send buffer for repeat and shuffle commands. Values persist between calls.
     */
    int[] msg_ar_int = new int[3];
    private int TotalAvailableSourceList;
    private TextView tv_song_other, tv_artist_other, tv_album_other;

    // mode: 32 = repeat off, 33 = repeat one, 34 = repeat folder, 35 = repeat all
    private void VOICE_RepeatCtrl(int mode) {

        // The branch is picked by CurrentSource.ordinal(), so these case numbers follow the
        // declaration order of Constants.SRC_TYPE. Inserting or reordering constants there
        // silently routes sources to the wrong branch. Sources with no case here, and modes a
        // branch does not list (for example 34 in this first group), do nothing.
        switch (CurrentSource.ordinal()) {
            case 11:
            case 15:
            case 19:
            case 69:
            case 70:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            // msg_ar_int is one array shared by every call. Only the slots written
                            // just before a broadcast are set; the other slots keep whatever an
                            // earlier call left there.
                            msg_ar_int[0] = 0;
                            // On broadcast paths this method leaves CurrentRepeat unchanged, so
                            // the "already in this mode" check depends on the field being set
                            // somewhere else.
                            BroadcastMSG(10228151, msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10228151, msg_ar_int, true);
                        }
                        break;
                    case 35:
                        if (CurrentRepeat != Constants.Repeat.ALL) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10228151, msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 22:
            case 24:
            case 26:
            case 31:
                // An unset preference counts as true. When it holds and ext_bt_chg is 0, repeat is
                // applied locally: the field is updated and uiHandler is told to refresh (2 = off,
                // 3 = one, 4 = all). Nothing is broadcast.
                if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) && (JK_Status.ext_bt_chg == 0)) {
                    switch (mode) {
                        case 32:
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                CurrentRepeat = Constants.Repeat.OFF;
                                uiHandler.sendEmptyMessage(2);
                            }
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                CurrentRepeat = Constants.Repeat.ONE;
                                uiHandler.sendEmptyMessage(3);
                            }
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                CurrentRepeat = Constants.Repeat.ALL;
                                uiHandler.sendEmptyMessage(4);
                            }
                            break;
                    }
                } else {
                    // Every mode below that broadcasts overwrites this value. The command values
                    // are 1 = off, 2 = one, 3 = all, which differ from the 0/1/2 scheme the other
                    // groups use.
                    msg_ar_int[0] = 2;
                    switch (mode) {
                        case 32:
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                msg_ar_int[0] = 1;
                                BroadcastMSG(4999774, msg_ar_int,
                                        true);
                            }
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                msg_ar_int[0] = 3;
                                BroadcastMSG(4999774, msg_ar_int,
                                        true);
                            }
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                msg_ar_int[0] = 2;
                                BroadcastMSG(4999774, msg_ar_int,
                                        true);
                            }
                            break;
                    }
                }
                break;
            // This group alone offers repeat-folder (34) and has no repeat-all.
            case 10:
            case 14:
            case 18:
            case 67:
            case 68:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            // These sources share message 5706167 with the group above, but only off and one are
            // handled.
            case 42:
            case 43:
            case 44:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706167,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 49:
            case 51:
            case 53:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10293687,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293687,
                                    msg_ar_int, true);
                        }
                        break;
                    case 35:
                        if (CurrentRepeat != Constants.Repeat.ALL) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293687,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            // The only source with message 12259767. It supports off, one and folder.
            case 30:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(12259767,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(12259767,
                                    msg_ar_int, true);
                        }
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(12259767,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 28:
            case 60:
            case 64:
            case 66:
            case 71:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            // Same message as the group above, but folder repeat (34) is ignored.
            case 29:
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458679,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
        }
    }

    // mode: 48 = shuffle off, 49 = shuffle folder, 50 = shuffle all
    private void VOICE_ShuffleCtrl(int mode) {
        // Same ordinal-based dispatch as VOICE_RepeatCtrl. The same rule holds: if the
        // Constants.SRC_TYPE order changes, these cases no longer match.
        switch (CurrentSource.ordinal()) {
            case 11:
            case 15:
            case 19:
            case 69:
            case 70:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10228152, msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10228152, msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10228152, msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 22:
            case 24:
            case 26:
            case 31:
                // Local shuffle has only off and on. Modes 49 and 50 both set ON and send UI
                // message 6; off sends 5.
                if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset", true) && (JK_Status.ext_bt_chg == 0)) {
                    switch (mode) {
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                CurrentShuffle = Constants.Shuffle.OFF;
                                uiHandler.sendEmptyMessage(5);
                            }
                            break;
                        case 49:
                        case 50:
                            if (CurrentShuffle != Constants.Shuffle.ON) {
                                CurrentShuffle = Constants.Shuffle.ON;
                                uiHandler.sendEmptyMessage(6);
                            }
                            break;
                    }
                } else {
                    // Slot 0 = 3 selects the shuffle command and slot 1 carries the value (1 =
                    // off, 2 = on). Modes 49 and 50 send the same value, and both compare against
                    // ShuffleFolder rather than ON.
                    msg_ar_int[0] = 3;
                    switch (mode) {
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                msg_ar_int[1] = 1;
                                BroadcastMSG(4999774,
                                        msg_ar_int, true);
                            }
                            break;
                        case 49:
                        case 50:
                            if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                                msg_ar_int[1] = 2;
                                BroadcastMSG(4999774,
                                        msg_ar_int, true);
                            }
                            break;
                    }
                }
                break;
            case 10:
            case 14:
            case 18:
            case 42:
            case 43:
            case 44:
            case 67:
            case 68:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706168,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706168,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706168,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 49:
            case 51:
            case 53:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10293688,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        // For this group folder shuffle sends 2 and shuffle-all sends 1, the
                        // reverse of the other groups.
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293688,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293688,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 30:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(12259768,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(12259768,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(12259768,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            case 28:
            case 60:
            case 64:
            case 66:
            case 71:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
            // Folder shuffle (49) is ignored here. Mode 50 is the only broadcast branch that also
            // updates CurrentShuffle locally.
            case 29:
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            CurrentShuffle = Constants.Shuffle.ON;
                            BroadcastMSG(8458680,
                                    msg_ar_int, true);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * On a tuner source, modes 64 to 69 select presets 1 to 6 (mode minus 63). Other modes are
     * ignored. On any other source, a background thread first switches to a tuner and then calls
     * this method again.
     */
    private void VOICE_PresetCtrl(final int mode) {
        switch (CurrentSource) {
            case SRC_TunerFM:
            case SRC_TunerAM:
            case SRC_TunerHDFM:
            case SRC_TunerHDAM:
                switch (mode) {
                    case 64:
                        BroadcastMSG(1446432, new int[]{1}, true);
                        break;
                    case 65:
                        BroadcastMSG(1446432, new int[]{2}, true);
                        break;
                    case 66:
                        BroadcastMSG(1446432, new int[]{3}, true);
                        break;
                    case 67:
                        BroadcastMSG(1446432, new int[]{4}, true);
                        break;
                    case 68:
                        BroadcastMSG(1446432, new int[]{5}, true);
                        break;
                    case 69:
                        BroadcastMSG(1446432, new int[]{6}, true);
                        break;
                }
                break;
            default:
                // Switch to an enabled tuner source first, then retry the preset
                new Thread() {
                    public void run() {
                        // A stored "0" tries FM or HD FM and "1" tries AM or HD AM. Any other
                        // number returns with no switch and no retry. A value that is not a number
                        // makes Integer.valueOf throw inside the thread.
                        switch (Integer.valueOf((PreferenceManager
                                .getDefaultSharedPreferences(_context)
                                .getString("Voice PRESET", "0")))) {
                            case 0:
                                // Only slots below TotalAvailableSourceList are read. That count
                                // must stay within the 50 slots, and each slot in that range must
                                // be non-null.
                                for (int k = 0; k < TotalAvailableSourceList; k++) {
                                    if (AvailableSourceList[k].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                        if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerFM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                // Slot 0 = 3 is the source-switch command. Slot 1
                                                // picks the tuner: 2 = FM, 4 = HD FM, 1 = AM, 3 = HD
                                                // AM. The buffer is shared and is written from this
                                                // background thread.
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 2;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                // This break leaves only the for loop, so only the
                                                // first enabled match in list order is switched to.
                                                break;
                                            }
                                        } else if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerHDFM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 4;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                for (int k = 0; k < TotalAvailableSourceList; k++) {
                                    if (AvailableSourceList[k].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                        if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerAM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 1;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                break;
                                            }
                                        } else if (AvailableSourceList[k].src_type == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                            if (AvailableSourceList[k].src_status == Constants.SRC_STATUS.ENABLE) {
                                                msg_ar_byte[0] = 3;
                                                msg_ar_byte[1] = 3;
                                                BroadcastMSG(
                                                        5247233,
                                                        msg_ar_byte,
                                                        100);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                return;
                        }
                        try {
                            // The pause gives the switch time to take effect before the retry. If
                            // no enabled tuner was found, nothing is sent, yet the retry still
                            // runs. The cycle then repeats every 500 ms for as long as
                            // CurrentSource is not a tuner.
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // The retry runs on this background thread, so the tuner-branch broadcast
                        // is sent off the UI thread.
                        VOICE_PresetCtrl(mode);
                    }
                }.start();
                break;
        }
    }

    /**
     * The three views change only when none of them is visible. If any one is already visible, the
     * others are left as they are.
     */
    private void enableMarquee() {
        if (tv_song_other.getVisibility() != View.VISIBLE &&
                tv_artist_other.getVisibility() != View.VISIBLE
                &&
                tv_album_other.getVisibility() != View.VISIBLE) {
            tv_song_other.setVisibility(View.VISIBLE);
            tv_artist_other.setVisibility(View.VISIBLE);
            tv_album_other.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the views' layout space, so the rest of the screen does not shift.
     */
    private void disableMarquee() {
        tv_song_other.setVisibility(View.INVISIBLE);
        tv_artist_other.setVisibility(View.INVISIBLE);
        tv_album_other.setVisibility(View.INVISIBLE);
    }

    private void playAudio(int pSortType, int pIndexIn, int pArtistId, int pAlbumId, int pListType,
                           boolean pRepeatStatus, boolean pShuffleStatus) {
        // The SD card check comes first, so a missing card reports that and never reaches the
        // service.
        if (JK_AudioPlayerUtils.SDCardAvailable()) {
            try {
                if (mMusicService != null) {
                    // The last argument is always true here. A RemoteException from the bound
                    // service is caught below and reported instead of crashing the activity.
                    mMusicService.loadPlayQueue(pSortType, pIndexIn, pArtistId, pAlbumId,
                            pListType, true);
                } else {
                    // The two toast texts tell apart "service not bound" (1) from "remote call
                    // failed" (2).
                    Toast.makeText(JK_RemoteControl.this, "Fail to load list 1", Toast.LENGTH_SHORT).show();
                }
            } catch (RemoteException e) {
                Toast.makeText(JK_RemoteControl.this, "Fail to load list 2", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(JK_RemoteControl.this, "SD Card not available", Toast.LENGTH_SHORT).show();
        }
    }
}
