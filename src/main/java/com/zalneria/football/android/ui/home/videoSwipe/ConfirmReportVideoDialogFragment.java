/*
 * Confirmation dialog for reporting a video, built from a Video passed in its arguments as a
 * VideoParcelable. onCreate restores the video and fails fast without one, and onCreateDialog
 * shows the author's pseudo in the message. Both buttons report back to the target fragment
 * through onActivityResult with the target request code, using RESULT_OK or RESULT_CANCELED. Both
 * send the same intent carrying the video, so the caller can tell which video the answer is about.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.parcelable.VideoParcelable;
import com.zalneria.football.android.utils.AlertDialogUtils;

public class ConfirmReportVideoDialogFragment extends DialogFragment {

    public static final String TAG = "ConfirmReportVideoDialogFragment";
    public static final String VIDEO_TO_REPORT_EXTRA_KEY =
            "com.zalneria.football.android.ui.home.videoSwipe.ConfirmReportVideoDialogFragment.videoToReport";

    private Video videoToReport;

    /**
     * The video is wrapped in a VideoParcelable so it survives inside the fragment arguments
     * bundle.
     */
    public static ConfirmReportVideoDialogFragment newInstance(Video videoToReport) {

        Bundle args = new Bundle();
        args.putParcelable(VIDEO_TO_REPORT_EXTRA_KEY, new VideoParcelable(videoToReport));

        ConfirmReportVideoDialogFragment fragment = new ConfirmReportVideoDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(VIDEO_TO_REPORT_EXTRA_KEY)) {
            VideoParcelable videoParcelable =
                    bundle.getParcelable(VIDEO_TO_REPORT_EXTRA_KEY);
            if(videoParcelable != null) {
                this.videoToReport = videoParcelable.video();
            }
        }

        // Reached when the arguments are missing, lack the key or hold a null parcelable, for
        // example if the fragment was created without newInstance.
        if(videoToReport == null) {
            throw new IllegalStateException("Dialog must contain a video to report.");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = AlertDialogUtils.getBuilder(getContext());
        // The author's pseudo fills the format argument of the message string, so the video must
        // have an author.
        builder.setMessage(getString(R.string.videoScreen_reportAlert_message, videoToReport.getAuthor().getPseudo()));

        // One intent is shared by both buttons, so the cancel result also carries the video.
        final Intent dataIntent = new Intent();
        dataIntent.putExtra(VIDEO_TO_REPORT_EXTRA_KEY, new VideoParcelable(videoToReport));

        builder.setPositiveButton(R.string.common_alertOkButton_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Fragment targetFragment = getTargetFragment();
                if(targetFragment != null) {
                    targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, dataIntent);
                }

                // If no target fragment is set, the answer is dropped and the dialog only closes.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.common_alertCancelButton_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Fragment targetFragment = getTargetFragment();
                if(targetFragment != null) {
                    // Cancelling still sends the video, so the target can match the answer to the
                    // right video.
                    targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, dataIntent);
                }

                dialog.dismiss();
            }
        });

        return builder.create();
    }
}
