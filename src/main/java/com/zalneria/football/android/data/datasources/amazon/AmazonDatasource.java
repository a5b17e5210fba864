/*
 * Uploads a video, its optional thumbnail and a JSON backup of the post request to S3 through one
 * TransferUtility, and reports results as events through Datasource.postEvent. getInstance keeps a
 * single instance per credentials set. uploadVideo starts the thumbnail and video transfers and
 * stores their ids, and the TransferListener callbacks match incoming ids against those fields to
 * post progress and completion events and reset the ids. uploadBackupJson writes the JSON to a
 * cache file on a background task, onBackupUploadFileCreated then starts its transfer, and its
 * outcome posts a PostVideoCompletedEvent and deletes the file.
 */
package com.zalneria.football.android.data.datasources.amazon;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.Datasource;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.data.datasources.events.AmazonProgressEvent;
import com.zalneria.football.android.data.datasources.events.AmazonUploadCompletedEvent;
import com.zalneria.football.android.data.datasources.events.PostVideoCompletedEvent;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;

import timber.log.Timber;

public class AmazonDatasource extends Datasource implements IAmazonDatasource, TransferListener {

    /**
     * Key prefix in the video bucket: an amazonKey of abc is stored as videos/abc.
     */
    public static final String AMAZON_S3_VIDEOS_FOLDER = "videos/";
    /**
     * Backup JSON goes to the same video bucket under this prefix, so key abc becomes
     * json/abc.json.
     */
    public static final String AMAZON_S3_BACKUP_JSON_FOLDER = "json/";
    public static final String JSON_FILE_EXTENSION = ".json";
    /**
     * 5 * 60 * 1000 = 300000 ms, set as the S3 client's socket timeout.
     */
    public static final int AMAZON_SOCKET_TIMEOUT = 5 * 60 * 1000; //5min
    /**
     * Marker for no tracked transfer; the code treats any id of zero or more as a live one.
     */
    public static final int NO_UPLOAD_ID = -1;

    /**
     * volatile so the unlocked read in getInstance sees a fully built instance made on another
     * thread.
     */
    private static volatile AmazonDatasource instance;

    private Context context;
    private final AmazonS3 s3Client;
    private TransferUtility transferUtility;
    private TransferObserver currentVideoTransferObserver;
    /**
     * All transfers share this one listener, so these three ids are how the callbacks tell the
     * video, thumbnail and JSON transfers apart.
     */
    private int currentVideoUploadId = NO_UPLOAD_ID;
    private int currentThumbnailUploadId = NO_UPLOAD_ID;
    private int currentJsonUploadId = NO_UPLOAD_ID;
    private final AmazonCredentials amazonCredentials;
    /**
     * Cache file of the last JSON backup, kept so it can be deleted once that upload ends either
     * way.
     */
    private File backupJsonFile;

    private AmazonDatasource(Context context, AmazonCredentials amazonCredentials) {

        // Only the application context is stored, so the long-lived singleton does not hold an
        // activity.
        this.context = context.getApplicationContext();
        this.amazonCredentials = amazonCredentials;

        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setSocketTimeout(AMAZON_SOCKET_TIMEOUT);

        // Credentials must not be null and their resource ids must exist, since both are read
        // here.
        s3Client = new AmazonS3Client(new BasicAWSCredentials(
                context.getString(amazonCredentials.getAccessKey()),
                context.getString(amazonCredentials.getSecretAccessKey())),
                configuration);
        // The S3 service named by the app's settings, with the bucket in the path.
        s3Client.setEndpoint(context.getString(R.string.aws_s3_endpoint));
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());

        transferUtility = new TransferUtility(s3Client, this.context);
    }

    /**
     * Returns the cached instance when its credentials are equal by value; otherwise it builds a
     * new one that replaces it, and the old instance's tracked ids are no longer reached through
     * here. The second check inside the lock stops two threads from both building one.
     */
    public static AmazonDatasource getInstance(Context context, AmazonCredentials amazonCredentials) {

        if (instance == null || (!instance.amazonCredentials.equals(amazonCredentials))) {
            synchronized (AmazonDatasource.class) {
                if (instance == null || (!instance.amazonCredentials.equals(amazonCredentials))) {
                    instance = new AmazonDatasource(context, amazonCredentials);
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance call builds a fresh instance, whatever credentials it is given.
     */
    public static void invalidateInstance() {
        synchronized (AmazonDatasource.class) {
            instance = null;
        }
    }

    @Override
    public boolean isUploadInProgress() {

        // Only the video transfer counts, so a thumbnail or JSON upload still running gives false
        // once the video id is reset.
        return currentVideoUploadId >= 0 && transferUtility.getTransferById(currentVideoUploadId) != null;
    }

    @Override
    public void resumeCurrentUpload() {

        if (currentThumbnailUploadId >= 0) {

            // resume returns an observer, and the listener is set on it again so state and
            // progress callbacks keep reaching this object.
            transferUtility.resume(currentThumbnailUploadId).setTransferListener(this);
        }

        if (currentVideoUploadId >= 0) {

            currentVideoTransferObserver = transferUtility.resume(currentVideoUploadId);
            currentVideoTransferObserver.setTransferListener(this);
        }
    }

    @Override
    public void uploadBackupJson(ApiPostVideoEnveloppe postVideoEnveloppe) {

        // A null envelope or a null video returns without posting any event. The video's key names
        // both the cache file and the S3 object.
        if (postVideoEnveloppe != null && postVideoEnveloppe.getVideo() != null) {

            //Create the json body of the post video request
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String postBody = gson.toJson(postVideoEnveloppe);

            Timber.d("Sending Post video to Amazon with body : \n" + postBody);

            //Write the json to a file
            new WriteBackupJsonFileAsyncTask(this, postVideoEnveloppe.getVideo().getKey(), postBody).execute();
        }
    }

    @Override
    public void uploadVideo(String thumbnailFilePath, String videoFilePath, String amazonKey) {

        // Every transfer the utility knows is cancelled first, so only the new pair is tracked
        // from here on.
        transferUtility.cancelAllWithType(TransferType.ANY);

        File videoFile = new File(videoFilePath);

        // A missing video file uploads nothing and posts no event. The thumbnail is optional: if
        // it is missing, the video still uploads.
        if (videoFile.exists() && videoFile.isFile()) {

            File thumbnailFile = new File(thumbnailFilePath);
            if (thumbnailFile.exists() && thumbnailFile.isFile()) {

                String thumbnailExtension = getFileExtension(thumbnailFile);

                // The thumbnail key is amazonKey plus the file's extension, so abc with thumb.jpg
                // gives abc.jpg in the thumbnail bucket.
                TransferObserver transferObserver = transferUtility.upload(context.getString(amazonCredentials.getS3ThumbnailBucket()), amazonKey + "." + thumbnailExtension, thumbnailFile);
                transferObserver.setTransferListener(this);
                currentThumbnailUploadId = transferObserver.getId();
            }

            currentVideoTransferObserver = transferUtility.upload(context.getString(amazonCredentials.getS3VideoBucket()), AMAZON_S3_VIDEOS_FOLDER + amazonKey, videoFile);
            currentVideoUploadId = currentVideoTransferObserver.getId();
            currentVideoTransferObserver.setTransferListener(this);
        }
    }

    @Override
    public void cancelCurrentUpload() {

        // Only transfers the utility still knows are cancelled, but the ids and observer are reset
        // in every case, so isUploadInProgress then returns false.
        if (currentThumbnailUploadId >= 0 && transferUtility.getTransferById(currentThumbnailUploadId) != null) {
            transferUtility.cancel(currentThumbnailUploadId);
        }

        if (currentVideoUploadId >= 0 && transferUtility.getTransferById(currentVideoUploadId) != null) {
            transferUtility.cancel(currentVideoUploadId);
        }

        currentVideoTransferObserver = null;
        currentThumbnailUploadId = NO_UPLOAD_ID;
        currentVideoUploadId = NO_UPLOAD_ID;
    }

    //
    // Listener part
    //

    @Override
    public void onStateChanged(int id, TransferState state) {

        Timber.d("New state : %s", state);

        // Ids are checked video first, then thumbnail, then JSON. Only COMPLETED, FAILED and
        // CANCELED act; every other state is just logged.
        if (id == currentVideoUploadId) {

            switch (state) {
                case COMPLETED:
                    currentVideoTransferObserver = null;
                    currentVideoUploadId = NO_UPLOAD_ID;
                    // Success and failure differ only in which AmazonUploadCompletedEvent
                    // constructor is used: none here, a null argument below.
                    postEvent(new AmazonUploadCompletedEvent());
                    break;
                case FAILED:
                case CANCELED:
                    currentVideoTransferObserver = null;
                    currentVideoUploadId = NO_UPLOAD_ID;
                    postEvent(new AmazonUploadCompletedEvent(null));
                    break;
            }
        } else if (id == currentThumbnailUploadId) {
            // Thumbnail outcomes post no event; they only clear the id.
            switch (state) {
                case COMPLETED:
                    currentThumbnailUploadId = NO_UPLOAD_ID;
                    break;
                case FAILED:
                case CANCELED:
                    currentThumbnailUploadId = NO_UPLOAD_ID;
                    break;
            }
        } else if (id == currentJsonUploadId) {
            switch (state) {
                case COMPLETED:
                    onUploadJsonBackupCompleted();
                    break;
                case FAILED:
                case CANCELED:
                    onUploadJsonBackupFailed();
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        Timber.d("onProgressChanged() called with: id = [%d], bytesCurrent = [%d], bytesTotal = [%d]", id, bytesCurrent, bytesTotal);

        // Thumbnail and JSON progress are logged but never posted.
        if (id == currentVideoUploadId) {
            postEvent(new AmazonProgressEvent(bytesCurrent, bytesTotal));
        }
    }

    @Override
    public void onError(int id, Exception ex) {

        Timber.d(ex, "Amazon Upload error with: id = [%d]", id);

        // The id is reset here, and onUploadJsonBackupFailed resets the JSON id, so a FAILED state
        // for the same transfer arriving afterwards matches nothing and no second event is posted.
        // Thumbnail errors are only logged.
        if (id == currentVideoUploadId) {

            currentVideoTransferObserver = null;
            currentVideoUploadId = NO_UPLOAD_ID;
            postEvent(new AmazonUploadCompletedEvent(null));
        } else if(id == currentJsonUploadId) {

            onUploadJsonBackupFailed();
        }
    }

    //
    // Private part
    //

    private static void writeStringToFile(String content, File file) {

        // Null content or file writes nothing. Write errors are logged, not thrown, and the file is
        // removed so the caller can tell that nothing usable was written.
        if (content != null && file != null) {

            PrintWriter out = null;
            try {
                out = new PrintWriter(file);
                out.print(content);
                if (out.checkError()) {
                    Timber.d("Error writing to file");
                    file.delete();
                }
            } catch (IOException e) {
                Timber.d(e, "Error writing to file");
                file.delete();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a pending task does not keep the datasource
     * alive; if the datasource is gone, the task writes nothing and no event is posted.
     */
    private static class WriteBackupJsonFileAsyncTask extends AsyncTask<Void, Void, File> {

        private final String amazonKey;
        private final String bodyAsJson;
        private final WeakReference<AmazonDatasource> datasourceWeak;

        public WriteBackupJsonFileAsyncTask(AmazonDatasource datasource, String amazonKey, String bodyAsJson) {

            this.datasourceWeak = new WeakReference<>(datasource);
            this.amazonKey = amazonKey;
            this.bodyAsJson = bodyAsJson;
        }

        @Override
        protected File doInBackground(Void... voids) {

            File resultingFile = null;
            AmazonDatasource datasource = datasourceWeak.get();

            if (datasource != null) {

                // Named key plus .json in the app cache directory, e.g. abc.json.
                resultingFile = new File(datasource.context.getCacheDir(), amazonKey + JSON_FILE_EXTENSION);

                // Any earlier file of that name is removed first, so the exists check below
                // reflects only this write.
                resultingFile.delete();

                writeStringToFile(bodyAsJson, resultingFile);

                // writeStringToFile deletes the file on error and writes nothing for null content,
                // so a missing file means failure and null is returned.
                if (!resultingFile.exists()) {
                    resultingFile = null;
                }
            }

            return resultingFile;
        }

        /**
         * Runs on the main thread: a null file posts the backup-failed event, otherwise the upload
         * starts.
         */
        @Override
        protected void onPostExecute(File file) {

            AmazonDatasource datasource = datasourceWeak.get();

            if (datasource != null) {
                if (file == null) {
                    datasource.onUploadJsonBackupFailed();
                } else {
                    datasource.onBackupUploadFileCreated(file, amazonKey);
                }
            }
        }
    }

    private void onBackupUploadFileCreated(File backupFile, String amazonKey) {

        backupJsonFile = backupFile;
        // Key abc uploads to json/abc.json in the video bucket; the stored id lets onStateChanged
        // and onError route this transfer's outcome.
        TransferObserver transferObserver = transferUtility.upload(context.getString(amazonCredentials.getS3VideoBucket()), AMAZON_S3_BACKUP_JSON_FOLDER + amazonKey + JSON_FILE_EXTENSION, backupFile);
        currentJsonUploadId = transferObserver.getId();
        transferObserver.setTransferListener(this);
    }

    private void onUploadJsonBackupCompleted() {
        currentJsonUploadId = NO_UPLOAD_ID;

        // Success is the one-argument PostVideoCompletedEvent and failure the two-argument one;
        // both paths delete the cache file off the main thread.
        postEvent(new PostVideoCompletedEvent(null));
        //Don't keep the backup json file in the cache
        new DeleteFileAsyncTask().execute(backupJsonFile);
    }

    private void onUploadJsonBackupFailed() {
        currentJsonUploadId = NO_UPLOAD_ID;

        postEvent(new PostVideoCompletedEvent(null, null));
        //Don't keep the backup json file in the cache
        new DeleteFileAsyncTask().execute(backupJsonFile);
    }

    /**
     * Returns the text after the last dot, or empty when there is none: thumb.jpg gives jpg, while
     * .hidden (dot at position 0), noext and a. all give an empty string.
     */
    private static String getFileExtension(File file) {

        String filename = file.getName();
        String extension = "";

        if(!TextUtils.isEmpty(filename)) {

            final int pos = filename.lastIndexOf(".");

            if (pos > 0 && filename.length() > pos) {
                extension = filename.substring(pos + 1, filename.length());
            }
        }

        return extension;
    }

    /**
     * Deletes each non-null file off the main thread; null or empty input does nothing.
     */
    private static class DeleteFileAsyncTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... files) {

            if (files != null && files.length >= 1) {

                for (File file : files) {
                    if (file != null) {
                        file.delete();
                    }
                }
            }

            return null;
        }
    }
}
