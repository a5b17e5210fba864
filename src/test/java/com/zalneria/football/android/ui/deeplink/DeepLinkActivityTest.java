/*
 * Checks how deep links of the football scheme are routed. A user link opens home with that
 * profile on top, "me" opens the signed-in user's own profile, a guest is sent to the splash
 * screen, and the upload link opens home on the upload tab. link resolves each URI through the
 * package manager, so the manifest's intent filters choose the receiving activity as the system
 * would. signIn, launch, waitForStartedActivity and application come from ScreenTestSupport.
 */
package com.zalneria.football.android.ui.deeplink;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.home.TabBarButtons;
import com.zalneria.football.android.ui.home.TabBarView;
import com.zalneria.football.android.ui.login.ScreenTestSupport;
import com.zalneria.football.android.ui.profile.ProfileActivity;
import com.zalneria.football.android.ui.splashscreen.SplashscreenActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeepLinkActivityTest extends ScreenTestSupport {

    private static final String USER_ID_EXTRA = "com.zalneria.football.android.ui.profile.thirduser";

    /**
     * resolveActivity returns null when no filter matches, so a URI that nothing handles fails at
     * the next line with a NullPointerException.
     */
    private Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo target = application.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(application, target.activityInfo.name);
        return intent;
    }

    /**
     * Home and the profile are started together (home under the profile); returns the profile's
     * intent.
     */
    private Intent homeAndProfileStarted() {
        // The two started intents may come in either order, so the profile is picked by class name
        // and the other one must be home.
        Intent first = shadowOf(application).getNextStartedActivity();
        Intent second = shadowOf(application).getNextStartedActivity();
        assertNotNull(second);
        Intent profile = ProfileActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent home = profile == first ? second : first;
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        return profile;
    }

    @Test
    public void userLinkOpensHomeThenThatProfile() {
        signIn("alice@example.com", "password1");

        DeepLinkActivity deepLink = launch(DeepLinkActivity.class, link("football://user/2"));

        Intent profile = homeAndProfileStarted();
        assertEquals(2, profile.getIntExtra(USER_ID_EXTRA, -1));
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void userLinkWithoutANumberOpensOwnProfile() {
        signIn("alice@example.com", "password1");

        launch(DeepLinkActivity.class, link("football://user/me"));

        // With "me" in place of a number, the id is that of the signed-in seed user, 1 here.
        assertEquals(1, homeAndProfileStarted().getIntExtra(USER_ID_EXTRA, -1));
    }

    @Test
    public void guestGoesToTheSplash() {
        DeepLinkActivity deepLink = launch(DeepLinkActivity.class, link("football://user/2"));

        Intent splash = waitForStartedActivity(SplashscreenActivity.class);
        // The splash is started as a new task with the existing task cleared, so no back stack is
        // kept.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void uploadLinkOpensTheUploadTab() {
        signIn("alice@example.com", "password1");
        Intent upload = link("football://upload");
        // The upload link resolves directly to HomeActivity, with no DeepLinkActivity in between.
        assertEquals(HomeActivity.class.getName(), upload.getComponent().getClassName());

        HomeActivity home = launch(HomeActivity.class, upload);

        TabBarView tabs = home.findViewById(R.id.home_tabbarview);
        assertEquals(TabBarButtons.UPLOAD.getTabId(), tabs.getSelectedTabId());
    }
}
