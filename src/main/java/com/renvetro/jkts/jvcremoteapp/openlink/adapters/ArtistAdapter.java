/*
 * Binds each row of an artists cursor into the shared all-music row, using its playlist title and
 * track-count fields for the artist's name and number of tracks.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * Artist rows of a MediaStore artists cursor: the name and the number of its tracks.
 */
public class ArtistAdapter extends AbstractCursorAdapter {

	public ArtistAdapter(Context context, Cursor cursor) {
		super(context, cursor, R.layout.custom_all_music_row);
	}

	/**
	 * The cursor needs the ARTIST and NUMBER_OF_TRACKS columns, and the count is shown as plain
	 * decimal text.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tv_playlist_title)).setText(getString(cursor, MediaStore.Audio.Artists.ARTIST));
		((TextView) view.findViewById(R.id.tv_playlist_num_tracks)).setText(
				String.valueOf(getInt(cursor, MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
	}
}
