/*
 * Registers login and sign-up in Koin. The Login, RegisterToken and ResetPassword APIs come
 * straight from the shared Retrofit. SignUpApi comes from a copy of that Retrofit with its own
 * OkHttp client, whose interceptor adds the logged-in member's id to every request as an
 * X-member-id header. The repositories and view models are then resolved by type from these and
 * from the foundation singletons.
 */
package app.di

import app.repository.LoginRepository
import app.repository.RegisterTokenRepository
import app.repository.ResetPasswordRepository
import ea.RegisterTokenApi
import ea.ResetPasswordApi
import login.verify.AccountSelectorViewModel
import login.verify.CreatePasswordViewModel
import login.verify.LoginApi
import login.verify.ResetPasswordViewModel
import login.verify.SelectorViewModel
import login.verify.SessionRepository
import login.verify.SignUpViewModel
import login.verify.VerifyViewModel
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import signup.SignUpRepository
import ta.SignUpApi
import terms.TermsViewModel

/** Login and sign-up: the session calls, the view models of the login screens, push token registration. */
val loginModule: Module = module {
    single { get<Retrofit>().create(LoginApi::class.java) }
    single { get<Retrofit>().create(RegisterTokenApi::class.java) }
    single { get<Retrofit>().create(ResetPasswordApi::class.java) }
    single {
        // The sign-up calls that act on the logged-in member (a new verification e-mail) name it
        // in a header.
        val login = get<LoginRepository>()
        // The id is read from LoginRepository on each request, not when the client is built, so it
        // follows a later login; the header carries getMemberId() as text.
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            chain.proceed(
                chain.request().newBuilder().header("X-member-id", login.getMemberId().toString()).build()
            )
        }).build()
        // newBuilder keeps the shared client's base URL, converter and call adapter but swaps in
        // this OkHttp client, so only SignUpApi calls carry the header.
        get<Retrofit>().newBuilder().client(client).build().create(SignUpApi::class.java)
    }
    single { RegisterTokenRepository(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { ResetPasswordRepository(androidContext(), get()) }
    single { SignUpRepository(androidContext(), get()) }
    single { SessionRepository(androidContext(), get(), get(), get(), get(), get(), get()) }
    // Registered with single, so there is one shared instance that is not tied to any screen's
    // lifecycle, unlike the viewModel entries.
    single { CreatePasswordViewModel(get(), get(), get()) }
    // A factory, so each injection builds a new ResetPasswordViewModel.
    factory { ResetPasswordViewModel(androidContext(), get()) }
    viewModel { AccountSelectorViewModel(get()) }
    viewModel { SelectorViewModel(get()) }
    viewModel { TermsViewModel(get(), get()) }
    viewModel { VerifyViewModel(get(), get(), get()) }
    viewModel { SignUpViewModel(get()) }
    // Fully qualified because TermsViewModel from the terms package is imported under the same
    // simple name; the two are distinct registrations.
    viewModel { login.verify.TermsViewModel(get(), get()) }
}
