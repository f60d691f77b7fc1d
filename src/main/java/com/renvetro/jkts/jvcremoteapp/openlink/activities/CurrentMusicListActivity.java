/*
 * Shows the track list that is currently playing, with a header strip for the playing title,
 * artist and artwork, and lets the user pick a track or add one to a playlist. onCreate starts
 * Async_LoadCursorTask, which reads the launching intent's ids, builds the list cursor and starts
 * LoadImageTask to fill the artwork cache. Those background paths reach the views only as Message
 * codes that IncomingHandler passes to handleMessage on the main thread. A BroadcastReceiver
 * follows playback broadcasts to move the highlighted row and refresh the header, and finishes on
 * a disconnect broadcast. Ids are held in long fields on Android R and later and in int fields
 * before it, and each path reads the matching set.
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AdapterPlayList;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.AllMusicAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.CurrentListAdapter;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.PlayListInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_ImageManager;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_ListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class CurrentMusicListActivity extends AppCompatActivity{
	static final String TAG = CurrentMusicListActivity.class.getSimpleName();

	/**
	 * Message codes posted through sendMessage and dispatched in handleMessage; 1 and 2 refresh or
	 * build the list adapter, while 10 to 12 carry a title, artist String or artwork Bitmap in
	 * msg.obj.
	 */
	private final static int UI_MESG_UPDATE_ADAPTER_VIEW = 1;
	private final static int UI_MESG_UPDATE_ADAPTER_INIT_VIEW = 2;
	private final static int UI_MESG_UPDATE_CUR_TITLE = 10;
	private final static int UI_MESG_UPDATE_CUR_ARTIST = 11;
	private final static int UI_MESG_UPDATE_CUR_ARTWORK = 12;

	private Context _context = null;
	private IncomingHandler _handler = null;

	private SharedPreferences _prefs = null;
	private View _header;
	private Cursor _cursor;
	private CurrentListAdapter _jk_adapter_cursor;
	/**
	 * _music is the row saved under "Selected Music" (-1 when none), used both to scroll the list
	 * and to choose which artwork loads trigger a refresh; _position is the row reported as
	 * playing. The int ids are filled only before Android R.
	 */
	private int _artist_id, _album_id, _playlist_id, _mood_id, _music, _position;
	/**
	 * Long counterparts of the int ids, filled from the intent extras only when SDK_INT is R or
	 * higher and read back by LoadImageTask and the item click listener on that same path.
	 */
	private long _l_artist_id, _l_album_id, _l_playlist_id, _l_mood_id,  _l_track_id;
	private ListView _lv_contentlist_current,lv_playlist;
	private LinearLayout _ll_contentlist_current_musicinfo;
	private TextView _tv_current_song_current, _tv_current_artist_current;
	private ImageView _iv_current_artwork_current;
	private JK_ImageManager _image_manager;
	private Async_LoadCursorTask _loadCursorTask;
	private LoadImageTask _loadImageTask;
	private AudioManager mAudioManager;
	/**
	 * Set from the TRACK_ID extra only on the pre-R path; on R and later it keeps its default 0
	 * when handed to CurrentListAdapter.
	 */
	private int _track_id;
	/**
	 * Records whether receiver is registered, so onResume, onPause and do_before_finish do not
	 * register it twice or unregister it when it is not registered.
	 */
	private boolean _receiver_registered = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_music_list);

		_handler = new IncomingHandler(this);

		initResources();
		initReceivers();
		initClickListener();

		// Must run before the load task starts, because initView and LoadImageTask both read
		// _music.
		getPrefsValue();

		// Loading runs off the main thread; the list stays without an adapter until the task posts
		// UI_MESG_UPDATE_ADAPTER_INIT_VIEW.
		_loadCursorTask = new Async_LoadCursorTask();
		_loadCursorTask.execute();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);

		// Keep-screen-on defaults to true, so the flag is set unless the preference was stored as
		// false.
		boolean display = prefs.getBoolean("Preference_Display",true);

		if(display){
			// 画面常時点灯発動
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			// 画面常時点灯解除
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the UI state as true to JK_BKService on every resume, including the first one
		// after onCreate.
		JK_BKService.sendIntentUIState(this,true);
		// Re-registers after onPause has unregistered; once do_before_finish has set receiver to
		// null, nothing is registered again.
		if (!_receiver_registered && receiver != null)
			initReceivers();
	}

	@Override
	protected void onPause(){
		super.onPause();

		// The registered flag is cleared after unregistering so do_before_finish does not unregister
		// it a second time. onResume registers it again.
		if (receiver != null && _receiver_registered){
			unregisterReceiver(receiver);
			_receiver_registered = false;
		}
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

		// Stops the cursor task if it is still running so it does not post an init message after
		// teardown.
		if (_loadCursorTask != null)
			_loadCursorTask.cancel(true);

		// Safe to repeat after a back key or onPause, because each step checks its state first.
		do_before_finish();

		if (_cursor != null){
			_cursor.close();
			_cursor = null;
		}

		// Removing queued messages keeps pending UI updates from reaching handleMessage after
		// destroy, and the null handler makes later sendMessage calls drop their messages.
		if (_handler != null){
			_handler.removeCallbacksAndMessages(null);
			_handler = null;
		}
	}

	private void initResources(){
		// _context must be set first, since the image manager, preferences and database calls all
		// use it.
		_context = this;
		_header = getLayoutInflater().inflate(R.layout.headerview, null);

		//playlist
		View view4 = getLayoutInflater().inflate(R.layout.lay4, null);
		// lv_playlist lives in a view inflated from lay4 without a parent; here it only receives a
		// fresh AdapterPlayList after dlg_addPlayList saves a playlist.
		lv_playlist=(JK_ListView) view4.findViewById(R.id.lv_playlist);
		_lv_contentlist_current = (ListView) findViewById(R.id.lv_contentlist_current);
		lv_playlist.addHeaderView(_header);

		_ll_contentlist_current_musicinfo = (LinearLayout) findViewById(R.id.ll_current_musicinfo_current);
		_iv_current_artwork_current = (ImageView) findViewById(R.id.iv_current_artwork_current);
		_tv_current_song_current = (TextView) findViewById(R.id.tv_current_song_current);
		_tv_current_artist_current = (TextView) findViewById(R.id.tv_current_artist_current);

		_image_manager = new JK_ImageManager(_context);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		//背景を表示
		Utils.initBackground(this, findViewById(R.id.rl_music_contentlist_current));
	}

	private void initReceivers(){
		// The same receiver is registered once per action, and onReceive branches on the action
		// string; a single unregisterReceiver call removes both registrations.
		registerReceiver(receiver, new IntentFilter("action.MPUpdateUI.MediaInfos"));
		registerReceiver(receiver, new IntentFilter("OpenLink Disconnected"));
		_receiver_registered = true;
	}

	/**
	 * Runs on the main thread via UI_MESG_UPDATE_ADAPTER_INIT_VIEW; with no cursor (for example,
	 * no extras in the intent) it returns and the list keeps no adapter.
	 */
	private void initView(){
		if(_cursor == null || _cursor.isClosed())
			return;

		_jk_adapter_cursor = new CurrentListAdapter(_context, _cursor,_track_id);
		_lv_contentlist_current.setAdapter(_jk_adapter_cursor);

		// Scrolls to the saved row while keeping the current top offset of the first visible
		// child; when no child exists yet the offset is 0.
		if(_music != -1){
			View v = _lv_contentlist_current.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			_lv_contentlist_current.setSelectionFromTop(_music, top);
		}

		// Highlights the playing row by handing the music id at _position to the adapter, then
		// posts a refresh so the rows redraw with it.
		if(_cursor.moveToPosition(_position)){
			int id = AudioPlayerUtils.getMusicID(_cursor, _position);
			_jk_adapter_cursor.setID(id);
			sendMessage(UI_MESG_UPDATE_ADAPTER_VIEW);
		}
	}

	private void initLoadMediaInfos(){
		if(_cursor != null){
			// The cursor passed here is not read by LoadImageTask, which queries its own cursor
			// from the stored ids.
			_loadImageTask = new LoadImageTask();
			_loadImageTask.execute(_cursor);
		}
	}
	private void initClickListener(){
		_lv_contentlist_current.setOnItemClickListener(new JK_ContentList_Current_OnItemClickListener());
		_lv_contentlist_current.setOnItemLongClickListener(new JK_ContentList_Current_OnItemLongClickListener());

		_ll_contentlist_current_musicinfo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
				overridePendingTransition(0, R.anim.bottom_to_up);
			}
		});
		// This listener returns true for every event, so it consumes the touches and the tap
		// handling above does not run through it; the activity finishes on ACTION_UP with only an
		// exit animation.
		_ll_contentlist_current_musicinfo.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				switch(event.getAction() & MotionEvent.ACTION_MASK){
					case MotionEvent.ACTION_DOWN:
						break;

					case MotionEvent.ACTION_UP:
						finish();
						overridePendingTransition(0, R.anim.bottom_to_up);
						break;

					default:
						break;
				}
				return true;
			}
		});
	}

	/**
	 * Shows a text-input dialog; OK with non-empty text saves a new PlayListInfoModel and rebuilds
	 * lv_playlist's adapter so it reads the lists again, while empty text or Cancel leaves
	 * everything unchanged.
	 */
	private void dlg_addPlayList(){
		final EditText etText;
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.addplaylist, null);
		etText = (EditText) dialogView.findViewById(R.id.username_edit);
		AlertDialog alertDialog = new AlertDialog.Builder(this, android.R.style.ThemeOverlay_Material_Dialog_Alert)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Add New Playlist")
				.setView(dialogView)

				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								String editvalue=etText.getText().toString();
								if(editvalue!=null && editvalue.length()>0){

									MusicDbService db = new MusicDbService(_context);

									db.savePlaylist(new PlayListInfoModel(0, editvalue+"", 0));
									db.close();
									AdapterPlayList adapter_pl = new AdapterPlayList(_context);
									lv_playlist.setAdapter(adapter_pl);
								}

							}
						})

				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.create();

		// Requests the soft keyboard only once the dialog is shown, so the EditText is attached
		// when input is asked for.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etText, 0);
			}
		});
		alertDialog.show();

	}

	/**
	 * Called on a long press. With no playlists it opens the create dialog instead, and the
	 * long-pressed track is not added; the user has to long-press again after creating one.
	 */
	private void dlg_addtoPlaylist(final int position){
		MusicDbService db = new MusicDbService(_context);
		final java.util.List<PlayListInfoModel> lists = db.getPlaylists();
		String[] arr = new String[lists.size()];
		if(lists.size()==0){
			dlg_addPlayList();
		}else{
			for(int i=0;i<lists.size();i++)
				arr[i] = lists.get(i).getListName();

			AlertDialog.Builder builder = new AlertDialog.Builder(_context, android.R.style.ThemeOverlay_Material_Dialog_Alert);
			builder.setTitle("Add to Playlist");
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int idx) {
				}
			});
			AllMusicAdapter adapter = new AllMusicAdapter(_context);
			// which is the tapped row of AllMusicAdapter and is later used as an index into
			// db.getPlaylists() in addtoPlaylist, so the adapter rows must follow the same order
			// as that list.
			builder.setAdapter(adapter, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, final int which){
					// The dialog can outlive the cursor, for example after onDestroy closed it, so
					// the row is read only from an open cursor moved to the pressed position.
					if(_cursor == null || _cursor.isClosed())
						return;

					if(_cursor.moveToPosition(position))
						addtoPlaylist(_cursor, position, which);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Builds a MusicInfoModel from the current row by trying each MediaStore column name first and
	 * then the app's own column name, so it works with both cursor kinds; a column found under
	 * neither name leaves 0 or null. For example, a row with "musicId" but no _ID takes its id
	 * from "musicId".
	 */
	private void addtoPlaylist(final Cursor _cursor, final int position, final int which){
		int id = _cursor.getColumnIndex(MediaStore.Audio.Media._ID);
		int musicId = 0;
		if (id != -1)
			musicId = _cursor.getInt(id);
		else{
			id = _cursor.getColumnIndex("musicId");
			if (id != -1)
				musicId = _cursor.getInt(id);
		}

		id = _cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		int albumId=0;
		if (id != -1)
			albumId = _cursor.getInt(id);
		else {
			id = _cursor.getColumnIndex("albumID");
			if (id != -1)
				albumId = _cursor.getInt(id);
		}

		id = _cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int musicTime = 0;
		if (id != -1)
			musicTime = _cursor.getInt(id);
		else {
			id = _cursor.getColumnIndex("musicTime");
			if (id != -1)
				musicTime = _cursor.getInt(id);
		}

		id = _cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
		int musicSize = 0;
		if (id != -1)
			musicSize = _cursor.getInt(id);
		else {
			id = _cursor.getColumnIndex("musicSize");
			if (id != -1)
				musicSize = _cursor.getInt(id);
		}

		id = _cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		String musicName = null;
		if (id != -1)
			musicName = _cursor.getString(id);
		else{
			id = _cursor.getColumnIndex("musicName");
			if (id != -1)
				musicName = _cursor.getString(id);
		}

		id = _cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		String musicSinger = null;
		if (id != -1)
			musicSinger = _cursor.getString(id);
		else{
			id = _cursor.getColumnIndex("musicSinger");
			if (id != -1)
				musicSinger = _cursor.getString(id);
		}

		id = _cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		String musicAlbum = null;
		if (id != -1)
			musicAlbum = _cursor.getString(id);
		else{
			id = _cursor.getColumnIndex("musicAlubm");
			if (id != -1)
				musicAlbum = _cursor.getString(id);
		}

		id = _cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		String musicPath = null;
		if (id != -1)
			musicPath = _cursor.getString(id);
		else{
			id = _cursor.getColumnIndex("musicPath");
			if (id != -1)
				musicPath = _cursor.getString(id);
		}
		MusicInfoModel tmp_addMusicInfo
				= new MusicInfoModel(musicId, albumId, musicSize, musicTime, musicName, musicSinger, musicAlbum, musicPath);

		// save to the selected playlist
		MusicDbService db = new MusicDbService(_context);
		List<PlayListInfoModel> lists = db.getPlaylists();

		// Index which must lie within the fetched playlists, matching the row chosen in the
		// dialog.
		PlayListInfoModel selectedPlaylist = lists.get(which);
		int list_id = selectedPlaylist.getListId();

		// A track already in the chosen list is not saved twice; only the toast is shown.
		if (db.getMusicById(tmp_addMusicInfo.getMusicId(), list_id)){
			Toast.makeText(_context, "Existed already", Toast.LENGTH_SHORT).show();
		}
		else{
			db.saveMusic(tmp_addMusicInfo, list_id);
		}
		db.close();
	}

	private void getPrefsValue(){
		if(_prefs == null){
			_prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		}
		// -1 means no saved row: initView then skips the scroll, and in LoadImageTask the range
		// test becomes rows 0 to 9.
		_music = _prefs.getInt("Selected Music", -1);
	}

	/**
	 * Runs on the cursor task's background thread, so header values are posted as messages instead
	 * of being set on the views directly. With no extras, _cursor stays null.
	 */
	private void getExtrafromIntent(){
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			_position = extra.getInt("MEDIA_POSITION");
			sendMessage(UI_MESG_UPDATE_CUR_TITLE, extra.getString("mediaTitle"));
			sendMessage(UI_MESG_UPDATE_CUR_ARTIST, extra.getString("mediaAritst"));

			Bitmap artwork_bitmap = extra.getParcelable("mediaArtwork");
			if(artwork_bitmap != null) {
				sendMessage(UI_MESG_UPDATE_CUR_ARTWORK, artwork_bitmap);
			} else {
				// Falls back to the bundled no-image drawable so the header artwork is always
				// replaced with some bitmap.
				Drawable db = getResources().getDrawable(R.drawable.sym_albumart_noimage_small);
				sendMessage(UI_MESG_UPDATE_CUR_ARTWORK, ((BitmapDrawable) db).getBitmap());
			}

			// Ids are read as long on R and later and as int before it; a Bundle getter whose type
			// does not match the stored extra returns 0, so the sender has to use the same type
			// for the same SDK level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				_l_artist_id = extra.getLong("MEDIA_ARTIST_ID");
				_l_album_id = extra.getLong("MEDIA_ALBUM_ID");
				_l_playlist_id = extra.getLong("MEDIA_PLAYLIST_ID");
				_l_mood_id = extra.getLong("MEDIA_MOOD_ID");
				_l_track_id = extra.getLong("TRACK_ID");
				_cursor = AudioPlayerUtils.getLCursor(_context, _l_artist_id, _l_album_id, _l_playlist_id, _l_mood_id);
				// Hands the cursor to the activity's managed-cursor handling, which ties it to the
				// activity lifecycle.
				startManagingCursor(_cursor);
			} else {
				_artist_id = extra.getInt("MEDIA_ARTIST_ID");
				_album_id = extra.getInt("MEDIA_ALBUM_ID");
				_playlist_id = extra.getInt("MEDIA_PLAYLIST_ID");
				_mood_id = extra.getInt("MEDIA_MOOD_ID");
				_track_id = extra.getInt("TRACK_ID");
				_cursor = AudioPlayerUtils.getCursor(_context, _artist_id, _album_id, _playlist_id, _mood_id);
				startManagingCursor(_cursor);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Volume keys change the music stream with the system volume UI and are consumed; back
		// runs the cleanup before finishing; any other key returns false.
		switch(keyCode){
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;

			case KeyEvent.KEYCODE_BACK:
				do_before_finish();
				finish();
				return true;
		}
		return false;
	}
	/**
	 * Shared cleanup for the back key, the disconnect broadcast and onDestroy. Setting receiver to
	 * null also stops onResume from registering it again.
	 */
	private void do_before_finish(){
		if (receiver != null && _receiver_registered){
			unregisterReceiver(receiver);
			_receiver_registered = false;
			receiver = null;
		}

		if(_loadImageTask != null)
			_loadImageTask.cancel(true);

		// Frees the artwork bitmaps cached by JK_ImageManager, after the loader that fills them
		// has been cancelled.
		if (_image_manager != null)
			_image_manager.recycleBitmaps();
	}

	/**
	 * Callable from any thread, because the handler was created on the main thread in onCreate and
	 * handleMessage runs there; once onDestroy has cleared _handler the message is dropped.
	 */
	private void sendMessage(int what){
		Message msg = new Message();
		msg.what = what;
		if(_handler != null) _handler.sendMessage(msg);
	}

	private void sendMessage(int what, Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if(_handler != null) _handler.sendMessage(msg);
	}

	/**
	 * Writes on a new thread with commit, so the disk write does not hold up the click that
	 * finishes the activity; the next onCreate reads "Selected Music" back in getPrefsValue.
	 */
	private void saveSelectedPosition(final int music, final int album, final int artist, final int playlist, final int mood){
		new Thread(){
			public void run(){
				if(_prefs == null) _prefs = PreferenceManager.getDefaultSharedPreferences(_context);

				SharedPreferences.Editor editor = _prefs.edit();
				if(editor != null) {
					editor.putInt("Selected Music", music);
					editor.putInt("Selected Album", album);
					editor.putInt("Selected Artist", artist);
					editor.putInt("Selected Playlist", playlist);
					editor.putInt("Selected Mood", mood);
					editor.commit();
				}
			}
		}.start();
	}

	/**
	 * Holds the activity only weakly so queued messages do not keep a finished activity alive; a
	 * message arriving after the activity was collected is ignored.
	 */
	static class IncomingHandler extends Handler{
		private final WeakReference<CurrentMusicListActivity> mJK_MusicContentCurrent;

		IncomingHandler(CurrentMusicListActivity mainActivity){
			mJK_MusicContentCurrent = new WeakReference<CurrentMusicListActivity>(mainActivity);
		}

		@Override
		public void handleMessage(Message msg){
			CurrentMusicListActivity mainActivity = mJK_MusicContentCurrent.get();
			if(mainActivity != null) mainActivity.handleMessage(msg);
		}
	}

	/**
	 * Order matters: the extras produce the cursor, the artwork loader needs that cursor, and the
	 * init message comes last so initView sees the finished cursor.
	 */
	class Async_LoadCursorTask extends AsyncTask<Void, Void, Cursor>{
		@Override
		protected Cursor doInBackground(Void... params){
			getExtrafromIntent();
			if (_cursor != null){
				initLoadMediaInfos();
			}
			sendMessage(UI_MESG_UPDATE_ADAPTER_INIT_VIEW);


			return _cursor;
		}
	}

	/**
	 * Loads title, artist and artwork for the path from a playback broadcast; a null path or null
	 * result leaves the header unchanged, and artwork is replaced only when one was found.
	 */
	class LoadCurrentMediaInfoTask extends AsyncTask<String, Void, MediaInfosModel>{
		@Override
		protected MediaInfosModel doInBackground(String... params){
			String path = (String) params[0];
			return (path != null) ? AudioPlayerUtils.getMediaInfos(_context, path, true) : null;
		}

		protected void onPostExecute(MediaInfosModel infos){
			super.onPostExecute(infos);

			if(infos == null)
				return;

			_tv_current_song_current.setText(infos.getTitle());
			_tv_current_artist_current.setText(infos.getArtist());
			if(infos.getArtwork() != null)
				_iv_current_artwork_current.setImageDrawable(infos.getArtwork());
		}
	}

	/**
	 * Walks every row of the list and loads each album's artwork into JK_ImageManager.mBitmaps,
	 * skipping album ids already cached there. On R and later the album id is read as long but
	 * cast to int, because the cache is keyed by int.
	 */
	class LoadImageTask extends AsyncTask<Cursor, Void, Void>{
		@Override
		protected Void doInBackground(Cursor... params){
			// A separate cursor is queried so walking it does not move the list's cursor, and it
			// is closed on each exit path below.
			Cursor cur = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					? AudioPlayerUtils.getLCursor(_context, _l_artist_id, _l_album_id, _l_playlist_id, _l_mood_id)
					: AudioPlayerUtils.getCursor(_context, _artist_id, _album_id, _playlist_id, _mood_id);
			if(cur == null || cur.isClosed())
				return null;

			if(!cur.moveToFirst()){
				cur.close();
				return null;
			}

			int count = cur.getCount();
			for(int i = 0; i < count; i++){
				// Checked on every row so the cancel from do_before_finish stops the loop before
				// more bitmaps are cached.
				if(isCancelled()){
					cur.close();
					return null;
				}

				// The cursor is checked again for every row before it is read.
				if(!cur.isClosed() && cur.moveToPosition(i)){
					int id = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					long l_album_id = 0;
					int album_id = 0;
					if (id != -1){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
							l_album_id = cur.getLong(id);
							if (JK_ImageManager.mBitmaps.get((int)l_album_id, null) == null)
								_image_manager.saveBitmap((int)l_album_id);
						} else {
							album_id = cur.getInt(id);
							if (JK_ImageManager.mBitmaps.get(album_id, null) == null)
								_image_manager.saveBitmap(album_id);
						}
					} else {
						id = cur.getColumnIndex("albumID");
						if (id != -1){
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
								l_album_id = cur.getLong(id);
								if (JK_ImageManager.mBitmaps.get((int)l_album_id, null) == null)
									_image_manager.saveBitmap((int)l_album_id);
							} else {
								album_id = cur.getInt(id);
								if (JK_ImageManager.mBitmaps.get(album_id, null) == null)
									_image_manager.saveBitmap(album_id);
							}
						}
					}
				}

				// Refreshes the list while loading rows near the saved scroll row; with _music =
				// 5, rows 5 to 15 each post a refresh, 11 in all. The refresh after the loop
				// covers every other row.
				if(i >= _music && i <= _music + 10)
					sendMessage(UI_MESG_UPDATE_ADAPTER_VIEW);
			}
			sendMessage(UI_MESG_UPDATE_ADAPTER_VIEW);
			cur.close();

			return null;
		}
	}

	private class JK_ContentList_Current_OnItemLongClickListener implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id){
			dlg_addtoPlaylist(position);
			return true;
		}
	}

	private class JK_ContentList_Current_OnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			// Returns the tapped position and the id set that built this list, plus a page marker
			// and a mood flag, to the calling activity. This list has no header view, so position
			// is the cursor row.
			Intent intent = new Intent();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				intent.putExtra("Media Position", position);
				intent.putExtra("Media Artist ID", _l_artist_id);
				intent.putExtra("Media Album ID", _l_album_id);
				intent.putExtra("Media Playlist ID", _l_playlist_id);
				intent.putExtra("Media Mood ID", _l_mood_id);
				intent.putExtra("List Page", "LIST_MUSIC");
				intent.putExtra("Show Mood", false);
				// 0xFFFFFFFF is -1 as an int, the same value as Activity.RESULT_OK.
				setResult(0xFFFFFFFF, intent);
				// Only the music row is stored; album, artist, playlist and mood are saved as -1.
				saveSelectedPosition(position, -1, -1, -1, -1);
				finish();
			} else {
				intent.putExtra("Media Position", position);
				intent.putExtra("Media Artist ID", _artist_id);
				intent.putExtra("Media Album ID", _album_id);
				intent.putExtra("Media Playlist ID", _playlist_id);
				intent.putExtra("Media Mood ID", _mood_id);
				intent.putExtra("List Page", "LIST_MUSIC");
				intent.putExtra("Show Mood", false);
				setResult(0xFFFFFFFF, intent);
				saveSelectedPosition(position, -1, -1, -1, -1);
				finish();
			}
		}
	}

	/**
	 * Runs on the main thread for every message posted through sendMessage.
	 */
	private void handleMessage(Message msg){
		switch(msg.what){
			case UI_MESG_UPDATE_ADAPTER_VIEW:
				((BaseAdapter) _lv_contentlist_current.getAdapter()).notifyDataSetChanged();
				break;


			case UI_MESG_UPDATE_ADAPTER_INIT_VIEW:
				initView();
				break;

			case UI_MESG_UPDATE_CUR_TITLE:
				String title = (String) msg.obj;
				if(title != null) _tv_current_song_current.setText(title);
				break;

			case UI_MESG_UPDATE_CUR_ARTIST:
				String artist = (String) msg.obj;
				if(artist != null) _tv_current_artist_current.setText(artist);
				break;

			case UI_MESG_UPDATE_CUR_ARTWORK:
				Bitmap artwork = (Bitmap) msg.obj;
				// Wraps the bitmap with the app resources so it is scaled for the screen density.
				if(artwork != null) _iv_current_artwork_current.setImageDrawable(new BitmapDrawable(_context.getResources(), artwork));
				break;
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			if(intent.getAction().equals("action.MPUpdateUI.MediaInfos")){
				//タグ情報の吸い上げ
				String mediaPath = intent.getStringExtra("action.MPUpdateUI.MediaInfos.MediaPath");
				// A missing play position defaults to row 0.
				_position = intent.getIntExtra("action.MPUpdateUI.MediaInfos.PlayPos", 0);
				// Header text and artwork are refreshed from the file path in the background,
				// apart from the row highlight below.
				new LoadCurrentMediaInfoTask().execute(mediaPath);

				// Skipped when the activity is destroyed or the list has not been built yet. Here
				// the highlight id comes from AudioPlayerUtils.getMoodDBCursorID, whereas initView
				// uses AudioPlayerUtils.getMusicID.
				if(_handler != null && _cursor != null && _jk_adapter_cursor != null && _cursor.moveToPosition(_position)){
					int id = AudioPlayerUtils.getMoodDBCursorID(_cursor, _position);
					_jk_adapter_cursor.setID(id);
					sendMessage(UI_MESG_UPDATE_ADAPTER_VIEW);
				}
			}
			// On disconnect it runs the cleanup first, then closes the screen.
			if(intent.getAction().equals("OpenLink Disconnected")){
				do_before_finish();
				finish();
			}
		}
	};
}
