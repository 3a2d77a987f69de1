/*
 * Registers training in Koin. The training, virtual classes and calendar APIs are created as
 * singletons from the shared Retrofit, and TrainingRepository wraps the training API. Each view
 * model is scoped to the screen that requests it. Because CalendarApi is registered here, classes
 * in other modules can resolve it by type.
 */
package app.di

import app.api.CalendarApi
import app.api.TrainingApi
import app.api.VirtualClassesApi
import app.training.TrainingRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import training.addreplace.HistoricalSessionsViewModel
import training.addreplace.SessionsViewModel
import training.addreplace.WorkoutDetailsViewModel
import training.addreplace.WorkoutViewModel
import viewmodel.DetailsViewModel
import viewmodels.SelfTrainingExerciseViewModel
import viewmodels.SelfTrainingViewModel
import viewmodels.VideoDetailsViewModel
import viewmodels.VirtualClassesViewModel

/** Training, self-training and virtual classes: their APIs, repositories and view models. */
val trainingModule = module {
    single { get<Retrofit>().create(TrainingApi::class.java) }
    single { TrainingRepository(androidContext(), get(), get()) }
    viewModel { SessionsViewModel(get(), get()) }
    viewModel { WorkoutViewModel(get()) }
    viewModel { WorkoutDetailsViewModel(get()) }
    viewModel { HistoricalSessionsViewModel(get(), get()) }
    single { get<Retrofit>().create(VirtualClassesApi::class.java) }
    // Needs the application context and three registered dependencies. Each get() is matched by
    // its parameter's type, so the order of registrations across modules does not matter.
    viewModel { VirtualClassesViewModel(androidContext(), get(), get(), get()) }
    // Built with no arguments, so it has no injected dependencies.
    viewModel { VideoDetailsViewModel() }
    single { get<Retrofit>().create(CalendarApi::class.java) }
    viewModel { SelfTrainingViewModel(get()) }
    viewModel { SelfTrainingExerciseViewModel(get(), get()) }
    viewModel { DetailsViewModel(get()) }
}
