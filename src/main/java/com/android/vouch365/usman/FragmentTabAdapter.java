package com.android.vouch365.usman;

import android.view.ViewGroup;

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

    /**
     * A page that the system recreated takes the new one's place in the list, so the screen's
     * calls reach the page shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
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
