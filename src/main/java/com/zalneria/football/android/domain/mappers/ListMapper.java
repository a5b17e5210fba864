package com.zalneria.football.android.domain.mappers;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each element of a list with the given mapper, keeping order and null results. A null list
 * gives an empty list.
 */
public class ListMapper<M, P> implements Mapper<List<M>, List<P>> {

    private final Mapper<M, P> mapper;

    public ListMapper(Mapper<M, P> mapper) {
        this.mapper = mapper;
    }

    @Override
    public List<P> map(List<M> toMap) {
        if (toMap == null) {
            return new ArrayList<>();
        }
        List<P> result = new ArrayList<>(toMap.size());
        for (M element : toMap) {
            result.add(mapper.map(element));
        }
        return result;
    }
}
