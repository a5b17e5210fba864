package com.soltebex.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * Helpers of the mediation layer's views.
 */
public class MNGUtils {

    /**
     * At 320 dpi the factor is 2, so 25 dp becomes 50 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
