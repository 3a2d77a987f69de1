package login.verify

import com.zalnerix.common.entities.api.CentersData
import com.zalnerix.common.entities.api.login.LoginRequest
import com.zalnerix.common.entities.api.login.LoginResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The member's session: the login, its state, and the onboarding steps that change it. */
interface LoginApi {
    @POST
    fun login(@Url url: String, @Body body: LoginRequest): Deferred<LoginResponse>

    @GET
    fun session(@Url url: String): Deferred<LoginResponse>

    /** Answers the session after the step ("centerId" for the center pick). */
    @POST
    fun completeStep(@Url url: String, @Body body: Map<String, Int>): Deferred<LoginResponse>

    @GET
    fun getCenters(@Url url: String): Deferred<List<CentersData>>
}
