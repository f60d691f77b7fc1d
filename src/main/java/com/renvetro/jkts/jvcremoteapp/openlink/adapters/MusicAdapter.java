package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_ImageManager;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;

/**
 * Song rows of a MediaStore track cursor: title, artist, time, the album thumbnail cached in
 * JK_ImageManager, and the play mark on the track whose _id was set.
 */
public class MusicAdapter extends AbstractCursorAdapter {
	private long _id;

	public MusicAdapter(Context context, Cursor cursor, long id) {
		super(context, cursor, R.layout.custom_music_row);
		_id = id;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindMusicRow(view, context, getLong(cursor, MediaStore.Audio.Media._ID) == _id,
				getString(cursor, MediaStore.Audio.Media.TITLE), getString(cursor, MediaStore.Audio.Media.ARTIST),
				getLong(cursor, MediaStore.Audio.Media.DURATION), getLong(cursor, MediaStore.Audio.Media.ALBUM_ID));
	}

	/** Takes effect on rows drawn later; callers redraw with notifyDataSetChanged. */
	public void setID(long id) {
		_id = id;
	}

	/** Fills a custom_music_row; shared with CurrentListAdapter. */
	static void bindMusicRow(View row, Context context, boolean playing, String title, String artist,
			long duration, long albumId) {
		((TextView) row.findViewById(R.id.tvMusic)).setText(title);
		((TextView) row.findViewById(R.id.singer)).setText(artist);
		((TextView) row.findViewById(R.id.time)).setText(AudioPlayerUtils.toTime(duration));
		ImageView indicator = (ImageView) row.findViewById(R.id.iv_playing_indicator);
		if (playing) {
			indicator.setImageResource(R.drawable.ic_content_play);
		} else {
			indicator.setImageDrawable(null);
		}
		ImageView artwork = (ImageView) row.findViewById(R.id.iv_song_artwork);
		Bitmap thumb = JK_ImageManager.mBitmaps.get((int) albumId, null);
		if (thumb != null) {
			artwork.setImageDrawable(new BitmapDrawable(context.getResources(), thumb));
		} else {
			artwork.setImageResource(R.drawable.sym_albumart_noimage_small);
		}
	}
}
