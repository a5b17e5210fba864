/*
 * Builds a view showing the mediation settings as they are when it is created. The constructor
 * calls initView, which nests a scroll view, a relative layout and a white, centred column holding
 * a title and one text with the settings. It then adds the inherited close button next to the
 * column. The settings are read only once, so later changes to MNGSharedPreferences appear only in
 * a newly created view.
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

import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGUtils;

/**
 * Full-screen overlay that lists the mediation settings kept in MNGSharedPreferences, with a title
 * and the base class's close button at the top right.
 */
public class MAdvertiseSettingsView extends MAdvertiseBaseDebugView {

    public MAdvertiseSettingsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fill viewport stretches the content to the screen's height, so the column's centre
        // gravity can centre short text vertically.
        scrollView.setFillViewport(true);

        RelativeLayout detailsContainer = new RelativeLayout(mContext);
        detailsContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundColor(Color.WHITE);

        TextView textTitle = new TextView(mContext);
        textTitle.setTextColor(Color.BLACK);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textTitle.setText("Mediation Settings");
        textTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title gets 30 dp above and below, and the int cast truncates the result: at 213 dpi,
        // 30 × 213 / 160 = 39.94, which gives 39 px.
        paramsTitle.setMargins(0, (int) MNGUtils.convertDpToPixel(30, mContext), 0, (int) MNGUtils.convertDpToPixel(30, mContext));
        textTitle.setLayoutParams(paramsTitle);
        contentLayout.addView(textTitle);

        TextView textDetails = new TextView(mContext);
        textDetails.setTextColor(Color.BLACK);
        textDetails.setText(getSettingsString());
        textDetails.setGravity(Gravity.CENTER);
        textDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentLayout.addView(textDetails);

        detailsContainer.addView(contentLayout);
        // The close button is added after the content, so the relative layout draws it above the
        // content and it receives touches first. mContext and mCloseButton are inherited and must
        // already be set when initView runs.
        detailsContainer.addView(mCloseButton);
        scrollView.addView(detailsContainer);
        addView(scrollView);
    }

    /**
     * One line per setting; a setting never stored reads "null".
     */
    private String getSettingsString() {
        MNGSharedPreferences preferences = new MNGSharedPreferences(mContext);
        // Each getter's value is used as it is, with no formatting, so the expiry date appears in
        // whatever form getExpiresDate returns.
        return "App id : " + preferences.getAppId() + "\n"
                + "Debug mode : " + preferences.getDebugMode() + "\n"
                + "Dispatcher : " + preferences.getDispatcher() + "\n"
                + "Expires : " + preferences.getExpiresDate() + "\n";
    }
}
