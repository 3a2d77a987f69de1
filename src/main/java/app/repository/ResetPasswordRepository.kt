/*
 * Sends a username and new password to a reset endpoint built from the base URL and endpoint
 * resources. It returns the parsed response as Success, or any thrown exception as Failure.
 */
package app.repository

import android.content.Context
import result.Result
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ParamsResetPassword
import com.zalnerix.common.entities.api.ResultResetPassword
import ea.ResetPasswordApi

open class ResetPasswordRepository(
    private val context: Context,
    private val resetPasswordApi: ResetPasswordApi
) {

    suspend fun resetPassword(username: String, newPassword: String): Result<ResultResetPassword> {
        return try {
            val urlBase = context.getString(R.string.url_base)
            val endpoint = context.getString(R.string.endpoint_post_reset_password)
            val request = ParamsResetPassword(username, newPassword)
            // The awaited response is wrapped as it is, and its content is not checked here.
            Result.Success(resetPasswordApi.resetPassword(urlBase + endpoint, request).await())
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }
}
