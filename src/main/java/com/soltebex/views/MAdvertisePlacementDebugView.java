/*
 * A scrollable full-screen debug screen built on MAdvertiseBaseDebugView, showing a title and the
 * text of every queued placement in a white centered column, with the inherited close button. The
 * constructor builds the hierarchy once: ScrollView, then a RelativeLayout, then the content
 * column and the close button. The queue is read only at that moment, so placements added later
 * appear only in a newly created view. It is shown and closed through the inherited show(),
 * remove(), back key and close button.
 */
package com.soltebex.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltebex.util.MAdvertiseDebug;
import com.soltebex.util.MNGUtils;

import java.util.Queue;

public class MAdvertisePlacementDebugView extends MAdvertiseBaseDebugView {

    private RelativeLayout         mDetailsContainer;
    private LinearLayout           mContentLayout;
    private ScrollView             mScrollView;
    private Queue<MAdvertiseDebug> mPlacements;

    /**
     * Constructor
     * 
     * @param context the context used to build and show the view
     * @param placements the placements to display
     */
    public MAdvertisePlacementDebugView(Context context, Queue<MAdvertiseDebug> placements) {
        super(context);
        // The queue must be stored before initView, which reads it through
        // getPlacementsDetailsString; the base constructor has already created mCloseButton.
        mPlacements = placements;
        initView();
    }

    private void initView() {
        mScrollView = new ScrollView(mContext);
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fill viewport stretches the content to the screen height when the text is short, so the
        // centered column is still centered.
        mScrollView.setFillViewport(true);

        mDetailsContainer = new RelativeLayout(mContext);
        mDetailsContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        contentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentLayout.setLayoutParams(contentLp);
        mContentLayout.setGravity(Gravity.CENTER);
        mContentLayout.setBackgroundColor(Color.WHITE);

        TextView textTile = new TextView(mContext);
        textTile.setTextColor(Color.BLACK);
        textTile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textTile.setText("MAdvertise Debug");
        textTile.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTitle.setMargins(0, (int) MNGUtils.convertDpToPixel(30, mContext), 0,
                        (int) MNGUtils.convertDpToPixel(30, mContext));
        textTile.setLayoutParams(paramsTitle);
        mContentLayout.addView(textTile);

        TextView textDetails = new TextView(mContext);
        textDetails.setTextColor(Color.BLACK);
        // The header is followed directly by the placements string, which is empty when the queue
        // is empty.
        textDetails.setText("Placements : \n" + getPlacementsDetailsString());
        textDetails.setGravity(Gravity.CENTER);
        textDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsText.setMargins(0, 0, 0, (int) MNGUtils.convertDpToPixel(10, mContext));
        textDetails.setLayoutParams(paramsText);
        mContentLayout.addView(textDetails);

        mDetailsContainer.addView(mContentLayout);
        // Added after the content so it draws on top; its top-right layout rules come from the
        // base constructor and apply because this parent is a RelativeLayout.
        mDetailsContainer.addView(mCloseButton);

        mScrollView.addView(mDetailsContainer);
        addView(mScrollView);
    }

    /**
     * get the Placement debug list as a String
     * 
     * @return String Representation
     */
    public String getPlacementsDetailsString() {
        // Each element's toString is prepended, so the text comes out in reverse iteration order:
        // a queue A, B, C gives "CBA". No separator is inserted between entries, and an empty
        // queue gives an empty string.
        String placementDetailsString = "";
        for (MAdvertiseDebug placementDebug : mPlacements) {
            placementDetailsString = placementDebug.toString() + placementDetailsString;

        }
        return placementDetailsString;
    }
}
