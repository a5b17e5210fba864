/*
 * Turns an ApiVideo into the domain Video. It returns null for videos without an id and parses the
 * ISO 8601 publication date. It derives a processed flag from the status text and maps the author
 * and the tags. Before building the Video, it passes the author through the datasource's cache
 * refresh. The injected datasource is the only state the mapper holds.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import android.text.TextUtils;

import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.api.entities.tags.ApiTag;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiVideo;
import com.zalneria.football.android.data.helpers.ISO8601DateFormatter;
import com.zalneria.football.android.domain.mappers.ListMapper;
import com.zalneria.football.android.domain.mappers.Mapper;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.Date;
import java.util.List;

public class ApiVideoMapper implements Mapper<ApiVideo, Video> {

    /**
     * Status value compared case-insensitively to decide whether a video is still processing.
     */
    public static final String PROCESSING_STATUS_STRING = "Processing";

    /**
     * Used only to refresh the mapped author in the cache, so each map call goes through it.
     */
    private final ApiDatasource datasource;

    public ApiVideoMapper(ApiDatasource datasource) {
        this.datasource = datasource;
    }

    @Override
    public Video map(ApiVideo input) {
        Integer id = input.getId();
        // A null id makes map return null instead of a Video.
        if (id == null) {
            return null;
        }

        ApiThirdUserMapper apiThirdUserMapper = new ApiThirdUserMapper();
        ApiTagsMapper apiTagsMapper = new ApiTagsMapper();

        String publicationDateString = input.getPublicationDate();
        Date publicationDate = null;
        // An empty or null date string leaves publicationDate null without calling the parser.
        if (!TextUtils.isEmpty(publicationDateString)) {
            publicationDate = ISO8601DateFormatter.parseISOString(publicationDateString);
        }

        String status = input.getStatus();
        // A video counts as processed unless its status equals Processing, ignoring case. An empty
        // or null status also counts as processed, so processing gives false and Ready gives true.
        boolean processed = true;
        if (!TextUtils.isEmpty(status)) {
            processed = !PROCESSING_STATUS_STRING.equalsIgnoreCase(status);
        }

        // The mapped author is then replaced by whatever refreshThirdUserInCache returns, so the
        // Video holds the datasource's instance.
        ThirdUser thirdUser = apiThirdUserMapper.map(input.getAuthor());

        // Refresh thirdUser in cache
        thirdUser = datasource.refreshThirdUserInCache(thirdUser);

        // Wraps ApiTagsMapper so that the whole tag list is converted in one call.
        ListMapper<ApiTag, Tag> tagListMapper = new ListMapper<>(apiTagsMapper);
        List<Tag> tagList = tagListMapper.map(input.getTags());

        // A missing like count becomes 0.
        int likesCount = (input.getLikeCount() != null) ? input.getLikeCount().intValue() : 0;

        return new Video(id.intValue(), input.getUrl(), input.getThumbnail(), likesCount,
                publicationDate, thirdUser, tagList, processed, input.isNative_ad(), input.getLink_url());

    }
}
