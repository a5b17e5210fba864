/*
 * Lists the user's history of burned points and binds whatever m_listBurn holds to a list view.
 * The history is fetched from the service only on the fragment's first view creation. A tap on an
 * entry goes to the registered listener or, without one, opens that burn's detail through the
 * navigator.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMBurns;
import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.adapter.BurnAdapter;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMBurnsFragment extends APMFragment implements AdapterView.OnItemClickListener {

    public interface APMBurnsFragmentListener {
        public void burnClicked(APMBurn burn);
    }

    /**
     * Not assigned within this class; bindBurnList shows whatever it holds when called.
     */
    public APMBurns m_listBurn;
    private APMBurnsFragmentListener listener;

    ListView burnsList;
    TextView noBurnsText;

    private BurnAdapter adapter;

    /**
     * Creates the adapter on the first call that finds a non-empty list, and afterwards only asks
     * it to redraw. A null or empty list binds nothing.
     */
    final void bindBurnList() {
        if (m_listBurn != null) {
            if (m_listBurn.size() > 0) {
                if (adapter == null) {
                    adapter = new BurnAdapter(getActivity().getApplicationContext(), R.layout.apm_c_burn, m_listBurn);
                    burnsList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void requestBurns() {
        showProgress();
        APMServicesUser.userHistoryBurns(new HistoryBurnsCallback(this));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apm_f_burns, container, false);
        burnsList = (ListView) view.findViewById(R.id.ListViewBurns);
        noBurnsText = (TextView) view.findViewById(R.id.TextViewNoBurn);
        ViewStyler.styleEmptyText(noBurnsText);
        ViewStyler.styleListView(view.getContext(), burnsList, true);
        burnsList.setOnItemClickListener(this);
        // Each view creation brings a new ListView, so the old adapter is dropped and bindBurnList
        // attaches a fresh one.
        adapter = null;
        bindBurnList();
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Items are read from the adapter, so a click can only reach a burn after bindBurnList has
        // created it.
        if (parent.getId() == burnsList.getId()) {
            APMBurn burn = adapter.getItem(position);
            if (burn != null) {
                if (listener != null) {
                    listener.burnClicked(burn);
                } else {
                    FragmentNavigator.showBurn(getContainerFragment(), null, burn, headerShown);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // firstResume comes from the base fragment, so the history is requested only on the first
        // view creation and not each time the view is recreated.
        if (firstResume) {
            requestBurns();
        }
        updateTitle((getResources().getString(R.string.APMLastGifts2)));
    }

    public void setListener(APMBurnsFragmentListener listener) {
        this.listener = listener;
    }
}
