package com.zalneria.football.android.ui.core.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its listener for more items when the list is scrolled near its end,
 * while infinite scroll is enabled and no load is pending.
 */
public class InfiniteScrollRecyclerView extends RecyclerView {

	/**
	 * Number of items left below the last visible one that starts the next load.
	 */
	private static final int VISIBLE_THRESHOLD = 3;

	public interface InfiniteScrollListener {
		void onLoadMore();
	}

	private InfiniteScrollListener infiniteScrollListener;
	private boolean infiniteScrollEnabled = true;
	private boolean loading = false;

	public InfiniteScrollRecyclerView(Context context) {
		super(context);
	}

	public InfiniteScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public InfiniteScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setInfiniteScrollListener(InfiniteScrollListener infiniteScrollListener) {
		this.infiniteScrollListener = infiniteScrollListener;
	}

	public void setLoadingStarted() {
		loading = true;
	}

	public void setLoaded() {
		loading = false;
	}

	public void setInfiniteScrollEnabled(boolean enabled) {
		infiniteScrollEnabled = enabled;
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		if (!infiniteScrollEnabled || loading || infiniteScrollListener == null || dy < 0) {
			return;
		}
		LayoutManager layoutManager = getLayoutManager();
		if (!(layoutManager instanceof LinearLayoutManager)) {
			return;
		}
		int itemCount = layoutManager.getItemCount();
		int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		if (itemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= itemCount - 1) {
			loading = true;
			infiniteScrollListener.onLoadMore();
		}
	}
}
