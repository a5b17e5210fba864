/*
 * Turns each APMEarn of the list into a row through ItemRows.row, keeping the item layout id for
 * it.
 */
package com.evrara.apmsticker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.apmservices.model.APMEarn;
import com.evrara.apmservices.model.APMEarns;

/**
 * The points earned: label, date and partner, points.
 */
public class EarnsAdapter extends ArrayAdapter<APMEarn> {

    private final int layout;

    public EarnsAdapter(Context context, int layout, APMEarns earns) {
        super(context, layout, earns);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        APMEarn earn = getItem(position);
        // ItemRows.join drops a missing date or partner, so a row with neither has no text line;
        // the value gets a "+" prefix, e.g. 20 reads "+20".
        return ItemRows.row(layout, convertView, parent, earn.getLabel(),
                ItemRows.join(earn.getEarnDateString(), earn.getPartnerLabel()), "+" + earn.getValue());
    }
}
