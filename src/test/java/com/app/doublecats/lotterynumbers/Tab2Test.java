/*
 * Tests the history tab through the running activity. makeSet presses Tab1's button to add one
 * saved set. The tests then read Tab2's adapter, list rows and the history table. They cover
 * newest-first order across a restart, tapping a row to flip its selected flag, its colours and
 * stored value, and clearing every row from both the list and the table.
 */
package com.app.doublecats.lotterynumbers;

import static com.app.doublecats.lotterynumbers.MainActivityTest.db;
import static com.app.doublecats.lotterynumbers.MainActivityTest.idle;
import static com.app.doublecats.lotterynumbers.MainActivityTest.pages;
import static com.app.doublecats.lotterynumbers.MainActivityTest.start;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Tab2Test {
    /**
     * Returns the adapter's first item, which holds the newest set once the looper has run.
     */
    static String makeSet(MainActivity activity) {
        Tab1 tab1 = pages(activity).tab1;
        tab1.getNumbersButton.performClick();
        idle();
        return tab1.tab2.historyAdapter.getItem(0).numbersAndTime;
    }

    static int selectedInDb(MainActivity activity) {
        // Reads selected from the first row only, so callers keep exactly one set in history.
        return MainActivityTest.firstInt(activity, "select selected from history");
    }

    static void assertRowColours(View row, int background, int text) {
        // setBackgroundColor gives the row a ColorDrawable, which the cast relies on.
        assertEquals(background, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(text, ((TextView) row.findViewById(R.id.label)).getCurrentTextColor());
    }

    @Test
    public void historyListsSetsNewestFirstAlsoAfterRestart() {
        MainActivity activity = start();
        String first = makeSet(activity);
        String second = makeSet(activity);
        Tab2 tab2 = pages(activity).tab2;
        assertEquals(2, tab2.historyAdapter.getCount());
        assertEquals(second, tab2.historyAdapter.getItem(0).numbersAndTime);

        // A fresh start rebuilds the list from the history table. The looper is run before child
        // rows are read.
        tab2 = pages(start()).tab2;
        idle();
        assertEquals(2, tab2.historyList.getCount());
        assertEquals(second, ((TextView) tab2.historyList.getChildAt(0).findViewById(R.id.label)).getText().toString());
        assertEquals(first, tab2.historyAdapter.getItem(1).numbersAndTime);
    }

    @Test
    public void tappingARowFlipsItsMarkAndColoursAndSavesIt() {
        MainActivity activity = start();
        makeSet(activity);
        ListView list = pages(activity).tab2.historyList;
        idle();
        assertRowColours(list.getChildAt(0), Color.WHITE, Color.BLACK);

        // A click at position 0 marks the row, which turns it black with white text and stores 1
        // in the table.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertRowColours(list.getChildAt(0), Color.BLACK, Color.WHITE);
        assertEquals(1, selectedInDb(activity));

        // A restart draws the marked row inverted from the database.
        activity = start();
        list = pages(activity).tab2.historyList;
        idle();
        assertRowColours(list.getChildAt(0), Color.BLACK, Color.WHITE);

        // A second click flips the mark back to 0 and restores white with black text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertRowColours(list.getChildAt(0), Color.WHITE, Color.BLACK);
        assertEquals(0, selectedInDb(activity));
    }

    @Test
    public void clearAllEmptiesListAndTableAlsoAfterRestart() {
        MainActivity activity = start();
        makeSet(activity);
        makeSet(activity);
        Tab2 tab2 = pages(activity).tab2;
        // The clearAll button sits in the activity's layout, so it is found through the activity.
        activity.findViewById(R.id.clearAll).performClick();
        idle();
        assertEquals(0, tab2.historyList.getCount());
        assertEquals(0, tab2.historyList.getChildCount());
        Cursor c = db(activity).rawQuery("select * from history", null);
        assertEquals(0, c.getCount());
        c.close();

        tab2 = pages(start()).tab2;
        // Clearing a table that is already empty must still leave the list with no rows.
        tab2.clearAll();
        idle();
        assertEquals(0, tab2.historyList.getCount());
    }
}
