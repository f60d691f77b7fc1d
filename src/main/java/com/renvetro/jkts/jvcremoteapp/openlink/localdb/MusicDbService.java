/*
 * Reads and writes playlists and their tracks in the database built by MusicDbHelper. Each method
 * asks the helper for a readable or writable database and stores it in _db, a single handle shared
 * by all methods, and close() closes whichever handle was fetched last. Playlists are rows in
 * listinfo, and their tracks are listmusic rows tied to them through listId. Only the Context
 * constructor creates the helper; after the no-argument constructor it stays null, so any method
 * would throw NullPointerException.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.localdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.PlayListInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MusicDbService {

	/**
	 * Replaced on each call; only getPlaylists and getPlaylist close it themselves.
	 */
	private SQLiteDatabase _db;
	private MusicDbHelper _Music_dbHelper;

	public MusicDbService(){

	}

	public MusicDbService(Context context){
		this._Music_dbHelper = new MusicDbHelper(context);
	}

	// close the last opened database
	public void close()
	{
		// Needs an earlier call to have set _db, otherwise _db is null.
		_db.close();
	}

	//just to save info to  listmusic Table
	public void saveMusic(MusicInfoModel msc,int listId) {

		_db = _Music_dbHelper.getWritableDatabase();

		// Values bind to the placeholders in this order; id is assigned by autoincrement.
		_db.execSQL("insert into listmusic(musicId,albumID,musicName,musicSinger," +

				"musicTime,musicAlubm, musicSize,musicPath, listId) values(?,?,?,?,?,?,?,?,?)",new Object[]{

					msc.getMusicId(),

					msc.getAlbumID(),

					msc.getMusicTitle(),

					msc.getMusicArtist(),

					msc.getMusicDuration(),

					msc.getMusicAlbum(),

					msc.getMusicSize(),

					msc.getMusicPath(),

					listId
				});

	}



	// save only the music id into listmusic
	public void saveMusic(int musicId,int listId)
	{
		_db = _Music_dbHelper.getWritableDatabase();
		// The other columns stay null, so getAllMusicByListId reads 0 for their numbers and null
		// for their strings.
		_db.execSQL("insert into listmusic(musicId, listId) values(?, ?)",new Object[]{
				musicId, listId});
	}



	// save playlist info into listinfo

	public void savePlaylist(PlayListInfoModel list) {

		_db = _Music_dbHelper.getWritableDatabase();

		// The new id is not returned; callers can find it with getPlaylists.
		_db.execSQL("insert into listinfo(listName,listSize) values(?,?)",new Object[]{

					list.getListName(),

					list.getListSize()

				});    	

	}

	// check whether the music is already in the given playlist

	public Boolean getMusicById(int musicId,int listId){

		_db = _Music_dbHelper.getReadableDatabase();

		Cursor cursor =_db.rawQuery("select * from listmusic where musicId= ? and listId=?",

			    new String[]{String.valueOf(musicId),String.valueOf(listId)});
		// True when at least one row matches both ids; nothing here stops the same pair from being
		// stored twice.
		if(cursor.moveToFirst()){

			cursor.close();
			return true;

		}

		else

		{

			cursor.close();
			return false;

		}

	}

	// all playlists from listinfo

	public List<PlayListInfoModel> getPlaylists() {
		List<PlayListInfoModel> listInfo = new ArrayList<PlayListInfoModel>();

		try {
			this._db = this._Music_dbHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			// When the database cannot be opened, an empty list is returned instead of an
			// exception.
			return listInfo;
		}

		Cursor cursor = _db.rawQuery("select * from listinfo", null);

		// Reads the first row, then the loop reads the rest; an empty table leaves the list empty.
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String  listName = cursor.getString(cursor.getColumnIndex("listName"));
			int listSize = cursor.getInt(cursor.getColumnIndex("listSize"));
			listInfo.add(new PlayListInfoModel(id, listName, listSize));
			while (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndex("id"));

				listName = cursor.getString(cursor.getColumnIndex("listName"));

				listSize = cursor.getInt(cursor.getColumnIndex("listSize"));

				listInfo.add(new PlayListInfoModel(id,listName,listSize));
			}


		}

		_db.close();
		cursor.close();

		return listInfo;

	}

	// playlist at the given position; the first row of listinfo is position 0

	public PlayListInfoModel getPlaylist(int position) {
		List<PlayListInfoModel> listInfo = new ArrayList<PlayListInfoModel>();
		// Loads every playlist and then picks one by its place in the result, not by its id.
		this._db = this._Music_dbHelper.getReadableDatabase();
		Cursor cursor = _db.rawQuery("select * from listinfo", null);
		if (cursor.getCount() > 0) {
			// Starting before the first row, moveToNext visits each row once.
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));

				String listName = cursor.getString(cursor.getColumnIndex("listName"));

				int listSize = cursor.getInt(cursor.getColumnIndex("listSize"));

				listInfo.add(new PlayListInfoModel(id, listName, listSize));
			}


		}
		cursor.close();
		_db.close();

		// With rows A, B and C, position 0 returns A, and position 3 throws
		// IndexOutOfBoundsException.
		return listInfo.get(position);

	}

	// music ids of the given playlist

	public List<Integer> getPlaylistMusicId(int listId) {
		List<Integer> listMsc = new ArrayList<Integer>();
		_db = _Music_dbHelper.getReadableDatabase();
		Cursor cursor = _db.rawQuery("select * from listmusic where listId = ?",
				new String[]{String.valueOf(listId)});
		if(cursor.moveToFirst()){
			// The first row is added here and the loop adds the remaining ones.
			listMsc.add(cursor.getInt(cursor.getColumnIndex("musicId")));

			while (cursor.moveToNext()) {
				int musicId = cursor.getInt(cursor.getColumnIndex("musicId"));
				listMsc.add(musicId);
			}

		}
		cursor.close();
		return listMsc;

	}

	// get all music in list
	public List<MusicInfoModel> getAllMusicByListId(Integer listId) {

		List<MusicInfoModel> listMsc = new ArrayList<MusicInfoModel>();
		_db = _Music_dbHelper.getReadableDatabase();
		Cursor cursor = _db.rawQuery("select * from listmusic where listId = ?",
				new String[]{listId.toString()});
		// moveToNext from before the first row covers every match; no match gives an empty list.
		while (cursor.moveToNext()) {
			int musicId = cursor.getInt(cursor.getColumnIndex("musicId"));
			int albumId = cursor.getInt(cursor.getColumnIndex("albumID"));
			int musicTime = cursor.getInt(cursor.getColumnIndex("musicTime"));
			int musicSize = cursor.getInt(cursor.getColumnIndex("musicSize"));
			String musicName = cursor.getString(cursor.getColumnIndex("musicName"));
			String musicSinger = cursor.getString(cursor.getColumnIndex("musicSinger"));
			String musicAlbum = cursor.getString(cursor.getColumnIndex("musicAlubm"));
			String musicPath = cursor.getString(cursor.getColumnIndex("musicPath"));
			// The constructor takes size before time, which is the reverse of their column order
			// in the table.
			listMsc.add(new MusicInfoModel(musicId, albumId, musicSize, musicTime, musicName, musicSinger, musicAlbum, musicPath));
		}
		cursor.close();
		return listMsc;
	}

	// delete the music from every playlist

	public void deleteMusicInfo(Integer id) {

		_db = _Music_dbHelper.getWritableDatabase();
		// Removes the track from every playlist, but no listSize in listinfo is changed.
		_db.execSQL("delete from listmusic where musicId=?", new Object[]{id});

	}

	public void deleteTrackFromPlaylist(int listId, int musicId){
		_db = _Music_dbHelper.getReadableDatabase();
		// Every row with this pair is deleted, duplicates included.
		_db.execSQL("delete from listmusic where musicId= ? and listId=?", new Object[]{musicId, listId});

	}

	// delete the playlist with the given id

	public void deletePlaylist(int position) {

		_db = _Music_dbHelper.getWritableDatabase();

		// The argument is compared with id; the playlist's listmusic rows stay in place.
		_db.execSQL("delete from listinfo where id =?",new Object[]{position});

	}

	// update name and size of a playlist

	public void updateMusicList(PlayListInfoModel musicList) {

		_db = _Music_dbHelper.getReadableDatabase();

		// Matches by getListId; an id with no row changes nothing.
		_db.execSQL("update listinfo set listName=? , listSize=? where id=?",new Object[]{

				musicList.getListName(),

				musicList.getListSize(),

				musicList.getListId()

			});

	}
}
