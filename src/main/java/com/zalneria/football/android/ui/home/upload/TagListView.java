/*
 * Lays out tag buttons in a vertical stack of horizontal rows, three buttons to a row, and tracks
 * which ones the user has toggled on. Each button is a TextView that carries its Tag object as the
 * view tag. A click flips its activated state, and getSelectedTags collects the tags of activated
 * buttons in insertion order. addTagCell creates rows only as they are needed.
 */
package com.zalneria.football.android.ui.home.upload;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.helpers.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends LinearLayout {

    public static final int COLUMN_COUNT = 3;

    /**
     * Every tag button in insertion order across all rows; its size decides when a new row starts.
     */
    private List<View> tagViewList;

    private Drawable dividerDrawable;

    /**
     * Shared by all tag buttons; the activated flag is the only record of selection.
     */
    private View.OnClickListener tagViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setActivated(!v.isActivated());
        }
    };

    public TagListView(Context context) {
        super(context);
        initView();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The same divider drawable spaces the rows here and the buttons inside each row.
        dividerDrawable = AndroidUtils.getDrawable(getContext(), R.drawable.divider_xsmall);
        setDividerDrawable(dividerDrawable);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tagViewList = new ArrayList<>();
    }

    public void addTagCell(String tagName, Tag tag) {
        TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_tag_button, this, false);
        tagView.setText(tagName);
        tagView.setTag(tag);
        tagView.setOnClickListener(tagViewClickListener);
        // A new row starts when the button being added is the first of a group of three. With 3
        // buttons already placed, (3 + 1) % 3 == 1, so the fourth opens row two.
        if ((tagViewList.size() + 1) % COLUMN_COUNT == 1) {
            addLinearLayout();
        }
        ((ViewGroup) getChildAt(getChildCount() - 1)).addView(tagView);
        tagViewList.add(tagView);
    }

    public List<Tag> getSelectedTags() {
        List<Tag> selectedTagList = new ArrayList<>();
        int tagCount = tagViewList.size();
        for (int i = 0; i < tagCount; i++) {
            View tagView = tagViewList.get(i);
            if (tagView.isActivated()) {
                // The cast holds because addTagCell stores a Tag on every button.
                selectedTagList.add((Tag) tagView.getTag());
            }
        }
        return selectedTagList;
    }

    private void addLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setDividerDrawable(dividerDrawable);
        linearLayout.setShowDividers(SHOW_DIVIDER_MIDDLE);
        // The weight sum is COLUMN_COUNT, so child weights are measured against three slots.
        linearLayout.setWeightSum(TagListView.COLUMN_COUNT);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(linearLayout);
    }
}
