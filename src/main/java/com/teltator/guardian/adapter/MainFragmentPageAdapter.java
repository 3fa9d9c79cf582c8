/*
 * Serves a list of fragments as pager pages, with titles taken by index from a parallel list of
 * strings.
 */
package com.teltator.guardian.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragList;
    private List<String> tabList;

    public MainFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists must be set before the pager asks for pages. getCount uses only the fragment
     * list, so the title list needs at least as many entries.
     */
    public void setFragList(List<Fragment> fragList) {
        this.fragList = fragList;
    }

    public void setTabList(List<String> tabList) {
        this.tabList = tabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }
}
