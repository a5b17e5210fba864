/*
 * Reads one JSON asset from jsonMocks on a background thread, parses it into the given class with
 * Gson, and reports it to the MockDatasource. The execute parameter is an optional delay in
 * seconds, applied after parsing. The result and the request map are then passed to onJsonRead on
 * the main thread.
 */
package com.zalneria.football.android.data.datasources.api.mock;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import timber.log.Timber;

class ReadJsonAsyncTask<T> extends AsyncTask<Integer, Void, T> {

    /**
     * Weak so that a pending task does not keep a replaced datasource alive; if the datasource has
     * been collected, the task neither reads nor reports.
     */
    private final WeakReference<MockDatasource> datasourceWeak;
    private final String jsonName;
    private final Class<T> resultClass;
    private final Map<String, Object> data;

    public ReadJsonAsyncTask(MockDatasource datasource, String jsonName, Class<T> resultClass, Map<String, Object> data) {
        super();
        this.datasourceWeak = new WeakReference<>(datasource);
        this.jsonName = jsonName;
        this.resultClass = resultClass;
        this.data = data;
    }

    @Override
    protected T doInBackground(Integer... params) {
        MockDatasource datasource = datasourceWeak.get();
        if (datasource == null) return null;

        Gson gson = new Gson();
        T result = null;
        String filePath = "jsonMocks/" + jsonName;

        try {
            // Any IOException or parse error skips the delay as well and returns null, which
            // onJsonRead ignores.
            try (JsonReader jsonReader = new JsonReader(new InputStreamReader(datasource.context.getAssets().open(filePath), StandardCharsets.UTF_8))) {
                result = gson.fromJson(jsonReader, resultClass);
            }

            // Simulated web service delay, in seconds
            if (params != null && params.length > 0) {
                try {
                    // Converts seconds to milliseconds. An interrupt only cuts the wait short, and
                    // the parsed result is still returned.
                    Thread.sleep(params[0] * 1000);
                } catch (InterruptedException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        } catch (IOException | JsonParseException jsonParseException) {
            Timber.d(jsonParseException, "read json from assets failed; filePath: %s; retrieved class : %s", filePath, resultClass.toString());
        }

        return result;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        MockDatasource datasource = datasourceWeak.get();
        if (datasource == null) return;
        datasource.onJsonRead(jsonName, result, this.data);
    }

}
