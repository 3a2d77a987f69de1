package gg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.SettingsRepository
import fe.VersionPreferences
import kotlinx.coroutines.launch
import livedata.StateLiveData
import profile.ProfileRepository
import result.Result
import settings.AccountSettingsRepository
import settings.BasculeRepository
import settings.NoticePreferences
import settings.NoticesRepository

/** The settings list: the app version, the center's options, and signing off. */
class MainSettingsViewModel(
    val versionPreferences: VersionPreferences,
    val centerRepository: SettingsRepository,
    val basculeRepository: BasculeRepository,
    private val accountRepository: AccountSettingsRepository
) : ViewModel() {

    /** Whether the last sign-off went through. */
    val versionResult = StateLiveData<Boolean>()

    fun logout() {
        viewModelScope.launch { versionResult.value = accountRepository.logout() is Result.Success }
    }
}

/** The access data: the username and the password change. */
class DataAccessViewModel(
    val userRepository: ProfileRepository,
    private val accountRepository: AccountSettingsRepository
) : ViewModel() {

    /** Whether the last password change went through. */
    val accessResult = StateLiveData<Boolean>()

    fun changePassword(current: String, new: String) {
        viewModelScope.launch { accessResult.value = accountRepository.changePassword(current, new) is Result.Success }
    }
}

/** The request for a copy of the member's data by e-mail. */
class DataDownloadViewModel(private val accountRepository: AccountSettingsRepository) : ViewModel() {

    /** Whether the last request was taken. */
    val downloadResult = StateLiveData<Boolean>()

    fun requestDownload() {
        viewModelScope.launch { downloadResult.value = accountRepository.requestDataDownload() is Result.Success }
    }
}

/**
 * The notice switches. Each result is "" once the server has taken the change, else the reason
 * it did not.
 */
class NotificationNoticesViewModel(
    val pushEmailRepository: NoticesRepository,
    val pollRepository: NoticesRepository
) : ViewModel() {

    val pushResult = StateLiveData<String>()
    val pollResult = StateLiveData<String>()

    /** Set once the switches as the server holds them are read and kept (or the read failed). */
    val loaded = StateLiveData<Unit>()

    fun loadNotices() {
        viewModelScope.launch { pushEmailRepository.load(); loaded.value = Unit }
    }

    fun setPushEmail(active: Boolean) {
        viewModelScope.launch { pushResult.value = message(pushEmailRepository.save(NoticePreferences(pushEmail = active))) }
    }

    fun setReceivePoll(active: Boolean) {
        viewModelScope.launch { pollResult.value = message(pollRepository.save(NoticePreferences(receivePoll = active))) }
    }

    private fun message(result: Result<*>): String = when (result) {
        is Result.Success -> ""
        is Result.Failure -> result.exception.message?.takeIf { it.isNotEmpty() } ?: "error"
    }
}
