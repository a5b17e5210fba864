/*
 * First step of an upload. It lets the user pick a local video through the system document picker
 * and passes the result to UploadChoiceVideoPresenter, which answers through the
 * IUploadChoiceVideoView methods. The presenter is created in onCreate, attached in onViewCreated,
 * and detached and dropped in onDestroy. The host activity is kept from onAttach to onDetach for
 * navigation. A pick flows from the choose button through the presenter to
 * launchOpenDocumentIntent, comes back to onActivityResult as a Uri, and, once accepted, leaves
 * through selectVideo to UploadConfirmFragment as a file path.
 */
package com.zalneria.football.android.ui.home.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.ui.core.SimpleDialogFragment;
import com.zalneria.football.android.ui.home.IFragmentContainerActivity;

public class UploadChoiceVideoFragment extends Fragment implements IUploadChoiceVideoView {

    public static final String TAG = "UploadChoiceVideoFragment";

    @BindView(R.id.upload_disclaimer_textview)
    TextView disclaimerTextView;

    @BindView(R.id.upload_choice_progressbar_container)
    ViewGroup progressBarContainer;

    /**
     * Identifies the picker result in onActivityResult; results with other request codes are
     * ignored.
     */
    private static final int OPEN_VIDEO_INTENT_REQUEST_CODE = 3001;

    private IUploadChoiceVideoPresenter presenter;

    /**
     * The host activity, set in onAttach and cleared in onDetach; selectVideo depends on it.
     */
    private IFragmentContainerActivity fragmentContainer;

    public UploadChoiceVideoFragment() {
    }

    public static UploadChoiceVideoFragment newInstance() {
        return new UploadChoiceVideoFragment();
    }

    /*********************************************************/
    /* LIFECYCLE                                             */
    /*********************************************************/

    @Override
    public Context getContext() {
        // Declared again to satisfy IUploadChoiceVideoView; the support Fragment returns null here
        // while it is detached.
        return super.getContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the picker request, with a non-null Uri, reaches the
        // presenter; cancelling the picker does nothing.
        if (requestCode == OPEN_VIDEO_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    presenter.onVideoUriReceived(videoUri);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException unless the host can replace fragments, because selectVideo
        // needs that.
        if (context instanceof IFragmentContainerActivity) {
            fragmentContainer = (IFragmentContainerActivity) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IFragmentContainerActivity");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment instance gets a new presenter, built with the analytics manager for the
        // attached context.
        presenter = new UploadChoiceVideoPresenter(AnalyticsFactory.analyticsManager(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_choice_video, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached only after ButterKnife has bound the views, so presenter callbacks can use
        // them.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching pairs with creation in onCreate, not with the view lifecycle.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentContainer = null;
    }

    /*********************************************************/
    /* BUTTON EVENTS                                         */
    /*********************************************************/

    @OnClick({R.id.upload_choose_video_button, R.id.upload_choice_thumbnail_imageview})
    public void onChooseVideoButtonClicked() {
        // Both the choose button and the thumbnail image lead here through the binding.
        presenter.onChooseVideoButtonClicked();
    }

    /*********************************************************/
    /* PRESENTER                                             */
    /*********************************************************/

    @Override
    public void launchOpenDocumentIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The result comes back to onActivityResult under OPEN_VIDEO_INTENT_REQUEST_CODE.
        startActivityForResult(intent, OPEN_VIDEO_INTENT_REQUEST_CODE);
    }

    @Override
    public void updateDisclaimer(int sizeLimit, int durationLimit) {
        // The format string takes the size limit first and the duration limit second.
        disclaimerTextView.setText(getString(R.string.uploadScreen_disclaimer_text, sizeLimit, durationLimit));
    }

    @Override
    public void displayVideoTooBigError(final int sizeLimit) {
        // Posting delays the dialog until the current callback has returned; new Handler() needs
        // the calling thread to have a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                displaySimpleDialog(getString(R.string.uploadScreen_videoTooBigError_text, sizeLimit));
            }
        });
    }

    @Override
    public void displayVideoTooLongError(final int durationLimit) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                displaySimpleDialog(getString(R.string.uploadScreen_videoTooLongError_text, durationLimit));
            }
        });
    }

    @Override
    public void displayInvalidVideoError() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                displaySimpleDialog(getString(R.string.uploadScreen_videoUnreadable_text));
            }
        });
    }

    @Override
    public void displayProgressBar() {
        progressBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBarContainer.setVisibility(View.GONE);
    }

    @Override
    public void selectVideo(String videoPath) {
        // The picked file path goes into the confirm screen, which replaces this one in the
        // content area of the host.
        UploadConfirmFragment confirmFragment = UploadConfirmFragment.newInstance(videoPath);
        fragmentContainer.replaceContentFragment(confirmFragment, true, "UploadConfirmFragment");
    }

    /*********************************************************/
    /* SUPPORT METHODS                                       */
    /*********************************************************/

    private void displaySimpleDialog(String message) {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(message);
        // Shown through getFragmentManager, the manager this fragment belongs to, under a fixed
        // tag.
        dialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }
}
