package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.EQPresetActivity;

import java.util.List;
import java.util.Map;

/**
 * Highlights one row. Normally that is the row at the position given to the constructor. While
 * EQPresetActivity.ResetAll is true, it is the row at eqPos instead. Every other row gets
 * the active background.
 */
public class EQPresetAdapter extends SimpleAdapter{
    Context context ;
    LayoutInflater inflater;
    List<Map<String, Object>> arrayList;
    int positionHu;


    public EQPresetAdapter(Context context0, List<Map<String, Object>> aList, int resId, String[] from, int[] to, int position){
        super(context0, aList, resId, from, to);
        context = context0;
        arrayList = aList;
        LayoutInflater.from(context0);
        positionHu = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super may hand back a recycled row, so every branch must set a background, or an old
        // highlight would stay.
        View view = super.getView(position, convertView, parent);

        if(position == positionHu && (EQPresetActivity.ResetAll == false))
            view.setBackgroundResource(R.drawable.gradient_eq_highlight);
        else if((position == EQPresetActivity.eqPos) && EQPresetActivity.ResetAll == true)
            view.setBackgroundResource(R.drawable.gradient_eq_highlight);
        else
            view.setBackgroundResource(R.drawable.gradient_eq_active);
        return view;
    }
}
