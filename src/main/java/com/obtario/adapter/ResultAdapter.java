/*
 * Feeds a tab pager with two pages: position 0 builds a ResultFragment and any other position a
 * SolutionFragment. The tab titles come from the same array that sets the page count.
 */
package com.obtario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obtario.fragment.ResultFragment;
import com.obtario.fragment.SolutionFragment;

/**
 * The two tabs of a result: the score and the solutions.
 */
public class ResultAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"RESULT", "SOLUTION"};

    public ResultAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager adapter calls getItem only when its fragment manager has no page for this
        // position yet, so each call returns a fresh instance.
        if (position == 0) {
            return new ResultFragment();
        }
        return new SolutionFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
