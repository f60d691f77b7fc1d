package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.view.HorizontalListView;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this activity shares the same source, and it keeps its value
     * while the process lives. It starts as SRC_CDAUDIO.
     */
    public static Constants.SRC_TYPE CurrentSource =Constants.SRC_TYPE.SRC_CDAUDIO;
    private MediaInfosModel __Media_InfosModel;
    /** the song title */
    private String str_SongTitle;

    /** the song artist */
    private String str_Artist;

    /** the album */
    private String str_Albumn;


    private PowerManager.WakeLock wl;

    private View childView;
    private LinearLayout lyt;


    private String _str_media_title;
    private String _str_media_artist;
    private String _str_media_album;

    private AudioManager mAudioManager;

    int mSelectedItemPos;


    Context _context;

    private SimpleAdapter adapter;
    private final BaseAdapter mAdapter;

    private boolean enableButton;

    private MusicUtil.ServiceToken mToken;
    Intent srv_intent;
    boolean AckSend;
    Constants.Repeat CurrentRepeat;
    Constants.Shuffle CurrentShuffle;

    private ImageView iv_Shuffle;
    private ImageView iv_Repeat;

    private TextView tv_soucename;

    private TextView tv_songname;

    private TextView tv_artistname;

    private TextView tv_albumname;

    private LinearLayout ll_media_track_others;

    private LinearLayout ll_media_track_tuner;

    private Timer sendTimer;
    List<Map<String, Object>> sourceList_passenger;

    /**
     * Runs on the Timer's own thread, not the UI thread. It reopens BroadcastMSG(int, int[],
     * boolean) and discards its own timer so the next throttled send creates a fresh one.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run()
        {
            // Set before the timer is cancelled and nulled, so the lock is released even though
            // this task ends its own Timer.
            AckSend=true;
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer=null;
        }
    };

    private final ServiceConnection osc;

    /**
     * adapter is never attached to the list; it exists only to look up the clicked source name,
     * while mAdapter draws the list. Both must list sources in the same order and length, or a
     * click position picks the wrong name.
     */
    private void showSourceListDlg1()
    {
        adapter  = new SimpleAdapter(
                _context, order(Status.sourceList_passenger), R.layout.sources_layout_passenger, new String[] { "name", "image" },
                new int[] { R.id.tv_source_name, R.id.iv_source_image });

        HorizontalListView list = (HorizontalListView)findViewById(R.id.listview);
        list.setAdapter(mAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Stored before notifyDataSetChanged so mAdapter's redraw sees the new position.
                mSelectedItemPos = position;
                changeSource((String)((Map)adapter.getItem(position)).get("name"));
                mAdapter.notifyDataSetChanged();
            }

        });
    }



    /**
     * The returned token is kept in mToken, and osc receives the connection callbacks.
     */
    public void bindMusicUtil() {
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, osc);
    }

    /**
     * Stores the title, artist and album read from FilePath, but the text views show
     * str_SongTitle, str_Albumn and str_Artist. Those three must be non-null when
     * pass_src_info_hide is 0, because trim() is called on them.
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

        // Any nonzero value leaves the views as they were.
        if(Status.pass_src_info_hide == 0) {
            ll_media_track_others.setVisibility(View.VISIBLE);
            ll_media_track_tuner.setVisibility(View.GONE);
            tv_soucename.setText(CurrentSource.getSourceName());
            // A blank or whitespace-only value shows "No Name" instead of an empty line.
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

        // The menu is cleared and rebuilt each time it is shown, so the receiver settings entry
        // follows the current "Audio Settings Support" value. It stays hidden when the key is
        // missing.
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
            // The wake lock is released before finish so it is not held after this mode is left.
            // RESULT_OK goes back to the activity that started this one.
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
            return true;
        }

        return false;
    }

    /**
     * The volume keys always adjust the music stream and show the system volume UI. Keys not
     * handled here return false, so default handling still applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Back first closes the lyt overlay and detaches childView. Only when no overlay
                // is shown does it go to the home screen, and the activity is left in place, not
                // finished.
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
     * srv_intent is reused for every message, and putExtra overwrites the previous CMDKEY and
     * OBJCONTENT. Each broadcast carries only the values set in this call. A null intent or null
     * array sends nothing.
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
     * Sends only when Srctype is 100. Any other value is ignored. Unlike the other overloads,
     * srv_intent and bundle are not null-checked before putExtra.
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
     * Sends CMDKEY and Content through the shared srv_intent, but only while enableButton and
     * AckSend are both true; otherwise the call does nothing. With Need true the message goes out
     * and no throttle is set. With Need false the message goes out and AckSend is cleared, so
     * further calls are dropped until CountdownTask clears the lock 500 ms later.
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
                if (sendTimer != null) {
                    sendTimer.cancel();
                    sendTimer.purge();
                    sendTimer = null;
                }

                // Any earlier timer is cancelled first, so only one countdown is pending and the
                // 500 ms always counts from the latest send.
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
     * The popup and any running general status screen are told to stop first, so the newly started
     * status screen is the only one showing.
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



    private void BroadcastPlayPause(int status)
    {
        Intent Play_Pause_Intent = new Intent("android.jvc.playpause");
        Play_Pause_Intent.putExtra("PlayStatus", status);
        sendBroadcast(Play_Pause_Intent);
    }

    /**
     * The case labels are ordinals of Constants.SRC_TYPE, so reordering or inserting enum
     * constants changes which sources land in which group. Sources not listed leave shuffle and
     * repeat unchanged. A random or repeat value with no case also keeps the previous state and
     * icon.
     */
    public void changeRepeatRandom(int random,int repeat) {
        // cases are ordinals of Constants.SRC_TYPE
        switch (CurrentSource.ordinal()) {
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
                // Random 1 and 3 both show the all icon. Repeat 2 and 3 both map to Repeat.ALL.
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

            case 22:
            case 24:
            case 26:
            case 31:
                // This group counts from 1: random 1 is off and 2 or 3 is on, and repeat 1 is off,
                // 2 is one, and 3 or 4 is all. A value of 0 changes nothing here.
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
                // Repeat 2 has no case in this group, so it keeps the current repeat state.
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

}
