/*
 * Simulates the S3 uploader by posting the same event types as AmazonDatasource, with no network
 * work. uploadVideo runs an AsyncTask that sleeps in five steps, posting progress and then
 * completion, and cancelCurrentUpload cancels that task. uploadBackupJson logs the JSON and
 * reports success at once.
 */
package com.zalneria.football.android.data.datasources.amazon;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalneria.football.android.data.datasources.Datasource;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.data.datasources.events.AmazonProgressEvent;
import com.zalneria.football.android.data.datasources.events.AmazonUploadCompletedEvent;
import com.zalneria.football.android.data.datasources.events.PostVideoCompletedEvent;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.Date;

import timber.log.Timber;

public class MockAmazonDatasource extends Datasource implements IAmazonDatasource {

    /**
     * Only the most recently started task is kept, and it is the one cancelCurrentUpload cancels.
     */
    private AsyncTask<Void, Integer, Void> uploadAsyncTask;

    @Override
    public void uploadBackupJson(ApiPostVideoEnveloppe postVideoEnveloppe) {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String postBody = gson.toJson(postVideoEnveloppe);

        Timber.d("Sending Post video with body : \n%s", postBody);

        // Always posts a success event at once, on the calling thread, with a Video built from
        // zeros, empty strings and the current date.
        postEvent(new PostVideoCompletedEvent(new Video(0, "", "", 0, new Date(), null, null)));
    }

    @Override
    public void uploadVideo(String thumbnailFilePath, String videoFilePath, String amazonKey) {

        uploadAsyncTask = new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Progress runs from 0 to 5 in steps half a second apart, about 2.5 seconds in
                // all. Each step checks for cancellation, so a cancelled task stops at the next
                // step.
                publishProgress(0);

                try {
                    Thread.sleep(500);
                    if (isCancelled()) {
                        return null;
                    }
                    publishProgress(1);

                    Thread.sleep(500);
                    if (isCancelled()) {
                        return null;
                    }
                    publishProgress(2);

                    Thread.sleep(500);
                    if (isCancelled()) {
                        return null;
                    }
                    publishProgress(3);

                    Thread.sleep(500);
                    if (isCancelled()) {
                        return null;
                    }
                    publishProgress(4);

                    Thread.sleep(500);
                    if (isCancelled()) {
                        return null;
                    }
                    publishProgress(5);
                } catch (InterruptedException ex) {
                    Timber.d(ex, "doInBackground");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // AsyncTask skips onPostExecute for a cancelled task, so a cancelled upload posts
                // no completion event.
                postEvent(new AmazonUploadCompletedEvent());
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

                if(values != null && values.length >= 1) {

                    // Each step is one MiB of a 5 MiB total, so step 3 gives 3145728 of 5242880
                    // bytes.
                    postEvent(new AmazonProgressEvent(values[0] * 1024 * 1024, 5 * 1024 * 1024));
                }
            }
        };

        uploadAsyncTask.execute();
    }

    @Override
    public void cancelCurrentUpload() {

        if(uploadAsyncTask != null) {

            uploadAsyncTask.cancel(true);
        }
    }

    @Override
    public boolean isUploadInProgress() {
        // No upload is ever reported as running, so resumeCurrentUpload has nothing to do.
        return false;
    }

    @Override
    public void resumeCurrentUpload() {
        //nothing
    }
}
