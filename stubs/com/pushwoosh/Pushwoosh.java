// Stand-in for Pushwoosh (com.pushwoosh), whose push needs Play services: a plain stand-in that registers nothing.
package com.pushwoosh;

import android.util.Log;

public class Pushwoosh {

	private static final Pushwoosh INSTANCE = new Pushwoosh();

	public static Pushwoosh getInstance() {
		return INSTANCE;
	}

	public void registerForPushNotifications() {
		Log.d("Pushwoosh", "no push service in this build");
	}
}
