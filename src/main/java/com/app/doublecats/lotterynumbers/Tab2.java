/*
 * Shows saved number sets from the history table, newest first, and lets each one be toggled as
 * selected. historyItems backs the HistoryItemAdapter: readHistory fills it from SQLite when the
 * view is created, and Tab1 adds new rows at the top through addItem. clearAll empties both the
 * table and the list. A click on a row flips its selected flag, its colours and the stored value
 * together.
 */
package com.app.doublecats.lotterynumbers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Tab2 extends Fragment {
    ListView historyList;

    HistoryItemAdapter historyAdapter;

    public Tab1 tab1 = null;


    /**
     * Shared with historyAdapter, so changes here appear once the adapter is notified or the list
     * is redrawn.
     */
    ArrayList<HistoryItem> historyItems = new ArrayList<>();

    DbOpenHelper dbHelper = null;

    public void setDbHelper(DbOpenHelper _dbHelper) {
        dbHelper = _dbHelper;
    }

    public void setTab1(Tab1 _tab1) {
        tab1 = _tab1;
    }

    /**
     * Clears the list before readHistory because readHistory appends; after the delete it finds no
     * rows, so the list ends empty.
     */
    public void clearAll() {
        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            _sqlDB.delete("history", null, null);
            dbHelper.closeWritableDatabase(_sqlDB);
            historyItems.clear();
            readHistory();
            historyList.invalidateViews();  //To force android to refresh the views in ListView
            historyList.refreshDrawableState();
        }
    }

    /**
     * Posted to the list so the adapter change runs on the UI thread. Inserting at 0 keeps
     * readHistory's newest-first order. historyList must already exist, so onCreateView must have
     * run.
     */
    public void addItem(final int _id, final int _selected, final String _history) {
        historyList.post(new Runnable() {
            @Override
            public void run() {
                HistoryItem item = new HistoryItem();
                item.id = _id;
                item.numbersAndTime = _history;
                item.selected = _selected;
                historyAdapter.insert(item, 0);
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Flips selected between 0 and 1; any value other than 1 counts as unselected and becomes 1
     * with white text on black. The new value is then saved for the row's id.
     */
    public void convertColor(HistoryItem _clickedItem, View _view) {
        if (1 == _clickedItem.selected) {
            _clickedItem.selected = 0;
            _view.setBackgroundColor(Color.WHITE);
            TextView _textHistory = _view.findViewById(R.id.label);
            _textHistory.setTextColor(_view.getResources().getColor(R.color.black));
        } else {
            _clickedItem.selected = 1;
            _view.setBackgroundColor(Color.BLACK);
            TextView _textHistory = _view.findViewById(R.id.label);
            _textHistory.setTextColor(_view.getResources().getColor(R.color.white));
        }
        updateSelected(_clickedItem.id, _clickedItem.selected);
    }

    /**
     * Writes the flag only to the history row with this id.
     */
    public void updateSelected(int _id, int _selected) {

        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            final String MY_QUERY = "update history set selected =" + _selected + " where id = " + _id;
            _sqlDB.execSQL(MY_QUERY);
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }


    /**
     * Appends every history row, highest id first, to historyItems without clearing it first.
     */
    public void readHistory() {
        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            final String MY_QUERY = "select id, numbers_and_time, selected from history order by id desc";
            Cursor c = _sqlDB.rawQuery(MY_QUERY, null);
            HistoryItem _item;


            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    _item = new HistoryItem();

                    _item.id = c.getInt(0);
                    _item.numbersAndTime = c.getString(1);
                    _item.selected = c.getInt(2);
                    historyItems.add(_item);
                    c.moveToNext();
                }
            }
            c.close();
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab2, container, false);

        // Fills historyItems before the adapter is built on it.
        readHistory();


        historyList = rootView.findViewById(R.id.numberHistory);

        historyAdapter = new HistoryItemAdapter(this.getContext(), R.layout.number_history_item, historyItems);
        historyList.setAdapter(historyAdapter);
        historyList.setClickable(true);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryItem _clickedItem = (HistoryItem)historyList.getItemAtPosition(position);
                convertColor(_clickedItem, view);
            }
        });
        Button _clearAll = rootView.findViewById(R.id.clearAll);
        _clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAll();
            }
        });

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }
}
