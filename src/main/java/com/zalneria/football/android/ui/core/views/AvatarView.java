/*
 * Shows a user's avatar picture with two small overlay icons, one for the user level and one for
 * an official mark. Construction reads the size and level flags from XML attributes, inflates the
 * child layout, binds the three image views and sizes both icons from the chosen size. Attaching
 * to a window then fills in any unset width or height with the avatar size. Callers then supply
 * the picture by URL or bitmap and toggle the icons, and a placeholder drawable stands in whenever
 * there is no picture.
 */
package com.zalneria.football.android.ui.core.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.profile.UiUserLevels;

public class AvatarView extends FrameLayout {

	/**
	 * These are the values of the avatarSize attribute; initView and getAvatarSize treat any other
	 * value as SIZE_SMALL.
	 */
	public static final int SIZE_SMALL = 0;
	public static final int SIZE_BIG = 1;
	public static final int SIZE_VSMALL = 2;

	private static final int DEFAULT_SIZE = SIZE_SMALL;

	@BindView(R.id.avatar_imageview) ImageView avatarImageView;
	@BindView(R.id.avatar_userlevel_imageview) ImageView userLevelImageView;
	@BindView(R.id.avatar_sponsored_imageview) ImageView userSponsoredImageView;

	private int selectedSize = DEFAULT_SIZE;
	private boolean displayLevel = true;

	/**
	 * These pixel sizes are read from dimension resources in initView, and getAvatarSize returns
	 * one of them.
	 */
	private int smallAvatarSize;
	private int bigAvatarSize;
	private int vsmallAvatarSize;

	public AvatarView(Context context) {
		super(context);
		initView(context);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The attributes are read before initView runs, because initView uses selectedSize and
		// displayLevel to size and show the icons.
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
		selectedSize = styledAttributes.getInt(R.styleable.AvatarView_avatarSize, DEFAULT_SIZE);
		displayLevel = styledAttributes.getBoolean(R.styleable.AvatarView_displayLevel, true);
		styledAttributes.recycle();
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated into this view before binding, since the bound fields are looked
		// up among the inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true);
		ButterKnife.bind(this, this);

		avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		avatarImageView.setImageResource(R.drawable.placeholder_avatar2);

		Resources res = getResources();
		smallAvatarSize = res.getDimensionPixelOffset(R.dimen.avatar_small_size);
		bigAvatarSize = res.getDimensionPixelOffset(R.dimen.avatar_big_size);
		vsmallAvatarSize = res.getDimensionPixelOffset(R.dimen.avatar_vsmall_size);

		userLevelImageView.setVisibility(displayLevel ? VISIBLE : GONE);

		int iconSize;
		switch (selectedSize) {
			case SIZE_BIG:
				iconSize = res.getDimensionPixelOffset(R.dimen.avatar_user_level_big_size);
				break;
			case SIZE_VSMALL:
				iconSize = res.getDimensionPixelOffset(R.dimen.avatar_user_level_vsmall_size);
				break;
			default:
				iconSize = res.getDimensionPixelOffset(R.dimen.avatar_user_level_small_size);
				break;
		}
		// The level and official icons get the same square size; for example, SIZE_BIG gives both
		// of them the avatar_user_level_big_size dimension.
		ViewGroup.LayoutParams layoutParams = userLevelImageView.getLayoutParams();
		layoutParams.width = iconSize;
		layoutParams.height = iconSize;

		layoutParams = userSponsoredImageView.getLayoutParams();
		layoutParams.width = iconSize;
		layoutParams.height = iconSize;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Apply the avatar size where the layout parameters give no positive width or height
		int avatarSize = getAvatarSize();

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative, so they are replaced as well; a fixed 48px
		// width is kept, while a zero height becomes the avatar size.
		if (layoutParams.width <= 0)
			layoutParams.width = avatarSize;
		if (layoutParams.height <= 0)
			layoutParams.height = avatarSize;
	}

	public void loadAvatar(String avatarUrl) {
		// A null or empty URL skips Glide and shows the placeholder directly.
		if (TextUtils.isEmpty(avatarUrl)) {
			avatarImageView.setImageResource(R.drawable.placeholder_avatar2);
		} else {
			// The placeholder shows while loading and again if the load fails. Both listener
			// methods return false, so Glide still applies the loaded image or the error drawable
			// itself.
			Glide.with(getContext()).load(avatarUrl)
					.dontAnimate().placeholder(R.drawable.placeholder_avatar2).error(R.drawable.placeholder_avatar2)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							Log.w("LOL", "onException url=" + avatarUrl, e);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							return false;
						}
					})
					.into(avatarImageView);
		}
	}

	public int getAvatarSize() {
		switch (selectedSize) {
			case SIZE_BIG:
				return bigAvatarSize;
			case SIZE_VSMALL:
				return vsmallAvatarSize;
			case SIZE_SMALL:
			default:
				return smallAvatarSize;
		}
	}

	public void setAvatarImage(Bitmap bitmap) {
		if (bitmap == null) {
			avatarImageView.setImageResource(R.drawable.placeholder_avatar2);
		} else {
			avatarImageView.setImageBitmap(bitmap);
		}
	}


	/**
	 * A null level hides the icon but leaves displayLevel unchanged; a non-null level shows its
	 * icon and sets displayLevel to true.
	 */
	public void setUserLever(UiUserLevels userLevel) {
		if (userLevel == null) {
			userLevelImageView.setVisibility(GONE);
		} else {
			displayLevel = true;
			userLevelImageView.setVisibility(VISIBLE);
			userLevelImageView.setImageResource(userLevel.getIconResId());
		}
	}

	public void setOfficial(boolean isOfficial) {
		if (isOfficial) userSponsoredImageView.setVisibility(VISIBLE);
		else userSponsoredImageView.setVisibility(GONE);
	}
}
