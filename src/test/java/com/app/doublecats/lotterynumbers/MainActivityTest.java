package com.app.doublecats.lotterynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsBothPagesWithTitles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Numbers", pager.getAdapter().getPageTitle(0));
        assertEquals("History", pager.getAdapter().getPageTitle(1));
        assertNotNull(activity.findViewById(R.id.getNumbersButton));
        assertNotNull(activity.findViewById(R.id.numberHistory));
    }
}
