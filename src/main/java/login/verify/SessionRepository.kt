package login.verify

import android.content.Context
import app.onboarding.OnboardingStep
import app.repository.LoginRepository
import app.repository.RegisterTokenRepository
import app.repository.SettingsRepository
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CentersData
import com.zalnerix.common.entities.api.ErrorArray
import com.zalnerix.common.entities.api.login.LoginRequest
import com.zalnerix.common.entities.api.login.LoginResponse
import fe.ParseDeviceTokenPreference
import kotlinx.coroutines.runBlocking
import result.Result
import retrofit2.HttpException

/**
 * Logs the member in and keeps the session (ids, center settings) where the app's readers find
 * it; then registers the device's push token. Each onboarding step answers the session again.
 */
class SessionRepository(
    private val context: Context,
    private val loginApi: LoginApi,
    private val loginRepository: LoginRepository,
    private val settingsRepository: SettingsRepository,
    private val registerTokenRepository: RegisterTokenRepository,
    private val deviceToken: ParseDeviceTokenPreference,
    private val gson: Gson
) {

    /** A session is stored; the answer to several accounts (accounts and hash) is only returned. */
    suspend fun login(request: LoginRequest): Result<LoginResponse> =
        call { loginApi.login(url(R.string.endpoint_login), request).await() }

    /** The logged-in member's session as the server holds it now. */
    suspend fun session(): Result<LoginResponse> =
        call { loginApi.session(url(R.string.endpoint_session, loginRepository.getMemberId())).await() }

    /** Completes an onboarding step ("center", "terms") and answers the session after it. */
    suspend fun completeStep(step: String, body: Map<String, Int>): Result<LoginResponse> =
        call {
            loginApi.completeStep(
                url(R.string.endpoint_complete_step, loginRepository.getMemberId(), step), body
            ).await()
        }

    /** The club's centers; blocks until the server answers. */
    fun getCenters(): List<CentersData> =
        runBlocking {
            loginApi.getCenters(
                context.getString(R.string.url_base_tg_center) + context.getString(R.string.endpoint_centers)
            ).await()
        }

    private suspend fun call(block: suspend () -> LoginResponse): Result<LoginResponse> =
        try {
            val response = block()
            response.userId?.let { store(response, it) }
            Result.Success(response)
        } catch (e: HttpException) {
            // The server's first error, when it sent one.
            val error = try {
                gson.fromJson(e.response()?.errorBody()?.string(), ErrorArray::class.java)?.errors?.get(0)
            } catch (parse: Exception) {
                null
            }
            Result.Failure(e, error)
        } catch (e: Exception) {
            Result.Failure(e, null)
        }

    /** Keeps the session of [response] (a login's or a new account's). */
    suspend fun store(response: LoginResponse) {
        response.userId?.let { store(response, it) }
    }

    private suspend fun store(response: LoginResponse, userId: String) {
        loginRepository.save(
            userId, response.memberId, response.userTypeId, response.centerId,
            response.email ?: loginRepository.getEmail()
        )
        settingsRepository.save(
            gson.toJson(response.centerSettings), gson.toJson(response.regionalConfiguration),
            gson.toJson(response.timeZone), gson.toJson(response.profile)
        )
        val token = deviceToken.sharedPreferences.getString(deviceToken.key, null)
        if (!token.isNullOrEmpty() && registerTokenRepository.registerToken(token) is Result.Success) {
            registerTokenRepository.saveRegisterDate()
        }
    }

    private fun url(endpoint: Int, vararg args: Any): String =
        context.getString(R.string.url_base_members) + context.getString(endpoint, *args)

    companion object {
        /** The first step the member has still to do, or HOME. */
        fun step(response: LoginResponse): OnboardingStep = when {
            response.mustChangePassword -> OnboardingStep.PASSWORD
            response.centerId == 0L -> OnboardingStep.SELECT_CENTER
            !response.termsAccepted -> OnboardingStep.TERMS_CONDITIONS
            response.inductionPending -> OnboardingStep.INDUCTION
            !response.emailVerified -> OnboardingStep.VERIFY_EMAIl
            else -> OnboardingStep.HOME
        }
    }
}
