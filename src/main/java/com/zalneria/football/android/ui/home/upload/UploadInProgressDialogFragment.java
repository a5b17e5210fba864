/*
 * Progress dialog that cannot be canceled, with views bound by ButterKnife. updateProgress turns a
 * position and a length into a percent and shows it if the views exist, and onCreateView shows the
 * stored value once they do. The cancel button tells the target fragment, if it implements the
 * callback, and then dismisses.
 */
package com.zalneria.football.android.ui.home.upload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalneria.football.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Shows the upload progress with a cancel button. Cancel is reported to the target fragment
 * through {@link UploadInProgressCallback}; back and outside touches do not close the dialog.
 */
public class UploadInProgressDialogFragment extends DialogFragment {

    public interface UploadInProgressCallback {
        void onUploadCanceled();
    }

    @BindView(R.id.upload_inprogressdialog_progress_textview)
    TextView progressTextView;
    @BindView(R.id.upload_inprogressdialog_progressbar)
    ProgressBar progressBar;

    private Unbinder unbinder;
    /**
     * Last progress in percent, kept for when the views are not created yet.
     */
    private int percent = 0;

    public static UploadInProgressDialogFragment newInstance() {
        return new UploadInProgressDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upload_in_progress, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The percent runs from 0 to 100, so the bar's maximum is 100.
        progressBar.setMax(100);
        displayProgress();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    public void updateProgress(int position, int length) {
        // 100L keeps the product in long range: 30,000,000 of 50,000,000 gives 60, where the int
        // product would overflow. The result is truncated (37 of 200 gives 18), and a zero length
        // gives 0.
        percent = length > 0 ? (int) (100L * position / length) : 0;
        displayProgress();
    }

    @OnClick(R.id.upload_inprogressdialog_cancel_textview)
    void onCancelButtonClicked() {
        // The target is whatever fragment the caller set with setTargetFragment. Without one, or
        // if it does not implement the callback, cancel only closes the dialog.
        Fragment target = getTargetFragment();
        if (target instanceof UploadInProgressCallback) {
            ((UploadInProgressCallback) target).onUploadCanceled();
        }
        dismiss();
    }

    private void displayProgress() {
        // progressBar is null before the bind and after the unbind, so progress that arrives then
        // is only stored.
        if (progressBar != null) {
            progressBar.setProgress(percent);
            progressTextView.setText(getString(R.string.uploadScreen_uploadProgress_text, percent));
        }
    }
}
