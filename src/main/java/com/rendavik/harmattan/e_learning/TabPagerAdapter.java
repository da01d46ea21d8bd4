/*
 * Backs a pager with fragments and tab titles added in order, so that position i maps to the i-th
 * added fragment and title. It also tracks, through weak references, the fragment instance
 * attached at each position.
 */
package com.rendavik.harmattan.e_learning;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Weak references keep this map from holding fragments in memory. A position has an entry only
     * from instantiateItem until destroyItem.
     */
    private final SparseArray<WeakReference<Fragment>> fragmentRefs =
            new SparseArray<WeakReference<Fragment>>();

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored by the FragmentManager instead of calling
        // getItem, so the instance is recorded from this result.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        return fragment;
    }

    /**
     * Fragments and titles are appended together so their indexes stay aligned. Nothing here
     * notifies the pager of the change.
     */
    public void addFragment(Fragment fragment, String tabTitle) {
        fragments.add(fragment);
        titles.add(tabTitle);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
