/*
 * A horizontal bar of tabs, each a child view tagged with its integer tab id and sharing one click
 * listener. Tabs are added as inflated title views or square icon views. Selecting a tab marks
 * that child selected and all others unselected, then reports the id to one optional listener.
 * Only the selected id survives state saving: the children's own states are not frozen. Restoring
 * reselects the saved id without notifying the listener, so the tabs must already be added when
 * restore runs.
 */
package com.zalneria.football.android.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneria.football.android.R;

public class TabBarView extends LinearLayout {

    /**
     * One shared instance handles clicks on every tab and finds out which tab was clicked from the
     * view's tag.
     */
    private final OnTabClickListener onTabClickListener = new OnTabClickListener();

    private OnTabSelectedListener onTabSelectedListener;

    public TabBarView(Context context) {
        super(context);
        initView();
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void addTabWithTitle(int tabId, @StringRes int titleResId) {
        // Inflated with attachToRoot false so that addTabView can tag the view and add it itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tabbar_title, this, false);

        TextView titleTextView = (TextView) view.findViewById(R.id.tabbar_title_textview);
        titleTextView.setText(titleResId);

        addTabView(tabId, view);
    }

    public void addTabWithIcon(int tabId, @DrawableRes int iconId) {
        ImageView imageView = new ImageView(getContext());

        // Square icon cell: both width and height come from the same button width dimension.
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.tabbar_button_width),
                getResources().getDimensionPixelOffset(R.dimen.tabbar_button_width));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(iconId);

        addTabView(tabId, imageView);
    }

    private void addTabView(int tabId, View view) {
        // The tag is the only link from a child to its id, and selectTab and getSelectedTabId
        // unbox it, so every tab child must be added through this method.
        view.setTag(tabId);
        view.setOnClickListener(onTabClickListener);
        addView(view);
    }

    public boolean selectTab(int tabId) {
        return selectTab(tabId, true);
    }

    /**
     * Walks all children, selecting the one whose tag matches and deselecting the rest. If the
     * matching child is already selected, it returns true at once, without touching later children
     * or sending an event. Example: with tabs 0 and 1 and tab 0 selected, selectTab(1) deselects
     * 0, selects 1, notifies with 1 and returns true. selectTab(5) instead deselects both tabs,
     * returns false and notifies nothing.
     */
    private boolean selectTab(int tabId, boolean notify) {
        boolean found = false;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final boolean selected = (Integer) child.getTag() == tabId;
            if (selected) {
                if (child.isSelected()) {
                    return true;
                }
                found = true;
            }
            child.setSelected(selected);
            // Only below Lollipop do icon tabs get their look from alpha: full opacity when
            // selected, 0.4 otherwise.
            if (child instanceof ImageView && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                child.setAlpha(selected ? 1f : 0.4f);
            }
        }

        if (notify && found) {
            dispatchTabSelectedEvent(tabId);
        }

        return found;
    }

    public void selectFirstTab() {
        if (getChildCount() > 0) {
            // Goes through the public overload, so the listener is notified unless the first tab
            // is already selected.
            selectTab((int) getChildAt(0).getTag());
        }
    }

    /**
     * Returns the tag of the first selected child, or -1 when nothing is selected or there are no
     * tabs.
     */
    public int getSelectedTabId() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.isSelected()) {
                return (int) child.getTag();
            }
        }

        return -1;
    }

    public void resetTabs() {
        // Drops every tab, and the selection with them, without sending any event.
        removeAllViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children follow the bar's enabled state, so disabled tabs stop taking clicks as well.
        super.setEnabled(enabled);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    //Store selected tab id into instance state
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Saved as -1 when no tab is selected.
        int selectedTabId = getSelectedTabId();
        return new SavedState(superState, selectedTabId);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // notify is false, so restoring does not fire onTabSelected. A saved -1 deselects every
        // tab unless some tab has that id.
        selectTab(savedState.getSelectedTabId(), false);
    }

    private void dispatchTabSelectedEvent(int tabId) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tabId);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezes only this view and not its children, so selection is carried solely by
        // SavedState.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Thaws only this view, matching the freeze above.
        super.dispatchThawSelfOnly(container);
    }

    // region Schema classes
    private static class SavedState extends BaseSavedState {
        /**
         * Selected tab id, or -1. It is written after the parent state and read back in the same
         * order.
         */
        private final int selectedTabId;

        private SavedState(Parcelable superState, int selectedTabId) {
            super(superState);
            this.selectedTabId = selectedTabId;
        }

        private SavedState(Parcel in) {
            super(in);
            selectedTabId = in.readInt();
        }

        public int getSelectedTabId() {
            return selectedTabId;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedTabId);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private class OnTabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks on the tab that is already selected are ignored, so no repeat event is sent.
            if (!v.isSelected()) {
                int tabId = (int) v.getTag();
                selectTab(tabId);
            }
        }
    }

    /**
     * Receives the id of a newly selected tab, whether it came from a click or from the public
     * selectTab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tabId);
    }
    // endregion
}
