// Stand-in for the Twitter kit's TwitterCore (com.twitter.sdk.android.core), which no registry serves: a plain stand-in.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

	private final TwitterAuthConfig authConfig;

	public TwitterCore(TwitterAuthConfig authConfig) {
		this.authConfig = authConfig;
	}
}
