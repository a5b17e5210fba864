package com.zalneria.football.android.ui.followers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.BaseActivity;
import com.zalneria.football.android.ui.core.ListState;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;
import com.zalneria.football.android.ui.profile.ProfileActivity;

import java.util.List;

/**
 * Screen listing the followers of one user. The presenter decides what to show; the activity only
 * switches between the list, the empty text and the error text.
 */
public class FollowerListActivity extends BaseActivity implements IFollowerListView,
        InfiniteScrollRecyclerView.InfiniteScrollListener {

    /**
     * Key of the optional int extra that holds the user whose followers are listed.
     */
    private static final String USER_ID_EXTRA_KEY = "com.zalneria.football.android.ui.profile.thirduser";

    @BindView(R.id.follower_list_content_recyclerview)
    InfiniteScrollRecyclerView contentRecyclerView;
    @BindView(R.id.follower_list_nocontent_textview)
    View noContentTextView;
    @BindView(R.id.follower_list_error_textview)
    TextView errorTextView;

    private FollowerListAdapter adapter;
    private IFollowerListPresenter presenter;

    /**
     * A negative userId adds no extra, so onCreate falls back to -1 for that intent.
     */
    public static Intent getStartingIntentForUser(Context context, int userId) {
        Intent intent = new Intent(context, FollowerListActivity.class);
        if (userId >= 0) {
            intent.putExtra(USER_ID_EXTRA_KEY, userId);
        }

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower_list);

        // Check if we are display followers for us or someone else
        int userId = -1;
        // Without the extra the id stays -1 and is passed unchanged to the presenter and the
        // datasource.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(USER_ID_EXTRA_KEY)) {
            userId = bundle.getInt(USER_ID_EXTRA_KEY);
        }

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(com.zalneria.football.R.id.app_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow only closes this screen; no parent activity is started.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Setup butterknife
        ButterKnife.bind(this);

        // Setup presenter
        Context context = getApplicationContext();
        // The presenter must exist before setupRecyclerView, because the adapter and every row
        // holder keep a reference to it for clicks.
        presenter = new FollowerListPresenter(DatasourceFactory.userDatasource(context), AnalyticsFactory.analyticsManager(context), userId);
        // Attaching sets the view and registers the presenter for completion events; both are
        // needed before loadData starts a fetch.
        presenter.attachView(this);

        // Setup our list
        setupRecyclerView();

        // Load data
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        // Detaching unregisters the presenter, so completion events arriving later no longer reach
        // this destroyed activity.
        super.onDestroy();

        // Clean presenter
        presenter.detachView();
    }

    /**
     * Setup our recyclerview content
     */
    private void setupRecyclerView() {
        // Relies on ButterKnife.bind having run above; contentRecyclerView is null before that.
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentRecyclerView.setInfiniteScrollListener(this);

        adapter = new FollowerListAdapter(presenter, DatasourceFactory.cloudinaryDatasource(getApplicationContext()));
        contentRecyclerView.setAdapter(adapter);
    }

    /**
     * Called when the recycler view need to load more users
     */
    @Override
    public void onLoadMore() {
        // The offset equals the rows already in the adapter. For example, 20 loaded users request
        // the next page at offset 20.
        presenter.onLoadMoreUsers(adapter.size());
    }

    /**
     * Display the content depending on the list state
     *
     * @param listState The state of the list we're displaying
     */
    @Override
    public void displayContent(ListState listState) {
        // An error hides the list but keeps the rows already loaded in the adapter.
        if (listState.isInError()) {
            displayError(listState.getError());
        } else {
            displayContentList(listState);
        }
    }

    /**
     * Called when we have finish loading users for the list
     *
     * @param users The list of users
     * @param listState The state of the list after we finished fetching users
     */
    @Override
    public void addUsers(List<User> users, ListState listState) {
        // The loader placeholder is removed first, so new users are appended after the real rows
        // and not after the null loader row.
        adapter.hideLoader();
        adapter.addAll(users);
    }

    /**
     * Launch the profile screen
     *
     * @param userId The id of the user
     */
    @Override
    public void launchProfileScreen(int userId) {
        startActivity(ProfileActivity.getStartingIntentForUser(getApplicationContext(), userId));
    }

    /**
     * Use it to decide what to display depending on the list state
     *
     * @param listState the state of the list we're displaying
     */
    private void displayContentList(ListState listState) {
        // While loading, the list is shown even when empty so the loader row is visible.
        // setLoadingStarted is paired with setLoaded once the fetch finishes.
        if (listState.isLoading()) {
            // Display list and loader
            adapter.displayLoader();
            displayContentRecyclerView();
            contentRecyclerView.setLoadingStarted();
            // Infinite scroll stays enabled only while the last page came back full.
            contentRecyclerView.setInfiniteScrollEnabled(listState.hasMoreUsersAvailable());
        } else {
            // Hide loader
            adapter.hideLoader();
            // Emptiness is checked after hiding the loader, so a lone placeholder row never counts
            // as content.
            if (adapter.isEmpty()) {
                // The list is empty
                displayEmptyContentView();
            } else {
                // Display content list
                displayContentRecyclerView();
                contentRecyclerView.setLoaded();
                contentRecyclerView.setInfiniteScrollEnabled(listState.hasMoreUsersAvailable());
            }
        }
    }

    /**
     * Display empty content view
     */
    private void displayEmptyContentView() {
        // The list, empty and error views are mutually exclusive; each display method sets all
        // three.
        contentRecyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        noContentTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Display content recycler view
     */
    private void displayContentRecyclerView() {
        noContentTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        contentRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Display a meaningful ui for the error filed by the list
     *
     * @param error The error from the list
     */
    private void displayError(com.zalneria.football.android.domain.model.Error error) {
        contentRecyclerView.setVisibility(View.GONE);
        noContentTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(ErrorUtils.getErrorMessage(getApplicationContext(), error));
    }
}
