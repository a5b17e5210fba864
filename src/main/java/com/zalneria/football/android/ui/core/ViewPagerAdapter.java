/*
 * Uses each page's view as its own key. instantiateItem adds the view built by getView to the
 * pager and returns it, isViewFromObject matches by identity, and destroyItem removes that same
 * view.
 */
package com.zalneria.football.android.ui.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are plain views built by {@link #getView}.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {

    private final Context context;

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must return a view that has no parent yet, because instantiateItem adds it to the container
     * itself.
     */
    protected abstract View getView(LayoutInflater inflater, int position, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(LayoutInflater.from(context), position, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
