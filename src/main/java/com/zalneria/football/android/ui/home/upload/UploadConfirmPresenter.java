/*
 * Drives the upload-confirmation screen: on attach it extracts candidate thumbnails in the
 * background, requests tags and subscribes to both datasources' events. An upload runs in stages:
 * the click posts the video's metadata under a fresh random key, a successful post event triggers
 * background JPEG compression of the chosen thumbnail, and the thumbnail and video are then sent
 * to Amazon under that same key, with progress and completion arriving as events. Mutable fields
 * carry the key, selected bitmap, created video and cancel flag between these stages, so the click
 * must come before the events that read them.
 */
package com.zalneria.football.android.ui.home.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.services.s3.util.Mimetypes;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.amazon.IAmazonDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.data.datasources.events.AmazonProgressEvent;
import com.zalneria.football.android.data.datasources.events.AmazonUploadCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetTagsCompletedEvent;
import com.zalneria.football.android.data.datasources.events.PostVideoCompletedEvent;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.BitmapUtils;
import com.zalneria.football.android.helpers.ThumbnailUtils;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.DeleteFileAsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class UploadConfirmPresenter extends BasePresenter<IUploadConfirmView> implements IUploadConfirmPresenter {

    /**
     * Content type sent for the thumbnail when the video metadata is posted.
     */
    public static final String IMG_JPG_MIME_TYPE = "img/jpg";
    /**
     * Appended to the Amazon key to name the compressed thumbnail, e.g. "<uuid>_videoandroid"
     * becomes "<uuid>_videoandroid.jpg".
     */
    public static final String THUMBNAIL_JPG_FILE_EXTENSION = ".jpg";
    private static final String AMAZON_KEY_SUFFIX = "_videoandroid";

    private final IAmazonDatasource amazonDatasource;
    private final IVideosDatasource videosDatasource;
    private final IUsersDatasource usersDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Local path of the chosen video; read by thumbnail extraction, the Amazon transfer and the
     * final file cleanup.
     */
    private final String videoFilePath;
    private final Config appConfig;

    /**
     * Set when compression finishes; an empty string when compression returned no file, null again
     * after completion or cancel.
     */
    private String thumbnailFilePath;
    /**
     * Null until background extraction finishes, so a click before then selects no thumbnail from
     * it.
     */
    private List<Bitmap> thumbnailList;
    /**
     * Regenerated on each upload click and shared by the metadata post, the thumbnail file name
     * and the Amazon transfer.
     */
    private String amazonFileKey;
    /**
     * Video returned by a successful post; while non-null, a cancel or a failed transfer asks the
     * datasource to cancel it by id.
     */
    private Video uploadingVideo;
    /**
     * Chosen on click and read later by the compression task; an out-of-range index leaves the
     * previous value in place.
     */
    private Bitmap selectedThumbnail;
    /**
     * Set by cancelUpload and reset on each click; checked when the post answer arrives so a late
     * answer does not resume the upload.
     */
    private boolean uploadCancelled;


    public UploadConfirmPresenter(IAmazonDatasource amazonDatasource,
                                  IVideosDatasource videosDatasource,
                                  IUsersDatasource usersDatasource,
                                  IAnalyticsManager analyticsManager,
                                  String videoPath) {
        this.amazonDatasource = amazonDatasource;
        this.videosDatasource = videosDatasource;
        this.usersDatasource = usersDatasource;
        this.analyticsManager = analyticsManager;
        // Config is captured once; its thumbnail settings size both extraction and compression.
        this.appConfig = Config.getCurrentConfig();

        this.videoFilePath = videoPath;
    }

    @Override
    public void attachView(IUploadConfirmView uploadConfirmView) {
        super.attachView(uploadConfirmView);

        // Extraction reads the view's context, so it must run after super.attachView has set the
        // view.
        startExtractingThumbnails();
        // Subscribing before getTags puts the listener in place before the tag answer can be
        // posted.
        amazonDatasource.register(this);
        videosDatasource.register(this);

        videosDatasource.getTags();

        analyticsManager.sendPage(AnalyticsPage.UPLOAD_DETAILS);

        // Warning user if email is not set on user profile
        MainUser user = usersDatasource.getCurrentUser(false);
        // Only a known user whose email is null or empty triggers the dialog; a null user skips
        // the check.
        if(user != null && TextUtils.isEmpty(user.getEmail())) {
            view.displayAskEmailDialog();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        amazonDatasource.unregister(this);
        videosDatasource.unregister(this);
    }


    /**
     * Needs at least one tag and a non-empty video path; the post below only creates the video
     * record, and the file transfer waits for onPostVideoCompleted.
     */
    @Override
    public void onUploadButtonClicked(int selectedThumbnailIndex, List<Tag> selectedTags) {
        if(selectedTags == null || selectedTags.isEmpty()) {
            view.displayNoTagsError();
            return;
        }

        if (!TextUtils.isEmpty(videoFilePath)) {
            view.showUploadProgressDialog();

            File videoFile = new File(videoFilePath);

            amazonFileKey = getAmazonFileKey();
            uploadCancelled = false;
            Timber.d("About to upload video with key : %s", amazonFileKey);

            // Content type is looked up from the video file's name through the AWS SDK table.
            String videoFileContentType = Mimetypes.getInstance().getMimetype(videoFile);

            // Getting selected thumbnail
            if (thumbnailList != null && selectedThumbnailIndex >= 0 && selectedThumbnailIndex < thumbnailList.size()) {
                selectedThumbnail = thumbnailList.get(selectedThumbnailIndex);
            }

            // Callback would be processed in onPostVideoCompleted
            videosDatasource.uploadVideo(amazonFileKey, selectedTags, videoFileContentType, IMG_JPG_MIME_TYPE);
        }
    }

    /**
     * Restores the dialog when the screen returns: an unfinished Amazon transfer is resumed and
     * shown, otherwise the dialog is hidden.
     */
    @Override
    public void checkUploadStatus() {
        if (amazonDatasource.isUploadInProgress()) {
            amazonDatasource.resumeCurrentUpload();
            view.showUploadProgressDialog();
        } else {
            view.hideUploadProgressDialog();
        }
    }

    @Override
    public void cancelUpload() {
        amazonDatasource.cancelCurrentUpload();
        // Set even when no video exists yet, so a post answer that arrives after this is dropped
        // in onPostVideoCompleted.
        uploadCancelled = true;

        // Cancel the created video
        if (uploadingVideo != null) {
            videosDatasource.cancelVideoUpload(uploadingVideo.getId());

            // Delete thumbnail file
            DeleteFileAsyncTask deleteFileAsyncTask = new DeleteFileAsyncTask();
            // Deletion runs off the main thread through DeleteFileAsyncTask.
            deleteFileAsyncTask.execute(thumbnailFilePath);

            thumbnailFilePath = null;
            uploadingVideo = null;
        }
    }

    @Override
    public void onAskEmailDialogCanceled() {
        view.popBackStack();
    }

    @Subscribe
    public void onGetTagsCompleted(GetTagsCompletedEvent event) {
        // Only a successful answer refreshes the tag list; a failure is just logged and the list
        // stays as it was.
        if (event.isSuccess()) {
            Timber.d("onGetTagsCompleted success : %s", event.tags().toString());
            view.updateTagList(event.tags());
        } else {
            Timber.d("onGetTagsCompleted failed");
        }
    }

    @Subscribe
    public void onPostVideoCompleted(PostVideoCompletedEvent event) {
        // A successful answer after a cancel still created a video on the server, so it is
        // cancelled by id before returning.
        if (uploadCancelled) {
            // The upload was cancelled before the API answered: drop the created video.
            if (event.isSuccess()) {
                videosDatasource.cancelVideoUpload(event.createdVideo().getId());
            }
            return;
        }
        if (event.isSuccess()) {
            uploadingVideo = event.createdVideo();

            // Compress thumbnail bitmap file
            CompressThumbnailAsyncTask compressThumbnailAsyncTask = new CompressThumbnailAsyncTask(this);
            compressThumbnailAsyncTask.execute();
        } else {
            // Failure with a known error
            if (event.getError() != null) {
                view.displayUploadError(event.getError());
            } else {
                ApiPostVideoEnveloppe requestBody = event.requestBody();
                // With no error but a request body holding a video, the body is sent to Amazon as
                // a backup JSON file instead of showing an error.
                if (requestBody != null && requestBody.getVideo() != null) {
                    // If video object is set: upload backup json file to Amazon
                    amazonDatasource.uploadBackupJson(requestBody);
                } else {
                    view.displayUploadError(event.getError());
                }
            }
        }
    }

    /**
     * An absent compressed file becomes an empty path; the transfer is then started with the
     * thumbnail path, video path and shared key.
     */
    private void onThumbnailReady(File thumbnailFile) {
        if (thumbnailFile == null) {
            thumbnailFilePath = "";
        } else {
            thumbnailFilePath = thumbnailFile.getPath();
        }

        // Callback would be processed in onAmazonUploadCompleted,
        // or in onAmazonProgressEvent for update
        amazonDatasource.uploadVideo(thumbnailFilePath, videoFilePath, amazonFileKey);
    }

    @Subscribe
    public void onAmazonProgressEvent(AmazonProgressEvent event) {
        // Forwards the byte counts unchanged; the view turns them into its progress display.
        view.updateUploadProgress(event.getCurrentBytesUploaded(), event.getTotalBytesToUpload());
    }

    @Subscribe
    public void onAmazonUploadCompleted(AmazonUploadCompletedEvent event) {
        if (event.isSuccess()) {
            onUploadCompleted();
        } else {
            // A failed transfer cancels the video the post created, then clears it so a later
            // cancel does not repeat the request.
            if (uploadingVideo != null) {
                videosDatasource.cancelVideoUpload(uploadingVideo.getId());
                uploadingVideo = null;
            }
            view.hideUploadProgressDialog();
            view.displayUploadError(null);
        }
    }

    private void startExtractingThumbnails() {
        view.showThumbnailProgressBar();
        // Uses the larger of the layout dimension and the configured width, e.g. a 200px dimension
        // and a configured 320 give 320.
        int thumbnailWidth = Math.max(view.context().getResources().getDimensionPixelOffset(R.dimen.upload_thumbnail_width), appConfig.getConfigThumbnail().getImageWidth());
        ExtractThumbnailsAsyncTask extractThumbnailsAsyncTask = new ExtractThumbnailsAsyncTask(videoFilePath, thumbnailWidth, this);
        extractThumbnailsAsyncTask.execute();
    }

    private void onExtractThumbnailsCompleted(List<Bitmap> extractedThumbnailList) {
        thumbnailList = extractedThumbnailList;

        // Extraction can finish after detach; the weak reference only covers the presenter being
        // collected, so the view is checked here.
        if (view != null) {
            view.updateVideoThumbnail(thumbnailList);
            view.hideThumbnailProgressBar();
        }
    }

    /**
     * Last stage: deletes the local video and compressed thumbnail, clears the stage fields so a
     * later cancel leaves the server alone, logs analytics and opens the profile.
     */
    private void onUploadCompleted() {
        // Deleting compressed thumbnail and video file
        DeleteFileAsyncTask deleteFileAsyncTask = new DeleteFileAsyncTask();
        deleteFileAsyncTask.execute(videoFilePath, thumbnailFilePath);

        thumbnailFilePath = null;
        uploadingVideo = null;

        analyticsManager.sendAction(AnalyticsAction.VIDEO_UPLOADED);

        view.hideUploadProgressDialog();
        view.launchProfileScreen();
    }

    /**
     * Generate a new random Amazon file key
     * @return the generated key
     */
    private static String getAmazonFileKey() {
        // A random UUID plus the suffix gives each click its own key.
        return UUID.randomUUID().toString() + AMAZON_KEY_SUFFIX;
    }

    /**
     * Holds the presenter weakly so a pending extraction does not keep it reachable; results are
     * dropped once it is gone.
     */
    private static class ExtractThumbnailsAsyncTask extends AsyncTask<Void, Void, List<Bitmap>> {

        private final String videoFilePath;
        private final int thumbnailWidth;
        private final WeakReference<UploadConfirmPresenter> presenterWeak;

        public ExtractThumbnailsAsyncTask(String videoFilePath, int thumbnailWidth, UploadConfirmPresenter uploadConfirmPresenter) {
            this.videoFilePath = videoFilePath;
            this.thumbnailWidth = thumbnailWidth;
            presenterWeak = new WeakReference<>(uploadConfirmPresenter);
        }

        @Override
        protected List<Bitmap> doInBackground(Void... voids) {
            return ThumbnailUtils.extractThumbnailsFromVideo(videoFilePath, thumbnailWidth);
        }

        @Override
        protected void onPostExecute(List<Bitmap> thumbnails) {
            UploadConfirmPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onExtractThumbnailsCompleted(thumbnails);
            }
        }
    }

    /**
     * Compresses the selected bitmap to a JPEG named after the key using the configured thumbnail
     * settings; a null file still reaches onThumbnailReady as an empty path.
     */
    private static class CompressThumbnailAsyncTask extends AsyncTask<Void, Void, File> {

        private final WeakReference<UploadConfirmPresenter> presenterWeak;
        private final Context context;

        private CompressThumbnailAsyncTask(UploadConfirmPresenter uploadConfirmPresenter) {
            presenterWeak = new WeakReference<>(uploadConfirmPresenter);
            // Taken while the view is attached: the compression may outlast it.
            context = uploadConfirmPresenter.view.context().getApplicationContext();
        }

        @Override
        protected File doInBackground(Void... voids) {
            UploadConfirmPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                // File name is the current key plus ".jpg", read when the task runs rather than
                // when it was created.
                return BitmapUtils.compressBitmapToJpgForUpload(context, presenter.selectedThumbnail, presenter.amazonFileKey + THUMBNAIL_JPG_FILE_EXTENSION, presenter.appConfig.getConfigThumbnail());
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File compressedFile) {
            UploadConfirmPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onThumbnailReady(compressedFile);
            }
        }
    }
}
