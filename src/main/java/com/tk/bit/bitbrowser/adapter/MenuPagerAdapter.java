/*
 * Pager adapter that returns the GridMenuFragment at each position from a list the caller swaps in
 * through setFragments.
 */
package com.tk.bit.bitbrowser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tk.bit.bitbrowser.fragment.GridMenuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the slide-up grid menu, one GridMenuFragment each.
 */
public class MenuPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so the pager shows no pages until setFragments is called.
     */
    private List<GridMenuFragment> fragments = new ArrayList<GridMenuFragment>();

    public MenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<GridMenuFragment> fragments) {
        // The given list is kept, not copied; notifyDataSetChanged makes the pager query getCount
        // and getItem again.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
