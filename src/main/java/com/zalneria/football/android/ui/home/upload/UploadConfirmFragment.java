/*
 * Lets the user confirm a video upload by picking a thumbnail in a ViewPager and choosing tags,
 * then sends the current page index and selected tags to an UploadConfirmPresenter. The video path
 * arrives through the arguments set by newInstance. onCreate builds the presenter once per
 * fragment instance, onViewCreated attaches it and onDestroyView detaches it, so a recreated view
 * reuses the same presenter. The presenter drives the screen through the IUploadConfirmView
 * methods: thumbnails, tags, errors, the progress and ask-email dialogs, and navigation. Both
 * dialogs target this fragment: upload cancel returns through UploadInProgressCallback, and
 * ask-email cancel returns through onActivityResult.
 */
package com.zalneria.football.android.ui.home.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.ui.core.SimpleDialogFragment;
import com.zalneria.football.android.ui.home.upload.askEmailDialog.AskEmailDialogFragment;
import com.zalneria.football.android.ui.profile.ProfileActivity;

import java.util.List;

import timber.log.Timber;

public class UploadConfirmFragment extends Fragment implements IUploadConfirmView,
        UploadInProgressDialogFragment.UploadInProgressCallback, ViewPager.OnPageChangeListener {

    public static final String TAG = "UploadConfirmFragment";
    private static final String VIDEO_FILE_PATH_BUNDLE_KEY = "com.zalneria.football.android.ui.home.upload.UploadConfirmFragment.videoFilePath";
    /**
     * Request codes only tell target-fragment results apart; only
     * ASK_EMAIL_DIALOG_FRAGMENT_REQUEST_CODE is handled in onActivityResult.
     */
    private static final int UPLOAD_IN_PROGRESS_REQUEST_CODE = 401;
    private static final int ASK_EMAIL_DIALOG_FRAGMENT_REQUEST_CODE = 402;

    @BindView(R.id.upload_choice_thumbnail_viewpager)
    ViewPager thumbnailViewPager;
    @BindView(R.id.upload_confirm_thumbnail_selection_view)
    View thumbnailSelectionView;
    @BindView(R.id.upload_choice_thumbnail_progressbar)
    ProgressBar thumbnailProgressBar;
    @BindView(R.id.upload_confirm_tag_list)
    TagListView tagListView;

    private IUploadConfirmPresenter presenter;
    private String videoFilePath;
    /**
     * Still set while an upload dialog is believed open; onStart uses this to ask the presenter
     * for the upload status again.
     */
    private UploadInProgressDialogFragment uploadInProgressDialogFragment;

    public static UploadConfirmFragment newInstance(String videoFilePath) {
        Bundle arguments = new Bundle();
        arguments.putString(VIDEO_FILE_PATH_BUNDLE_KEY, videoFilePath);
        UploadConfirmFragment fragment = new UploadConfirmFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ASK_EMAIL_DIALOG_FRAGMENT_REQUEST_CODE:
                // Only a cancel result is forwarded, and any other result for this code is ignored
                // here.
                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.onAskEmailDialogCanceled();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            videoFilePath = arguments.getString(VIDEO_FILE_PATH_BUNDLE_KEY);
        }

        Context context = getContext();
        // Built before onCreateView, so videoFilePath must already be read from the arguments; it
        // is null if no arguments were set.
        presenter = new UploadConfirmPresenter(DatasourceFactory.amazonDatasource(context),
                DatasourceFactory.videosDatasource(context), DatasourceFactory.userDatasource(context), AnalyticsFactory.analyticsManager(context), videoFilePath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_confirm, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set by showUploadProgressDialog and left set if hideUploadProgressDialog failed, so a
        // status check is needed on return.
        if (uploadInProgressDialogFragment != null) {
            presenter.checkUploadStatus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        presenter.detachView();
    }

    @OnClick(R.id.upload_send_video_button)
    public void onUploadButtonClicked() {
        // The current pager index is the chosen thumbnail, and it matches the order of the bitmaps
        // given to updateVideoThumbnail.
        presenter.onUploadButtonClicked(thumbnailViewPager.getCurrentItem(), tagListView.getSelectedTags());
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void showThumbnailProgressBar() {
        thumbnailProgressBar.setVisibility(View.VISIBLE);
        thumbnailSelectionView.setVisibility(View.GONE);
    }

    @Override
    public void hideThumbnailProgressBar() {
        thumbnailProgressBar.setVisibility(View.GONE);
        thumbnailSelectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateVideoThumbnail(List<Bitmap> thumbnails) {
        ThumbnailPagerAdapter thumbnailPagerAdapter = new ThumbnailPagerAdapter(getContext(), thumbnails);
        // Page margin needs the measured pager width, so it is set just before the first draw. The
        // listener removes itself to run once, and returning false skips that frame so it is
        // redrawn with the new margin.
        thumbnailViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                thumbnailViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                int pagerWidth = thumbnailViewPager.getWidth();
                int thumbnailViewPagerItemWidth = getResources().getDimensionPixelOffset(R.dimen.upload_thumbnail_width);
                int thumbnailViewPagerItemMargin = getResources().getDimensionPixelOffset(R.dimen.upload_thumbnail_viewpager_item_margin);
                // Example: pager 1080 px, item 600 px, item margin 20 px gives (480 / 2) - 20 =
                // 220, so the page margin becomes -440.
                int pageMargin = ((pagerWidth - thumbnailViewPagerItemWidth) / 2) - thumbnailViewPagerItemMargin;
                // Negative margin so the neighbouring thumbnails stay visible
                thumbnailViewPager.setPageMargin(pageMargin * -1 * 2);
                return false;
            }
        });
        // Keeps two pages on each side of the current one alive, so the thumbnails seen through
        // the negative margin are already laid out.
        thumbnailViewPager.setOffscreenPageLimit(2);
        thumbnailViewPager.setAdapter(thumbnailPagerAdapter);
        thumbnailViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void updateTagList(List<Tag> tags) {
        // Cells are appended, so a second call adds to the tags already shown.
        for (int i = 0, size = tags.size(); i < size; i++) {
            Tag currentTag = tags.get(i);
            String tagLabel = FormatUtils.getTagLabel(getContext(), currentTag);
            tagListView.addTagCell(tagLabel, currentTag);
        }
    }

    @Override
    public void displayNoTagsError() {
        SimpleDialogFragment.newInstance(getString(R.string.uploadScreen_noTagsSelected_error_text))
                .show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayUploadError(com.zalneria.football.android.domain.model.Error error) {
        // Falls back to the generic upload error text when the error or its message is missing or
        // empty.
        SimpleDialogFragment.newInstance(error != null && !TextUtils.isEmpty(error.getMessage()) ?
                error.getMessage() : getString(R.string.uploadScreen_videoUploadError_text))
                .show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void showUploadProgressDialog() {
        // A new dialog is shown only when none is held or the held one is not visible, so repeated
        // calls don't stack dialogs.
        if (uploadInProgressDialogFragment == null || !uploadInProgressDialogFragment.isVisible()) {
            uploadInProgressDialogFragment = UploadInProgressDialogFragment.newInstance();
            uploadInProgressDialogFragment.setTargetFragment(this, UPLOAD_IN_PROGRESS_REQUEST_CODE);
            uploadInProgressDialogFragment.show(getFragmentManager(), "UploadInProgressDialogFragment");
        }
    }

    @Override
    public void hideUploadProgressDialog() {
        if (uploadInProgressDialogFragment != null) {
            try {
                uploadInProgressDialogFragment.dismiss();
                // Cleared only after a successful dismiss; if dismiss throws, the reference stays
                // so onStart will check the status again.
                uploadInProgressDialogFragment = null;
            } catch (IllegalStateException e) {
                Timber.d(e, "Couldn't hide progress dialog...");
            }
        }
    }

    @Override
    public void launchProfileScreen() {
        Activity activity = getActivity();
        activity.startActivity(ProfileActivity.getStartingIntentForUser(activity.getApplicationContext()));
        // Removes this screen at once so going back from the profile does not return to the
        // confirm step.
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void updateUploadProgress(long position, long length) {
        if (uploadInProgressDialogFragment != null) {
            // Progress updates are dropped when no dialog is held.
            uploadInProgressDialogFragment.updateProgress((int) position, (int) length);
        }
    }

    @Override
    public void displayAskEmailDialog() {
        AskEmailDialogFragment dialogFragment = AskEmailDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, ASK_EMAIL_DIALOG_FRAGMENT_REQUEST_CODE);
        dialogFragment.show(getFragmentManager(), "AskEmailDialogFragment");
    }

    @Override
    public void popBackStack() {
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onUploadCanceled() {
        presenter.cancelUpload();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The selection overlay fades out while the user drags and fades back in for every other
        // scroll state.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (thumbnailSelectionView.getAnimation() == null) {
                thumbnailSelectionView.animate().alpha(0f);
            }
        } else {
            thumbnailSelectionView.clearAnimation();
            thumbnailSelectionView.animate().alpha(1f);
        }
    }
}
