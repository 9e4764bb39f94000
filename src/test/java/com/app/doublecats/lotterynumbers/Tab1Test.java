/*
 * Drives Tab1 through the running activity under Robolectric. The tests choose a lottery type by
 * clicking a grid cell, set the lucky number by moving the picker and firing its listener, press
 * the get-numbers button, and read the six result texts. They check the question text, last ball
 * image and picker range for each type. They also check that the chosen type and today's lucky
 * number come back after a restart, that numbers follow each type's rules, and that each shown set
 * is saved to history.
 */
package com.app.doublecats.lotterynumbers;

import static com.app.doublecats.lotterynumbers.MainActivityTest.db;
import static com.app.doublecats.lotterynumbers.MainActivityTest.pages;
import static com.app.doublecats.lotterynumbers.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Tab1Test {
    /**
     * Builds the cell's view from the grid's adapter and clicks it with the index as both position
     * and id, as a tap would.
     */
    static void chooseType(Tab1 tab1, int type) {
        tab1.gridView.performItemClick(tab1.gridView.getAdapter().getView(type, null, tab1.gridView), type, type);
    }

    /**
     * NumberPicker.setValue does not notify the change listener, so the listener is fired by hand
     * with the old and new values.
     */
    static void pick(Tab1 tab1, int value) {
        int old = tab1.luckyNumberPicker.getValue();
        tab1.luckyNumberPicker.setValue(value);
        shadowOf(tab1.luckyNumberPicker).getOnValueChangeListener().onValueChange(tab1.luckyNumberPicker, old, value);
    }

    /**
     * Parses the six result TextViews as ints. Index 5 is the last ball, the one a picked lucky
     * number fills.
     */
    static int[] shown(Tab1 tab1) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = Integer.parseInt(tab1.resultTexts[i].getText().toString());
        }
        return values;
    }

    static int storedLuckyNumber(MainActivity activity) {
        return MainActivityTest.firstInt(activity, "select lucky_number from today_lucky_number");
    }

    @Test
    public void chosenTypeSetsQuestionBallAndPickerAndComesBackAtRestart() {
        Tab1 tab1 = pages(start()).tab1;
        // Powerball's question shows before any click, so type 0 is the starting choice.
        assertEquals(tab1.getString(R.string.question_powerball), tab1.questionText.getText().toString());

        chooseType(tab1, 1);
        assertEquals(tab1.getString(R.string.question_megamillions), tab1.questionText.getText().toString());
        assertEquals(R.drawable.yellowball_01, shadowOf(tab1.imageNumber6.getDrawable()).getCreatedFromResId());
        assertEquals(15, tab1.luckyNumberPicker.getMaxValue());

        chooseType(tab1, 3);
        // After a click, only the cell at index 3 of the eight is marked 1, and the earlier choice
        // is reset to 0.
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 3 ? 1 : 0, tab1.typeAdapter.getObjects().get(i).getState());
        }

        // A second start must rebuild the choice from the database, so type 3's question, white
        // ball and picker maximum of 45 must all come back.
        Tab1 again = pages(start()).tab1;
        assertEquals(3, again.selectedType);
        assertEquals(1, again.typeAdapter.getObjects().get(3).getState());
        assertEquals(again.getString(R.string.question_normal), again.questionText.getText().toString());
        assertEquals(R.drawable.whiteball_01, shadowOf(again.imageNumber6.getDrawable()).getCreatedFromResId());
        assertEquals(45, again.luckyNumberPicker.getMaxValue());
    }

    @Test
    public void todaysLuckyNumberIsKeptForAnHourThenReplaced() {
        MainActivity activity = start();
        Tab1 tab1 = pages(activity).tab1;
        int n = storedLuckyNumber(activity);
        assertTrue(n >= 1 && n <= 15);
        Spanned text = (Spanned) tab1.todayRecommendation.getText();
        assertEquals("What about '" + n + "' as today's lucky number?", text.toString());
        // "What about '" is 12 characters, so index 12 is the number's first digit. The bold and
        // red spans must cover just the digits: n = 7 gives 12 to 13, and n = 12 gives 12 to 14.
        StyleSpan bold = text.getSpans(12, 13, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(Color.RED, text.getSpans(12, 13, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(12 + Integer.toString(n).length(), text.getSpanEnd(bold));
        assertEquals(n, tab1.luckyNumberPicker.getValue());

        // Within the hour, a restart keeps the stored number and puts it on the picker again.
        activity = start();
        assertEquals(n, storedLuckyNumber(activity));
        assertEquals(n, pages(activity).tab1.luckyNumberPicker.getValue());

        // Sets the generation time 3601 seconds before now, one second past an hour, so the next
        // start must treat the number as expired.
        db(activity).execSQL("update today_lucky_number set last_generate_time = ?",
                new Object[] {System.currentTimeMillis() - 3601 * 1000L});
        activity = start();
        int replaced = storedLuckyNumber(activity);
        assertNotEquals(n, replaced);
        assertEquals(replaced, pages(activity).tab1.luckyNumberPicker.getValue());
    }

    @Test
    public void pickedLuckyNumberBecomesTheLastNumber() {
        Tab1 tab1 = pages(start()).tab1;
        chooseType(tab1, 3);
        // Type 3's picker reaches 45, so 40 is a valid pick and must appear as the last result.
        pick(tab1, 40);
        tab1.getNumbersButton.performClick();
        assertEquals(40, shown(tab1)[5]);

        // Mega Millions lowers the picker's maximum to 15, and the picker clamps 40 to it.
        chooseType(tab1, 1);
        tab1.getNumbersButton.performClick();
        assertEquals(15, tab1.luckyNumberPicker.getValue());
        assertEquals(15, shown(tab1)[5]);

        // Picking 0 leaves the last ball unfixed; the loop only checks that it stays within Mega
        // Millions' 1 to 15.
        pick(tab1, 0);
        for (int draw = 0; draw < 20; draw++) {
            tab1.getNumbersButton.performClick();
            assertTrue(shown(tab1)[5] >= 1 && shown(tab1)[5] <= 15);
        }
    }

    @Test
    public void eachTypeDrawsByItsRules() {
        Tab1 tab1 = pages(start()).tab1;
        // Each rule is {type, main-ball maximum, last-ball maximum}. For type 0, balls 1 to 5 must
        // lie in 1 to 69 and the last ball in 1 to 26.
        int[][] rules = {{0, 69, 26}, {1, 75, 15}, {7, 59, 59}};
        for (int[] rule : rules) {
            chooseType(tab1, rule[0]);
            // Picking 0 keeps a lucky number from fixing the last ball, so its range is what gets
            // tested.
            pick(tab1, 0);
            for (int draw = 0; draw < 50; draw++) {
                tab1.clickGetNumbersButton();
                int[] values = shown(tab1);
                Set<Integer> distinct = new HashSet<>();
                for (int i = 0; i < 6; i++) {
                    int max = i < 5 ? rule[1] : rule[2];
                    assertTrue(values[i] + " of type " + rule[0], values[i] >= 1 && values[i] <= max);
                    distinct.add(values[i]);
                }
                // The special ball of Powerball and Mega Millions may repeat a main number.
                assertTrue(distinct.size() >= (rule[0] < 2 ? 5 : 6));
            }
        }
    }

    @Test
    public void getNumbersSavesTheShownSetOnTopOfHistory() {
        MainActivity activity = start();
        Tab1 tab1 = pages(activity).tab1;
        tab1.getNumbersButton.performClick();
        // Runs the queued main-looper work before the history row and Tab2's list are read.
        MainActivityTest.idle();
        int[] v = shown(tab1);

        // id is AUTOINCREMENT, so ordering by id descending puts the row just inserted first.
        Cursor c = db(activity).rawQuery("select numbers_and_time from history order by id desc", null);
        c.moveToFirst();
        String saved = c.getString(0);
        c.close();
        // The saved text is the six numbers joined by two spaces, then five spaces, then the time
        // in parentheses as a four-digit year and two-digit month, day, hour and minute.
        assertTrue(saved, saved.matches(v[0] + "  " + v[1] + "  " + v[2] + "  " + v[3] + "  " + v[4] + "  " + v[5]
                + "     \\(\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d\\)"));
        // Tab2's adapter must hold the newest set at position 0.
        assertEquals(saved, pages(activity).tab2.historyAdapter.getItem(0).numbersAndTime);
    }
}
