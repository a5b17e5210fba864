// Stand-in for Pushwoosh's in-app API (com.pushwoosh.inapp): a plain stand-in; the user id is a per-install
// random id kept in SharedPreferences.
package com.pushwoosh.inapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushwooshInApp {

	private static final String PREFS = "pushwoosh_stub";
	private static final String KEY_USER_ID = "user_id";

	private static final PushwooshInApp INSTANCE = new PushwooshInApp();

	public static PushwooshInApp getInstance() {
		return INSTANCE;
	}

	public String getUserId() {
		Context context = currentApplication();
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = prefs.getString(KEY_USER_ID, null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_USER_ID, userId).apply();
		}
		return userId;
	}

	public void postEvent(String event) {
		Log.d("PushwooshInApp", "event " + event);
	}

	/** The running Application, as the real SDK finds it without being handed a Context. */
	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
