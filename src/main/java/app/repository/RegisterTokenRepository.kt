/*
 * Registers a push token with a remote service and records local state about it. registerToken
 * reads the client id, center id and app version from preferences. It sends them with the token to
 * a URL built from string resources. It returns Result.Success or a Failure holding the exception.
 * saveDeviceToken and saveRegisterDate only write to their own preferences, and registerToken
 * never calls them, so callers choose when to use them.
 */
package app.repository

import android.content.Context
import result.Result
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegisterTokenData
import ea.RegisterTokenApi
import fe.CenterPreferences
import fe.LoginPreferences
import fe.ParseDeviceTokenPreference
import fe.RegisterParsePreference
import fe.VersionPreferences
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RegisterTokenRepository(
    private val context: Context,
    private val registerTokenApi: RegisterTokenApi,
    private val loginPreferences: LoginPreferences,
    private val centerPreferences: CenterPreferences,
    private val registerParsePreference: RegisterParsePreference,
    private val parseDeviceTokenPreference: ParseDeviceTokenPreference,
    private val versionPreferences: VersionPreferences
) {
    suspend fun registerToken(token: String): Result<Unit> {
        return try {
            val urlBase = context.getString(R.string.url_base_servicios)
            // The endpoint resource is a format string that takes the app id and the custom id as
            // arguments.
            val endpoint = context.getString(R.string.endpoint_register_token, context.getString(R.string.idApp), context.getString(R.string.idTgCustom))
            val url = urlBase + endpoint
            // A missing version becomes an empty string, so the platform label is then just
            // "android v".
            val versionDevice = versionPreferences.sharedPreferences.getString(versionPreferences.key, "") ?: ""

            val request = RegisterTokenData(
                loginPreferences.getIdClient(),
                centerPreferences.getIdCenter().toInt(),
                token,
                "",
                "android v$versionDevice"
            )

            // Suspends until the call finishes; any exception it throws is caught below and
            // returned instead of propagating.
            registerTokenApi.registerToken(url, request).await()
            Result.Success(Unit)
        } catch (e: HttpException) {
            Result.Failure(e, null)
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }

    fun saveDeviceToken(token: String) {
        parseDeviceTokenPreference.sharedPreferences.edit().putString(parseDeviceTokenPreference.key, token).apply()
    }

    fun saveRegisterDate() {
        val date = Date()
        // Stores only the day, in yyyy-MM-dd form and local time, so repeated saves on the same
        // day write the same value.
        val formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        registerParsePreference.sharedPreferences.edit().putString(registerParsePreference.key, formattedDate).apply()
    }
}
