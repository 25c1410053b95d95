/*
 * Lets a ViewPager show a fixed list of framework fragments: instantiateItem and destroyItem only
 * queue attach, add or detach steps on one shared transaction, and finishUpdate commits the batch
 * once per pager update.
 */
package com.renlenor.winemall.ui.fragments.indexfragment.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of (framework) fragments, each titled for the tab strip. A page that leaves the window is
 * detached and attached again when it comes back.
 */
public class FragmentTabPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private final List<String> titles;
    /**
     * Open between the first instantiateItem or destroyItem of an update and finishUpdate, then
     * null again.
     */
    private FragmentTransaction transaction;

    public FragmentTabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        // A fragment detached by destroyItem is attached again rather than added a second time.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            // The first showing adds the fragment into the pager itself, using the container's id.
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager but destroys its view, so its state survives
        // while the page is off screen.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss keeps a page change after the activity saved its state from
            // throwing.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the commit at once, so each fragment's view exists before the pager calls
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page view to its fragment by the fragment's current view, which is null while
        // detached.
        return ((Fragment) object).getView() == view;
    }
}
