/*
 * Starts MainActivity under Robolectric and checks that its pager holds two titled pages. Tab1Test
 * and Tab2Test share its static helpers. They use them to start or restart the activity, reach the
 * pager adapter, run the main looper's queued tasks and query the same database.
 */
package com.app.doublecats.lotterynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the launcher activity; a second call within a test is a restart on the same database. */
    static MainActivity start() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * The other tests reach the two tabs through this adapter's tab1 and tab2 fields.
     */
    static ViewPagerAdapter pages(MainActivity activity) {
        return (ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
    }

    /**
     * Runs the tasks waiting on Robolectric's main looper, so work the tabs queued there is done
     * before a test checks lists or rows.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SQLiteDatabase db(MainActivity activity) {
        return activity.dbHelper.getWritableDatabase();
    }

    /**
     * The query must return at least one row, because the result of moveToFirst is not checked
     * before column 0 is read.
     */
    static int firstInt(MainActivity activity, String query) {
        Cursor c = db(activity).rawQuery(query, null);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    @Test
    public void startShowsBothPagesWithTitles() {
        MainActivity activity = start();
        ViewPagerAdapter adapter = pages(activity);

        assertEquals(2, adapter.getCount());
        assertEquals("Numbers", adapter.getPageTitle(0));
        assertEquals("History", adapter.getPageTitle(1));
        assertNotNull(activity.findViewById(R.id.getNumbersButton));
        assertNotNull(activity.findViewById(R.id.numberHistory));
    }
}
