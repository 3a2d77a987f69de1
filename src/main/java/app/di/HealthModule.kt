/*
 * Registers the health area in Koin: the HealthTestApi and FitSyncApi clients created from the
 * shared Retrofit, the repository and test view models built from definition values, and the Fit
 * sync helper. SyncDataFitStackData is a factory, so each injection reads the Google account last
 * signed in at that moment and gets a fresh MainScope. The info message preferences live in their
 * own file, named by INFO_MESSAGE_PREFERENCES.
 */
package app.di

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import health.sync.FitSyncApi
import health.sync.HealthApiService
import health.sync.SyncDataFitStackData
import kotlinx.coroutines.MainScope
import api.HealthTestApi
import di.BloodPressureViewModelDefinition
import di.CooperTestViewModelDefinition
import di.FlexibilityTestViewModelDefinition
import di.GeneralTestViewModelDefinition
import di.HealthTestRepositoryDefinition
import di.MeasurementsViewModelDefinition
import di.MicrofitTestViewModelDefinition
import di.NutritionalAnalysisViewModelDefinition
import di.ParQ11ViewModelDefinition
import di.ReportViewModelDefinition
import di.RockportTestViewModelDefinition
import di.SimpleTestViewModelDefinition
import di.StrengthTestViewModelDefinition
import di.TracingViewModelDefinition
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import preferences.InfoMessagePreferences
import retrofit2.Retrofit
import uc.ManualWeightViewModel
import viewmodel.HealthScoreViewModel

/** Health tests, health score, weight and the Fit sync (area E). */
val healthModule: Module = module {
    single { get<Retrofit>().create(HealthTestApi::class.java) }
    // Each injection builds a new wrapper over the info message file; SHOW_HEALTH_SCORE_SNACKBAR
    // is the stored value's key, so changing it drops what was already saved.
    factory {
        InfoMessagePreferences(
            androidContext().getSharedPreferences(INFO_MESSAGE_PREFERENCES, Context.MODE_PRIVATE),
            "SHOW_HEALTH_SCORE_SNACKBAR"
        )
    }
    // The repository is built by HealthTestRepositoryDefinition; as a factory, each injection gets
    // a new instance.
    factory(definition = HealthTestRepositoryDefinition)
    single { get<Retrofit>().create(FitSyncApi::class.java) }
    factory { HealthApiService(get()) }
    // Because this is a factory, the account is looked up on each injection, so it picks up a
    // sign-in made after startup. When no account is signed in,
    // GoogleSignInAccount.createDefault() is passed instead, so the constructor always receives an
    // account. MainScope runs on the main dispatcher.
    factory {
        SyncDataFitStackData(
            androidContext(), get(), get(),
            GoogleSignIn.getLastSignedInAccount(androidContext()) ?: GoogleSignInAccount.createDefault(),
            MainScope()
        )
    }

    viewModel { HealthScoreViewModel(get()) }
    viewModel { ManualWeightViewModel(androidContext(), get(), get(), get(), get()) }
    // Each test view model is built by its definition value, and viewModel ties each instance to
    // the lifecycle of the owner that requests it.
    viewModel(definition = BloodPressureViewModelDefinition)
    viewModel(definition = CooperTestViewModelDefinition)
    viewModel(definition = FlexibilityTestViewModelDefinition)
    viewModel(definition = GeneralTestViewModelDefinition)
    viewModel(definition = MeasurementsViewModelDefinition)
    viewModel(definition = MicrofitTestViewModelDefinition)
    viewModel(definition = NutritionalAnalysisViewModelDefinition)
    viewModel(definition = ParQ11ViewModelDefinition)
    viewModel(definition = ReportViewModelDefinition)
    viewModel(definition = RockportTestViewModelDefinition)
    viewModel(definition = SimpleTestViewModelDefinition)
    viewModel(definition = StrengthTestViewModelDefinition)
    viewModel(definition = TracingViewModelDefinition)
}

/**
 * The name of the file that holds the info message settings; it is public so that other code can
 * open the same file.
 */
const val INFO_MESSAGE_PREFERENCES = "INFO_MESSAGE_PREFERENCES"
