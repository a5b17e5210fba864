package com.zalneria.football.android.listener;

/**
 * A call back interface that indicates that the user has successfully shared something
 * with another social app, such as Facebook, Snapchat, etc.
 */
public interface OnSharingSuccessListener {
	/**
	 * Called by the receiver when they're sure the user has shared something to
	 * another application successfully. when this is called, action can be taken
	 */
	public void onSharingSuccess();
}
