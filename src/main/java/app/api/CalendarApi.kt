/*
 * Declares the training calendar's calls. Two reads fetch observations and workouts. A POST and a
 * PUT share one body type for new and edited activity or sport entries.
 */
package app.api

import com.zalnerix.common.entities.api.training.calendar.ObservationsData
import com.zalnerix.common.entities.api.training.calendar.ParamsRegisterNewActivityOrSport
import com.zalnerix.common.entities.api.training.calendar.RegisterActivityOrSportResponse
import com.zalnerix.common.entities.api.training.calendar.WorkoutsCalendar
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/** The member's training calendar: what was logged, and logging center classes and sports. */
interface CalendarApi {
    @GET
    fun getObservations(@Url url: String): Deferred<ObservationsData>

    @GET
    fun getWorkouts(@Url url: String): Deferred<WorkoutsCalendar>

    /**
     * Creating an entry returns a parsed RegisterActivityOrSportResponse, unlike the update, which
     * returns only a status.
     */
    @POST
    fun registerActivityOrSport(@Url url: String, @Body body: ParamsRegisterNewActivityOrSport): Deferred<RegisterActivityOrSportResponse>

    /**
     * Response<Void> exposes only the status. The body is the same
     * ParamsRegisterNewActivityOrSport type that creation sends.
     */
    @PUT
    fun updateRegisterActivityOrSport(@Url url: String, @Body body: ParamsRegisterNewActivityOrSport): Deferred<Response<Void>>
}
