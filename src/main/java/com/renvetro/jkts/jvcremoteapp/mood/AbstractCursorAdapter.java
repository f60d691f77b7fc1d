/*
 * Base CursorAdapter that creates each row by inflating the single layout resource given at
 * construction, leaving subclasses to fill the row in bindView, with helpers that read a column by
 * name from the cursor's current row.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public abstract class AbstractCursorAdapter extends CursorAdapter {
	private int _layoutId = -1;

	public AbstractCursorAdapter(Context context, Cursor c, int layoutId) {
		super(context, c);
		_layoutId = layoutId;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false applies the parent's layout parameters without attaching the view, because
		// the list adds the row itself.
		return inflater.inflate(_layoutId, parent, false);
	}

	/**
	 * The column must be in the cursor's projection; the value comes from the row the cursor is
	 * positioned on.
	 */
	protected String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	protected long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndex(columnName));
	}

	protected int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}
}
