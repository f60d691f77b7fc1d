package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that turns remote-control actions into broadcasts or local music-service calls. The
 * choice depends on the static CurrentSource and on the shuffle, repeat, playing and mute states
 * held here.
 */
public class RemoteMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this activity shares one source. The ordinal-based cases in
     * GR_ACTION depend on the declaration order of SRC_TYPE. Inserting or moving a constant
     * silently remaps every numeric case. The play/pause branch names constants instead, so it is
     * unaffected.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    Context _context;
    private ImageView iv_Shuffle, iv_Repeat;
    Constants.Repeat CurrentRepeat;
    Constants.Shuffle CurrentShuffle;
    private Constants.Playing playing_status;
    private Constants.Mute mute_status;
    /**
     * Reused payload buffer for BroadcastMSG. Branches write index 0 and sometimes index 1, so it
     * needs at least two slots. A slot that a branch leaves alone keeps the value from the
     * previous action, and index 1 is never cleared between calls.
     */
    int[] msg_ar_int;

    /**
     * Gate checked by GR_ACTION. It starts false by Java default, so actions are ignored until it
     * is set true.
     */
    private boolean TouchEnable;
    private Timer touchTimer;

    /**
     * Called on the local Bluetooth play/pause path without a null check, so it must be set before
     * that path runs.
     */
    public IMusicService mMusicService;

    /**
     * Reopens the touch gate 500 ms after an accepted action. It runs on the Timer's background
     * thread, not the UI thread, and then cancels that timer. Cancelling from inside its own task
     * is allowed and lets this run finish.
     */
    class TouchDown extends TimerTask {
        @Override
        public void run() {
            TouchEnable = true;
            touchTimer.cancel();
            touchTimer.purge();
        }
    }

    /**
     * Dispatches one remote-control action, 1 to 9, for CurrentSource. Calls are debounced: once
     * one gets through, further calls are dropped for 500 ms. This includes action codes that
     * match no case, which still use up the window.
     */
    private void GR_ACTION(int action) {
        if (!TouchEnable) {
            return;
        }

        // The gate closes before the re-enable is scheduled, so a second call arriving meanwhile
        // returns early. Any earlier timer is cancelled first, so only one re-enable is ever
        // pending.
        TouchEnable = false;
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer.purge();
        }

        // A cancelled Timer cannot take new tasks, so a fresh one is made on every accepted call.
        touchTimer = new Timer();
        TouchDown task = new TouchDown();
        touchTimer.schedule(task, 500);


        // Index 0 receives the action at the end. Index 1 gets a result code from the branch taken
        // and stays 0 where none is set, e.g. actions 1, 2 and 5 to 8.
        int[] intentinfo = new int[2];
        boolean default_headset = PreferenceManager.getDefaultSharedPreferences(
                _context).getBoolean("Preference_DefaultHeadset", true);
        // Private preferences file read for "iPod Version"; a missing key reads as 0.
        SharedPreferences mPref = getSharedPreferences("Preference",
                Context.MODE_PRIVATE);
        Log.d("Robin_TAG", "action-> " + action);
        // the numeric source cases below are SRC_TYPE ordinals
        switch (action) {

            case 1:
                msg_ar_int[0] = 0;
                // Sent for every source, with payload 0.
                BroadcastMSG(5247236, msg_ar_int);
                break;

            case 2:
                // Only opens the source list; nothing is broadcast.
                showSourceListDlg();
                break;

            case 3: // shuffle
                // CurrentSource must not be null, because ordinal() throws on null. Ordinals not
                // listed do nothing and leave intentinfo[1] at 0.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 19:
                    case 69:
                    case 70:
                        // Switching on a null CurrentShuffle throws NullPointerException.
                        // msg_ar_int[0] is picked from the state now held, e.g. ON sends 0 and
                        // records 108.
                        switch (CurrentShuffle) {
                            case ShuffleOne:
                                // Only versions 0 and 1 assign a value, and both give 2. Any other
                                // stored version leaves msg_ar_int[0] as the previous action left
                                // it.
                                if (mPref.getInt("iPod Version", 0) == 0) {
                                    msg_ar_int[0] = 2;
                                } else if (mPref.getInt("iPod Version", 0) == 1) {
                                    msg_ar_int[0] = 2;
                                }
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            // OFF lands here: sends 1, records 107.
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 107;
                                break;
                        }
                        BroadcastMSG(10228152, msg_ar_int, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // With the default headset chosen and Status.ext_bt_chg at 0, shuffle is
                        // kept locally and passed on through sendBC2MPSERV. Otherwise it is
                        // broadcast as a two-element payload with index 0 fixed at 3.
                        if (default_headset && Status.ext_bt_chg == 0) {
                            // Only OFF and ON flip here. ShuffleOne or ShuffleFolder leaves the
                            // state and icon untouched and intentinfo[1] at 0, yet sendBC2MPSERV
                            // still runs.
                            switch (CurrentShuffle) {

                                case OFF:
                                    CurrentShuffle = Constants.Shuffle.ON;
                                    iv_Shuffle.setVisibility(View.VISIBLE);
                                    iv_Shuffle
                                            .setImageResource(R.drawable.ic_driver_shuffle_on);
                                    intentinfo[1] = 107;
                                    break;
                                case ON:
                                    CurrentShuffle = Constants.Shuffle.OFF;
                                    iv_Shuffle.setVisibility(View.GONE);
                                    intentinfo[1] = 108;
                                    break;

                                // ShuffleOne and ShuffleFolder are not toggled on the local path.
                                default:
                                    break;
                            }
                            sendBC2MPSERV();
                        } else {
                            msg_ar_int[0] = 3;
                            switch (CurrentShuffle) {
                                case ShuffleOne:
                                case ON:
                                case ShuffleFolder:
                                    msg_ar_int[1] = 1;
                                    intentinfo[1] = 108;
                                    break;
                                default:
                                    msg_ar_int[1] = 2;
                                    intentinfo[1] = 110;
                                    break;
                            }
                            BroadcastMSG(4999774, msg_ar_int, true);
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
                        // ShuffleOne has no case here and takes the default, same as OFF.
                        switch (CurrentShuffle) {
                            case OFF:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                        }
                        BroadcastMSG(5706168, msg_ar_int, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                    case 55:
                    case 57:
                    case 59:
                    case 73:
                        switch (CurrentShuffle) {
                            case ShuffleOne:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 107;
                                break;
                        }
                        BroadcastMSG(10293688, msg_ar_int, true);
                        break;
                    case 30:
                        // No OFF case: OFF and ShuffleOne both take the default and send 1.
                        switch (CurrentShuffle) {
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                        }
                        BroadcastMSG(12259768, msg_ar_int, true);
                        break;
                    // Shares broadcast code 8458680 with ordinal 29, but the per-state values
                    // differ. Here OFF sends 1; for 29 it sends 2.
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        switch (CurrentShuffle) {
                            case OFF:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            case ShuffleFolder:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 110;
                                break;
                        }
                        BroadcastMSG(8458680, msg_ar_int, true);
                        break;
                    // Only ON is told apart. Every other state sends 2 and records 107.
                    case 29:
                        switch (CurrentShuffle) {
                            case OFF:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                            case ON:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 108;
                                break;
                            default:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 107;
                                break;
                        }
                        BroadcastMSG(8458680, msg_ar_int, true);
                        break;
                    default:
                        break;
                }
                break;
            case 4: // repeat
                // Ordinals 13 and 16 get shuffle but not repeat. The repeat lists differ from the
                // shuffle lists, so check both when adding a source.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 15:
                    case 19:
                    case 69:
                    case 70:
                        // Switching on a null CurrentRepeat throws NullPointerException.
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 105;
                                break;
                            case ALL:
                                // Version 0 sends 1 and version 1 sends 0. Any other stored
                                // version leaves msg_ar_int[0] unchanged from the previous action.
                                if (mPref.getInt("iPod Version", 0) == 0) {
                                    msg_ar_int[0] = 1;
                                } else if (mPref.getInt("iPod Version", 0) == 1) {
                                    msg_ar_int[0] = 0;
                                }
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(10228151, msg_ar_int, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        if (default_headset && Status.ext_bt_chg == 0) {
                            // Local repeat cycles OFF -> ONE -> ALL -> OFF. Any state other than
                            // ONE or ALL, RepeatFolder included, moves to ONE. The code stored in
                            // intentinfo[1] follows the state before the step, e.g. ALL records
                            // 106 as it turns OFF.
                            switch (CurrentRepeat) {
                                case ONE:
                                    CurrentRepeat = Constants.Repeat.ALL;
                                    iv_Repeat.setVisibility(View.VISIBLE);
                                    iv_Repeat
                                            .setImageResource(R.drawable.ic_driver_repeat_all_on);
                                    intentinfo[1] = 105;
                                    break;
                                case ALL:
                                    CurrentRepeat = Constants.Repeat.OFF;
                                    iv_Repeat.setVisibility(View.GONE);
                                    intentinfo[1] = 106;
                                    break;

                                default:
                                    CurrentRepeat = Constants.Repeat.ONE;
                                    iv_Repeat.setVisibility(View.VISIBLE);
                                    iv_Repeat
                                            .setImageResource(R.drawable.ic_driver_repeat_once);
                                    intentinfo[1] = 104;
                                    break;
                            }
                            sendBC2MPSERV();
                        } else {
                            // Same broadcast code as the shuffle path, which uses 3 here instead
                            // of 2. Index 1 is chosen from the current state, e.g. ALL sends 1.
                            msg_ar_int[0] = 2;
                            switch (CurrentRepeat) {
                                case ONE:
                                    msg_ar_int[1] = 3;
                                    intentinfo[1] = 105;
                                    break;
                                case ALL:
                                    msg_ar_int[1] = 1;
                                    intentinfo[1] = 106;
                                    break;
                                default:
                                    msg_ar_int[1] = 2;
                                    intentinfo[1] = 104;
                                    break;
                            }
                            BroadcastMSG(4999774, msg_ar_int, true);
                        }
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 67:
                    case 68:
                        // ALL has no case here and takes the default along with OFF.
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 109;
                                break;
                            case RepeatFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(5706167, msg_ar_int, true);
                        break;
                    // Same code as the group above, but only ONE is told apart. RepeatFolder falls
                    // to the default.
                    case 42:
                    case 43:
                    case 44:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(5706167, msg_ar_int, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                    case 55:
                    case 57:
                    case 59:
                    case 73:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 105;
                                break;
                            case ALL:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(10293687, msg_ar_int, true);
                        break;
                    case 30:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 109;
                                break;
                            case RepeatFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(12259767, msg_ar_int, true);
                        break;
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 2;
                                intentinfo[1] = 109;
                                break;
                            case RepeatFolder:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(8458679, msg_ar_int, true);
                        break;
                    // Only ONE is told apart, as for 42 to 44.
                    case 29:
                        switch (CurrentRepeat) {
                            case ONE:
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 106;
                                break;
                            default:
                                msg_ar_int[0] = 1;
                                intentinfo[1] = 104;
                                break;
                        }
                        BroadcastMSG(8458679, msg_ar_int, true);
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                // Sources not listed, among them 12, 13, 16 and 20, do nothing for this action.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 15:
                    case 19:
                    case 69:
                    case 70:
                        BroadcastMSG(10228130, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259746, null, true);
                        break;
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458658, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // Both headset states take the same path. The list needs the SD card, and
                        // without it only a short toast appears.
                        if (default_headset && Status.ext_bt_chg == 0) {

                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446433, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        BroadcastMSG(5706146, null, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                        BroadcastMSG(10293666, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 15:
                    case 19:
                    case 69:
                    case 70:
                        BroadcastMSG(10228131, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259747, null, true);
                        break;
                    case 28:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458659, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // As for action 5: either headset state shows the current list if the SD
                        // card is available, else a toast.
                        if (default_headset && Status.ext_bt_chg == 0) {
                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showCurrentPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (AudioPlayerUtils.SDCardAvailable()) {
                                showCurrentPlaylist();
                            } else {
                                Toast.makeText(_context,
                                        "SD Card not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446434, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        BroadcastMSG(5706147, null, true);
                        break;
                    case 49:
                    case 51:
                    case 53:
                        BroadcastMSG(10293667, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 7: // previous track
                // Track skip covers more sources than the other actions, e.g. 48 to 59 and 72
                // here, against only 49, 51 and 53 for action 5.
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 15:
                    case 16:
                    case 19:
                    case 20:
                    case 69:
                    case 70:
                        BroadcastMSG(10228113, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // previousAudio runs whichever headset state holds.
                        if (default_headset && Status.ext_bt_chg == 0) {

                            previousAudio();

                        } else {
                            previousAudio();
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446422, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        // The seek bar is cleared before the skip is sent, for these sources only.
                        clearSeekbar();
                        BroadcastMSG(5706129, null, true);
                        break;
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                    case 72:
                    case 73:
                        BroadcastMSG(10293649, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259729, null, true);
                        break;
                    case 28:
                    case 29:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458641, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 8: // next track
                switch (CurrentSource.ordinal()) {
                    case 11:
                    case 12:
                    case 15:
                    case 16:
                    case 19:
                    case 20:
                    case 69:
                    case 70:
                        BroadcastMSG(10228112, null, true);
                        break;
                    case 22:
                    case 24:
                    case 26:
                    case 31:
                        // nextAudio runs whichever headset state holds.
                        if (default_headset && Status.ext_bt_chg == 0) {

                            nextAudio();

                        } else {
                            nextAudio();
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 45:
                        BroadcastMSG(1446421, null, true);
                        break;
                    case 10:
                    case 14:
                    case 18:
                    case 42:
                    case 43:
                    case 44:
                    case 67:
                    case 68:
                        clearSeekbar();
                        BroadcastMSG(5706128, null, true);
                        break;
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                    case 72:
                    case 73:
                        BroadcastMSG(10293648, null, true);
                        break;
                    case 30:
                        BroadcastMSG(12259728, null, true);
                        break;
                    case 28:
                    case 29:
                    case 60:
                    case 64:
                    case 66:
                    case 71:
                        BroadcastMSG(8458640, null, true);
                        break;
                    default:
                        break;
                }
                break;
            case 9: // play / pause
                // Switches on constants rather than ordinals, so reordering SRC_TYPE does not
                // affect this action. A null CurrentSource still throws NullPointerException.
                switch (CurrentSource) {
                    case SRC_FrontUSB_MassStorage:
                    case SRC_FrontUSB_MassStorage_Music:
                    case SRC_FrontUSB_MassStorage_Video:
                    case SRC_BackUSB1_MassStorage:
                    case SRC_FrontUSB_SPECIAL:
                    case SRC_BackUSB1_SPECIAL:
                        // Pause or play depends on playing_status as stored in this activity.
                        // Anything other than PLAY sends the play code with msg_ar_int[0] = 1.
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(5706114, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5706112, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_BackUSB2_MassStorage:
                    case SRC_BackUSB2_SPECIAL:
                        // Same codes as the front and rear-1 group; only the payload differs, 2
                        // instead of 1.
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(5706114, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(5706112, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_FrontUSB_iPodHeadUnit:
                    case SRC_FrontUSB_iPodMode_Music:
                    case SRC_FrontUSB_iPodMode_Video:
                    case SRC_FrontUSB_iPodMode:
                    case SRC_BackUSB1_iPodHeadUnit:
                    case SRC_BackUSB1_iPodMode:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(10228098, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10228096, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_BackUSB2_iPodHeadUnit:
                    case SRC_BackUSB2_iPodMode:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(10228098, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10228096, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_FrontUSB_ANDROID_BROWSING:
                    case SRC_BackUSB1_ANDROID_BROWSING:
                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
                    case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
                    case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(10293634, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(10293632, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_BackUSB2_ANDROID_BROWSING:
                    case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(10293634, null, true);
                            intentinfo[1] = 102;
                        } else {
                            msg_ar_int[0] = 2;
                            BroadcastMSG(10293632, msg_ar_int, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
                    case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
                    case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
                        // Audio-only modes have no pause branch. The play code goes out whatever
                        // playing_status says, and 103 is recorded.
                        msg_ar_int[0] = 1;
                        BroadcastMSG(10293632, msg_ar_int, true);
                        intentinfo[1] = 103;
                        break;
                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
                    case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
                        msg_ar_int[0] = 2;
                        BroadcastMSG(10293632, msg_ar_int, true);
                        intentinfo[1] = 103;
                        break;
                    case SRC_SD:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(12259714, null, true);
                            intentinfo[1] = 102;
                        } else {
                            BroadcastMSG(12259712, null, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_CDAUDIO:
                    case SRC_CDDATA:
                    case SRC_CDAUDIO_MM:
                    case SRC_CDDATA_MUSIC:
                    case SRC_VCD:
                    case SRC_DVD:
                        if (playing_status == Constants.Playing.PLAY) {
                            BroadcastMSG(8458626, null, true);
                            intentinfo[1] = 102;
                        } else {
                            BroadcastMSG(8458624, null, true);
                            intentinfo[1] = 101;
                        }
                        break;
                    case SRC_TunerAM:
                    case SRC_TunerHDAM:
                    case SRC_TunerFM:
                    case SRC_TunerHDFM:
                    case SRC_AuxIn:
                    case SRC_TunerDAB:
                    case SRC_TunerSW1:
                    case SRC_TunerSW2:
                    case SRC_TunerFMLO:
                    case SRC_JBus_HDAM:
                    case SRC_JBus_HDFM:
                    case SRC_JBus_XM:
                    case SRC_JBus_SAT:
                    case SRC_JBus_SIRIUS:
                    case SRC_JBus_CDCHANGER:
                    case SRC_JBus_EXTIN:
                    case SRC_SXM:
                    case SRC_PANDORA:
                    case SRC_IHEARTRADIO:
                    case SRC_UNKNOWN:
                    case SRC_StandBy:
                    case SRC_APPSRC:
                    case SRC_ADS:
                    case SRC_AVSrc:
                    case SRC_HDMI_MHL:
                    case SRC_HDMI_Mirror:
                    case SRC_WebLink:
                    case SRC_AuxIn_MM:
                        // For these sources play/pause becomes a mute toggle. 100 is recorded even
                        // when mute_status is neither MUTEON nor MUTEOFF and nothing is sent.
                        intentinfo[1] = 100;
                        if (mute_status == Constants.Mute.MUTEON) {
                            msg_ar_int[0] = 0;
                            BroadcastMSG(5247235, msg_ar_int, true);
                        } else if (mute_status == Constants.Mute.MUTEOFF) {
                            msg_ar_int[0] = 1;
                            BroadcastMSG(5247235, msg_ar_int, true);
                        }
                        break;
                    case SRC_FrontUSB_BT_A2DP:
                    case SRC_BackUSB1_BT_A2DP:
                    case SRC_BackUSB2_BT_A2DP:
                    case SRC_BT:
                        Log.d("Robin_TAG", "SRC_BackUSB2_BT_A2DP-> " + Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP);
                        // The local path asks the music service whether it is playing instead of
                        // reading playing_status.
                        if (default_headset && Status.ext_bt_chg == 0) {
                            Log.d("Robin_TAG", "Status.ext_bt_chg -> " + Status.ext_bt_chg);
                            try {
                                Log.d("Robin_TAG", "mMusicService.isMusicPlaying() -> " + mMusicService.isMusicPlaying());
                                if (mMusicService.isMusicPlaying()) {
                                    pauseAudio();
                                    intentinfo[1] = 102;
                                } else {
                                    playAudio();
                                    intentinfo[1] = 101;
                                }
                            } catch (RemoteException e) {
                                // On a failed remote call nothing is played or paused, yet 101 is
                                // recorded.
                                intentinfo[1] = 101;
                                e.printStackTrace();

                            }
                        } else {
                            Log.d("Robin_TAG", "Status.ext_bt_chg_else-> " + Status.ext_bt_chg);
                            // PLAY and PAUSE act locally and leave intentinfo[1] at 0. Only
                            // UNKNOWN broadcasts, recording 103; any other value does nothing.
                            if (playing_status == Constants.Playing.PLAY) {
                                Log.d("Robin_TAG", "Playing.PLAY-> " + Constants.Playing.PLAY);
                                pauseAudio();
                            } else if (playing_status == Constants.Playing.PAUSE) {
                                Log.d("Robin_TAG", "Playing.PAUSE-> " + Constants.Playing.PAUSE);
                                playAudio();
                            } else if (playing_status == Constants.Playing.UNKNOWN) {
                                Log.d("playwhich->", "unknown");
                                msg_ar_int[0] = 0;
                                intentinfo[1] = 103;
                                BroadcastMSG(4999760, msg_ar_int, true);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Written after the switch, so every path, including unmatched actions, carries the action
        // number.
        intentinfo[0] = action;
        // intentinfo travels as an int[] extra under "action" for PopWindowActivity.
        Intent intent = new Intent(RemoteMusicPlayerActivity.this, PopWindowActivity.class).putExtra("action", intentinfo);
    }
}
