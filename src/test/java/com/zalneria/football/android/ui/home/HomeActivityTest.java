/*
 * Checks the home toolbar in its two states, against the stub service that HomeTestSupport
 * restarts before each test with the configuration loaded and nobody signed in. A signed-in user
 * sees store points with the passive user view hidden, and the avatar and the gift area open the
 * profile and the store. A guest sees the passive view without the gift area, and tapping the
 * favorites tab sends them to login. tearDown idles the main looper so work posted during a test
 * runs before the next test starts.
 */
package com.zalneria.football.android.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalneria.football.android.R;
import com.zalneria.football.android.product.ProductsActivity;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.android.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.NumberFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home toolbar for a signed-in user and for a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInUserSeesStorePointsAndReachesProfileAndStore() {
        HomeTestSupport.signIn("alice@example.com", "password1");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The toolbar score and gift ids are taken from com.zalneria.football.R, while the other
        // views use the android module's R.
        TextView score = (TextView) activity.findViewById(com.zalneria.football.R.id.toolbar_gift_score);
        // The score is filled in after the user's data arrives, so the test waits for any text
        // first.
        HomeTestSupport.waitFor(() -> score.getText().length() > 0);

        // The expected text uses the default locale's grouping, so 5000 becomes "5,000" in an
        // English locale.
        assertEquals(NumberFormat.getNumberInstance(Locale.getDefault()).format(5000), score.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_user_passive_view).getVisibility());

        ShadowActivity shadowActivity = shadowOf(activity);
        activity.findViewById(R.id.toolbar_avatarview).performClick();
        // Idling runs the work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProfileActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(com.zalneria.football.R.id.toolbar_gift_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProductsActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestTappingFavoritesIsSentToLogin() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_user_passive_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.zalneria.football.R.id.toolbar_gift_layout).getVisibility());

        TabBarView tabBarView = (TabBarView) activity.findViewById(R.id.home_tabbarview);
        // The tab id also serves as the child index inside TabBarView.
        tabBarView.getChildAt(TabBarButtons.FAVORITES.getTabId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.COMES_FROM_FAVORITE, next.getIntExtra(LoginActivity.EXTRA_COMES_FROM, -1));
        // Home finishes itself when it sends a guest to login.
        assertTrue(activity.isFinishing());
    }
}
