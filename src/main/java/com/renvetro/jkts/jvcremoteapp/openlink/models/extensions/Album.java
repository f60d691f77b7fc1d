package com.renvetro.jkts.jvcremoteapp.openlink.models.extensions;

import android.net.Uri;

/**
 * One album of the MediaStore library, with the number of its tracks and its cover art URI.
 */
public class Album {
	private final long id;
	private final String title;
	private final String artist;
	private final int trackCnt;
	private final Uri coverArt;

	public Album(long id, String title, String artist, int trackCnt, Uri coverArt) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.trackCnt = trackCnt;
		this.coverArt = coverArt;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public int getTrackCnt() {
		return trackCnt;
	}

	public Uri getCoverArt() {
		return coverArt;
	}
}
