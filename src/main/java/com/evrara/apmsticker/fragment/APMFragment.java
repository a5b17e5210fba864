/*
 * Base fragment that wires a shared header: in onViewCreated it finds the header, title, back and
 * progress views, tints them from BadgeManager and applies the header and back visibility flags.
 * Subclasses must call super.onViewCreated before updateTitle, and showHeader or forceShowBack
 * take effect only at that call. Each subclass is its own click and touch listener. Touches
 * animate the pressed view, and clicks on the back view go to a set OnBackPressedListener, or else
 * to the parent container.
 */
package com.evrara.apmsticker.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrara.apmservices.sdk.page.APMServicesPage;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.animation.ViewAnimationHelper;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

/**
 * APMFragment
 */
public abstract class APMFragment extends Fragment implements View.OnClickListener, View.OnTouchListener 
{
	/* O T H E R ' S   V A R I A B L E S */
	private View headerView;

	private TextView backView;
	private TextView titleView;

    /**
     * Null when the layout has no progress bar, and then showProgress and hideProgress do nothing.
     */
    ProgressBar progressBar;
    protected boolean headerShown = true;
	private boolean forceBackShown = false;

    private OnBackPressedListener backPressedListener;
	
	/**
	 * True until the first onResume finishes, so subclasses can tell the first resume from later
	 * ones.
	 */
	protected boolean firstResume = true;
	
	/* V O I D   M E T H O D S */
	
	/**
	 * Update header visibility
	 */
	private void updateHeaderVisibility()
	{
        if(this.headerView != null)
		{
			if(this.headerShown)
				this.headerView.setVisibility(View.VISIBLE);
			else
				this.headerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Update back visibility
	 */
	private void updateBackVisibility()
	{
        if(this.backView != null)
        {
        	// forceBackShown wins. Otherwise back shows only when the container holds more than
        	// one entry, e.g. getSize() 1 hides it and 2 shows it. Without a container the
        	// visibility is left as laid out.
        	if(this.forceBackShown)
				this.backView.setVisibility(View.VISIBLE);
			else
			{
				APMContainerFragment fragment = this.getContainerFragment();
				if (fragment != null) 
				{
					if (fragment.getSize() > 1)
						this.backView.setVisibility(View.VISIBLE);
					else
						this.backView.setVisibility(View.GONE);
				}
			}
        }
	}
	
	/**
	 * Has activity
	 * @return
	 */
	protected boolean hasActivity()
	{
		return this.getActivity() != null;
	}

	/**
	 * Force showing back
	 * @param p_forceShow
	 */
	public void forceShowBack(final boolean p_forceShow)
	{
		this.forceBackShown = p_forceShow;
	}
	
	/**
	 * Get container fragment
	 * @return
	 */
	public APMContainerFragment getContainerFragment() 
	{
		// Walks up through nested APMFragment parents until it meets an APMContainerFragment. Any
		// other parent type, or no parent, gives null.
		Fragment fragment = this.getParentFragment();
		if (fragment != null) 
		{
			if (fragment instanceof APMContainerFragment)
				return (APMContainerFragment) fragment;
			else if (fragment instanceof APMFragment)
				return ((APMFragment) fragment).getContainerFragment();
		}
		return null;
	}
	
	/**
	 * Get page and push about fragment
	 * @param pageId
	 */
	public void getPageAndPushAboutFragment(final int pageId) 
	{
    	// Skipped while the activity is missing or finishing. Otherwise the progress bar shows and
    	// PageListener is given this fragment for the reply.
    	if(this.getActivity() != null && !this.getActivity().isFinishing())
    	{
			this.showProgress();
			APMServicesPage.page(pageId, new PageListener(this));
    	}
	}
	
	/**
	 * Hide Progress
	 */
	public void hideProgress()
	{
		// The visibility checks stop a fade from restarting when the bar is already in the target
		// state; hiding compares against INVISIBLE.
		if(this.progressBar != null && this.getActivity() != null && this.progressBar.getVisibility() != View.INVISIBLE)
		{
			ViewAnimationHelper.fadeOut(getActivity(), this.progressBar, new ProgressHiddenListener(this));
		}
	}
	
	/**
	 * Init title
	 * @param v
	 */
	public void initTitle(View v)
	{
		this.titleView = (TextView) v.findViewById(R.id.TextViewTitle);
		if(this.titleView != null)
			ViewStyler.styleTitle(this.titleView);
	}
	
	/* C L A S S  M E T H O D S */
	
	/**
	 * On back pressed
	 * @return
	 */
	public abstract boolean onBackPressed();
	
	/**
	 * On click
	 */
	@Override
	public void onClick(View v) 
	{
		// A set OnBackPressedListener replaces the container's back handling. Only the direct
		// parent is checked here, not the chain that getContainerFragment walks, so with neither
		// the tap does nothing.
		if(backView != null && v.getId() == backView.getId())
		{
			if(this.backPressedListener != null)
                this.backPressedListener.apmOnBackPressed();
            else
            {
                Fragment parentFragment = this.getParentFragment();
                if(parentFragment != null && parentFragment instanceof APMContainerFragment)
                    ((APMContainerFragment)parentFragment).onBackPressed();
            }
        }
    }
	
	/**
	 * On resume
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		
		this.firstResume = false;
	}
	
	/**
	 * On touch
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returns false so the view's click listener still fires after the press animation.
		if(v != null && event.getAction() == MotionEvent.ACTION_DOWN)
			ViewAnimationHelper.animateTouch(v);
		return false;
	}
	
	/**
	 * On view created
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		this.headerView = view.findViewById(R.id.APMViewHeader);
		this.initTitle(view);

		this.backView = (TextView) view.findViewById(R.id.ImageViewBack);
		if(this.backView != null)
		{	
			this.backView.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
			
			this.backView.setOnClickListener(this);
			this.backView.setOnTouchListener(this);
		}
		
		this.progressBar = (ProgressBar) view.findViewById(R.id.SubHeaderProgressBar);
		// mutate gives this bar its own drawable state, so the tint does not spread to other views
		// sharing the same resource.
		if(progressBar != null)
			this.progressBar.getIndeterminateDrawable().mutate().setColorFilter(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"), PorterDuff.Mode.SRC_IN);
		
		// Both flags are read only here, so later changes show when a view is created again.
		this.updateBackVisibility();
        this.updateHeaderVisibility();
	}

	public void setOnBackPressedListener(final OnBackPressedListener onBackPressedListener)
	{
		this.backPressedListener = onBackPressedListener;
	}
	
	/**
	 * Show or hide header
	 * @param show
	 */
	public void showHeader(final boolean show)
    {
        this.headerShown = show;
    }

    /**
     * Show Progress
     */
	public void showProgress()
	{
		if(this.progressBar != null && this.getActivity() != null && this.progressBar.getVisibility() != View.VISIBLE)
		{
			ViewAnimationHelper.fadeIn(getActivity(), this.progressBar, null);
		}
	}
	
	/**
	 * Update title
	 * @param title
	 */
	public void updateTitle(String title)
	{
		if(this.titleView != null)
		{
			if(title != null)
				this.titleView.setText(title);
			else
				this.titleView.setText("");
		}
	}

	/* I N T E R F A C E S */

	public interface OnBackPressedListener
    {
        void apmOnBackPressed();
    }
}
