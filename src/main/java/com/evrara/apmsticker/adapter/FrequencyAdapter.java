/*
 * Lists frequencies with one TextView per row, leaving ArrayAdapter to build or reuse each row.
 */
package com.evrara.apmsticker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrara.apmservices.model.APMFrequencies;
import com.evrara.apmservices.model.APMFrequency;

/**
 * The frequencies to choose from, by their label (the item layout is a TextView).
 */
public class FrequencyAdapter extends ArrayAdapter<APMFrequency> {

    public FrequencyAdapter(Context context, int layout, APMFrequencies frequencies) {
        super(context, layout, frequencies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Given only a layout, ArrayAdapter treats the row's root as the TextView and fills it
        // with the item's toString; the cast needs that root to be a TextView, and the label then
        // overwrites the text.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getLabel());
        return row;
    }
}
