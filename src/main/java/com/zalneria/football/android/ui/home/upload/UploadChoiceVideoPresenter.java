/*
 * Checks a video picked through the document picker against the configured duration and size
 * limits, then copies it into the app cache directory off the main thread and hands the copied
 * path to the view. attachView loads the current Config, shows the limits in the disclaimer and
 * records the upload page in analytics. onVideoUriReceived reads the duration and metadata, then
 * either shows one error or starts WriteVideoToDiskAsyncTask. The task calls back into
 * onWriteVideoToDiskCompleted only if the presenter is still reachable and a path was produced.
 */
package com.zalneria.football.android.ui.home.upload;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.helpers.FileUtils;
import com.zalneria.football.android.ui.core.BasePresenter;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import timber.log.Timber;

public class UploadChoiceVideoPresenter extends BasePresenter<IUploadChoiceVideoView> implements IUploadChoiceVideoPresenter {

    /**
     * Loaded on attach; it may still be null then, so onVideoUriReceived fetches it again before
     * checking limits.
     */
    private Config appConfig;
    private final IAnalyticsManager analyticsManager;

    public UploadChoiceVideoPresenter(IAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void attachView(IUploadChoiceVideoView view) {
        super.attachView(view);
        appConfig = Config.getCurrentConfig();
        if (appConfig != null) {
            this.view.updateDisclaimer(appConfig.getVideoMaxSize(), appConfig.getVideoMaxDuration());
        }

        analyticsManager.sendPage(AnalyticsPage.UPLOAD);
    }

    @Override
    public void onChooseVideoButtonClicked() {
        view.launchOpenDocumentIntent();
    }

    @Override
    public void onVideoUriReceived(Uri uri) {
        Timber.i("Uri: %s", uri.toString());

        // The checks run in order: an unreadable duration first, then length, then size, so only
        // one error is shown. When no config is available, only the negative-duration check
        // applies and any readable video is copied.
        VideoInformation videoInformation = getVideoInformation(uri);
        long videoDuration = videoInformation.getVideoDuration();
        if (appConfig == null) {
            appConfig = Config.getCurrentConfig();
        }
        if (videoDuration < 0) {
            view.displayInvalidVideoError();
        } else if (appConfig != null && videoDuration > appConfig.getVideoMaxDuration()) {
            view.displayVideoTooLongError(appConfig.getVideoMaxDuration());
        } else if (appConfig != null && videoInformation.getVideoSize() > appConfig.getVideoMaxSizeInBytes()) {
            view.displayVideoTooBigError(appConfig.getVideoMaxSize());
        } else {
            view.displayProgressBar();
            // Copy the selected video to the cache dir, then select it for upload
            new WriteVideoToDiskAsyncTask(uri, videoInformation.getDisplayName(), this).execute();
        }
    }

    /**
     * Runs on the main thread from onPostExecute; the null check skips the UI update if the view
     * was detached while the copy ran.
     */
    private void onWriteVideoToDiskCompleted(String videoPath) {
        if (view != null) {
            view.hideProgressBar();
            view.selectVideo(videoPath);
        }
    }

    private VideoInformation getVideoInformation(Uri uri) {
        // Integer division truncates toward zero, so 1999 ms gives 1 s, and only a result of -1000
        // ms or lower gives a negative duration.
        final long videoDuration = FileUtils.getVideoDuration(view.getContext(), uri) / 1000L; // In seconds

        Pair<String, Long> fileMetaData = FileUtils.getFileMetaDataFromUri(view.getContext(), uri);
        String displayName = fileMetaData.first;
        Long videoSize = fileMetaData.second;
        // A missing size is stored as -1, which can never exceed the byte limit, so such a video
        // passes the size check.
        return new VideoInformation(displayName, videoSize == null ? -1 : videoSize, videoDuration);
    }

    /**
     * Static, with only a weak reference to the presenter, so a running copy does not keep the
     * presenter or its view alive.
     */
    private static class WriteVideoToDiskAsyncTask extends AsyncTask<Void, Void, String> {

        private final Uri videoUri;
        private final String displayName;
        private WeakReference<UploadChoiceVideoPresenter> presenterWeak;

        public WriteVideoToDiskAsyncTask(Uri videoUri, String displayName, UploadChoiceVideoPresenter presenter) {
            this.videoUri = videoUri;
            this.displayName = displayName;
            presenterWeak = new WeakReference<UploadChoiceVideoPresenter>(presenter);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if the presenter was collected or its view detached, and onPostExecute
            // then does nothing.
            String videoFilePath = null;
            UploadChoiceVideoPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                IUploadChoiceVideoView view = presenter.view;
                if (view != null) {
                    InputStream inputStream = FileUtils.getInputStreamFromUri(view.getContext(), videoUri);
                    // Only keep the last path segment so the file stays inside the cache dir
                    File cacheFile = new File(view.getContext().getCacheDir(), new File(displayName).getName());
                    FileUtils.writeInputStreamToFile(inputStream, cacheFile);
                    videoFilePath = cacheFile.getPath();
                }
            }
            return videoFilePath;
        }

        @Override
        protected void onPostExecute(String videoPath) {
            UploadChoiceVideoPresenter presenter = presenterWeak.get();
            // An empty or null path means no copy was made, so no selection is passed on.
            if (presenter != null && !TextUtils.isEmpty(videoPath)) {
                presenter.onWriteVideoToDiskCompleted(videoPath);
            }
        }
    }
}
