package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;

/**
 * Song rows of one detailed mood (AudioPlayerUtils.getMoodMusicCursor), without a play mark.
 */
public class MoodDetailedMusicAdapter extends CurrentListAdapter {

	public MoodDetailedMusicAdapter(Context context, Cursor cursor) {
		super(context, cursor, -1);
	}
}
