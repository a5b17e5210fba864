/*
 * A text view that switches between a follow label and an unfollow label, each with its own icon
 * on the left, according to a followed flag.
 */
package com.zalneria.football.android.ui.core.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalneria.football.android.R;

public class FollowButtonTextView extends TextView {

	private boolean followed = false;

	public FollowButtonTextView(Context context) {
		super(context);
	}

	public FollowButtonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FollowButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FollowButtonTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
		updateText();
	}

	/**
	 * This runs only from setFollowed, so until that is first called the view keeps whatever text
	 * and drawables the layout gave it. The zeros leave the other three sides without a drawable.
	 */
	private void updateText() {
		if (followed) {
			super.setText(R.string.profile_user_unfollow_button_text);
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_following, 0, 0, 0);
		} else {
			super.setText(R.string.profile_user_follow_button_text);
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_follow, 0, 0, 0);
		}
	}

}
