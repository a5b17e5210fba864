/*
 * Renders one row of the rankings list on top of the shared user row, adding the rank number and a
 * bold name for the MainUser. update stores the bound user, so a tap on the whole row can be
 * reported to the presenter through onRankedUserClicked.
 */
package com.zalneria.football.android.ui.rankings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.UserViewHolder;
import com.zalneria.football.android.ui.profile.UiUserLevels;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class RankingsUserViewHolder extends UserViewHolder implements View.OnClickListener {

    /***********************************************************************************************
     * DATA
     **********************************************************************************************/

    private final IRankingsPresenter presenter;
    private User currentUser;

    /***********************************************************************************************
     * METHODS
     **********************************************************************************************/

    public RankingsUserViewHolder(View itemView, IRankingsPresenter presenter, ICloudinaryDatasource cloudinaryDatasource) {
        super(itemView, cloudinaryDatasource);
        this.presenter = presenter;

        // Show ranking position, hide remove button
        rankingTextView.setVisibility(View.VISIBLE);
        // The whole row is clickable; onClick forwards whichever user update bound last.
        removeButtonView.setVisibility(View.GONE);
        itemView.setOnClickListener(this);
    }

    @Override
    public void update(int position, User user) {
        super.update(position, user);
        avatarView.setUserLever(UiUserLevels.getUiUserLevel(user.getLevel()));
        // Ranks are 1-based: the item at adapter position 0 shows "1".
        rankingTextView.setText(String.valueOf(position + 1));

        currentUser = user;

        Context context = itemView.getContext();

        // Recycled holders move between users, so the font is chosen on every bind rather than
        // once.
        String fontPath = context.getString(user instanceof MainUser ?
                R.string.OpenSansBoldPath : R.string.OpenSansRegularPath);
        Typeface typeface = TypefaceUtils.load(context.getAssets(), fontPath);

        // If the font can't be loaded, the typeface already on the view is left unchanged.
        if (typeface != null) {
            pseudoTextView.setTypeface(typeface);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.itemView) {
            presenter.onRankedUserClicked(currentUser);
        }
    }
}
