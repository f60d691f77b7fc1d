/*
 * Lists saved playlists with their track counts in black text. The playlists are read once from
 * MusicDbService in the constructor. Each row opens its own MusicDbService to count that
 * playlist's tracks and closes it before returning.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.PlayListInfoModel;

import java.util.List;

public class AllMusicAdapter extends BaseAdapter {
	private final List<PlayListInfoModel> playlistInfos;
	private final Context _context;

public AllMusicAdapter(Context con) {
	this._context=con;
	MusicDbService mDB=new MusicDbService(con);
	playlistInfos = mDB.getPlaylists();
	mDB.close();
	}
	@Override
	public int getCount() {
		if (playlistInfos.isEmpty()) {
			return 0;
		} else {
			return playlistInfos.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (playlistInfos.isEmpty()) {
			return null;
		} else {
			return playlistInfos.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		if (playlistInfos.isEmpty()) {
			return 0;
		} else {
			return position;
		}
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
			// A new row is inflated every time; the recycled row is not reused.
			final View rowView = LayoutInflater.from(_context).inflate(R.layout.custom_all_music_row, null);

			String mPlaylistName = playlistInfos.get(position).getListName();
			TextView paylistTitle=(TextView)rowView.findViewById(R.id.tv_playlist_title);
			paylistTitle.setText(mPlaylistName);
			// Title and count are set to R.color.black explicitly, overriding whatever color the
			// shared custom_all_music_row layout sets.
			paylistTitle.setTextColor(_context.getResources().getColor(R.color.black));

			MusicDbService mDBCommon=new MusicDbService(_context);
			// One query runs per displayed row, keyed by the playlist's list id; only the size of
			// the result is used.
			List<MusicInfoModel> musicArr = mDBCommon.getAllMusicByListId(playlistInfos.get(position).getListId());
			TextView txtPlaylistNumTracks=(TextView)rowView.findViewById(R.id.tv_playlist_num_tracks);
			txtPlaylistNumTracks.setText(String.valueOf(musicArr.size()));
			txtPlaylistNumTracks.setTextColor(_context.getResources().getColor(R.color.black));
			mDBCommon.close();
			return rowView;
	}
}
