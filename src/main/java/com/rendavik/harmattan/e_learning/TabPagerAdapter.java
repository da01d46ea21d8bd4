package com.rendavik.harmattan.e_learning;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends r {

    /**
     * Entries are keyed by position. The weak references keep this map from holding a destroyed
     * fragment alive.
     */
    private final SparseArray<WeakReference<i>> fragmentRefs =
            new SparseArray<WeakReference<i>>();

    private final List<i> fragments = new ArrayList<i>();
    private final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public i a(int position) {
        return fragments.get(position);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        i fragment = (i) super.a(container, position);
        // This records the instance returned by super, not necessarily the entry in fragments.
        fragmentRefs.put(position, new WeakReference<i>(fragment));
        return fragment;
    }

    /**
     * Fragments and titles are appended together, so a single index names both a fragment and its
     * title.
     */
    public void addFragment(i fragment, String tabTitle) {
        fragments.add(fragment);
        titles.add(tabTitle);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The entry is removed before super runs, so a released position never keeps a stale
        // reference.
        fragmentRefs.remove(position);
        super.a(container, position, object);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }

}
