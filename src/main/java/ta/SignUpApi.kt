/*
 * Declares the sign-up server calls: checking whether an e-mail exists, fetching the centers to
 * register in with extra headers, resending the verification e-mail, and sending the registration.
 * Each call takes its full address and returns a Deferred to await. The e-mail check and the
 * resend return only the raw response, so callers judge them by its HTTP status.
 */
package ta

import com.zalnerix.common.entities.api.register.RegisterData
import com.zalnerix.common.entities.api.register.SignUpResponse
import com.zalnerix.common.entities.api.register.centers.CentersToRegister
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface SignUpApi {
    @GET
    fun existsEmail(@Url url: String): Deferred<Response<Unit>>

    @GET
    fun getCenterToSignUp(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Deferred<CentersToRegister>

    @POST
    fun sendNewVerifyEmail(@Url url: String): Deferred<Response<Unit>>

    @POST
    fun signUp(@Url url: String, @Body registerData: RegisterData): Deferred<SignUpResponse>
}
