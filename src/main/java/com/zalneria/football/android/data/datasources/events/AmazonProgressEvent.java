/*
 * Carries upload progress as bytes sent so far and total bytes, with no success or error state.
 * For example, 512 of 2048 gives 25 percent. Consumers that divide must handle a total of zero.
 */
package com.zalneria.football.android.data.datasources.events;

public class AmazonProgressEvent {

	private final long currentBytesUploaded;
	private final long totalBytesToUpload;

	public AmazonProgressEvent(long currentBytesUploaded, long totalBytesToUpload) {
		this.currentBytesUploaded = currentBytesUploaded;
		this.totalBytesToUpload = totalBytesToUpload;
	}

	public long getCurrentBytesUploaded() {
		return currentBytesUploaded;
	}

	public long getTotalBytesToUpload() {
		return totalBytesToUpload;
	}
}
