/*
 * Static helpers around users: choosing an avatar URL, putting the logged-in MainUser into user
 * lists, and reading login state from MainUser's shared current user.
 */
package com.zalneria.football.android.data.helpers;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.User;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {

    private UserUtils() {}

    /**
     * Returns "" for a null user. Otherwise it returns the user's avatarUrl, unless a Cloudinary
     * id is present, in which case the Cloudinary datasource builds a URL sized by height and
     * width.
     */
    public static String getUserAvatarUrl(User user, ICloudinaryDatasource cloudinaryDatasource, int height, int width) {
        String imageUrl = "";
        if (user != null) {
            imageUrl = user.getAvatarUrl();
            String cloudinaryId = user.getAvatarCloudinaryId();
            if (!TextUtils.isEmpty(cloudinaryId)) {
                imageUrl = cloudinaryDatasource.getAvatarUrl(cloudinaryId, height, width);
            }
        }
        return imageUrl;
    }


    @NonNull
    public static List<User> createUserListFromThirdUserList(IUsersDatasource usersDatasource, List<ThirdUser> list) {
        int size = list.size();
        List<User> followerList = new ArrayList<>(size);
        // Fetched once before the loop and dereferenced for every element, so it must not be null,
        // and neither may any list element.
        MainUser currentUser = usersDatasource.getCurrentUser(false);
        for(int i = 0 ; i < size; i++) {
            ThirdUser thirdUser = list.get(i);
            // An entry whose id matches the current user is replaced by the MainUser object
            // itself. For example, ids [3, 7] with current id 7 give [ThirdUser 3, MainUser 7],
            // and order and size are kept.
            if (thirdUser.getId() == currentUser.getId()) {
                followerList.add(currentUser);
            } else {
                followerList.add(thirdUser);
            }
        }

        return followerList;
    }

    public static boolean userIsLogged(){
       MainUser currentUser = MainUser.getCurrentUser();
        // Logged in means a current user exists and its token is non-null; an empty token still
        // counts.
        return currentUser != null && currentUser.getToken() != null;
    }


    public static int getCurrentUserId() {
        // Throws NullPointerException when no current user is set, so check userIsLogged first.
        return MainUser.getCurrentUser().getId();
    }
}
