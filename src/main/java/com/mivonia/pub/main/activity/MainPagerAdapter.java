/*
 * Serves fragments from a fixed list by position and records the instance actually attached at
 * each position. Callers reach the live fragment through getPage rather than through the list.
 */
package com.mivonia.pub.main.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the main screen, in the order of the given list. When the pager is rebuilt, or the
 * activity is recreated, the FragmentManager hands back the fragments it already holds instead of
 * the new ones in the list, so getPage returns the fragment instantiateItem put on the page.
 */
class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Raw List whose elements are cast to Fragment, so anything else fails with ClassCastException
     * when that page is requested.
     */
    private final List pages;
    /**
     * Sized once from the list, so the list must not grow afterwards, or instantiateItem and
     * getPage index past its end.
     */
    private final Fragment[] shownPages;

    MainPagerAdapter(Context context, FragmentManager fragmentManager, List pages) {
        super(fragmentManager);
        this.pages = pages;
        this.shownPages = new Fragment[pages.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position.
        return (Fragment) pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        // Overwritten whenever the page is instantiated again, so it tracks the latest instance.
        shownPages[position] = page;
        return page;
    }

    /**
     * The fragment shown at this position, or the list's fragment before the pager has made it.
     */
    Fragment getPage(int position) {
        // Before page 2 is first shown, getPage(2) returns the list entry; after a recreation it
        // returns the restored fragment once instantiateItem has run.
        return shownPages[position] != null ? shownPages[position] : getItem(position);
    }
}
