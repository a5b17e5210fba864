/*
 * Shows a swipeable gallery of pages, with a row of round indicators marking the current page and
 * a title taken from the selected page's label, plus an optional unsubscribe link. The pages must
 * be passed through setPages before the view is created, because onCreateView builds the gallery
 * from them once. The unsubscribe link appears only when the FEATURE_UNSUBSCRIBE flag is set. A
 * click on it goes to the registered listener or, without one, to the navigator's unsubscribe
 * screen.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.apmservices.model.APMPage;
import com.evrara.apmservices.model.APMPages;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.adapter.PageAdapter;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMAboutFragment extends APMFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Lets the host take over the unsubscribe click instead of the default navigation.
     */
    public interface APMAboutFragmentListener {
        public void unsubscribeClicked();
    }

    private APMAboutFragmentListener listener;
    private Gallery gallery;
    private PageAdapter adapter;
    private APMPages pages;
    private LinearLayout roundsLayout;
    private View unsubscribeLayout;
    private TextView unsubscribeArrowLeft;
    private TextView unsubscribeText;
    private TextView unsubscribeArrowRight;

    /**
     * Each child of roundsLayout is one inflated indicator, and only the violet round of the child
     * at index stays visible. With three pages and index 1, the second violet round shows while
     * the first and third become invisible. Does nothing before the view is created.
     */
    private void highlightRound(int index) {
        if (roundsLayout != null) {
            for (int i = 0; i < roundsLayout.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup)roundsLayout.getChildAt(i);
                if (index == i) {
                    viewGroup.findViewById(R.id.ImageViewRoundViolet).setVisibility(View.VISIBLE);
                } else {
                    viewGroup.findViewById(R.id.ImageViewRoundViolet).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Null or empty pages leave the gallery without an adapter and the title unchanged. A single
     * page hides the indicator row. Two or more pages rebuild the row from scratch, one indicator
     * per page, and highlight the first to match the gallery's starting position.
     */
    private void showPages() {
        if (pages != null) {
            if (pages.size() > 0) {
                updateTitle(((APMPage)(pages.get(0))).getLabel());
                if (pages.size() > 1) {
                    roundsLayout.setVisibility(View.VISIBLE);
                    roundsLayout.removeAllViews();
                    for (int i = 0; i < pages.size(); i++) {
                        View view = View.inflate(getActivity(), R.layout.apm_l_round, null);
                        // Both rounds get the same rounded shape, colored from the badge theme:
                        // the violet one from the border color, the grey one from the default text
                        // color.
                        APMUtils.setRoundedBackground(view.findViewById(R.id.ImageViewRoundViolet), 0, 0, getResources().getDimensionPixelSize(R.dimen.DIP20), BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
                        APMUtils.setRoundedBackground(view.findViewById(R.id.ImageViewRoundGrey), 0, 0, getResources().getDimensionPixelSize(R.dimen.DIP20), BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        view.setLayoutParams(params);
                        roundsLayout.addView(view);
                    }
                    highlightRound(0);
                } else {
                    roundsLayout.setVisibility(View.GONE);
                }
                adapter = new PageAdapter(getActivity().getApplicationContext(), R.layout.apm_c_page, pages);
                gallery.setOnItemSelectedListener(this);
                gallery.setAdapter(adapter);
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Only the unsubscribe link is handled here; every other view falls through to the base
        // fragment's click handling.
        if (v.getId() == unsubscribeLayout.getId()) {
            if (listener != null) {
                listener.unsubscribeClicked();
            } else {
                FragmentNavigator.showUnsubscribe(getContainerFragment(), headerShown);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apm_f_about, container, false);

        initTitle(view);

        gallery = (Gallery) view.findViewById(R.id.GalleryWeb);

        roundsLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutRound);

        unsubscribeLayout = view.findViewById(R.id.LinearLayoutUnsubscribe);
        // Click and touch listeners are attached only when the feature is on, so a hidden link
        // never reacts.
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("FEATURE_UNSUBSCRIBE")) {
            unsubscribeLayout.setVisibility(View.VISIBLE);
            unsubscribeArrowLeft = (TextView)view.findViewById(R.id.TextViewUnsubscribeArrowLeft);
            unsubscribeText = (TextView)view.findViewById(R.id.TextViewUnsubscribe);
            unsubscribeArrowRight = (TextView)view.findViewById(R.id.TextViewUnsubscribeArrowRight);
            ViewStyler.styleArrowLink(unsubscribeArrowLeft, unsubscribeText, unsubscribeArrowRight);
            unsubscribeLayout.setOnClickListener(this);
            unsubscribeLayout.setOnTouchListener(this);
        } else {
            unsubscribeLayout.setVisibility(View.GONE);
        }

        showPages();
        return view;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Keeps the round row and the title in step with the page the user swiped to; position
        // indexes the same pages list the adapter was built from.
        highlightRound(position);
        updateTitle(((APMPage)(pages.get(position))).getLabel());
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    public void setListener(APMAboutFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Call this before the view is created; a later call does not refresh the gallery.
     */
    public void setPages(APMPages pages) {
        this.pages = pages;
    }
}
