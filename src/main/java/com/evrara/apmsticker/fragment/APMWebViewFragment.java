/*
 * Shows an HTML string passed in the arguments under the key "content" in a full-size transparent
 * WebView built in code, with no layout file.
 */
package com.evrara.apmsticker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class APMWebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create view
        WebView view = new WebView(container.getContext());
        // Transparent so the parent's background shows through the page.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Get content
        String content = getArguments().getString("content");
        // Load content
        view.loadDataWithBaseURL(null, content, "text/html", "utf-8", "");
        // getArguments must hold "content"; with no arguments bundle this method fails before
        // returning.
        return view;
    }

}
