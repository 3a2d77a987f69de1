/*
 * Fetches the member's reservation history from a full URL as a single Deferred.
 */
package api

import com.zalnerix.common.entities.api.booking.ReservationHistoryData
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Url

interface ReservationHistoryApi {
    @GET
    fun fetchReservationHistory(@Url url: String): Deferred<ReservationHistoryData>
}
