/*
 * Immutable holder of one song's fields, read for mood analysis; each value is set once in the
 * constructor and only read back through the getters.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

/**
 * 解析対象楽曲情報: one media-store song queued for mood analysis.
 */
public class SongInfoForAnalyzing {
	private final long _id;
	private final String _path;
	private final String _title;
	private final String _genre;
	private final String _artist;
	private final String _album;
	private final long _albumId;
	private final int _trackNo;
	private final long _duration;

	/**
	 * No argument is checked, so null strings and any numbers are stored exactly as passed.
	 */
	public SongInfoForAnalyzing(long id, String path, String title, String genre, String artist,
			String album, long albumId, int trackNo, long duration) {
		_id = id;
		_path = path;
		_title = title;
		_genre = genre;
		_artist = artist;
		_album = album;
		_albumId = albumId;
		_trackNo = trackNo;
		_duration = duration;
	}

	/**
	 * Each getter returns its field unchanged, in whatever unit the caller passed it.
	 */
	public long getId() { return _id; }
	public String getPath() { return _path; }
	public String getTitle() { return _title; }
	public String getGenre() { return _genre; }
	public String getArtist() { return _artist; }
	public String getAlbum() { return _album; }
	public long getAlbumId() { return _albumId; }
	public int getTrackNo() { return _trackNo; }
	public long getDuration() { return _duration; }
}
