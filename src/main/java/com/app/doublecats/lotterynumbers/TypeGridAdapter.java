/*
 * Supplies the game-type grid in Tab1 with one cell per label. Index 0 is Powerball, 1 is Mega
 * Millions and 2..7 are the six-ball games, matching Tab1's type indices and maxNumbers. Each
 * GridObject's state (1 selected, 0 not) sets the cell's colours, and handleClick moves the
 * selection and tells Tab1 to switch the type and picker bound.
 */
package com.app.doublecats.lotterynumbers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class TypeGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    ArrayList<GridObject> gridObjects;
    /**
     * The order fixes the type index; getView draws the two-line labels at a smaller text size.
     */
    static final String[] typeLabels = {"Power\nball", "Mega\nMillions", "6/42", "6/45", "6/49", "6/55", "6/58", "6/59"};

    ViewHolder vh;

    Tab1 tab1;
    public TypeGridAdapter (Context ctx, Tab1 _tab1) {
        mInflater = LayoutInflater.from(ctx);
        tab1 = _tab1;
        gridObjects = new ArrayList<>();
        for (String label : typeLabels) {
            gridObjects.add(new GridObject(label, 0));
        }
    }

    @Override
    public int getCount() {
        return gridObjects.size();
    }

    /**
     * Returns the position itself rather than a GridObject; getObjects gives access to the
     * objects.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ArrayList<GridObject> getObjects() { return gridObjects; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridObject gridObject = gridObjects.get(position);

        // A recycled cell already carries its ViewHolder as its tag, so findViewById runs only for
        // newly inflated cells.
        if ( null == convertView ) {
            convertView = mInflater.inflate(R.layout.type_item_text, null);
            vh = new ViewHolder();
            vh.textType = convertView.findViewById(R.id.textType);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (true == typeLabels[0].equals(gridObject.getName())) {
            // power ball
            vh.textType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        } else if (true == typeLabels[1].equals(gridObject.getName())) {
            // for mega millions
            vh.textType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            vh.textType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        vh.textType.setText(gridObject.getName());


        if (1 == gridObject.getState()) {
            // to be activated, invert the color
            vh.textType.setTextColor(Color.WHITE);
            vh.textType.setBackgroundColor(Color.BLACK);
        } else {
            vh.textType.setTextColor(Color.BLACK);
            vh.textType.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
    /**
     * Sets state 1 only on the clicked index and clears the rest. Tab1 is updated when the loop
     * reaches that index, and updateType itself ignores an unchanged type.
     */
    public void handleClick(int _selected) {
        for (int i = 0; i < gridObjects.size(); i++) {
            GridObject _gridObject = gridObjects.get(i);
            if (_selected == i) {
                // the new selected item
                _gridObject.setState(1);
                tab1.updateType(_selected);
                tab1.updateWheelPickerValue();
            } else {
                _gridObject.setState(0);
            }
        }
    }

    /**
     * Marks the saved type at start-up without clearing the others; _type must be within 0..7.
     */
    public void setDefaultType(int _type) {
        GridObject _gridObject = gridObjects.get(_type);
        _gridObject.setState(1);
    }
}
