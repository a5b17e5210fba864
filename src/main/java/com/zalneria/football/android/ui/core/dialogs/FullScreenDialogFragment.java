/*
 * Full-screen dialog whose views ButterKnife binds when the view is created and unbinds when it is
 * destroyed. onCreate sets the style before the dialog exists. By default both buttons only
 * dismiss the dialog.
 */
package com.zalneria.football.android.ui.core.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneria.football.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Full-screen dialog with an optional image, a message, a positive button and an optional
 * negative button. Subclasses fill the views in onViewCreated and handle the positive button.
 */
public class FullScreenDialogFragment extends DialogFragment {

    /**
     * These fields are set only between onCreateView and onDestroyView. The unbind clears them, so
     * they must not be used outside that span.
     */
    @BindView(R.id.fragment_dialog_full_screen_imageview)
    protected ImageView imageView;
    @BindView(R.id.fragment_dialog_full_screen_textview)
    protected TextView messageTextView;
    @BindView(R.id.fragment_dialog_full_screen_negative_button)
    protected TextView negativeButtonTextView;
    @BindView(R.id.fragment_dialog_full_screen_positive_button)
    protected TextView positiveButtonTextView;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before the dialog is built, for the full-screen theme and the
        // missing title bar to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_full_screen, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later onDestroyView without a new bind does not unbind a second time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.fragment_dialog_full_screen_negative_button)
    public void onNegativeButtonClicked() {
        dismiss();
    }

    /**
     * An override that still wants the dialog to close has to call dismiss itself, or call this
     * method.
     */
    @OnClick(R.id.fragment_dialog_full_screen_positive_button)
    public void onPositiveButtonClicked() {
        dismiss();
    }
}
