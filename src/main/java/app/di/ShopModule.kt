package app.di

import app.shop.repository.ShopRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import shop.api.ShopApi
import viewmodel.MainShopViewModel
import viewmodel.ShopProductViewModel

/** Area F: the shop's and the diet's APIs, repositories and view models. */
val shopModule: Module = module {
    single { get<Retrofit>().create(ShopApi::class.java) }
    single { ShopRepository(androidContext(), get()) }
    viewModel { MainShopViewModel(get()) }
    viewModel { ShopProductViewModel(get()) }
}
