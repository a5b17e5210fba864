// Stand-in for the Twitter kit's TweetComposer (com.twitter.sdk.android.tweetcomposer), which no registry serves:
// show() opens a plain share chooser (ACTION_SEND) with the tweet's text.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {

	public static class Builder {
		private final Context context;
		private String text;

		public Builder(Context context) {
			if (context == null) {
				throw new IllegalArgumentException("Context must not be null.");
			}
			this.context = context;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public void show() {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, text);
			Intent chooser = Intent.createChooser(send, null);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
		}
	}
}
