/*
 * Lists the tracks of one album straight from a media cursor and marks with a play icon the row
 * whose _ID equals myID. The adapter owns the cursor: getView moves it to each row's position, and
 * only release closes it. setID changes the marked track.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;

public class AlbumMusicAdapter extends BaseAdapter {

	private TextView tv_song;
	private TextView tv_time;
	private final Context myCon;
	private long myID;
	private ImageView iv_playing_indicator;
	private final Cursor myCur;

	public AlbumMusicAdapter(Context con, Cursor cur, long id) {
		this.myCon = con;
		this.myCur = cur;
		this.myID = id;
	}

	@Override
	public int getCount() {
		// A null cursor gives an empty list.
		return myCur == null ? 0 : myCur.getCount();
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
	public View getView(int position, View row, final ViewGroup parent) {
		if (row == null) {

			LayoutInflater inflater = LayoutInflater.from(myCon);
			row = inflater.inflate(R.layout.custom_album_music_row, null);
		}

		tv_song = (TextView) row.findViewById(R.id.tv_album_music_song);
		tv_time = (TextView) row.findViewById(R.id.tv_album_music_time);
		iv_playing_indicator = (ImageView) row.findViewById(R.id.iv_playing_indicator);
// Each column is optional: a missing title shows null, a missing duration passes -1 to toTime, and
// a missing _ID gives -1, which matches only when myID is -1.
if(myCur!=null) {
	if (myCur.moveToPosition(position)) {
		String codes = null;
		int iTitleCol = myCur.getColumnIndex(MediaStore.Audio.Media.TITLE);
		if (iTitleCol != -1) {
			codes = myCur.getString(iTitleCol);
		}
		int iDurationCol = myCur.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int duration = -1;
		if (iDurationCol != -1) {
			duration = myCur.getInt(iDurationCol);
		}
		int iIDCol = myCur.getColumnIndex(MediaStore.Audio.Media._ID);
		int id = -1;
		if (iIDCol != -1) {
			id = myCur.getInt(iIDCol);
		}

		tv_song.setText(codes);
		tv_time.setText(AudioPlayerUtils.toTime(duration));

		// id is widened to long before the comparison; with myID 42 the row whose _ID is 42 shows
		// ic_content_play, and every other row has its icon cleared.
		if (myID == id) {
			iv_playing_indicator.setImageResource(R.drawable.ic_content_play);

		} else {
			iv_playing_indicator.setImageDrawable(null);
		}
	}
}
		return row;
	}

	/**
	 * Closes the cursor, after which the adapter must not draw rows, because getView reads from
	 * it.
	 */
	public void release(){
		if(myCur!=null){
			myCur.close();
		}
	}
	public void setID(int id) {
		this.myID = id;
	}
}
