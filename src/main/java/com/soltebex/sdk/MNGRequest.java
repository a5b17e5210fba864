/*
 * Performs one HTTP GET for an ad request and hands the body to a subclass parser. sendRequest
 * asks the MNGRequestBuilder for the URL, opens the connection, sets a TLSSocketFactory on HTTPS
 * connections and reads the whole body into mResponseBody. On status 200 it then calls parse(body,
 * builder). Once mResponseBody is set, later sendRequest calls on the same instance skip the
 * network and call the no-argument parse instead. Exceptions on the network path reach callers as
 * MNGRequestException, and an opened connection is disconnected on every path.
 */
package com.soltebex.sdk;

import com.soltebex.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGHttpUrlConnection;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.util.TLSSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class MNGRequest<T> {

	private static final String TAG = MNGRequest.class.getSimpleName();

	/**
	 * Contains the server response body.
	 */
	protected String mResponseBody = null;

	/**
	 * Actually the request will be sent.
	 *
	 * @param requestBuilder
	 * @return response from server
	 * @throws MNGRequestException
	 */
	public T sendRequest(final MNGRequestBuilder requestBuilder) throws MNGRequestException {
		final String url = requestBuilder.getUrl();
		return sendRequest(url, requestBuilder);
	}

	/**
	 * Actually the request will be sent.
	 *
	 * @param url
	 * @param requestBuilder
	 * @return response from server
	 * @throws MNGRequestException
	 */
	public T sendRequest(final String url, final MNGRequestBuilder requestBuilder) throws MNGRequestException {
		if (mResponseBody == null) {
			MNGDebugLog.d(TAG, "ad request perform HTTP Get Url: " + url);
			HttpURLConnection urlConnection = null;
			try {
				int responseCode;
				try {
					urlConnection = MNGHttpUrlConnection.getHttpUrlConnection(url);
					SSLContext context;

					try {
						context = SSLContext.getInstance("TLS");
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
						context = null;
					}
					try {
						context.init(null, null, null);
					} catch (KeyManagementException e) {
						e.printStackTrace();
					}

					TLSSocketFactory socketFactory = new TLSSocketFactory();
					// Plain HTTP connections keep their default socket factory.
					if (urlConnection instanceof HttpsURLConnection) {
						((HttpsURLConnection) urlConnection).setSSLSocketFactory(socketFactory);
					}
					// The body is read before the status, and an HTTP error status of 400 or above
					// makes getInputStream throw IOException, so such responses are reported as
					// "Network error" rather than "Server error".
					mResponseBody = MNGUtils.readStream(urlConnection.getInputStream());
					responseCode = urlConnection.getResponseCode();
				} catch (ClassCastException e) {
					e.printStackTrace();
					// treated as a server error below
					responseCode = -1;
				}

				if (responseCode != -1 && responseCode == HttpURLConnection.HTTP_OK) {
					// response code == ok
					return parse(mResponseBody, requestBuilder);
				} else {
					throw new MNGRequestException("Server error");
				}
			} catch (MNGRequestException e) {
				MNGDebugLog.e(TAG, "RequestException " + e.toString());
				throw e;
			} catch (IOException e) {
				MNGDebugLog.e(TAG, "IOException " + e.toString());
				throw new MNGRequestException("Network error", e);
			} catch (Exception e) {
				MNGDebugLog.e(TAG, "Exception " + e.toString());
				throw new MNGRequestException("Network error", e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		} else {
			return parse();
		}
	}

	public abstract T parse() throws MNGRequestException;

	public abstract T parse(final String responseBody, final MNGRequestBuilder requestBuilder) throws MNGRequestException;

}
