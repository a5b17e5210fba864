package com.zalneria.football.android.helpers.facebook;

import com.facebook.AccessToken;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;

/**
 * Helper for recurrent stuff around Facebook
 */
public class FacebookUtils {

	private FacebookUtils() {
	}

	/**
	 * Checks if we can send current Facebook user's friends (ie current session has the appropriate permissions),
	 * and if it is either needed according to the app config or it has been triggered by the user
	 * Sends them if appropriate conditions are met
	 *
	 * @param appConfigDatasource app config datasource
	 * @param usersDatasource     users datasource
	 * @param force               should be true if the call is triggered by the user explicitly (i.e: when he is logging in FB)
	 *                            and false if on app start
	 */
	public static void sendFacebookFriendsIfNeeded(AppConfigDatasource appConfigDatasource, IUsersDatasource usersDatasource, boolean force) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Without a token or the user_friends permission, nothing is sent and the config flag is
		// left unchanged, so a later call can still send.
		if (accessToken == null || !accessToken.getPermissions().contains("user_friends")) {
			return;
		}

		if (force || appConfigDatasource.isFacebookFriendsCallNeeded()) {
			// The call is marked as made before the task runs. A failed request is therefore not
			// retried until the config asks again or the user forces it.
			appConfigDatasource.setFacebookFriendsCallMade();
			new SendFacebookFriendsAsyncTask(accessToken, usersDatasource).execute();
		}
	}
}
