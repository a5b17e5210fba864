/*
 * Checks the follower list screen against the stub service. A user with followers is listed and a
 * row opens that follower's profile, a full page leads to a request for the next one, and a user
 * with no followers shows the empty text. The paging test lowers the static
 * ApiDatasource.USERS_PAGE_SIZE to 1 and listens on the users datasource's event bus to count
 * returned pages. It restores both in finally because the field is shared with later tests.
 */
package com.zalneria.football.android.ui.followers;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.events.GetFollowerListUsersCompletedEvent;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.ui.login.ScreenTestSupport;
import com.zalneria.football.android.ui.profile.ProfileActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class FollowerListActivityTest extends ScreenTestSupport {

    private FollowerListActivity followers;

    private void open(int userId) {
        followers = launch(FollowerListActivity.class, FollowerListActivity.getStartingIntentForUser(application, userId));
    }

    private void waitForLoaded() {
        waitUntil("the followers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = followers.contentRecyclerView.getAdapter();
                // The list counts as loaded only when its last item has view type 0, so a last
                // item of any other type does not end the wait. An empty result is detected
                // instead through the visible no-content text.
                boolean listed = adapter != null && adapter.getItemCount() > 0 && adapter.getItemViewType(adapter.getItemCount() - 1) == 0;
                return listed || followers.noContentTextView.getVisibility() == View.VISIBLE;
            }
        });
    }

    private View row(int position) {
        return row(followers.contentRecyclerView, position);
    }

    @Test
    public void followersAreListedAndOpenTheirProfile() {
        signIn("alice@example.com", "password1");
        open(2);

        waitForLoaded();
        assertEquals(1, followers.contentRecyclerView.getAdapter().getItemCount());
        assertEquals("Alice10", ((TextView) row(0).findViewById(R.id.item_favorite_users_pseudo_textview)).getText().toString());

        row(0).performClick();
        Intent profile = waitForStartedActivity(ProfileActivity.class);
        // The row passes the follower's id, 1 in the seed, under the extra key the profile screen
        // reads.
        assertEquals(1, profile.getIntExtra("com.zalneria.football.android.ui.profile.thirduser", -1));
    }

    /** The follower pages that come back through the app's event bus. */
    private final List<GetFollowerListUsersCompletedEvent> pages = new ArrayList<>();

    @Subscribe
    public void onFollowerPage(GetFollowerListUsersCompletedEvent event) {
        pages.add(event);
    }

    @Test
    public void aFullPageAsksForTheNextOne() {
        // The size is saved before it is changed so finally can restore it whatever happens in the
        // test.
        int pageSize = ApiDatasource.USERS_PAGE_SIZE;
        // With a page size of 1, the single follower fills the first page completely, which is
        // what leads the screen to ask for another.
        ApiDatasource.USERS_PAGE_SIZE = 1;
        IUsersDatasource datasource = DatasourceFactory.userDatasource(application);
        try {
            signIn("alice@example.com", "password1");
            datasource.register(this);
            open(2);

            // One follower fills the first page, so scrolling to its end asks for a second one, which is empty.
            waitUntil("the first page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return pages.size() >= 1 && followers.contentRecyclerView.getAdapter().getItemCount() == 1;
                }
            });
            // Calling onScrolled directly simulates a 10-pixel downward scroll, which reaches the
            // end of the one-row list; the following wait confirms a second page request was made.
            followers.contentRecyclerView.onScrolled(0, 10);
            waitUntil("the second page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return pages.size() == 2;
                }
            });
            assertEquals(1, pages.get(0).getUserList().size());
            // The second page is empty, and the adapter still holds its one row, so an empty page
            // adds nothing.
            assertEquals(0, pages.get(1).getUserList().size());
            assertEquals(1, followers.contentRecyclerView.getAdapter().getItemCount());
        } finally {
            datasource.unregister(this);
            ApiDatasource.USERS_PAGE_SIZE = pageSize;
        }
    }

    @Test
    public void noFollowersSaysSo() {
        signIn("alice@example.com", "password1");
        // User 5 has no followers in the seed.
        open(5);

        waitForLoaded();
        assertEquals(View.VISIBLE, followers.noContentTextView.getVisibility());
        // The list is hidden while the empty text shows.
        assertEquals(View.GONE, followers.contentRecyclerView.getVisibility());
    }
}
