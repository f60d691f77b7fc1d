/*
 * Shows the device's music library as swipeable list pages (songs, albums, artists, playlists) and
 * returns the chosen track to the calling screen as a result intent before finishing. Each page
 * keeps its own drill-down level in an enum field, and the item click listeners, the back key and
 * update_ListStatus all switch on the pair of _list and that level. A background loader builds the
 * cursors and adapters, then posts messages to a weak-referenced handler. On the main thread, the
 * handler binds the adapters, restores the page and scroll row saved in SharedPreferences, and
 * refreshes artwork as the image tasks cache it. A broadcast receiver follows the playing track to
 * move the highlight, and closes the screen on disconnect; playlist edits go through
 * MusicDbService and are announced by broadcast.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AdapterPlayList;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AlbumAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AlbumMusicAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AllMusicAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AllMusicListAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AllMusicPageAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.ArtistAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.ArtistAlbumAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.MoodDetailedAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.MoodDetailedMusicAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.MusicAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.SummaryMoodAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.PlayListInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.extensions.Album;
import com.renvetro.jkts.jvcremoteapp.openlink.models.extensions.Artist;
import com.renvetro.jkts.jvcremoteapp.openlink.models.extensions.ContextKt;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_ImageManager;
import com.renvetro.jkts.jvcremoteapp.mood.MoodParams;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.ServiceUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.TitlePageIndicatorView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AllMusicListActivity extends AppCompatActivity {
	/**
	 * Keys for the extras put on the result intent before finishing. In the song, album, artist
	 * and playlist branches, the id extras are put as long on API 30 and above and as int below,
	 * so a reader must use the getter that matches the platform level.
	 */
	public static final String INT_KEY_MEDIA_POS = "Media Position";
	public static final String INT_KEY_MEDIA_ARTIST_ID = "Media Artist ID";
	public static final String INT_KEY_MEDIA_ALBUM_ID = "Media Album ID";
	public static final String INT_KEY_MEDIA_PLAYLIST_ID = "Media Playlist ID";
	public static final String INT_KEY_MEDIA_MOOD_ID = "Media Mood ID";
	public static final String BOOLEAN_KEY_SHOW_MOOD = "Show Mood";
	public static final String INT_KEY_LIST_PAGE = "List Page";
	// For remembering the previous position
	public static final String PREF_SELECTED_MUSIC = "Selected Music";
	/**
	 * Each key holds an int row index, or -1 when that list was not part of the last selection.
	 * saveSelectedPosition always writes all five together and getPrefsValue reads them back. The
	 * handler's restore steps then test which ones are -1 to decide which list to reopen and
	 * scroll.
	 */
	public static final String PREF_SELECTED_ALBUM = "Selected Album";
	public static final String PREF_SELECTED_ARTIST = "Selected Artist";
	public static final String PREF_SELECTED_PLAYLIST = "Selected Playlist";
	public static final String PREF_SELECTED_MOOD = "Selected Mood";
	// ContentList Selected List Page
	public static enum list {
		/**
		 * Constants are in pager order, so ordinal 0 to 4 matches the page index used by
		 * initViewPager and update_ListStatus. name() is sent back as INT_KEY_LIST_PAGE and
		 * compared with the "listpage" extra when the screen opens.
		 */
		LIST_MUSIC, LIST_ALBUM, LIST_ARTIST, LIST_PLAYLIST, LIST_MOOD
	};

	// Private Enum list
	private static enum list_album {
		/**
		 * Album page levels: ALBUM lists albums, and ALBUM_MUSIC lists the tracks of the album
		 * chosen there.
		 */
		ALBUM, ALBUM_MUSIC
	};

	private static enum list_artist {
		/**
		 * Artist page levels: artists, then that artist's albums, then the tracks of one of those
		 * albums; the back key walks them in reverse.
		 */
		ARTIST, ARTIST_ALBUM, ARTIST_ALBUM_MUSIC
	};

	private static enum list_playlist {
		/**
		 * Playlist page levels: the playlist list with its header row at position 0, then the
		 * tracks of one playlist with the header removed.
		 */
		PLAYLIST, PLAYLIST_MUSIC
	};

	private static enum list_mood {
		/**
		 * Mood levels: summary moods, then detailed moods of one summary, then the tracks of one
		 * detailed mood.
		 */
		SUMMARY, DETAILED, DETAILED_MUSIC
	};

	// context
	private Context _context;

	// widget
	// TextView
	private TextView _tv_current_song;
	private TextView _tv_current_artist;
	private TextView _tv_contentlist_current_list;
	private TextView _tv_album_panel_album;
	private TextView _tv_album_panel_artist;
	private TextView _tv_musictime;
	// ImageView
	private ImageView _iv_current_artwork;
	private ImageView _iv_indicator_highlight_background;
	private ImageView _iv_album_panel_artwork;
	// Listview
	private JK_ListView lv_music;
	private JK_ListView lv_album;
	private JK_ListView lv_artist;
	private JK_ListView lv_playlist;
	private JK_ListView lv_mood;
	// ViewPager
	private ViewPager mPager;
	// Button
	private Button _btn_load;
	// Linearlayout
	private LinearLayout _ll_current_musicinfo;
	private LinearLayout _ll_album_panel;

	// Adapter
	private MusicAdapter _adapter_musiclist;
	private AllMusicListAdapter _adapter_list_mucic;
	private AlbumAdapter _adapter_albumlist;
	private AlbumMusicAdapter _adapter_album_musiclist;
	private ArtistAdapter _adapter_artistlist;
	private SummaryMoodAdapter _adapter_moodlist;
	private AllMusicPageAdapter _jk_PageAdapter;

	// view reference
	private View _header;

	// dialog
	private final CharSequence[] cs_editplaylist = new CharSequence[] { "Rename", "Delete" };

	// values
	// for list status
	private list _list = list.LIST_MUSIC;
	/**
	 * Each page keeps its own level, so swiping away and back shows the level it was left at
	 * rather than resetting to the top.
	 */
	private list_album _list_album = list_album.ALBUM;
	private list_artist _list_artist = list_artist.ARTIST;
	private list_playlist _list_playlist = list_playlist.PLAYLIST;
    private list_mood _list_mood = list_mood.SUMMARY;
	// values from Intent
	private long _track_id;
	private String _media_title;
	private String _media_artist;
	private String _str_listpage;
	private long _music_time;
	// artwork of the current media
	private BitmapDrawable _media_artwork;
	// current play position from the player broadcast
	private int _position;
	// Position and ID Remembering values
	// int ID
	private int _music;
	/**
	 * _album is also reused as the selected row in an artist's album list. It therefore means
	 * either an album-list row or an artist-album row, depending on which page set it last.
	 */
	private int _album;
	private int _artist;
	private int _playlist;
	private int _mood;
	// LongID
	private long _l_album;
	private long _l_artist;
	private long _l_playlist;
	private long _l_mood;
	// System Service
	private AudioManager mAudioManager;
	// for Animation
	private Animation _anim_listtitle;
	// cursor and adapter
	private Cursor curSummaryMood,curDetailedMood,curDetailedMood_Music;
	/**
	 * Cursor over all songs that backs the song list. Long-press reads from it in
	 * dlg_addtoPlaylist, it feeds updatePlyPosSelection, and onDestroy closes it.
	 */
	private Cursor curMusic;
	private Cursor curAlbum, curAlbum_Music;
	private Cursor curArtist, curArtist_Albums, curArtist_Album_Music;
	// values for indicating current list status
	private int _currIndex = 0;
	/**
	 * Both stay -1 until a playlist is opened. _playlistId is used for database lookups and pre-30
	 * result extras, and _l_playlistId carries the same value as a long for API 30 and above.
	 */
	private int _playlistId = -1;
	private long _l_playlistId = -1;
	// for playlist
	private String _playlist_music_list_playlistname;
	private String _artist_album_list_artistname;
	private String _album_list_selected_album;
	private String _album_list_selected_artist;
	/**
	 * Each selected album id is kept twice: the long copy is used on API 30 and above, the int
	 * copy below. Both are filled in the album-page click, but the artist-album click only fills
	 * the one that matches the running platform.
	 */
	private long _album_list_selected_LalbumId;
	private int _album_list_selected_albumId;
	private String _artist_album_list_selected_album;
	private String _artist_album_list_selected_artist;
	private long _artist_album_list_selected_LalbumId;
	private int _artist_album_list_selected_albumId;
	private int _artist_id;
	private long _l_artist_id;
	// image manager
	private JK_ImageManager _image_manager;
	// References
	private Async_GetArtwork _getArtworkTask;
	// preference
	private SharedPreferences _pref;
	// mood id for detailed music list
	private int _mood_id;
	// previous summary mood id
	private int prevSummaryMoodID = 0;

	// for view animation
	private int _offset;
	private int bmpW;
	private int _one;
	private int _two;
	private int _three;
	private int _four;
	// list of view
	private List<View> listViews;
	// custom listener object
	private JK_Listener_PageChange listener_PageChange;
	// handler
	private myHandler _handler;
	// async tasks
	private Async_LoadCursorTask _loadCursorTask;
	private Async_LoadImageTask loadImageTask;

	/**
	 * Album list built by the loader; the album page's row positions index into it, and the
	 * adapter is built from the same list, so the rows and this list stay in the same order.
	 */
	private ArrayList<Album> listAlbum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Receivers are registered before the views are found, but onReceive runs on the main
		// thread and so cannot run until onCreate returns. The init calls depend on their order:
		// views first, then the handler, then the intent extras that pick the start page, then the
		// saved rows. Only after those does the loader start, and it posts to the handler and
		// reads _music.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_music_list);
		_context = AllMusicListActivity.this;
		// Add a broadcast listener
		IntentFilter filter_player = new IntentFilter("action.MPUpdateUI.MediaInfos");
		IntentFilter filter_disconnect = new IntentFilter("OpenLink Disconnected");
		registerReceiver(mReceiver, filter_player);
		registerReceiver(mReceiver, filter_disconnect);
		// initialise resources
		initResources();
		initHandlers();
		// initialise click listener
		initClickListener();
		// get data from intent
		getExtrafromIntent();
		// get value from preference
		getPrefsValue();
		// initialise view pager
		initViewPager();
		// initialise image load
		initImageLoad();
		// Display lock : from preference
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		// The keep-screen-on flag defaults to on when the preference has never been set.
		if (pref.getBoolean("Preference_Display", true)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the UI state to JK_BKService with true each time this screen returns to the
		// foreground.
		JK_BKService.sendIntentUIState(AllMusicListActivity.this, true);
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
		// The receiver may already have been unregistered and nulled by do_before_finish. The null
		// check prevents a second unregisterReceiver, which would throw IllegalArgumentException.
		// Cursors passed to startManagingCursor are left to the activity, but curMusic never was,
		// so it is closed here.
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (curMusic != null) {
			curMusic.close();
			curMusic = null;
		}
		// Image manager recycle bitmaps
		if (_image_manager != null)
			_image_manager.recycleBitmaps();
		// References dealing
		if (loadImageTask != null && !loadImageTask.isCancelled()) {
			loadImageTask.cancel(true);
		}
		// run GC
		System.gc();
	}

	/**
	 * Called before every finish() in this class. Nulling mReceiver makes onDestroy skip
	 * unregistering. Nulling _image_manager after recycling makes the image tasks, which check it
	 * before each save, stop caching bitmaps; cancel(true) also flips the isCancelled flag their
	 * loops poll.
	 */
	private void do_before_finish() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// Image manager recycle bitmaps
		if (_image_manager != null) {
			_image_manager.recycleBitmaps();
			_image_manager = null;
		}
		// References dealing
		if (loadImageTask != null) {
			loadImageTask.cancel(true);
		}
		if (_getArtworkTask != null) {
			_getArtworkTask.cancel(true);
		}
        // run GC
        System.gc();
	}

	// Broadcast lisetener
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Two actions arrive here: a player update, which refreshes the now-playing header and
			// the highlight, and the disconnect notice, which closes the screen.
			String action = intent.getAction();
			if (action.equals("action.MPUpdateUI.MediaInfos")) {
				// double check using service utils
				if (!ServiceUtils.isStartedService(_context, MusicService.class))
					return;
				// getting information from BROADCAST
				String mPath = intent.getExtras().getString("action.MPUpdateUI.MediaInfos.MediaPath");
				// Kept in a field because updatePlyPosSelection uses it as the row index into the
				// current list's cursor or playlist.
				_position = intent.getExtras().getInt("action.MPUpdateUI.MediaInfos.PlayPos");
				// load current media info
				LoadCurrentMediaInfoTask loadTask = new LoadCurrentMediaInfoTask();
				// Looked up on a background task because resolving the path into title, artist and
				// artwork may be slow. The highlight update below runs right away on the main
				// thread.
				loadTask.execute(mPath);
				// update playing list position
				updatePlyPosSelection(mPath);
			}
			if (action.equals("OpenLink Disconnected")) {
				// Finishes without setResult, so the caller gets no track selection.
				do_before_finish();
				AllMusicListActivity.this.finish();
			}
		}
	};

	// initialise resources
	private void initResources() {
		// Must run before every other init step, since the click listener, intent and pager setup
		// all dereference these views.
		_iv_current_artwork = (ImageView) findViewById(R.id.iv_current_artwork);
		_iv_album_panel_artwork = (ImageView) findViewById(R.id.iv_album_panel_artwork);
		_iv_indicator_highlight_background = (ImageView) findViewById(R.id.iv_indicator_highlight_backgound);
		// TextView
		_tv_current_song = (TextView) findViewById(R.id.tv_current_song);
		_tv_current_artist = (TextView) findViewById(R.id.tv_current_artist);
		_tv_contentlist_current_list = (TextView) findViewById(R.id.tv_contentlist_current_list);
		_tv_album_panel_album = (TextView) findViewById(R.id.tv_album_panel_album);
		_tv_album_panel_artist = (TextView) findViewById(R.id.tv_album_panel_artist);
		_tv_musictime = (TextView) findViewById(R.id.tv_musictime);
		// Linear Layout
		_ll_current_musicinfo = (LinearLayout) findViewById(R.id.ll_current_musicinfo);
		_ll_album_panel = (LinearLayout) findViewById(R.id.ll_album_panel);
		// image manager
		_image_manager = new JK_ImageManager(_context);
		// Button
		_btn_load = (Button) findViewById(R.id.btn_load);
		// Animation
		_anim_listtitle = AnimationUtils.loadAnimation(_context, R.anim.indicator_highlight_background);
		// AudioManager
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Init Background
		Utils.initBackground(this, findViewById(R.id.ll_music_contentlist));
	}

	// initialise handler
	private void initHandlers() {
		// Created on the main thread, so the handler is bound to the main looper. Messages posted
		// from the AsyncTask background threads are therefore handled where views may be touched.
		_handler = new myHandler(this);
	}

	// initialise click listener
    private void initClickListener() {
        // current music info layout click listener
        _ll_current_musicinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the player without a result, with a slide-down exit animation.
                do_before_finish();
                AllMusicListActivity.this.finish();
                overridePendingTransition(0, R.anim.up_to_bottom_disappear);
            }
        });
        // current music info layout touch listener
        _ll_current_musicinfo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Because this listener returns true for every event, the view's own click
                // handling does not run, so the close happens here on ACTION_UP.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    do_before_finish();
                    AllMusicListActivity.this.finish();
                    overridePendingTransition(0, R.anim.up_to_bottom_disappear);
                }
                return true;
            }
        });
        // loading button click listener
        _btn_load.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // list title animation listener
        _anim_listtitle.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

	// get values from intent
	private void getExtrafromIntent() {
		// Without extras, the fields keep their defaults: _str_listpage stays null, so the songs
		// page opens, and _track_id stays 0, so no row is highlighted.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			_track_id = extras.getLong("TRACK_ID");
			_media_title = getIntent().getStringExtra("mediaTitle");
			_media_artist = getIntent().getStringExtra("mediaAritst");
			_str_listpage = extras.getString("listpage");
			_music_time = extras.getLong("musictime");
			// Formats the duration extra through AudioPlayerUtils.toTime for the header label.
			String _str_music_time = AudioPlayerUtils.toTime(_music_time);
			_tv_current_song.setText(_media_title);
			_tv_current_artist.setText(_media_artist);
			_tv_musictime.setText(_str_music_time);
			// artwork
			Bitmap bmpArtwork = (Bitmap) getIntent().getParcelableExtra("mediaArtwork");
			if (bmpArtwork != null) {
				_media_artwork = new BitmapDrawable(_context.getResources(), bmpArtwork);
				_iv_current_artwork.setImageDrawable(_media_artwork);
			}
		}
	}

	// get values from preference
	private void getPrefsValue() {
		// The default of -1 means nothing is remembered. For example, after tapping song row 12,
		// the saved values are 12, -1, -1, -1, -1; on the next open, handler case 5 sees only
		// _music set and scrolls the song list to row 12.
		if (_pref == null) {
			_pref = PreferenceManager.getDefaultSharedPreferences(_context);
		}
		_music = _pref.getInt(PREF_SELECTED_MUSIC, -1);
		_album = _pref.getInt(PREF_SELECTED_ALBUM, -1);
		_artist = _pref.getInt(PREF_SELECTED_ARTIST, -1);
		_playlist = _pref.getInt(PREF_SELECTED_PLAYLIST, -1);
		_mood = _pref.getInt(PREF_SELECTED_MOOD, -1);
	}

	// initialise view pager
	private void initViewPager() {
		// initialise list adapter
		final AdapterPlayList adapter_playlist = new AdapterPlayList(_context);
		// header view
		_header = getLayoutInflater().inflate(R.layout.headerview, null);
		// initialise layout views
		View lay1Views = getLayoutInflater().inflate(R.layout.lay1, null);
		View lay2Views = getLayoutInflater().inflate(R.layout.lay2, null);
		View lay3Views = getLayoutInflater().inflate(R.layout.lay3, null);
		View lay4Views = getLayoutInflater().inflate(R.layout.lay4, null);
		// component on layout views
		lv_music = (JK_ListView) lay1Views.findViewById(R.id.lv_music);
		lv_album = (JK_ListView) lay2Views.findViewById(R.id.lv_album);
		lv_artist = (JK_ListView) lay3Views.findViewById(R.id.lv_artist);
		lv_playlist = (JK_ListView) lay4Views.findViewById(R.id.lv_playlist);
		// add header view for playlist listview
		lv_playlist.addHeaderView(_header);
		// set item click listener for listviews
		lv_music.setOnItemClickListener(new JK_Music_OnItemClickListener());
		lv_album.setOnItemClickListener(new JK_Album_OnItemClickListener());
		lv_artist.setOnItemClickListener(new JK_Artist_OnItemClickListener());
		lv_playlist.setOnItemClickListener(new JK_Playlist_OnItemClickListener());
		// set long click listener for some listviews
		lv_music.setOnItemLongClickListener(new JK_Music_OnItemLongClickListener());
		lv_playlist.setOnItemLongClickListener(new JK_Playlist_OnItemLongClickListener());
		// Initially set on list adapter
		if (_adapter_musiclist != null)
			lv_music.setAdapter(_adapter_musiclist);
		lv_album.setAdapter(_adapter_albumlist);
		lv_artist.setAdapter(null);
		lv_playlist.setAdapter(adapter_playlist);
		// initialise viewpager
		mPager = (ViewPager) findViewById(R.id.vPager);
		// add views to list
		listViews = new ArrayList<View>();
		listViews.add(lay1Views);
		listViews.add(lay2Views);
		listViews.add(lay3Views);
		listViews.add(lay4Views);
		// initialise viewpager adapter
		_jk_PageAdapter = new AllMusicPageAdapter(listViews);
		mPager.setAdapter(_jk_PageAdapter);
		// set OnPageChangeListener for viewpager
		listener_PageChange = new JK_Listener_PageChange();
		// The same listener instance serves both the pager and the title indicator, so page
		// changes from either source run the same list status update.
		mPager.setOnPageChangeListener(listener_PageChange);
		// set OnPageChangeListener for TitlePageIndicatorView
		final TitlePageIndicatorView titleIndicator = (TitlePageIndicatorView) findViewById(R.id.titles);
		titleIndicator.setViewPager(mPager);
		titleIndicator.setOnPageChangeListener(listener_PageChange);
		// Picks the start page from the "listpage" extra by comparing it with the enum names. On
		// the album and artist pages, the title text is hidden up front because the restore step
		// in handler case 8 may show the album panel in its place.
		if (_str_listpage == null) {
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

	// initialise image load
	private void initImageLoad() {
		// cursor load task
		_loadCursorTask = new Async_LoadCursorTask();
		_loadCursorTask.execute();
	}

	// Add New Playlist Function
	private void dlg_addPlayList() {
		// An empty name closes the dialog without saving. Otherwise the playlist is stored, and a
		// fresh AdapterPlayList is set so the list re-reads playlists from the database; the
		// header stays because it is still attached to the list view.
		LayoutInflater li = getLayoutInflater();
		View view = li.inflate(R.layout.addplaylist, null);
		final EditText etText = (EditText) view.findViewById(R.id.username_edit);
		final AlertDialog dialog = new AlertDialog.Builder(
				this, android.R.style.ThemeOverlay_Material_Dialog_Alert).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Add New Playlist").setView(view)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = etText.getText().toString();
						if (value == null || value.length() <= 0)
							return;
						MusicDbService service = new MusicDbService(_context);
						PlayListInfoModel listinfo = new PlayListInfoModel(0, value, 0);
						service.savePlaylist(listinfo);
						service.close();
						AdapterPlayList adapter_playlist = new AdapterPlayList(_context);
						lv_playlist.setAdapter(adapter_playlist);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Requested in onShow so the text field is already attached to the shown dialog
				// window when the keyboard is asked for.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etText, 0);
			}
		});
		dialog.show();

	}

	// 'Add To Playlist' Menu Item Function
	private void dlg_addtoPlaylist(final int index) {
		// index is the long-pressed row of the song list, which addtoPlaylist reads from curMusic.
		// With no playlists, the create dialog opens instead and the track is not added. The row
		// chosen in the chooser becomes an index into getPlaylists in addtoPlaylist, so
		// AllMusicAdapter must list playlists in the same order.
		MusicDbService service = new MusicDbService(_context);
		List<PlayListInfoModel> playlists = service.getPlaylists();
		String[] arrPlaylistName = new String[playlists.size()];
		if (playlists.size() == 0) {
			dlg_addPlayList();
		} else {
			for (int i = 0; i < playlists.size(); i++) {
				arrPlaylistName[i] = playlists.get(i).getListName();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					_context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
			builder.setTitle("Add to playlist");
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setAdapter(new AllMusicAdapter(_context), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Moves curMusic onto the long-pressed row, because addtoPlaylist reads the
					// current row; if that row no longer exists, nothing is added.
					if (curMusic != null && curMusic.moveToFirst()) {
						if (curMusic.moveToPosition(index)) {
							addtoPlaylist(which);
						}
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private void addtoPlaylist(int which) {
		// Precondition: curMusic is positioned on the track to add. getColumnIndexOrThrow throws
		// IllegalArgumentException if a column is missing. A track already in the list shows a
		// toast and is not saved again, but the refresh message and the broadcast are still sent.
		int curMusicId = curMusic.getInt(curMusic.getColumnIndexOrThrow("_id"));
		int ablumeId = curMusic.getInt(curMusic.getColumnIndexOrThrow("album_id"));
		int duration = curMusic.getInt(curMusic.getColumnIndexOrThrow("duration"));
		int size = curMusic.getInt(curMusic.getColumnIndexOrThrow("_size"));
		String title = curMusic.getString(curMusic.getColumnIndexOrThrow("title"));
		String artist = curMusic.getString(curMusic.getColumnIndexOrThrow("artist"));
		String album = curMusic.getString(curMusic.getColumnIndexOrThrow("album"));
		String path = curMusic.getString(curMusic.getColumnIndexOrThrow("_data"));
		MusicInfoModel music = new MusicInfoModel(curMusicId, ablumeId, size, duration, title, artist, album, path);
		MusicDbService service = new MusicDbService(_context);
		List<PlayListInfoModel> playlists = service.getPlaylists();
		int listId = playlists.get(which).getListId();
		if (service.getMusicById(music.getMusicId(), listId)) {
			Toast.makeText(_context, "Existed already", Toast.LENGTH_SHORT).show();
		} else {
			service.saveMusic(music, listId);
		}
		service.close();
		sendMessage(3);
		// Broadcasts the changed playlist id under PLAYLIST_ID so other components can reload that
		// playlist.
		bcService(listId, "Playlist Music Updated");
	}

	private void dlg_deleteTrackFromPlaylist(int pos_track ) {
		// Copied into a final local so the anonymous OK listener can capture it.
		final int pos_track1 = pos_track;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
		builder.setTitle("Remove from playlist");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteTrackFromPlaylist(pos_track1);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}});
		builder.show();
	}

	private void deleteTrackFromPlaylist(int index) {
		// index is a row of the open playlist, whose header has already been removed, so it maps
		// straight into the list re-read here. This relies on getAllMusicByListId returning tracks
		// in the order AllMusicListAdapter shows them.
		MusicDbService service = new MusicDbService(_context);
		List<MusicInfoModel> datalist = service.getAllMusicByListId(_playlistId);
		int musicId = datalist.get(index).getMusicId();
		service.deleteTrackFromPlaylist(_playlistId, musicId);
		service.close();
		// Recreated so the refresh message is not dropped by sendMessage's null check.
		if (_handler == null)
			_handler = new myHandler(AllMusicListActivity.this);
		sendMessage(3);
		bcService(_playlistId, "Playlist Music Updated");
	}

	private void dlg_editPlaylist(final int index) {
		// index is the list position including the header, so the playlist is playlists.get(index
		// - 1). For example, a long-press on position 3 edits the third stored playlist, entry 2.
		// The long-click listener passes only positions above 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(_context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
		builder.setTitle("Edit playlist");
		builder.setItems(cs_editplaylist, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					// rename playlist
					LayoutInflater inflater = getLayoutInflater();
					View view = inflater.inflate(R.layout.addplaylist, null);
					final EditText etText = (EditText) view.findViewById(R.id.username_edit);
					AlertDialog.Builder builder = new AlertDialog.Builder(_context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
					builder.setView(view);
					builder.setTitle("New name");
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String value = etText.getText().toString();
							if (value == null || value.length() <= 0)
								return;
							MusicDbService service = new MusicDbService(_context);
							List<PlayListInfoModel> playlists = service.getPlaylists();
							// The list is re-read when OK is pressed, so the index is applied to
							// the playlists as stored at that moment.
							PlayListInfoModel playlist = (PlayListInfoModel) playlists.get(index - 1);
							playlist.setListName(value);
							service.updateMusicList(playlist);
							service.close();
							AdapterPlayList adapter_playlist = new AdapterPlayList(_context);
							lv_playlist.setAdapter(adapter_playlist);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					final AlertDialog dialog1 = builder.create();
					dialog1.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(etText, 0);
						}
					});
					dialog1.show();
					break;
				case 1:
					// delete playlist
					removePlaylist(index - 1);
					AdapterPlayList adapter_playlist = new AdapterPlayList(_context);
					lv_playlist.setAdapter(adapter_playlist);
					break;
				default:
					break;
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void removePlaylist(int index) {
		// index is zero-based into getPlaylists. The id is read before deleting so it can still be
		// broadcast afterwards.
		MusicDbService service = new MusicDbService(_context);
		List<PlayListInfoModel> playlists = service.getPlaylists();
		int listId = playlists.get(index).getListId();
		service.deletePlaylist(listId);
		service.close();
		bcService(listId, "Playlist Updated");
	}

	/**
	 * Called with the newly selected page. It sets _list and restores that page's title text or
	 * album panel from the page's own level, so a page left mid-drill shows where it was. The
	 * album panel is shown only at the track levels and hidden everywhere else.
	 */
	private void update_ListStatus(int index) {
		switch (index) {
		case 0:
			_list = list.LIST_MUSIC;
			if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {
				set_Album_Panel_Invisible();
				_tv_contentlist_current_list.setVisibility(View.VISIBLE);
			}
			_tv_contentlist_current_list.setText("Songs");
			break;
		case 1:
			_list = list.LIST_ALBUM;
			if (_list_album == list_album.ALBUM) {
				if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {
					set_Album_Panel_Invisible();
					_tv_contentlist_current_list.setVisibility(View.VISIBLE);
				}
			} else if (_list_album == list_album.ALBUM_MUSIC) {
				_tv_contentlist_current_list.setVisibility(View.GONE);
				// Passes the long album id on API 30 and above and the int copy below, matching
				// which copy the click handlers filled.
				set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30 ? _album_list_selected_LalbumId : _album_list_selected_albumId, _album_list_selected_artist,_album_list_selected_album);
			}
			_tv_contentlist_current_list.setText("Albums");
			break;
		case 2:
			_list = list.LIST_ARTIST;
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
				_tv_contentlist_current_list.setText(_artist_album_list_artistname);
			} else if (_list_artist == list_artist.ARTIST_ALBUM_MUSIC) {
				_tv_contentlist_current_list.setVisibility(View.GONE);
				set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30 ? _artist_album_list_selected_LalbumId : _artist_album_list_selected_albumId, _artist_album_list_selected_artist,_artist_album_list_selected_album);
			}
			break;
		case 3:
			_list = list.LIST_PLAYLIST;
			// The playlist page never shows the album panel, so it is hidden unconditionally here,
			// before the visibility test.
			set_Album_Panel_Invisible();
			if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {
				_tv_contentlist_current_list.setVisibility(View.VISIBLE);
			}
			if (_list_playlist == list_playlist.PLAYLIST) {
				_tv_contentlist_current_list.setText("Playlists");
			} else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {
				_tv_contentlist_current_list.setText(_playlist_music_list_playlistname);
			}
			break;
		case 4:
			_list = list.LIST_MOOD;
			if (_tv_contentlist_current_list.getVisibility() != View.VISIBLE) {
				set_Album_Panel_Invisible();
				_tv_contentlist_current_list.setVisibility(View.VISIBLE);
			}
			_tv_contentlist_current_list.setText("Mood");
			break;
		}
	}

	private void setListTitleAnim() {
		// For animation of background of ViewPager Indicator
		_iv_indicator_highlight_background.startAnimation(_anim_listtitle);
	}

	// key down event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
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

						// Re-queries every artist and their albums synchronously on the main
						// thread and builds a fresh AlbumAdapter, in the same way the loader
						// builds the album list.
						ArrayList<Artist> artists = ContextKt.getArtistsSync(getApplicationContext());
						ArrayList<Album> albums = new ArrayList<>();
						for (Artist artist: artists) {
							albums.addAll(ContextKt.getAlbumsSync(artist,getApplicationContext()));
						}
						AlbumAdapter adapter = new AlbumAdapter(_context, albums);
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
						// A fresh artist cursor is managed by the activity, so it is closed
						// together with the activity.
						curArtist = AudioPlayerUtils.getDefaultCursor_Artist(_context);
						startManagingCursor(curArtist);
						ArtistAdapter adapter = new ArtistAdapter(_context, curArtist);
						lv_artist.setAdapter(adapter);
						_tv_contentlist_current_list.setText("Artists");
						_list_artist = list_artist.ARTIST;
						setAnimation(lv_artist);
					} else if (_list_artist == list_artist.ARTIST_ALBUM_MUSIC && curArtist_Albums != null) {
						ArtistAlbumAdapter adapter = new ArtistAlbumAdapter(_context, curArtist_Albums,
								Build.VERSION.SDK_INT >= 30 ? _l_artist_id : _artist_id);
						lv_artist.setAdapter(adapter);
						_tv_contentlist_current_list.setText(_artist_album_list_selected_artist);
						set_Album_Panel_Invisible();
						_tv_contentlist_current_list.setVisibility(View.VISIBLE);
						_list_artist = list_artist.ARTIST_ALBUM;
						setAnimation(lv_artist);
					}
					break;
				case LIST_PLAYLIST:
					if (_list_playlist == list_playlist.PLAYLIST) {
						do_before_finish();
						finish();
					} else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {
						_tv_contentlist_current_list.setText("Playlists");
						// The adapter is detached before re-adding the header, so the next
						// setAdapter wraps the playlist adapter in a HeaderViewListAdapter again,
						// as handler cases 3 and 9 expect.
						lv_playlist.setAdapter(null);
						lv_playlist.addHeaderView(_header);
						AdapterPlayList adapter_playlist = new AdapterPlayList(_context);
						lv_playlist.setAdapter(adapter_playlist);
						_list_playlist = list_playlist.PLAYLIST;
						setAnimation(lv_playlist);
					}
					break;
                case LIST_MOOD:
                    // Mood levels step back the same way. The detailed level is re-queried with
                    // prevSummaryMoodID, saved when a summary row was chosen.
                    if (_list_mood == list_mood.SUMMARY) {
                        do_before_finish();
						finish();
                    } else if (_list_mood == list_mood.DETAILED) {
                        startManagingCursor(curSummaryMood = AudioPlayerUtils.getDAPSummaryMoodCursor(_context));
                        new SummaryMoodAdapter(_context, curSummaryMood);
                        _list_mood = list_mood.SUMMARY;
                        _tv_contentlist_current_list.setText("Mood");
                    } else if (_list_mood == list_mood.DETAILED_MUSIC) {
                        _tv_contentlist_current_list.setText(MoodParams.getDAPSummaryMoodName(_context, prevSummaryMoodID));
                        startManagingCursor(curDetailedMood = AudioPlayerUtils.getDetailMoodCursor(_context, prevSummaryMoodID));
                        new MoodDetailedAdapter(_context, curDetailedMood);
                        _list_mood = list_mood.DETAILED;
                    }
                    break;
				default:
					break;
				}
				// Returned for every back press, including page and level combinations that none
				// of the branches handle.
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys always adjust the music stream, whichever stream is active, and show the
			// system volume panel.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return false;
	}

	// update playing list position
	private void updatePlyPosSelection(String path) {
		switch (_list) {
		case LIST_MUSIC:
			if (curMusic != null) {
				// The id comes from AudioPlayerUtils.getMusicID with the song cursor and
				// _position; message 4 redraws the song list.
				int id = AudioPlayerUtils.getMusicID(curMusic,_position);
				if(_adapter_musiclist != null) {
					_adapter_musiclist.setID(id);
					sendMessage(4);
				}
			}
			break;
		case LIST_ALBUM:
			if (_list_album == list_album.ALBUM_MUSIC) {
				if (curAlbum_Music != null) {
					int albmpos = AudioPlayerUtils.getMusicID(curAlbum_Music, _position);
					if(_adapter_album_musiclist != null) {
						_adapter_album_musiclist.setID(albmpos);
						sendMessage(6);
					}
				}
			}
			break;
		case LIST_ARTIST:
			if (_list_artist == list_artist.ARTIST_ALBUM_MUSIC) {

			}
			break;
		case LIST_PLAYLIST:
			if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {
				MusicDbService service = new MusicDbService(_context);
				List<MusicInfoModel> musiclist = service.getAllMusicByListId(_playlistId);
				service.close();
				// Positions outside the playlist are ignored. For example, with tracks A, B and C
				// and _position 1, _track_id becomes B's id and message 3 rebuilds the track
				// adapter with it.
				if (_position >= 0 && _position < musiclist.size()) {
					MusicInfoModel music = musiclist.get(_position);
					_track_id = music.getMusicId();
					// This adapter is set whenever the playlist page enters its track level,
					// either by click or by the restore in handler case 8.
					_adapter_list_mucic.setID(_track_id);
					sendMessage(3);
				}
			}
			break;
		default:
			break;
		}

		// Overwrites _track_id with the id of the track at path, so the adapters created later
		// highlight the track that is playing rather than the one passed in the intent.
		if (_handler != null && _adapter_musiclist != null) {
			MediaInfosModel data = AudioPlayerUtils.getMediaInfos(_context, path, false);
			if (data != null) {
				_track_id = data.getTrackID();
				_adapter_musiclist.setID(_track_id);
				sendMessage(4);
			}
		}
	}

	// Private Functions

	private void set_Album_Panel_Visible(long albumId, String artist, String album) {
		_ll_album_panel.setVisibility(View.VISIBLE);
		// The cache is keyed by the id narrowed to int, matching the int keys the image tasks
		// store under. A placeholder is shown until that bitmap is cached; handler case 9 calls
		// this again later so the real artwork appears.
		Bitmap albumArt = JK_ImageManager.mBitmaps.get((int) albumId, null);
		if (albumArt != null) {
			BitmapDrawable artwork = new BitmapDrawable(_context.getResources(), albumArt);
			_iv_album_panel_artwork.setImageDrawable(artwork);
		} else {
			_iv_album_panel_artwork.setImageResource(R.drawable.sym_albumart_noimage_small);
		}
		_tv_album_panel_artist.setText(artist);
		_tv_album_panel_album.setText(album);
	}

	private void set_Album_Panel_Invisible() {
		_ll_album_panel.setVisibility(View.GONE);
	}


	// ListView setAnimation
	private void setAnimation(JK_ListView listview) {
		// The layout animation runs on the list's next layout of its children. The transparent
		// cache colour hint lets the screen background show through while scrolling.
		LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(_context, R.anim.list_layout_controller);
		listview.setLayoutAnimation(anim);
		listview.setCacheColorHint(Color.TRANSPARENT);
	}

	// message to handler
	private void sendMessage(int key) {
		// Does nothing without a handler. Handler sends are thread-safe, which is why the
		// background tasks use this to reach the main thread.
		if (_handler != null) {
			_handler.sendEmptyMessage(key);
		}
	}

	// broadcast a playlist change
	private void bcService(int id, String action) {
		// The action string chooses the event, and the affected playlist id travels in the
		// PLAYLIST_ID extra.
		Intent intent = new Intent(action);
		intent.putExtra("PLAYLIST_ID", id);
		this.sendBroadcast(intent);
	}

	private void sendFBConnectMSG(String mood) {
		// Limited to this app's package by setPackage; carries the byte 4 and the mood text.
		Intent msg = new Intent();
		msg.setAction("FBConnect");
		msg.putExtra("FBUpdate", (byte) 4);
		msg.setPackage(getPackageName());
		msg.putExtra("Mood", mood);
		sendBroadcast(msg);
	}

	private void sendTWConnectMSG(String mood) {
		// Same shape as sendFBConnectMSG, but with action TWConnect, the byte 1 and no package
		// set.
		Intent msg = new Intent();
		msg.setAction("TWConnect");
		msg.putExtra("TWUpdate", (byte) 1);
		msg.putExtra("Mood", mood);
		sendBroadcast(msg);
	}

	// remembering the position
	private void saveSelectedPosition(final int music, final int album, final int artist, final int playlist,
			final int mood) {
		// All five keys are written together, so any list not passed in is overwritten with -1.
		// commit() runs on a separate thread so its disk write does not block the click handler,
		// and the thread finishes even though the activity is closing.
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (_pref == null) {
					_pref = PreferenceManager.getDefaultSharedPreferences(_context);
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
		thread.start();
	}

	public class JK_Listener_PageChange implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Cross-fades the list being left against the next one. For example, an offset of 0.25
			// on page 0 passes 191 to the song list and 63 to the album list. An offset of 0 is
			// raised to 1, so when the pager rests, the neighbouring list gets 255.
			if (position == 0) {
				lv_music.setAlpha((int) (255 * (1 - positionOffset)));
				if (positionOffset == 0) {
					positionOffset = 1;
				}
				lv_album.setAlpha((int) (255 * positionOffset));
			} else if (position == 1) {
				lv_album.setAlpha((int) (255 * (1 - positionOffset)));
				if (positionOffset == 0) {
					positionOffset = 1;
				}
				lv_artist.setAlpha((int) (255 * positionOffset));
			} else if (position == 2) {
				lv_artist.setAlpha((int) (255 * (1 - positionOffset)));
				if (positionOffset == 0) {
					positionOffset = 1;
				}
				lv_playlist.setAlpha((int) (255 * positionOffset));
			} else if (position == 3) {
				lv_playlist.setAlpha((int) (255 * (1 - positionOffset)));
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Each indicator step is one _offset on each side plus bmpW, and the switch builds a
			// TranslateAnimation from the previous index's step to the new one. For example, with
			// _offset 10 and bmpW 40, _one is 60, so moving from page 1 to page 3 goes from x 60
			// to x 180.
			_one = _offset * 2 + bmpW;
			_two = _one * 2;
			_three = _one * 3;
			_four = _one * 4;
			Animation animation = null;

			switch (position) {
			case 0:
				if (_currIndex == 1)
					animation = new TranslateAnimation(_one, 0, 0, 0);
				else if (_currIndex == 2)
					animation = new TranslateAnimation(_two, 0, 0, 0);
				else if (_currIndex == 3)
					animation = new TranslateAnimation(_three, 0, 0, 0);
				else if (_currIndex == 4)
					animation = new TranslateAnimation(_four, 0, 0, 0);
				break;
			case 1:
				if (_currIndex == 0)
					animation = new TranslateAnimation(0, _one, 0, 0);
				else if (_currIndex == 2)
					animation = new TranslateAnimation(_two, _one, 0, 0);
				else if (_currIndex == 3)
					animation = new TranslateAnimation(_three, _one, 0, 0);
				else if (_currIndex == 4)
					animation = new TranslateAnimation(_four, _one, 0, 0);
				break;
			case 2:
				if (_currIndex == 0)
					animation = new TranslateAnimation(0, _two, 0, 0);
				else if (_currIndex == 1)
					animation = new TranslateAnimation(_one, _two, 0, 0);
				else if (_currIndex == 3)
					animation = new TranslateAnimation(_three, _two, 0, 0);
				else if (_currIndex == 4)
					animation = new TranslateAnimation(_four, _two, 0, 0);
				break;
			case 3:
				if (_currIndex == 0)
					animation = new TranslateAnimation(0, _three, 0, 0);
				else if (_currIndex == 1)
					animation = new TranslateAnimation(_one, _three, 0, 0);
				else if (_currIndex == 2)
					animation = new TranslateAnimation(_two, _three, 0, 0);
				else if (_currIndex == 4)
					animation = new TranslateAnimation(_four, _three, 0, 0);
				break;
			case 4:
				if (_currIndex == 0)
					animation = new TranslateAnimation(0, _four, 0, 0);
				else if (_currIndex == 1)
					animation = new TranslateAnimation(_one, _four, 0, 0);
				else if (_currIndex == 2)
					animation = new TranslateAnimation(_two, _four, 0, 0);
				else if (_currIndex == 3)
					animation = new TranslateAnimation(_three, _four, 0, 0);
				break;
			}
			// Stored before update_ListStatus so the next page change animates from this page.
			_currIndex = position;

			update_ListStatus(_currIndex);
			animation.setFillAfter(true);
			animation.setDuration(300);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private class JK_Mood_OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// A summary row tagged with id 10 finishes with BOOLEAN_KEY_SHOW_MOOD true and no
			// track. Any other summary row opens its detailed moods.
			if (_list == list.LIST_MOOD) {
				if (_list_mood == list_mood.SUMMARY) {
					Integer summaryMoodId = (Integer) v.getTag(R.string.tag_key_summary_mood_id);
					if (summaryMoodId.intValue() == 10) {
						// show the mood screen instead of a list
						Intent intent = new Intent();
						intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, true);
						AllMusicListActivity.this.setResult(-1, intent);
						do_before_finish();
						AllMusicListActivity.this.finish();
					} else {
						// Remembered so the back key can re-query this summary's detailed moods
						// from the track level.
						prevSummaryMoodID = summaryMoodId;
						_tv_contentlist_current_list.setText(MoodParams.getDAPSummaryMoodName(_context, summaryMoodId.intValue()));
						curDetailedMood = AudioPlayerUtils.getDetailMoodCursor(_context, summaryMoodId);
						startManagingCursor(curDetailedMood);
						new MoodDetailedAdapter(_context, curDetailedMood);
						_list_mood = list_mood.DETAILED;
					}
				} else if (_list_mood == list_mood.DETAILED) {
					_mood_id = (Integer) v.getTag(R.string.tag_key_detailed_mood_id);
					_tv_contentlist_current_list.setText(MoodParams.getMoodName(_context, _mood_id));
					curDetailedMood_Music = AudioPlayerUtils.getMoodMusicCursor(_context, _mood_id);
					startManagingCursor(curDetailedMood_Music);
					new MoodDetailedMusicAdapter(_context, curDetailedMood_Music);
					_list_mood = list_mood.DETAILED_MUSIC;
				} else if (_list_mood == list_mood.DETAILED_MUSIC) {
					// Unlike the other pages, mood results put the id extras as int on every
					// platform level.
					Intent intent = new Intent();
					intent.putExtra(INT_KEY_MEDIA_POS, position);
					intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, -1);
					intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, -1);
					intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1);
					intent.putExtra(INT_KEY_MEDIA_MOOD_ID, _mood_id);
					intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
					intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
					AllMusicListActivity.this.setResult(-1, intent);
					sendFBConnectMSG(_tv_contentlist_current_list.getText().toString());
					sendTWConnectMSG(_tv_contentlist_current_list.getText().toString());
					do_before_finish();
					AllMusicListActivity.this.finish();
				}
			}
		}
	}

	private class JK_Music_OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			// position is the row in the whole song list. All other ids are -1, so the caller
			// treats the selection as coming from the full library.
			Intent intent = new Intent();
			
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
			AllMusicListActivity.this.setResult(-1, intent);
			// Saves only the song row, so the next open scrolls the song list back to it through
			// handler case 5.
			saveSelectedPosition(position, -1, -1, -1, -1);
			do_before_finish();
			AllMusicListActivity.this.finish();
		}

	}

	private class JK_Music_OnItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning true stops the same press from also firing the item click.
			dlg_addtoPlaylist(position);
			return true;
		}
	}

	private class JK_Album_OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// At the album level, the row indexes listAlbum and both id copies are filled. Tracks
			// are then queried by the long id and shown with the album panel. At the track level,
			// the chosen row is returned with its album id.
			if (_list == list.LIST_ALBUM) {
				if (_list_album == list_album.ALBUM) {
					_album = position;
					Album album = listAlbum.get(_album);

					_album_list_selected_album = album.getTitle();
					_album_list_selected_LalbumId = album.getId();
					// Narrowed copy used on platforms below API 30 and for the bitmap cache key.
					_album_list_selected_albumId = (int) _album_list_selected_LalbumId;
					_album_list_selected_artist = album.getArtist();

					curAlbum_Music = AudioPlayerUtils.getMusics_by_AlbumID(_context, _album_list_selected_LalbumId);

					startManagingCursor(curAlbum_Music);
					_adapter_album_musiclist = new AlbumMusicAdapter(_context, curAlbum_Music, _track_id);
					lv_album.setAdapter(_adapter_album_musiclist);
					setAnimation(lv_album);
					_tv_contentlist_current_list.setVisibility(View.GONE);
					set_Album_Panel_Visible(_album_list_selected_LalbumId, _album_list_selected_artist,
							_album_list_selected_album);
					_list_album = list_album.ALBUM_MUSIC;
				} else if (_list_album == list_album.ALBUM_MUSIC) {
					Intent intent = new Intent();
					if (curAlbum_Music != null && !curAlbum_Music.isClosed()) {
						if (curAlbum_Music.moveToPosition(position)) {
							if (Build.VERSION.SDK_INT >= 30) {
								intent.putExtra("Media Artist ID", -1L);
								// getColumnIndex returns -1 when the column is missing, in which
								// case -1 is sent as the album id.
								int columnIndex = curAlbum_Music.getColumnIndex("album_id");
								long albumValue = -1L;
								if (columnIndex != -1) {
									albumValue = curAlbum_Music.getLong(columnIndex);
								}
								intent.putExtra("Media Album ID", albumValue);
								// Saves the track row and the album row, which handler case 8
								// later replays: reopen album _album, then scroll to track _music.
								saveSelectedPosition(position, _album, -1, -1,-1);
							} else {
								intent.putExtra("Media Artist ID", -1);
								int columnIndex = curAlbum_Music.getColumnIndex("album_id");
								int albumValue = -1;
								if (columnIndex != -1) {
									albumValue = curAlbum_Music.getInt(columnIndex);
								}
								intent.putExtra("Media Album ID", albumValue);
								saveSelectedPosition(position, _album, -1, -1,-1);
							}
						}
					}

					// These extras are added even if the cursor row was not found, so the caller
					// always gets the position and the list page.
					if ( Build.VERSION.SDK_INT >= 30) {
						intent.putExtra("Media Playlist ID", -1L);
						intent.putExtra("Media Mood ID", -1L);
						intent.putExtra(INT_KEY_MEDIA_POS, position);
						intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
						intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
						AllMusicListActivity.this.setResult(-1, intent);
						do_before_finish();
						AllMusicListActivity.this.finish();

					} else {
						intent.putExtra("Media Playlist ID", -1);
						intent.putExtra("Media Mood ID", -1);
						intent.putExtra(INT_KEY_MEDIA_POS, position);
						intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
						intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
						AllMusicListActivity.this.setResult(-1, intent);
						do_before_finish();
						AllMusicListActivity.this.finish();
					}
				}
			}
		}

	}

	private class JK_Artist_OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Three levels. An artist row opens that artist's albums, an album row opens its
			// tracks with the album panel, and a track row returns the selection with the artist
			// and album ids.
			if (_list == list.LIST_ARTIST) {
				if (_list_artist == list_artist.ARTIST) {
					_artist = position;
					if (curArtist.moveToPosition(_artist)) {
						int columnIndex = curArtist.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
						if (columnIndex != -1) {
							_artist_album_list_artistname = curArtist.getString(columnIndex);
						}
						columnIndex = curArtist.getColumnIndex(MediaStore.Audio.Artists._ID);
						if (columnIndex != -1) {
							// On API 30 and above, the artist id is read and passed as long;
							// below, as int, into the same AudioPlayerUtils helpers.
							if (Build.VERSION.SDK_INT >= 30) {
								_l_artist_id = curArtist.getLong(columnIndex);
								curArtist_Albums = AudioPlayerUtils.getAlbums_by_ArtistID(_context, _l_artist_id);
								startManagingCursor(curArtist_Albums);
								ArtistAlbumAdapter adapter = new ArtistAlbumAdapter(_context, curArtist_Albums,
										_l_artist_id);
								lv_artist.setAdapter(adapter);
								setAnimation(lv_artist);
								_tv_contentlist_current_list.setText(_artist_album_list_artistname);
								_list_artist = list_artist.ARTIST_ALBUM;

							} else {
								_artist_id = curArtist.getInt(columnIndex);
								curArtist_Albums = AudioPlayerUtils.getAlbums_by_ArtistID(_context, _artist_id);
								startManagingCursor(curArtist_Albums);
								ArtistAlbumAdapter adapter = new ArtistAlbumAdapter(_context, curArtist_Albums, _artist_id);
								lv_artist.setAdapter(adapter);
								setAnimation(lv_artist);
								_tv_contentlist_current_list.setText(_artist_album_list_artistname);
								_list_artist = list_artist.ARTIST_ALBUM;
							}
						}

					}
				} else if (_list_artist == list_artist.ARTIST_ALBUM) {
					if (curArtist_Albums != null) {
						_album = position;
						if (curArtist_Albums.moveToPosition(_album)) {
							int columnIndex = -1;
							// The album id column differs by platform: "album_id" from API 29, the
							// albums _ID column below. On API 29 that column is read into the int
							// copy, because the long copy is used only from API 30.
							if (Build.VERSION.SDK_INT >= 29) {
								columnIndex = curArtist_Albums.getColumnIndexOrThrow("album_id");
							} else {
								columnIndex = curArtist_Albums.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
							}
							if (columnIndex != -1) {

								if (Build.VERSION.SDK_INT >= 30) {

									_artist_album_list_selected_LalbumId = curArtist_Albums.getLong(columnIndex);
								} else {
									_artist_album_list_selected_albumId = curArtist_Albums.getInt(columnIndex);
								}
							}
							columnIndex = curArtist_Albums.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
							if (columnIndex != -1) {
								_artist_album_list_selected_artist = curArtist_Albums.getString(columnIndex);
							}
							columnIndex = curArtist_Albums.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
							if (columnIndex != -1) {
								_artist_album_list_selected_album = curArtist_Albums.getString(columnIndex);
							}
							if (Build.VERSION.SDK_INT >= 30) {
								curArtist_Album_Music = AudioPlayerUtils.getMusics_by_ArtistID_AlbumID(_context,
										_l_artist_id, _artist_album_list_selected_LalbumId);
								startManagingCursor(curArtist_Album_Music);
								AlbumMusicAdapter adapter = new AlbumMusicAdapter(_context, curArtist_Album_Music,
										_track_id);
								lv_artist.setAdapter(adapter);
								setAnimation(lv_artist);
								_tv_contentlist_current_list.setVisibility(View.GONE);
								set_Album_Panel_Visible(_artist_album_list_selected_LalbumId,
										_artist_album_list_selected_artist, _artist_album_list_selected_album);
								_list_artist = list_artist.ARTIST_ALBUM_MUSIC;
							} else {
								curArtist_Album_Music = AudioPlayerUtils.getMusics_by_ArtistID_AlbumID(_context,
										_artist_id, _artist_album_list_selected_albumId);
								startManagingCursor(curArtist_Album_Music);
								AlbumMusicAdapter adapter = new AlbumMusicAdapter(_context, curArtist_Album_Music,
										_track_id);
								lv_artist.setAdapter(adapter);
								setAnimation(lv_artist);
								_tv_contentlist_current_list.setVisibility(View.GONE);
								set_Album_Panel_Visible(_artist_album_list_selected_albumId,
										_artist_album_list_selected_artist, _artist_album_list_selected_album);
								_list_artist = list_artist.ARTIST_ALBUM_MUSIC;
							}
						}
					}
				} else if (_list_artist == list_artist.ARTIST_ALBUM_MUSIC) {
					Intent intent = new Intent();
					if (curArtist_Album_Music != null && !curArtist_Album_Music.isClosed()) {
						if (curArtist_Album_Music.moveToPosition(position)) {
							// The ids are tested through their int copies; on API 30 and above,
							// the long copies are what gets sent.
							if (_artist_id != -1) {
								if (Build.VERSION.SDK_INT >= 30) {
									intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, _l_artist_id);
								} else {
									intent.putExtra(INT_KEY_MEDIA_ARTIST_ID, _artist_id);
								}
							}
							if (_artist_album_list_selected_albumId != -1) {
								if (Build.VERSION.SDK_INT >= 30) {
									intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, _artist_album_list_selected_LalbumId);
								} else {
									intent.putExtra(INT_KEY_MEDIA_ALBUM_ID, _artist_album_list_selected_albumId);
								}
							}
							// Records the track row, the row in the artist's album list and the
							// artist row, which handler case 8 replays in that order.
							saveSelectedPosition(position, _album, _artist, -1, -1);
						}
					}
					if (Build.VERSION.SDK_INT >= 30) {
						intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1L);
						intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1L);
						intent.putExtra(INT_KEY_MEDIA_POS, position);
						intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
						intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
						AllMusicListActivity.this.setResult(-1, intent);
						do_before_finish();
						AllMusicListActivity.this.finish();

					} else {
						intent.putExtra(INT_KEY_MEDIA_PLAYLIST_ID, -1);
						intent.putExtra(INT_KEY_MEDIA_MOOD_ID, -1);
						intent.putExtra(INT_KEY_MEDIA_POS, position);
						intent.putExtra(INT_KEY_LIST_PAGE, _list.name());
						intent.putExtra(BOOLEAN_KEY_SHOW_MOOD, false);
						AllMusicListActivity.this.setResult(-1, intent);
						do_before_finish();
						AllMusicListActivity.this.finish();
					}
				}
			}
		}

	}

	private class JK_Playlist_OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header row, which opens the create dialog. Other rows map to
			// playlists.get(position - 1): for example, position 2 opens the second stored
			// playlist.
			if (_list_playlist == list_playlist.PLAYLIST) {
				if (position == 0) {
					dlg_addPlayList();
				} else {
					MusicDbService service = new MusicDbService(_context);
					List<PlayListInfoModel> playlists = service.getPlaylists();
					_playlist = position - 1;
					_playlistId = playlists.get(_playlist).getListId();
					_l_playlistId = playlists.get(_playlist).getListId();

					_adapter_list_mucic = new AllMusicListAdapter(_context, _playlistId, _track_id);
					lv_playlist.setAdapter(_adapter_list_mucic);
					// The header is removed once the track adapter is set, so track positions
					// start at 0 and map directly onto the playlist's tracks.
					lv_playlist.removeHeaderView(_header);
					service.close();
					_playlist_music_list_playlistname = playlists.get(_playlist).getListName();
					_tv_contentlist_current_list.setText(_playlist_music_list_playlistname);
					_list_playlist = list_playlist.PLAYLIST_MUSIC;
					setAnimation(lv_playlist);
				}
			} else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {
				Intent intent = new Intent();
				if (Build.VERSION.SDK_INT >= 30) {
					intent.putExtra("Media Artist ID", -1L);
					intent.putExtra("Media Album ID", -1L);
					// The playlist id extra is a long on API 30 and above, taken from
					// _l_playlistId, and an int below.
					intent.putExtra("Media Playlist ID", _l_playlistId);
					intent.putExtra("Media Mood ID", -1L);
					intent.putExtra("Media Position", position);
					intent.putExtra("Show Mood", false);
					intent.putExtra("List Page", _list.name());
					AllMusicListActivity.this.setResult(-1, intent);
					saveSelectedPosition(position, -1, -1, _playlist, -1);
					do_before_finish();
					finish();

				} else {
					intent.putExtra("Media Artist ID", -1);
					intent.putExtra("Media Album ID", -1);
					intent.putExtra("Media Playlist ID", _playlistId);
					intent.putExtra("Media Mood ID", -1);
					intent.putExtra("Media Position", position);
					intent.putExtra("Show Mood", false);
					intent.putExtra("List Page", _list.name());
					AllMusicListActivity.this.setResult(-1, intent);
					saveSelectedPosition(position, -1, -1, _playlist, -1);
					do_before_finish();
					AllMusicListActivity.this.finish();
				}
			}
		}
	}

	private class JK_Playlist_OnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Handled only on the playlist page. At the top level, any row except the header opens
			// the rename or delete dialog; at the track level, a long-press asks to remove the
			// track. Elsewhere, false lets normal handling continue.
			if (_list == list.LIST_PLAYLIST) {
				if (_list_playlist == list_playlist.PLAYLIST) {
					if (position > 0)
						dlg_editPlaylist(position);
				} else if (_list_playlist == list_playlist.PLAYLIST_MUSIC) {
					dlg_deleteTrackFromPlaylist(position);
				}
				return true;
			}
			return false;
		}
	}


	// Static handler holding a weak reference to AllMusicListActivity
	static class myHandler extends Handler {
		// weak reference object
		private final WeakReference<AllMusicListActivity> activity;

		public myHandler(AllMusicListActivity act) {
			activity = new WeakReference<AllMusicListActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been garbage collected, the message is dropped.
			AllMusicListActivity context = activity.get();
			if (context == null)
				return;
			switch (msg.what) {
			case 1:
				// refresh song list
				{
					// The song list has no header, so its adapter is not wrapped and casts
					// straight to BaseAdapter.
					BaseAdapter adp = (BaseAdapter) context.lv_music.getAdapter();
					if (adp != null) {
						adp.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				context._jk_PageAdapter.notifyDataSetChanged();
				break;
			case 3:
				// refresh playlist list
				if (context._list_playlist == list_playlist.PLAYLIST) {
					HeaderViewListAdapter adapter = (HeaderViewListAdapter) context.lv_playlist.getAdapter();
					BaseAdapter adp = (BaseAdapter) adapter.getWrappedAdapter();
					adp.notifyDataSetChanged();
				} else if (context._list_playlist == list_playlist.PLAYLIST_MUSIC) {
					AllMusicListAdapter adapter = new AllMusicListAdapter(context._context,
							context._playlistId, context._track_id);
					context.lv_playlist.setAdapter(adapter);
				}
				break;
			case 4:
				// check list view null
				if (context.lv_music != null) {
					BaseAdapter adp = (BaseAdapter) context.lv_music.getAdapter();
					if (adp != null) {
						adp.notifyDataSetChanged();
					}
				}
				break;
			case 5:
				// Binds the adapters built off the main thread; the loader hands them over through
				// this message because views may only be touched on the main thread.
				context.lv_music.setAdapter(context._adapter_musiclist);
				context.lv_album.setAdapter(context._adapter_albumlist);
				context.lv_artist.setAdapter(context._adapter_artistlist);
				// remembering position
				if (context._music != -1 && context._album == -1 && context._artist == -1 && context._playlist == -1
						&& context._mood == -1) {
					int offsetTop = 0;
					View v = context.lv_music.getChildAt(0);
					offsetTop = (v == null) ? 0 : v.getTop();
					context.lv_music.setSelectionFromTop(context._music, offsetTop);
				}
				break;
			case 6:
				// refresh album list
				{
					BaseAdapter adp = (BaseAdapter) context.lv_album.getAdapter();
					if (adp != null) {
						adp.notifyDataSetChanged();
					}
				}
				break;
			case 7:
				// refresh artist list
				{
					BaseAdapter adp = (BaseAdapter) context.lv_artist.getAdapter();
					if (adp != null) {
						adp.notifyDataSetChanged();
					}
				}
				break;
			case 8:
				// restore the list page given by the intent
				if (context._str_listpage == null)
					break;
				if (context._str_listpage.equals(list.LIST_MUSIC.name())) {

				} else if (context._str_listpage.equals(list.LIST_ALBUM.name())) {
					// Reopens the album saved as row _album of curAlbum, fills the selected album
					// fields, shows its tracks with the album panel, then scrolls to _music if the
					// saved values describe an album-page selection.
					if (context.curAlbum != null) {
						if (context.curAlbum.moveToPosition(context._album)) {
							context._album_list_selected_album = context.curAlbum.getString(context.curAlbum.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
							context._album_list_selected_artist = context.curAlbum.getString(context.curAlbum.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
							if ( Build.VERSION.SDK_INT >= 30) {
								context._album_list_selected_LalbumId = context.curAlbum.getLong(context.curAlbum.getColumnIndexOrThrow("album_id"));
								context.curAlbum_Music = AudioPlayerUtils.getMusics_by_AlbumID(context,context._album_list_selected_LalbumId);
							} else {
								context._album_list_selected_albumId = context.curAlbum.getInt(context.curAlbum.getColumnIndexOrThrow("album_id"));
								context.curAlbum_Music = AudioPlayerUtils.getMusics_by_AlbumID(context,context._album_list_selected_albumId);
							}
							context.startManagingCursor(context.curAlbum_Music);
							AlbumMusicAdapter adapter = new AlbumMusicAdapter(context,context.curAlbum_Music, context._track_id);
							context.lv_album.setAdapter(adapter);
							context._tv_contentlist_current_list.setVisibility(View.GONE);
							if (Build.VERSION.SDK_INT >= 30) {
								context.set_Album_Panel_Visible(context._album_list_selected_LalbumId,
										context._album_list_selected_artist,
										context._album_list_selected_album);
							} else {
								context.set_Album_Panel_Visible(context._album_list_selected_albumId,
										context._album_list_selected_artist,
										context._album_list_selected_album);
							}
							context._list_album = list_album.ALBUM_MUSIC;
							// remembering position
							if (context._music != -1 && context._album != -1 && context._artist == -1
									&& context._playlist == -1 && context._mood == -1) {
								int offsetTop = 0;
								View v = context.lv_album.getChildAt(0);
								offsetTop = (v == null) ? 0 : v.getTop();
								context.lv_album.setSelectionFromTop(context._music, offsetTop);
							}
						}
					}
				} else if (context._str_listpage.equals(list.LIST_ARTIST.name())) {
					// Reopens the saved artist's album list, then the album at saved row _album
					// and its tracks. It scrolls to _music only when the song, album and artist
					// rows are all set.
					if (context.curArtist != null) {
						if (context.curArtist.moveToPosition(context._artist)) {
							context._artist_album_list_artistname = context.curArtist.getString(context.curArtist.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
							if (Build.VERSION.SDK_INT >= 30) {
								context._l_artist_id = context.curArtist.getLong(context.curArtist.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
								context.curArtist_Albums = AudioPlayerUtils.getAlbums_by_ArtistID(context,context._l_artist_id);
								context.startManagingCursor(context.curArtist_Albums);
								ArtistAlbumAdapter adapter = new ArtistAlbumAdapter(context, context.curArtist_Albums,
										context._l_artist_id);
								context.lv_artist.setAdapter(adapter);
							} else {
								context._artist_id = context.curArtist.getInt(context.curArtist.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
								context.curArtist_Albums = AudioPlayerUtils.getAlbums_by_ArtistID(context,context._artist_id);
								context.startManagingCursor(context.curArtist_Albums);
								ArtistAlbumAdapter adapter = new ArtistAlbumAdapter(context, context.curArtist_Albums,
										context._artist_id);
								context.lv_artist.setAdapter(adapter);
							}
							context._tv_contentlist_current_list.setText(context._artist_album_list_artistname);
							context._list_artist = list_artist.ARTIST_ALBUM;
							if (context.curArtist_Albums != null) {
								if (context.curArtist_Albums != null && context.curArtist_Albums.moveToPosition(context._album)) {
									if (Build.VERSION.SDK_INT >= 30) {
										context._artist_album_list_selected_LalbumId = context.curArtist_Albums.getLong(context.curArtist_Albums.getColumnIndexOrThrow("album_id"));
									} else {
										context._artist_album_list_selected_albumId = context.curArtist_Albums.getInt(context.curArtist_Albums.getColumnIndexOrThrow("album_id"));
									}
									context._artist_album_list_selected_artist = context.curArtist_Albums.getString(context.curArtist_Albums.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
									context._artist_album_list_selected_album = context.curArtist_Albums.getString(context.curArtist_Albums.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
									if (Build.VERSION.SDK_INT >= 30) {
										context.curArtist_Album_Music = AudioPlayerUtils.getMusics_by_ArtistID_AlbumID(context,
												context._l_artist_id, context._artist_album_list_selected_LalbumId);
									} else {
										context.curArtist_Album_Music = AudioPlayerUtils.getMusics_by_ArtistID_AlbumID(context,
												context._artist_id, context._artist_album_list_selected_albumId);
									}
									context.startManagingCursor(context.curArtist_Album_Music);

									AlbumMusicAdapter adapter = new AlbumMusicAdapter(context, context.curArtist_Album_Music,
											context._track_id);
									context.lv_artist.setAdapter(adapter);
									if (Build.VERSION.SDK_INT >= 30) {
										context.set_Album_Panel_Visible(context._artist_album_list_selected_LalbumId,
												context._artist_album_list_selected_artist,
												context._artist_album_list_selected_album);
									} else {
										context.set_Album_Panel_Visible(context._artist_album_list_selected_albumId,
												context._artist_album_list_selected_artist,
												context._artist_album_list_selected_album);
									}
									context._list_artist = list_artist.ARTIST_ALBUM_MUSIC;
									// remembering position
									if (context._music != -1 && context._album != -1 && context._artist != -1
											&& context._playlist == -1 && context._mood == -1) {
										int offsetTop = 0;
										View v = context.lv_artist.getChildAt(0);
										offsetTop = (v == null) ? 0 : v.getTop();
										context.lv_artist.setSelectionFromTop(context._music, offsetTop);
									}
								}
							}
						}
					}
				} else if (context._str_listpage.equals(list.LIST_PLAYLIST.name())) {
					MusicDbService service = new MusicDbService(context);
					List<PlayListInfoModel> playlists = service.getPlaylists();
					// The saved playlist row is range-checked against the current playlists, so a
					// deleted playlist leaves the page at its top level.
					if (context._playlist >= 0 && context._playlist < playlists.size()) {
						context._playlistId = playlists.get(context._playlist).getListId();
						context._adapter_list_mucic = new AllMusicListAdapter(context,
								context._playlistId, context._track_id);
						context.lv_playlist.setAdapter(context._adapter_list_mucic);
						context.lv_playlist.removeHeaderView(context._header);
						service.close();
						context._playlist_music_list_playlistname = playlists.get(context._playlist)
								.getListName();
						context._tv_contentlist_current_list.setText(context._playlist_music_list_playlistname);
						context._list_playlist = list_playlist.PLAYLIST_MUSIC;
						// remembering position
						if (context._music != -1 && context._album == -1 && context._artist == -1
								&& context._playlist != -1 && context._mood == -1) {
							int offsetTop = 0;
							View v = context.lv_playlist.getChildAt(0);
							offsetTop = (v == null) ? 0 : v.getTop();
							context.lv_playlist.setSelectionFromTop(context._music, offsetTop);
						}
						// It's for header view for updating Thumbnail.
						context.sendMessage(9);
					}
				}
				break;
			case 9:
				// refresh playlist header and album panel artwork
				HeaderViewListAdapter adapter;
				try {
					// When the playlist list holds an adapter that is not wrapped, the cast fails
					// and this case ends without refreshing the album panel below.
					adapter = (HeaderViewListAdapter) context.lv_playlist.getAdapter();
				} catch (ClassCastException ex) {
					break;
				}
				if (adapter != null) {
					BaseAdapter adp = (BaseAdapter) adapter.getWrappedAdapter();
					adp.notifyDataSetChanged();
				}
				// The panel artwork is redrawn only while it is visible, to pick up bitmaps cached
				// since it was first shown.
				if (context._list_album == list_album.ALBUM_MUSIC) {
					if (context._iv_album_panel_artwork.getVisibility() == View.VISIBLE) {
						context.set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30 ? context._album_list_selected_LalbumId : context._album_list_selected_albumId,
								context._album_list_selected_artist,
								context._album_list_selected_album);
					}
				} else if (context._list_artist == list_artist.ARTIST_ALBUM_MUSIC) {
					if (context._iv_album_panel_artwork.getVisibility() == View.VISIBLE) {
						context.set_Album_Panel_Visible(Build.VERSION.SDK_INT >= 30 ? context._artist_album_list_selected_LalbumId : context._artist_album_list_selected_albumId,
								context._artist_album_list_selected_artist,
								context._artist_album_list_selected_album);
					}
				}
				break;
			default:
				break;
			}
		}
	}

    // caches the artwork for every row of the given cursor
    class Async_GetArtwork extends AsyncTask<Cursor, Void, Void> {
        @Override
        protected Void doInBackground(Cursor... args) {
            // The cursor passed in is curAlbum from the loader. Each row's "_id" is the cache key,
            // or -1 when that column is missing, and only rows without a cached bitmap are saved.
            Cursor audiocursor = args[0];
            startManagingCursor(audiocursor);
            if (audiocursor == null)
                return null;
            if (audiocursor.isClosed())
                return null;
            if (audiocursor.moveToFirst()) {
                int count = audiocursor.getCount();
                for (int position = 0; position < count; position++) {
                    if (isCancelled())
                        break;
                    if (audiocursor.moveToPosition(position)) {
                        if (!audiocursor.isClosed()) {
                            int albumID = -1;
                            int mediaIDIndex = audiocursor.getColumnIndex("_id");
                            if (mediaIDIndex != -1)
                                albumID = audiocursor.getInt(mediaIDIndex);
                            if (JK_ImageManager.mBitmaps.get(albumID, null) == null) {
                                // Checked on every row because do_before_finish nulls it, which
                                // stops further saves once the screen is closing.
                                if (_image_manager != null) {
                                    _image_manager.saveBitmap(albumID);
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    class LoadCurrentMediaInfoTask extends AsyncTask<String, Void, MediaInfosModel> {

        @Override
        protected MediaInfosModel doInBackground(String... params) {
            String path = params[0];
            MediaInfosModel mData = null;
            // get media infos from media path
            mData = (path != null) ? AudioPlayerUtils.getMediaInfos(_context, path, true) : null;
            return mData;
        }

        @Override
        protected void onPostExecute(MediaInfosModel mData) {
            super.onPostExecute(mData);
            if (mData == null)
                return;
            // setting
            _tv_current_song.setText(mData.getTitle());
            _tv_current_artist.setText(mData.getArtist());
            // Without artwork, the previous track's image stays in place.
            if (mData.getArtwork() != null) {
                _iv_current_artwork.setImageDrawable(mData.getArtwork());
            }
        }

    }

	private class Async_LoadCursorTask extends AsyncTask<Void, Void, Cursor> {

		@Override
		protected Cursor doInBackground(Void... params) {
			// Runs off the main thread and only builds data; the lists are bound later by message
			// 5. The image task gets a second, fresh song cursor, which it closes itself at the
			// end, so curMusic stays open for the song list.
			curMusic = AudioPlayerUtils.getDefaultCursor_Music(_context);
			_adapter_musiclist = new MusicAdapter(_context, curMusic, _track_id);
			if(curMusic != null) {
                loadImageTask = new Async_LoadImageTask();
                loadImageTask.execute(AudioPlayerUtils.getDefaultCursor_Music(_context));
			}

			ArrayList<Artist> artists = ContextKt.getArtistsSync(getApplicationContext());
			ArrayList<Album> albums = new ArrayList<>();
			for (Artist artist: artists) {
				albums.addAll(ContextKt.getAlbumsSync(artist,getApplicationContext()));
			}
			Log.e("albums","" + albums);
			// listAlbum and the album adapter share this list, so a tapped album row indexes the
			// same album the adapter drew.
			listAlbum = albums;
			curAlbum = AudioPlayerUtils.getDefaultCursor_Album(_context);

			_adapter_albumlist = new AlbumAdapter(_context, albums);
			curArtist = AudioPlayerUtils.getDefaultCursor_Artist(_context);
			startManagingCursor(curArtist);
			_adapter_artistlist = new ArtistAdapter(_context, curArtist);
			// Cursors initialise on Async Task
			curSummaryMood = AudioPlayerUtils.getDAPSummaryMoodCursor(_context);
			startManagingCursor(curSummaryMood);
			_adapter_moodlist = new SummaryMoodAdapter(_context, curSummaryMood);
			// Send a message for data adapter updating
			sendMessage(5);
			// Passed to onPostExecute, which starts Async_GetArtwork on it.
			return curAlbum;
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// send a message for restoring the list page
			sendMessage(8);
			_getArtworkTask = new Async_GetArtwork();
			_getArtworkTask.execute(result);
		}

	}

// class for async task for loading image for thumbnails
	private class Async_LoadImageTask extends AsyncTask<Cursor, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Cursor... args) {
			// For each row, reads "album_id" and caches a bitmap not yet in
			// JK_ImageManager.mBitmaps. A column or row read error closes the cursor, and that
			// row's caching is skipped.
			Cursor audiocursor = args[0];
			if (audiocursor != null) {
				if (!audiocursor.isClosed() && audiocursor.moveToFirst()) {
					if (isCancelled()) {
						audiocursor.close();
						return null;
					}
					for (int position = 0; position < audiocursor.getCount(); position++) {
						if (isCancelled())
							break;
						if (audiocursor.moveToPosition(position)) {
							int id = 0;
							try {
								if (!audiocursor.isClosed()) {
									id = audiocursor.getInt(audiocursor.getColumnIndexOrThrow("album_id"));
								}
							} catch (IllegalArgumentException iae) {
								audiocursor.close();
							} catch (CursorIndexOutOfBoundsException ce) {
								audiocursor.close();
							}
							if (!audiocursor.isClosed()) {
								if (JK_ImageManager.mBitmaps.get(id, null) == null) {
									if (_image_manager != null) {
										_image_manager.saveBitmap(id);
									}
								}
								// loop for quick loading
								if (position >= _music && position <= _music + 10) {
									// send message to music list
									sendMessage(1);
									// send message to album list
									sendMessage(6);
									// send message to artist list
									sendMessage(7);
								}
							}

						}
					}
				}
				// send message to music list
				sendMessage(1);
				// send message to album list
				sendMessage(6);
				// send message to artist list
				sendMessage(7);
				// send message for playlist header and album panel
				sendMessage(9);
				// This task owns the cursor it was given, so it closes it after the final refresh
				// messages.
				audiocursor.close();
			}

			return null;
		}

	}
	// end of Async Task for Image Loading

}
