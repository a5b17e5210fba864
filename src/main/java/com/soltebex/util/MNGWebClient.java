/*
 * Performs HTTPS GET and POST requests, each over a TLS context whose socket factory is wrapped in
 * NoSSLv3SocketFactory. Caller headers are copied onto the connection. The response body is read
 * as one string, and the status code plus one response header come back in an MNGResponseObject.
 * The connection is disconnected in finally whether the call succeeds or throws, and I/O errors
 * propagate to the caller.
 */
package com.soltebex.util;

import com.soltebex.sdk.util.NoSSLv3SocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class MNGWebClient {

	private static final String TAG = MNGWebClient.class.getSimpleName();

	public static MNGResponseObject executeHttpGet(String aURLString, HashMap<String, String> aHeaders) throws IOException, Exception {
		HttpsURLConnection urlConnection = null;
		String body = null;
		int responseCode = 0;
		String expiresDate = "";
		try {
			URL url = new URL(aURLString);

			SSLContext sslcontext = null;
			try {
				sslcontext = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			try {
				// Null arguments make JSSE use its default key managers, trust managers and random
				// source.
				sslcontext.init(null, null, null);
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());

			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setSSLSocketFactory(NoSSLv3Factory);
			for (HashMap.Entry<String, String> entry : aHeaders.entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			// The body is read before the status code. For HttpURLConnection, a status of 400 or
			// above makes getInputStream throw IOException, so such responses surface as
			// exceptions instead of a returned code.
			body = readStream(urlConnection.getInputStream());
			responseCode = urlConnection.getResponseCode();
			// Yields null when the server sends no Expires header.
			expiresDate = urlConnection.getHeaderField("Expires");
			// A body that MNGUtils.isJSONValid rejects is returned as "", so callers see an empty
			// string rather than the raw text.
			if (!MNGUtils.isJSONValid(body)) {
				body = "";
			}
			MNGDebugLog.d(TAG, "Expires date :" + expiresDate);
			MNGDebugLog.d(TAG, "Response code :" + responseCode);
			MNGDebugLog.d(TAG, "Response body :" + body);

		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return (new MNGResponseObject(responseCode, body, expiresDate));
	}

	/**
	 * aHeaderFlag selects which response header becomes the third field of the result. For
	 * example, the analytics manager passes "Adrequest-Rsync-Interval" and parses that value as a
	 * long.
	 */
	public static MNGResponseObject executeHttpPost(String aURLString, HashMap<String, String> aHeaders, String aBody, String aHeaderFlag) throws IOException, Exception {
		HttpsURLConnection urlConnection = null;
		String body = null;
		int responseCode = 0;
		String expiresDate = "";
		try {

			URL url = new URL(aURLString);

			SSLContext sslcontext = null;
			try {
				sslcontext = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			try {
				sslcontext.init(null, null, null);
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());

			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setSSLSocketFactory(NoSSLv3Factory);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			// The 15000 ms limit, that is 15 seconds, covers only establishing the connection.
			urlConnection.setConnectTimeout(15000);
			for (HashMap.Entry<String, String> entry : aHeaders.entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			for (HashMap.Entry<String, String> entry : aHeaders.entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			// This is set after the caller headers, so it replaces any Content-Type the caller
			// supplied.
			urlConnection.setRequestProperty("Content-Type", "application/json");
			// getBytes with no argument encodes using the platform default charset.
			byte[] outputBytes = aBody.getBytes();
			OutputStream os = urlConnection.getOutputStream();
			os.write(outputBytes);
			// Asking for the input stream completes the request, sending the bytes already written
			// before the response is read.
			body = readStream(urlConnection.getInputStream());
			responseCode = urlConnection.getResponseCode();
			// The value is null when the response lacks this header.
			expiresDate = urlConnection.getHeaderField(aHeaderFlag);
			MNGDebugLog.d(TAG, "Send delay :" + expiresDate);
			MNGDebugLog.d(TAG, "Response code :" + responseCode);
			MNGDebugLog.d(TAG, "Response body :" + body);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return (new MNGResponseObject(responseCode, body, expiresDate));
	}

	/**
	 * Lines are joined without separators, e.g. "{\n}" becomes "{}". A read error is printed and
	 * rethrown, so no partial text is returned.
	 */
	private static String readStream(InputStream is) throws IOException {
		String result = "";
		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new InputStreamReader(is));
			String current = rd.readLine();
			while (current != null) {
				// Each line is appended with string concatenation, so long bodies are rebuilt once
				// per line.
				result += current;
				current = rd.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
