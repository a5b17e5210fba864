/*
 * Binding class in the ButterKnife pattern for PeriodRankingView. The constructor looks up the
 * period and ranking text views by id and assigns them to the view's fields. unbind clears them
 * and can run only once.
 */
package com.zalneria.football.android.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class PeriodRankingView_ViewBinding implements Unbinder {
  private PeriodRankingView target;

  @UiThread
  public PeriodRankingView_ViewBinding(PeriodRankingView target) {
    // The view itself is the search root, because PeriodRankingView inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public PeriodRankingView_ViewBinding(PeriodRankingView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView; the
    // quoted field name is used in that error message.
    target.periodTextView = Utils.findRequiredViewAsType(source, R.id.view_user_ranking_period_textview, "field 'periodTextView'", TextView.class);
    target.rankingTextView = Utils.findRequiredViewAsType(source, R.id.view_user_ranking_ranking_textview, "field 'rankingTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodRankingView target = this.target;
    // A second unbind call throws here, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.periodTextView = null;
    target.rankingTextView = null;
  }
}
