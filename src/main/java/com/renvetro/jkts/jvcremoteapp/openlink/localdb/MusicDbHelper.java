/*
 * Creates and versions the SQLite file JK_MP.db, which holds listinfo for playlists and listmusic
 * for tracks. MusicDbService opens the file through this helper.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接类
 *
 */

public class MusicDbHelper extends SQLiteOpenHelper {

	//版本号

	private static final int version    = 1;

	//数据库名称

	private static final String dbName    = "JK_MP.db";

	public MusicDbHelper(Context context) {

		super(context, dbName, null, version);

	}

	//创建音乐表和列表注册信息表

	@Override

	public void onCreate(SQLiteDatabase db) {

		// A listmusic row points to its playlist only through the plain integer listId; no foreign
		// key links it to listinfo.
		db.execSQL("CREATE TABLE listmusic(id integer primary key autoincrement,musicId integer,albumID integer," +

				"musicName varchar(20),musicSinger varchar(20),musicTime integer," +

				"musicAlubm varchar(20),musicSize integer, musicPath varcahr(20),listId integer)");

		db.execSQL("CREATE TABLE listinfo(id integer primary key autoincrement,listName varchar(20),listSize integer)");

	}

	//删除表重新创建

	@Override

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// An upgrade drops both tables, so all playlists and their tracks are lost.
		db.execSQL("DROP TABLE IF EXISTS listmusic");

		db.execSQL("DROP TABLE IF EXISTS listinfo");

		onCreate(db);

	}
}
