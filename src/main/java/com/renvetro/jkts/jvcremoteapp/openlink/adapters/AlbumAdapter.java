/*
 * Backs a list of albums from a list supplied by the caller. Each row shows the title, the track
 * count and cover art, which Glide loads with a placeholder shown until the image arrives or when
 * none is found. Rows handed back by the list are reused.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.models.extensions.Album;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

	private ArrayList<Album> listAlbums;
	private final Context myCon;

	public AlbumAdapter(Context con, ArrayList<Album> listAlbum) {
		this.myCon = con;
		this.listAlbums = listAlbum;
	}

	@Override
	public int getCount() {
		return listAlbums.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Album.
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
			row = inflater.inflate(R.layout.custom_album_row, null);

		}

		TextView txtAlbumTitle = (TextView) row.findViewById(R.id.tv_albums_title);
		TextView txtAlbumNumTracks = (TextView) row.findViewById(R.id.tv_albums_num_tracks);
		ImageView albumart=(ImageView)row.findViewById(R.id.iv_albums_albumart);
		txtAlbumTitle.setText(listAlbums.get(position).getTitle());
		txtAlbumNumTracks.setText(String.valueOf(listAlbums.get(position).getTrackCnt()));
		// Glide is bound to myCon, so the load follows that context's lifecycle; on a reused row
		// the new request replaces the image of the previous one.
		Glide
				.with(myCon)
				.load(listAlbums.get(position).getCoverArt())
				.placeholder(R.drawable.sym_albumart_noimage_small)
				.into(albumart);

		return row;
	}
	/**
	 * Reads an int column by name from the cursor's current row.
	 */
	private int getInt(Cursor pCursor, String pField) {
		return pCursor.getInt(pCursor.getColumnIndex(pField));
	}
}
