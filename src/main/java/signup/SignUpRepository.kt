/*
 * Wraps each sign-up call to the remote API in a Result, building every URL from a base-URL string
 * resource plus an endpoint resource. Each suspend method awaits its SignUpApi call and turns any
 * thrown exception into Result.Failure with null error data. existsEmail and sendNewVerifyEmail
 * inspect the HTTP status themselves and treat only 200 as success. getCenterToSignUp and signUp
 * return the awaited response directly as the Success value.
 */
package signup

import android.content.Context
import result.Result
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ErrorArray
import com.zalnerix.common.entities.api.ErrorData
import com.zalnerix.common.entities.api.register.RegisterData
import com.zalnerix.common.entities.api.register.SignUpResponse
import com.zalnerix.common.entities.api.register.centers.CentersToRegister
import ta.SignUpApi

class SignUpRepository constructor(
    private val context: Context,
    private val signUpApi: SignUpApi
) {

    suspend fun existsEmail(
        email: String,
        centerPublicToken: String
    ): Result<Any> {
        return try {
            // The email and centerPublicToken are formatted into the endpoint string, which is then
            // appended to the members base URL.
            val url =
                context.getString(R.string.url_base_members) +
                        context.getString(
                            R.string.endpoint_exists_email,
                            email,
                            centerPublicToken
                        )
            val response = signUpApi.existsEmail(url).await()
            // Any other status, including other 2xx codes, becomes a Failure, and a Success here
            // carries Unit rather than a body.
            if (response.code() == 200) {
                Result.Success(Unit)
            } else {
                // The first error reported by the server, if it sent a body
                val errorData: ErrorData? = response.errorBody()?.let {
                    // Only the first error in the parsed array is kept; an empty array throws here
                    // and ends in the catch below as a Failure without error data.
                    Gson().fromJson(it.string(), ErrorArray::class.java).errors[0]
                }
                // This Throwable has no message, so callers get any detail from errorData.
                Result.Failure(
                    Throwable(),
                    errorData
                )
            }
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }

    suspend fun getCenterToSignUp(): Result<CentersToRegister> {
        return try {
            val url =
                context.getString(R.string.url_base_tg_center) +
                        context.getString(R.string.endpoint_center_to_sign_up)
            // When the main id resource is an empty string, the sign-up id is used instead, so the
            // header always has a resource value.
            var headerIdTgCustom = context.getString(R.string.idTgCustom)
            if (headerIdTgCustom.isEmpty())
                headerIdTgCustom = context.getString(R.string.idTgCustomSignUp)

            val header = mapOf(
                Pair("X-idtgcustom", headerIdTgCustom)
            )
            Result.Success(
                signUpApi.getCenterToSignUp(
                    url,
                    header
                ).await()
            )
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }

    suspend fun sendNewVerifyEmail(): Result<Unit> {
        return try {
            val url =
                context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_send_new_verify_email)
            val response = signUpApi.sendNewVerifyEmail(url).await()
            // Unlike existsEmail, a non-200 reply here does not read the error body, so the
            // Failure carries neither a message nor error data.
            if (response.code() == 200) {
                Result.Success(Unit)
            } else {
                Result.Failure(
                    Throwable(),
                    null
                )
            }
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }

    suspend fun signUp(
        registerData: RegisterData,
        centerPublicToken: String
    ): Result<SignUpResponse> {
        return try {
            val url =
                context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_sign_up, centerPublicToken)

            Result.Success(
                signUpApi.signUp(
                    url,
                    registerData
                ).await()
            )
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }
}
