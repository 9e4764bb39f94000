package com.app.doublecats.lotterynumbers;

/**
 * One saved number set, as a row of the history table.
 */
public class HistoryItem {
    int id;
    String numbersAndTime;
    /**
     * Only 1 draws the row inverted; any other value draws it plain.
     */
    int selected;
}
