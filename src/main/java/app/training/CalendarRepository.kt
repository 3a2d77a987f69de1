/*
 * Wraps four workout-calendar calls on CalendarApi as suspend functions that return a Result
 * instead of throwing. Each call builds its URL the same way: the url_workout base string
 * resource, followed by a formatted endpoint resource that is filled with the logged-in user's id
 * from LoginRepository plus any call-specific arguments. It then awaits the call that the API
 * returns. Register and update use the same endpoint resource and differ only in the API method
 * they invoke.
 */
package app.training

import android.content.Context
import app.api.CalendarApi
import app.repository.LoginRepository
import result.Result
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.calendar.ObservationsData
import com.zalnerix.common.entities.api.training.calendar.ParamsRegisterNewActivityOrSport
import com.zalnerix.common.entities.api.training.calendar.RegisterActivityOrSportResponse
import com.zalnerix.common.entities.api.training.calendar.WorkoutsCalendar

class CalendarRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val calendarApi: CalendarApi
) {
    /**
     * Keeps only the observation string from the response. For example, idRegister 42 fills the
     * endpoint template's second placeholder, right after userId.
     */
    suspend fun getObservationsInCalendarRegister(idRegister: Long): Result<String> = try {
        calendarApi.getObservations(
            context.getString(R.string.url_workout) +
                    context.getString(
                        R.string.endpoint_get_observations_calendar_register,
                        loginRepository.userId, idRegister
                    )
        ).await()
            .let { response: ObservationsData -> Result.Success(response.observation) }
    } catch (e: Exception) {
        // Any exception, from building the URL or awaiting the call, becomes Result.Failure with a
        // null second argument rather than propagating.
        Result.Failure(e, null)
    }

    /**
     * dateFrom and dateTo go into the endpoint template unchanged, so their format is not checked
     * here.
     */
    suspend fun getWorkoutsCalendar(
        dateFrom: String,
        dateTo: String
    ): Result<WorkoutsCalendar> {
        return try {
            val response = calendarApi.getWorkouts(
                context.getString(R.string.url_workout) +
                        context.getString(
                            R.string.endpoint_get_workouts_cakendar,
                            loginRepository.userId, dateFrom, dateTo
                        )
            ).await()
            Result.Success(
                response
            )
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }

    /**
     * The sport params travel as the request body, and the endpoint template takes only the user
     * id.
     */
    suspend fun registerNewActivityOrSport(sport: ParamsRegisterNewActivityOrSport): Result<RegisterActivityOrSportResponse> {
        return try {
            val response = calendarApi.registerActivityOrSport(
                context.getString(R.string.url_workout) +
                        context.getString(
                            R.string.endpoint_register_activity_or_sport,
                            loginRepository.userId
                        ), sport
            ).await()
            Result.Success(response)
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }

    /**
     * The API response is discarded, and success is reported as Unit once await returns without
     * throwing.
     */
    suspend fun updateRegisterActivityOrSport(sport: ParamsRegisterNewActivityOrSport): Result<Unit> =
        try {
            calendarApi.updateRegisterActivityOrSport(
                context.getString(R.string.url_workout) +
                        context.getString(
                            R.string.endpoint_register_activity_or_sport,
                            loginRepository.userId
                        ), sport
            ).await()
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
}
