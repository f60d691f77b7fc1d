package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * Album rows of one artist (a MediaStore artist-albums cursor): title, the artist's track count
 * on it and the cover. The album id is read from album_id where the provider has it, else _id.
 */
public class ArtistAlbumAdapter extends AbstractCursorAdapter {

	public ArtistAlbumAdapter(Context context, Cursor cursor, long artistId) {
		super(context, cursor, R.layout.custom_album_row);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tv_albums_title)).setText(getString(cursor, MediaStore.Audio.Albums.ALBUM));
		((TextView) view.findViewById(R.id.tv_albums_num_tracks)).setText(
				String.valueOf(getInt(cursor, MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS_FOR_ARTIST)));
		long albumId = getLong(cursor, cursor.getColumnIndex("album_id") >= 0 ? "album_id" : "_id");
		Glide.with(context)
				.load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId))
				.placeholder(R.drawable.sym_albumart_noimage_small)
				.into((ImageView) view.findViewById(R.id.iv_albums_albumart));
	}
}
