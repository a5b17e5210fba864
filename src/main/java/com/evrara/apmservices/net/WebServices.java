package com.evrara.apmservices.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.sdk.SdkSettings;
import com.evrara.apmservices.utils.APMUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The HTTP client of the services. Every call is a POST of a JSON object to
 * {base URL}{API version}/{route}, carrying the partner's credentials, the app id, the SDK's
 * version and the user's token when there is one; the server answers a JSON object whose "error"
 * is 0 on success (the payload's keys beside it), or an error code with its "message". Calls run
 * on a background thread and answer their callback on the main thread.
 */
public class WebServices {

	/**
	 * Answer of a call: the server's JSON object, or the error.
	 */
	public interface Callback {
		void success(JSONObject answer);

		void failure(APMException exception);
	}

	/**
	 * Answer of a download: the bytes, or the error.
	 */
	public interface DownloadCallback {
		void success(byte[] data);

		void failure(APMException exception);
	}

	private static final int TIMEOUT = 15000;

	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "apm-services");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Reports the display of a generosity to the user.
	 */
	public static void statisticGenerosityDisplay(String userToken, String generosityID, String tagID, Callback callback) {
		JSONObject params = new JSONObject();
		put(params, "generosityID", generosityID);
		put(params, "tagID", tagID);
		post("statistic/generosityDisplay", userToken, params, callback);
	}

	/**
	 * Reports the display of a gift to the user.
	 */
	public static void statisticGiftDisplay(String userToken, String giftID, String giftLabel, Callback callback) {
		JSONObject params = new JSONObject();
		put(params, "giftID", giftID);
		put(params, "giftLabel", giftLabel);
		post("statistic/giftDisplay", userToken, params, callback);
	}

	/**
	 * Sends params (and the common fields) to the route of the shared SdkSettings' server.
	 */
	public static void post(final String route, String userToken, JSONObject params, final Callback callback) {
		SdkSettings settings = SdkSettings.getInstance();
		final JSONObject body = params != null ? params : new JSONObject();
		put(body, "partnerID", settings.getPartnerId());
		put(body, "partnerSecret", settings.getPartnerSecret());
		put(body, "appID", settings.getAppId());
		put(body, "sdkVersion", settings.getApmVersionName());
		put(body, "userToken", userToken);
		String base = settings.getBaseUrl();
		final String url = (base.endsWith("/") ? base : base + "/") + APMServicesConfig.APM_API_VERSION + "/" + route;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = null;
				APMException error = null;
				try {
					APMUtils.log("POST " + url);
					HttpURLConnection connection = open(url);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					try {
						out.write(body.toString().getBytes("UTF-8"));
					} finally {
						out.close();
					}
					int status = connection.getResponseCode();
					String text = new String(read(connection, status), "UTF-8");
					try {
						answer = new JSONObject(text);
					} catch (JSONException e) {
						throw new APMException(APMServicesConfig.APM_EXCEPTION_ERROR_SERVER, "HTTP " + status);
					}
					int code = answer.optInt("error", status / 100 == 2 ? APMServicesConfig.APM_EXCEPTION_NO_ERROR : APMServicesConfig.APM_EXCEPTION_ERROR_SERVER);
					if (code != APMServicesConfig.APM_EXCEPTION_NO_ERROR) {
						throw new APMException(code, answer.optString("message", "HTTP " + status));
					}
				} catch (APMException e) {
					error = e;
				} catch (IOException e) {
					error = new APMException(APMServicesConfig.APM_EXCEPTION_NO_NETWORK, String.valueOf(e.getMessage()));
				} catch (RuntimeException e) {
					error = new APMException(APMServicesConfig.APM_EXCEPTION_UNKNOWN_ERROR, String.valueOf(e));
				}
				if (error != null) {
					APMUtils.log(route + " failed: " + error.errorCode + " " + error.errorMessage, Log.INFO);
				}
				answer(callback, answer, error);
			}
		});
	}

	/**
	 * GETs the bytes at url (an image of the programme).
	 */
	public static void download(final String url, final DownloadCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				APMException error = null;
				try {
					HttpURLConnection connection = open(url);
					int status = connection.getResponseCode();
					data = read(connection, status);
					if (status / 100 != 2) {
						data = null;
						error = new APMException(APMServicesConfig.APM_EXCEPTION_ERROR_SERVER, "HTTP " + status);
					}
				} catch (IOException e) {
					error = new APMException(APMServicesConfig.APM_EXCEPTION_NO_NETWORK, String.valueOf(e.getMessage()));
				} catch (RuntimeException e) {
					error = new APMException(APMServicesConfig.APM_EXCEPTION_UNKNOWN_ERROR, String.valueOf(e));
				}
				final byte[] bytes = data;
				final APMException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (failure != null) {
							callback.failure(failure);
						} else {
							callback.success(bytes);
						}
					}
				});
			}
		});
	}

	/**
	 * Hands an answer (or its error) to the callback on the main thread.
	 */
	public static void answer(final Callback callback, final JSONObject answer, final APMException error) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					callback.failure(error);
				} else {
					callback.success(answer);
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static byte[] read(HttpURLConnection connection, int status) throws IOException {
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		}
		connection.disconnect();
		return out.toByteArray();
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
