package com.evrara.apmservices.sdk.burn;

import android.app.Activity;
import android.app.AlertDialog;

import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.sdk.SdkSettings;

/**
 * Converts the user's points into a gift for a screen (APMServices.getBurnManager()).
 */
public class BurnManager {

    /**
     * Burns the gift: the callback gets the burn (with its code; the user's balance is lowered),
     * or the error, which is also shown in the activity unless the all-in-one screen shows it
     * itself. Nothing is burnt once the activity is finishing: the callback is told it is aborted.
     */
    public void burn(final Activity activity, Integer giftID, final BurnCallback callback, final boolean allInOne) {
        if (giftID == null || (activity != null && activity.isFinishing())) {
            callback.burnAborted();
            return;
        }
        SdkSettings.getInstance().burn(giftID, new BurnCallback() {
            @Override
            public void burnAborted() {
                callback.burnAborted();
            }

            @Override
            public void burnSucceedWithBurn(APMBurn burn) {
                callback.burnSucceedWithBurn(burn);
            }

            @Override
            public void burnFailedWithError(int errorCode, String errorMessage) {
                if (!allInOne && activity != null && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setMessage(errorMessage).setPositiveButton(android.R.string.ok, null).show();
                }
                callback.burnFailedWithError(errorCode, errorMessage);
            }
        });
    }
}
