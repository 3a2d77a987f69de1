package app.di

import app.repository.RegisterTokenRepository
import ea.RegisterTokenApi
import login.verify.AccountSelectorViewModel
import login.verify.LoginApi
import login.verify.SessionRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/** Login and sign-up: the session calls, the view models of the login screens, push token registration. */
val loginModule: Module = module {
    single { get<Retrofit>().create(LoginApi::class.java) }
    single { get<Retrofit>().create(RegisterTokenApi::class.java) }
    single { RegisterTokenRepository(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { SessionRepository(androidContext(), get(), get(), get(), get(), get(), get()) }
    viewModel { AccountSelectorViewModel(get()) }
}
