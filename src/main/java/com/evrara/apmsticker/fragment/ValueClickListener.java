/*
 * Stores the points value picked in a choice dialog on the edit-action screen and refreshes its
 * label.
 */
package com.evrara.apmsticker.fragment;

import android.content.DialogInterface;

import com.evrara.apmsticker.adapter.ValueAdapter;

/**
 * A number of points chosen in the list.
 */
class ValueClickListener implements DialogInterface.OnClickListener {

    private final APMEditGenerosityFragment fragment;
    private final ValueAdapter adapter;

    ValueClickListener(APMEditGenerosityFragment fragment, ValueAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value is kept as text, the String.valueOf of the adapter item at the tapped row; an
        // item of 50, for example, gives "50".
        fragment.value = String.valueOf(adapter.getItem(which));
        fragment.updateValueLabel();
    }
}
