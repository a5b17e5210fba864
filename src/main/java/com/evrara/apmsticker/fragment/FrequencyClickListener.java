/*
 * Applies a frequency picked in an adapter-backed choice dialog to the edit-action screen and
 * refreshes its label.
 */
package com.evrara.apmsticker.fragment;

import android.content.DialogInterface;

import com.evrara.apmsticker.adapter.FrequencyAdapter;

/**
 * A frequency chosen in the list: the action's frequency is its position.
 */
class FrequencyClickListener implements DialogInterface.OnClickListener {

    private final APMEditGenerosityFragment fragment;
    private final FrequencyAdapter adapter;

    FrequencyClickListener(APMEditGenerosityFragment fragment, FrequencyAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row, but the stored frequency is that item's own getPosition()
        // value, not the row index itself.
        fragment.frequency = adapter.getItem(which).getPosition();
        fragment.updateFrequencyLabel();
    }
}
