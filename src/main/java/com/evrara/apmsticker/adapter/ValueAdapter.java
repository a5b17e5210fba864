package com.evrara.apmsticker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The numbers of points to choose from (the item layout is a TextView showing each value).
 */
public class ValueAdapter extends ArrayAdapter<Object> {

    public ValueAdapter(Context context, int layout, ArrayList values) {
        super(context, layout, values);
    }
}
