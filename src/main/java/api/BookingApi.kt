/*
 * Declares the booking server's Retrofit calls. Each call takes its full address through @Url and
 * returns a Deferred that the caller awaits.
 */
package api

import com.zalnerix.common.entities.api.booking.BookingPlaces
import com.zalnerix.common.entities.api.booking.BookingRequest
import com.zalnerix.common.entities.api.booking.CalendarData
import com.zalnerix.common.entities.api.booking.FavoriteActivities
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The booking server: the day's timetable, seats, bookings and favourite activities. */
interface BookingApi {
    @GET
    fun getCalendarApp(@Url url: String): Deferred<CalendarData>

    @GET
    fun getBookingPlaces(@Url url: String): Deferred<BookingPlaces>

    /**
     * Response<Unit> gives the caller only the HTTP status to check, because no body is read. The
     * same holds for cancel and both favourite changes.
     */
    @POST
    fun book(@Url url: String, @Body body: BookingRequest): Deferred<Response<Unit>>

    /**
     * DELETE sends no body, so the URL alone must name the booking to cancel.
     */
    @DELETE
    fun cancel(@Url url: String): Deferred<Response<Unit>>

    @GET
    fun getFavoriteActivities(@Url url: String): Deferred<FavoriteActivities>

    @POST
    fun addFavoriteActivity(@Url url: String): Deferred<Response<Unit>>

    @DELETE
    fun deleteFavoriteActivity(@Url url: String): Deferred<Response<Unit>>
}
