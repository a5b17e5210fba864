/*
 * Binds each APMGift to an ItemRows row, pricing it in the money of the programme held by
 * APMServicesPublic's shared instance.
 */
package com.evrara.apmsticker.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.model.APMGifts;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmsticker.R;

/**
 * The gifts: label, partner and price; a gift whose price is above the balance is dimmed.
 */
public class GiftListAdapter extends ArrayAdapter<APMGift> {

    private final int layout;

    public GiftListAdapter(Context context, int layout, APMGifts gifts) {
        super(context, layout, gifts);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        APMGift gift = getItem(position);
        // APMPrice2 is a format taking the gift's value and then the money name; the result is
        // read with Html.fromHtml, so markup in the resource is rendered.
        String price = String.format(getContext().getString(R.string.APMPrice2), gift.getValue(),
                APMServicesPublic.sharedInstance().getProg().getMoney());
        View row = ItemRows.row(layout, convertView, parent, Html.fromHtml(gift.getLabel() != null ? gift.getLabel() : ""),
                gift.getPartnerLabel(), Html.fromHtml(price));
        // Reset on every bind, since a recycled row may still be dimmed from another gift.
        row.setAlpha(gift.isEnought() ? 1f : 0.5f);
        return row;
    }
}
