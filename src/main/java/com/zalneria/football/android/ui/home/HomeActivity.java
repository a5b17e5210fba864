/*
 * Runs the home screen: a bottom tab bar picks the content fragment, a toolbar shows avatar, title
 * and store points, a tutorial overlay can cover the screen, and an interstitial ad is shown or
 * loaded. onCreate binds views, adds one tab per TabBarButtons value and selects the starting tab
 * through the tab bar, whose listener is this activity's onTabSelected, where the fragment in the
 * content container is replaced. Users who are not logged in are kept on the video swipe fragment
 * and sent to LoginActivity when they pick another tab. HomePresenter feeds the toolbar through
 * the IHomeView methods; it is attached at the end of onCreate and detached in onDestroy.
 */
package com.zalneria.football.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGInterstitialListener;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.events.OnAdsEndingEvent;
import com.zalneria.football.android.data.datasources.events.OnAdsShowingEvent;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.data.helpers.PreviewVideoHelper;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.helpers.AdsUtils;
import com.zalneria.football.android.product.ProductsActivity;
import com.zalneria.football.android.ui.core.BaseActivity;
import com.zalneria.football.android.ui.core.views.AvatarView;
import com.zalneria.football.android.ui.home.favorites.FavoritesFragment;
import com.zalneria.football.android.ui.home.upload.UploadChoiceVideoFragment;
import com.zalneria.football.android.ui.home.videoSwipe.SwipeVideoFragment;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.android.ui.profile.ProfileActivity;
import com.zalneria.football.android.ui.profile.UiUserLevels;
import com.zalneria.football.android.ui.ratingDialog.RatingDialogFragment;
import com.zalneria.football.android.ui.video.FullscreenVideoContainer;

import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity implements TabBarView.OnTabSelectedListener, IHomeView, IFragmentContainerActivity, SwipeVideoFragment.ISwipeVideoFragmentListener, FullscreenVideoContainer {
    /**
     * Intent extra holding the TabBarButtons id of the tab to open; getStartingUploadIntent writes
     * it and onCreate reads it with -1 meaning no tab was requested.
     */
    private static final String SELECTED_TAB_EXTRA_KEY = "com.zalneria.football.android.ui.home.HomeActivity.tabId";

    // views
    @BindView(R.id.home_tabbarview)
    TabBarView tabBarView;

    @BindView(R.id.toolbar_avatarview)
    AvatarView avatarView;

    @BindView(R.id.toolbar_title_textview)
    TextView screenTitleTextView;

    @BindView(R.id.toolbar_title_imageview)
    ImageView screenTitleImageView;

    @BindView(R.id.home_tutoriel_container)
    View tutorielContainer;

    @BindView(R.id.home_video_fullscreen_textureview_container)
    ViewGroup fullscreenTextureViewContainer;

    /**
     * These two views take their ids from the R class of the com.zalneria.football package, not
     * from this module's R used by the other fields.
     */
    @BindView(com.zalneria.football.R.id.toolbar_gift_layout)
    View toolbarGiftLayout;

    @BindView(com.zalneria.football.R.id.toolbar_gift_score)
    TextView toolbarGiftScoreTextView;

    /**
     * Shown instead of the gift layout when no user is logged in; a click goes to the presenter,
     * which opens the login screen for guests.
     */
    @BindView(R.id.toolbar_user_passive_view)
    View toolbarApmPassiveView;

    // presenters
    private IHomePresenter toolbarPresenter;

    // others
    private SolteBexFactory solteBexInterstitialAdsFactory;

    // -----------------------------------
    // region Builders
    // -----------------------------------
    public static Intent getStartingIntent(Context context) {
        // Carries no tab extra, so onCreate falls back to the HOME tab.
        return new Intent(context, HomeActivity.class);
    }

    /**
     * Example: stores UPLOAD's id 2 under the extra key, so onCreate reads 2 instead of -1 and
     * selects the upload tab on a fresh start.
     */
    public static Intent getStartingUploadIntent(Context context) {
        Intent intent = getStartingIntent(context);
        intent.putExtra(SELECTED_TAB_EXTRA_KEY, TabBarButtons.UPLOAD.getTabId());

        return intent;
    }
    // endregion

    // -----------------------------------
    // region LifeCycle
    // -----------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Stays -1 when there are no extras; valid tab ids are 0 to 2.
        int selectedTabId = -1;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedTabId = extras.getInt(SELECTED_TAB_EXTRA_KEY, -1);
        }
        // init butterknife
        ButterKnife.bind(this);

        // The gift layout and the passive view are shown one at a time: logged users see store
        // points and can open products, guests see the passive view; preview videos are synced
        // only for logged users.
        if(UserUtils.userIsLogged()){
            toolbarGiftLayout.setVisibility(View.VISIBLE);
            toolbarGiftLayout.setOnClickListener(view -> startActivity(ProductsActivity.getIntent(this)));

            toolbarApmPassiveView.setVisibility(View.GONE);

            // sync preview videos
            PreviewVideoHelper.getInstance().sync(this);
        } else {
            toolbarGiftLayout.setVisibility(View.GONE);
            toolbarApmPassiveView.setVisibility(View.VISIBLE);
        }

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(com.zalneria.football.R.id.app_toolbar);
        setSupportActionBar(toolbar);
        // With the built-in title hidden, the title image and text views driven by displayTitle
        // are the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // init views
        TabBarButtons[] tabBarButtons = TabBarButtons.values();
        // Tabs are added in enum declaration order, so the bar holds HOME, FAVORITES and UPLOAD
        // with ids 0, 1 and 2.
        for (TabBarButtons tabBarButton : tabBarButtons) {
            tabBarView.addTabWithIcon(tabBarButton.getTabId(), tabBarButton.getTabIconResId());
        }

        // The listener is set before the initial selectTab call below, so that call can reach
        // onTabSelected and install a content fragment.
        tabBarView.setOnTabSelectedListener(this);

        // On recreation the fragment manager restores the previous content fragment, so a tab is
        // selected only on a fresh start; selecting again would replace the restored fragment.
        if(savedInstanceState == null) {
            // By default selected tab is the Home one
            int tabIdToSelectFromExtra = (selectedTabId < 0) ? TabBarButtons.HOME.getTabId() : selectedTabId;

            // Example: no extra gives -1, so HOME's id 0 is selected; the upload intent gives 2,
            // so UPLOAD is selected.
            tabBarView.selectTab(tabIdToSelectFromExtra);
        }

        // If Deeplink is open, we have to open UPLOAD tab
        Uri uri = this.getIntent().getData();
        // This runs even when savedInstanceState is not null, because the intent data survives
        // recreation, so a screen opened from the upload deep link selects the upload tab again
        // after each recreation.
        if (uri != null && getString(R.string.app_deeplink_upload_host).equals(uri.getHost())) {
            tabBarView.selectTab(TabBarButtons.UPLOAD.getTabId());
        }

        /*
         * check the ads intertialtial to display it or to load it
         */
        // create the interstitial ads
        solteBexInterstitialAdsFactory = new SolteBexFactory(this);
        // The placement id comes from AdsUtils for this context and is set before any load or
        // display call below.
        solteBexInterstitialAdsFactory.setPlacementId(AdsUtils.getPlacementId(this));
        // add the listener on the interstitial ads
        solteBexInterstitialAdsFactory.setInterstitialListener(new MNGInterstitialListener() {
            @Override
            public void interstitialDidLoad() {
                // A finished load posts the same showing event that the ready branch below posts
                // before displaying.
                EventBus.getDefault().post(new OnAdsShowingEvent());
            }

            @Override
            public void interstitialDidFail(Exception e) {

            }

            @Override
            public void interstitialDisappear() {
                // Posted when the interstitial goes away, closing the pair opened by
                // OnAdsShowingEvent.
                EventBus.getDefault().post(new OnAdsEndingEvent());
            }
        });

        // check if the ads is ready to display it or load it
        if(solteBexInterstitialAdsFactory.isInterstitialReady()) {
            EventBus.getDefault().post(new OnAdsShowingEvent());
            solteBexInterstitialAdsFactory.displayInterstitial();
        } else {
            solteBexInterstitialAdsFactory.loadInterstitial(true);
        }

        // Presenter
        Context appContext = getApplicationContext();
        // Created after ButterKnife.bind because attachView calls straight back into this view,
        // for example getLeftIconAvatarSize reads avatarView, which would still be null before
        // binding.
        toolbarPresenter = new HomePresenter(DatasourceFactory.userDatasource(getApplicationContext()), AppConfigDatasource.getInstance(appContext), DatasourceFactory.cloudinaryDatasource(appContext));
        toolbarPresenter.attachView(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
		/*
         * This prevents a crash because of an internal android bug
		 */
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to this screen, for example back from ProfileActivity or ProductsActivity,
        // rereads the current user and updates avatar and store points.
        toolbarPresenter.onNeedToRefreshUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also unregisters the presenter from user datasource events; the field is then
        // nulled, so no presenter call may happen after onDestroy.
        toolbarPresenter.detachView();
        toolbarPresenter = null;

        // The factory is nulled after release, so a second pass here does not release it twice.
        if(solteBexInterstitialAdsFactory != null){
            solteBexInterstitialAdsFactory.releaseMemory();
            solteBexInterstitialAdsFactory = null;
        }
    }
    // endregion


    // -----------------------------------
    // region OnTabSelectedListener
    // -----------------------------------
    public void selectTab(TabBarButtons homeTabBarButton) {
        // Goes through the tab bar instead of replacing the fragment directly, so the highlighted
        // tab and the shown fragment stay in step through onTabSelected.
        tabBarView.selectTab(homeTabBarButton.getTabId());
    }

    @Override
    public void onTabSelected(int tabId) {
        // Maps the id back through the enum's SparseArray: 0, 1 and 2 give HOME, FAVORITES and
        // UPLOAD.
        TabBarButtons theButtonClicked = TabBarButtons.getTabBarButtonFromId(tabId);

        if (UserUtils.userIsLogged()) {
            Fragment newContentFragment;
            String newContentFragmentTag;

            // Replace top fragment in the containing activity.
            switch (theButtonClicked) {
                case HOME:
                    newContentFragment = SwipeVideoFragment.newInstance();
                    // onTutorielOkButtonClicked looks the swipe fragment up by this tag, so both
                    // places must use the same string.
                    newContentFragmentTag = "SwipeVideoFragment";
                    break;
                case UPLOAD:
                    newContentFragment = UploadChoiceVideoFragment.newInstance();
                    newContentFragmentTag = "UploadChoiceVideoFragment";
                    break;
                case FAVORITES:
                    newContentFragment = FavoritesFragment.newInstance();
                    newContentFragmentTag = "FavoritesFragment";
                    break;
                // All three enum values have their own case, so this branch only repeats the HOME
                // choice.
                default:
                    newContentFragment = SwipeVideoFragment.newInstance();
                    newContentFragmentTag = "SwipeVideoFragment";
                    break;
            }

            // Tab switches are not put on the back stack, so pressing back leaves the screen
            // instead of returning to the previous tab.
            replaceContentFragment(newContentFragment, false, newContentFragmentTag);

            // Update toolbar view
            displayTitle(theButtonClicked.getTitleResId());
        } else {
            // Guests always get the swipe fragment and the first tab, whatever they tapped; for
            // example tapping FAVORITES still shows HOME content and then opens login with
            // COMES_FROM_FAVORITE.
            replaceContentFragment(SwipeVideoFragment.newInstance(), false, "SwipeVideoFragment");
            tabBarView.selectFirstTab();

            switch (theButtonClicked) {
                case UPLOAD:
                    // launchLoginScreen finishes this activity, so the guest leaves home for the
                    // login screen.
                    launchLoginScreen(LoginActivity.COMES_FROM_UPLOAD);
                    break;
                case FAVORITES:
                    launchLoginScreen(LoginActivity.COMES_FROM_FAVORITE);
                    break;
                case HOME:
                    // Only the HOME case keeps the guest here, so it is the only one that updates
                    // the title.
                    displayTitle(theButtonClicked.getTitleResId());
                    break;
                default: break;
            }
        }
    }
    // endregion

    // -----------------------------------
    // region IHomeView
    // -----------------------------------
    @Override
    public void launchLoginScreenFromGift() {
        launchLoginScreen(LoginActivity.COMES_FROM_GIFT);
    }

    @Override
    public void launchLoginScreenFromOwnProfile() {
        launchLoginScreen(LoginActivity.COMES_FROM_OWN_PROFILE);
    }

    /**
     * Passes the origin of the request under the login screen's extra key, then finishes this
     * activity so it is not left below the login screen.
     */
    public void launchLoginScreen(int comesFrom) {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("com.zalneria.football.android.ui.login.EXTRA_COMES_FROM", comesFrom);
        startActivity(loginIntent);
        finish();
    }

    @Override
    public int getLeftIconAvatarSize(){
        // The presenter uses this size as both width and height when building the avatar URL.
        return avatarView.getAvatarSize();
    }

    @Override
    public void displayLeftIconWithUser(String avatarUrl, UiUserLevels userLevel, boolean isOfficial) {
        avatarView.loadAvatar(avatarUrl);
        avatarView.setUserLever(userLevel);
        avatarView.setOfficial(isOfficial);
    }

    @Override
    public void launchProfileScreen() {
        startActivity(ProfileActivity.getStartingIntentForUser(this));
    }

    @Override
    public void displayRatingPopup() {
        // Called by the presenter on attach when the app config asks for the popup; the tag names
        // the dialog in the fragment manager.
        RatingDialogFragment.newInstance().show(getSupportFragmentManager(), "RatingDialogFragment");
    }

    @Override
    public void displayStorePoints(Long storePoints) {
        // A null value leaves the previous text in place; otherwise the number is grouped for the
        // default locale, for example 12345 shows as 12,345 under an English locale.
        if (storePoints != null) {
            toolbarGiftScoreTextView.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(storePoints));
        }
    }

    public void displayTitle(@StringRes int titleTextResId) {
        // HOME has title resource 0, so it shows the logo; FAVORITES and UPLOAD show their header
        // strings.
        if (titleTextResId == 0) { // A manual check for this case, because setText(...) to null or empty strings doesn't seem to work as expected
            screenTitleImageView.setImageResource(R.drawable.logo);
            screenTitleImageView.setVisibility(View.VISIBLE);
            screenTitleTextView.setVisibility(View.GONE);
        } else {
            screenTitleImageView.setVisibility(View.GONE);
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(titleTextResId);
        }
    }
    // endregion

    // -----------------------------------
    // region OnClickListener
    // -----------------------------------
    @OnClick(R.id.toolbar_avatarview)
    public void onAvatarClicked() {
        // The presenter chooses between the profile screen and the login screen by login state.
        toolbarPresenter.onProfileImageClicked();
    }
    @OnClick(R.id.toolbar_user_passive_view)
    public void onUserPassiveViewClicked() {
        // The presenter acts only for guests, opening login from the gift origin.
        toolbarPresenter.onUserPassiveViewClicked();
    }

    @OnClick(R.id.home_tutoriel_ok_button)
    public void onTutorielOkButtonClicked() {
        // Uses the tag set in onTabSelected; when another tab is shown the lookup gives null,
        // which fails the instanceof check, so the click does nothing.
        Fragment currentTopFragment = getSupportFragmentManager().findFragmentByTag("SwipeVideoFragment");
        if (currentTopFragment instanceof SwipeVideoFragment) {
            ((SwipeVideoFragment)currentTopFragment).onTutorialOkButtonClicked();
        }
    }
    // endregion

    // -----------------------------------
    // region IFragmentContainerActivity
    // -----------------------------------
    @Override
    public void replaceContentFragment(Fragment newContentFragment, boolean addToBackstack, String newContentFragmentTag) {
        // The content fragment always lives in home_content_viewgroup; replace removes whatever
        // fragment is there before adding the new one.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.home_content_viewgroup, newContentFragment, newContentFragmentTag);
        // Every call in this activity passes false; when true, the entry is named after the new
        // fragment's simple class name.
        if (addToBackstack) {
            // Previous top fragment is kept in the backstack, so that on the user pressing "back" press,
            // the same object state is restored. Otherwise the user would clear any changes done to the object
            fragmentTransaction.addToBackStack(newContentFragment.getClass().getSimpleName());
        }

        // commit schedules the change rather than running it at once, so a lookup by tag right
        // after this call may not find the new fragment yet.
        fragmentTransaction.commit();
    }
    // endregion
    // region ISwipeVideoFragmentListener
    @Override
    public void displaySwipeVideoTutoriel() {
        // Called by SwipeVideoFragment through ISwipeVideoFragmentListener; the overlay stays
        // until hideSwipeVideoTutoriel runs.
        tutorielContainer.setVisibility(View.VISIBLE);
        // Because the listener consumes every touch on the overlay, the video content beneath it
        // gets none while the tutorial is visible.
        tutorielContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // Just eat the touch event, and do nothing with it
            }
        });
    }

    @Override
    public void hideSwipeVideoTutoriel() {
        // The touch listener stays set but receives nothing while the container is gone.
        tutorielContainer.setVisibility(View.GONE);
    }
    // endregion

    // region FullscreenVideoContainer
    @Override
    public ViewGroup getFullscreenTextureViewContainer() {
        // Returns the same container bound in onCreate, used by video code as the parent for a
        // fullscreen texture view.
        return fullscreenTextureViewContainer;
    }
    // endregion
}
