package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;

/**
 * Rows of a play-queue cursor, which holds MediaStore rows, playlist rows (musicName, musicSinger,
 * musicTime, albumID) or mood rows; the track whose id was set gets the play mark. A BaseAdapter,
 * because playlist and mood rows have no _id column.
 */
public class CurrentListAdapter extends BaseAdapter {
	private final Context _context;
	private final Cursor _cursor;
	private int _id;

	public CurrentListAdapter(Context context, Cursor cursor, int id) {
		_context = context;
		_cursor = cursor;
		_id = id;
	}

	@Override
	public int getCount() {
		return _cursor == null || _cursor.isClosed() ? 0 : _cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(_context).inflate(R.layout.custom_music_row, parent, false);
		}
		if (_cursor.moveToPosition(position)) {
			int title = column("title", "musicName"), artist = column("artist", "musicSinger");
			int duration = column("duration", "musicTime"), album = column("album_id", "albumID");
			MusicAdapter.bindMusicRow(row, _context, AudioPlayerUtils.getMusicID(_cursor, position) == _id,
					title < 0 ? null : _cursor.getString(title), artist < 0 ? null : _cursor.getString(artist),
					duration < 0 ? 0 : _cursor.getLong(duration), album < 0 ? -1 : _cursor.getLong(album));
		}
		return row;
	}

	/** Takes effect on rows drawn later; callers redraw with notifyDataSetChanged. */
	public void setID(int id) {
		_id = id;
	}

	private int column(String mediaStoreName, String playlistName) {
		int index = _cursor.getColumnIndex(mediaStoreName);
		return index >= 0 ? index : _cursor.getColumnIndex(playlistName);
	}
}
