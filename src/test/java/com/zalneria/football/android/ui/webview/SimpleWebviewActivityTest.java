/*
 * Follows the terms link from the login screen. The intent the click starts is captured and
 * relaunched as SimpleWebviewActivity, then the page's loaded URL, toolbar title and up button are
 * checked.
 */
package com.zalneria.football.android.ui.webview;

import android.content.Intent;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.android.ui.login.ScreenTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SimpleWebviewActivityTest extends ScreenTestSupport {

    @Test
    public void termsLinkShowsTheTermsPage() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_cgu_link_textview).performClick();
        idle();
        // Robolectric only records started activities without running them, so the captured intent
        // is launched by hand to keep its extras.
        Intent terms = waitForStartedActivity(SimpleWebviewActivity.class);

        SimpleWebviewActivity webview = launch(SimpleWebviewActivity.class, terms);

        assertEquals(webview.getString(R.string.cgu_url), shadowOf(webview.webview).getLastLoadedUrl());
        android.support.v7.widget.Toolbar toolbar = webview.findViewById(R.id.app_toolbar);
        assertEquals(webview.getString(R.string.cguScreen_screenTitle_text), toolbar.getTitle().toString());

        // The toolbar's first child is taken as its navigation button, and clicking it must finish
        // the page.
        toolbar.getChildAt(0).performClick();
        assertTrue(webview.isFinishing());
    }
}
