/*
 * Fills each row of the converted-gifts list from the APMBurns it wraps, handing one burn's fields
 * to ItemRows.row, which builds or reuses the row view.
 */
package com.evrara.apmsticker.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMBurns;

/**
 * The gifts converted: label, then date, points and partner, and the code.
 */
public class BurnAdapter extends ArrayAdapter<APMBurn> {

    private final int layout;

    public BurnAdapter(Context context, int layout, APMBurns burns) {
        super(context, layout, burns);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        APMBurn burn = getItem(position);
        // A null label becomes "" before Html.fromHtml, so its HTML tags are rendered rather than
        // shown; ItemRows hides the formatted line when it is null or empty.
        return ItemRows.row(layout, convertView, parent, Html.fromHtml(burn.getLabel() != null ? burn.getLabel() : ""),
                burn.getLabelFormated(), burn.getCode());
    }
}
