/*
 * Builds the account menu screen: it inflates the layout, styles labels, values and divider lines
 * from badge settings, and hides or shows each menu entry by badge feature flags. In the initial
 * partner level, or when no prog is loaded, every entry is shown. It hosts a balance child
 * fragment, adding it once and reusing it after recreation. Taps reach onClick, which hands them
 * to the listener when one is set and otherwise opens the matching screen through
 * FragmentNavigator. Burns in the initial level and logout are handled here whether or not a
 * listener is set.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.model.APMProg;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.utils.APMServicesApplicationAppsmiles;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.ConfirmDialog;
import com.evrara.apmsticker.dialog.DialogUtils;
import com.evrara.apmsticker.utils.APMStickerLogger;
import com.evrara.apmsticker.fragment.balance.BalanceFragment;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.APMBadgeManager;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMMyAccountFragment extends APMFragment {
    //================================================================================
    // Interface
    //================================================================================
    public interface APMMyAccountFragmentListener {
        /**
         * Each callback replaces the default in-fragment navigation for its entry, but only when a
         * listener has been set with setListener; logout is never routed here by onClick, and
         * burns skip it in the initial partner level.
         */
        void convertClicked();
        void lastEarnsClicked();
        void lastBurnsClicked();
        void editAccountClicked();
        void editPasswordClicked();
        void aboutClicked();
        void logoutClicked();

    }

    //================================================================================
    // Member
    //================================================================================
    // Widgets
    private ScrollView          scrollView;
    /**
     * Paired rows: even-numbered views are styled as labels and the following odd-numbered view as
     * the value text in onCreateView.
     */
    private TextView            textView0;
    private TextView            textView1;
    private TextView            textView2;
    private TextView            textView3;
    private TextView            textView4;
    private TextView            textView5;
    private TextView            textView6;
    private TextView            textView7;
    private TextView            textView8;
    private TextView            textView9;
    private TextView            textView10;
    private TextView            textView11;
    /**
     * Divider lines between rows, painted in the badge's default text colour rather than a
     * drawable.
     */
    private ImageView           imageLine1;
    private ImageView           imageLine2;
    private ImageView           imageLine3;
    private ImageView           imageLine4;
    private ImageView           imageLine5;
    private TextView            convertButton;
    private View                earnsView;
    private View                burnsView;
    private View                editAccountView;
    private View                editPasswordView;
    private View                aboutView;
    private View                logoutView;
    /**
     * Placeholder view whose id is the container the balance child fragment is added to.
     */
    private View                balanceContainer;

    // Model
    APMMyAccountFragmentListener listener       = null;

    /**
     * Either the instance the child fragment manager restored under the class's simple name, or a
     * new one added on first creation.
     */
    private BalanceFragment     balanceFragment = null;

    //================================================================================
    // Lifecycle
    //================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No extra setup; all widget work happens in onCreateView because the fields depend on the
        // inflated layout.
        super.onCreate(savedInstanceState);
    }

    /**
     * Widget fields are assigned here, so onClick and every other method that reads them assume
     * this has run for the current view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View    view    = null;  // Returned view
        Fragment f      = null;  // Fragment object

        // Load layout
        view  = inflater.inflate(R.layout.apm_f_my_account, container, false);

        // Get widgets
        scrollView     = (ScrollView)   view.findViewById(R.id.ScrollView);
        textView0      = (TextView)     view.findViewById(R.id.TextView0);
        textView1      = (TextView)     view.findViewById(R.id.TextView1);
        textView2      = (TextView)     view.findViewById(R.id.TextView2);
        textView3      = (TextView)     view.findViewById(R.id.TextView3);
        textView4      = (TextView)     view.findViewById(R.id.TextView4);
        textView5      = (TextView)     view.findViewById(R.id.TextView5);
        textView6      = (TextView)     view.findViewById(R.id.TextView6);
        textView7      = (TextView)     view.findViewById(R.id.TextView7);
        textView8      = (TextView)     view.findViewById(R.id.TextView8);
        textView9      = (TextView)     view.findViewById(R.id.TextView9);
        textView10     = (TextView)     view.findViewById(R.id.TextView10);
        textView11     = (TextView)     view.findViewById(R.id.TextView11);
        imageLine1     = (ImageView)    view.findViewById(R.id.ImageViewLine1);
        imageLine2     = (ImageView)    view.findViewById(R.id.ImageViewLine2);
        imageLine3     = (ImageView)    view.findViewById(R.id.ImageViewLine3);
        imageLine4     = (ImageView)    view.findViewById(R.id.ImageViewLine4);
        imageLine5     = (ImageView)    view.findViewById(R.id.ImageViewLine5);
        convertButton  = (TextView)     view.findViewById(R.id.TextViewConvert);
        earnsView      = view.findViewById(R.id.TextViewEarns);
        burnsView      = view.findViewById(R.id.TextViewBurns);
        editAccountView = view.findViewById(R.id.TextViewEditAccount);
        editPasswordView = view.findViewById(R.id.TextViewEditPassword);
        aboutView       = view.findViewById(R.id.TextViewAbout);
        logoutView      = view.findViewById(R.id.TextViewLogout);

        // Initialize widgets
        ViewStyler.styleScrollView(view.getContext(), scrollView);
        // Labels and texts alternate: 0, 2, 4, 6, 8 and 10 are labels, and 1, 3, 5, 7, 9 and 11
        // are values.
        ViewStyler.styleLabel(textView0);
        ViewStyler.styleText(textView1);
        ViewStyler.styleLabel(textView2);
        ViewStyler.styleText(textView3);
        ViewStyler.styleLabel(textView4);
        ViewStyler.styleText(textView5);
        ViewStyler.styleLabel(textView6);
        ViewStyler.styleText(textView7);
        ViewStyler.styleLabel(textView8);
        ViewStyler.styleText(textView9);
        ViewStyler.styleLabel(textView10);
        ViewStyler.styleText(textView11);
        // The badge stores colours as ints under string keys, so each line takes the same
        // looked-up value as a solid background.
        imageLine1.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
        imageLine2.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
        imageLine3.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
        imageLine4.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
        imageLine5.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
        // Add onclick events
        ViewStyler.styleButton(convertButton);
        // Every tappable entry gets both listeners on this fragment; onClick dispatches on the
        // clicked view's id.
        convertButton.setOnClickListener(this);
        convertButton.setOnTouchListener(this);
        earnsView.setOnClickListener(this);
        earnsView.setOnTouchListener(this);
        burnsView.setOnClickListener(this);
        burnsView.setOnTouchListener(this);
        editAccountView.setOnClickListener(this);
        editAccountView.setOnTouchListener(this);
        editPasswordView.setOnClickListener(this);
        editPasswordView.setOnTouchListener(this);
        aboutView.setOnClickListener(this);
        aboutView.setOnTouchListener(this);
        logoutView.setOnClickListener(this);
        logoutView.setOnTouchListener(this);
        // Display features only if the badge allows it (partner level 1 is the INITIAL mode)
        APMProg prog = APMServicesPublic.sharedInstance().getProg();
        // Feature flags are applied only for a known prog above the initial level; a null prog
        // falls to the else branch and shows everything, just like the initial level.
        if(prog != null && prog.getPartnerLevel() != APMServicesConfig.APM_PARTNER_LEVEL_INITIAL) {
            // Each flag below maps to exactly one entry: true makes it VISIBLE, false makes it
            // GONE so the row takes no space in the layout.
            APMBadgeManager badgeManager = BadgeManager.sharedInstanceBadgeManagerPrivate();
            // Logout feature
            if (badgeManager.getBool("FEATURE_LOGOUT")) {
                logoutView.setVisibility(View.VISIBLE);
            } else {
                logoutView.setVisibility(View.GONE);
            }
            // About feature
            if (badgeManager.getBool("FEATURE_ABOUT")) {
                aboutView.setVisibility(View.VISIBLE);
            } else {
                aboutView.setVisibility(View.GONE);
            }
            // Convert feature
            if (badgeManager.getBool("FEATURE_CONVERT")) {
                convertButton.setVisibility(View.VISIBLE);
            } else {
                convertButton.setVisibility(View.GONE);
            }
            // Edit account feature
            if (badgeManager.getBool("FEATURE_EDIT_ACCOUNT")) {
                editAccountView.setVisibility(View.VISIBLE);
            } else {
                editAccountView.setVisibility(View.GONE);
            }
            // Edit password feature
            if (badgeManager.getBool("FEATURE_EDIT_PASSWORD")) {
                editPasswordView.setVisibility(View.VISIBLE);
            } else {
                editPasswordView.setVisibility(View.GONE);
            }
            // Last earns feature
            if (badgeManager.getBool("FEATURE_LAST_EARNS")) {
                earnsView.setVisibility(View.VISIBLE);
            } else {
                earnsView.setVisibility(View.GONE);
            }
            // Last burns feature
            if (badgeManager.getBool("FEATURE_LAST_BURNS")) {
                burnsView.setVisibility(View.VISIBLE);
            } else {
                burnsView.setVisibility(View.GONE);
            }
        } else {
            // Initial level: no badge lookups, all seven entries are forced visible.
            APMStickerLogger.log("All features are visible in INITIAL mode");
            logoutView.setVisibility(View.VISIBLE);
            aboutView.setVisibility(View.VISIBLE);
            convertButton.setVisibility(View.VISIBLE);
            editAccountView.setVisibility(View.VISIBLE);
            editPasswordView.setVisibility(View.VISIBLE);
            earnsView.setVisibility(View.VISIBLE);
            burnsView.setVisibility(View.VISIBLE);
        }
        // Balance fragment
        balanceContainer  = view.findViewById(R.id.APMBalanceFragment);
        // After a configuration change the child fragment manager restores the fragment itself, so
        // looking it up by tag first keeps a second copy from being stacked in the container.
        f = getChildFragmentManager().findFragmentByTag(BalanceFragment.class.getSimpleName());
        if(f != null)
        {
            // Set fragment object
            balanceFragment = (BalanceFragment)f;
        }
        else
        {
            // Create fragment object
            balanceFragment = new BalanceFragment();
            // Instantiate fragment
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // The tag must equal the one used in the lookup above, or the next recreation would
            // not find it and would add a duplicate.
            ft.add(balanceContainer.getId(), balanceFragment, BalanceFragment.class.getSimpleName());
            // Commit is asynchronous, so the child is attached after this method returns rather
            // than immediately.
            ft.commit();
        }

        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState){
        // The title is set here rather than in onCreateView because updateTitle needs the view to
        // exist.
        super.onViewCreated(view, savedInstanceState);
        // We have a view, now we can set the title
        updateTitle(getResources().getString(R.string.APMMyInfos));
    }

    /**
     * Compares ids, so each entry needs a distinct id in the layout. Logout always opens a confirm
     * dialog whose answer goes to LogoutConfirmCallback with this fragment, and never to
     * listener.logoutClicked.
     */
    public void onClick(View v)
    {
        if(v.getId() == convertButton.getId())
        {
            if(listener != null)
            {
                listener.convertClicked();
            }
            else
            {
                // Default convert path pushes onto the container fragment with a slide-in
                // animation and keeps the current header state.
                FragmentNavigator.pushConvertFragment(getContainerFragment(), R.anim.apm_translate_right_1, headerShown);
            }
        }
        else if(v.getId() == earnsView.getId())
        {
            if(listener != null)
            {
                listener.lastEarnsClicked();
            }
            else
            {
                FragmentNavigator.pushLastEarnsFragment(getContainerFragment(), headerShown);
            }
        }
        else if(v.getId() == burnsView.getId())
        {
            // Re-reads the prog at tap time, so the burns behaviour follows the current partner
            // level, not the one seen when the view was built.
            APMProg prg = APMServicesPublic.sharedInstance().getProg();
            // In the initial level the listener is bypassed: if the Appsmiles app is compatible it
            // is launched for burns and this activity leaves with an animation; otherwise a Go/No
            // choice proposes installing it, handled by InstallAppsmilesCallback.
            if(prg != null && prg.getPartnerLevel() == APMServicesConfig.APM_PARTNER_LEVEL_INITIAL) {
                if(APMServicesApplicationAppsmiles.applicationAppsmilesCompatible(getActivity())) {
                    // Launch Appsmiles
                    APMServicesApplicationAppsmiles.launchAppsmilesActionBurns(getActivity());
                    // Leave with animation
                    APMUtils.leaveWithAnimation(getActivity(), R.anim.apm_appairage_in_1, R.anim.apm_appairage_in_2);
                }
                else {
                    // Show alert
                    DialogUtils.showChoice(getActivity(), null, getActivity().getResources().getString(R.string.APMInstallAppsmilesHistory), getActivity().getResources().getString(R.string.APMGo), getActivity().getResources().getString(R.string.APMNo), new InstallAppsmilesCallback(this), null, true);
                }
            }
            else if(listener != null)
            {
                // Only reached above the initial level or with no prog loaded.
                listener.lastBurnsClicked();
            }
            else
            {
                FragmentNavigator.pushLastBurnsFragment(getContainerFragment(), headerShown);
            }
        }
        else if(v.getId() == editAccountView.getId())
        {
            if(listener != null)
            {
                listener.editAccountClicked();
            }
            else
            {
                FragmentNavigator.pushEditAccountFragment(getContainerFragment(), headerShown);
            }
        }
        else if(v.getId() == editPasswordView.getId())
        {
            if(listener != null)
            {
                listener.editPasswordClicked();
            }
            else
            {
                FragmentNavigator.pushEditPasswordFragment(getContainerFragment(), headerShown);
            }
        }
        else if(v.getId() == aboutView.getId())
        {
            if(listener != null)
            {
                listener.aboutClicked();
            }
            else
            {
                // Default about path asks for page 1; the register screen uses page 2 for the
                // terms.
                this.getPageAndPushAboutFragment(1);
            }
        }
        else if(v.getId() == logoutView.getId())
        {
            // Ask to confirm logout
            ConfirmDialog.show(getActivity(), null, getResources().getString(R.string.APMLogout3), getResources().getString(R.string.APMYes), getResources().getString(R.string.APMNo), new LogoutConfirmCallback(this), null, true);
        }
        else
        {
            // Any other view, including the logout row's fallthrough being impossible here, goes
            // to the base class handler.
            super.onClick(v);
        }
    }

    /**
     * Returning false leaves back handling to the caller instead of consuming the press.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    //================================================================================
    // Getters / Setters
    //================================================================================
    public void setListener(APMMyAccountFragmentListener p_listener) {
        // Passing null restores the default FragmentNavigator behaviour for every entry that
        // checks the listener.
        this.listener = p_listener;
    }
}
