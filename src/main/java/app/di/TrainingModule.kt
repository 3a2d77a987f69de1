package app.di

import app.api.TrainingApi
import app.training.TrainingRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import training.addreplace.SessionsViewModel
import training.addreplace.WorkoutViewModel

/** Training, self-training and virtual classes: their APIs, repositories and view models. */
val trainingModule = module {
    single { get<Retrofit>().create(TrainingApi::class.java) }
    single { TrainingRepository(androidContext(), get(), get()) }
    viewModel { SessionsViewModel(get(), get()) }
    viewModel { WorkoutViewModel(get()) }
}
