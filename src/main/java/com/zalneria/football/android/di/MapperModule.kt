/*
 * Registers the Mapper classes of the remote and view models with Koin, each as one instance
 * shared by every component that resolves it.
 */
package com.zalneria.football.android.di

import com.zalneria.football.android.data.datasources.order.model.OrderRemote
import com.zalneria.football.android.data.datasources.product.model.ProductRemote
import com.zalneria.football.android.data.datasources.user.model.UserRemote
import com.zalneria.football.android.interfaceadapter.order.model.OrderView
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import org.koin.dsl.module.module

/**
 * Declaring this module registers nothing by itself; the mappers become resolvable only after the
 * module is loaded into Koin.
 */
val mapperModule = module {
    single { ProductView.Mapper() }
    single { UserView.Mapper() }
    single { ProductRemote.Mapper() }
    single { UserRemote.Mapper() }
    single { OrderRemote.Mapper() }
    single { OrderView.Mapper() }
}
