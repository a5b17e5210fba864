/*
 * Connects ProfileUserRankingsViewHolder to its layout: the constructor looks up each annotated
 * view by id, stores it in the holder's fields and attaches click listeners that call the holder's
 * handlers, and unbind reverses this. Each clicked view is also kept in a field of its own so that
 * unbind can remove its listener after the holder's fields are cleared.
 */
package com.zalneria.football.android.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.home.TabBarView;

public class ProfileUserRankingsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, which marks the binding as cleared.
   */
  private ProfileUserRankingsViewHolder target;

  private View view2131231033;

  private View view2131231029;

  private View view2131231026;

  /**
   * Click view of profile_rankings_button; the holder has no field for it, so it is kept here only
   * for unbind.
   */
  private View view2131231020;

  @UiThread
  public ProfileUserRankingsViewHolder_ViewBinding(final ProfileUserRankingsViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw when the id is absent from the layout; the description
    // string names the field or method in that error.
    target.areaTabBarView = Utils.findRequiredViewAsType(source, R.id.profile_user_ranking_area_tabbarview, "field 'areaTabBarView'", TabBarView.class);
    view = Utils.findRequiredView(source, R.id.profile_user_ranking_week_periodrankingview, "field 'weeklyRankingView' and method 'onRankingWeeklyClicked'");
    // castView checks the found view's type before it is assigned to the holder field.
    target.weeklyRankingView = Utils.castView(view, R.id.profile_user_ranking_week_periodrankingview, "field 'weeklyRankingView'", PeriodRankingView.class);
    view2131231033 = view;
    // DebouncingOnClickListener collapses clicks that arrive together into a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingWeeklyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_user_ranking_month_periodrankingview, "field 'monthlyRankingView' and method 'onRankingMonthlyClicked'");
    target.monthlyRankingView = Utils.castView(view, R.id.profile_user_ranking_month_periodrankingview, "field 'monthlyRankingView'", PeriodRankingView.class);
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingMonthlyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_user_ranking_alltime_periodrankingview, "field 'alltimeRankingView' and method 'onRankingAllTimeClicked'");
    target.alltimeRankingView = Utils.castView(view, R.id.profile_user_ranking_alltime_periodrankingview, "field 'alltimeRankingView'", PeriodRankingView.class);
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingAllTimeClicked();
      }
    });
    target.rankingProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_user_ranking_progressbar, "field 'rankingProgressBar'", ProgressBar.class);
    target.noRankingsContainer = Utils.findRequiredView(source, R.id.profile_rankings_norankings_container, "field 'noRankingsContainer'");
    target.rankingsContainer = Utils.findRequiredView(source, R.id.profile_user_ranking_container, "field 'rankingsContainer'");
    view = Utils.findRequiredView(source, R.id.profile_rankings_button, "method 'onRankingGeneralButtonClicked'");
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingGeneralButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileUserRankingsViewHolder target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are nulled before the listeners are removed from the stored views; after this
    // the holder's views must not be used.
    target.areaTabBarView = null;
    target.weeklyRankingView = null;
    target.monthlyRankingView = null;
    target.alltimeRankingView = null;
    target.rankingProgressBar = null;
    target.noRankingsContainer = null;
    target.rankingsContainer = null;

    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231029.setOnClickListener(null);
    view2131231029 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
  }
}
