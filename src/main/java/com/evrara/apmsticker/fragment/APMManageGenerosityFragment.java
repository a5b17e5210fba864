/*
 * Lists generosity actions under two tabs: the current screen (scope null) and global (scope
 * "global"). Choosing a tab recolors both tabs through updateTabColors, which also records
 * isGlobal. refreshActions then shows progress, fades the list out over 200 ms and passes the
 * scope to a RefreshActionsListener. On the first resume, onViewCreated picks the current-screen
 * tab if SdkSettings has actions for the current class id, and global otherwise. updateAdapter and
 * updateNoActionText are package-visible helpers that bind the list and set the empty-state
 * message for a scope.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmservices.animations.APMAnimationsUtils;
import com.evrara.apmservices.model.APMGenerosities;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.sdk.SdkSettings;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.adapter.GenerosityListAdapter;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

import java.util.HashMap;

public class APMManageGenerosityFragment extends APMFragment implements AdapterView.OnItemClickListener {
  private APMManageGenerosityFragmentListener listener;
  
  private TextView            currentScreenButton
                            , globalButton;
  private ImageView           lineImage;
  
  ListView                    generosityList;
  private GenerosityListAdapter generosityAdapter;
  TextView                    noActionText;
  /**
   * Package-visible; updateAdapter reads it and ignores it while it is null or empty.
   */
  APMGenerosities             generosities;
  
  /**
   * Tab state, read by onClick to ignore a tap on the tab already selected, and reapplied by
   * onViewCreated each time the view is built.
   */
  boolean                    isGlobal;
  
  void refreshActions(String p_scope) {
    showProgress();
    
    // The list is hidden first. The scope travels with the animation listener, so the refresh for
    // that scope follows the fade.
    APMAnimationsUtils.animateHideWithAlpha(generosityList, true, 200, new RefreshActionsListener(this, p_scope));
  }
  
  /**
   * An existing adapter is only notified unless p_forceNew is true. With null or empty data, the
   * current adapter and list stay as they are.
   */
  final void updateAdapter(boolean p_forceNew) {
    if (generosities != null && generosities.size() > 0) {
      if (generosityAdapter != null && ! p_forceNew) {
        generosityAdapter.notifyDataSetChanged();
      }
      else {
        generosityAdapter = new GenerosityListAdapter(getActivity().getApplicationContext(), R.layout.apm_c_generosity, generosities);
        generosityList.setAdapter(generosityAdapter);
      }
    }
  }
  
  final void updateNoActionText(String p_scope) {
    // Only the exact string "global" picks the global message. A null or any other scope formats
    // the class id into the APMNoActions text.
    if (p_scope != null && p_scope.equals("global")) {
      noActionText.setText(getResources().getString(R.string.APMNoActionsGlobal));
    }
    else {
      noActionText.setText(String.format(getResources().getString(R.string.APMNoActions), SdkSettings.getInstance().getClassId()));
    }
  }
  
  private void updateTabColors(boolean p_global) {
    isGlobal = p_global;
    
    // The selected tab gets the button background with popup-colored text, and the other tab the
    // reverse, so the two tabs always show opposite styles.
    if (p_global) {
      //current screen
      currentScreenButton.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
      currentScreenButton.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_BACKGROUND"));
      
      //global
      globalButton.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_BACKGROUND"));
      globalButton.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
    }
    else {
      //global
      globalButton.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
      globalButton.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_BACKGROUND"));
      
      //current screen
      currentScreenButton.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_BACKGROUND"));
      currentScreenButton.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
    }
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }
  
  @Override
  public void onClick(View p_view) {
    if (currentScreenButton.getId() == p_view.getId()) {
      //don't do anything if already on current screen
      if (isGlobal) {
        updateTabColors(false);
        
        refreshActions(null);
      }
    }
    else if (globalButton.getId() == p_view.getId()) {
      //don't do anything if already global
      if (! isGlobal) {
        updateTabColors(true);
        
        refreshActions("global");
      }
    }
    else {
      super.onClick(p_view);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
    View view = p_inflater.inflate(R.layout.apm_f_manage_generosity, p_container, false);
    
    generosityList = (ListView) view.findViewById(R.id.ListViewGenerosity);
    noActionText = (TextView) view.findViewById(R.id.TextViewNoAction);
    currentScreenButton = (TextView) view.findViewById(R.id.ButtonCurrentScreen);
    globalButton = (TextView) view.findViewById(R.id.ButtonGlobal);
    lineImage = (ImageView) view.findViewById(R.id.ImageViewLine1);
    
    currentScreenButton.setOnClickListener(this);
    globalButton.setOnClickListener(this);
    
    //styling
    ViewStyler.styleList(view.getContext(), generosityList, true);
    ViewStyler.styleTitle(noActionText);
    
    ViewStyler.styleTabButton(currentScreenButton);
    ViewStyler.styleTabButton(globalButton);
    
    lineImage.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
    //
    
    generosityList.setOnItemClickListener(this);
    
    // A recreated view has a new ListView with no adapter. Clearing the field makes updateAdapter
    // build and attach a fresh one instead of notifying an adapter the new list does not use.
    generosityAdapter = null;
    updateAdapter(false);
    
    return view;
  }
  
  @Override
  public void onItemClick(AdapterView p_parent, View p_view, int p_position, long p_id) {
    if (p_parent.getId() == generosityList.getId()) {
      //go to generosity detail
      APMGenerosity lGenerosity = generosityAdapter.getItem(p_position);
      
      if (lGenerosity != null) {
        if (listener != null) {
          listener.onGenerosityClicked(lGenerosity);
        }
        else {
          FragmentNavigator.showGenerosityDetail(getContainerFragment(), lGenerosity, headerShown);
        }
      }
    }
  }
  
  @Override
  public void onViewCreated(View p_view, Bundle p_savedInstanceState) {
    super.onViewCreated(p_view, p_savedInstanceState);
    
    if (firstResume) {
      // The current screen's actions decide the initial tab. An empty or null map falls back to
      // global so the first load is not empty for that reason.
      HashMap lGenerosityActions = SdkSettings.getInstance().getActionsForClassId(SdkSettings.getInstance().getClassId());
      
      if (lGenerosityActions != null && lGenerosityActions.size() > 0) {
        isGlobal = false;
        
        refreshActions(null);
      }
      else {
        isGlobal = true;
        
        refreshActions("global");
      }
    }
    
    // Runs on every view creation, so a recreated view shows the tab stored in isGlobal.
    updateTabColors(isGlobal);
    
    updateTitle(getResources().getString(R.string.APMSetAction));
  }
  
  public void setListener(APMManageGenerosityFragmentListener p_listener) {
    this.listener = p_listener;
  }
  
  
  /**
   * When set, the host handles a generosity tap instead of the detail screen.
   */
  public interface APMManageGenerosityFragmentListener {
    
    public void onGenerosityClicked(APMGenerosity p_generosity);
  }
}
