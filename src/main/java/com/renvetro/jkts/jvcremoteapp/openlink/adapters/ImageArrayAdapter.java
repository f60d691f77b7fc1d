/*
 * Draws list-dialog rows that pair each text entry with the image at the same position in
 * imageIds, reusing recycled rows.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * Rows of a list dialog with an image per entry: each row shows its image and text, and the row at
 * selectedIndex is checked.
 */
public class ImageArrayAdapter extends ArrayAdapter<CharSequence> {

	private final int mLayout;
	/**
	 * Read by position, so it needs at least as many ids as there are entries, or getView throws
	 * on the later rows.
	 */
	private final int[] mImageIds;
	private final int mSelectedIndex;

	public ImageArrayAdapter(Context context, int layout, CharSequence[] entries, int[] imageIds, int selectedIndex) {
		super(context, layout, entries);
		mLayout = layout;
		mImageIds = imageIds;
		mSelectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		((ImageView) row.findViewById(R.id.pref_listitem_image)).setImageResource(mImageIds[position]);
		CheckedTextView text = (CheckedTextView) row.findViewById(R.id.pref_listitem_text);
		text.setText(getItem(position));
		// Set on every row, checked or not, so a recycled row does not keep an earlier check mark;
		// an index outside the entries leaves all rows unchecked.
		text.setChecked(position == mSelectedIndex);
		return row;
	}
}
