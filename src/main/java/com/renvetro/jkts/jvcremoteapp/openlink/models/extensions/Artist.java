/*
 * Immutable pair of a MediaStore artist id and name, built by ContextKt.getArtistsSync from each
 * cursor row.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.models.extensions;

/**
 * One artist of the MediaStore library.
 */
public class Artist {
	private final long id;
	private final String name;

	public Artist(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
