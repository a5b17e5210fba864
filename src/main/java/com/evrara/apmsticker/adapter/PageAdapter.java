/*
 * Supplies the pages of a Gallery, inflating each from the given layout and showing the page's
 * HTML content in its TextViewPage.
 */
package com.evrara.apmsticker.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.evrara.apmservices.model.APMPage;
import com.evrara.apmservices.model.APMPages;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.sdk.ViewStyler;

/**
 * The about pages of the gallery, one full page each, their HTML shown as text.
 */
public class PageAdapter extends ArrayAdapter<APMPage> {

    private final int layout;

    public PageAdapter(Context context, int layout, APMPages pages) {
        super(context, layout, pages);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View page = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Gallery's own LayoutParams, set on every call, make each page as large as the gallery.
        page.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        TextView text = (TextView) page.findViewById(R.id.TextViewPage);
        ViewStyler.styleText(text);
        String content = getItem(position).getContent();
        // A page without content gets empty text, which also clears what a recycled page showed
        // before.
        text.setText(content != null ? Html.fromHtml(content) : "");
        return page;
    }
}
