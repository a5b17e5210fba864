package com.zalneria.football.android.helpers;

import android.content.Context;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Video;

public class SharingHelper {

	private SharingHelper() {
	}

	/**
	 * The page of the video: the configuration's share URL followed by the video id, or "" while
	 * no configuration is loaded.
	 */
	public static String getVideoSharingUrl(Video video) {
		Config config = Config.getCurrentConfig();
		String shareUrl = (config != null) ? config.getVideoShareUrl() : null;
		if (shareUrl == null || shareUrl.isEmpty()) {
			return "";
		}
		return shareUrl + video.getId();
	}

	/**
	 * The description of a shared video, naming its author when known.
	 */
	public static String getVideoSharingText(Context context, Video video) {
		ThirdUser author = video.getAuthor();
		if (author != null && author.getPseudo() != null) {
			return context.getString(R.string.share_video_text_with_author, author.getPseudo());
		}
		return context.getString(R.string.share_video_text);
	}

	/**
	 * A one-line text with the video's URL, short enough for a tweet.
	 */
	public static String getShortSharingText(Context context, Video video) {
		return context.getString(R.string.share_video_short_text, getVideoSharingUrl(video));
	}
}
