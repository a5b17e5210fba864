/*
 * Asks the user to confirm removing one video and reports the answer to the host activity.
 * newInstance wraps the Video in a VideoParcelable stored in the fragment arguments, and onCreate
 * unwraps it again, so the fragment has to be built through newInstance. onAttach keeps the
 * activity as the listener only when it implements the nested interface, and onDetach clears it.
 * Both buttons notify the listener when one is set, then dismiss the dialog.
 */
package com.zalneria.football.android.ui.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.parcelable.VideoParcelable;
import com.zalneria.football.android.utils.AlertDialogUtils;

public class ConfirmRemoveVideoDialogFragment extends DialogFragment {

    public static final String TAG = "ConfirmRemoveVideoDialogFragment";

    public static final String VIDEO_TO_REMOVE_EXTRA_KEY =
            "com.zalneria.football.android.ui.profile.ConfirmRemoveVideoDialogFragment.videoToRemove";

    /**
     * Restored from the arguments in onCreate, so it is also present again when the system
     * recreates the fragment.
     */
    private Video            videoToRemove;
    /**
     * Stays null when the host activity does not implement the interface, and is null again after
     * onDetach; the buttons then only close the dialog.
     */
    private ConfirmRemoveVideoDialogListener listener;

    public static ConfirmRemoveVideoDialogFragment newInstance(Video videoToRemove) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(VIDEO_TO_REMOVE_EXTRA_KEY, new VideoParcelable(videoToRemove));

        ConfirmRemoveVideoDialogFragment fragment = new ConfirmRemoveVideoDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This uses the Activity overload of onAttach, so only an activity can receive the answer;
        // a parent fragment is never picked up as listener.
        if (activity instanceof ConfirmRemoveVideoDialogListener) {
            listener = (ConfirmRemoveVideoDialogListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(VIDEO_TO_REMOVE_EXTRA_KEY)) {
            VideoParcelable videoParcelable = arguments.getParcelable(VIDEO_TO_REMOVE_EXTRA_KEY);
            if (videoParcelable != null) {
                videoToRemove = videoParcelable.video();
            }
        }

        // Reached when the fragment was made without newInstance or the parcelable held no video;
        // failing here stops onCreateDialog from using a null video.
        if (videoToRemove == null) {
            throw new IllegalStateException("Dialog must contain a video to report.");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = AlertDialogUtils.getBuilder(getContext());
        builder.setMessage(getString(R.string.profile_video_confirm_remove_popup_text));

        Intent intent = new Intent();
        intent.putExtra(VIDEO_TO_REMOVE_EXTRA_KEY, new VideoParcelable(videoToRemove));

        builder.setPositiveButton(R.string.common_alertYesButton_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    // Hands back the video unwrapped in onCreate, not a new lookup, so the
                    // listener receives the same video the dialog was opened for.
                    listener.onRemoveVideoConfirmed(videoToRemove);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.common_alertCancelButton_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onRemoveVideoCancelled();
                }
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    //region Confirm listener


    public interface ConfirmRemoveVideoDialogListener {
        /**
         * Called from the positive button with the video the dialog was built for.
         */
        void onRemoveVideoConfirmed(Video video);

        /**
         * Called from the negative button; carries no video because nothing is removed.
         */
        void onRemoveVideoCancelled();
    }

    //endregion
}
