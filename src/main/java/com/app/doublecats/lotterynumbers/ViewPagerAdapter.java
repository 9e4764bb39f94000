/*
 * Pages the two tabs and wires them together. getItem(0) creates a new Tab1, and any other
 * position creates a new Tab2, links the two tabs to each other and gives both the shared
 * DbOpenHelper. That wiring uses the Tab1 from the latest getItem(0), so position 0 must be
 * created first. Page titles and the page count come from the constructor.
 */
package com.app.doublecats.lotterynumbers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    CharSequence titles[];
    int pageCount;
    LayoutInflater layoutInflater;
    Tab1 tab1;
    Tab2 tab2;

    DbOpenHelper dbHelper;

    public ViewPagerAdapter(Context context, FragmentManager fm, CharSequence titles[], int tabCount, DbOpenHelper helper) {
        super(fm);

        this.context = context;
        this.titles = titles;
        this.pageCount = tabCount;
        dbHelper = helper;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment and replaces the stored reference to it.
        if (position == 0) {
            tab1 = new Tab1();
            return tab1;
        } else {
            tab2 = new Tab2();

            tab1.setTab2(tab2);
            tab2.setTab1(tab1);

            tab1.setDbHelper(dbHelper);
            tab2.setDbHelper(dbHelper);
            return tab2;
        }
    }
}
