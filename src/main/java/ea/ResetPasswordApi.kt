package ea

import com.zalnerix.common.entities.api.ParamsResetPassword
import com.zalnerix.common.entities.api.ResultResetPassword
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ResetPasswordApi {
    @POST
    fun resetPassword(@Url url: String, @Body body: ParamsResetPassword): Deferred<ResultResetPassword>

    /** Sends the reset code to the e-mail in the body ("email"). */
    @POST
    fun sendResetCode(@Url url: String, @Body body: Map<String, String>): Deferred<ResultResetPassword>

    /** Checks the code ("email", "code") that the e-mail carried. */
    @POST
    fun verifyResetCode(@Url url: String, @Body body: Map<String, String>): Deferred<ResultResetPassword>
}
