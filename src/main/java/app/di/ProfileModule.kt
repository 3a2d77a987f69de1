/*
 * Registers profile, settings, QR and wallet in Koin. Five APIs are created from the shared
 * Retrofit. The repositories that keep local state get the app settings file, opened by the
 * settings helper, with literal key names. The notice and Bascule settings receive key bundles
 * (NoticeKeys, BasculeKeys), the user data goes through a factory wrapper, and the avatar
 * repository receives the raw settings file. The view models are resolved by type from these
 * registrations.
 */
package app.di

import android.content.Context
import app.profile.photo.SaveProfilePhotoViewModel
import app.profile.ui.ProfileMenuViewModel
import app.repository.SettingsRepository
import avatar.AvatarApi
import avatar.ChangeProfileAvatarRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import profile.ProfileApi
import profile.ProfileRepository
import profile.UserDataPreferences
import retrofit2.Retrofit
import settings.AccountSettingsRepository
import settings.AssistantConfigViewModel
import settings.BasculeConfigViewModel
import settings.BasculeKeys
import settings.BasculeRepository
import settings.ChangeLanguageViewModel
import settings.NoticeKeys
import settings.NoticesRepository
import settings.SettingsApi
import gg.DataAccessViewModel
import gg.DataDownloadViewModel
import gg.MainSettingsViewModel
import gg.NotificationNoticesViewModel
import qrpages.QrApi
import qrpages.QrViewModel
import walletdata.LoyaltyViewModel
import walletdata.PaymentWebViewModel
import walletdata.WalletApi
import walletdata.WalletViewModel
import viewmodel.MainProfileViewModel
import viewmodel.PersonalInformationViewModel

/** Area G: profile, settings, QR and wallet. */
val profileModule: Module = module {
    single { get<Retrofit>().create(AvatarApi::class.java) }
    single { get<Retrofit>().create(ProfileApi::class.java) }
    single { get<Retrofit>().create(SettingsApi::class.java) }
    single { get<Retrofit>().create(QrApi::class.java) }
    single { get<Retrofit>().create(WalletApi::class.java) }
    single { AccountSettingsRepository(androidContext(), get(), get()) }
    // NoticeKeys names the two keys in the settings file; renaming either one loses values already
    // saved under the old key.
    single { NoticesRepository(androidContext(), get(), get(), NoticeKeys(settings(), "PUSH_EMAIL_NOTICES", "RECEIVE_POLLS")) }
    // A singleton whose preferences property HomePrefs also reads, so both work on the same
    // object.
    single { BasculeRepository(androidContext(), get(), get(), BasculeKeys(settings(), "BASCULE_ACTIVE", "BASCULE_CONFIG"), get()) }
    // A factory, so each injection gets a new UserDataPreferences over the same file and keys, and
    // all of them read the same stored values.
    factory {
        UserDataPreferences(
            settings(),
            "USER_DATA",
            "USER_CONFIG"
        )
    }
    single { ProfileRepository(androidContext(), get(), get(), get(), get()) }
    // Receives the settings file directly rather than a key wrapper, along with two dependencies
    // resolved by type.
    single {
        ChangeProfileAvatarRepository(
            androidContext(), get(), get(), settings()
        )
    }

    viewModel { SaveProfilePhotoViewModel(get()) }
    viewModel { MainProfileViewModel(get()) }
    viewModel { ProfileMenuViewModel(get()) }
    viewModel { PersonalInformationViewModel(get()) }
    viewModel { AssistantConfigViewModel(get()) }
    // Each of the four dependencies is resolved by type when the view model is first requested; if
    // a type has no registration, Koin fails at that point, not at startup.
    viewModel { MainSettingsViewModel(get(), get(), get(), get()) }
    viewModel { DataAccessViewModel(get(), get()) }
    viewModel { DataDownloadViewModel(get()) }
    viewModel { NotificationNoticesViewModel(get(), get()) }
    viewModel { ChangeLanguageViewModel(get()) }
    viewModel { BasculeConfigViewModel(get(), get()) }
    // The QR, wallet and loyalty view models also take the application context from
    // androidContext().
    viewModel { QrViewModel(androidContext(), get(), get()) }
    viewModel { WalletViewModel(androidContext(), get(), get()) }
    viewModel { LoyaltyViewModel(androidContext(), get(), get()) }
    viewModel { PaymentWebViewModel(get(), get()) }
}

/**
 * Opens the file named SettingsRepository.PREFERENCES, the same name that FoundationModule,
 * HomeModule and ShopModule use, so they all share one store.
 */
private fun Scope.settings() =
    androidContext().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE)
