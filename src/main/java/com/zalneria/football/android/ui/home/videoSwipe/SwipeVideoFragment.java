package com.zalneria.football.android.ui.home.videoSwipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGInterstitialListener;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.zalneria.football.android.BaseApplication;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.events.OnAdsEndingEvent;
import com.zalneria.football.android.data.datasources.events.OnAdsShowingEvent;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.AdsUtils;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.helpers.IntentUtils;
import com.zalneria.football.android.listener.OnSharingSuccessListener;
import com.zalneria.football.android.ui.core.SimpleDialogFragment;
import com.zalneria.football.android.ui.core.dialogs.VideoOverflowDialogFragment;
import com.zalneria.football.android.ui.core.parcelable.VideoParcelable;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.android.ui.profile.ProfileActivity;
import com.zalneria.football.android.ui.video.FullscreenVideoContainer;
import com.zalneria.football.android.ui.video.IVideoOverflowActionsPresenter;
import com.zalneria.football.android.ui.video.IVideoOverflowActionsView;
import com.zalneria.football.android.ui.video.VideoOverflowActionsPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Home feed: a stack of video cards swiped right to love and left to pass. It is the view of the
 * swipe presenter, which owns the cards, and of the overflow presenter (report and share).
 */
public class SwipeVideoFragment extends Fragment implements ISwipeVideoView, VideoOverflowDialogFragment.VideoOverflowListener, IVideoOverflowActionsView {

    /**
     * Implemented by the host activity, which shows the tutorial overlay above the feed.
     */
    public interface ISwipeVideoFragmentListener {
        void displaySwipeVideoTutoriel();

        void hideSwipeVideoTutoriel();
    }

    private static final int REPORT_VIDEO_REQUEST_CODE = 1;
    private static final int SHARE_VIDEO_REQUEST_CODE = 2;

    @BindView(R.id.swipe_video_fling_view)
    SwipeFlingAdapterView swipeFlingAdapterView;
    @BindView(R.id.swipe_video_empty_card)
    View emptyCardView;
    @BindView(R.id.swipe_video_loading_progressbar)
    View loadingView;
    @BindView(R.id.swipe_video_no_video_textview)
    TextView noVideoTextView;

    private Unbinder unbinder;
    private ISwipeVideoPresenter presenter;
    private IVideoOverflowActionsPresenter videoOverflowPresenter;
    private SwipeFlingAdapterView.FlingListener flingListener;
    private CallbackManager fbCallbackManager;
    private SolteBexFactory solteBexInterstitialAdsFactory;

    public static SwipeVideoFragment newInstance() {
        return new SwipeVideoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        presenter = new SwipeVideoPresenter(DatasourceFactory.videosDatasource(context),
                AppConfigDatasource.getInstance(context),
                DatasourceFactory.cloudinaryDatasource(context),
                AnalyticsFactory.analyticsManager(context));
        videoOverflowPresenter = new VideoOverflowActionsPresenter(DatasourceFactory.videosDatasource(context),
                AnalyticsFactory.analyticsManager(context));
        fbCallbackManager = CallbackManager.Factory.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        videoOverflowPresenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        videoOverflowPresenter.detachView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (solteBexInterstitialAdsFactory != null) {
            solteBexInterstitialAdsFactory.releaseMemory();
            solteBexInterstitialAdsFactory = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REPORT_VIDEO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                VideoParcelable videoToReportParcelable = data.getParcelableExtra(ConfirmReportVideoDialogFragment.VIDEO_TO_REPORT_EXTRA_KEY);
                if (videoToReportParcelable != null) {
                    videoOverflowPresenter.onVideoConfirmReport(videoToReportParcelable.video());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                videoOverflowPresenter.onVideoCancelReport();
            }
        } else if (requestCode == SHARE_VIDEO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                videoOverflowPresenter.onVideoShared(BaseApplication.getSSharingVideoId());
            }
        } else if (!fbCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by the host's tutorial button.
     */
    public void onTutorialOkButtonClicked() {
        presenter.onTutorialOkButtonClicked();
    }

    // region Ads events posted by the host
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsShowing(OnAdsShowingEvent event) {
        presenter.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsEnding(OnAdsEndingEvent event) {
        presenter.resume();
    }
    // endregion

    // region ISwipeVideoView
    @Override
    public void configureSwipeFlingAdapterView(VideoSwipeFlingAdapter flingAdapter, SwipeFlingAdapterView.FlingListener flingListener) {
        this.flingListener = flingListener;
        swipeFlingAdapterView.setFlingListener(flingListener);
        swipeFlingAdapterView.setAdapter(flingAdapter);
    }

    @Override
    public void disableSwipe() {
        swipeFlingAdapterView.setEnabled(false);
    }

    @Override
    public void enableSwipe() {
        swipeFlingAdapterView.setEnabled(true);
    }

    @Override
    public void displayEmptyCard() {
        emptyCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the top card off the stack without rating it.
     */
    @Override
    public void dismissCurrentVideo() {
        View topCard = swipeFlingAdapterView.getSelectedView();
        if (topCard != null && flingListener != null) {
            flingListener.removeFirstObjectInAdapter(topCard);
        }
    }

    @Override
    public void displayVideoLoading() {
        noVideoTextView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoLoading() {
        loadingView.setVisibility(View.GONE);
        emptyCardView.setVisibility(View.GONE);
    }

    @Override
    public void startLoginScreenFromNoMoreVideo() {
        launchLoginScreen(LoginActivity.COMES_FROM_NO_MORE_VIDEO);
    }

    @Override
    public void startLoginScreenFromUserProfile() {
        launchLoginScreen(LoginActivity.COMES_FROM_USER_PROFILE);
    }

    @Override
    public void launchProfileScreen(int userId) {
        startActivity(ProfileActivity.getStartingIntentForUser(getContext(), userId));
    }

    @Override
    public void displayFacebookSharingDialog(ShareContent shareContent, final OnSharingSuccessListener onSharingSuccessListener) {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(fbCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                onSharingSuccessListener.onSharingSuccess();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        shareDialog.show(shareContent);
    }

    @Override
    public void shareToTwitter(String shareTweetMessage) {
        new TweetComposer.Builder(getContext()).text(shareTweetMessage).show();
    }

    @Override
    public void launchExternalApplicationForUrl(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    @Override
    public void displayVideoOverflowDialog(Video videoSelected) {
        VideoOverflowDialogFragment dialogFragment = VideoOverflowDialogFragment.newInstance(videoSelected, true);
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getFragmentManager(), "VideoOverflowDialogFragment");
    }

    @Override
    public void displayError(Error error) {
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getContext(), error))
                .show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayUploadIncentiveDialog() {
        UploadIncentiveDialog.newInstance().show(getFragmentManager(), UploadIncentiveDialog.TAG);
    }

    @Override
    public void displayInterstitialAds() {
        if (solteBexInterstitialAdsFactory == null) {
            solteBexInterstitialAdsFactory = new SolteBexFactory(getActivity());
            solteBexInterstitialAdsFactory.setPlacementId(AdsUtils.getPlacementId(getContext()));
            solteBexInterstitialAdsFactory.setInterstitialListener(new MNGInterstitialListener() {
                @Override
                public void interstitialDidLoad() {
                    presenter.pause();
                }

                @Override
                public void interstitialDidFail(Exception e) {
                }

                @Override
                public void interstitialDisappear() {
                    presenter.resume();
                }
            });
        }
        if (solteBexInterstitialAdsFactory.isInterstitialReady()) {
            presenter.pause();
            solteBexInterstitialAdsFactory.displayInterstitial();
        } else {
            solteBexInterstitialAdsFactory.loadInterstitial(true);
        }
    }

    @Override
    public void displayFirstLoveDialog(String pseudo) {
        SimpleDialogFragment.newInstance(getString(R.string.swipeScreen_firstLove_text, pseudo))
                .show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayTutoriel() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ISwipeVideoFragmentListener) {
            ((ISwipeVideoFragmentListener) activity).displaySwipeVideoTutoriel();
        }
    }

    @Override
    public void hideTutoriel() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ISwipeVideoFragmentListener) {
            ((ISwipeVideoFragmentListener) activity).hideSwipeVideoTutoriel();
        }
    }

    @Override
    public void displayNoVideoText() {
        loadingView.setVisibility(View.GONE);
        emptyCardView.setVisibility(View.GONE);
        noVideoTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public ViewGroup getFullScreenTextureViewContainer() {
        return ((FullscreenVideoContainer) getActivity()).getFullscreenTextureViewContainer();
    }
    // endregion

    // region VideoOverflowListener
    @Override
    public void onReportVideoClicked(Video video) {
        videoOverflowPresenter.onReportVideoClicked(video);
    }

    @Override
    public void onFacebookShareClicked(Video video) {
        videoOverflowPresenter.onFacebookShareClicked(video);
    }

    @Override
    public void onTwitterShareClicked(Video video) {
        videoOverflowPresenter.onTwitterShareClicked(video);
    }

    @Override
    public void onOtherShareClicked(Video video) {
        videoOverflowPresenter.onOtherShareClicked(video);
    }

    @Override
    public void onShareAppClicked() {
        videoOverflowPresenter.onShareAppClicked();
    }
    // endregion

    // region IVideoOverflowActionsView
    @Override
    public void displayConfirmReportVideoDialog(Video video) {
        ConfirmReportVideoDialogFragment dialogFragment = ConfirmReportVideoDialogFragment.newInstance(video);
        dialogFragment.setTargetFragment(this, REPORT_VIDEO_REQUEST_CODE);
        dialogFragment.show(getFragmentManager(), ConfirmReportVideoDialogFragment.TAG);
    }

    /**
     * A reported video leaves the feed.
     */
    @Override
    public void disableReportButton() {
        dismissCurrentVideo();
    }

    @Override
    public void shareToOthers(final String shareMessage, String imageUrl) {
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        Intent sharingIntent = Intent.createChooser(IntentUtils.createShareIntent(shareMessage, getString(R.string.come_see_video)), null);
                        startActivityForResult(sharingIntent, SHARE_VIDEO_REQUEST_CODE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Intent sharingIntent = Intent.createChooser(IntentUtils.createShareIntent(getContext(), shareMessage, getString(R.string.come_see_video), resource), null);
                        startActivityForResult(sharingIntent, SHARE_VIDEO_REQUEST_CODE);
                        return false;
                    }
                })
                .preload();
    }
    // endregion

    private void launchLoginScreen(int comesFrom) {
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        loginIntent.putExtra(LoginActivity.EXTRA_COMES_FROM, comesFrom);
        startActivity(loginIntent);
        getActivity().finish();
    }
}
