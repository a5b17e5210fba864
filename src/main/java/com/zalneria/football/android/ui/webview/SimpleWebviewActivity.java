/*
 * Shows a URL in a WebView under a toolbar titled from the intent, with a close button that
 * finishes the activity. Callers build the intent with getStartingIntent, which stores the title,
 * the URL and, optionally, an analytics page name as extras. onCreate reads them back, loads the
 * page when the URL is not empty, and reports the page view only when that extra is present.
 */
package com.zalneria.football.android.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.ui.core.BaseActivity;

public class SimpleWebviewActivity extends BaseActivity {

    // Views
    @BindView(R.id.simple_webview_webview) WebView webview;


    // Extras keys
    private static final String ACTIVITY_TITLE_EXTRA_KEY = "com.zalneria.football.android.ui.webview.SimpleWebviewActivity.activityTitle";
    private static final String WEBVIEW_URL_EXTRA_KEY = "com.zalneria.football.android.ui.webview.SimpleWebviewActivity.webviewUrl";
    private static final String ANALYTICS_PAGE_EXTRA_KEY = "com.zalneria.football.android.ui.webview.SimpleWebviewActivity.analyticsPage";


    // Intent creation
    public static Intent getStartingIntent(Context context, String title, String url) {
        // Passing null means no page extra is written, so no analytics page is sent.
        return getStartingIntent(context, title, url, null);
    }

    public static Intent getStartingIntent(Context context, String title, String url, AnalyticsPage analyticsPage) {
        Intent intent = new Intent(context, SimpleWebviewActivity.class);
        intent.putExtra(ACTIVITY_TITLE_EXTRA_KEY, title);
        intent.putExtra(WEBVIEW_URL_EXTRA_KEY, url);

        if (analyticsPage != null) {
            // The enum is stored by name() and restored with AnalyticsPage.valueOf, so the
            // constant's name must stay the same on both sides.
            intent.putExtra(ANALYTICS_PAGE_EXTRA_KEY, analyticsPage.name());
        }

        return intent;
    }


    // Activity lifecycle
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_webview);

        Intent intent = getIntent();
        initToolbar(intent.getStringExtra(ACTIVITY_TITLE_EXTRA_KEY));

        // Binding has to follow setContentView, because the webview field is looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        String url = intent.getStringExtra(WEBVIEW_URL_EXTRA_KEY);
        // A missing or empty URL leaves the WebView blank rather than loading anything.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
            webview.setBackgroundColor(Color.TRANSPARENT);
        }

        if (intent.hasExtra(ANALYTICS_PAGE_EXTRA_KEY)) {
            AnalyticsPage analyticsPage = AnalyticsPage.valueOf(intent.getStringExtra(ANALYTICS_PAGE_EXTRA_KEY));
            AnalyticsFactory.analyticsManager(getApplicationContext()).sendPage(analyticsPage);
        }
    }

    private void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(com.zalneria.football.R.id.app_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_close_clear_cancel_white);
        }

        // The title is set on the Toolbar itself after setSupportActionBar, with the action bar's
        // own title display turned off.
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon ends the activity instead of navigating up.
                SimpleWebviewActivity.this.finish();
            }
        });
    }
}
