package com.evrara.apmsticker.sdk;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrara.apmsticker.activity.APMActivity;
import com.evrara.apmsticker.views.apm.APMBadgeLayout;

/**
 * A host app's screen for the badge: an APMActivity with a place for the badge in its top right corner.
 */
public class BadgeHostActivity extends APMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(dp(72), dp(88), Gravity.TOP | Gravity.RIGHT);
        place.setMargins(0, dp(16), dp(16), 0);
        APMBadgeLayout badgePlace = new APMBadgeLayout(this);
        // the app's dark green, under the badge's white outline
        badgePlace.setBackgroundColor(0xFF1F3E41);
        content.addView(badgePlace, place);
        setContentView(content);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
