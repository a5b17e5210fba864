package com.zalneria.football.android.product

import android.content.Context
import android.content.Intent
import com.zalneria.football.android.R
import com.zalneria.football.android.domain.model.config.Config
import com.zalneria.football.android.ui.webview.SimpleWebviewActivity

/**
 * The partner page opens in the app's web view, at the address the configuration gives.
 */
object CDiscountActivity {
    @JvmStatic
    fun getIntent(context: Context): Intent = SimpleWebviewActivity.getStartingIntent(
        context, context.getString(R.string.products_cdiscount_title), Config.getCurrentConfig()?.cdiscountUrl)
}
