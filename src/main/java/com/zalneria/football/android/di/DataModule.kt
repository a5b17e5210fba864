/*
 * Registers data-layer singletons with Koin; each data source implementation is built with
 * dependencies resolved by get() and exposed under a use-case interface type, so consumers depend
 * only on those interfaces.
 */
package com.zalneria.football.android.di

import com.google.gson.Gson
import com.zalneria.football.android.data.datasources.api.ApiDatasource
import com.zalneria.football.android.data.datasources.factory.WsConfiguration
import com.zalneria.football.android.usecase.order.data.source.OrderDataSource
import com.zalneria.football.android.usecase.product.data.source.ProductDataSource
import com.zalneria.football.android.usecase.user.data.source.UserDataSource
import com.zalneria.football.android.user.data.UserPreference
import com.zalneria.football.android.utils.SharedPreferencesManager
import org.koin.dsl.module.module

val dataModule = module {
    // The cast binds the fully qualified implementation under the imported UserDataSource type,
    // the type Koin matches requests against.
    single { com.zalneria.football.android.user.data.UserDataSource(get(), get()) as UserDataSource }
    // Always built from the PRODUCTION configuration.
    single { WsConfiguration.PRODUCTION.getApiDatasource(get()) as ApiDatasource }
    single { SharedPreferencesManager(get()) }
    single { UserPreference(get(), get()) }
    single { Gson() }
    single { com.zalneria.football.android.product.data.ProductDataSource(get(), get(), get()) as ProductDataSource }
    single { com.zalneria.football.android.order.data.OrderDataSource(get(), get(), get()) as OrderDataSource }
}
