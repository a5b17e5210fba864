/*
 * Static entry point that reads the stored WsConfiguration on every call and asks it for the
 * matching datasource. Users and videos both come from getApiDatasource, so one API datasource
 * type serves both interfaces. invalidateDatasources resets the shared Retrofit, mock and Amazon
 * instances together, whichever configuration is active.
 */
package com.zalneria.football.android.data.datasources.factory;

import android.content.Context;

import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.amazon.AmazonDatasource;
import com.zalneria.football.android.data.datasources.amazon.IAmazonDatasource;
import com.zalneria.football.android.data.datasources.api.mock.MockDatasource;
import com.zalneria.football.android.data.datasources.api.retrofit.RetrofitDatasource;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;

/**
 * Hands out the datasources of the configuration chosen in DatasourceConfigurator.
 */
public final class DatasourceFactory {

    private DatasourceFactory() {}

    public static IUsersDatasource userDatasource(Context context) {
        // The same call as in videosDatasource, so whatever getApiDatasource returns must
        // implement both IUsersDatasource and IVideosDatasource.
        return configuration(context).getApiDatasource(context);
    }

    public static IVideosDatasource videosDatasource(Context context) {
        return configuration(context).getApiDatasource(context);
    }

    public static IAmazonDatasource amazonDatasource(Context context) {
        return configuration(context).getAmazonDatasource(context);
    }

    public static ICloudinaryDatasource cloudinaryDatasource(Context context) {
        return configuration(context).getCloudinaryDatasource(context);
    }

    /**
     * Drops the shared instances, so the next request builds them afresh (after a logout, without
     * the former user's token).
     */
    public static void invalidateDatasources() {
        RetrofitDatasource.invalidateInstance();
        MockDatasource.invalidateInstance();
        AmazonDatasource.invalidateInstance();
    }

    private static WsConfiguration configuration(Context context) {
        // Each call builds a new configurator and reads the preference again, so a choice made
        // through setWsConfiguration takes effect on the next request without a restart.
        return new DatasourceConfigurator(context).getWsConfiguration();
    }
}
