/*
 * Lets a Tag travel in a Bundle by writing its id and label to a Parcel and building a new Tag
 * from them.
 */
package com.zalneria.football.android.ui.core.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalneria.football.android.domain.model.videos.Tag;

public class TagParcelable implements Parcelable {

    private final Tag tag;

    public TagParcelable(Tag tag) {
        this.tag = tag;
    }


    /**
     * Reads fields in the same order writeToParcel writes them, id then label; changing one order
     * without the other corrupts the result.
     */
    protected TagParcelable(Parcel in) {
        int tagId = in.readInt();
        String tagLabel = in.readString();
        tag = new Tag(tagId, tagLabel);
    }

    /**
     * Parcel helpers such as createTypedArrayList use this to rebuild instances.
     */
    public static final Creator<TagParcelable> CREATOR = new Creator<TagParcelable>() {
        @Override
        public TagParcelable createFromParcel(Parcel in) {
            return new TagParcelable(in);
        }

        @Override
        public TagParcelable[] newArray(int size) {
            return new TagParcelable[size];
        }
    };

    public Tag tag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag.getId());
        dest.writeString(tag.getLabel());
    }
}
