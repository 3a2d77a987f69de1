package app.di

import app.home.HomeApi
import app.notifications.api.NotificationsHistoryApi
import app.notifications.repository.NotificationsHistoryRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import diet.DietTodayViewModel
import viewmodel.AccessChatViewModel
import viewmodel.LastWeightViewModel
import viewmodel.PollViewModel
import viewmodel.TrainingPlanViewModel
import viewmodel.YourAssistantViewModel
import viewmodels.NotificationHistoryViewModel

/** Area B: home diary, polls, notifications and chat. */
val homeModule: Module = module {
    single { NotificationsHistoryRepository(androidContext(), get<Retrofit>().create(NotificationsHistoryApi::class.java)) }
    viewModel { NotificationHistoryViewModel(get()) }
    single { get<Retrofit>().create(HomeApi::class.java) }
    // The diary cards' view models, taken from Koin by MainDiaryFragment as it builds the cards.
    factory { LastWeightViewModel(androidContext(), get(), get()) }
    factory { TrainingPlanViewModel(androidContext(), get(), get()) }
    factory { YourAssistantViewModel(androidContext(), get(), get()) }
    factory { DietTodayViewModel(androidContext(), get(), get()) }
    factory { AccessChatViewModel(androidContext(), get(), get()) }
    viewModel { PollViewModel(androidContext(), get(), get()) }
}
