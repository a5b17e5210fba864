/*
 * Shows a user profile as a three-column grid of user details and videos, driven by a
 * ProfilePresenter. onCreate works out which user to show from an extra, then from the last path
 * segment of the intent data, then from the logged-in user. It then builds the presenter, attaches
 * this view, sets up the adapter and calls loadData, in that order. The presenter calls back
 * through the IProfileView methods, which update the adapter, the toolbar or open other screens.
 * Menu, scrolling and dialog events go back to the presenter.
 */
package com.zalneria.football.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.BaseActivity;
import com.zalneria.football.android.ui.core.SimpleDialogFragment;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;
import com.zalneria.football.android.ui.followers.FollowerListActivity;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.android.ui.profile.edition.ProfileEditionActivity;
import com.zalneria.football.android.ui.rankings.RankingsActivity;
import com.zalneria.football.android.ui.video.VideoDialogFragment;

import java.util.List;

import timber.log.Timber;

public class ProfileActivity extends BaseActivity
        implements IProfileView, ConfirmRemoveVideoDialogFragment.ConfirmRemoveVideoDialogListener {

    private static final String TAG = "ProfileActivity";

    /**
     * Read back in onCreate; when it is absent, the id comes from the intent data or the logged-in
     * user.
     */
    private static final String USER_ID_EXTRA_KEY = "com.zalneria.football.android.ui.profile.thirduser";

    @BindView(R.id.profile_content_recyclerview)
    InfiniteScrollRecyclerView contentRecyclerView;

    @BindView(R.id.toolbar_title_textview)
    TextView toolbarTitleTextView;
    @BindView(R.id.toolbar_subtitle_textview)
    TextView toolbarSubtitleTextView;

    private IProfilePresenter presenter;

    private ProfileContentAdapter adapter;

    //region Intent construction


    public static Intent getStartingIntentForUser(Context context) {
        // -1 is not stored because the check below only keeps ids of zero or more, so onCreate
        // falls back to the logged-in user.
        return getStartingIntentForUser(context, -1);
    }

    public static Intent getStartingIntentForUser(Context context, int userId) {
        Intent intent = new Intent(context, ProfileActivity.class);

        if (userId >= 0) {
            intent.putExtra(USER_ID_EXTRA_KEY, userId);
        }

        return intent;
    }


    //endregion

    //region View lifecycle


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // This id comes from the com.zalneria.football R class, not the android module's R
        // imported above.
        Toolbar toolbar = (Toolbar) findViewById(com.zalneria.football.R.id.app_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow finishes this activity instead of navigating to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        Uri data = getIntent().getData();

        // -1 marks an unknown user until a source below supplies an id.
        int userId = -1;
        if (extras != null && extras.containsKey(USER_ID_EXTRA_KEY)) {
            userId = extras.getInt(USER_ID_EXTRA_KEY);
        } else if (data != null) {
            List<String> segments = data.getPathSegments();
            int count = segments.size();

            try {
                if (count > 0) {
                    // For data ending in "/users/42" the last segment "42" gives id 42; a last
                    // segment like "abc" throws and the id falls back to -1.
                    userId = Integer.parseInt(segments.get(count - 1));
                }
            } catch (NumberFormatException ex) {
                userId = -1;
                Timber.d(ex, "Impossible to read user id from intent data : %s", data);
            }
        }

        // User is not given in intent ? Load logged user profile (if any).
        if (userId == -1 && UserUtils.userIsLogged()) {
            userId = MainUser.getCurrentUser().getId();
        }

        final Context applicationContext = getApplicationContext();
        presenter = new ProfilePresenter(DatasourceFactory.userDatasource(getApplicationContext()),
                                         DatasourceFactory.videosDatasource(applicationContext),
                                         AnalyticsFactory.analyticsManager(applicationContext),
                                         userId);
        // The view must be attached before setupRecyclerView and loadData, since both use the
        // presenter and loadData can call back into this view.
        presenter.attachView(this);

        // Must run before loadData, because the view callbacks that loadData triggers write into
        // the adapter created here.
        setupRecyclerView(presenter.isMainUserProfile());

        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate on the first start, and again on returning from
        // screens such as profile edition.
        presenter.refreshUserInfos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity.
        presenter.detachView();
    }


    //endregion

    //region Options menu


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The logout and edit menu only appears on the logged-in user's own profile; other
        // profiles get the default menu.
        if (presenter.isMainUserProfile()) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_profile, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            presenter.onLogoutButtonClicked();
            return true;
        } else if (id == R.id.action_edit) {
            presenter.onEditButtonClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    //endregion

    //region Recycler view


    private void setupRecyclerView(boolean isForMainUser) {
        adapter = new ProfileContentAdapter(presenter,
                                            DatasourceFactory.cloudinaryDatasource(getApplicationContext()),
                                            isForMainUser);

        // The grid has three columns; the adapter decides per position how many of them each row
        // takes.
        GridLayoutManager layoutManager = new SecureGridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });

        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(adapter);
        contentRecyclerView.setInfiniteScrollListener(new InfiniteScrollRecyclerView.InfiniteScrollListener() {
            @Override
            public void onLoadMore() {
                // The count of videos already in the adapter is the start index of the next page.
                presenter.onLoadMoreScrolled(adapter.getNbVideosInAdapter());
            }
        });
    }

    @Override
    public void displayUserDetailsLoader() {
        adapter.setFetchingUserDetails(true);
        // Marks the infinite-scroll view as loading; addVideosToList ends that state through
        // setLoaded.
        contentRecyclerView.setLoadingStarted();
    }

    @Override
    public void hideUserDetailsLoader() {
        adapter.setFetchingUserDetails(false);
    }


    //endregion

    //region Toolbar


    @Override
    public void setToolbarTitles(String mainTitle, String subTitle) {
        toolbarTitleTextView.setText(mainTitle);
        // A null or empty subtitle hides the subtitle view instead of showing blank space.
        if (TextUtils.isEmpty(subTitle)) {
            toolbarSubtitleTextView.setVisibility(View.GONE);
        } else {
            toolbarSubtitleTextView.setText(subTitle);
            toolbarSubtitleTextView.setVisibility(View.VISIBLE);
        }
    }


    //endregion

    //region Content management


    @Override
    public void refreshUserInfo(User user) {
        adapter.setUserInfos(user);
    }

    @Override
    public void refreshVideoCount(User user) {
        // Unlike refreshUserInfo, this also tells the adapter that the video count changed.
        adapter.setUserInfos(user);
        adapter.notifyVideoCountChanged();
    }

    /**
     * Methods to fill the list with videos
     */


    @Override
    public void displayVideosLoader() {
        adapter.setFetchingVideos(true);
        contentRecyclerView.setLoadingStarted();
    }

    @Override
    public void hideVideosLoader() {
        adapter.setFetchingVideos(false);
    }

    @Override
    public void addVideosToList(List<Video> videos) {
        // Ending the loading state first lets the next infinite-scroll request start once the new
        // rows are added.
        contentRecyclerView.setLoaded();
        adapter.addVideosToList(videos);
    }

    @Override
    public void removeVideoFromList(Video video) {
        adapter.removeVideoFromList(video);
    }

    @Override
    public void disableInfiniteScrolling() {
        contentRecyclerView.setInfiniteScrollEnabled(false);
    }

    //endregion

    //region Navigation


    @Override
    public void redirectToLoginPage() {
        startActivity(LoginActivity.getStartingIntentAsNewNavigation(this));
    }


    @Override
    public void launchRankingsScreen(UIRankingArea area, UIRankingPeriod period) {
        startActivity(RankingsActivity.getStartingIntent(this, area, period));
    }

    @Override
    public void launchUploadScreen() {
        Intent uploadIntent = HomeActivity.getStartingUploadIntent(getApplicationContext());
        // CLEAR_TOP brings back an existing HomeActivity instance instead of stacking a new one
        // when it is already in the task.
        uploadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(uploadIntent);
    }

    @Override
    public void displayVideoPlayerScreen(Video contextVideo) {
        final VideoDialogFragment dialog = VideoDialogFragment.newInstance(contextVideo, true);
        dialog.show(getSupportFragmentManager(), "VideoDialogFragment");
    }

    @Override
    public void launchFollowerListScreen(int userId) {
        startActivity(FollowerListActivity.getStartingIntentForUser(getApplicationContext(), userId));
    }

    @Override
	public void launchProfileEditionScreen() {
        startActivity(ProfileEditionActivity.getStartingIntent(this));
    }

    //endregion

    //region Dialogs


    @Override
    public void displayError(com.zalneria.football.android.domain.model.Error error) {
        // show can throw IllegalStateException, for example after the activity saved its state;
        // the error is then dropped and no dialog is shown.
        try {
            final SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getApplicationContext(), error));
            dialogFragment.show(getSupportFragmentManager(), "SimpleDialogFragment");
        }
        catch (IllegalStateException e) {} // do nothing
    }

    @Override
    public void displayConfirmRemoveVideoDialog(Video videoToRemove) {
        ConfirmRemoveVideoDialogFragment dialogFragment = ConfirmRemoveVideoDialogFragment.newInstance(videoToRemove);
        // The fragment's TAG is used as the transaction tag.
        dialogFragment.show(getSupportFragmentManager(), ConfirmRemoveVideoDialogFragment.TAG);
    }


    @Override
    public void onRemoveVideoConfirmed(Video videoToRemove) {
        // The dialog fragment reaches this activity as its listener and the answer is forwarded to
        // the presenter.
        presenter.onRemoveVideoConfirmed(videoToRemove);
    }

    @Override
    public void onRemoveVideoCancelled() {
        presenter.onRemoveVideoCancelled();
    }

    //endregion
}
