/*
 * Shows each APMGenerosity as an ItemRows row, looking up its frequency's label among the
 * frequencies of APMServicesPublic's shared instance; isActived decides both the value shown and
 * the row's opacity.
 */
package com.evrara.apmsticker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.apmservices.model.APMFrequency;
import com.evrara.apmservices.model.APMGenerosities;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.sdk.APMServicesPublic;

/**
 * The actions and their points: action, then its label, class id and frequency, points; an action
 * without points is dimmed.
 */
public class GenerosityListAdapter extends ArrayAdapter<APMGenerosity> {

    private final int layout;

    public GenerosityListAdapter(Context context, int layout, APMGenerosities generosities) {
        super(context, layout, generosities);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        APMGenerosity generosity = getItem(position);
        String frequency = null;
        // The frequency stays null, and so drops out of the joined text, when the generosity has
        // none, the frequencies are not loaded, or getFromPosition finds no match.
        if (generosity.getGenerosityFrequence() != null && APMServicesPublic.sharedInstance().getFrequencies() != null) {
            APMFrequency found = APMServicesPublic.sharedInstance().getFrequencies().getFromPosition(generosity.getGenerosityFrequence());
            frequency = found != null ? found.getLabel() : null;
        }
        View row = ItemRows.row(layout, convertView, parent, generosity.getTagID(),
                ItemRows.join(generosity.getTagLabel(), generosity.getClassID(), frequency),
                generosity.isActived() ? "+" + generosity.getGenerosityValue() : "");
        // Set on every bind, not only for inactive items, because a reused row may still carry the
        // 0.5 of an earlier item.
        row.setAlpha(generosity.isActived() ? 1f : 0.5f);
        return row;
    }
}
