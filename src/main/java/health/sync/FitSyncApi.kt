package health.sync

import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The members server's Fit sync calls. */
interface FitSyncApi {
    @GET
    fun lastSyncDate(@Url url: String): Deferred<LastSyncDataFitBean>

    @POST
    fun uploadSyncData(@Url url: String, @Body days: List<SyncDataFit>): Deferred<Unit>
}
