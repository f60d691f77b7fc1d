/*
 * Immutable row of one playlist track: every value is set once in the constructor and read back
 * through getters.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.models;

/**
 * One track of a playlist, as stored in the listmusic table. Duration is in ms.
 */
public class MusicInfoModel {
	private final int musicId;
	private final int albumId;
	private final int musicSize;
	private final int musicTime;
	private final String musicName;
	private final String musicSinger;
	private final String musicAlbum;
	private final String musicPath;

	/**
	 * Argument order is id, album id, size, time, then name, singer, album, path; swapping two int
	 * or two String arguments still compiles but stores the values in the wrong fields.
	 */
	public MusicInfoModel(int musicId, int albumId, int musicSize, int musicTime, String musicName,
			String musicSinger, String musicAlbum, String musicPath) {
		this.musicId = musicId;
		this.albumId = albumId;
		this.musicSize = musicSize;
		this.musicTime = musicTime;
		this.musicName = musicName;
		this.musicSinger = musicSinger;
		this.musicAlbum = musicAlbum;
		this.musicPath = musicPath;
	}

	public int getMusicId() {
		return musicId;
	}

	public int getAlbumID() {
		return albumId;
	}

	public int getMusicSize() {
		return musicSize;
	}

	public int getMusicDuration() {
		return musicTime;
	}

	/**
	 * Returns musicName; in the same way getMusicArtist returns musicSinger and getMusicDuration
	 * returns musicTime, so trace a column by its getter, not by the field name.
	 */
	public String getMusicTitle() {
		return musicName;
	}

	public String getMusicArtist() {
		return musicSinger;
	}

	public String getMusicAlbum() {
		return musicAlbum;
	}

	public String getMusicPath() {
		return musicPath;
	}
}
