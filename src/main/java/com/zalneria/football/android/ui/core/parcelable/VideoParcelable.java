/*
 * Flattens a Video into a Parcel and rebuilds it so it can be passed in fragment arguments.
 * writeToParcel writes the video fields, then the author fields, then the tag list through
 * TagParcelable, then the native ad fields. The Parcel constructor reads them back in exactly that
 * order. Only part of the author survives the trip, because the reader fills the remaining
 * ThirdUser fields with null or 0.
 */
package com.zalneria.football.android.ui.core.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoParcelable implements Parcelable {

    public static final Creator<VideoParcelable> CREATOR = new Creator<VideoParcelable>() {
        @Override
        public VideoParcelable createFromParcel(Parcel in) {
            return new VideoParcelable(in);
        }

        @Override
        public VideoParcelable[] newArray(int size) {
            return new VideoParcelable[size];
        }
    };

    private final Video video;

    public VideoParcelable(Video video) {
        this.video = video;
    }

    protected VideoParcelable(Parcel in) {
        int videoId = in.readInt();
        String videoUrl = in.readString();
        String videoThumbnailUrl = in.readString();
        int likeCount = in.readInt();
        // readValue needs a class loader to restore the Date that writeValue stored with a type
        // marker, and a null publication date comes back as null.
        Date publicationDate = (Date) in.readValue(Date.class.getClassLoader());
        // Booleans travel as ints, 1 for true and 0 for false, and any positive value reads back
        // as true.
        boolean isReady = in.readInt() > 0;

        int userId = in.readInt();
        String userAvatarUrl = in.readString();
        String userAvatarCloudinaryUrl = in.readString();
        String userPseudo = in.readString();
        boolean isFollowing = in.readInt() > 0;
        boolean isOfficial = in.readInt() > 0;
        // An author is always rebuilt, even when the written video had none; in that case it gets
        // id -1 and null strings.
        ThirdUser thirdUser = ThirdUser.createThirdUser(userId, null, null, null, userPseudo, userAvatarUrl, userAvatarCloudinaryUrl,
                null, null, null, null, null, 0, null, null, null, isFollowing, isOfficial);

        List<TagParcelable> tagParcelables = in.createTypedArrayList(TagParcelable.CREATOR);
        List<Tag> videoTagList = new ArrayList<>(tagParcelables.size());
        for (TagParcelable tagParcelable : tagParcelables) {
            videoTagList.add(tagParcelable.tag());
        }

        boolean nativeAd = in.readInt() > 0;
        String nativeAdUrl = in.readString();

        video = new Video(videoId, videoUrl, videoThumbnailUrl, likeCount, publicationDate, thirdUser, videoTagList, isReady, nativeAd, nativeAdUrl);
    }

    public Video video() {
        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(video.getId());
        dest.writeString(video.getUrl());
        dest.writeString(video.getThumbnailUrl());
        dest.writeInt(video.getLikeCount());
        dest.writeValue(video.getPublicationDate());
        dest.writeInt((video.isReady()) ? 1 : 0);

        // These defaults apply when the video has no author, so the same number of values is
        // written either way and the reader stays aligned.
        String authorAvatarUrl = null, authorAvatarCloudinaryUrl = null, authorPseudo = null;
        int authorId = -1;
        boolean isFollowing = false, isOfficial = false;
        ThirdUser author = video().getAuthor();
        if (author != null) {
            authorId = author.getId();
            authorAvatarUrl = author.getAvatarUrl();
            authorAvatarCloudinaryUrl = author.getAvatarCloudinaryId();
            authorPseudo = author.getPseudo();
            isFollowing = author.isFollowing();
            isOfficial = author.getOfficial();
        }
        dest.writeInt(authorId);
        dest.writeString(authorAvatarUrl);
        dest.writeString(authorAvatarCloudinaryUrl);
        dest.writeString(authorPseudo);
        dest.writeInt((isFollowing) ? 1 : 0);
        dest.writeInt((isOfficial) ? 1 : 0);

        List<Tag> videoTagList = video().getTagList();
        List<TagParcelable> tagParcelables = new ArrayList<>(videoTagList.size());
        for (Tag tag : videoTagList) {
            tagParcelables.add(new TagParcelable(tag));
        }
        // Written as a typed list so the reader can rebuild it with createTypedArrayList and
        // TagParcelable.CREATOR.
        dest.writeTypedList(tagParcelables);

        dest.writeInt((video().isNativeAd()) ? 1 : 0);
        dest.writeString(video().getNativeAdUrl());
    }

}
