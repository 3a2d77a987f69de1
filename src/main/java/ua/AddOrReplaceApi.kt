/*
 * Each method takes the complete request URL through @Url, so callers build the endpoint
 * themselves. Each returns a Deferred that the caller awaits.
 */
package ua

import com.zalnerix.common.entities.api.training.addreplace.AddExercise
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterList
import com.zalnerix.common.entities.api.training.addreplace.GetActivitiesAndSportsCenter
import com.zalnerix.common.entities.api.training.addreplace.ReplaceExercise
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/** Adding exercises, activities and sports to a session, or swapping one of its elements. */
interface AddOrReplaceApi {
    /**
     * With the Response wrapper, an HTTP error status does not throw on await. The caller has to
     * check the response to tell success from failure, and the body is empty.
     */
    @POST
    fun addExercise(@Url url: String, @Body body: ArrayList<AddExercise>): Deferred<Response<Void>>

    /**
     * Without a Response wrapper, a non-2xx reply fails the Deferred instead of returning a body.
     */
    @GET
    fun getActivitiesAndSports(@Url url: String): Deferred<GetActivitiesAndSportsCenter>

    @GET
    fun getExercisesWithObjectiveFilter(@Url url: String): Deferred<ExercisesObjectiveFilterList>

    /**
     * The PUT replies with the whole session after the swap.
     */
    @PUT
    fun replaceExercise(@Url url: String, @Body body: ReplaceExercise): Deferred<WorkoutSession>
}
