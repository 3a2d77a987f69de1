package app.di

import android.content.Context
import app.home.HomeApi
import app.home.HomePrefs
import settings.BasculeRepository
import app.repository.SettingsRepository
import diaryui.NotificationPrefs
import app.notifications.api.NotificationsHistoryApi
import app.notifications.repository.NotificationsHistoryRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import diet.DietTodayViewModel
import viewmodel.AccessChatViewModel
import viewmodel.AdsViewModel
import viewmodel.ChatViewModel
import pollviewmodel.PollViewModel as CenterPollViewModel
import viewmodel.MainViewModel
import viewmodel.YourDiaryViewModel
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
    factory { YourDiaryViewModel(androidContext(), get(), get()) }
    viewModel { PollViewModel(androidContext(), get(), get(), get()) }
    // The home diary's own state: what it read of the member and center, and a pushed notification.
    single { HomePrefs(androidContext().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE), get(), get<BasculeRepository>().preferences) }
    single { NotificationPrefs(androidContext().getSharedPreferences(NotificationPrefs.PREFERENCES, Context.MODE_PRIVATE)) }
    viewModel { MainViewModel(androidContext(), get(), get(), get(), get()) }
    viewModel { AdsViewModel(androidContext(), get(), get(), get()) }
    // The center tab and its center poll share one view model in the home activity.
    viewModel { CenterPollViewModel(androidContext(), get(), get(), get()) }
    viewModel { ChatViewModel(androidContext(), get(), get()) }
}
