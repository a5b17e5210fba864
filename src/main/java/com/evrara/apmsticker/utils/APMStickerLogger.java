package com.evrara.apmsticker.utils;

import android.util.Log;
import android.widget.TextView;

import com.evrara.apmservices.sdk.APMServices;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmsticker.R;

/**
 * The sticker's log (written in the services' debug mode) and the check glyph of its check boxes.
 */
public class APMStickerLogger {

    private static final String TAG = "APMSticker";

    public static void log(String message) {
        APMServices services = APMServicesPublic.sharedInstance();
        if (services != null && services.isDebugMode()) {
            Log.d(TAG, message);
        }
    }

    /**
     * Shows the check glyph in a check box drawn as a TextView, or empties it.
     */
    public static void setChecked(TextView checkBox, boolean checked) {
        checkBox.setText(checked ? checkBox.getContext().getString(R.string.APMCheckGlyph) : "");
    }
}
