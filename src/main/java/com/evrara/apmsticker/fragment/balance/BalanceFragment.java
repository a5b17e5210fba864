/*
 * Shows the signed-in user's points balance with the program's money label as one formatted line.
 * The views are styled and kept when the view is created. The text is rebuilt from the shared
 * services instance on each resume, so a balance that changed while the screen was away shows when
 * it returns.
 */
package com.evrara.apmsticker.fragment.balance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrara.apmservices.model.APMProg;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.sdk.ViewStyler;

/**
 * The user's balance at the top of my account, read again each time it shows.
 */
public class BalanceFragment extends Fragment {

    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apm_f_balance, container, false);
        ViewStyler.styleText((TextView) view.findViewById(R.id.TextViewBalanceLabel));
        // balanceText is kept for onResume, which runs after onCreateView, so the field is set by
        // then.
        balanceText = (TextView) view.findViewById(R.id.TextViewBalance);
        ViewStyler.styleTitle(balanceText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        APMUser user = APMServicesPublic.sharedInstance().getUser();
        APMProg prog = APMServicesPublic.sharedInstance().getProg();
        // The user, the balance and the program must all be present; otherwise the text is blanked
        // rather than left showing an earlier balance.
        if (user != null && user.getUserBalance() != null && prog != null) {
            // The balance and the program's money fill the format of the string resource in that
            // order.
            balanceText.setText(String.format(getString(R.string.APMStickerBalance), user.getUserBalance(), prog.getMoney()));
        } else {
            balanceText.setText("");
        }
    }
}
