/*
 * Shows a list menu of actions for one video and reports the chosen action to a listener.
 * newInstance wraps the video in a VideoParcelable and stores it with the report flag in the
 * arguments, and onCreate unpacks them. onCreateDialog builds the item list and records the
 * position each action took, and onClick maps the clicked position back to an action. The listener
 * is looked up at click time, first on the target fragment and then on the hosting activity.
 * Clicks are dropped if neither implements VideoOverflowListener.
 */
package com.zalneria.football.android.ui.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.parcelable.VideoParcelable;
import com.zalneria.football.android.utils.AlertDialogUtils;

public class VideoOverflowDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String VIDEO_BUNDLE_KEY = "com.zalneria.football.android.ui.core.dialogs.VideoOverflowDialogFragment.video";
    private static final String DISPLAY_REPORT_BUTTON_BUNDLE_KEY = "com.zalneria.football.android.ui.core.dialogs.VideoOverflowDialogFragment.displayReportButton";

    public final static String TAG = "VideoOverflowDialogFragment";

    private Video video;
    private boolean displayReportButton;

    /**
     * Positions stay -1 until onCreateDialog assigns them, and list positions start at 0, so an
     * action that was not added never matches a click.
     */
    private int reportButtonIndex = -1;
    private int facebookButtonIndex = -1;
    private int twitterButtonIndex = -1;
    private int shareButtonIndex = -1;
    private int shareAppIndex = -1;

    public static VideoOverflowDialogFragment newInstance(Video video, boolean displayReportButton) {
        Bundle args = new Bundle();
        args.putParcelable(VIDEO_BUNDLE_KEY, new VideoParcelable(video));
        args.putBoolean(DISPLAY_REPORT_BUTTON_BUNDLE_KEY, displayReportButton);

        VideoOverflowDialogFragment dialogFragment = new VideoOverflowDialogFragment();
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            VideoParcelable videoParcelable = args.getParcelable(VIDEO_BUNDLE_KEY);
            if (videoParcelable != null) {
                video = videoParcelable.video();
            }
            // The default of true applies only when the key is missing from a bundle that exists;
            // with no bundle at all the field keeps false.
            displayReportButton = args.getBoolean(DISPLAY_REPORT_BUTTON_BUNDLE_KEY, true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = AlertDialogUtils.getBuilder(getContext());

        int buttonCounter = 0;
        // Example: with the report item the labels are report at 0, other share at 1 and share app
        // at 2; without it, other share takes 0, share app takes 1 and reportButtonIndex stays -1.
        String[] buttonLabels = new String[(!displayReportButton) ? 2 : 3];

        if (displayReportButton) {
            buttonLabels[buttonCounter] = getString(R.string.videoScreen_report_video_button_text);
            reportButtonIndex = buttonCounter;
            buttonCounter++;
        }

        buttonLabels[buttonCounter] = getString(R.string.videoScreen_share_other_button_text);
        // Post-increment stores the current position and then advances the counter for the next
        // label.
        shareButtonIndex = buttonCounter++;

        buttonLabels[buttonCounter] = getString(R.string.share_app);
        shareAppIndex = buttonCounter++;

        dialogBuilder.setItems(buttonLabels, this);

        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int clickedButtonIndex) {
        // Resolved on each click rather than stored, so it reflects the current target fragment
        // and activity.
        VideoOverflowListener videoOverflowListener = getTargetListener();
        if (videoOverflowListener == null) {
            return;
        }

        if (clickedButtonIndex == reportButtonIndex) {
            videoOverflowListener.onReportVideoClicked(video);
        } else if (clickedButtonIndex == shareButtonIndex) {
            videoOverflowListener.onOtherShareClicked(video);
        } else if (clickedButtonIndex == shareAppIndex) {
            videoOverflowListener.onShareAppClicked();
        }
    }

    private VideoOverflowListener getTargetListener() {
        Fragment targetFragment = getTargetFragment();
        // The target fragment takes priority over the activity when both implement the listener.
        if (targetFragment instanceof VideoOverflowListener) {
            return (VideoOverflowListener) targetFragment;
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof VideoOverflowListener) {
            return (VideoOverflowListener) fragmentActivity;
        }

        return null;
    }

    public interface VideoOverflowListener {
        void onReportVideoClicked(Video video);

        void onFacebookShareClicked(Video video);

        void onTwitterShareClicked(Video video);

        void onOtherShareClicked(Video video);

        void onShareAppClicked();
    }

}
