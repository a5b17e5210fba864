package com.zalneria.football.android.ui.core;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

/**
 * Deletes the files at the given paths off the main thread. Null or empty paths are skipped.
 */
public class DeleteFileAsyncTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... paths) {
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    new File(path).delete();
                }
            }
        }
        return null;
    }
}
