/*
 * Caches a grid cell's type label view, kept as the cell's tag.
 */
package com.app.doublecats.lotterynumbers;

import android.widget.TextView;

public class ViewHolder {
    TextView textType;
}
