/*
 * Copies a tag's id and label into the domain Tag. ApiVideoMapper applies it to each tag through a
 * ListMapper, and the input must be non-null.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import com.zalneria.football.android.data.datasources.api.entities.tags.ApiTag;
import com.zalneria.football.android.domain.mappers.Mapper;
import com.zalneria.football.android.domain.model.videos.Tag;

public class ApiTagsMapper implements Mapper<ApiTag, Tag> {
    @Override
    public Tag map(ApiTag input) {
        return new Tag(input.getId(), input.getLabel());
    }
}
