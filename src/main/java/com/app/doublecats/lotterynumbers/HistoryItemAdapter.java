/*
 * Builds one list row per HistoryItem, showing its numbersAndTime text. The row's colours are
 * chosen from its selected flag.
 */
package com.app.doublecats.lotterynumbers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * History rows; a selected row is drawn inverted, as Tab2.convertColor draws it.
 */
public class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {
    int resource;

    /**
     * resource is kept so that getView can inflate the same layout, which must contain a TextView
     * with id label.
     */
    public HistoryItemAdapter(Context context, int resource, ArrayList<HistoryItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both branches below must set the background and the text colour.
        // Otherwise a reused row would keep the previous item's colours.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        HistoryItem item = getItem(position);
        TextView _textHistory = convertView.findViewById(R.id.label);
        _textHistory.setText(item.numbersAndTime);

        // Only a value of 1 inverts the row; any other value draws black text on white.
        if (1 == item.selected) {
            convertView.setBackgroundColor(Color.BLACK);
            _textHistory.setTextColor(convertView.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            _textHistory.setTextColor(convertView.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
