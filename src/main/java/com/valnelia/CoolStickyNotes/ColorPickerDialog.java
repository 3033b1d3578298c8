/*
 * Builds the colour picker view: a four-column GridView over the sixteen colours in COLORS, with
 * each cell a plain View filled with its colour. The caller shows the grid and reads the picked
 * colour back as the adapter item at the clicked position.
 */
package com.valnelia.CoolStickyNotes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * The text colours of the editor: a grid of swatches whose adapter items are the Integer colours,
 * so a tap's getItemAtPosition gives the colour to apply.
 */
public class ColorPickerDialog {

    private static final Integer[] COLORS = {
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            0xFF009688, Color.CYAN, Color.BLUE, 0xFF3F51B5,
            0xFF9C27B0, Color.MAGENTA, 0xFF795548, 0xFFE91E63
    };

    public static View getColorPicker(Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setVerticalSpacing(8);
        grid.setHorizontalSpacing(8);
        grid.setPadding(16, 16, 16, 16);
        grid.setBackgroundColor(0xFFE0E0E0);
        // Resource id 0 is never inflated, because getView is overridden and never calls the
        // ArrayAdapter version.
        grid.setAdapter(new ArrayAdapter<Integer>(context, 0, COLORS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, but its size and colour are set again, so it never
                // keeps another position's colour. The 56 dp height becomes pixels through
                // density, for example 112 px at density 2.
                View swatch = convertView != null ? convertView : new View(context);
                swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (56 * context.getResources().getDisplayMetrics().density)));
                swatch.setBackgroundColor(getItem(position));
                return swatch;
            }
        });
        return grid;
    }
}
