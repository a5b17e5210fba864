/*
 * GridLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it as a warning
 * instead of letting it propagate out of onLayoutChildren; the three constructors pass their
 * arguments unchanged to GridLayoutManager.
 */
package com.zalneria.football.android.ui.profile;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

class SecureGridLayoutManager extends GridLayoutManager {

    private static final String TAG = "SecureGridLayoutManager";

    public SecureGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SecureGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SecureGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "IndexOutOfBoundsException in RecyclerView happens", e);
        }
    }
}
