/*
 * Entry point for incoming links. A link without data opens the app through the splash screen, a
 * link whose host matches the user host opens a profile, and any other host starts nothing. The
 * activity always finishes itself after routing.
 */
package com.zalneria.football.android.ui.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.profile.ProfileActivity;
import com.zalneria.football.android.ui.splashscreen.SplashscreenActivity;

import java.util.List;

import timber.log.Timber;

public class DeepLinkActivity extends Activity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();

		// null case, just open the application
		if (data == null) {
			startApplicationNormally();
		} else if (getString(R.string.app_deeplink_user_host).equals(data.getHost())) {
			manageProfileDeepLink(data);
		}

		finish();
	}

	private void manageProfileDeepLink(Uri data) {
		// A user who is not logged in goes through the splash screen instead of a profile.
		if (!UserUtils.userIsLogged()) {
			startApplicationNormally();
			return;
		}

		List<String> path = data.getPathSegments();

		// Try to find the user ID
		int userId = 0;

		// The last path segment is taken as the user id, so /u/42 gives 42. No segments, a
		// non-numeric segment or a 0 leave userId at 0, which selects the current user.
		int pathSize = path.size();
		try {
			if (pathSize > 0)
				userId = Integer.parseInt(path.get(pathSize - 1));
		} catch (NumberFormatException ex) {
			// Fall back to the current user
			Timber.d(ex, "Impossible to read user id from intent data : %s", data);
		}

		if (userId == 0) {
			// Use current user
			userId = MainUser.getCurrentUser().getId();
		}

		// Home is started beneath the profile, so backing out of the profile lands on the home
		// screen.
		startActivities(new Intent[] {
				HomeActivity.getStartingIntent(this),
				ProfileActivity.getStartingIntentForUser(this, userId)
		});
	}

	private void startApplicationNormally() {
		startActivity(SplashscreenActivity.getStartingIntentAsNewNavigation(this));
	}
}
