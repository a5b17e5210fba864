/*
 * Shows one video in a full-screen dialog, or inside a host activity when there is no dialog, and
 * serves as the passive view for two presenters. The card presenter drives playback, author
 * details, the like count and the card's share buttons, while the overflow presenter handles
 * reporting and sharing chosen from the overflow menu. onCreate reads the arguments packed by
 * newInstance and builds both presenters. They are attached in onViewCreated, once ButterKnife has
 * bound the views, and detached in onDestroyView. Report confirmations and chooser shares come
 * back through onActivityResult by request code, and Facebook share results go through a
 * CallbackManager created once per fragment instance.
 */
package com.zalneria.football.android.ui.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.zalneria.football.android.BaseApplication;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.helpers.IntentUtils;
import com.zalneria.football.android.listener.OnSharingSuccessListener;
import com.zalneria.football.android.ui.core.dialogs.VideoOverflowDialogFragment;
import com.zalneria.football.android.ui.core.parcelable.VideoParcelable;
import com.zalneria.football.android.ui.core.videoplayer.VideoPlayerView;
import com.zalneria.football.android.ui.core.views.AvatarView;
import com.zalneria.football.android.ui.home.videoSwipe.ConfirmReportVideoDialogFragment;
import com.zalneria.football.android.ui.home.videoSwipe.VideoContainerSwipableView;
import com.zalneria.football.android.ui.profile.ProfileActivity;

public class VideoDialogFragment extends DialogFragment implements IVideoDialogView, VideoOverflowDialogFragment.VideoOverflowListener, IVideoOverflowActionsView {
    /**
     * Bundle keys written by newInstance and read back in onCreate. The video key is mandatory,
     * and both boolean flags fall back to false when absent.
     */
    private static final String VIDEO_TO_DISPLAY_EXTRA_KEY = "com.zalneria.football.android.ui.video.VideoDialogFragment.video";
    private static final String SHOULD_OPEN_SHARE_DIALOG_EXTRA_KEY = "com.zalneria.football.android.ui.video.VideoDialogFragment.shouldOpenShareDialog";
    private static final String COMING_FROM_PROFILE_EXTRA_KEY = "com.zalneria.football.android.ui.video.VideoDialogFragment.comingFromProfile";

    public static final String TAG = "VideoDialogFragment";
    /**
     * Passed with setTargetFragment and startActivityForResult so onActivityResult can tell the
     * report flow from the chooser-share flow; any other code falls to the last branch there.
     */
    private static final int REPORT_VIDEO_REQUEST_CODE = 1;
    private static final int SHARE_VIDEO_REQUEST_CODE = 2;


    /**
     * Injected by ButterKnife.bind in onCreateView, so these are null until the view is created
     * and must not be touched from onCreate.
     */
    @BindView(R.id.item_swipe_card_videocontainer) VideoContainerSwipableView videoContainerSwipableView;
    @BindView(R.id.item_swipe_card_nb_liked_textview) TextView nbLikeTextView;
    @BindView(R.id.item_swipe_card_avatar_imageview)  AvatarView avatarView;
    @BindView(R.id.item_swipe_card_pseudo_textview) TextView pseudoTextView;
    @BindView(R.id.video_dialog_fullscreen_textureview_container) ViewGroup fullscreenTextureViewContainer;
    @BindView(R.id.item_swipe_card_author_infos_container) View authorInfosContainer;
    @BindView(R.id.item_swipe_card_advertisement_container) View advertisementContainer;
    @BindView(R.id.item_swipe_card_advertisement_action_button) View advertisementButton;
    @BindView(R.id.sponsored_label) View sponsoredLabel;

    /**
     * Filled once in onCreate from the arguments; onCreate throws if it stays null, so later
     * callbacks can use it directly.
     */
    private Video mVideo;
    private IVideoDialogPresenter presenter;
    private IVideoOverflowActionsPresenter videoOverflowPresenter;
    /**
     * The same instance must both receive forwarded results in onActivityResult and be registered
     * in displayFacebookSharingDialog, or the Facebook success callback never fires.
     */
    private CallbackManager fbCallbackManager;

    /**
     * Default newInstance for a normal video, without opening the share dialog.
     */
    public static VideoDialogFragment newInstance(Video video, boolean comingFromProfile) {
        return newInstance(video, comingFromProfile,false);
    }

    /**
     * newInstance with the option to open the share dialog on creation.
     */
    public static VideoDialogFragment newInstance(Video video, boolean comingFromProfile, boolean shouldOpenShareDialog){
        // The Video is wrapped in a VideoParcelable so it can live in the arguments Bundle, which
        // is kept when the fragment is recreated, and onCreate unwraps it each time.
        Bundle bundle = new Bundle();
        bundle.putParcelable(VIDEO_TO_DISPLAY_EXTRA_KEY, new VideoParcelable(video));
        bundle.putBoolean(COMING_FROM_PROFILE_EXTRA_KEY, comingFromProfile);
        bundle.putBoolean(SHOULD_OPEN_SHARE_DIALOG_EXTRA_KEY, shouldOpenShareDialog);

        VideoDialogFragment videoDialogFragment = new VideoDialogFragment();
        videoDialogFragment.setArguments(bundle);
        return videoDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // here rather than later.
        setStyle(0,R.style.FullScreenDialog);
        boolean isComingFromProfile = false;
        boolean shouldOpenShareDialog = false;

        // Both flags stay false unless the video key is present, so a missing or empty Bundle goes
        // straight to the exception below.
        if (getArguments() != null && getArguments().containsKey(VIDEO_TO_DISPLAY_EXTRA_KEY)){
            VideoParcelable videoToDisplayParcelable = getArguments().getParcelable(VIDEO_TO_DISPLAY_EXTRA_KEY);

            if (videoToDisplayParcelable != null)
                mVideo = videoToDisplayParcelable.video();
            isComingFromProfile = getArguments().getBoolean(COMING_FROM_PROFILE_EXTRA_KEY, false);
            shouldOpenShareDialog = getArguments().getBoolean(SHOULD_OPEN_SHARE_DIALOG_EXTRA_KEY, false);
        }

        // Fails fast here, because the presenter constructor and the click handlers pass mVideo on
        // without checking it.
        if (mVideo == null)
            throw new IllegalStateException("Dialog must contain a video to display.");

        Context context = getContext();
        // The card presenter receives the video and the profile flag at construction, so a
        // recreated fragment rebuilds it from the preserved arguments rather than reusing an
        // earlier instance.
        presenter = new VideoDialogPresenter(DatasourceFactory.userDatasource(context),
                DatasourceFactory.cloudinaryDatasource(context),
                AnalyticsFactory.analyticsManager(context),
                mVideo, isComingFromProfile, DatasourceFactory.videosDatasource(context));

        videoOverflowPresenter = new VideoOverflowActionsPresenter(DatasourceFactory.videosDatasource(context),
                AnalyticsFactory.analyticsManager(context));

        fbCallbackManager = CallbackManager.Factory.create();

        // Only on first creation: after a configuration change savedInstanceState is non-null, and
        // the overflow dialog shown earlier is restored by the fragment manager, so showing it
        // again would stack a second copy. The report button is hidden on this path.
        if (savedInstanceState == null && shouldOpenShareDialog){
            displayVideoOverflowDialog(mVideo, false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog gets its content, so it is done on
        // the freshly created dialog here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is null when the fragment runs embedded (showsDialog false). In that case
        // the fullscreen container comes from the host activity if it implements
        // FullscreenVideoContainer; otherwise none is set.
        Dialog dialog = getDialog();
        if (dialog != null){
            Point dialogSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(dialogSize);
            // MATCH_PARENT on both axes stretches the dialog window over the whole screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // In dialog mode, fullscreen playback uses this fragment's own container from the
            // inflated layout.
            videoContainerSwipableView.setVideoFullscreenTextureViewContainer(fullscreenTextureViewContainer);
        }else{
            Activity parentActivity = getActivity();
            if (parentActivity instanceof FullscreenVideoContainer){
                videoContainerSwipableView.setVideoFullscreenTextureViewContainer(((FullscreenVideoContainer)parentActivity).getFullscreenTextureViewContainer());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops both presenters from calling into views of the destroyed hierarchy;
        // onViewCreated attaches them again if a new view is built.
        super.onDestroyView();
        presenter.detachView();
        videoOverflowPresenter.detachView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ConfirmReportVideoDialogFragment targets this fragment with REPORT_VIDEO_REQUEST_CODE.
        // On OK, the reported video is read back from the result Intent under that dialog's key;
        // on cancel, the overflow presenter is told.
        if (requestCode == REPORT_VIDEO_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK){
                VideoParcelable videoToReportParcelable =  data.getParcelableExtra("com.zalneria.football.android.ui.home.videoSwipe.ConfirmReportVideoDialogFragment.videoToReport");
                if (videoToReportParcelable != null){
                    videoOverflowPresenter.onVideoConfirmReport(videoToReportParcelable.video());
                }
            }else if (resultCode == Activity.RESULT_CANCELED){
                videoOverflowPresenter.onVideoCancelReport();
            }
        }else if (requestCode == SHARE_VIDEO_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK){
                // The shared video's id comes from BaseApplication, not from the result Intent; a
                // result other than OK is ignored.
                videoOverflowPresenter.onVideoShared(BaseApplication.getSSharingVideoId());
            }

        }else {
            // Any other request code (the Facebook share dialog's) goes to the callback manager,
            // then to the default handling.
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_video_dialog, container, false);
        ButterKnife.bind(this, view);

        if (mVideo != null){
            // Ads show the sponsored label and the call-to-action and make the author block
            // INVISIBLE, so it keeps its space. Regular videos remove the ad views with GONE.
            if (mVideo.isVideoAd()){
                sponsoredLabel.setVisibility(View.VISIBLE);
                authorInfosContainer.setVisibility(View.INVISIBLE);
                advertisementContainer.setVisibility(View.VISIBLE);
                advertisementButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onNativeAdActionButtonClicked(mVideo);
                    }
                });
            }else{
                sponsoredLabel.setVisibility(View.GONE);
                authorInfosContainer.setVisibility(View.VISIBLE);
                advertisementContainer.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching after binding means the views already exist when a presenter first pushes
        // data, such as updateVideoView or updateAuthorDescriptionViews.
        presenter.attachView(this);
        videoOverflowPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the card presenter gets the resume and pause events; the overflow presenter
        // receives no lifecycle calls.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void setVideoPlayerListener(VideoPlayerView.VideoViewListener videoPlayerListener) {
        videoContainerSwipableView.setVideoPlayerListener(videoPlayerListener);
    }

    @Override
    public void updateVideoView(String thumbnailUrl, String videoUrl) {
        videoContainerSwipableView.update(thumbnailUrl, videoUrl);
    }

    @Override
    public void updateVideoCountLabels(int nbLike) {
        // FormatUtils turns the raw count into display text, using the text view's own context for
        // resources.
        nbLikeTextView.setText(FormatUtils.getFormattedCountString(nbLikeTextView.getContext(), nbLike));
    }

    @Override
    public void launchExternalApplicationForUrl(String url) {
        // ACTION_VIEW with the parsed URL lets the system choose an app; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void hideAuthorDescriptionViews(){
        pseudoTextView.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
    }

    @Override
    public void updateAuthorDescriptionViews(String publicationDate, String authorPseudo, String avatarUrl) {
        // Text and avatar are filled in before the views become visible again, reversing
        // hideAuthorDescriptionViews.
        pseudoTextView.setText(authorPseudo);
        avatarView.loadAvatar(avatarUrl);

        pseudoTextView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayVideoPlayer() {
        videoContainerSwipableView.startPlayingVideo();
    }

    @Override
    public void prepareVideoPlayer() {
        // Prepares the player and then starts it, whereas resumeVideo and pauseVideo only start or
        // stop the player and skip the call when the container has no player view.
        VideoPlayerView videoPlayerView = videoContainerSwipableView.getVideoPlayerView();
        videoPlayerView.preparePlayer();
        videoPlayerView.startVideo();
    }

    @Override
    public void resumeVideo() {
        VideoPlayerView videoPlayerView = videoContainerSwipableView.getVideoPlayerView();
        if (videoPlayerView != null)
            videoPlayerView.startVideo();
    }

    @Override
    public void pauseVideo() {
        VideoPlayerView videoPlayerView = videoContainerSwipableView.getVideoPlayerView();
        if (videoPlayerView != null)
            videoPlayerView.stopVideo();
    }

    @Override
    public void releaseVideoPlayer() {
        videoContainerSwipableView.getVideoPlayerView().releasePlayer(true);
    }

    @Override
    public void replayVideo() {
        videoContainerSwipableView.replayVideo();
    }

    @Override
    public void launchProfileScreen(int userId) {
        Intent profileIntent = ProfileActivity.getStartingIntentForUser(getContext(),userId);
        getActivity().startActivity(profileIntent);
    }

    @Override
    public void dismissVideoDialog() {
        // dismiss() applies only when the fragment is shown as a dialog; when embedded, this call
        // does nothing.
        if (getShowsDialog()){
            dismiss();
        }
    }

    @Override
    public void displayVideoError() {
        videoContainerSwipableView.displayErrorState();
    }

    @Override
    public int getAvatarSize() {
        return avatarView.getAvatarSize();
    }

    @Override
    public void displayVideoOverflowDialog(Video video, boolean displayReportButton) {
        VideoOverflowDialogFragment videoOverflowDialogFragment = VideoOverflowDialogFragment.newInstance(video, displayReportButton);
        // setTargetFragment lets the overflow dialog reach this fragment, which implements
        // VideoOverflowListener. Its choices arrive through the on...Clicked methods below, and
        // request code 0 matches no branch of interest in onActivityResult.
        videoOverflowDialogFragment.setTargetFragment(VideoDialogFragment.this, 0);
        videoOverflowDialogFragment.show(getFragmentManager(),"VideoOverflowDialogFragment");
    }

    @OnClick(R.id.item_swipe_card_facebook_button)
    public void onSharingWithFacebookButtonClicked(){
        // The card's share buttons go to the card presenter with the current video, while the same
        // actions from the overflow menu go to the overflow presenter.
        presenter.onShareWithFacebookButtonClicked(mVideo);
    }

    @OnClick(R.id.item_swipe_card_twitter_button)
    public void onSharingWithTwitterButtonClicked(){
        presenter.onShareWithTwitterButtonClicked(mVideo);

    }
    @OnClick(R.id.item_swipe_card_overflow_button)
    public void onVideoOverflowButtonClicked(){
        presenter.onVideoOverflowButtonClicked();
    }

    @OnClick({R.id.item_swipe_card_pseudo_textview, R.id.item_swipe_card_avatar_imageview})
    public void onUserClicked(){
        presenter.onUserInfosClicked();
    }

    @OnClick({R.id.video_dialog_container})
    public void onContainerClicked(){
        // Taps on the backdrop close the dialog; in embedded mode there is no dialog, so the tap
        // is ignored.
        if (getDialog() != null)
            dismiss();
    }

    @OnClick(R.id.video_dialog_card)
    public void onVideoCardClicked(){
        //avoid dismissing the dialog if the user clicks on the body of the card
    }

    @Override
    public void onReportVideoClicked(Video video) {
        // Each overflow-menu choice is passed unchanged to the overflow presenter, which can
        // respond through the IVideoOverflowActionsView methods further down.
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

    @Override
    public void displayConfirmReportVideoDialog(Video video) {
        ConfirmReportVideoDialogFragment confirmReportVideoDialogFragment = ConfirmReportVideoDialogFragment.newInstance(video);
        // The target fragment together with REPORT_VIDEO_REQUEST_CODE sends the confirm dialog's
        // result to the report branch of onActivityResult.
        confirmReportVideoDialogFragment.setTargetFragment(VideoDialogFragment.this, REPORT_VIDEO_REQUEST_CODE);
        confirmReportVideoDialogFragment.show(getFragmentManager(),"ConfirmReportVideoDialogFragment");
    }

    @Override
    public void disableReportButton() {
        // Forwarded to the card presenter, so a report made through the overflow flow can change
        // state held by the other presenter.
        presenter.disableReportButton();
    }

    @Override
    public void displayFacebookSharingDialog(ShareContent shareContent, final OnSharingSuccessListener onSharingSuccessListener) {
        // Built with this fragment, so the share result returns to this fragment's
        // onActivityResult, whose final branch hands it to fbCallbackManager. Only success
        // notifies the listener; cancel and error are silent.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                fbCallbackManager,
                new FacebookCallback<Sharer.Result>() {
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
        // The composer only receives the text, and nothing here reports whether the tweet was
        // sent, so no success callback follows this path.
        TweetComposer.Builder builder = new TweetComposer.Builder(getContext())
                .text(shareTweetMessage);
        builder.show();
    }

    @Override
    public void shareToOthers(final String shareMessage, final String imageUrl) {
        // preload() fetches the image as a Bitmap without showing it, and the listener opens the
        // chooser in both outcomes: text-only if loading fails, or with the bitmap passed to
        // createShareIntent once it loads. Both paths use SHARE_VIDEO_REQUEST_CODE, and returning
        // false leaves Glide's normal handling in place.
        Glide
                .with(this)
                .load(imageUrl)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        Intent sharingIntent = Intent.createChooser(IntentUtils.createShareIntent(shareMessage,getString(R.string.come_see_video)), null);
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


}
