/*
 * Click listener that closes the given debug configuration activity when any view it is attached
 * to is clicked.
 */
package com.zalneria.football.android.ui.configuration;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final DebugConfigurationActivity activity;

    FinishOnClickListener(DebugConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
