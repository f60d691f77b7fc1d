package com.renvetro.jkts.jvcremoteapp.audioPlayer;

import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.PlayListInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.renvetro.jkts.jvcremoteapp.mood.MoodParams;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.ServiceUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.TitlePageIndicatorViewView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Content list for music player.
 */
public class JK_Music_ContentList extends Activity {

    // Intent key
    public static final String INT_KEY_MEDIA_TITLE = "Media Title";
    public static final String INT_KEY_MEDIA_ARTIST = "Media Artist";
    /**
     * Row index the user tapped in the list on screen; each track-selection branch of the click
     * listeners puts it, and on the album, artist and playlist pages it counts tracks within the
     * opened album or playlist, not within the whole library.
     */
    public static final String INT_KEY_MEDIA_POS = "Media Position";
    /**
     * Carries _list.name(), such as "LIST_ALBUM"; the page opened at start-up is matched against
     * the same enum names, read from the "listpage" extra.
     */
    public static final String INT_KEY_LIST_PAGE = "List Page";
    /**
     * The four id extras are written as long (-1L when not used) on API level 30 and above and as
     * int (-1) below it, so a reader has to choose getLongExtra or getIntExtra by platform; the
     * mood-track branch writes int on every platform.
     */
    public static final String INT_KEY_MEDIA_ARTIST_ID = "Media Artist ID";
    public static final String INT_KEY_MEDIA_ALBUM_ID = "Media Album ID";
    public static final String INT_KEY_MEDIA_PLAYLIST_ID = "Media Playlist ID";
    public static final String INT_KEY_MEDIA_MOOD_ID = "Media Mood ID";
    /**
     * Used as a broadcast action, not an extra key: bcService sends it after a track is added to
     * or removed from a playlist, with the playlist id in the PLAYLIST_ID extra.
     */
    public static final String INT_KEY_PLAYLIST_MUSIC_UPDATED = "Playlist Music Updated";
    /**
     * Broadcast action sent by removePlaylist once a playlist has been deleted, again with its id
     * in PLAYLIST_ID.
     */
    public static final String INT_KEY_PLAYLIST_UPDATED = "Playlist Updated";
    public static final String INT_KEY_MEDIA_ARRAY_PATH = "Media Path Array";
    public static final String INT_KEY_MEDIA_ARRAY_TITLE = "Media Title Array";
    public static final String INT_KEY_MEDIA_ARRAY_ARTIST = "Media Artist Array";
    public static final String INT_KEY_MEDIA_ALBUM = "Media Album";
    public static final String INT_KEY_MEDIA_ARRAY_ALBUMID = "Media Album ID Array";
    /**
     * True only in the result sent from the mood summary row whose tag is 10; every
     * track-selection result puts false.
     */
    public static final String BOOLEAN_KEY_SHOW_MOOD = "Show Mood";

    // Prefs key
    public static final String PREF_SELECTED_MUSIC = "Selected Music";
    /**
     * Like PREF_SELECTED_MUSIC above, holds a row index written by saveSelectedPosition and read
     * back by getPrefsValue with -1 for none; here it is the album row on the album page, or the
     * album row among one artist's albums on the artist page.
     */
    public static final String PREF_SELECTED_ALBUM = "Selected Album";
    /**
     * Row of the artist in the artist page's full list; it is only written as something other than
     * -1 when the pick came from the artist page's track level.
     */
    public static final String PREF_SELECTED_ARTIST = "Selected Artist";
    /**
     * Index into MusicDbService.getPlaylists, which is the list position minus one because row 0
     * of the playlist page is the add-playlist header.
     */
    public static final String PREF_SELECTED_PLAYLIST = "Selected Playlist";
    /**
     * Every saveSelectedPosition call in this class writes -1 for this key.
     */
    public static final String PREF_SELECTED_MOOD = "Selected Mood";
    public static final String PREF_SELECTED_POSITION = "Selected Position";

    private AudioManager mAudioManager;
    /**
     * Created in initResources; do_before_finish recycles its bitmaps and nulls it, and both
     * artwork tasks check for null before saving, so they stop adding to the cache once it is
     * gone.
     */
    private JK_ImageManager _image_manager;

    /**
     * The activity itself, set first in onCreate; the adapters, dialogs, database helpers and
     * background tasks all take it.
     */
    private Context _context;

    // Thread
    private Async_LoadImageTask loadImageTask;
    /**
     * Started once by initImageLoad; it builds every list cursor and adapter and starts the song
     * artwork task.
     */
    private Async_LoadCursorTask _loadCursorTask;
    /**
     * Started from Async_LoadCursorTask.onPostExecute with the album cursor; do_before_finish
     * cancels it.
     */
    private Async_GetArtwork _getArtworkTask;
    // *************** Content list ***************
    // list id
    public static enum list {
        /**
         * Pages of the pager in order: update_ListStatus maps page index 0 to LIST_MUSIC through 4
         * to LIST_MOOD, and name() is what goes into INT_KEY_LIST_PAGE and what the "listpage"
         * extra is compared with.
         */
        LIST_MUSIC, LIST_ALBUM, LIST_ARTIST, LIST_PLAYLIST, LIST_MOOD
    }

    private enum list_album {
        /**
         * Level of the album page: ALBUM lists every album, ALBUM_MUSIC the tracks of the album
         * that was tapped.
         */
        ALBUM, ALBUM_MUSIC
    }

    /**
     * List of artist.
     */
    private enum list_artist {
        /**
         * ARTIST lists artists, ARTIST_ALBUM the tapped artist's albums and ARTIST_ALBUM_MUSIC the
         * tracks of one of those albums; taps move down one level and the back key moves up one.
         */
        ARTIST, ARTIST_ALBUM, ARTIST_ALBUM_MUSIC
    }

    /**
     * List of playlist.
     */
    private enum list_playlist {
        /**
         * PLAYLIST shows the stored playlists under the add-playlist header; PLAYLIST_MUSIC shows
         * one playlist's tracks with that header removed.
         */
        PLAYLIST, PLAYLIST_MUSIC
    }

    private enum list_mood {
        /**
         * Stepped through SUMMARY, DETAILED and DETAILED_MUSIC by JK_Mood_OnItemClickListener and
         * unwound in the same order by the back key.
         */
        SUMMARY, DETAILED, DETAILED_MUSIC
    }

    /**
     * Page on screen; only update_ListStatus changes it, and the album, artist and mood click
     * listeners ignore taps when their page is not the current one.
     */
    private list _list = list.LIST_MUSIC;
    /**
     * Each page keeps its own level, so swiping away and back returns to the same depth;
     * update_ListStatus reads these to choose between the title text and the album panel.
     */
    private list_album _list_album = list_album.ALBUM;
    private list_artist _list_artist = list_artist.ARTIST;
    private list_playlist _list_playlist = list_playlist.PLAYLIST;
    private list_mood _list_mood = list_mood.SUMMARY;

    /**
     * Item order is used by dlg_editPlaylist: item 0 renames, item 1 deletes.
     */
    private final CharSequence[] cs_editplaylist = {
            "Rename", "Delete"};

    /**
     * Receiver for media info updates and disconnection
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // One receiver handles both registered actions; each branch compares the Intent action
        // string.
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.MPUpdateUI.MediaInfos")) {
                // 音楽サービスが開始されていなければ戻る
                if (ServiceUtils.isStartedService(_context,
                        MusicService.class) == false) {
                    return;
                }
                // The path feeds both the header reload and the highlight update; PlayPos is
                // stored in _position before either runs because updatePlyPosSelection uses it as
                // a row index into the page's cursor or playlist.
                String path = intent.getExtras().getString(
                        "action.MPUpdateUI.MediaInfos.MediaPath");
                _position = intent.getExtras().getInt(
                        "action.MPUpdateUI.MediaInfos.PlayPos");

                // Title, artist and artwork are fetched off the UI thread by
                // LoadCurrentMediaInfoTask, while the row highlight below is updated on the
                // receiver's thread and may open the database there.
                new LoadCurrentMediaInfoTask().execute(new String[]{path});

                // 現在再生中のカーソルを更新する
                updatePlyPosSelection(path);
            }
            // On disconnection the screen closes; do_before_finish unregisters this very receiver
            // and nulls mReceiver, so onDestroy does not unregister it a second time.
            if (intent.getAction().equals("OpenLink Disconnected")) {

                do_before_finish();

                finish();
            }
        }
    };

    /**
     * Initialisation runs in a set order: views first, then the handler, listeners, Intent extras
     * and saved indices, then the pager, which needs the "listpage" extra to pick its first page,
     * and last the cursor task, whose messages need _handler and whose restore step needs the
     * saved indices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initResources, whose findViewById calls need this layout inflated.
        setContentView(R.layout.jk_music_contentlist);

        // Set before any other step because the adapters, the image manager and the preference
        // lookup all use _context.
        _context = this;

        // The same receiver is registered under two filters; a single unregisterReceiver call
        // later removes both registrations.
        IntentFilter filter = new IntentFilter("action.MPUpdateUI.MediaInfos");
        IntentFilter filter2 = new IntentFilter("OpenLink Disconnected");
        registerReceiver(mReceiver, filter);
        registerReceiver(mReceiver, filter2);

        // initialize resources
        initResources();

        // initialize Handlers
        initHandlers();

        // initialize onClick listeners
        initClickListener();

        // get extra data from intent
        getExtrafromIntent();

        // get preferences values
        getPrefsValue();

        // initialize page view
        initViewPager();

        // Load artwork background threading
        initImageLoad();
    }

    @Override
    protected void onResume() {
        // Every resume reports a visible UI to JK_BKService through sendIntentUIState.
        super.onResume();

        // [OpenLinkController] ---> [Other application]
        JK_BKService.sendIntentUIState(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mReceiver is already null here when do_before_finish has run; unregistering a receiver
        // twice would throw IllegalArgumentException.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // curMusic is closed here by hand because, unlike the album, artist and mood cursors, it
        // is never passed to startManagingCursor.
        if (curMusic != null) {
            curMusic.close();
            curMusic = null;
        }

        // Skipped when do_before_finish has already recycled the cache and nulled the manager.
        if (_image_manager != null) {

            _image_manager.recycleBitmaps();
        }

        // Thread - Load images
        if (loadImageTask != null) {
            // Only the song artwork task is cancelled here; its loop checks isCancelled before
            // each row, so the cancel stops it between rows.
            if (!loadImageTask.isCancelled()) {

                loadImageTask.cancel(true);
            }
        }
        System.gc();
    }

    /**
     * Do clean up before finish
     */
    private void do_before_finish() {

        // Runs before each finish() in this class, so teardown happens at once instead of waiting
        // for onDestroy; nulling mReceiver and _image_manager makes onDestroy skip the matching
        // steps.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (_image_manager != null) {

            _image_manager.recycleBitmaps();
            // After this the artwork tasks find a null manager and save nothing more.
            _image_manager = null;
        }

        if (loadImageTask != null) {

            loadImageTask.cancel(true);
        }
        // Both artwork tasks are cancelled here, whereas onDestroy cancels only the song one.
        if (_getArtworkTask != null) {

            _getArtworkTask.cancel(true);
        }

        System.gc();
    }

    /**
     * Initialize resources
     */
    private void initResources() {

        // Looks up every view the rest of the class touches; later steps dereference these fields
        // without null checks, so this must run before any of them.
        _iv_current_artwork = (ImageView) findViewById(R.id.iv_current_artwork);
        _iv_album_panel_artwork = (ImageView) findViewById(R.id.iv_album_panel_artwork);
        _iv_indicator_highlight_background = (ImageView) findViewById(R.id.iv_indicator_highlight_backgound);
        _tv_current_song = (TextView) findViewById(R.id.tv_current_song);
        _tv_current_artist = (TextView) findViewById(R.id.tv_current_artist);
        _tv_contentlist_current_list = (TextView) findViewById(R.id.tv_contentlist_current_list);
        _tv_album_panel_album = (TextView) findViewById(R.id.tv_album_panel_album);
        _tv_album_panel_artist = (TextView) findViewById(R.id.tv_album_panel_artist);
        _tv_musictime = (TextView) findViewById(R.id.tv_musictime);
        _ll_current_musicinfo = (LinearLayout) findViewById(R.id.ll_current_musicinfo);
        _ll_album_panel = (LinearLayout) findViewById(R.id.ll_album_panel);

        // The manager fills the static JK_ImageManager.mBitmaps cache that the adapters and the
        // album panel read from.
        _image_manager = new JK_ImageManager(_context);

        _btn_load = (Button) findViewById(R.id.btn_load);

        // Highlight animation that setListTitleAnim plays on the indicator background.
        _anim_listtitle = AnimationUtils.loadAnimation(_context,
                R.anim.indicator_highlight_background);

        // Used by onKeyDown so the volume keys change the music stream while this screen is shown.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Utils.initBackground(this, findViewById(R.id.ll_music_contentlist));
    }

    /**
     * Initialize Handlers
     */
    private void initHandlers() {

        // Created on the UI thread in onCreate, so messages sent from the background tasks are
        // handled on the UI thread's looper.
        _handler = new myHandler(this);
    }

    /**
     * Static with a WeakReference so queued messages do not keep a finished activity alive; when
     * the activity has been collected, handleMessage drops the message. List views and adapters
     * set up by the background tasks are attached from here, on the UI thread.
     */
    static class myHandler extends Handler {
        private final WeakReference<JK_Music_ContentList> activity;

        public myHandler(JK_Music_ContentList act) {
            activity = new WeakReference<JK_Music_ContentList>(act);
        }

        @Override
        public void handleMessage(Message msg) {

            BaseAdapter baseAdapter;
            List<PlayListInfoModel> playlists;

            JK_Music_ContentList act = activity.get();
            if (act != null) {

                switch (msg.what) {
                    // Redraws the song rows, for example after new artwork has been cached.
                    case HANDLER_MUSIC_UPDATE:

                        baseAdapter = (BaseAdapter) act.lv_music.getAdapter();

                        if (baseAdapter != null) {
                            baseAdapter.notifyDataSetChanged();
                        }

                        break;

                    // Asks the pager adapter to refresh its pages.
                    case HANDLER_FRAGMENT_UPDATE:

                        act._jk_PageAdapter.notifyDataSetChanged();

                        break;

                    // At the playlist level the list's adapter is a HeaderViewListAdapter because
                    // of the add-playlist header, so the real adapter is unwrapped before
                    // notifying; at the track level a new JK_Adapter_List_Music is built for
                    // _playlistId so added or removed tracks are reread from the database.
                    case HANDLER_PLAYLIST_UPDATE:

                        if (act._list_playlist == list_playlist.PLAYLIST) {

                            baseAdapter = (BaseAdapter) ((HeaderViewListAdapter) act.lv_playlist
                                    .getAdapter()).getWrappedAdapter();
                            baseAdapter.notifyDataSetChanged();

                        } else if (act._list_playlist == list_playlist.PLAYLIST_MUSIC) {

                            baseAdapter = new JK_Adapter_List_Music(act._context,
                                    act._playlistId, act._track_id);
                            act.lv_playlist.setAdapter(baseAdapter);
                        }

                        break;

                    // Same refresh as HANDLER_MUSIC_UPDATE but tolerates lv_music not existing;
                    // sent when the playing track's highlight moves.
                    case HANDLER_MUSIC_UPDATE_CURSOR:

                        if (act.lv_music != null) {
                            baseAdapter = (BaseAdapter) act.lv_music.getAdapter();
                            if (baseAdapter != null) {

                                baseAdapter.notifyDataSetChanged();
                            }
                        }

                        break;

                    // Sent at the end of Async_LoadCursorTask.doInBackground; the adapters built
                    // there are attached here because views may only be touched on the UI thread.
                    case HANDLER_COMPLETE_LOADING_CURSOR:

                        act.lv_music.setAdapter(act._adapter_musiclist);
                        act.lv_album.setAdapter(act._adapter_albumlist);
                        act.lv_artist.setAdapter(act._adapter_artistlist);

                        int position;
                        int y;

                        // Scrolls back only when the last pick came from the song page, that is
                        // when every saved index but _music is -1. y is the current first child's
                        // top, 0 when there is none, so with _music 42 on a fresh list row 42
                        // lands at the top.
                        if (act._music != -1 && act._album == -1
                                && act._artist == -1 && act._playlist == -1
                                && act._mood == -1) {

                            View v = act.lv_music.getChildAt(0);
                            y = (v == null) ? 0 : v.getTop();
                            position = act._music;
                            act.lv_music.setSelectionFromTop(position, y);
                        }

                        break;

                    case HANDLER_ALBUM_UPDATE:

                        baseAdapter = (BaseAdapter) act.lv_album.getAdapter();
                        if (baseAdapter != null) {

                            baseAdapter.notifyDataSetChanged();
                        }
                        break;

                    case HANDLER_ARTIST_UPDATE:

                        baseAdapter = (BaseAdapter) act.lv_artist.getAdapter();
                        if (baseAdapter != null) {

                            baseAdapter.notifyDataSetChanged();
                        }

                        break;

                    // Refreshes the playlist rows and the album panel artwork. The cast is guarded
                    // because the playlist list may hold an adapter that is not a
                    // HeaderViewListAdapter, in which case this case ends early.
                    case HANDLER_PLAYLIST_MUSIC_UPDATE:

                        HeaderViewListAdapter headerAdapter;
                        try {
                            headerAdapter = (HeaderViewListAdapter) act.lv_playlist
                                    .getAdapter();
                        } catch (ClassCastException e) {
                            break;
                        }

                        if (headerAdapter != null) {

                            BaseAdapter wrappedAdapter = (BaseAdapter) headerAdapter
                                    .getWrappedAdapter();
                            wrappedAdapter.notifyDataSetChanged();
                        }

                        // If an album's tracks are shown and the panel artwork is visible, the
                        // panel is redrawn so artwork cached since it opened appears; the album
                        // page is checked before the artist page.
                        if (act._list_album == list_album.ALBUM_MUSIC) {

                            if (act._iv_album_panel_artwork.getVisibility() == View.VISIBLE) {

                                act.set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30
                                        ? act._album_list_selected_LalbumId : act._album_list_selected_albumId,
                                        act._album_list_selected_artist,
                                        act._album_list_selected_album);
                            }
                        } else if (act._list_artist == list_artist.ARTIST_ALBUM_MUSIC) {
                            if (act._iv_album_panel_artwork.getVisibility() == View.VISIBLE) {

                                act.set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30
                                        ? act._artist_album_list_selected_LalbumId : act._artist_album_list_selected_albumId,
                                        act._artist_album_list_selected_artist,
                                        act._artist_album_list_selected_album);
                            }
                        }

                        break;

                    // Replays the drill-down saved at the last pick on the page named by the
                    // "listpage" extra. It is posted after HANDLER_COMPLETE_LOADING_CURSOR, so the
                    // default adapters are already attached when this replaces one of them.
                    // Nothing happens for the song page or when no page was named.
                    case HANDLER_RESTORE_LIST_PAGE:
                        if (act._str_listpage == null
                                || act._str_listpage
                                .equals(list.LIST_MUSIC.name())) {
                            break;

                        } else if (act._str_listpage
                                .equals(list.LIST_ALBUM.name())) {
                            // moveToPosition fails for -1 or a row past the end, for example when
                            // albums were removed since the save, and then the album page stays at
                            // its top level.
                            if (act.curAlbum != null) {
                                if (act.curAlbum.moveToPosition(act._album)) {

                                    act._album_list_selected_album = act.curAlbum
                                            .getString(act.curAlbum
                                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                                    act._album_list_selected_artist = act.curAlbum
                                            .getString(act.curAlbum
                                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                                    // The same split runs through the class: on API level 30 and
                                    // above ids are read and kept as long, below it as int, in
                                    // separate fields.
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        act._album_list_selected_LalbumId = act.curAlbum
                                                .getLong(act.curAlbum
                                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                                        act.curAlbum_Music = AudioPlayerUtils
                                                .getMusics_by_AlbumID(act,
                                                        act._album_list_selected_LalbumId);
                                    } else {
                                        act._album_list_selected_albumId = act.curAlbum
                                                .getInt(act.curAlbum
                                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                                        act.curAlbum_Music = AudioPlayerUtils
                                                .getMusics_by_AlbumID(act,
                                                        act._album_list_selected_albumId);
                                    }
                                    // startManagingCursor hands the cursor's lifecycle to the
                                    // activity, which closes it when the activity is destroyed.
                                    act.startManagingCursor(act.curAlbum_Music);
                                    JK_Adapter_Album_Music adapter = new JK_Adapter_Album_Music(
                                            act, act.curAlbum_Music,
                                            act._track_id);

                                    act.lv_album.setAdapter(adapter);
                                    act._tv_contentlist_current_list
                                            .setVisibility(View.GONE);
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        act.set_Album_Panel_Visible(
                                                act._album_list_selected_LalbumId,
                                                act._album_list_selected_artist,
                                                act._album_list_selected_album);
                                    } else {
                                        act.set_Album_Panel_Visible(
                                                act._album_list_selected_albumId,
                                                act._album_list_selected_artist,
                                                act._album_list_selected_album);
                                    }
                                    // The level is set so the back key and update_ListStatus treat
                                    // the page as showing an album's tracks.
                                    act._list_album = list_album.ALBUM_MUSIC;

                                    // Scrolls only if the saved pick came from the album page:
                                    // music and album set, artist, playlist and mood -1.
                                    if (act._music != -1 && act._album != -1
                                            && act._artist == -1
                                            && act._playlist == -1
                                            && act._mood == -1) {
                                        View v = act.lv_album.getChildAt(0);
                                        y = (v == null) ? 0 : v.getTop();
                                        position = act._music;
                                        act.lv_album.setSelectionFromTop(
                                                position, y);
                                    }
                                }
                            }
                        } else if (act._str_listpage
                                .equals(list.LIST_ARTIST.name())) {
                            // The artist page is restored in two steps: _artist selects the artist
                            // and loads its albums, then _album selects one of those albums and
                            // loads its tracks.
                            if (act.curArtist != null) {
                                if (act.curArtist.moveToPosition(act._artist)) {

                                    act._artist_album_list_artistname = act.curArtist
                                            .getString(act.curArtist
                                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        // The artist id comes from the artist cursor's
                                        // BaseColumns._ID column.
                                        act._l_artist_id = act.curArtist
                                                .getLong(act.curArtist
                                                        .getColumnIndex(BaseColumns._ID));
                                        act.curArtist_Albums = AudioPlayerUtils
                                                .getAlbums_by_ArtistID(act,
                                                        act._l_artist_id);
                                        act.startManagingCursor(act.curArtist_Albums);
                                        JK_Adapter_ArtistAlbum adapter = new JK_Adapter_ArtistAlbum(
                                                act, act.curArtist_Albums,
                                                act._l_artist_id);

                                        act.lv_artist.setAdapter(adapter);
                                    } else {
                                        act._artist_id = act.curArtist
                                                .getInt(act.curArtist
                                                        .getColumnIndex(BaseColumns._ID));
                                        act.curArtist_Albums = AudioPlayerUtils
                                                .getAlbums_by_ArtistID(act,
                                                        act._artist_id);
                                        act.startManagingCursor(act.curArtist_Albums);
                                        JK_Adapter_ArtistAlbum adapter = new JK_Adapter_ArtistAlbum(
                                                act, act.curArtist_Albums,
                                                act._artist_id);

                                        act.lv_artist.setAdapter(adapter);
                                    }

                                    act._tv_contentlist_current_list
                                            .setText(act._artist_album_list_artistname);
                                    // Set before the deeper step, so if _album matches no row of
                                    // the artist's albums the page stays at the album level with
                                    // the artist name as title.
                                    act._list_artist = list_artist.ARTIST_ALBUM;
                                    if (act.curArtist_Albums != null) {
                                        if (act.curArtist_Albums
                                                .moveToPosition(act._album)) {

                                            if (Build.VERSION.SDK_INT >= 30) {
                                                act._artist_album_list_selected_LalbumId = act.curArtist_Albums
                                                        .getLong(act.curArtist_Albums
                                                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                                            } else {
                                                act._artist_album_list_selected_albumId = act.curArtist_Albums
                                                        .getInt(act.curArtist_Albums
                                                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                                            }
                                            act._artist_album_list_selected_artist = act.curArtist_Albums
                                                    .getString(act.curArtist_Albums
                                                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                                            act._artist_album_list_selected_album = act.curArtist_Albums
                                                    .getString(act.curArtist_Albums
                                                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));

                                            if (Build.VERSION.SDK_INT >= 30) {
                                                act.curArtist_Album_Music = AudioPlayerUtils
                                                        .getMusics_by_ArtistID_AlbumID(
                                                                act,
                                                                act._l_artist_id,
                                                                act._artist_album_list_selected_LalbumId);
                                            } else {
                                                act.curArtist_Album_Music = AudioPlayerUtils
                                                        .getMusics_by_ArtistID_AlbumID(
                                                                act,
                                                                act._artist_id,
                                                                act._artist_album_list_selected_albumId);
                                            }
                                            act.startManagingCursor(act.curArtist_Album_Music);
                                            JK_Adapter_Album_Music adapter = new JK_Adapter_Album_Music(
                                                    act,
                                                    act.curArtist_Album_Music,
                                                    act._track_id);

                                            act.lv_artist.setAdapter(adapter);

                                            if (Build.VERSION.SDK_INT >= 30) {
                                                act.set_Album_Panel_Visible(
                                                        act._artist_album_list_selected_LalbumId,
                                                        act._artist_album_list_selected_artist,
                                                        act._artist_album_list_selected_album);
                                            } else {
                                                act.set_Album_Panel_Visible(
                                                        act._artist_album_list_selected_albumId,
                                                        act._artist_album_list_selected_artist,
                                                        act._artist_album_list_selected_album);
                                            }
                                            act._list_artist = list_artist.ARTIST_ALBUM_MUSIC;

                                            // Scrolls only if the saved pick came from the artist
                                            // page's tracks: music, album and artist set, playlist
                                            // and mood -1.
                                            if (act._music != -1
                                                    && act._album != -1
                                                    && act._artist != -1
                                                    && act._playlist == -1
                                                    && act._mood == -1) {

                                                View v = act.lv_artist
                                                        .getChildAt(0);
                                                y = (v == null) ? 0 : v
                                                        .getTop();
                                                position = act._music;
                                                act.lv_artist
                                                        .setSelectionFromTop(
                                                                position, y);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (act._str_listpage
                                .equals(list.LIST_PLAYLIST.name())) {

                            // _playlist indexes the stored playlists with the header excluded; the
                            // bounds check skips the restore when it is -1 or the playlists have
                            // since shrunk.
                            MusicDbService db = new MusicDbService(
                                    act);
                            playlists = db.getPlaylists();

                            if (act._playlist >= 0 && act._playlist < playlists.size()) {

                                act._playlistId = playlists.get(act._playlist)
                                        .getListId();

                                // Stored in _adapter_list_mucic so updatePlyPosSelection can later
                                // move the highlight within this playlist.
                                act._adapter_list_mucic = new JK_Adapter_List_Music(act,
                                        act._playlistId, act._track_id);
                                act.lv_playlist.setAdapter(act._adapter_list_mucic);

                                // Remove the "Add playlist" header
                                act.lv_playlist.removeHeaderView(act._header);

                                db.close();

                                act._playlist_music_list_playlistname = playlists
                                        .get(act._playlist).getListName();
                                act._tv_contentlist_current_list
                                        .setText(act._playlist_music_list_playlistname);
                                act._list_playlist = list_playlist.PLAYLIST_MUSIC;
                                if (act._music != -1 && act._album == -1
                                        && act._artist == -1
                                        && act._playlist != -1
                                        && act._mood == -1) {

                                    View v = act.lv_playlist.getChildAt(0);
                                    y = (v == null) ? 0 : v.getTop();
                                    position = act._music;
                                    act.lv_playlist.setSelectionFromTop(
                                            position, y);
                                }

                                // Event
                                act.sendMessage(HANDLER_PLAYLIST_MUSIC_UPDATE);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Initialize OnClick Listener
     */
    private void initClickListener() {

        // Tapping the now-playing strip closes the screen with no enter animation for the screen
        // behind and the up_to_bottom_disappear exit animation.
        _ll_current_musicinfo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                do_before_finish();

                finish();
                overridePendingTransition(0,
                        R.anim.up_to_bottom_disappear);
            }
        });

        // ACTION_UP closes the screen the same way; returning true consumes every touch event on
        // the strip.
        _ll_current_musicinfo.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:

                        do_before_finish();

                        finish();
                        overridePendingTransition(0,
                                R.anim.up_to_bottom_disappear);

                        break;
                }
                return true;
            }
        });

        _btn_load.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {


            }
        });

        _anim_listtitle.setAnimationListener(new AnimationListener() {

            public void onAnimationStart(Animation animation) {


            }

            public void onAnimationRepeat(Animation animation) {


            }

            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Get extra data from intent
     */
    private void getExtrafromIntent() {
        Bundle extras = getIntent().getExtras();

        // With no extras, _track_id stays 0, the header texts stay as the layout set them and
        // _str_listpage stays null, which opens the song page.
        if (extras != null) {
            // Track id handed to each track adapter to mark the current track.
            _track_id = extras.getLong("TRACK_ID");
            _media_title = getIntent().getStringExtra(
                    "mediaTitle");
            // Read under the key "mediaAritst" as spelled here; a caller has to use the same key.
            _media_artist = getIntent().getStringExtra(
                    "mediaAritst");
            // Enum name of the page to open, matched against the list names in initViewPager and
            // in the restore step.
            _str_listpage = extras.getString("listpage");
            // Track length, formatted for the header by AudioPlayerUtils.toTime.
            _music_time = extras
                    .getLong("musictime");

            Bitmap bitmap = (Bitmap) getIntent().getParcelableExtra(
                    "mediaArtwork");

            String time = AudioPlayerUtils.toTime(_music_time);

            _tv_current_song.setText(_media_title);
            _tv_current_artist.setText(_media_artist);
            _tv_musictime.setText(time);

            // Without an artwork extra the artwork view keeps its layout image until
            // LoadCurrentMediaInfoTask supplies one.
            if (bitmap != null) {
                _media_artwork = new BitmapDrawable(_context.getResources(), bitmap);
                _iv_current_artwork.setImageDrawable(_media_artwork);
            }
        }
    }

    /**
     * Get preference values
     */
    private void getPrefsValue() {

        // Created lazily; the thread in saveSelectedPosition also creates it when still null.
        if (_pref == null) {

            _pref = PreferenceManager.getDefaultSharedPreferences(_context);
        }

        // -1 is the default for each key and means nothing was saved; myHandler checks which
        // values are -1 to decide whether to scroll a list back to the saved row.
        _music = _pref.getInt(PREF_SELECTED_MUSIC, -1);
        _album = _pref.getInt(PREF_SELECTED_ALBUM, -1);
        _artist = _pref.getInt(PREF_SELECTED_ARTIST, -1);
        _playlist = _pref.getInt(PREF_SELECTED_PLAYLIST, -1);
        _mood = _pref.getInt(PREF_SELECTED_MOOD, -1);
    }

    /**
     * Initialize page view
     */
    private void initViewPager() {

        // Builds the pager's four list pages; the song, album and artist adapters are usually
        // still null here and are set again by HANDLER_COMPLETE_LOADING_CURSOR.
        JK_Adapter_PlayList _adapter_playlist = new JK_Adapter_PlayList(_context);
        // One header view is reused for the whole life of the screen: removed when a playlist is
        // opened and added back when the back key returns to the playlists.
        _header = getLayoutInflater().inflate(R.layout.headerview, null);

        View layout0 = getLayoutInflater().inflate(R.layout.lay1, null);
        View layout1 = getLayoutInflater().inflate(R.layout.lay2, null);
        View layout2 = getLayoutInflater().inflate(R.layout.lay3, null);
        View layout3 = getLayoutInflater().inflate(R.layout.lay4, null);

        lv_music = (JK_ListView) layout0.findViewById(R.id.lv_music);
        lv_album = (JK_ListView) layout1.findViewById(R.id.lv_album);
        lv_artist = (JK_ListView) layout2.findViewById(R.id.lv_artist);
        lv_playlist = (JK_ListView) layout3.findViewById(R.id.lv_playlist);
        // Added before setAdapter, as older ListView versions require, which makes row 0 the
        // header; that is why the playlist listeners treat position 0 as add-playlist and subtract
        // one from the others.
        lv_playlist.addHeaderView(_header);

        // Listener for list view items being clicked
        lv_music.setOnItemClickListener(new JK_Music_OnItemClickListener());
        lv_album.setOnItemClickListener(new JK_Album_OnItemClickListener());
        lv_artist.setOnItemClickListener(new JK_Artist_OnItemClickListener());
        lv_playlist.setOnItemClickListener(new JK_Playlist_OnItemClickListener());

        lv_music.setOnItemLongClickListener(new JK_Music_OnItemLongClickListener());
        lv_playlist.setOnItemLongClickListener(new JK_Playlist_OnItemLongClickListener());

        // The song adapter only exists if the cursor task has already finished; passing null for
        // the others is allowed and shows an empty list.
        if (_adapter_musiclist != null) {

            lv_music.setAdapter(_adapter_musiclist);
        }
        lv_album.setAdapter(_adapter_albumlist);
        lv_artist.setAdapter(_adapter_artistlist);
        lv_playlist.setAdapter(_adapter_playlist);

        mPager = (ViewPager) findViewById(R.id.vPager);
        // Page order here fixes the page indices: 0 songs, 1 albums, 2 artists, 3 playlists.
        listViews = new ArrayList<View>();// 生成一個裝頁卡的數組 這裡listViews是全域變量

        // 把每個Layout加入數組

        listViews.add(layout0);
        listViews.add(layout1);
        listViews.add(layout2);
        listViews.add(layout3);

        _jk_PageAdapter = new JK_Adapter_PageAdapter(listViews);

        mPager.setAdapter(_jk_PageAdapter);

        // One listener instance serves both the pager and the title indicator.
        listener_PageChange = new JK_Listener_PageChange();
        mPager.setOnPageChangeListener(listener_PageChange);

        // TitlePageIndicatorView
        TitlePageIndicatorView titleIndicator = (TitlePageIndicatorView) findViewById(R.id.titles);
        titleIndicator.setViewPager(mPager);
        titleIndicator.setOnPageChangeListener(listener_PageChange);

        // select the initial page
        if (_str_listpage == null) {

            // Album and artist pages hide the title text up front because the restore step may
            // replace it with the album panel; a name that matches nothing leaves the pager on its
            // first page.
            mPager.setCurrentItem(0);

        } else if (_str_listpage.equals(list.LIST_MUSIC.name())) {
            mPager.setCurrentItem(0);

        } else if (_str_listpage.equals(list.LIST_ALBUM.name())) {
            mPager.setCurrentItem(1);
            _tv_contentlist_current_list.setVisibility(View.GONE);

        } else if (_str_listpage.equals(list.LIST_ARTIST.name())) {
            mPager.setCurrentItem(2);
            _tv_contentlist_current_list.setVisibility(View.GONE);

        } else if (_str_listpage.equals(list.LIST_PLAYLIST.name())) {
            mPager.setCurrentItem(3);

        } else if (_str_listpage.equals(list.LIST_MOOD.name())) {
            mPager.setCurrentItem(4);
        }
    }

    /**
     * Page change listener for the list pager and its indicator
     */
    public class JK_Listener_PageChange implements OnPageChangeListener {

        /**
         * Page n's indicator sits at n times _one, where _one is the step between neighbouring
         * tabs: two side offsets plus the indicator width. With _offset 10 and bmpW 60, _one is 80
         * and _three 240, so moving from page 3 to page 1 builds a translation from 240 to 80.
         */
        public void onPageSelected(int position) {

            Animation animation = null;
            _one = _offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            _two = _one * 2;// 页卡1 -> 页卡3 偏移量
            _three = _one * 3;// 页卡1 -> 页卡4 偏移量
            _four = _one * 4;// 页卡1 -> 页卡5 偏移量

            switch (position) {
                case 0:

                    if (_currIndex == 1) {

                        animation = new TranslateAnimation(_one, 0, 0, 0);

                    } else if (_currIndex == 2) {

                        animation = new TranslateAnimation(_two, 0, 0, 0);

                    } else if (_currIndex == 3) {

                        animation = new TranslateAnimation(_three, 0, 0, 0);

                    } else if (_currIndex == 4) {

                        animation = new TranslateAnimation(_four, 0, 0, 0);
                    }
                    break;
                case 1:

                    if (_currIndex == 0) {

                        animation = new TranslateAnimation(0, _one, 0, 0);

                    } else if (_currIndex == 2) {

                        animation = new TranslateAnimation(_two, _one, 0, 0);

                    } else if (_currIndex == 3) {

                        animation = new TranslateAnimation(_three, _one, 0, 0);

                    } else if (_currIndex == 4) {

                        animation = new TranslateAnimation(_four, _one, 0, 0);
                    }
                    break;
                case 2:

                    if (_currIndex == 0) {

                        animation = new TranslateAnimation(0, _two, 0, 0);

                    } else if (_currIndex == 1) {

                        animation = new TranslateAnimation(_one, _two, 0, 0);
                    }

                    if (_currIndex == 3) {

                        animation = new TranslateAnimation(_three, _two, 0, 0);

                    } else if (_currIndex == 4) {

                        animation = new TranslateAnimation(_four, _two, 0, 0);
                    }
                    break;
                case 3:

                    if (_currIndex == 0) {

                        animation = new TranslateAnimation(0, _three, 0, 0);

                    } else if (_currIndex == 1) {

                        animation = new TranslateAnimation(_one, _three, 0, 0);

                    }

                    if (_currIndex == 2) {

                        animation = new TranslateAnimation(_two, _three, 0, 0);

                    } else if (_currIndex == 4) {

                        animation = new TranslateAnimation(_four, _three, 0, 0);
                    }
                    break;
                case 4:

                    if (_currIndex == 0) {

                        animation = new TranslateAnimation(0, _four, 0, 0);

                    } else if (_currIndex == 1) {

                        animation = new TranslateAnimation(_one, _four, 0, 0);

                    } else if (_currIndex == 2) {

                        animation = new TranslateAnimation(_two, _four, 0, 0);

                    } else if (_currIndex == 3) {

                        animation = new TranslateAnimation(_three, _four, 0, 0);

                    }
                    break;
                default:
                    break;
            }

            // The old index is needed above to choose where the translation starts, so it is
            // overwritten only afterwards; update_ListStatus then sets _list and the header for
            // the new page.
            _currIndex = position;
            update_ListStatus(_currIndex);

            // setFillAfter keeps the indicator at the translation's end position.
            animation.setFillAfter(true);// True:圖片停在動畫結束位置
            animation.setDuration(300);
        }

        /**
         * Cross-fades the two lists being scrolled between: position is the left page and
         * positionOffset the fraction, 0 to 1, moved toward the next one. The left list gets 255
         * times (1 - offset) and the right one 255 times offset, so at offset 0.25 they get 191
         * and 63.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (position == 0) {

                lv_music.setAlpha((int) (255 * (1 - positionOffset)));
                // At an offset of exactly 0 the right list gets the full 255 rather than 0.
                float tmp = 255 * ((positionOffset == 0) ? 1 : positionOffset);

                lv_album.setAlpha((int) tmp);

            } else if (position == 1) {

                lv_album.setAlpha((int) (255 * (1 - positionOffset)));
                float tmp = 255 * ((positionOffset == 0) ? 1 : positionOffset);

                lv_artist.setAlpha((int) tmp);

            } else if (position == 2) {

                lv_artist.setAlpha((int) (255 * (1 - positionOffset)));
                float tmp = 255 * ((positionOffset == 0) ? 1 : positionOffset);

                lv_playlist.setAlpha((int) tmp);

            } else if (position == 3) {

                lv_playlist.setAlpha((int) (255 * (1 - positionOffset)));
            }
        }

        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Initialize Imageload
     */
    private void initImageLoad() {

        // Starts the loading chain: the cursor task builds all cursors and adapters and starts the
        // song artwork task, and its onPostExecute triggers the page restore and the album artwork
        // task.
        _loadCursorTask = new Async_LoadCursorTask();
        _loadCursorTask.execute();
    }

    /**
     * Runs once per screen; its background half builds every cursor and adapter, and its result is
     * the album cursor handed on to Async_GetArtwork.
     */
    class Async_LoadCursorTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Void... v) {

            // curMusic backs the song list; the artwork task gets the cursor from a second
            // getDefaultCursor_Music call, which it moves and closes itself, so the list's cursor
            // position is left alone.
            curMusic = AudioPlayerUtils.getDefaultCursor_Music(_context);
            _adapter_musiclist = new JK_Adapter_Music(_context, curMusic,
                    _track_id);

            if (curMusic != null) {
                loadImageTask = new Async_LoadImageTask();
                loadImageTask.execute(AudioPlayerUtils.getDefaultCursor_Music(_context));
            }

            // Default Cursor
            curAlbum = AudioPlayerUtils.getDefaultCursor_Album(_context);
            // The album, artist and mood cursors are managed by the activity; curMusic is not, and
            // is closed in onDestroy instead.
            startManagingCursor(curAlbum);
            _adapter_albumlist = new JK_Adapter_Album(_context, curAlbum);

            curArtist = AudioPlayerUtils.getDefaultCursor_Artist(_context);
            startManagingCursor(curArtist);
            _adapter_artistlist = new JK_Adapter_Artist(_context, curArtist);

            curSummaryMood = AudioPlayerUtils
                    .getDAPSummaryMoodCursor(_context);
            startManagingCursor(curSummaryMood);
            _adapter_moodlist = new JK_Adapter_SummaryMood(_context,
                    curSummaryMood);

            // Queued before onPostExecute runs, so the handler attaches these adapters before it
            // sees HANDLER_RESTORE_LIST_PAGE.
            sendMessage(HANDLER_COMPLETE_LOADING_CURSOR);
            // The album cursor is returned so onPostExecute can hand it to the album artwork task.
            return curAlbum;
        }

        @Override
        protected void onPostExecute(Cursor cur) {

            super.onPostExecute(cur);

            // Posted only after the cursors exist, because the restore step moves curAlbum and
            // curArtist to the saved rows.
            sendMessage(HANDLER_RESTORE_LIST_PAGE);

            _getArtworkTask = new Async_GetArtwork();
            _getArtworkTask.execute(cur);
        }
    }

    /**
     * Walks the album cursor and caches a bitmap for each row's _ID value that
     * JK_ImageManager.mBitmaps does not yet hold, so album rows and the album panel can find
     * artwork under that id.
     */
    class Async_GetArtwork extends AsyncTask<Cursor, Void, Void> {

        @Override
        protected Void doInBackground(Cursor... mc) {

            Cursor cur = mc[0];

            startManagingCursor(cur);
            // Nothing to do for a missing, closed or empty cursor.
            if (cur == null || cur.isClosed() || !cur.moveToFirst()) {
                return null;
            }

            int count = cur.getCount();
            int index;
            int trackId;
            // isCancelled is checked before each row so a cancel from do_before_finish stops the
            // loop between rows; rows are skipped if the managed cursor has been closed in the
            // meantime.
            for (int i = 0; i < count && !isCancelled(); i++) {
                if (!cur.moveToPosition(i) || cur.isClosed()) {

                    continue;
                }

                index = cur.getColumnIndex(MediaStore.Audio.Media._ID);

                // A missing _ID column leaves the cache key at -1.
                trackId = -1;
                if (index != -1) {
                    trackId = cur.getInt(index);
                }
                if (JK_ImageManager.mBitmaps.get(trackId, null) == null) {

                    if (_image_manager != null) {

                        _image_manager.saveBitmap(trackId);
                    }
                }
            }

            return null;
        }
    }

    /**
     * Thread - Loadimage
     *
     */
    class Async_LoadImageTask extends AsyncTask<Cursor, Void, Bitmap> {

        /**
         * Walks its own song cursor, caching artwork for each row's ALBUM_ID, and asks myHandler
         * to refresh the song, album and artist lists as it goes and once at the end. The task
         * owns the cursor and closes it on each return path that has one.
         */
        @Override
        protected Bitmap doInBackground(Cursor... cur) {

            Cursor cur_album = null;
            if (cur[0] != null) {
                cur_album = cur[0];

                if (cur_album != null) {
                    // A closed or empty cursor still triggers one refresh of the song, album and
                    // artist lists before the task closes it and ends.
                    if (cur_album.isClosed() || !cur_album.moveToFirst()) {

                        sendMessage(HANDLER_MUSIC_UPDATE);
                        sendMessage(HANDLER_ALBUM_UPDATE);
                        sendMessage(HANDLER_ARTIST_UPDATE);
                        sendMessage(HANDLER_COMPLETE_LOADING_BITMAPS);

                        cur_album.close();
                        return null;
                    }
                }

                int album_id;
                int count = cur_album.getCount();

                // Cancellation is checked before the loop and again before each row.
                if (isCancelled()) {

                    cur_album.close();
                    return null;
                }

                for (int i = 0; i < count && !isCancelled(); i++) {
                    if (!cur_album.moveToPosition(i)) {

                        continue;
                    }

                    // album_id is reset to 0 for each row; if reading the column throws, the
                    // cursor is closed and the isClosed check below skips saving for that row.
                    album_id = 0;
                    try {

                        if (!cur_album.isClosed()) {
                            album_id = cur_album.getInt(cur_album
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        }

                    } catch (IllegalArgumentException e) {
                        cur_album.close();
                    } catch (CursorIndexOutOfBoundsException e) {
                        cur_album.close();
                    }

                    if (!cur_album.isClosed()) {

                        if (JK_ImageManager.mBitmaps.get(album_id, null) == null) {

                            if (_image_manager != null) {

                                _image_manager.saveBitmap(album_id);
                            }
                        }

                        // Refresh the lists while loading the rows near the saved selection
                        if (i >= _music && i <= _music + 10) {

                            // With _music 42, rows 42 to 52 each send three refresh messages; with
                            // nothing saved, _music is -1 and rows 0 to 9 do.
                            sendMessage(HANDLER_MUSIC_UPDATE);
                            sendMessage(HANDLER_ALBUM_UPDATE);
                            sendMessage(HANDLER_ARTIST_UPDATE);
                        }
                    }
                }

                // Final refresh once every row has been visited or the task was cancelled.
                sendMessage(HANDLER_MUSIC_UPDATE);
                sendMessage(HANDLER_ALBUM_UPDATE);
                sendMessage(HANDLER_ARTIST_UPDATE);
                sendMessage(HANDLER_COMPLETE_LOADING_BITMAPS);

                cur_album.close();
                return null;
            } else {

                return null;
            }
        }

    }

    /**
     * Picking a song returns at once: the result carries the row position, -1 for every source id
     * and the current page name, and only the song index is saved.
     */
    private class JK_Music_OnItemClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            Intent intent = new Intent();
            // Only the id extras' type differs between the two branches; see
            // INT_KEY_MEDIA_ARTIST_ID.
            if (Build.VERSION.SDK_INT >= 30) {
                intent.putExtra(INT_KEY_MEDIA_POS, position);
                intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, -1L);
                intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, -1L);
                intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1L);
                intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1L);
                intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
            } else {

                intent.putExtra(INT_KEY_MEDIA_POS, position);

                intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, -1);
                intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, -1);
                intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1);
                intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1);

                intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
            }

            // setResult has to come before finish for the caller to receive this Intent.
            setResult(RESULT_OK, intent);

            // Saving runs on its own thread and may complete after this activity has finished.
            saveSelectedPosition(position, -1, -1, -1, -1);
            do_before_finish();
            finish();
        }
    }

    /**
     * On the album page the first tap opens an album's tracks in the same list and the second
     * returns the tapped track; taps while another page is current are ignored.
     */
    private class JK_Album_OnItemClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            int index;
            if (_list == list.LIST_ALBUM) {

                if (_list_album == list_album.ALBUM) {

                    // _album is what saveSelectedPosition later writes when a track is picked from
                    // this album.
                    _album = position;
                    if (curAlbum.moveToPosition(position)) {

                        index = curAlbum
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                        if (index != -1) {
                            _album_list_selected_album = curAlbum
                                    .getString(index);
                        }

                        index = curAlbum
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        if (index != -1) {
                            _album_list_selected_artist = curAlbum
                                    .getString(index);
                        }

                        // The album id used for the track query and for the panel artwork is the
                        // album cursor's _ID value.
                        index = curAlbum
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        if (index != -1) {
                            if (Build.VERSION.SDK_INT >= 30) {
                                _album_list_selected_LalbumId = curAlbum
                                        .getLong(index);
                                curAlbum_Music = AudioPlayerUtils
                                        .getMusics_by_AlbumID(_context,
                                                _album_list_selected_LalbumId);
                            } else {
                                _album_list_selected_albumId = curAlbum
                                        .getInt(index);
                                curAlbum_Music = AudioPlayerUtils
                                        .getMusics_by_AlbumID(_context,
                                                _album_list_selected_albumId);
                            }
                            startManagingCursor(curAlbum_Music);

                            // Kept in _adapter_album_musiclist so updatePlyPosSelection can move
                            // its highlight.
                            _adapter_album_musiclist = new JK_Adapter_Album_Music(
                                    _context, curAlbum_Music, _track_id);
                            lv_album.setAdapter(_adapter_album_musiclist);
                            setAnimation(lv_album);
                            _tv_contentlist_current_list
                                    .setVisibility(View.GONE);

                            if (Build.VERSION.SDK_INT >= 30) {
                                set_Album_Panel_Visible(
                                        _album_list_selected_LalbumId,
                                        _album_list_selected_artist,
                                        _album_list_selected_album);
                            } else {
                                set_Album_Panel_Visible(
                                        _album_list_selected_albumId,
                                        _album_list_selected_artist,
                                        _album_list_selected_album);
                            }
                            _list_album = list_album.ALBUM_MUSIC;
                        }
                    }

                } else if (_list_album == list_album.ALBUM_MUSIC) {

                    Intent intent = new Intent();

                    // If the track cursor is gone or the row cannot be reached, the result is
                    // still sent with the position but without artist or album id, and nothing is
                    // saved.
                    if (curAlbum_Music != null) {
                        if (!curAlbum_Music.isClosed()) {
                            if (curAlbum_Music.moveToPosition(position)) {
                                if (Build.VERSION.SDK_INT >= 30) {
                                    intent.putExtra(INT_KEY_MEDIA_ARTIST_ID,
                                            -1L);
                                    int columnIndex = curAlbum_Music
                                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                                    intent.putExtra(
                                            INT_KEY_MEDIA_ALBUM_ID,
                                            columnIndex != -1 ? curAlbum_Music
                                                    .getLong(columnIndex) : -1L);
                                    saveSelectedPosition(position, _album, -1, -1, -1);
                                } else {
                                    intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, -1);
                                    int columnIndex = curAlbum_Music
                                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                                    intent.putExtra(
                                            INT_KEY_MEDIA_ALBUM_ID,
                                            columnIndex != -1 ? curAlbum_Music
                                                    .getInt(columnIndex) : -1);
                                    saveSelectedPosition(position, _album, -1, -1, -1);
                                }
                            }
                        }
                    }

                    // Both branches send the same result and finish; only the id extras' type
                    // differs.
                    if (Build.VERSION.SDK_INT >= 30) {
                        intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1L);
                        intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1L);
                        intent.putExtra(INT_KEY_MEDIA_POS, position);
                        intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                        intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
                        setResult(RESULT_OK, intent);
                        do_before_finish();
                        finish();
                    } else {
                        intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1);
                        intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1);
                        intent.putExtra(INT_KEY_MEDIA_POS, position);
                        intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                        intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
                        setResult(RESULT_OK, intent);
                        do_before_finish();
                        finish();
                    }

                }
            }
        }
    }

    /**
     * Three levels on the artist page: a tap on an artist opens its albums, a tap on an album
     * opens its tracks, and a tap on a track returns it; taps while another page is current are
     * ignored.
     */
    private class JK_Artist_OnItemClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            int index;
            if (_list == list.LIST_ARTIST) {

                if (_list_artist == list_artist.ARTIST) {

                    _artist = position;
                    if (curArtist.moveToPosition(position)) {

                        index = curArtist
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        if (index != -1) {
                            _artist_album_list_artistname = curArtist
                                    .getString(index);
                        }

                        // The artist id comes from BaseColumns._ID; if that column is missing the
                        // level does not change.
                        index = curArtist.getColumnIndex(BaseColumns._ID);
                        if (index != -1) {
                            if (Build.VERSION.SDK_INT >= 30) {
                                _l_artist_id = curArtist.getLong(index);
                                curArtist_Albums = AudioPlayerUtils
                                        .getAlbums_by_ArtistID(_context,
                                                _l_artist_id);
                                startManagingCursor(curArtist_Albums);

                                JK_Adapter_ArtistAlbum adapter = new JK_Adapter_ArtistAlbum(
                                        _context, curArtist_Albums, _l_artist_id);

                                lv_artist.setAdapter(adapter);
                                setAnimation(lv_artist);

                                _tv_contentlist_current_list
                                        .setText(_artist_album_list_artistname);
                                _list_artist = list_artist.ARTIST_ALBUM;
                            } else {
                                _artist_id = curArtist.getInt(index);
                                curArtist_Albums = AudioPlayerUtils
                                        .getAlbums_by_ArtistID(_context,
                                                _artist_id);
                                startManagingCursor(curArtist_Albums);

                                JK_Adapter_ArtistAlbum adapter = new JK_Adapter_ArtistAlbum(
                                        _context, curArtist_Albums, _artist_id);

                                lv_artist.setAdapter(adapter);
                                setAnimation(lv_artist);

                                _tv_contentlist_current_list
                                        .setText(_artist_album_list_artistname);
                                _list_artist = list_artist.ARTIST_ALBUM;
                            }
                        }
                    }

                } else if (_list_artist == list_artist.ARTIST_ALBUM) {

                    // _album is set to the tapped row so a later pick records where in the
                    // artist's albums it was.
                    if (curArtist_Albums != null) {

                        _album = position;
                        if (curArtist_Albums.moveToPosition(position)) {

                            int albumIDColumnIndex = 0;
                            // The album id column depends on API level: ALBUM_ID from 29 on,
                            // BaseColumns._ID before it; with the long/int split at 30, API level
                            // 29 reads ALBUM_ID into the int field.
                            if (Build.VERSION.SDK_INT >= 29) {
                                albumIDColumnIndex = curArtist_Albums
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                            } else {
                                albumIDColumnIndex = curArtist_Albums
                                        .getColumnIndexOrThrow(BaseColumns._ID);
                            }

                            index = albumIDColumnIndex;
                            if (index != -1) {
                                if (Build.VERSION.SDK_INT >= 30) {
                                    _artist_album_list_selected_LalbumId = curArtist_Albums
                                            .getLong(index);
                                } else {
                                    _artist_album_list_selected_albumId = curArtist_Albums
                                            .getInt(index);
                                }
                            }

                            index = curArtist_Albums
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                            if (index != -1) {
                                _artist_album_list_selected_artist = curArtist_Albums
                                        .getString(index);
                            }

                            index = curArtist_Albums
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                            if (index != -1) {
                                _artist_album_list_selected_album = curArtist_Albums
                                        .getString(index);
                            }

                            // Tracks are queried with both the artist id stored at the artist
                            // level and the album id read above.
                            if (Build.VERSION.SDK_INT >= 30) {
                                curArtist_Album_Music = AudioPlayerUtils
                                        .getMusics_by_ArtistID_AlbumID(
                                                _context, _l_artist_id,
                                                _artist_album_list_selected_LalbumId);
                            } else {
                                curArtist_Album_Music = AudioPlayerUtils
                                        .getMusics_by_ArtistID_AlbumID(
                                                _context, _artist_id,
                                                _artist_album_list_selected_albumId);
                            }
                            startManagingCursor(curArtist_Album_Music);

                            // The same adapter type as the album page's track level, so both track
                            // lists mark _track_id the same way.
                            JK_Adapter_Album_Music adapter = new JK_Adapter_Album_Music(
                                    _context, curArtist_Album_Music, _track_id);
                            lv_artist.setAdapter(adapter);
                            setAnimation(lv_artist);

                            _tv_contentlist_current_list
                                    .setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= 30) {
                                set_Album_Panel_Visible(
                                        _artist_album_list_selected_LalbumId,
                                        _artist_album_list_selected_artist,
                                        _artist_album_list_selected_album);
                            } else {
                                set_Album_Panel_Visible(
                                        _artist_album_list_selected_albumId,
                                        _artist_album_list_selected_artist,
                                        _artist_album_list_selected_album);
                            }
                            _list_artist = list_artist.ARTIST_ALBUM_MUSIC;
                        }
                    }

                } else if (_list_artist == list_artist.ARTIST_ALBUM_MUSIC) {

                    // Result extras come from the ids stored while drilling down; the save records
                    // music, album and artist indices so the restore step can rebuild this path.
                    Intent intent = new Intent();

                    if (curArtist_Album_Music != null) {
                        if (!curArtist_Album_Music.isClosed()) {
                            if (curArtist_Album_Music.moveToPosition(position)) {

                                if (_artist_id != -1) {
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        intent.putExtra(INT_KEY_MEDIA_ARTIST_ID,
                                                _l_artist_id);
                                    } else {
                                        intent.putExtra(INT_KEY_MEDIA_ARTIST_ID,
                                                _artist_id);
                                    }
                                }
                                if (_artist_album_list_selected_albumId != -1) {
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        intent.putExtra(
                                                INT_KEY_MEDIA_ALBUM_ID,
                                                _artist_album_list_selected_LalbumId);
                                    } else {
                                        intent.putExtra(
                                                INT_KEY_MEDIA_ALBUM_ID,
                                                _artist_album_list_selected_albumId);
                                    }
                                }
                                saveSelectedPosition(position, _album, _artist, -1, -1);
                            }
                        }
                    }

                    if (Build.VERSION.SDK_INT >= 30) {
                        intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1L);
                        intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1L);
                        intent.putExtra(INT_KEY_MEDIA_POS, position);
                        intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                        intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
                        setResult(RESULT_OK, intent);
                        do_before_finish();
                        finish();

                    } else {
                        intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1);
                        intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1);
                        intent.putExtra(INT_KEY_MEDIA_POS, position);
                        intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                        intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
                        setResult(RESULT_OK, intent);
                        do_before_finish();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * At the playlist level row 0 is the add-playlist header and opens the new-playlist dialog;
     * any other row opens that playlist's tracks. At the track level a tap returns the track.
     */
    private class JK_Playlist_OnItemClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            if (_list_playlist == list_playlist.PLAYLIST) {

                if (position == 0) {

                    dlg_addPlayList();

                } else {
                    MusicDbService db = new MusicDbService(
                            _context);
                    List<PlayListInfoModel> playlists = db.getPlaylists();
                    // Row n is stored playlist n - 1 because of the header: tapping row 3 opens
                    // getPlaylists().get(2).
                    _playlist = position - 1;
                    // The id is kept in both an int and a long field; the result uses the long one
                    // on API level 30 and above.
                    _playlistId = playlists.get(_playlist).getListId();
                    _l_playlistId = playlists.get(_playlist).getListId();

                    _adapter_list_mucic = new JK_Adapter_List_Music(_context,
                            _playlistId, _track_id);
                    // Removing the header below makes track rows start at 0, so a tap's position
                    // at the track level is a direct track index.
                    lv_playlist.setAdapter(_adapter_list_mucic);

                    // Remove the "Add playlist" header
                    lv_playlist.removeHeaderView(_header);

                    db.close();

                    _playlist_music_list_playlistname = playlists.get(_playlist)
                            .getListName();
                    _tv_contentlist_current_list
                            .setText(_playlist_music_list_playlistname);
                    _list_playlist = list_playlist.PLAYLIST_MUSIC;

                    setAnimation(lv_playlist);
                }

            } else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {

                // The result carries the playlist id and the track's position within it; the save
                // keeps the playlist index for the restore step.
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= 30) {
                    intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, -1L);
                    intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, -1L);
                    intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, _l_playlistId);
                    intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1L);
                    intent.putExtra(INT_KEY_MEDIA_POS, position);
                    intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
                    intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                    setResult(RESULT_OK, intent);

                    saveSelectedPosition(position, -1, -1, _playlist, -1);
                    do_before_finish();
                    finish();
                } else {
                    intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, -1);
                    intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, -1);
                    intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, _playlistId);
                    intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1);
                    intent.putExtra(INT_KEY_MEDIA_POS, position);
                    intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
                    intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                    setResult(RESULT_OK, intent);

                    saveSelectedPosition(position, -1, -1, _playlist, -1);
                    do_before_finish();
                    finish();
                }
            }
        }
    }

    /**
     * A long press on a song offers the playlists to add it to.
     */
    private class JK_Music_OnItemLongClickListener implements OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            dlg_addtoPlaylist(position);

            // Returning true consumes the long press so the item click does not also fire.
            return true;
        }
    }

    /**
     * Handles long presses only while the playlist page is current and returns false otherwise. At
     * the playlist level the header row 0 is ignored and other rows open the edit dialog with a
     * position that still counts the header; at the track level the position is the track index.
     */
    private class JK_Playlist_OnItemLongClickListener implements OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            if (_list == list.LIST_PLAYLIST) {
                if (_list_playlist == list_playlist.PLAYLIST) {

                    if (position > 0) {
                        dlg_editPlaylist(position);
                    }
                } else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {

                    // Remove track form playlist
                    dlg_deleteTrackFromPlaylist(position);
                }

                return true;
            }

            return false;
        }
    }


    /**
     * Confirmation step; the track is removed only from the OK button.
     */
    private void dlg_deleteTrackFromPlaylist(final int pos_track) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle("Remove from playlist");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTrackFromPlaylist(pos_track);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * pos_track is used as an index into getAllMusicByListId for the open playlist, and the music
     * id found there is removed from that playlist.
     */
    private void deleteTrackFromPlaylist(int pos_track) {
        MusicDbService db = new MusicDbService(_context);

        List<MusicInfoModel> musics = db.getAllMusicByListId(_playlistId);
        db.deleteTrackFromPlaylist(_playlistId, musics.get(pos_track).getMusicId());
        db.close();

        // The handler is recreated if missing so the refresh message below is not dropped by
        // sendMessage.
        if (_handler == null) {
            _handler = new myHandler(this);
        }
        // At the track level this rebuilds the adapter from the database so the removed row
        // disappears.
        sendMessage(HANDLER_PLAYLIST_UPDATE);
        // Others learn of the change through the INT_KEY_PLAYLIST_MUSIC_UPDATED broadcast with
        // this playlist id.
        bcService(_playlistId, INT_KEY_PLAYLIST_MUSIC_UPDATED);
    }

    /**
     * Dialog edit playlist
     *
     * @param index list position of the playlist, including the header row
     */
    private void dlg_editPlaylist(final int index) {

        // index is the list position including the header, so the stored playlist is index - 1;
        // long-pressing row 1 edits getPlaylists().get(0).
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        // Edit playlist name
        builder.setTitle("Edit playlist");
        builder.setItems(cs_editplaylist, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    // Rename opens a second dialog with a text field; an empty name leaves the
                    // playlist unchanged.
                    case 0:

                        final View view = getLayoutInflater().inflate(
                                R.layout.addplaylist, null);
                        final EditText etText = (EditText) view
                                .findViewById(R.id.username_edit);

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                _context);
                        builder.setView(view);
                        builder.setTitle("New name");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        String strListName = etText.getText()
                                                .toString();
                                        if ((strListName != null)
                                                && (strListName.length() > 0)) {

                                            MusicDbService dbs = new MusicDbService(
                                                    _context);

                                            // The playlists are reloaded when OK is pressed, so
                                            // the index is resolved against the stored order at
                                            // that moment.
                                            List<PlayListInfoModel> ls_list = dbs
                                                    .getPlaylists();
                                            PlayListInfoModel playlist = ls_list
                                                    .get(index - 1);

                                            playlist.setListName(strListName);
                                            dbs.updateMusicList(playlist);
                                            dbs.close();

                                            // A new adapter is set so the list rereads the
                                            // playlists and shows the new name.
                                            JK_Adapter_PlayList adapter = new JK_Adapter_PlayList(
                                                    _context);

                                            lv_playlist.setAdapter(adapter);
                                        }
                                    }
                                });
                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });

                        final android.app.AlertDialog renameDialog = builder.create();

                        // The soft keyboard is requested once the dialog is on screen, when the
                        // text field can take input.
                        renameDialog.setOnShowListener(new OnShowListener() {

                            @Override
                            public void onShow(DialogInterface dialogInterface) {

                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etText, 0);

                            }
                        });
                        renameDialog.show();
                        break;
                    // Delete happens at once, without a confirmation step, and the list is then
                    // rebuilt from the database.
                    case 1:

                        removePlaylist(index - 1);

                        JK_Adapter_PlayList adapter = new JK_Adapter_PlayList(
                                _context);

                        lv_playlist.setAdapter(adapter);

                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * Remove playlist
     *
     * @param index position of the playlist in the stored playlists
     */
    private void removePlaylist(int index) {
        // Resolves the stored playlist at this index, deletes it by id and broadcasts
        // INT_KEY_PLAYLIST_UPDATED with that id; the index excludes the header row.
        MusicDbService db = new MusicDbService(_context);
        List<PlayListInfoModel> playlists = db.getPlaylists();
        int playlistId = playlists.get(index).getListId();
        db.deletePlaylist(playlistId);
        db.close();

        bcService(playlistId, INT_KEY_PLAYLIST_UPDATED);
    }

    /**
     * Update list status
     */
    private void update_ListStatus(int id) {
        // Called with the new page index each time a page is selected; it sets _list and shows
        // either the title text or the album panel according to that page's level.
        switch (id) {
            case 0: // Current list: Songs

                _list = list.LIST_MUSIC;
                if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {

                    set_Album_Panel_Invisible();
                    _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                }

                _tv_contentlist_current_list.setText("Songs");
                break;
            case 1: // Current list: Album

                // At the album track level the title is hidden and the panel shows the selected
                // album's artwork, artist and album, using the long id on API level 30 and above.
                _list = list.LIST_ALBUM;
                if (_list_album == list_album.ALBUM) {

                    if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {

                        set_Album_Panel_Invisible();
                        _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                    }

                } else if (_list_album == list_album.ALBUM_MUSIC) {

                    // Songs of album
                    _tv_contentlist_current_list.setVisibility(View.GONE);
                    set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30
                            ? _album_list_selected_LalbumId : _album_list_selected_albumId,
                            _album_list_selected_artist,
                            _album_list_selected_album);
                }
                _tv_contentlist_current_list.setText("Albums");
                break;
            case 2: // Current list: Artist

                _list = list.LIST_ARTIST;
                // The artist page shows its title at the top two levels and the album panel at the
                // track level.
                if (_list_artist == list_artist.ARTIST) {

                    if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {

                        set_Album_Panel_Invisible();
                        _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                    }

                    _tv_contentlist_current_list.setText("Artists");

                } else if (_list_artist == list_artist.ARTIST_ALBUM) {

                    if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {

                        set_Album_Panel_Invisible();
                        _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                    }
                    _tv_contentlist_current_list
                            .setText(_artist_album_list_artistname);

                } else if (_list_artist == list_artist.ARTIST_ALBUM_MUSIC) {

                    _tv_contentlist_current_list.setVisibility(View.GONE);
                    set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30
                            ? _artist_album_list_selected_LalbumId : _artist_album_list_selected_albumId,
                            _artist_album_list_selected_artist,
                            _artist_album_list_selected_album);
                }

                break;
            case 3: // Current list: Playlist

                // The playlist page never shows the album panel; its title is the playlist name
                // while a playlist is open.
                _list = list.LIST_PLAYLIST;
                set_Album_Panel_Invisible();
                if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {

                    _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                }

                if (_list_playlist == list_playlist.PLAYLIST) {

                    _tv_contentlist_current_list.setText("Playlists");

                } else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {

                    // Songs in playlist
                    _tv_contentlist_current_list
                            .setText(_playlist_music_list_playlistname);
                }

                break;
            case 4: // Current list: Mood

                _list = list.LIST_MOOD;

                if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {

                    set_Album_Panel_Invisible();
                    _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                }

                _tv_contentlist_current_list.setText("Mood");
                break;
        }
    }

    /**
     * Start the highlight animation of the list title
     */
    private void setListTitleAnim() {

        // Plays the title highlight animation on the indicator background.
        _iv_indicator_highlight_background.startAnimation(_anim_listtitle);
    }

    /**
     * Back walks up one level on the current page and closes the screen at the top level; the
     * volume keys adjust the music stream. Each handled key returns true so the platform does
     * nothing more with it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // Go back one level in the current list, or leave the screen at the top level
                switch (_list) {
                    case LIST_MUSIC:

                        do_before_finish();
                        finish();
                        break;

                    case LIST_ALBUM:

                        if (_list_album == list_album.ALBUM) {

                            do_before_finish();
                            finish();

                        } else if (_list_album == list_album.ALBUM_MUSIC) {

                            // Returning from an album's tracks re-queries the album list and sets
                            // a fresh adapter rather than reusing _adapter_albumlist.
                            curAlbum = AudioPlayerUtils.getDefaultCursor_Album(_context);
                            startManagingCursor(curAlbum);
                            JK_Adapter_Album adapter = new JK_Adapter_Album(_context, curAlbum);
                            lv_album.setAdapter(adapter);

                            set_Album_Panel_Invisible();
                            _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                            _list_album = list_album.ALBUM;

                            setAnimation(lv_album);
                        }
                        break;

                    case LIST_ARTIST:

                        if (_list_artist == list_artist.ARTIST) {

                            do_before_finish();
                            finish();

                        } else if (_list_artist == list_artist.ARTIST_ALBUM) {

                            // Returning from an artist's albums re-queries the artist list in the
                            // same way.
                            curArtist = AudioPlayerUtils.getDefaultCursor_Artist(_context);
                            startManagingCursor(curArtist);
                            JK_Adapter_Artist adapter = new JK_Adapter_Artist(_context, curArtist);
                            lv_artist.setAdapter(adapter);

                            _tv_contentlist_current_list.setText("Artists");
                            _list_artist = list_artist.ARTIST;

                            setAnimation(lv_artist);

                        } else if (_list_artist == list_artist.ARTIST_ALBUM_MUSIC) {

                            // Returning from an album's tracks reuses the artist's album cursor,
                            // which is still open; the title is set to the artist stored for the
                            // selected album.
                            if (curArtist_Albums != null) {

                                JK_Adapter_ArtistAlbum adapter = new JK_Adapter_ArtistAlbum(
                                        _context, curArtist_Albums, _artist_id);
                                lv_artist.setAdapter(adapter);

                                _tv_contentlist_current_list
                                        .setText(_artist_album_list_selected_artist);
                                set_Album_Panel_Invisible();
                                _tv_contentlist_current_list.setVisibility(View.VISIBLE);
                                _list_artist = list_artist.ARTIST_ALBUM;

                                setAnimation(lv_artist);
                            }
                        }
                        break;

                    case LIST_PLAYLIST:

                        if (_list_playlist == list_playlist.PLAYLIST) {

                            do_before_finish();
                            finish();

                        } else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {

                            _tv_contentlist_current_list.setText("Playlists");

                            // Restore the "Add playlist" header
                            lv_playlist.setAdapter(null);
                            // Added between clearing and setting the adapter so the new adapter is
                            // wrapped with the header again, making row 0 the add-playlist row
                            // once more.
                            lv_playlist.addHeaderView(_header);

                            JK_Adapter_PlayList adapter = new JK_Adapter_PlayList(_context);
                            lv_playlist.setAdapter(adapter);

                            _list_playlist = list_playlist.PLAYLIST;

                            setAnimation(lv_playlist);
                        }
                        break;

                    // The mood levels unwind here too: each step back rebuilds the summary or
                    // detailed cursor and resets the title.
                    case LIST_MOOD:

                        if (_list_mood == list_mood.SUMMARY) {

                            do_before_finish();
                            finish();

                        } else if (_list_mood == list_mood.DETAILED) {

                            curSummaryMood = AudioPlayerUtils
                                    .getDAPSummaryMoodCursor(_context);
                            startManagingCursor(curSummaryMood);

                            new JK_Adapter_SummaryMood(_context, curSummaryMood);

                            _list_mood = list_mood.SUMMARY;
                            _tv_contentlist_current_list.setText("Mood");

                        } else if (_list_mood == list_mood.DETAILED_MUSIC) {

                            _tv_contentlist_current_list
                                    .setText(MoodParams.getDAPSummaryMoodName(
                                            _context, prevSummaryMoodID));

                            curDetailedMood = AudioPlayerUtils
                                    .getDetailMoodCursor(_context,
                                            prevSummaryMoodID);
                            startManagingCursor(curDetailedMood);

                            new JK_Adapter_DetailedMood(_context, curDetailedMood);

                            _list_mood = list_mood.DETAILED;
                        }
                        break;

                    default:
                        break;
                }

                return true;
            }

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // FLAG_SHOW_UI shows the platform volume panel.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }

        // Other keys return false without calling the superclass.
        return false;
    }

    /**
     * Mood
     *
     */
    private class JK_Mood_OnItemClickListener implements OnItemClickListener {

        /**
         * Mood rows carry their ids as view tags: the summary id under tag_key_summary_mood_id and
         * the detailed id under tag_key_detailed_mood_id. Each tap moves one level down, and a tap
         * at the track level returns the track.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {

            {
                if (_list == list.LIST_MOOD) {
                    if (_list_mood == list_mood.SUMMARY) {

                        Integer summary_mood_id = (Integer) view
                                .getTag(R.string.tag_key_summary_mood_id);

                        if (summary_mood_id == 10)// 10:Set up
                        {
                            Intent intent = new Intent();
                            intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, true);
                            setResult(RESULT_OK, intent);
                            do_before_finish();
                            finish();
                        } else {
                            // Remembered so the back key can rebuild this detailed list from the
                            // track level.
                            prevSummaryMoodID = summary_mood_id;

                            _tv_contentlist_current_list
                                    .setText(MoodParams.getDAPSummaryMoodName(
                                            _context, summary_mood_id));

                            curDetailedMood = AudioPlayerUtils
                                    .getDetailMoodCursor(_context,
                                            summary_mood_id);
                            startManagingCursor(curDetailedMood);

                            new JK_Adapter_DetailedMood(
                                    _context, curDetailedMood);

                            _list_mood = list_mood.DETAILED;
                        }
                    } else if (_list_mood == list_mood.DETAILED) {
                        // Kept for the result's INT_KEY_MEDIA_MOOD_ID extra.
                        _mood_id = (Integer) view
                                .getTag(R.string.tag_key_detailed_mood_id);

                        _tv_contentlist_current_list
                                .setText(MoodParams.getMoodName(_context, _mood_id));

                        curDetailedMood_Music = AudioPlayerUtils
                                .getMoodMusicCursor(_context, _mood_id);
                        startManagingCursor(curDetailedMood_Music);

                        new JK_Adapter_DetailedMood_Music(
                                _context, curDetailedMood_Music);
                        _list_mood = list_mood.DETAILED_MUSIC;
                    } else if (_list_mood == list_mood.DETAILED_MUSIC) {

                        // Every id extra here is int on every platform, unlike the track results
                        // of the other pages.
                        Intent intent = new Intent();

                        intent.putExtra(INT_KEY_MEDIA_POS, position);
                        intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, -1);
                        intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, -1);
                        intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1);
                        intent.putExtra(INT_KEY_MEDIA_MOOD_ID, _mood_id);

                        intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
                        intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
                        setResult(RESULT_OK, intent);

                        // The title text at this point is the detailed mood name set at the
                        // previous step; it is broadcast to the FBConnect and TWConnect receivers.
                        sendFBConnectMSG(_tv_contentlist_current_list.getText()
                                .toString());
                        sendTWConnectMSG(_tv_contentlist_current_list.getText()
                                .toString());
                        do_before_finish();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Set visible the album panel
     */
    private void set_Album_Panel_Visible(long albumID, String artist,
                                         String album) {

        // The artwork lookup casts the id to int, the key type of JK_ImageManager.mBitmaps; an
        // album whose artwork is not cached yet shows the no-image placeholder until a later panel
        // refresh.
        _ll_album_panel.setVisibility(View.VISIBLE);
        Bitmap bitmap = JK_ImageManager.mBitmaps.get((int) albumID, null);

        if (bitmap != null) {

            BitmapDrawable bgd = new BitmapDrawable(_context.getResources(), bitmap);
            _iv_album_panel_artwork.setImageDrawable(bgd);

        } else {
            _iv_album_panel_artwork
                    .setImageResource(R.drawable.sym_albumart_noimage_small);
        }

        _tv_album_panel_artist.setText(artist);
        _tv_album_panel_album.setText(album);
    }

    /**
     * Set invisible the album panel
     */
    private void set_Album_Panel_Invisible() {

        // GONE rather than INVISIBLE, so the panel gives up its space to the title text.
        _ll_album_panel.setVisibility(View.GONE);
    }

    /**
     * Update play Point, to verify the title of the music track and the title on the bottom of the screen
     *
     * @param filepath File path
     */
    private void updatePlyPosSelection(String filepath) {

        // check kinds of layout is selected, and update play point
        switch (_list) {
            // Moves the playing-track highlight in two stages: first on the current page's list
            // using the play position _position, then, if the handler and the song adapter exist,
            // in the song list using the track id read from filepath. The artist page gets no
            // first-stage update.
            case LIST_MUSIC:

                if (curMusic != null) {

                    // getMusicID gives the id at the given row of the cursor, and that id becomes
                    // the adapter's current track.
                    int id = AudioPlayerUtils.getMusicID(curMusic, _position);

                    if (_adapter_musiclist != null) {

                        _adapter_musiclist.setID(id);
                        sendMessage(HANDLER_MUSIC_UPDATE_CURSOR);

                    }
                }

                break;

            case LIST_ALBUM:

                // Only while an album's tracks are shown, since _position is used as a row index
                // into that track list.
                if (_list_album == list_album.ALBUM_MUSIC && curAlbum_Music != null) {

                    int id = AudioPlayerUtils.getMusicID(curAlbum_Music,
                            _position);

                    if (_adapter_album_musiclist != null) {

                        _adapter_album_musiclist.setID(id);
                        sendMessage(HANDLER_ALBUM_UPDATE);
                    }
                }

                break;

            case LIST_ARTIST:

                break;

            case LIST_PLAYLIST:

                // The playlist's tracks are reread from the database and _position is used as an
                // index into them; positions outside the list are ignored.
                if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {

                    MusicDbService db = new MusicDbService(_context);

                    List<MusicInfoModel> musics = db.getAllMusicByListId(_playlistId);
                    db.close();
                    if (_position >= 0 && _position < musics.size()) {
                        _track_id = musics.get(_position).getMusicId();
                        _adapter_list_mucic.setID(_track_id);
                        sendMessage(HANDLER_PLAYLIST_UPDATE);
                    }
                }

                break;
        }

        // The second stage needs the song adapter, which exists only after the cursor task has
        // run.
        if (_handler == null || _adapter_musiclist == null) {

            return;
        }

        MediaInfosModel mi = AudioPlayerUtils.getMediaInfos(_context, filepath, false);

        if (mi == null) {

            return;
        }

        // _track_id is updated so adapters created later mark the same track.
        _track_id = mi.getTrackID();
        _adapter_musiclist.setID(_track_id);
        sendMessage(HANDLER_MUSIC_UPDATE_CURSOR);
    }

    /**
     * Load music track status information
     */
    class LoadCurrentMediaInfoTask extends AsyncTask<String, Void, MediaInfosModel> {

        /**
         * Reads the playing file's details off the UI thread; a null path or a failed lookup gives
         * null and leaves the header as it is.
         */
        @Override
        protected MediaInfosModel doInBackground(String... path) {

            String filePath = path[0];
            return (filePath != null) ? AudioPlayerUtils.getMediaInfos(_context,
                    filePath, true) : null;
        }

        @Override
        protected void onPostExecute(MediaInfosModel mi) {

            super.onPostExecute(mi);

            if (mi == null) {
                return;
            }

            _tv_current_song.setText(mi.getTitle());
            _tv_current_artist.setText(mi.getArtist());

            // Artwork is replaced only when the lookup has one, so the previous image stays
            // otherwise.
            if (mi.getArtwork() != null) {
                _iv_current_artwork.setImageDrawable(mi.getArtwork());
            }
        }
    }

    /**
     * Asks for a name and stores a new playlist; an empty name stores nothing, and the dialog
     * closes either way.
     */
    private void dlg_addPlayList() {

        final View view = getLayoutInflater().inflate(R.layout.addplaylist,
                null);
        final EditText etPlaylistName = (EditText) view
                .findViewById(R.id.username_edit);

        final android.app.AlertDialog dlg = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Add New Playlist").setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        String strListName = etPlaylistName.getText()
                                .toString();
                        if ((strListName != null)
                                && (strListName.length() > 0)) {

                            MusicDbService db = new MusicDbService(
                                    _context);
                            // The list id is passed as 0, so MusicDbService is left to assign the
                            // stored id.
                            PlayListInfoModel playlistInfo = new PlayListInfoModel(
                                    0, strListName, 0);
                            db.savePlaylist(playlistInfo);
                            db.close();

                            // Setting a new adapter makes the list reread the playlists, now
                            // including the new one.
                            JK_Adapter_PlayList adapter = new JK_Adapter_PlayList(
                                    _context);

                            lv_playlist.setAdapter(adapter);
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {


                    }
                }).create();

        dlg.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPlaylistName, 0);

            }
        });

        dlg.show();
    }

    /**
     * Dialog add to playList
     */
    private void dlg_addtoPlaylist(final int index) {

        // The items shown come from JK_Adapter_PlayList_Current, while the tapped item's index is
        // used as an index into MusicDbService.getPlaylists, so both have to list the playlists in
        // the same order.
        MusicDbService db = new MusicDbService(_context);
        List<PlayListInfoModel> playlists = db.getPlaylists();
        String[] playLists = new String[playlists.size()];

        for (int i = 0; i < playlists.size(); i++) {

            playLists[i] = playlists.get(i).getListName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        builder.setTitle("Add to playlist");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {


            }
        });

        builder.setAdapter(new JK_Adapter_PlayList_Current(_context), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // curMusic is moved to the long-pressed row because addtoPlaylist reads whatever
                // row the cursor is on; a missing cursor or a row past the end adds nothing.
                if (curMusic != null && curMusic.moveToFirst()
                        && curMusic.moveToPosition(index)) {

                    addtoPlaylist(which);
                }
            }
        });

        android.app.AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Copies the current curMusic row into a MusicInfoModel and stores it in playlist number index
     * of getPlaylists; a track already in that playlist is not stored twice.
     */
    private void addtoPlaylist(int index) {
        int trackId, albumId, songDuration, fileSize;
        String trackName, artistName, albumName, filePath;

        // getColumnIndexOrThrow throws IllegalArgumentException if the song cursor lacks any of
        // these columns.
        int columnIndex = curMusic.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        trackId = curMusic.getInt(columnIndex);

        albumId = curMusic.getInt(curMusic
                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
        songDuration = curMusic.getInt(curMusic
                .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
        fileSize = curMusic.getInt(curMusic
                .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

        columnIndex = curMusic
                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
        trackName = curMusic.getString(columnIndex);

        columnIndex = curMusic
                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
        artistName = curMusic.getString(columnIndex);

        columnIndex = curMusic
                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
        albumName = curMusic.getString(columnIndex);

        columnIndex = curMusic
                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        filePath = curMusic.getString(columnIndex);

        // Argument order is track id, album id, size, duration, then title, artist, album and file
        // path.
        MusicInfoModel mi = new MusicInfoModel(trackId, albumId, fileSize,
                songDuration, trackName, artistName, albumName,
                filePath);

        MusicDbService db = new MusicDbService(_context);
        List<PlayListInfoModel> playlists = db.getPlaylists();

        int playlistID = playlists.get(index).getListId();

        // Check if duplicated
        if (db.getMusicById(mi.getMusicId(), playlistID)) {
            // A duplicate only shows a toast; the refresh and broadcast below still run.
            Toast.makeText(_context, "Existed already", Toast.LENGTH_SHORT)
                    .show();
        } else {
            db.saveMusic(mi, playlistID);
        }
        db.close();

        sendMessage(HANDLER_PLAYLIST_UPDATE);
        bcService(playlistID, INT_KEY_PLAYLIST_MUSIC_UPDATED);
    }

    /**
     * Send a meesage
     */
    private void sendMessage(int what) {

        // fire a Handler message
        if (_handler != null) {
            // Messages sent while there is no handler are dropped.
            _handler.sendEmptyMessage(what);
        }
    }

    private void setAnimation(JK_ListView listView) {
        // set animation
        LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(_context, R.anim.list_layout_controller);
        // The layout animation plays on the list's next layout, which follows the setAdapter call
        // each caller makes first.
        listView.setLayoutAnimation(controller);
        // A cache colour hint of 0 is transparent, so the list's background stays visible while it
        // scrolls.
        listView.setCacheColorHint(0);
    }

    /**
     * Make a broadcast to service
     */
    private void bcService(int playlistId, String msg) {

        // The message string becomes the Intent action; the playlist id goes in the int extra
        // PLAYLIST_ID.
        Intent intent = new Intent(msg);
        intent.putExtra("PLAYLIST_ID", playlistId);
        sendBroadcast(intent);
    }

    /**
     * Send Mood information to Facebook
     */
    private void sendFBConnectMSG(String str_mood) {

        Intent intent = new Intent();

        intent.setAction("FBConnect");
        // The FBUpdate byte and the mood text are passed as they are; this class does not read
        // them back.
        intent.putExtra("FBUpdate", (byte) 4);
        intent.putExtra("Mood", str_mood);
        sendBroadcast(intent);
    }

    /**
     * Send Mood information to Twitter
     */
    private void sendTWConnectMSG(String str_mood) {

        Intent intent = new Intent();

        intent.setAction("TWConnect");
        // Same shape as sendFBConnectMSG, with the action TWConnect and a TWUpdate byte.
        intent.putExtra("TWUpdate", (byte) 1);
        intent.putExtra("Mood", str_mood);
        sendBroadcast(intent);
    }

    /**
     * Writes all five indices together, so a pick from one page resets the others to -1; the
     * scroll conditions in myHandler rely on that to tell which page a save came from.
     */
    private void saveSelectedPosition(final int music, final int album, final int artist,
                                      final int playlist, final int mood) {

        // A separate thread keeps commit's synchronous disk write off the UI thread; the thread
        // holds the activity through _context until it ends.
        Thread mThread = new Thread() {

            @Override
            public void run() {

                if (_pref == null) {
                    _pref = PreferenceManager
                            .getDefaultSharedPreferences(_context);
                }

                SharedPreferences.Editor editor = _pref.edit();
                if (editor != null) {
                    editor.putInt(PREF_SELECTED_MUSIC, music);
                    editor.putInt(PREF_SELECTED_ALBUM, album);
                    editor.putInt(PREF_SELECTED_ARTIST, artist);
                    editor.putInt(PREF_SELECTED_PLAYLIST, playlist);
                    editor.putInt(PREF_SELECTED_MOOD, mood);

                    editor.commit();
                }
            }
        };

        mThread.start();
    }

    // *************** constants ***************
    private static final int HANDLER_ALBUM_UPDATE = 6;
    private static final int HANDLER_ARTIST_UPDATE = 7;
    private static final int HANDLER_MUSIC_UPDATE_CURSOR = 4;
    private static final int HANDLER_MUSIC_UPDATE = 1;
    private static final int HANDLER_PLAYLIST_UPDATE = 3;
    private static final int HANDLER_FRAGMENT_UPDATE = 2;
    private static final int HANDLER_COMPLETE_LOADING_BITMAPS = 9;
    private static final int HANDLER_PLAYLIST_MUSIC_UPDATE = 9;
    /**
     * Sent from the cursor task's background thread once every list cursor and adapter exists.
     */
    private static final int HANDLER_COMPLETE_LOADING_CURSOR = 5;
    /**
     * Sent once from the cursor task's onPostExecute, after HANDLER_COMPLETE_LOADING_CURSOR has
     * been queued.
     */
    private static final int HANDLER_RESTORE_LIST_PAGE = 8;

    // *************** variables ***************
    // Preference
    private SharedPreferences _pref;

    // id of artist
    private int _artist;
    /**
     * Artist id as int, used below API level 30; _l_artist_id holds it as long on 30 and above.
     * The album ids below come in the same int and long pairs.
     */
    private int _artist_id;
    private long _l_artist_id;
    // id of album
    private int _album;
    /**
     * Album id picked on the album page in int form; _album_list_selected_LalbumId is its long
     * form for API level 30 and above.
     */
    private int _album_list_selected_albumId;
    private long _album_list_selected_LalbumId;
    private long _artist_album_list_selected_LalbumId;

    /**
     * Album id picked among an artist's albums, int form.
     */
    private int _artist_album_list_selected_albumId;
    // id of playlist
    private int _playlist;

    /**
     * -1 until a playlist is opened; the stored playlist id used for database reads and, below API
     * level 30, for the result.
     */
    private int _playlistId = -1;
    private long _l_playlist;
    private long _l_playlistId = -1;
    private int _mood;
    /**
     * Detailed mood id from the tapped row's tag, sent back as INT_KEY_MEDIA_MOOD_ID.
     */
    private int _mood_id;
    private long _l_mood;
    private long _l_album;
    private long _l_artist;
    // id of music
    private int _music;
    /**
     * Current track id given to each track adapter; it starts from the TRACK_ID extra and is
     * updated by updatePlyPosSelection.
     */
    private long _track_id;
    // media information
    private String _media_artist, _media_title;
    private BitmapDrawable _media_artwork;

    /**
     * Index of the last selected page, read by onPageSelected before being replaced.
     */
    private int _currIndex = 0;

    // media cursor
    private Cursor curMusic;
    /**
     * Cursors for the opened album's or artist album's tracks; replaced on each drill-down and
     * managed by the activity.
     */
    private Cursor curAlbum_Music;
    private Cursor curArtist_Album_Music;

    private Cursor curAlbum;
    private Cursor curArtist;
    private Cursor curArtist_Albums;
    private Cursor curSummaryMood;
    private Cursor curDetailedMood;
    private Cursor curDetailedMood_Music;

    private JK_Adapter_Music _adapter_musiclist;
    private JK_Adapter_Album _adapter_albumlist;
    private JK_Adapter_Album_Music _adapter_album_musiclist;
    private JK_Adapter_Artist _adapter_artistlist;
    /**
     * Adapter of the open playlist's tracks, kept so updatePlyPosSelection can set its highlighted
     * id.
     */
    private JK_Adapter_List_Music _adapter_list_mucic;

    private JK_Adapter_SummaryMood _adapter_moodlist;

    private JK_Adapter_PageAdapter _jk_PageAdapter;
    private JK_Listener_PageChange listener_PageChange;
    private long _music_time;

    private ImageView _iv_current_artwork, _iv_album_panel_artwork;
    private ImageView _iv_indicator_highlight_background;
    private TextView _tv_current_song, _tv_current_artist;
    private TextView _tv_contentlist_current_list;
    private TextView _tv_album_panel_artist, _tv_album_panel_album;
    private TextView _tv_musictime;
    private LinearLayout _ll_current_musicinfo;
    private LinearLayout _ll_album_panel;
    private Button _btn_load;

    private JK_ListView lv_music;
    private JK_ListView lv_album;
    private JK_ListView lv_artist;
    private JK_ListView lv_playlist;

    private Animation _anim_listtitle;

    private myHandler _handler;
    /**
     * Play position from the last media-info broadcast, used as a row index by
     * updatePlyPosSelection.
     */
    private int _position;
    /**
     * The add-playlist header row, kept so it can be removed and added back.
     */
    private View _header;

    private ViewPager mPager;// 页卡内容
    private List<View> listViews; // Tab页面列表
    private int bmpW;// 动画图片宽度
    /**
     * Indicator offsets: _one is the tab step and _two, _three and _four its multiples, recomputed
     * in every onPageSelected.
     */
    private int _one, _two, _three, _four, _offset;

    /**
     * Page name from the "listpage" extra; null means the song page and no restore.
     */
    private String _str_listpage;
    private String _playlist_music_list_playlistname;
    private String _artist_album_list_artistname;
    private String _album_list_selected_artist;
    private String _album_list_selected_album;
    private String _artist_album_list_selected_artist;
    private String _artist_album_list_selected_album;
    /**
     * Summary mood id of the last opened detailed list, used by the back key; 0 until one is
     * opened.
     */
    private int prevSummaryMoodID = 0;
}
