/*
 * Declares the diet calls for Retrofit. Each method takes its full address through @Url and
 * returns a Deferred, which the coroutine call adapter completes with the parsed body. For
 * Response<Unit>, it completes with the raw response.
 */
package app.diet.repository

import com.zalnerix.common.entities.api.diet.DietDay
import com.zalnerix.common.entities.api.diet.GenerateDiet
import com.zalnerix.common.entities.api.diet.Intake
import com.zalnerix.common.entities.api.diet.IntakeNote
import com.zalnerix.common.entities.api.diet.DietPersonalData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface DietApi {
    @GET
    fun getDietDay(@Url url: String): Deferred<DietDay>

    @POST
    fun acceptLopd(@Url url: String): Deferred<Response<Unit>>

    @GET
    fun getPersonalData(@Url url: String): Deferred<DietPersonalData>

    /**
     * Returns Response<Unit>, so a failed status does not make await throw; DietRepository.check
     * turns that case into an HttpException.
     */
    @POST
    fun generateDiet(@Url url: String, @Body body: GenerateDiet): Deferred<Response<Unit>>

    /**
     * Gson sends the map as a JSON object holding one boolean, and the server answers with the
     * updated intake.
     */
    @PUT
    fun validateIntake(@Url url: String, @Body body: Map<String, Boolean>): Deferred<Intake>

    @GET
    fun getNote(@Url url: String): Deferred<IntakeNote>

    @GET
    fun getAlternatives(@Url url: String): Deferred<List<Intake>>

    @PUT
    fun chooseDish(@Url url: String, @Body body: Map<String, String>): Deferred<Intake>
}
