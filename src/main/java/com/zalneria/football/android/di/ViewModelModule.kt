package com.zalneria.football.android.di

import com.zalneria.football.android.interfaceadapter.order.OrderViewModel
import com.zalneria.football.android.interfaceadapter.product.ProductViewModel
import com.zalneria.football.android.interfaceadapter.product.ProductsViewModel
import com.zalneria.football.android.interfaceadapter.user.ProfileViewModel
import com.zalneria.football.android.interfaceadapter.user.UserDatasViewModel
import com.zalneria.football.android.usecase.di.useCaseModule
import org.koin.android.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module

val viewModelModule = module {
    viewModel { ProductsViewModel(get(), get(), get(), get()) }
    viewModel { ProductViewModel(get(), get(), get(), get()) }
    viewModel { UserDatasViewModel(get(), get(), get(), get()) }
    viewModel { OrderViewModel(get(), get(), get(), get(), get()) }
    viewModel { ProfileViewModel(get(), get(), get(), get()) }
}

fun getApplicationInjectionsModules() = listOf(dataModule, mapperModule, useCaseModule, viewModelModule)
