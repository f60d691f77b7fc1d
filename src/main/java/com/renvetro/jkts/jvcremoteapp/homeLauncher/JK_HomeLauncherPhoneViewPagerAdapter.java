/*
 * Gives a pager one JK_HomeLauncherPhoneFrag per position, so there are totalPage pages of four
 * contact slots each. Every item is built new through newInstance.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class JK_HomeLauncherPhoneViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and static, so outside code can change the page count; getCount returns it.
     */
    public static int totalPage = 8;
    private final Context _context;

    public JK_HomeLauncherPhoneViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        _context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment retFragment = new Fragment();
        JK_HomeLauncherPhoneFrag frag = JK_HomeLauncherPhoneFrag.newInstance(_context, position);
        return frag;
    }

    @Override
    public int getCount() {
        return totalPage;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild each page after notifyDataSetChanged, and rebuilt
        // pages reload their slots from the database.
        return POSITION_NONE;
    }

}
