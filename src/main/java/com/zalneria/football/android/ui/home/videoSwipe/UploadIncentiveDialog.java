/*
 * A full-screen dialog that prompts the user to upload a video. It fills in the base dialog's
 * image, message and button views with upload-specific content. Its positive button closes the
 * dialog and switches the home screen to the upload tab.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.dialogs.FullScreenDialogFragment;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.home.TabBarButtons;

public class UploadIncentiveDialog extends FullScreenDialogFragment {

    /**
     * Package-visible tag for this dialog.
     */
    static final String TAG = "UploadIncentiveDialog";

    // =================================================================================================================
    // Constructor(s)
    // =================================================================================================================

    public static UploadIncentiveDialog newInstance() {
        // No arguments are needed; an empty bundle is still set, as with the other fragments.
        Bundle args = new Bundle();

        UploadIncentiveDialog fragment = new UploadIncentiveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    // =================================================================================================================
    // DialogFragment
    // =================================================================================================================

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // imageView and the text views are inherited from FullScreenDialogFragment. This dialog
        // makes the image visible and forces it to a square of the configured dimension.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.upload);
        int imageViewSize = getResources().getDimensionPixelOffset(R.dimen.dialog_incentive_upload_imageview_size);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageViewSize;
        layoutParams.height = imageViewSize;
        imageView.setLayoutParams(layoutParams);

        messageTextView.setText(R.string.videoScreen_uploadIncentiveAlert_text);

        positiveButtonTextView.setText(R.string.videoScreen_uploadIncentiveAlert_uploadButton_text);
        // The negative "later" button is made visible here; its click is not overridden, so the
        // base dialog handles it.
        negativeButtonTextView.setVisibility(View.VISIBLE);
        negativeButtonTextView.setText(R.string.videoScreen_uploadIncentiveAlert_laterButton_text);
    }

    @Override
    public void onPositiveButtonClicked() {
        // User will go to the upload page
        dismiss();

        // The tab switch happens only when the host is HomeActivity. In any other host, the button
        // simply closes the dialog.
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).selectTab(TabBarButtons.UPLOAD);
        }
    }
}
