package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmservices.model.APMEarns;
import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.adapter.EarnsAdapter;
import com.evrara.apmsticker.sdk.ViewStyler;

/**
 * Fragment class rendering a list of the last earns made by APMservices.<br>
 */
public class APMEarnsFragment extends APMFragment
{

	/**
	 * adapter binding the earns to the list -> {@link com.evrara.apmsticker.adapter.EarnsAdapter EarnsAdapter}
	 */
	private EarnsAdapter adapter;

	/**
	 * list view to display the last earns
	 */
	ListView listView;

	/**
	 * textview displayed in case the list of earn is empty
	 */
	TextView noEarnsText;

	/**
	 * earns object retrieved from APMservices
	 */
	public APMEarns m_listEarn;

	/**
	 * Method responsible for binding the earns to the list view, or refreshing it<br>
	 */
	final void bindEarnList()
	{
		// A null or empty list leaves the list view untouched. The visibility of noEarnsText is
		// not changed here.
		if (m_listEarn != null && m_listEarn.size() > 0)
		{
			// The adapter is created once per view. Later calls only notify the existing one.
			if (adapter == null)
			{
				adapter = new EarnsAdapter(getActivity().getApplicationContext(), R.layout.apm_c_earn, m_listEarn);
				listView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Method responsible for refreshing the earn list<br>
	 */
	private void requestEarns()
	{
		showProgress();
		APMServicesUser.userHistoryEarns(new EarnsHistoryCallback(this));
	}

	/**
	 * Overriding parent class
	 * 
	 * @see com.evrara.apmsticker.fragment.APMFragment#onBackPressed()
	 */
	@Override
	public boolean onBackPressed()
	{
		// Back is never handled here, so the container pops this fragment.
		return false;
	}

	/**
	 * Overriding parent class
	 * 
	 * @see com.evrara.apmsticker.fragment.APMFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
	{
		View m_view = p_inflater.inflate(R.layout.apm_f_earns, p_container, false);

		listView = (ListView) m_view.findViewById(R.id.ListViewEarns);
		noEarnsText = (TextView) m_view.findViewById(R.id.TextViewNoEarn);

		ViewStyler.styleTextLabel(noEarnsText);

		ViewStyler.styleList(m_view.getContext(), listView, false);

		// A new view holds a new ListView, so the adapter is reset and bound again to it by the
		// next call.
		adapter = null;

		bindEarnList();

		return m_view;
	}

	/**
	 * Overriding parent class
	 * 
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View p_view, Bundle savedInstanceState)
	{
		super.onViewCreated(p_view, savedInstanceState);

		// Send a request to retrieve a list of earn from APMservices when the flag is set
		if (firstResume)
		{
			// The history request is sent only on the first view creation. Recreated views rebind
			// the list already held in m_listEarn.
			requestEarns();
		}

		updateTitle(getResources().getString(R.string.APMLastEarns2));
	}
}
