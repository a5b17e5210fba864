/*
 * Binds the user info block of a profile: the avatar with level and official mark, a stepped level
 * bar, and, on another user's profile, a follower count button and a follow button. The bar's
 * steps are added once in the constructor. update then sets visibility, text and progress, or
 * hides the whole row for a null User. Taps on the two buttons go straight to the presenter.
 */
package com.zalneria.football.android.ui.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.views.AvatarView;
import com.zalneria.football.android.ui.core.views.FollowButtonTextView;

public class ProfileUserViewHolder extends RecyclerView.ViewHolder {

    private final IProfilePresenter presenter;
    private final ICloudinaryDatasource cloudinaryDatasource;

    @BindView(R.id.profile_user_avatar_imageview)
    AvatarView avatarView;

    @BindView(R.id.profile_user_level_view)
    UserLevelProgressBar levelView;

    @BindView(R.id.profile_user_follow_button)
    FollowButtonTextView followButton;

    @BindView(R.id.profile_user_follower_list_button)
    TextView followerListButton;

    ProfileUserViewHolder(View itemView, IProfilePresenter presenter, ICloudinaryDatasource cloudinaryDatasource) {
        super(itemView);

        this.presenter = presenter;
        this.cloudinaryDatasource = cloudinaryDatasource;

        ButterKnife.bind(this, itemView);

        // Steps follow UiUserLevels declaration order without VIP, so the bar has five,
        // JUST_FOR_FUN through CHAMPION.
        for (UiUserLevels uiUserLevel : UiUserLevels.values()) {
            if (uiUserLevel != UiUserLevels.VIP) {
                levelView.addStep(uiUserLevel.getIconResId(), uiUserLevel.getLabelResId());
            }
        }
    }

    static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_user_info, parent, false);
    }

    void update(int position, User item, boolean isMainUser) {
        if (item != null) {

            Context context = itemView.getContext();
            itemView.setVisibility(View.VISIBLE);

            int avatarSize = avatarView.getAvatarSize();
            avatarView.loadAvatar(UserUtils.getUserAvatarUrl(item, cloudinaryDatasource, avatarSize, avatarSize));

            avatarView.setUserLever(UiUserLevels.getUiUserLevel(item.getLevel()));
            avatarView.setOfficial(item.getOfficial());

            // A null level, or one with no UiUserLevels entry, maps to null and hides the bar;
            // testing this first also keeps ordinal() from being called on a null level.
            if (UiUserLevels.getUiUserLevel(item.getLevel()) == null) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setVisibility(View.VISIBLE);
                // Progress is the level's position in UserLevels plus its progression, e.g.
                // ordinal 2 plus progression p gives 2 + p, so it lines up with the steps only
                // while UserLevels keeps the same order.
                levelView.setProgress(item.getLevel().ordinal() + item.getLevelProgression());
            }

            if (!isMainUser) {
                followerListButton.setVisibility(View.VISIBLE);
                Integer followerCount = item.getFollowersCount();
                if (followerCount == null) {
                    // A missing follower count is shown as 0, and that 0 also drives the plural
                    // lookup.
                    followerCount = 0;
                }

                // getQuantityString picks the plural word for the count in the current locale, and
                // that word follows the number in the button text.
                String followerLabelPlural = itemView.getContext().getResources().getQuantityString(
                        R.plurals.word_follower_plural, followerCount);
                followerListButton.setText(context.getString(
                        R.string.profile_user_follower_list_button_text, String.valueOf(followerCount), followerLabelPlural));
            } else {
                followerListButton.setVisibility(View.GONE);
            }

            // The follow state exists only on ThirdUser, so a plain User on another profile gets
            // no follow button.
            if (!isMainUser && item instanceof ThirdUser) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setFollowed(((ThirdUser) item).isFollowing());
            } else {
                followButton.setVisibility(View.GONE);
            }

        } else {
            itemView.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.profile_user_follow_button)
    public void onFollowButtonClicked() {
        presenter.onFollowButtonClicked();
    }

    @OnClick(R.id.profile_user_follower_list_button)
    public void onFollowerListButtonClicked() {
        presenter.onFollowerListButtonClicked();
    }

}
