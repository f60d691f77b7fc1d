/*
 * Lists the tracks of one playlist, loaded once from MusicDbService in the constructor using the
 * playlist id passed as pos. Each row shows the title, the artist, the duration formatted by
 * AudioPlayerUtils.toTime and an album thumbnail from the JK_ImageManager bitmap cache. A play
 * icon appears when the track's music id equals _id. setID changes which track is marked; rows
 * change only when the list redraws them.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_ImageManager;

import java.util.List;

public class AllMusicListAdapter extends BaseAdapter {
	private final List<MusicInfoModel> musicInfos;
	private final int playListId;
	private final Context _context;
	/**
	 * Music id of the track to mark as playing, compared with each row's getMusicId.
	 */
	private long _id;

	public AllMusicListAdapter(Context con, int pos, long id) {

		this._context = con;
		this._id = id;
		this.playListId = pos;
		MusicDbService mDB = new MusicDbService(con);
		// Later changes to the playlist in the database do not appear until a new adapter is
		// built.
		musicInfos = mDB.getAllMusicByListId(pos);
		mDB.close();

	}

	@Override
	public int getCount() {
		if (musicInfos.isEmpty()) {
			return 0;
		} else {
			return musicInfos.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (musicInfos.isEmpty()) {
			return null;
		} else {
			return musicInfos.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		if (musicInfos.isEmpty()) {
			return 0;
		} else {
			return position;
		}
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A fresh row is inflated on each call, so the recycled row is never reused and every call
		// repeats the view lookups.
		View rowView = LayoutInflater.from(_context).inflate(R.layout.custom_music_row, null);

		String musicTitle = musicInfos.get(position).getMusicTitle();
		String musicArtist = musicInfos.get(position).getMusicArtist();
		int musicDuration = musicInfos.get(position).getMusicDuration();
		long albumId = musicInfos.get(position).getAlbumID();
		int musidId = musicInfos.get(position).getMusicId();

		TextView tv_songTitle = (TextView) rowView.findViewById(R.id.tvMusic);
		TextView tv_artist = (TextView) rowView.findViewById(R.id.singer);
		TextView tv_time = (TextView) rowView.findViewById(R.id.time);
		ImageView iv_song_artwork = (ImageView) rowView.findViewById(R.id.iv_song_artwork);
		ImageView iv_playing_indicator = (ImageView) rowView.findViewById(R.id.iv_playing_indicator);

		tv_songTitle.setText(musicTitle);
		tv_artist.setText(musicArtist);
		tv_time.setText(AudioPlayerUtils.toTime(musicDuration));

		// musidId is widened to long before the comparison; after setID(7) the row whose music id
		// is 7 shows ic_content_play, and every other row has its icon cleared.
		if (_id == musidId) {
			iv_playing_indicator
					.setImageResource(R.drawable.ic_content_play);

		} else {
			iv_playing_indicator.setImageDrawable(null);
		}

	// Thumbnails are looked up by album id narrowed to int, so the key must match how JK_ImageManager
	// stores them. A missing thumbnail shows the no-image placeholder.
	Bitmap thumb=JK_ImageManager.mBitmaps.get((int)albumId,null);
	if(thumb!=null){
		iv_song_artwork.setImageDrawable(
				new BitmapDrawable(_context.getResources(), thumb));
	}else{
		iv_song_artwork.setImageResource(R.drawable.sym_albumart_noimage_small);

	}


		return rowView;
	}
	/**
	 * Only stores the id; the adapter must be notified before visible rows are rebuilt with the
	 * new indicator.
	 */
	public void setID(long id){
		this._id = id;
	}
}
