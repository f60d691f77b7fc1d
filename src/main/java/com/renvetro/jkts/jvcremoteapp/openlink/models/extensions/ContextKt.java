package com.renvetro.jkts.jvcremoteapp.openlink.models.extensions;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads artists and their albums from MediaStore on the calling thread.
 */
public class ContextKt {

	/**
	 * Every artist, ordered by name. An unavailable provider gives an empty list.
	 */
	public static ArrayList<Artist> getArtistsSync(Context context) {
		ArrayList<Artist> artists = new ArrayList<>();
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST}, null, null,
				MediaStore.Audio.Artists.ARTIST);
		if (c != null) {
			while (c.moveToNext()) {
				artists.add(new Artist(c.getLong(0), c.getString(1)));
			}
			c.close();
		}
		return artists;
	}

	/**
	 * The albums holding tracks of the artist. The album id is read from album_id where the
	 * provider has it (API 29 on), else from _id; the count is the artist's tracks on the album.
	 */
	public static ArrayList<Album> getAlbumsSync(Artist artist, Context context) {
		ArrayList<Album> albums = new ArrayList<>();
		Cursor c = context.getContentResolver().query(
				MediaStore.Audio.Artists.Albums.getContentUri("external", artist.getId()), null, null, null,
				MediaStore.Audio.Albums.ALBUM);
		if (c != null) {
			int idCol = c.getColumnIndex("album_id") >= 0 ? c.getColumnIndex("album_id") : c.getColumnIndex("_id");
			int countCol = c.getColumnIndex(MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS_FOR_ARTIST);
			while (c.moveToNext()) {
				long id = c.getLong(idCol);
				albums.add(new Album(id, c.getString(c.getColumnIndex(MediaStore.Audio.Albums.ALBUM)), artist.getName(),
						countCol >= 0 ? c.getInt(countCol) : 0,
						ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), id)));
			}
			c.close();
		}
		return albums;
	}
}
