/*
 * Wraps the members server's settings calls in Result values and keeps some replies on the device.
 * Each address is the members base url followed by an endpoint string filled with the logged
 * member's id. AccountSettingsRepository maps Unit calls to Success, or to a Failure with the HTTP
 * message and code. NoticesRepository stores the non-null switches the server returns.
 * BasculeRepository keeps the saved scale profile as JSON. Exceptions, including network errors,
 * become a Failure instead of escaping.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.google.gson.Gson
import com.zalnerix.common.entities.api.LanguageDataSettings
import com.zalnerix.common.entities.uimodel.settings.BasculeConfig
import fe.PreferenceKey
import result.Result
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The settings calls that change the member's account on the members server. */
class AccountSettingsRepository(
    private val context: Context,
    private val settingsApi: SettingsApi,
    private val loginRepository: LoginRepository
) {

    suspend fun logout(): Result<Unit> = call { settingsApi.logout(url(R.string.endpoint_logout)).await() }

    suspend fun changePassword(current: String, new: String): Result<Unit> =
        call { settingsApi.changePassword(url(R.string.endpoint_change_password), PasswordChange(current, new)).await() }

    suspend fun requestDataDownload(): Result<Unit> =
        call { settingsApi.requestDataDownload(url(R.string.endpoint_data_download)).await() }

    /**
     * This call returns the body itself, so its failures only appear here as exceptions, never as
     * a status code.
     */
    suspend fun getLanguages(): Result<ArrayList<LanguageDataSettings>> = try {
        Result.Success(settingsApi.getLanguages(url(R.string.endpoint_languages)).await())
    } catch (e: Exception) {
        Result.Failure(e, e.message)
    }

    suspend fun setLanguage(code: String): Result<LanguageDataSettings> = try {
        Result.Success(settingsApi.setLanguage(url(R.string.endpoint_language), LanguageDataSettings(code)).await())
    } catch (e: Exception) {
        Result.Failure(e, e.message)
    }

    /**
     * The endpoint string is a format whose placeholder receives the member id. The base url is
     * prepended as is, so the two strings must join without a doubled or missing separator.
     */
    private fun url(endpoint: Int): String =
        context.getString(R.string.url_base_members) + context.getString(endpoint, loginRepository.getMemberId())

    private suspend fun call(block: suspend () -> Response<Unit>): Result<Unit> = try {
        val response = block()
        // A non-2xx answer such as 401 gives Failure(Throwable(message), 401). A thrown error
        // gives Failure(e, e.message). So the second argument is a code here but a message text in
        // the catch below.
        if (response.isSuccessful) Result.Success(Unit) else Result.Failure(Throwable(response.message()), response.code())
    } catch (e: Exception) {
        Result.Failure(e, e.message)
    }
}

/** Where the notice switches are kept. */
class NoticeKeys(sharedPreferences: SharedPreferences, val pushEmailKey: String, val receivePollKey: String) :
    PreferenceKey(sharedPreferences, pushEmailKey)

/** The push / e-mail notice and poll switches: kept locally once the server has taken them. */
class NoticesRepository(
    private val context: Context,
    private val settingsApi: SettingsApi,
    private val loginRepository: LoginRepository,
    val preferences: NoticeKeys
) {

    /** Reads the switches as the server holds them, and keeps them. */
    suspend fun load(): Result<NoticePreferences> = keep { settingsApi.getNotices(url()).await() }

    /**
     * The server's reply, not the change that was sent, is what gets stored, so the local switches
     * follow what the server accepted.
     */
    suspend fun save(change: NoticePreferences): Result<NoticePreferences> = keep { settingsApi.setNotices(url(), change).await() }

    private fun url(): String =
        context.getString(R.string.url_base_members) + context.getString(R.string.endpoint_notices, loginRepository.getMemberId())

    private suspend fun keep(call: suspend () -> NoticePreferences): Result<NoticePreferences> = try {
        val saved = call()
        // Only non-null fields are written, so a reply without a switch leaves that stored value
        // untouched. apply() writes to disk asynchronously.
        preferences.sharedPreferences.edit().apply {
            saved.pushEmail?.let { putBoolean(preferences.pushEmailKey, it) }
            saved.receivePoll?.let { putBoolean(preferences.receivePollKey, it) }
        }.apply()
        Result.Success(saved)
    } catch (e: Exception) {
        Result.Failure(e, e.message)
    }
}

/** Where the scale flag (the member's center has the smart scale on, as the home last read it) and the scale profile are kept. */
class BasculeKeys(sharedPreferences: SharedPreferences, val basculeKey: String, val configKey: String) :
    PreferenceKey(sharedPreferences, basculeKey)

/** The member's smart-scale profile. */
class BasculeRepository(
    private val context: Context,
    private val settingsApi: SettingsApi,
    private val loginRepository: LoginRepository,
    val preferences: BasculeKeys,
    private val gson: Gson
) {

    /** The stored profile; before the first save an empty one, born today (the birth-date picker opens on it). */
    fun getBasculeConfig(): BasculeConfig = try {
        // A missing key passes null to fromJson, which returns null. Malformed stored text throws.
        // Both cases fall through to the fresh profile.
        gson.fromJson(preferences.sharedPreferences.getString(preferences.configKey, null), BasculeConfig::class.java)
    } catch (e: Exception) {
        // The fresh profile's date uses the yyyy-MM-dd pattern with the US locale, so its digits
        // stay ASCII whatever the device language is.
        null
    } ?: BasculeConfig(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))

    suspend fun saveBasculeConfig(config: BasculeConfig): Result<BasculeConfig> = try {
        val saved = settingsApi.setBasculeConfig(
            context.getString(R.string.url_base_members) +
                context.getString(R.string.endpoint_bascule_config, loginRepository.getMemberId()),
            config
        ).await()
        // The local copy is written only after the server accepts, and it holds the server's
        // version of the profile.
        preferences.sharedPreferences.edit().putString(preferences.configKey, gson.toJson(saved)).apply()
        Result.Success(saved)
    } catch (e: Exception) {
        Result.Failure(e, e.message)
    }
}
