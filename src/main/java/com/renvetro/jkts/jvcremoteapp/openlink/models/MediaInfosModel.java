/*
 * Holds one media file's tags, all fixed at construction except the artwork, which is attached
 * later through setArtwork.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.models;

import android.graphics.drawable.BitmapDrawable;

/**
 * Tags of one media file: MediaStore id, title, artist, album, duration in ms and its artwork.
 */
public class MediaInfosModel {
	private final int trackID;
	private final String title;
	private final String artist;
	private final String album;
	private final long duration;
	/**
	 * Null until setArtwork is called; it can be replaced or set back to null afterwards.
	 */
	private BitmapDrawable artwork;

	/**
	 * No artwork parameter, so every new model starts without one.
	 */
	public MediaInfosModel(int trackID, String title, String artist, String album, long duration) {
		this.trackID = trackID;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.duration = duration;
	}

	public int getTrackID() {
		return trackID;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public long getDuration() {
		return duration;
	}

	public BitmapDrawable getArtwork() {
		return artwork;
	}

	public void setArtwork(BitmapDrawable artwork) {
		this.artwork = artwork;
	}
}
