package app.di

import app.notifications.api.NotificationsHistoryApi
import app.notifications.repository.NotificationsHistoryRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import viewmodels.NotificationHistoryViewModel

/** Area B: home diary, polls, notifications and chat. */
val homeModule: Module = module {
    single { NotificationsHistoryRepository(androidContext(), get<Retrofit>().create(NotificationsHistoryApi::class.java)) }
    viewModel { NotificationHistoryViewModel(get()) }
}
