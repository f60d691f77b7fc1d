package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Voice-driven remote playback screen. It turns voice repeat, shuffle and preset requests into
 * commands for the current source. Commands go out only when the requested mode differs from the
 * one already held.
 */
public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    Context  _context ;
    byte[]  msg_ar_byte;
    int[]  msg_ar_int;
    /**
     * Static, so every instance and the preset retry thread read the same source. The repeat and
     * shuffle switches key on its ordinal, so reordering or inserting SRC_TYPE constants silently
     * changes which branch a source takes.
     */
    public  static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    /**
     * Fixed capacity of 50. Only the first TotalAvailableSourceList slots are read, so that count
     * must stay at or below 50 and those slots must be filled.
     */
    public   static AvailableSourceListClass[]  AvailableSourceList = new AvailableSourceListClass[50];
    Constants.Repeat CurrentRepeat;
    Constants.Shuffle CurrentShuffle;
    private IncomingHandler uiHandler;
    private int TotalAvailableSourceList = 0 ;
    private TextView   tv_song_other;
    private TextView   tv_artist_other;
    private TextView   tv_album_other;
    /**
     * Mode 32 asks for repeat off, 33 for repeat one, 34 for repeat folder and 35 for repeat all.
     * A group ignores any mode it has no case for, and sources outside the listed ordinals are
     * ignored entirely.
     */
    private void VOICE_RepeatCtrl(int mode)
    {
        // sources are matched by their position in Constants.SRC_TYPE
        switch (CurrentSource.ordinal()){
            case 24:
            case 22:
            case 26:
            case 31: {
                SharedPreferences sh_Pref = PreferenceManager.getDefaultSharedPreferences(_context);
                // The preference defaults to true when unset. When the default headset is active
                // and Status.ext_bt_chg is 0, the mode is changed locally and the UI is told
                // through uiHandler. Otherwise the request is broadcast.
                if(sh_Pref.getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg==0){
                    switch (mode){
                        case 32:
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                CurrentRepeat = Constants.Repeat.OFF;
                                uiHandler.sendEmptyMessage(2);}
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                CurrentRepeat = Constants.Repeat.ONE;
                                uiHandler.sendEmptyMessage(3);}
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                CurrentRepeat = Constants.Repeat.ALL;
                                uiHandler.sendEmptyMessage(4);}
                            break;
                    }}else{
                    // This path numbers modes 1 to 3 (off, one, all) instead of the 0-based values
                    // the other groups use. The initial 2 is overwritten in every case that sends.
                    msg_ar_int[0] = 2;
                    switch (mode) {
                        case 32:
                            // The broadcast paths leave CurrentRepeat unchanged, so the comparison
                            // only suppresses a request once the held mode already matches.
                            if (CurrentRepeat != Constants.Repeat.OFF) {
                                msg_ar_int[0] = 1;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                        case 33:
                            if (CurrentRepeat != Constants.Repeat.ONE) {
                                msg_ar_int[0] = 2;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                        case 35:
                            if (CurrentRepeat != Constants.Repeat.ALL) {
                                msg_ar_int[0] = 3;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                    }}
            }
            return;
            case 10:
            case 67:
            case 68:
            case 14:
            case 18: {
                // These sources accept repeat folder but not repeat all, so mode 35 is dropped
                // here.
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE)
                        { msg_ar_int[0]= 1;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                    case 34:
                        if (CurrentRepeat != Constants.Repeat.RepeatFolder)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                }
            }
            return;
            case 42:
            case 43:
            case 44: {
                // Only off and one are accepted for these sources.
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE)
                        { msg_ar_int[0]= 1;
                            BroadcastMSG(5706167, msg_ar_int, true);}
                        break;
                }
            }
            return;

            case 49:
            case 51:
            case 53: {
                // Same command as the 49/51/53 shuffle group below, but with repeat all at value
                // 2.
                switch (mode) {
                    case 32:
                        if (CurrentRepeat != Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(10293687, msg_ar_int, true);}
                        break;
                    case 33:
                        if (CurrentRepeat != Constants.Repeat.ONE)
                        { msg_ar_int[0]= 1;
                            BroadcastMSG(10293687, msg_ar_int, true);}
                        break;
                    case 35:
                        if (CurrentRepeat != Constants.Repeat.ALL)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(10293687, msg_ar_int, true);}
                        break;
                }
            }
            return;

            case 30: {
                 switch(mode)
                {
                    case 32:
                        if(CurrentRepeat!=Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(12259767,  msg_ar_int, true);}
                        break;
                    case 33:
                        if(CurrentRepeat!=Constants.Repeat.ONE)
                        {msg_ar_int[0]= 1;
                        BroadcastMSG(12259767,  msg_ar_int, true);}
                        break;
                    case 34:
                        if(CurrentRepeat!=Constants.Repeat.RepeatFolder)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(12259767,  msg_ar_int, true);}
                        break;
                }

            }
            return;

            case 28:
            case 71:
            case 60:
            case 66:
            case 64: {
                 switch(mode)
                {
                    case 32:
                        if(CurrentRepeat!=Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                    case 33:
                        if(CurrentRepeat!=Constants.Repeat.ONE)
                        {msg_ar_int[0]= 1;
                        BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                    case 34:
                        if(CurrentRepeat!=Constants.Repeat.RepeatFolder)
                        { msg_ar_int[0]= 2;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                }

            }
            return;

            // Shares its command with the 28/71/60/66/64 group but accepts only off and one.
            case 29:{
                switch(mode)
                {
                    case 32:
                        if(CurrentRepeat!=Constants.Repeat.OFF)
                        { msg_ar_int[0]= 0;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                    case 33:
                        if(CurrentRepeat!=Constants.Repeat.ONE)
                        {msg_ar_int[0]= 1;
                            BroadcastMSG(8458679,  msg_ar_int, true);}
                        break;
                }
            }
            return;

            // These sources fall through to the shared command after the switch instead of
            // returning.
            case 15:
            case 19:
            case 11:
            case 69:
            case 70:
            break;

            default:
            return;
        }
        // Runs whenever the source switch breaks rather than returns.
        switch (mode){
            case 32:
                if (CurrentRepeat != Constants.Repeat.OFF)
                {
                    msg_ar_int[0] = 0;
                    BroadcastMSG(10228151,  msg_ar_int, true);}
                break;
            case 33:
                if (CurrentRepeat != Constants.Repeat.ONE)
                {
                    msg_ar_int[0] = 1;
                    BroadcastMSG(10228151,  msg_ar_int, true);}
                break;
            case 35:
                if (CurrentRepeat != Constants.Repeat.ALL)
                {
                    msg_ar_int[0] = 2;
                    BroadcastMSG(10228151,  msg_ar_int, true);}
                break;
        }
    }
    /**
     * Mode 48 asks for shuffle off, 49 for folder shuffle and 50 for shuffle on. Unknown modes and
     * sources send nothing.
     */
    private void VOICE_ShuffleCtrl(int mode)
    {
        // sources are matched by their position in Constants.SRC_TYPE
        switch (CurrentSource.ordinal()){
            case 24:
            case 22:
            case 26:
            case 31: {
                SharedPreferences sh_Pref = PreferenceManager.getDefaultSharedPreferences(_context);
                if(sh_Pref.getBoolean("Preference_DefaultHeadset", true) && Status.ext_bt_chg==0){
                    // On the local path, modes 49 and 50 both end as Shuffle.ON.
                    switch (mode){
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                CurrentShuffle = Constants.Shuffle.OFF;
                                uiHandler.sendEmptyMessage(5);}
                            break;
                        case 49:
                        case 50:
                            if (CurrentShuffle != Constants.Shuffle.ON) {
                                CurrentShuffle = Constants.Shuffle.ON;
                                uiHandler.sendEmptyMessage(6);}
                            break;
                    }}else{
                    // Slot 0 carries 3 and slot 1 carries the shuffle value, so msg_ar_int needs
                    // at least two elements here. Repeat only ever uses slot 0.
                    msg_ar_int[0] = 3;
                    switch (mode) {
                        case 48:
                            if (CurrentShuffle != Constants.Shuffle.OFF) {
                                msg_ar_int[1] = 1;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                        case 49:
                        case 50:
                            // On this path, modes 49 and 50 are both compared against
                            // ShuffleFolder and sent as value 2.
                            if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                                msg_ar_int[1] = 2;
                                BroadcastMSG(4999774, msg_ar_int, true);}
                            break;
                    }}
            }
            return;
            case 10:
            case 67:
            case 68:
            case 14:
            case 18:
            case 42:
            case 43:
            case 44: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5706168,  msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706168,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706168,  msg_ar_int, true);
                        }
                        break;
                }
            }
            break;
            case 49:
            case 51:
            case 53: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(10293688,  msg_ar_int, true);
                        }
                        break;
                    // This group sends folder shuffle as 2 and shuffle on as 1, the reverse of the
                    // other groups.
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293688,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293688,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 30: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(12259768,  msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(12259768,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(12259768,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 28:
            case 71:
            case 60:
            case 66:
            case 64: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                    case 49:
                        if (CurrentShuffle != Constants.Shuffle.ShuffleFolder) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 29: {
                switch (mode) {
                    case 48:
                        if (CurrentShuffle != Constants.Shuffle.OFF) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                    case 50:
                        if (CurrentShuffle != Constants.Shuffle.ON) {
                            msg_ar_int[0] = 2;
                            CurrentShuffle = Constants.Shuffle.ON;
                            BroadcastMSG(8458680,  msg_ar_int, true);
                        }
                        break;
                }
            }
            return;
            case 15:
            case 19:
            case 11:
            case 69:
            case 70:
            break;
            default:
            return;
        }
        // Encoding: off 0, folder 1, on 2.
        switch (mode){
            case 48:
                if (CurrentShuffle != Constants.Shuffle.OFF)
                {
                    msg_ar_int[0] = 0;
                    BroadcastMSG(10228152,  msg_ar_int, true);}
                break;
            case 49:
                if (CurrentShuffle != Constants.Shuffle.ShuffleFolder)
                {
                    msg_ar_int[0] = 1;
                    BroadcastMSG(10228152,  msg_ar_int, true);}
                break;
            case 50:
                if (CurrentShuffle != Constants.Shuffle.ON)
                {
                    msg_ar_int[0] = 2;
                    BroadcastMSG(10228152,  msg_ar_int, true);}
                break;
        }
    }
    /**
     * Tuner sources take the preset directly. Any other source first switches to a tuner band
     * chosen by the "Voice PRESET" preference, then the call is repeated.
     */
    private void VOICE_PresetCtrl(final int mode)
    {
        switch(CurrentSource)
        {
            case SRC_TunerFM:
            case SRC_TunerAM:
            case SRC_TunerHDFM:
            case SRC_TunerHDAM: {
                // Modes 64 to 69 select presets 1 to 6, i.e. mode minus 63. For example, mode 66
                // sends preset 3. Other modes send nothing.
                switch (mode)
                {
                    case 64:
                         BroadcastMSG(1446432,  new int[]{1}, true);
                        break;
                    case 65:
                         BroadcastMSG(1446432,  new int[]{2}, true);
                        break;
                    case 66:
                         BroadcastMSG(1446432,  new int[]{3}, true);
                        break;
                    case 67:
                         BroadcastMSG(1446432,  new int[]{4}, true);
                        break;
                    case 68:
                         BroadcastMSG(1446432,  new int[]{5}, true);
                        break;
                    case 69:
                         BroadcastMSG(1446432,  new int[]{6}, true);
                        break;
                }
            }
            break;
            default:{
                // switch to the preferred tuner band first, then retry the preset
                new Thread() {
                public void run() {
                    // The preference is stored as text and defaults to "0". 0 picks an FM band and
                    // 1 an AM band. Any other value ends the thread with no retry, and a
                    // non-numeric value throws NumberFormatException inside this thread.
                    int p =  Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(_context).getString("Voice PRESET", "0"));
                    switch (p){
                        case 0:
                            // Walks the list in order. The break leaves the loop at the first
                            // enabled FM or HD FM entry, so at most one band switch is sent.
                            for (int i = 0; i < TotalAvailableSourceList; i++) {
                                if (AvailableSourceList[i].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                    if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerFM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                        {
                                           // Slot 0 is 3 for every band switch. Slot 1 picks the
                                           // band: 2 for FM, 4 for HD FM, 1 for AM, 3 for HD AM.
                                           msg_ar_byte[0] = 3;
                                           msg_ar_byte[1] = 2;
                                           BroadcastMSG(5247233,  msg_ar_byte, 100);
                                           break;
                                        }
                                    } else if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerHDFM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                        {
                                            msg_ar_byte[0] = 3;
                                            msg_ar_byte[1] = 4;
                                            BroadcastMSG(5247233,  msg_ar_byte, 100);
                                            break;
                                        }
                                    }
                                }
                            }                 break;
                        case 1:
                            // Same scan as above, limited to AM and HD AM entries.
                            for (int i = 0; i < TotalAvailableSourceList; i++) {
                                if (AvailableSourceList[i].src_cat == Constants.SRC_CAT.CAT_Tuner) {
                                    if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerAM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                        {
                                            msg_ar_byte[0] = 3;
                                            msg_ar_byte[1] = 1;
                                            BroadcastMSG(5247233,  msg_ar_byte, 100);
                                            break;
                                        }
                                    } else if (AvailableSourceList[i].src_type == Constants.SRC_TYPE.SRC_TunerHDAM) {
                                        if (AvailableSourceList[i].src_status == Constants.SRC_STATUS.ENABLE)
                                         {
                                            msg_ar_byte[0] = 3;
                                            msg_ar_byte[1] = 3;
                                            BroadcastMSG(5247233,  msg_ar_byte, 100);
                                            break;
                                         } }
                                }
                            }
                            break;
                        default:
                            return;
                    }
                    try {
                        // Gives the band switch time to take effect before retrying. If
                        // interrupted, the trace is printed and the retry still runs.
                        Thread.sleep(500);} catch (InterruptedException e) {
                        e.printStackTrace();}
                     {
                        // The retry re-reads CurrentSource. While it is still not a tuner, this
                        // starts another thread and waits again, so retries continue until the
                        // source becomes a tuner or the preference leaves 0 and 1. That includes
                        // the case where no enabled tuner was found.
                        VOICE_PresetCtrl(mode);
                    }
                }
                }.start();
            }
            break;
        }
    }
    private void enableMarquee(){
        // All three must already be hidden. If any one is visible, nothing changes.
        if(tv_song_other.getVisibility()!=View.VISIBLE && tv_artist_other.getVisibility()!=View.VISIBLE && tv_album_other.getVisibility()!=View.VISIBLE){
            tv_song_other.setVisibility(View.VISIBLE);
            tv_artist_other.setVisibility(View.VISIBLE);
            tv_album_other.setVisibility(View.VISIBLE);
        }
    }
    private void disableMarquee(){
        // INVISIBLE rather than GONE keeps the layout space reserved, so showing them again does
        // not shift the surrounding views.
        tv_song_other.setVisibility(View.INVISIBLE);
        tv_artist_other.setVisibility(View.INVISIBLE);
        tv_album_other.setVisibility(View.INVISIBLE);
    }
}
