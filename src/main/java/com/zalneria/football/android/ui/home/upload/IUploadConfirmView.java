/*
 * Screen operations that the upload-confirm presenter calls. They show thumbnail bitmaps and tags,
 * report progress as bytes uploaded out of total, and show errors, including a missing-tags error.
 * They also toggle progress indicators, ask for an email and leave the screen, either back or to
 * the profile.
 */
package com.zalneria.football.android.ui.home.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.ui.core.MvPView;

import java.util.List;

interface IUploadConfirmView extends MvPView {

    void updateVideoThumbnail(List<Bitmap> thumbnailList);

    void updateUploadProgress(long uploaded, long total);

    void updateTagList(List<Tag> tagList);

    void launchProfileScreen();

    void displayUploadError(com.zalneria.football.android.domain.model.Error error);

    void displayNoTagsError();

    void popBackStack();

    Context context();

    void showUploadProgressDialog();

    void hideUploadProgressDialog();

    void showThumbnailProgressBar();

    void hideThumbnailProgressBar();

    void displayAskEmailDialog();
}
