/*
 * Shows a message screen for the current generosity, using the generosity, user and program read
 * from the shared services instance in onCreateView. It logs a display statistic and fills the
 * name, gain and message texts. onResume hides the gain text and starts a MessageCycleThread, and
 * onPause stops it. The thread posts runnables to the handler: a first message at once, then after
 * 1.5 s it starts a separate gain thread and posts a next-message runnable every messageDelay ms
 * until stopped. Taps on the discover button or the gain area go to the listener if set, otherwise
 * they open the gifts screen or close the container.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMProg;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.sdk.APMServices;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.sdk.statistic.APMServicesStatistic;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMHomeMsgFragment extends APMFragment  {
  private APMHomeMsgFragmentListener listener;
  
  private ScrollView         scrollView;
  private TextView        userNameText
                        , actionText;
  private RelativeLayout  gainLayout;
  private View            gainView;
  TextView                gainText;
  
  ViewGroup               moreTopContainer
                        , moreLeftContainer
                        , moreRightContainer
                        , moreBottomContainer;
  
  private TextView        discoverGiftsButton;
  
  private TextView        gift1Text
                        , gift2Text
                        , gift3Text;
  
  /**
   * At most one cycle thread is kept. Both startMessageCycle and onPause stop the current one
   * before dropping the reference.
   */
  private MessageCycleThread messageThread;
  
  APMGenerosity           generosity;
  private APMUser         user;
  private APMProg         prog;
  
  int                     moreTopMargin
                        , moreLeftMargin
                        , moreRightMargin
                        , moreBottomMargin;
  
  private long            messageDelay = 0
                        ;
  
  /**
   * A Handler built with no argument uses the looper of the thread that constructs the fragment,
   * and every runnable from the cycle thread is posted through it.
   */
  Handler                 handler = new Handler();
  int                     messageIndex = 1;
  
  public APMHomeMsgFragment() {
    // The configured delay is in seconds and is converted to milliseconds: 2.5 gives 2500 ms. The
    // long cast truncates, so 0.0004 gives 0. Because the constructor reads BadgeManager, that
    // configuration must be loaded before the fragment is created.
    messageDelay = (long) (1e3 * BadgeManager.sharedInstanceBadgeManagerPrivate().getDouble("BADGE_BIG_HOME_MESSAGE_DELAY_PLUS"));
    
    // Zero or negative results fall back to 100 ms, so the loop never spins without sleeping.
    if (messageDelay <= 0) messageDelay = 100;
  }
  
  private void hideGainText() {
    gainText.setVisibility(View.INVISIBLE);
  }
  
  private void startMessageCycle() {
    // Nothing starts while the fragment is detached or hidden.
    if (getActivity() == null || ! isVisible()) return;
    
    if (messageThread != null) {
      // requestStop only clears a flag, so the old thread ends after its current sleep rather than
      // at once.
      messageThread.requestStop();
      messageThread = null;
    }
    
    messageThread = new MessageCycleThread();
    messageThread.start();
  }
  
  final TextView createPlusView() {
    TextView plusText = new TextView(getActivity());
    plusText.setText("+");
    
    // The size is uniform in the range 30 to 60 sp; a random value of 0.5 gives 45 sp.
    double size = 30f + Math.random() * (60f - 30f);
    plusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)size);
    plusText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_MORE_BACKGROUND"));
    // The view starts invisible and uses the same configured color as the gain text.
    plusText.setVisibility(View.INVISIBLE);
    
    return plusText;
  }
  
  @Override
  public boolean onBackPressed() {
    return false;
  }
  
  @Override
  public void onClick(View p_view) {
    // The null checks keep clicks that arrive before onCreateView from failing.
    if (discoverGiftsButton != null && discoverGiftsButton.getId() == p_view.getId()) {
      if (listener != null) {
        listener.giftsClicked();
      }
      else {
        FragmentNavigator.showGifts(getContainerFragment(), R.anim.apm_translate_right_1, headerShown);
        
        // ReturnFromGiftsRunnable runs 400 ms after the navigation starts, on this fragment's
        // handler.
        handler.postDelayed(new ReturnFromGiftsRunnable(this), 400);
      }
    }
    else if (gainLayout != null && gainLayout.getId() == p_view.getId()) {
      if (listener != null) {
        listener.contentGainClicked();
      }
      else {
        // With no listener, tapping the gain area closes the whole container.
        getContainerFragment().closeRequest();
      }
    }
    else {
      super.onClick(p_view);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
    View view = p_inflater.inflate(R.layout.apm_f_home_msg, p_container, false);
    
    APMServices lServices = APMServicesPublic.sharedInstance();
    
    // The services getters must return non-null values, since generosity, user and prog are
    // dereferenced below and in onViewCreated.
    generosity = lServices.getGenerosity();
    user = lServices.getUser();
    prog = lServices.getProg();
    
    //generosity display tracking
    if (generosity.getGenerosityID() != null) {
      APMServicesStatistic.statisticGenerosityDisplay(generosity.getGenerosityID() + "", generosity.getTagID() + "", null);
    }
    //
    
    scrollView = (ScrollView) view.findViewById(R.id.ScrollView);
    userNameText = (TextView) view.findViewById(R.id.TextViewUser);
    actionText = (TextView) view.findViewById(R.id.TextViewAction);
    
    //content gain
    gainLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayoutGain);
    gainLayout.setOnClickListener(this);
    gainLayout.setOnTouchListener(this);
    gainView = view.findViewById(R.id.ViewGain);
    gainText = (TextView) view.findViewById(R.id.TextViewGain);
    
    //more
    moreTopContainer = (ViewGroup) view.findViewById(R.id.ViewMoreTop);
    moreLeftContainer = (ViewGroup) view.findViewById(R.id.ViewMoreLeft);
    moreRightContainer = (ViewGroup) view.findViewById(R.id.ViewMoreRight);
    moreBottomContainer = (ViewGroup) view.findViewById(R.id.ViewMoreBottom);
    
    //discover gifts
    discoverGiftsButton = (TextView) view.findViewById(R.id.TextViewDiscoverGifts);
    discoverGiftsButton.setOnClickListener(this);
    discoverGiftsButton.setOnTouchListener(this);
    
    //gift items
    gift1Text = (TextView) view.findViewById(R.id.TextViewGift1);
    gift2Text = (TextView) view.findViewById(R.id.TextViewGift2);
    gift3Text = (TextView) view.findViewById(R.id.TextViewGift3);
    
    //styling
    ViewStyler.styleScrollView(view.getContext(), scrollView);
    ViewStyler.styleButton(discoverGiftsButton);
    ViewStyler.styleTitle(userNameText);
    gift1Text.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
    gift2Text.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
    gift3Text.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"));
    gainText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_MORE_BACKGROUND"));
    gainText.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT_BUTTON"));
    
    ViewStyler.styleText(actionText, "BADGE_BIG_MORE_BACKGROUND", "BADGE_BIG_TEXT_SIZE_HIGH", "BADGE_BIG_FONT_BOLD");
    //
    
    if (user.getFirstName() != null) {
      // The first name is followed by a comma. When it is null, the layout's own text stays.
      userNameText.setText(user.getFirstName() + ",");
    }
    
    // A generosity value of 50 is shown as "+50".
    gainText.setText("+" + generosity.getGenerosityValue());
    
    if (generosity.getGenerosityMsg() != null) {
      actionText.setText(generosity.getGenerosityMsg());
    }
    
    return view;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    
    if (messageThread != null) {
      messageThread.requestStop();
      messageThread = null;
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    
    // Hiding the gain text before each cycle lets the gain step reveal it again on every resume.
    hideGainText();
    
    startMessageCycle();
  }
  
  @Override
  public void onViewCreated(View p_view, Bundle p_savedInstanceState) {
    super.onViewCreated(p_view, p_savedInstanceState);
    
    // The title joins the localized prefix, the generosity value and the program's money with
    // single spaces, for example prefix, 50, then the money text.
    updateTitle(getResources().getString(R.string.APMAgain) + " "
              + generosity.getGenerosityValue() + " " + prog.getMoney());
  }
  
  public void setListener(APMHomeMsgFragmentListener p_listener) {
    this.listener = p_listener;
  }
  
  
  class MessageCycleThread extends Thread {
    /**
     * volatile makes the flag cleared by requestStop visible to this worker thread without
     * locking.
     */
    private volatile boolean running = true;
    
    public MessageCycleThread() {
    }
    
    public void requestStop() {
      this.running = false;
    }
    
    /**
     * Gives the runnables that receive this thread access to the outer fragment.
     */
    APMHomeMsgFragment getFragment() {
      return APMHomeMsgFragment.this;
    }
    
    @Override
    public void run() {
      // Repeats the attach and visibility check from the worker thread, in case the fragment
      // changed state after start().
      if (getActivity() == null || ! isVisible()) return;
      
      //post first
      handler.post(new ShowFirstMessageRunnable(this));
      
      try {
        // An interruption is only printed; the thread carries on to the running check.
        Thread.sleep(1500);
      } catch (InterruptedException e1) {
        e1.printStackTrace();
      }
      
      // The gain thread starts only if no stop was requested during the 1.5 s pause.
      if (running) {
        Thread gainThread = new Thread(new ShowGainRunnable(this));
        gainThread.start();
      }
      
      //repeat until stopped
      while (running) {
        handler.post(new ShowNextMessageRunnable(this));
        
        try {
          Thread.sleep(messageDelay);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * A host that sets this listener replaces both the gifts navigation and the container close.
   */
  public interface APMHomeMsgFragmentListener {
    
    public void contentGainClicked();
    
    public void giftsClicked();
    
  }
}
