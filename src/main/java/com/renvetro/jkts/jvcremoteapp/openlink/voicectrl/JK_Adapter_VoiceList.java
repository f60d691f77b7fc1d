package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The candidates the voice screen reads out, numbered from 1 as they are spoken ("1. text"). The
 * row the user picks is marked with setSelected and then shows a dark background.
 */
public class JK_Adapter_VoiceList extends ArrayAdapter<String> {

	public JK_Adapter_VoiceList(Context context, ArrayList<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText((position + 1) + ". " + getItem(position));
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(Color.DKGRAY));
		row.setBackground(background);
		return row;
	}
}
