/*
 * Holds a list row that shows a single message when a list has no content: inflateView builds the
 * row unattached from its layout, and the constructor sets the text.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneria.football.android.R;

class EmptyStateViewHolder extends RecyclerView.ViewHolder {

    public EmptyStateViewHolder(View view, String message) {
        super(view);

        TextView textView = (TextView) view.findViewById(R.id.item_nocontent_textview);
        textView.setText(message);
    }

    static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_state_textview, parent, false);
    }
}
