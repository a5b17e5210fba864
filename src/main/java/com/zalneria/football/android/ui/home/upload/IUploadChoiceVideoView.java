/*
 * Operations on the choose-video screen that the presenter drives. They launch the document
 * picker, show size and duration limits or errors, toggle a progress bar and move on with the
 * chosen file path.
 */
package com.zalneria.football.android.ui.home.upload;

import android.content.Context;

import com.zalneria.football.android.ui.core.MvPView;

interface IUploadChoiceVideoView extends MvPView {

    Context getContext();

    void launchOpenDocumentIntent();

    void updateDisclaimer(int sizeLimit, int durationLimit);

    void displayVideoTooBigError(int sizeLimit);

    void displayVideoTooLongError(int durationLimit);

    void displayInvalidVideoError();

    void displayProgressBar();

    void hideProgressBar();

    void selectVideo(String path);

}
