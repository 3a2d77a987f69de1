/*
 * Koin module for booking, reservation history, access checks, the induction assistant,
 * questionnaires, diet and the ElbeMex view model. Each API is a single Retrofit proxy.
 * Repositories and OnboardingPreference are factories, built again for every injection. Each get()
 * resolves by parameter type, so every needed type must be declared in a loaded module.
 */
package app.di

import api.BookingApi
import api.InductionAssistantApi
import api.QuestionnaireApi
import app.form.repository.QuestionnaireRepository
import viewmodel.QuestionnaireViewModel
import questionnaires.SelectQuestionnairesViewModel
import app.bravevan.AssignTaskRepository
import app.bravevan.BraveVanRepository
import com.zalnerix.bravevan.viewmodels.InductionBookingDetailViewModel
import induction.coroutines.BraveVanListViewModel
import api.ReservationHistoryApi
import api.ValidateAccessApi
import booking.repository.ReservationHistoryRepository
import booking.repository.ValidateAccessRepository
import com.zalnerix.elbemex.repository.ElbeMexRepository
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import fe.CenterPreferences
import fe.OnboardingPreference
import viewmodel.InductionFormViewModel
import app.repository.LoginRepository
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/** Booking, the induction assistant and the questionnaires: their APIs, repositories and view models. */
val bookingModule: Module = module {
    // One proxy per API for the app's lifetime, each created from the shared Retrofit.
    single { get<Retrofit>().create(BookingApi::class.java) }
    single { get<Retrofit>().create(ReservationHistoryApi::class.java) }
    single { get<Retrofit>().create(ValidateAccessApi::class.java) }
    // factory: every injection builds a new repository, so two view models never share an
    // instance.
    factory { ElbeMexRepository(androidContext(), get(), get()) }
    factory { ReservationHistoryRepository(androidContext(), get(), get()) }
    factory { ValidateAccessRepository(androidContext(), get(), get()) }
    single { get<Retrofit>().create(InductionAssistantApi::class.java) }
    factory { BraveVanRepository(androidContext(), get(), get()) }
    factory { AssignTaskRepository(androidContext(), get(), get()) }
    // Besides the app context, four dependencies are resolved by the constructor's parameter
    // types.
    viewModel { InductionBookingDetailViewModel(androidContext(), get(), get(), get(), get()) }
    viewModel { BraveVanListViewModel(androidContext(), get(), get(), get()) }
    single { get<Retrofit>().create(QuestionnaireApi::class.java) }
    factory { QuestionnaireRepository(androidContext(), get(), get()) }
    viewModel { QuestionnaireViewModel(get()) }
    viewModel { SelectQuestionnairesViewModel(get()) }
    // Opens the LoginRepository.PREFERENCES file in private mode and passes "ONBOARDING_ACTIVE" as
    // the second argument. A new wrapper is built at each injection.
    factory { OnboardingPreference(androidContext().getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE), "ONBOARDING_ACTIVE") }
    viewModel { InductionFormViewModel(get(), get(), get(), get()) }
    // The diet day (area F, diet): DietFragment and the other-dishes screen.
    viewModel { viewmodel.DietViewModel(get(), get()) }
    // The center id is read once, when the view model is created. A center chosen later is not
    // seen by that instance.
    viewModel { ElbeMexViewModel(get(), get(), get(), get<CenterPreferences>().getIdCenter()) }
}
