package app.di

import app.training.CalendarRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.RegisterViewModel

/** The training calendar: logging center classes, sports and machine workouts. */
val calendarModule = module {
    single { CalendarRepository(androidContext(), get(), get()) }
    viewModel { RegisterViewModel(get(), get()) }
}
