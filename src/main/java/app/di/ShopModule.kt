/*
 * Registers the shop and the diet in Koin. Each API comes from the shared Retrofit, each
 * repository is a singleton over its API, and the view models are resolved by type.
 * DietViewModel.PersonalData is a factory over the settings file, so each injection gets a new
 * wrapper over the same stored data.
 */
package app.di

import android.content.Context
import app.diet.repository.DietApi
import app.diet.repository.DietRepository
import app.repository.SettingsRepository
import app.shop.repository.ShopRepository
import com.zalnerix.externalactivities.viewmodels.ExternalActivityViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import shop.api.ShopApi
import viewmodel.MainShopViewModel
import viewmodel.ShopProductViewModel
import viewmodels.DietViewModel

/** Area F: the shop's and the diet's APIs, repositories and view models. */
val shopModule: Module = module {
    single { get<Retrofit>().create(ShopApi::class.java) }
    single { ShopRepository(androidContext(), get()) }
    viewModel { MainShopViewModel(get()) }
    viewModel { ShopProductViewModel(get()) }

    single { get<Retrofit>().create(DietApi::class.java) }
    // Receives the diet API and LoginRepository; the latter supplies the member id for every URL
    // the repository builds.
    single { DietRepository(androidContext(), get(), get()) }
    // Uses the SettingsRepository file name, so the diet's personal data is stored beside the
    // other settings.
    factory {
        DietViewModel.PersonalData(
            androidContext().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE), get()
        )
    }
    viewModel { DietViewModel(get(), get()) }

    // A booked external activity (from the onboarding tasks), shown and cancelled.
    viewModel { ExternalActivityViewModel(get(), get()) }
}
