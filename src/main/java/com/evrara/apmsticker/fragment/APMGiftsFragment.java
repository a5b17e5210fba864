/*
 * Displays the gift list from the gift service and routes taps on a gift or on the more-gifts
 * button. On the first resume only, onViewCreated sends the list request with the user's balance
 * and hands the result to a GiftListCallback holding this fragment. bindGiftList builds an adapter
 * from the gifts field once it has entries. onCreateView also calls it, so gifts already held are
 * bound again when the view is recreated. A gift tap goes to the listener or the detail screen,
 * unless the partner level is the initial one; then it opens the external app or an install
 * prompt.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.model.APMGifts;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.sdk.gift.APMServicesGift;
import com.evrara.apmservices.utils.APMServicesApplicationAppsmiles;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.adapter.GiftListAdapter;
import com.evrara.apmsticker.dialog.DialogUtils;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMGiftsFragment extends APMFragment implements AdapterView.OnItemClickListener {
  private GiftListAdapter giftAdapter;
  /**
   * Package-visible, unlike the adapter; bindGiftList reads it and does nothing while it is null
   * or empty.
   */
  APMGifts                gifts;
  ListView                giftListView;
  TextView                noGiftText;
  private TextView        moreGiftButton;
  
  private APMGiftsFragmentListener listener;
  
  /**
   * Builds a new adapter on every call with a non-empty list. With null or empty gifts the list
   * view keeps whatever adapter it had, and noGiftText is not touched here.
   */
  final void bindGiftList() {
    if (gifts != null && gifts.size() > 0) {
      giftAdapter = new GiftListAdapter(getActivity().getApplicationContext(), R.layout.apm_c_gift, gifts);
      giftListView.setAdapter(giftAdapter);
    }    
  }
  
  private void requestGifts() {
    //send gift list request
    showProgress();
    // The first argument is an empty string and the balance is turned into text, so a balance of
    // 120 is sent as "120". getUser() must be non-null at this point.
    APMServicesGift.giftList("", "" + APMServicesPublic.sharedInstance().getUser().getUserBalance(), new GiftListCallback(this));
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }
  
  @Override
  public void onClick(View p_view) {
    // Only the more-gifts button is handled here; any other view id goes to super.onClick.
    if (p_view.getId() == moreGiftButton.getId()) {
      // A compatible external app gets the gifts action plus the transition animation pair.
      // Otherwise a Go/No choice dialog is shown and its answer goes to GiftsInstallCallback.
      if (APMServicesApplicationAppsmiles.applicationAppsmilesCompatible(getActivity())) {
        APMServicesApplicationAppsmiles.launchAppsmilesActionGifts(getActivity());
        
        APMUtils.applyTransition(getActivity(), R.anim.apm_appairage_in_1, R.anim.apm_appairage_in_2);
      }
      else {
        //invite to install Appsmiles
        DialogUtils.showChoice(getActivity(), null
                  , getActivity().getResources().getString(R.string.APMInstallAppsmilesGift)
                  , getActivity().getResources().getString(R.string.APMGo)
                  , getActivity().getResources().getString(R.string.APMNo)
                  , new GiftsInstallCallback(this)
                  , null, true);
      }
    }
    else {
      super.onClick(p_view);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
    View view = p_inflater.inflate(R.layout.apm_f_gifts, p_container, false);
    
    giftListView = (ListView) view.findViewById(R.id.ListViewGift);
    noGiftText = (TextView) view.findViewById(R.id.TextViewNoGift);
    moreGiftButton = (TextView) view.findViewById(R.id.TextViewMoreGift);
    
    // The feature flag decides the button's visibility; GONE also removes it from the layout.
    if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("FEATURE_MORE_GIFT")) {
      moreGiftButton.setVisibility(View.VISIBLE);
    }
    else {
      moreGiftButton.setVisibility(View.GONE);
    }
    
    //styling
    ViewStyler.styleButton(moreGiftButton);
    ViewStyler.styleTitle(noGiftText);
    ViewStyler.styleList(view.getContext(), giftListView, true);
    //
    
    moreGiftButton.setOnClickListener(this);
    // The touch listener is the fragment itself too, so the base class's onTouch handling applies
    // to this button.
    moreGiftButton.setOnTouchListener(this);
    
    giftListView.setOnItemClickListener(this);
    
    // Binds any gifts already held, so a recreated view shows them without a new request.
    bindGiftList();
    
    return view;
  }
  
  @Override
  public void onItemClick(AdapterView p_parent, View p_view, int p_position, long p_id) {
    // The adapter is non-null here because only bindGiftList sets an adapter on this list view,
    // and it creates it first.
    if (p_parent.getId() == giftListView.getId()) {
      //go to gift detail
      APMGift lGift = giftAdapter.getItem(p_position);
      
      if (lGift != null) {
        // Any partner level other than the initial one shows the gift inside this flow. The
        // initial level sends the user to the external app for that gift id instead.
        if (APMServicesPublic.sharedInstance().getProg().getPartnerLevel() != APMServicesConfig.APM_PARTNER_LEVEL_INITIAL) {
          if (listener != null) {
            listener.giftClicked(lGift);
          }
          else {
            FragmentNavigator.showGiftDetail(getContainerFragment(), lGift, null, headerShown);
          }
        }
        else {
          if (APMServicesApplicationAppsmiles.applicationAppsmilesCompatible(getActivity())) {
            APMServicesApplicationAppsmiles.launchAppsmilesActionGift(getActivity(), lGift.getGiftID());
            
            APMUtils.applyTransition(getActivity(), R.anim.apm_appairage_in_1, R.anim.apm_appairage_in_2);
          }
          else {
            //invite to install Appsmiles
            DialogUtils.showChoice(getActivity(), null
                      , getActivity().getResources().getString(R.string.APMInstallAppsmilesGift)
                      , getActivity().getResources().getString(R.string.APMGo)
                      , getActivity().getResources().getString(R.string.APMNo)
                      , new GiftItemInstallCallback(this)
                      , null, true);
          }
        }
      }
    }
  }
  
  @Override
  public void onViewCreated(View p_view, Bundle p_savedInstanceState) {
    super.onViewCreated(p_view, p_savedInstanceState);
    
    // firstResume comes from the base class; returning to this fragment later reuses the gifts
    // field rather than requesting again.
    if (firstResume) {
      requestGifts();
    }
    
    updateTitle(getResources().getString(R.string.APMDiscoverGifts));
  }
  
  public void setListener(APMGiftsFragmentListener p_listener) {
    this.listener = p_listener;
  }
  
  
  /**
   * Lets a host take over gift taps; when set, the detail screen is not opened here.
   */
  public interface APMGiftsFragmentListener {
    
    public void giftClicked(APMGift p_gift);
    
  }
}
