/*
 * Koin wiring for adding or replacing: one AddOrReplaceApi from the shared Retrofit, one
 * repository built with the app context, and three view models resolved for each screen.
 */
package app.di

import app.training.AddReplaceExerciseRepository
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace
import livedata.StateLiveData
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import training.addreplace.AddOrReplaceExerciseDetailViewModel
import training.addreplace.ExerciseViewModel
import training.addreplace.SportDetailViewModel
import ua.AddOrReplaceApi

/** Adding to or swapping in a training session: the API, the repository and the screens' view models. */
val addOrReplaceModule = module {
    single { get<Retrofit>().create(AddOrReplaceApi::class.java) }
    single { AddReplaceExerciseRepository(androidContext(), get(), get()) }
    // The ElementsToAddOrReplace must be passed as a parameter at lookup, for example with
    // parametersOf. Resolving without it fails. Each instance gets its own new StateLiveData.
    viewModel { (elements: ElementsToAddOrReplace) -> ExerciseViewModel(elements, get(), StateLiveData()) }
    viewModel { AddOrReplaceExerciseDetailViewModel(get()) }
    viewModel { SportDetailViewModel(get(), get()) }
}
