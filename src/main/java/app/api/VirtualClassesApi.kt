package app.api

import com.zalnerix.common.entities.api.Category
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Url

/** The center's virtual classes, by category. */
interface VirtualClassesApi {
    @GET
    fun getCategories(@Url url: String): Deferred<ArrayList<Category>>
}
