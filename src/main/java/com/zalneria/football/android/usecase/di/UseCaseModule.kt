/*
 * Registers Koin singletons for the product, user and order use cases; each gets its one
 * constructor dependency from get(), resolved by type from other modules when the use case is
 * first requested.
 */
package com.zalneria.football.android.usecase.di

import com.zalneria.football.android.usecase.order.LaunchOrderUseCase
import com.zalneria.football.android.usecase.order.OrdersUseCase
import com.zalneria.football.android.usecase.product.GetProductUseCase
import com.zalneria.football.android.usecase.product.GetProductsPageUseCase
import com.zalneria.football.android.usecase.user.GetUserStorePointsUseCase
import com.zalneria.football.android.usecase.user.GetUserUseCase
import com.zalneria.football.android.usecase.user.SaveUserUseCase
import org.koin.dsl.module.module

val useCaseModule = module {

    // Products
    single { GetProductsPageUseCase(get()) }
    // Declared with single, so every injection shares one instance for the lifetime of the Koin
    // context.
    single { GetProductUseCase(get()) }

    // User
    single { GetUserStorePointsUseCase(get()) }
    single { GetUserUseCase(get()) }
    single { SaveUserUseCase(get()) }

    // Order
    single { LaunchOrderUseCase(get()) }
    single { OrdersUseCase(get()) }

}
