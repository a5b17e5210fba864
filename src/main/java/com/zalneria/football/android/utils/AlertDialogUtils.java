package com.zalneria.football.android.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Builders for the app's alert dialogs.
 */
public class AlertDialogUtils {

    public static AlertDialog.Builder getBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
