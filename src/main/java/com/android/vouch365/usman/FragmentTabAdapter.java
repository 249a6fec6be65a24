package com.android.vouch365.usman;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page a fragment; each tab is titled by its fragment's getTitle().
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((BaseFragmentExtension) mFragments.get(position)).getTitle();
    }
}
