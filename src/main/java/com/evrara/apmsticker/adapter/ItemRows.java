/*
 * Builds the three-text rows shared by the list adapters, so each adapter only picks its texts;
 * join makes the middle line out of optional parts.
 */
package com.evrara.apmsticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrara.apmsticker.R;
import com.evrara.apmsticker.sdk.ViewStyler;

/**
 * The row of the popup's lists: a title, a line of text and a value on the right.
 */
final class ItemRows {

    private ItemRows() {
    }

    static View row(int layout, View convertView, ViewGroup parent, CharSequence title, CharSequence text, CharSequence value) {
        // A recycled row is reused as it is, so every field below is set again on each call,
        // including the text line's visibility.
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        TextView titleView = (TextView) row.findViewById(R.id.TextViewItemTitle);
        TextView textView = (TextView) row.findViewById(R.id.TextViewItemText);
        TextView valueView = (TextView) row.findViewById(R.id.TextViewItemValue);
        ViewStyler.styleLabel(titleView);
        ViewStyler.styleText(textView);
        ViewStyler.styleQuantity(valueView);
        titleView.setText(title);
        textView.setText(text);
        // GONE rather than blank, so a row without details leaves no empty line between the title
        // and the next row.
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        valueView.setText(value);
        return row;
    }

    /**
     * The parts that are there, joined by " - ".
     */
    static String join(Object... parts) {
        // Worked: join("Shop", null, "", 5) gives "Shop - 5", since null and empty parts are
        // skipped and the separator goes only between kept parts; with nothing kept the result is
        // "".
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            if (part != null && !part.toString().isEmpty()) {
                joined.append(joined.length() > 0 ? " - " : "").append(part);
            }
        }
        return joined.toString();
    }
}
