/*
 * Checks access with one GET whose only result is its HTTP status.
 */
package api

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ValidateAccessApi {
    @GET
    fun checkAccess(@Url url: String): Deferred<Response<Unit>>
}
