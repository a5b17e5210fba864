package com.zalneria.football.android.data.datasources;

/**
 * A datasource answers through events: subscribers register to receive them.
 */
public interface IDatasource {

    void register(Object subscriber);

    void unregister(Object subscriber);
}
