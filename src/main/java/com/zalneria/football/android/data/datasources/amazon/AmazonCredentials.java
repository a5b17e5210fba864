/*
 * Holds four Android string resource ids rather than the key or bucket text itself;
 * AmazonDatasource turns each one into text with Context.getString when it builds its S3 client
 * and picks buckets. Value equality over all four ids lets AmazonDatasource.getInstance tell
 * whether a cached instance was built for the same set. Any field may be null, since the
 * constructor checks nothing.
 */
package com.zalneria.football.android.data.datasources.amazon;

import java.util.Objects;

public class AmazonCredentials {

    private final Integer accessKey;
    private final Integer secretAccessKey;
    private final Integer s3ThumbnailBucket;
    private final Integer s3VideoBucket;

    public AmazonCredentials(Integer accessKey, Integer secretAccessKey, Integer s3ThumbnailBucket, Integer s3VideoBucket) {
        this.accessKey = accessKey;
        this.secretAccessKey = secretAccessKey;
        this.s3ThumbnailBucket = s3ThumbnailBucket;
        this.s3VideoBucket = s3VideoBucket;
    }

    public Integer getAccessKey() {
        return accessKey;
    }

    public Integer getSecretAccessKey() {
        return secretAccessKey;
    }

    public Integer getS3ThumbnailBucket() {
        return s3ThumbnailBucket;
    }

    public Integer getS3VideoBucket() {
        return s3VideoBucket;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AmazonCredentials that = (AmazonCredentials) o;
        // Two objects are equal when each pair of ids is equal, with two nulls counting as equal,
        // and hashCode below hashes the same four fields.
        return Objects.equals(accessKey, that.accessKey) &&
                Objects.equals(secretAccessKey, that.secretAccessKey) &&
                Objects.equals(s3ThumbnailBucket, that.s3ThumbnailBucket) &&
                Objects.equals(s3VideoBucket, that.s3VideoBucket);
    }

    @Override
    public int hashCode() {

        return Objects.hash(accessKey, secretAccessKey, s3ThumbnailBucket, s3VideoBucket);
    }

    @Override
    public String toString() {
        // Prints the four resource ids as numbers, not the strings they point to.
        return "AmazonCredentials{" +
                "accessKey='" + accessKey + '\'' +
                ", secretAccessKey='" + secretAccessKey + '\'' +
                ", s3ThumbnailBucket='" + s3ThumbnailBucket + '\'' +
                ", s3VideoBucket='" + s3VideoBucket + '\'' +
                '}';
    }
}
