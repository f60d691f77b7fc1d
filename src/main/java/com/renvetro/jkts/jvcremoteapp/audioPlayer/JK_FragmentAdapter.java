package com.renvetro.jkts.jvcremoteapp.audioPlayer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** 
 * Description: Adapter class for the FragmentPager in Song list screen. 
 */ 

class JK_FragmentAdapter extends FragmentPagerAdapter{

    protected static final String[] CONTENT = new String[]{
            "Song","Album","Artist","Playlist","Mood"};

    private int mCount = CONTENT.length;

    public JK_FragmentAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position){
        // Modulo keeps the index inside CONTENT, so positions beyond the fifth title wrap around.
        // For example, position 7 gets "Album".
        return JK_Fragment.newInstance(CONTENT[position % CONTENT.length]);
    }

    @Override
    public int getCount(){
        return mCount;
    }

    /**
     * To set the page count.
     *
     * @param count page count
     */
    public void setCount(int count){
        // Counts outside 1..10 are ignored, and the pager keeps its current page count.
        if(count > 0 && count <= 10){
            mCount = count;
            notifyDataSetChanged();
        }
    }

}
