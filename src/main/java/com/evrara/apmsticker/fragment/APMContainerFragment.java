package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrara.apmsticker.R;
import com.evrara.apmsticker.fragment.transaction.FragmentRecord;

import java.util.ArrayList;

/**
 * Fragment class rendering a container fragment<br>
 */
public class APMContainerFragment extends APMFragment
{
	/**
	 * Interface definition for listening to APMContainerFragment<br>
	 */
	public interface APMContainerFragmentListener
	{
		/**
		 * Called when a request is emitted to close the container
		 */
		public void closeRequest();

		/**
		 * Called when a request is emitted to update a user
		 */
		public void userUpdated();
	}

	/**
	 * @see android.support.v4.app.FragmentManager.OnBackStackChangedListener
	 */
	private FragmentManager.OnBackStackChangedListener backStackListener;

	/**
	 * listener notified of close and user update requests, defined by {@link APMContainerFragmentListener}
	 */
	private APMContainerFragmentListener containerListener;

	/**
	 * initial fragment pushed first in container during onCreate
	 */
	private APMFragment initialFragment;

	/**
	 * Representation of all displayed fragments contained inside the container
	 */
	private final ArrayList childFragments = new ArrayList();

	/**
	 * Method responsible for pushing a new fragment inside the container<br/>
	 *
	 * @param p_fragment coming fragment to display inside the container
	 * @param p_enter animation resource id for enter animation
	 * @param p_exit animation resource id for exit animation
	 * @param p_popEnter animation resource id for reverse enter animation
	 * @param p_popExit animation resource id for reverse exit animation
	 */
	public void addChildFragment(APMFragment p_fragment, final int p_enter, final int p_exit, final int p_popEnter, final int p_popExit)
	{
		// The tag is the class simple name plus the current record count, e.g. "APMEarnsFragment2"
		// when two records exist. Lookups by record go through this tag.
		String m_tag = p_fragment.getClass().getSimpleName() + childFragments.size();
		FragmentManager m_fragmentManager = getChildFragmentManager();
		FragmentTransaction m_ft = m_fragmentManager.beginTransaction();
		// Custom animations are applied only when all four ids differ from -1. A single -1 keeps
		// the default transition.
		if (p_enter != -1 && p_exit != -1 && p_popEnter != -1 && p_popExit != -1)
		{
			m_ft.setCustomAnimations(p_enter, p_exit, p_popEnter, p_popExit);
		}
		// Only from the third push on is the transaction put on the back stack. For the first two
		// pushes, commit returns a negative id, and that id is stored in the record as is.
		if (childFragments.size() > 1)
		{
			m_ft.addToBackStack(null);
		}
		m_ft.add(R.id.FragmentContainer, p_fragment, m_tag);
		int m_backStackId = m_ft.commit();
		FragmentRecord m_fRecord = new FragmentRecord(m_backStackId, m_tag);
		// Index 0 is always the top, displayed fragment. getCurrentFragment and onBackPressed read
		// and drop records from there.
		childFragments.add(0, m_fRecord);
	}

	/**
	 * Method responsible for clearing container, then pushing a new fragment inside the container<br/>
	 *
	 * @param p_fragment coming fragment to display inside the container
	 * @param p_enter animation resource id for enter animation
	 * @param p_exit animation resource id for exit animation
	 * @param p_popEnter animation resource id for reverse enter animation
	 * @param p_popExit animation resource id for reverse exit animation
	 */
	public void addChildFragmentToFirst(APMFragment p_fragment, final int p_enter, final int p_exit, final int p_popEnter, final int p_popExit)
	{
		// Clearing runs first so that the new fragment ends up as the only record, at index 0.
		clearAllChildFragment(p_enter, p_exit, p_popEnter, p_popExit);
		addChildFragment(p_fragment, p_enter, p_exit, p_popEnter, p_popExit);
	}

	/**
	 * Method responsible for bring back fragment of particular {@link Class Class<?>} inside the container<br/>
	 * Fragments out of the backstack will be cleaned up<br/>
	 *
	 * @param p_class class type we retrieve
	 * @return the retrieved fragment
	 */
	public Fragment backToFragmentByClass(Class p_class)
	{
		Fragment m_fragment = null;
		// Scans from the top down, so the nearest matching fragment wins. Returns null when no
		// record's fragment matches.
		for (int i = 0; i < childFragments.size(); i++)
		{
			m_fragment = getChildFragmentManager().findFragmentByTag(((FragmentRecord) childFragments.get(i)).getTag());
			if (m_fragment != null && p_class.isInstance(m_fragment))
			{
				// Pops every back stack entry above the matched one while keeping the match itself
				// (flag 0); a match pushed off the back stack (negative id) lies under every entry,
				// so all are popped. Records above it are dropped only if the pop succeeded.
				// Otherwise the list stays unchanged and the fragment is still returned.
				int m_backStackId = ((FragmentRecord) childFragments.get(i)).getBackStackId();
				if (m_backStackId >= 0 ? getChildFragmentManager().popBackStackImmediate(m_backStackId, 0)
						: getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE))
				{
					for (int j = 0; j < i; j++)
					{
						childFragments.remove(0);
					}
				}
				return m_fragment;
			}
		}
		return null;
	}

	/**
	 * cleanup children fragments inside container
	 * 
	 * @param p_enter animation resource id for enter animation
	 * @param p_exit animation resource id for exit animation
	 * @param p_popEnter animation resource id for reverse enter animation
	 * @param p_popExit animation resource id for reverse exit animation
	 */
	public void clearAllChildFragment(final int p_enter, final int p_exit, final int p_popEnter, final int p_popExit)
	{
		// Each record gets its own removal transaction, which is not put on the back stack, so
		// back cannot restore these fragments. Records are dropped at once, while the commits run
		// later.
		while (childFragments.size() > 0)
		{
			Fragment m_fragment = getChildFragmentManager().findFragmentByTag(((FragmentRecord) childFragments.get(0)).getTag());
			FragmentTransaction m_ft = getChildFragmentManager().beginTransaction();
			if (p_enter != -1 && p_exit != -1 && p_popEnter != -1 && p_popExit != -1)
			{
				m_ft.setCustomAnimations(p_enter, p_exit, p_popEnter, p_popExit);
			}
			m_ft.remove(m_fragment);
			m_ft.commit();
			childFragments.remove(0);
		}
	}

	/**
	 * Forwards a close request to the container listener
	 */
	public void closeRequest()
	{
		if (containerListener != null)
		{
			containerListener.closeRequest();
		}
	}

	/**
	 * @return currently displayed fragment
	 */
	public APMFragment getCurrentFragment()
	{
		if (childFragments.size() > 0)
		{
			return (APMFragment) getChildFragmentManager().findFragmentByTag(((FragmentRecord) childFragments.get(0)).getTag());
		}
		return null;
	}

	/**
	 * @return the number of child fragments in the container
	 */
	public int getSize()
	{
		return childFragments.size();
	}

	/**
	 * Method responsible for 'pulling back' a fragment contained in the container<br/>
	 *
	 * @return <code>true</code> if the back button has been intercepted, <code>false</code> otherwise
	 */
	@Override
	public boolean onBackPressed()
	{
		// we won't be intercepting back when only one fragment is left in the container
		if (childFragments.size() != 1)
		{
			APMFragment m_fragment = getCurrentFragment();
			// The displayed child gets the first chance to handle back. Only if it declines is the
			// top entry popped and its record dropped.
			if (m_fragment == null || !m_fragment.onBackPressed())
			{
				// popBackStack and commit run later, so the record is removed before the displayed view
				// changes.
				if (childFragments.size() > 0 && ((FragmentRecord) childFragments.get(0)).getBackStackId() < 0)
				{
					if (m_fragment != null)
					{
						getChildFragmentManager().beginTransaction().remove(m_fragment).commit();
					}
				}
				else
				{
					getChildFragmentManager().popBackStack();
				}
				if (childFragments.size() > 0)
				{
					childFragments.remove(0);
				}
			}
			// Back counts as handled for zero records as well as for two or more.
			return true;
		}
		return false;
	}

	/**
	 * Overriding parent class
	 *
	 * @see com.evrara.apmsticker.fragment.APMFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle p_savedInstanceState)
	{
		super.onCreate(p_savedInstanceState);

		// The listener is registered only here, so setOnBackChangeListener has to be called before
		// onCreate to have any effect.
		if (backStackListener != null)
		{
			getChildFragmentManager().addOnBackStackChangedListener(backStackListener);
		}
		// we push the fragment provided by setInitialFragment, if any
		if (initialFragment != null)
		{
			// Zero animation ids pass the -1 check, so the initial push calls setCustomAnimations
			// with 0, meaning no animation.
			addChildFragmentToFirst(initialFragment, 0, 0, 0, 0);
		}
	}

	/**
	 * Overriding parent class
	 *
	 * @see com.evrara.apmsticker.fragment.APMFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
	{
		// Without a parent container, no view is inflated.
		if (p_container == null)
		{
			return null;
		}
		return p_inflater.inflate(R.layout.apm_f_container, p_container, false);
	}

	/**
	 * Method responsible for replacing the displayed fragment inside the container<br/>
	 *
	 * @param p_fragment coming fragment to display inside the container
	 * @param p_enter animation resource id for enter animation
	 * @param p_exit animation resource id for exit animation
	 * @param p_popEnter animation resource id for reverse enter animation
	 * @param p_popExit animation resource id for reverse exit animation
	 */
	public void replaceChildFragment(APMFragment p_fragment, final int p_enter, final int p_exit, final int p_popEnter, final int p_popExit)
	{
		String m_tag = p_fragment.getClass().getSimpleName() + childFragments.size();
		FragmentManager m_fragmentManager = getChildFragmentManager();
		FragmentTransaction m_ft = m_fragmentManager.beginTransaction();
		if (p_enter != -1 && p_exit != -1 && p_popEnter != -1 && p_popExit != -1)
		{
			m_ft.setCustomAnimations(p_enter, p_exit, p_popEnter, p_popExit);
		}
		// Always put on the back stack, so back restores the fragments this replace removed.
		m_ft.addToBackStack(null);
		m_ft.replace(R.id.FragmentContainer, p_fragment, m_tag);
		int m_backStackId = m_ft.commit();
		FragmentRecord m_fRecord = new FragmentRecord(m_backStackId, m_tag);
		childFragments.add(0, m_fRecord);
	}

	/**
	 * @param p_listener container listener to be set
	 */
	public void setContainerListener(APMContainerFragmentListener p_listener)
	{
		containerListener = p_listener;
	}

	/**
	 * @param p_fragment initial fragment to be pushed in the first place
	 */
	public void setInitialFragment(APMFragment p_fragment)
	{
		// Takes effect only if set before onCreate.
		initialFragment = p_fragment;
	}

	/**
	 * Sets the listener registered on the child fragment manager's back stack
	 * 
	 * @param p_listener the listener
	 */
	public void setOnBackChangeListener(FragmentManager.OnBackStackChangedListener p_listener)
	{
		backStackListener = p_listener;
	}

	/**
	 * Forwards a user update to the container listener
	 */
	public void userUpdated()
	{
		if (containerListener != null)
		{
			containerListener.userUpdated();
		}
	}
}
