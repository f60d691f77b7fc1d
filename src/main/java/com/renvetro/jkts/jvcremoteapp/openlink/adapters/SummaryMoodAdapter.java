package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.mood.MoodParams;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * DAP summary mood rows (_id): icon and name, with the id as the row's summary-mood tag. Id 10
 * is the mood blender.
 */
public class SummaryMoodAdapter extends AbstractCursorAdapter {

	public SummaryMoodAdapter(Context context, Cursor cursor) {
		super(context, cursor, R.layout.custom_album_row);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int id = getInt(cursor, "_id");
		view.setTag(R.string.tag_key_summary_mood_id, id);
		((ImageView) view.findViewById(R.id.iv_albums_albumart)).setImageResource(MoodParams.getDAPCategoryMoodsIcon(id));
		((TextView) view.findViewById(R.id.tv_albums_title)).setText(
				id == 10 ? "Mood Blender" : MoodParams.getDAPSummaryMoodName(context, id));
	}
}
