/*
 * Presenter contract for choosing a video: it reacts to the choose button and to the Uri of the
 * picked video.
 */
package com.zalneria.football.android.ui.home.upload;

import android.net.Uri;

import com.zalneria.football.android.ui.core.Presenter;

interface IUploadChoiceVideoPresenter extends Presenter<IUploadChoiceVideoView>{

    void onChooseVideoButtonClicked();

    void onVideoUriReceived(Uri videoUri);
}
