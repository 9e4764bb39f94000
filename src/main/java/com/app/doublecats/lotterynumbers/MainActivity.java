package com.app.doublecats.lotterynumbers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Launcher activity: opens the database and pages between the numbers tab and the history tab.
 */
public class MainActivity extends FragmentActivity {
    DbOpenHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One helper goes to both tabs through the pager adapter, so both tabs read and write the
        // same database.
        dbHelper = new DbOpenHelper(this);
        CharSequence titles[] = {getString(R.string.tab1_title), getString(R.string.tab2_title)};

        ViewPager pager = findViewById(R.id.pager);
        // The 2 is the page count and must match the length of titles.
        pager.setAdapter(new ViewPagerAdapter(this, getSupportFragmentManager(), titles, 2, dbHelper));
    }
}
