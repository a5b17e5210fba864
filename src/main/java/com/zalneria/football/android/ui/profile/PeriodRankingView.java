/*
 * A vertical, horizontally centred layout that shows a period label above a ranking. Each
 * constructor inflates view_user_ranking into the view and binds the two text views with
 * ButterKnife, so both setters can only be used after construction. setPeriodRanking shows a dash
 * when there is no ranking. Otherwise it writes the number followed by an ordinal suffix that is
 * drawn at half size and aligned to the top of the line.
 */
package com.zalneria.football.android.ui.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalneria.football.android.R;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.ui.core.AlignTopSpan;

public class PeriodRankingView extends LinearLayout {


    //region Views


    @BindView(R.id.view_user_ranking_period_textview)
    TextView periodTextView;
    @BindView(R.id.view_user_ranking_ranking_textview)
    TextView rankingTextView;


    //endregion

    //region View construction


    public PeriodRankingView(Context context) {
        super(context);
        initView(context);
    }

    public PeriodRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PeriodRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriodRankingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflation has to come before binding, because the bound ids are only found among the
     * children that inflation adds; with attachToRoot true the layout's views go straight into
     * this LinearLayout.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_ranking, this, true);
        ButterKnife.bind(this, this);
    }

    //endregion

    //region Infos management

    public void setPeriodString(String period) {
        periodTextView.setText(period);
    }

    public void setPeriodRanking(int ranking) {
        // Only -1 stands for no ranking; any other value, including other negatives, goes through
        // the ordinal formatting.
        if (ranking == -1) {
            rankingTextView.setText("-");
        } else {
            // Add ordinal suffix
            SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(ranking));
            // Start is the length of the digits alone; for ranking 12 the text is "12" and start
            // is 2, so both spans cover only the appended suffix.
            int start = builder.length();
            String ordinalSuffix = FormatUtils.getOrdinalSuffixForNumber(getContext(), ranking);
            builder.append(ordinalSuffix);
            // RelativeSizeSpan 0.50 halves the suffix text size; flags 0 sets no inclusive or
            // exclusive span behaviour.
            builder.setSpan(new RelativeSizeSpan(0.50f), start, builder.length(), 0);  // set size
            builder.setSpan(new AlignTopSpan(), start, builder.length(), 0);  // set alignment

            rankingTextView.setText(builder);
        }
    }

    //endregion
}
