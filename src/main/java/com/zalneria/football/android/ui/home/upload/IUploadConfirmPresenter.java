/*
 * Presenter contract for confirming an upload: it checks status, starts the upload with the chosen
 * thumbnail index and selected tags, cancels it, and handles a dismissed email prompt.
 */
package com.zalneria.football.android.ui.home.upload;

import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.ui.core.Presenter;

import java.util.List;

interface IUploadConfirmPresenter extends Presenter<IUploadConfirmView> {

    void checkUploadStatus();

    void onUploadButtonClicked(int lastSelectedThumbnail, List<Tag> selectedTagList);

    void cancelUpload();

    void onAskEmailDialogCanceled();
}
