/*
 * Base for cursor-backed list adapters: each new row is inflated from the layout id passed to the
 * constructor. Subclasses fill rows in bindView using the helpers, which look columns up by name.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public abstract class AbstractCursorAdapter extends CursorAdapter {

	private int _layoutId;

	public AbstractCursorAdapter(Context context, Cursor cursor, int layoutId) {
		super(context, cursor);
		_layoutId = layoutId;
    }

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(_layoutId, parent, false);
		return view;
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, so a wrong
	 * name fails at once instead of reading column -1.
	 */
	protected String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}

	protected long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
	}

	protected int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}
}
