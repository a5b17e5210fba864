// Stand-in for ExoPlayer r1's DefaultUriDataSource (com.google.android.exoplayer.upstream): reads nothing; keeps
// the Context that a content: URI is opened with.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

	private final Context context;
	private final String userAgent;

	public DefaultUriDataSource(Context context, String userAgent) {
		this.context = context;
		this.userAgent = userAgent;
	}

	public Context getContext() {
		return context;
	}
}
